/*
 * Unit tests of ProtocolGroupServiceImpl's checks with a mocked mapper and protocol service, so no
 * database is used. Each test starts from validGroup and changes one field. It then asserts either
 * that checkOpenApi returns the group or that it throws OpenApiException carrying Failed. The last
 * test checks that batchSave validates every group before writing anything.
 */
package com.lanlavo.springdoc.openapi.service.protocol.impl;

import com.lanlavo.springdoc.openapi.dao.mapper.OpenapiProtocolGroupMapper;
import com.lanlavo.springdoc.openapi.enums.ParamPositionEnum;
import com.lanlavo.springdoc.openapi.exception.OpenApiException;
import com.lanlavo.springdoc.openapi.model.OpenapiProtocolGroup;
import com.lanlavo.springdoc.openapi.request.base.SpringdocReturnCode;
import com.lanlavo.springdoc.openapi.request.protocol.CheckOpenApiXO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolBaseDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolRequestDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolResponseDTO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolBaseInfoDTO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolGroupDTO;
import com.lanlavo.springdoc.openapi.service.protocol.ProtocolBaseInfoService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.verifyNoInteractions;

@ExtendWith(MockitoExtension.class)
class ProtocolGroupServiceImplTest {

    @Mock
    private ProtocolBaseInfoService protocolBaseInfoService;

    @Mock
    private OpenapiProtocolGroupMapper openapiProtocolGroupMapper;

    @InjectMocks
    private ProtocolGroupServiceImpl protocolGroupService;

    /**
     * A group that passes every check: one protocol with a header and a response row.
     */
    private static ProtocolGroupDTO validGroup() {
        // Every group and base field the checks read is set non-blank; each test breaks one of
        // them to make a failing case.
        OpenapiProtocolGroup group = new OpenapiProtocolGroup();
        group.setId(1L);
        group.setGroupName("group");
        group.setSort(1);
        group.setRemark("remark");
        OpenapiProtocolBaseDTO base = new OpenapiProtocolBaseDTO();
        base.setUrl("/v1.1/device/list");
        base.setHttpMethod("GET");
        base.setProtocolName("name");
        base.setPlatformVersion("V1");
        base.setSort(1);
        base.setRemark("remark");
        ProtocolBaseInfoDTO protocol = new ProtocolBaseInfoDTO();
        protocol.setBaseInfo(base);
        // Required header with an example, so the request checks pass.
        protocol.setRequests(List.of(request(ParamPositionEnum.HEADER, true, "zh-CN")));
        // Response row at index 1 with example 1000, inside the range whose examples are checked.
        protocol.setResponses(List.of(response(1, "Integer", "1000")));
        ProtocolGroupDTO dto = new ProtocolGroupDTO();
        dto.setGroup(group);
        dto.setBaseInfos(List.of(protocol));
        return dto;
    }

    /**
     * Fixes name, type, remark and index 0; only position, required and example vary, because the
     * request checks depend on those.
     */
    private static OpenapiProtocolRequestDTO request(ParamPositionEnum position, Boolean required, String example) {
        OpenapiProtocolRequestDTO request = new OpenapiProtocolRequestDTO();
        request.setParamName("param");
        request.setParamType("String");
        // Stores the enum's code, as the rows do, not its name or ordinal.
        request.setParamPosition(position.getCode());
        request.setRequired(required);
        request.setRemark("remark");
        request.setExample(example);
        request.setIndex(0);
        return request;
    }

    /**
     * Fixes name and response code; index, type and example are the inputs the response checks
     * depend on.
     */
    private static OpenapiProtocolResponseDTO response(Integer index, String paramType, String example) {
        OpenapiProtocolResponseDTO response = new OpenapiProtocolResponseDTO();
        response.setParamName("param");
        response.setResponseCode("1000");
        response.setParamType(paramType);
        response.setRemark("remark");
        response.setExample(example);
        response.setIndex(index);
        return response;
    }

    private void assertFails(ProtocolGroupDTO group) {
        // An empty CheckOpenApiXO applies no filter, so only the validity checks decide the
        // outcome; being thrown is not enough, the exception must carry Failed.
        OpenApiException e = assertThrows(OpenApiException.class, () -> protocolGroupService.checkOpenApi(List.of(group), new CheckOpenApiXO()));
        assertEquals(SpringdocReturnCode.Failed, e.getSpringdocReturnCode());
    }

    private void assertPasses(ProtocolGroupDTO group) {
        // A passing group comes back as the single entry of the check result.
        assertEquals(1, protocolGroupService.checkOpenApi(List.of(group), new CheckOpenApiXO()).size());
    }

    @Test
    void protocolMissingABaseFieldFails() {
        ProtocolGroupDTO group = validGroup();
        // A single space counts as blank, so the value is checked after trimming.
        group.getBaseInfos().get(0).getBaseInfo().setPlatformVersion(" ");
        assertFails(group);
    }

    @Test
    void requestNeedsAnExampleUnlessItIsAnOptionalQueryParameter() {
        ProtocolGroupDTO group = validGroup();
        // An optional query parameter may have no example.
        group.getBaseInfos().get(0).setRequests(List.of(request(ParamPositionEnum.URL_PARAM, false, null)));
        assertPasses(group);

        // A required query parameter without an example fails.
        group.getBaseInfos().get(0).setRequests(List.of(request(ParamPositionEnum.URL_PARAM, true, null)));
        assertFails(group);

        // A path parameter needs an example even when it is optional.
        group.getBaseInfos().get(0).setRequests(List.of(request(ParamPositionEnum.URL_PATH, false, null)));
        assertFails(group);
    }

    @Test
    void responseNeedsAnExampleUpToIndexThree() {
        ProtocolGroupDTO group = validGroup();
        // An object row at index 4 may leave its example empty, since only rows up to index 3 must
        // have one.
        group.getBaseInfos().get(0).setResponses(List.of(response(4, "object", "")));
        assertPasses(group);

        // The same row at index 3 fails.
        group.getBaseInfos().get(0).setResponses(List.of(response(3, "object", "")));
        assertFails(group);

        // A String row at index 4 with a blank example fails, so the index limit relaxes object
        // rows but not String rows.
        group.getBaseInfos().get(0).setResponses(List.of(response(4, "String", " ")));
        assertFails(group);
    }

    @Test
    void protocolWithoutParameterListsIsListedEmpty() {
        ProtocolGroupDTO group = validGroup();
        // Null lists are treated as empty: the protocol is still listed, with an empty responses
        // list, and nothing is thrown.
        group.getBaseInfos().get(0).setRequests(null);
        group.getBaseInfos().get(0).setResponses(null);
        assertEquals(List.of(), protocolGroupService.checkOpenApi(List.of(group), new CheckOpenApiXO()).get(0).getProtocols().get(0).getResponses());
    }

    @Test
    void batchSaveWritesNothingWhenOneGroupIsBad() {
        ProtocolGroupDTO bad = validGroup();
        // The second group fails on its null remark.
        bad.getGroup().setRemark(null);

        assertThrows(OpenApiException.class, () -> protocolGroupService.batchSave(List.of(validGroup(), bad)));
        // Neither mock was called, so even the first, valid group was not saved; the checks cover
        // the whole list before any write.
        verifyNoInteractions(openapiProtocolGroupMapper, protocolBaseInfoService);
    }
}
