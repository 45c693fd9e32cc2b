/*
 * Defines a fixed two-level tree of API groups, each with message keys for its display name and
 * remark, plus path patterns to include and exclude. A top-level group has parentId 0 and an id
 * equal to its sort value, 1 to 18. A child's id is its parent's id times 100 plus its position
 * minus one. For example, DEVICE_TREE is the second child of group 3, so its id is 301 and its
 * sort is 2. The four groups with no match patterns (DEVICE_MANAGEMENT, PERSON,
 * VEHICLE_AND_ENTRANCE_AND_EXIT and FACE) are exactly the four that have children.
 */
package com.lanlavo.springdoc.openapi.enums;

public enum GroupedOpenApiEnum {

    /**
     * 登录认证
     */
    LOGIN_AUTHENTICATION(1L, 0L, 1, "loginAuthentication", "openApi.login.authentication", "openApi.login.authentication.remark", new String[]{}, "/v1.0/accounts/**", "/v1.1/account/security/public-key/generate"),

    /**
     * 基础数据
     */
    BASIC_DATA(2L, 0L, 2, "basicData", "openApi.basicData", "openApi.basicData.remark", new String[]{},"/v1.0/BRM/Config/GetMqConfig", "/v1.1/time-template/list", "/v1.1/config/timezone/list", "/v1.1/role/all/list"),

    /**
     * 设备管理
     */
    DEVICE_MANAGEMENT(3L, 0L, 3, "deviceManagement", "openApi.device.management", "openApi.device.management.remark", new String[]{}),

    /**
     * 设备管理 - 设备信息
     */
    DEVICE_INFO(300L, 3L, 1, "deviceInfo", "openApi.device.info", "openApi.device.info.remark", new String[]{}, "/v1.1/device/**", "/v1.1/definition/device-type/list", "/v1.0/devicesManager/devices/offlineReasons"),

    /**
     * 设备管理 - 设备树数据
     */
    DEVICE_TREE(301L, 3L, 2, "deviceTree", "openApi.deviceTree", "openApi.deviceTree.remark", new String[]{}, "/v1.0/tree/**"),

    /**
     * 实时浏览
     */
    LIVE_VIEW(4L, 0L, 4, "liveView", "openApi.liveView", "openApi.liveView.remark", new String[]{}, "/v1.0/BRM/Device/GetCurrentMediaVK", "/v1.0/MTS/Video/StartVideo", "/v1.0/MTS/Audio/**"),

    /**
     * 录像回放
     */
    RECORD_PLAYBACK(5L, 0L, 5, "recordPlayback", "openApi.recordPlayback", "openApi.recordPlayback.remark", new String[]{}, "/v1.0/SS/Record/QueryRecords", "/v1.0/BRM/Device/GetMediaVKs", "/v1.0/SS/Playback/**"),

    /**
     * 报警与事件中心
     */
    ALARM_AND_EVENT_CENTER(6L, 0L, 6, "alarmAndEventCenter", "openApi.alarmAndEventCenter", "openApi.alarmAndEventCenter.remark", new String[]{}, "/v1.1/push-data/alarm/subscribe", "/v1.1/alarm/record/**/**", "/v1.0/BRM/Alarm/**", "/v1.1/alarm/plan/alarm-type/list"),

    /**
     * 门禁
     */
    ACCESS_CONTROL(7L, 0L, 7, "accessControl", "openApi.accessControl", "openApi.accessControl.remark", new String[]{}, "/v1.0/accessControl/**/**", "/v1.1/acp/area/{areaCode}/global/status", "/v1.1/acp/passage/rule/exclude/page", "/v1.1/acp/area/list"),

    /**
     * 人员
     */
    PERSON(8L, 0L, 8, "person", "openApi.person", "openApi.person.remark", new String[]{}),

    /**
     * 人员 - 人员组信息
     */
    PERSON_GROUP(800L, 8L, 1, "personGroup", "openApi.personGroup", "openApi.personGroup.remark", new String[]{}, "/v1.1/acs/person-group/**"),

    /**
     * 人员 - 人员信息
     */
    PERSON_INFORMATION(801L, 8L, 2, "personInformation", "openApi.personInformation", "openApi.personInformation.remark", new String[]{}, "/v1.1/acs/person/**"),

    /**
     * 门禁记录
     */
    ACCESS_CONTROL_RECORD(9L, 0L, 9, "accessControlRecord", "openApi.accessControlRecord", "openApi.accessControlRecord.remark", new String[]{}, "/v1.1/acs/access/record/**"),

    /**
     * 访客
     */
    VISITOR(10L, 0L, 10, "visitor", "openApi.visitor", "openApi.visitor.remark", new String[]{}, "/v1.0/visitors/visitor/**", "/v1.1/visitor/history/record/page"),
    /**
     * 考勤
     */
    ATTENDANCE(11L, 0L, 11, "attendance", "openApi.attendance", "openApi.attendance.remark", new String[]{}, "/v1.0/attendance/**"),

    /**
     * 车辆出入
     */
    VEHICLE_AND_ENTRANCE_AND_EXIT(12L, 0L, 12, "VehicleAndEntranceAndExit", "openApi.VehicleAndEntranceAndExit", "openApi.VehicleAndEntranceAndExit.remark", new String[]{}),

    /**
     * 车辆出入 - 车辆组信息
     */
    VEHICLE_GROUP(1200L, 12L, 1, "vehicleGroup", "openApi.vehicleGroup", "openApi.vehicleGroup.remark", new String[]{}, "/v1.1/entrance-group/**"),

