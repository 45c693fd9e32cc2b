/*
 * Declares saving and reading of protocol groups together with their protocols. It also declares
 * checkOpenApi, which validates imported groups and returns them filtered by the request's group
 * name, url and method.
 */
package com.lanlavo.springdoc.openapi.service.protocol;

import com.lanlavo.springdoc.openapi.request.protocol.CheckOpenApiXO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolGroupDTO;
import com.lanlavo.springdoc.openapi.response.protocol.OpenApiCheckVO;

import java.util.List;

/**
 * 开放平台接口分组 service
 */
public interface ProtocolGroupService {

    /**
     * 批量保存
     * @param groups
     */
    void batchSave(List<ProtocolGroupDTO> groups);

    List<ProtocolGroupDTO> getAll();


    List<ProtocolGroupDTO> getByGroupName(String name);

    List<OpenApiCheckVO> checkOpenApi(List<ProtocolGroupDTO> protocolGroups, CheckOpenApiXO request);
}
