/*
 * Top of the protocol nesting: one OpenapiProtocolGroup with its base-info entries. Each of those
 * in turn carries request and response lists.
 */
package com.lanlavo.springdoc.openapi.request.protocol;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolGroup;

import java.util.List;

public class ProtocolGroupDTO {

    private OpenapiProtocolGroup group;

    /**
     * The list is held by reference and is null until setBaseInfos is called.
     */
    private List<ProtocolBaseInfoDTO> baseInfos;

    public OpenapiProtocolGroup getGroup() {
        return group;
    }

    public void setGroup(OpenapiProtocolGroup group) {
        this.group = group;
    }

    public List<ProtocolBaseInfoDTO> getBaseInfos() {
        return baseInfos;
    }

    public void setBaseInfos(List<ProtocolBaseInfoDTO> baseInfos) {
        this.baseInfos = baseInfos;
    }
}