    /**
     * 车辆出入 - 车辆信息
     */
    VEHICLE_INFORMATION(1201L, 12L, 2, "vehicleInformation", "openApi.vehicleInformation", "openApi.vehicleInformation.remark", new String[]{}, "/v1.1/vehicle/**"),

    /**
     * 车辆出入 - 车辆记录
     */
    VEHICLE_SEARCH(1202L, 12L, 3, "vehicleSearch", "openApi.vehicleSearch", "openApi.vehicleSearch.remark", new String[]{}, "/v1.1/fusion/vehicle-capture/record/fetch/page", "/v1.1/entrance/vehicle-enter/record/**", "/v1.1/entrance/vehicle-exit/record/**", "/v1.1/entrance/vehicle-capture/record/fetch/page", "/v1.1/entrance/vehicle-parking/record/fetch/page", "/v1.1/entrance/vehicle-parking/record/**", "/v1.1/parking-lot/statistics/history"),

    /**
     * 车辆出入 - 停车场信息
     */
    PARKING_LOT(1203L, 12L, 4, "parkingLot", "openApi.parkingLot", "openApi.parkingLot.remark", new String[]{"/v1.1/parking-lot/statistics/history"}, "/v1.1/parking-lot/**", "/v1.0/entrance/channel/remote-open-sluice/{channelId}"),

    /**
     * 人脸
     */
    FACE(13L, 0L, 13, "face", "openApi.face", "openApi.face.remark", new String[]{}),

    /**
     * 人脸 - 人脸比对库
     */
    FACE_COMPARISON_GROUP(1300L, 13L, 1, "faceComparisonGroup", "openApi.faceComparisonGroup", "openApi.faceComparisonGroup.remark", new String[]{}, "/v1.1/face/repository/**", "/v1.1/face/application/control/repository/page", "/v1.1/face/application/issue/repository/**", "/v1.1/face/application/control/repository/**"),

    /**
     * 人脸 - 人脸搜索
     */
    FACE_SEARCH(1301L, 13L, 2, "faceSearch", "openApi.faceSearch", "openApi.faceSearch.remark", new String[]{}, "/v1.1/face/detection/record/**", "/v1.1/face/recognition/record/search-by-feature/page"),

    /**
     * 元数据
     */
    METADATA(14L, 0L, 14, "metadata", "openApi.metadata", "openApi.metadata.remark", new String[]{}, "/v1.1/video-analyse/human/record/**", "/v1.1/video-analyse/non-vehicle/record/fetch/page"),

    /**
     * 云台控制
     */
    PTZ_CONTROL(15L, 0L, 15, "ptzControl", "openApi.ptzControl", "openApi.ptzControl.remark", new String[]{}, "/v1.0/DMS/**"),

    /**
     * 人流量统计和智能分析
     */
    PEOPLE_COUNTING_AND_INTELLIGENT_ANALYSIS(16L, 0L, 16, "peopleCountingAndIntelligentAnalysis", "openApi.peopleCountingAndIntelligentAnalysis", "openApi.peopleCountingAndIntelligentAnalysis.remark", new String[]{}, "/v1.1/intelligence-analyse/passenger-flow/**"),

    /**
     * 报警主机
     */
    ALARM_CONTROL_PANEL(17L, 0L, 17, "alarmControlPanel", "openApi.alarmControlPanel", "openApi.alarmControlPanel.remark", new String[]{}, "/v1.1/alarm-host/**"),
    
    /**
     * 执法管理/移动巡检
     */
    MPT(18L, 0L, 18, "mpt", "openApi.mpt", "openApi.mpt.remark", new String[]{}, "/v1.1/law-enforcement/mpt/record/fetch/page");


    /**
     * The unique id. Children reuse the parent id as their prefix, so 1200 to 1203 all sit under
     * 12.
     */
    private final Long id;

    /**
     * 0 for a top-level group; otherwise the id of another constant in this enum.
     */
    private final Long parentId;

    /**
     * Order among siblings, starting at 1 within each parent, so top-level sort and child sort
     * values overlap.
     */
    private final Integer sort;

    /**
     * Short group identifier. Most are camel case, and each one here is distinct.
     */
    private final String groupName;

    /**
     * A message key, not display text, in the same dotted "openApi." form as ConstantEnum's keys.
     */
    private final String displayName;

    /**
     * The display-name key with ".remark" appended, for example "openApi.faceSearch.remark".
     */
    private final String remark;

    private final String[] pathsToExclude;

    private final String[] pathsToMatch;

    /**
     * Exclusions come before the varargs match list, so each constant must pass an explicit array,
     * even an empty one, before its patterns. Passing no patterns yields an empty pathsToMatch
     * array, not null.
     */
    GroupedOpenApiEnum(Long id, Long parentId, Integer sort, String groupName, String displayName, String remark, String[] pathsToExclude, String... pathsToMatch) {
        this.id = id;
        this.parentId = parentId;
        this.sort = sort;
        this.groupName = groupName;
        this.displayName = displayName;
        this.remark = remark;
        this.pathsToExclude = pathsToExclude;
        this.pathsToMatch = pathsToMatch;
    }

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public Integer getSort() {
        return sort;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the enum's own array, so any change to it is seen by every later caller.
     */
    public String[] getPathsToExclude() {
        return pathsToExclude;
    }

    /**
     * Also returns the shared array held by the constant, not a copy.
     */
    public String[] getPathsToMatch() {
        return pathsToMatch;
    }
}
