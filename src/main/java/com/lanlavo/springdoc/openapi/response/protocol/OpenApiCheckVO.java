/*
 * Holds the result of checking imported protocol groups: one group paired with the protocols kept
 * for it, each carrying its base info and its request and response parameter lists.
 * ProtocolGroupServiceImpl.checkOpenApi fills it through the setters, with one instance for each
 * group that passes its filters.
 */
package com.lanlavo.springdoc.openapi.response.protocol;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolGroup;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolBaseDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolRequestDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolResponseDTO;

import java.util.List;

public class OpenApiCheckVO {

  private OpenapiProtocolGroup group;
  /**
   * Empty, not null, when a kept group has every protocol filtered out by url or method.
   */
  private List<ProtocolCheckVO> protocols;


  /**
   * One checked protocol. In checkOpenApi its lists hold only parameters with index 0, each with
   * exampleJson already set.
   */
  public static class ProtocolCheckVO {

    private OpenapiProtocolBaseDTO baseInfo;
    private List<OpenapiProtocolRequestDTO> requests;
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

    public void setRequests(
        List<OpenapiProtocolRequestDTO> requests) {
      this.requests = requests;
    }

    public List<OpenapiProtocolResponseDTO> getResponses() {
      return responses;
    }

    public void setResponses(
        List<OpenapiProtocolResponseDTO> responses) {
      this.responses = responses;
    }
  }


  public OpenapiProtocolGroup getGroup() {
    return group;
  }

  public void setGroup(OpenapiProtocolGroup group) {
    this.group = group;
  }

  public List<ProtocolCheckVO> getProtocols() {
    return protocols;
  }

  public void setProtocols(List<ProtocolCheckVO> protocols) {
    this.protocols = protocols;
  }
}
