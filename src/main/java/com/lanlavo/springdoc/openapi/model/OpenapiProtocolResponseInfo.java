/*
 * Mutable bean for one field of an operation's response, tied to its base row by protocolId and
 * grouped by responseCode. For a wrapped response the rows follow SpringdocResponseInfo: row 0 is
 * the whole response example, row 1 is code and row 3 is data.
 */
package com.lanlavo.springdoc.openapi.model;

/**
 * Row of openapi_protocol_response_info: one response field; rows form a tree through index and parentIndex.
 */
public class OpenapiProtocolResponseInfo {

    private Long id;

    private Long protocolId;

    /**
     * Response code as text, e.g. 1000.
     */
    private String responseCode;

    private String paramName;

    private String paramType;

    private String remark;

    /**
     * Always text, even for numbers ("1000" for code), and JSON text for object rows. The checks
     * require it on rows at index 3 or less. A deeper object row may leave it empty, but a String
     * row needs a non-blank value at any index.
     */
    private String example;

    /**
     * 0 is the whole wrapper, 1 code and 3 data.
     */
    private Integer index;

    private Integer parentIndex;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(Long protocolId) {
        this.protocolId = protocolId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }
}
