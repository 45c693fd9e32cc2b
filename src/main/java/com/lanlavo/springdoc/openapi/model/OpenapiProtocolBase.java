/*
 * Mutable bean for one documented operation: its group, display name, path, HTTP method and
 * ordering. Request and response rows point back at it through its id. The endpoint tests expect
 * at most one row per url and http_method pair, even after generation runs twice.
 */
package com.lanlavo.springdoc.openapi.model;

/**
 * Row of openapi_protocol_base: one operation, unique by url and httpMethod.
 */
public class OpenapiProtocolBase {

    /**
     * Database key; request and response rows refer to it as protocolId.
     */
    private Long id;

    /**
     * Id of the owning group row; the services can look protocols up by this group id.
     */
    private Long groupId;

    private String protocolName;

    /**
     * Path template as springdoc publishes it, placeholders included, e.g.
     * /v1.1/device/{deviceCode}.
     */
    private String url;

    /**
     * Stored upper case, such as GET or POST; a check filter of post in lower case matches
     * nothing.
     */
    private String httpMethod;

    /**
     * checkOpenApi rejects a blank value here, even a single space.
     */
    private String platformVersion;

    private Integer enableStatus;

    private Integer sort;

    private String remark;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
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
}
