/*
 * Asks OpenApiService for the protocol groups derived from the running application's group
 * documents. It then checks the row trees built for three shapes: a list body, types that refer to
 * each other, and the response wrapper.
 */
package com.lanlavo.springdoc.openapi.service.springdoc;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.lanlavo.springdoc.openapi.enums.ParamPositionEnum;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolRequestDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolResponseDTO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolBaseInfoDTO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * How the group documents become rows, read from the platform stand-in's operations.
 */
@SpringBootTest
class OpenApiServiceTest {

    @Autowired
    private OpenApiService openApiService;

    /**
     * Passes a mock GET request whose apiDocsUrl equals its own path, as the check endpoint does;
     * orElseThrow raises NoSuchElementException when no group has the url.
     */
    private ProtocolBaseInfoDTO protocol(String url) {
        return openApiService.getProtocolGroupList(new MockHttpServletRequest("GET", "/v1.0/openapi/check"), "/v1.0/openapi/check").stream()
                .flatMap(group -> group.getBaseInfos().stream())
                .filter(protocol -> protocol.getBaseInfo().getUrl().equals(url))
                .findFirst().orElseThrow();
    }

    /**
     * Keys body rows by name, keeping the first row when a name repeats so that toMap does not
     * throw.
     */
    private static Map<String, OpenapiProtocolRequestDTO> bodyRows(ProtocolBaseInfoDTO protocol) {
        return protocol.getRequests().stream()
                .filter(request -> ParamPositionEnum.BODY.getCode().equals(request.getParamPosition()))
                .collect(Collectors.toMap(OpenapiProtocolRequestDTO::getParamName, request -> request, (first, second) -> first));
    }

    @Test
    void arrayBodyHasAListRowWithTheElementTypeUnderIt() {
        Map<String, OpenapiProtocolRequestDTO> rows = bodyRows(protocol("/v1.1/acs/person-group/batch-add"));

        // A list body becomes a LIST row at index 0 whose example is a JSON array; the element
        // type row PersonGroupInfo sits at index 1 under it, and its fields hang under index 1.
        OpenapiProtocolRequestDTO list = rows.get("LIST");
        assertEquals(0, list.getIndex());
        JSONArray example = JSON.parseArray(list.getExample());
        // The example holds the key text openApi.personGroup.groupName.example itself.
        assertEquals("openApi.personGroup.groupName.example", example.getJSONObject(0).getString("groupName"));
        assertEquals(1, rows.get("PersonGroupInfo").getIndex());
        assertEquals(0, rows.get("PersonGroupInfo").getParentIndex());
        assertEquals(1, rows.get("groupName").getParentIndex());
    }

    @Test
    void mutuallyReferringTypesAreCutOff() {
        // The row tree stops instead of recursing: leader sits under group but has no child rows.
        List<OpenapiProtocolRequestDTO> rows = protocol("/v1.1/acs/person/add").getRequests();
        OpenapiProtocolRequestDTO group = rows.stream().filter(row -> "group".equals(row.getParamName())).findFirst().orElseThrow();
        OpenapiProtocolRequestDTO leader = rows.stream().filter(row -> "leader".equals(row.getParamName())).findFirst().orElseThrow();

        assertEquals(group.getIndex(), leader.getParentIndex());
        assertTrue(rows.stream().noneMatch(row -> leader.getIndex().equals(row.getParentIndex())));
    }

    @Test
    void responseWrapperGivesTheCodeAndDataRows() {
        // List positions follow the wrapper's field order: position 1 is code with example 1000
        // and position 3 is data. Position 0 holds the whole response, with data nested as JSON.
        List<OpenapiProtocolResponseDTO> rows = protocol("/v1.1/device/{deviceCode}").getResponses();

        assertEquals("code", rows.get(1).getParamName());
        assertEquals("1000", rows.get(1).getExample());
        assertEquals("data", rows.get(3).getParamName());
        // The data example carries deviceCode 1000001, and the same value appears nested in row
        // 0's example.
        assertEquals("1000001", JSON.parseObject(rows.get(3).getExample()).getString("deviceCode"));
        assertEquals("1000001", JSON.parseObject(rows.get(0).getExample()).getJSONObject("data").getString("deviceCode"));
    }
}
