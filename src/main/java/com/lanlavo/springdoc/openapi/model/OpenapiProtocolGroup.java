/*
 * Mutable bean for one documentation group. Protocols point to it through groupId, and parentId
 * can place it under another group. The service tests expect checkOpenApi to reject a group whose
 * remark is null, and batchSave to throw and write nothing when that happens.
 */
package com.lanlavo.springdoc.openapi.model;

import java.time.LocalDateTime;

/**
 * Row of openapi_protocol_group: one documentation group; the id comes from GroupedOpenApiEnum.
 */
public class OpenapiProtocolGroup {

    private Long id;

    /**
     * Key that getByGroupName looks up, e.g. openApi.personInformation; a check filter of
     * openApi.person also returns openApi.personGroup and openApi.personInformation.
     */
    private String groupName;

    private Long parentId;

    private Integer enableStatus;

    private Integer sort;

    private String remark;

    /**
     * Filled when the row is stored; the tests expect it to be non-null after generation.
     */
    private LocalDateTime updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(Integer enableStatus) {
        this.enableStatus = enableStatus;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }
}
