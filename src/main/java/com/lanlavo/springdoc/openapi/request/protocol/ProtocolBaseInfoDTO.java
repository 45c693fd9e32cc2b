/*
 * Groups one OpenapiProtocolBaseDTO with its request and response entries. It forms the middle
 * level of the nesting that ProtocolGroupDTO holds in a list.
 */
package com.lanlavo.springdoc.openapi.request.protocol;

import java.util.List;

public class ProtocolBaseInfoDTO {

    private OpenapiProtocolBaseDTO baseInfo;

    /**
     * Stored and returned as given, without a copy. It is null until set, not empty, so callers
     * should check before iterating.
     */
    private List<OpenapiProtocolRequestDTO> requests;

    /**
     * Like the requests list, it is kept by reference and starts out null.
     */
    private List<OpenapiProtocolResponseDTO> responses;

    public OpenapiProtocolBaseDTO getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(OpenapiProtocolBaseDTO baseInfo) {
        this.baseInfo = baseInfo;
    }

    public List<OpenapiProtocolRequestDTO> getRequests() {
        return requests;
    }

    public void setRequests(List<OpenapiProtocolRequestDTO> requests) {
        this.requests = requests;
    }

    public List<OpenapiProtocolResponseDTO> getResponses() {
        return responses;
    }

    public void setResponses(List<OpenapiProtocolResponseDTO> responses) {
        this.responses = responses;
    }
}
