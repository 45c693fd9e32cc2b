/*
 * Drives the HTTP endpoints through MockMvc and calls the protocol services directly, then checks
 * what lands in the four openapi_protocol tables with JdbcTemplate queries. Tests that read stored
 * rows call generate first. No test clears the tables, so generation has to be repeatable; the
 * first test checks that a second run changes no row counts.
 */
package com.lanlavo.springdoc.openapi;

import com.alibaba.fastjson2.JSON;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolBaseDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolRequestDTO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolBaseInfoDTO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolGroupDTO;
import com.lanlavo.springdoc.openapi.service.protocol.ProtocolBaseInfoService;
import com.lanlavo.springdoc.openapi.service.protocol.ProtocolGroupService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasItems;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * One test an endpoint or service entry, over the service as it wires itself and the MariaDB of
 * the settings.
 */
@SpringBootTest
@AutoConfigureMockMvc
class OpenApiEndpointsTest {

    /**
     * Path template of the device operation as stored, braces included; it is also the key under
     * $.paths in the group document.
     */
    private static final String DEVICE_URL = "/v1.1/device/{deviceCode}";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ProtocolGroupService protocolGroupService;

    @Autowired
    private ProtocolBaseInfoService protocolBaseInfoService;

    /**
     * Calls the generate endpoint and requires success code 1000 and the fixed data text; any
     * other reply fails the calling test right there.
     */
    private void generate() throws Exception {
        mockMvc.perform(get("/v1.0/openapi/generate"))
                .andExpect(jsonPath("$.code").value(1000))
                .andExpect(jsonPath("$.data").value("generate success"));
    }

    /**
     * queryForObject expects exactly one row, and COUNT(*) always yields one.
     */
    private Integer count(String sql, Object... args) {
        return jdbcTemplate.queryForObject(sql, Integer.class, args);
    }

    @Test
    void generateStoresTheProtocolsAndUpdatesThemWhenRunAgain() throws Exception {
        generate();
        Integer requestRows = count("SELECT COUNT(*) FROM openapi_protocol_request_info");
        Integer responseRows = count("SELECT COUNT(*) FROM openapi_protocol_response_info");
        // A protocol saved on its own, its lists never set, leaves the other protocols' parameters
        ProtocolBaseInfoDTO extra = new ProtocolBaseInfoDTO();
        extra.setBaseInfo(new OpenapiProtocolBaseDTO());
        extra.getBaseInfo().setUrl("/v1.1/device/extra");
        extra.getBaseInfo().setHttpMethod("GET");
        // The lists of extra stay null, so this save carries no request or response rows of its
        // own.
        protocolBaseInfoService.batchSave(List.of(extra));
        assertEquals(requestRows, count("SELECT COUNT(*) FROM openapi_protocol_request_info"));
        // Runs again over the same documents; the asserts below expect rows to be updated in
        // place, not added.
        generate();

        assertEquals(1, count("SELECT COUNT(*) FROM openapi_protocol_base WHERE url = ? AND http_method = 'POST'", "/v1.1/acs/person/add"));
        // The inner query lists every url and method pair stored more than once; there must be
        // none.
        assertEquals(0, count("SELECT COUNT(*) FROM (SELECT url FROM openapi_protocol_base GROUP BY url, http_method HAVING COUNT(*) > 1) d"));
        assertEquals(requestRows, count("SELECT COUNT(*) FROM openapi_protocol_request_info"));
        assertEquals(responseRows, count("SELECT COUNT(*) FROM openapi_protocol_response_info"));
        // Checks that the group id and name are stored together, here 801 for
        // openApi.personInformation.
        assertEquals(1, count("SELECT COUNT(*) FROM openapi_protocol_group WHERE id = 801 AND group_name = 'openApi.personInformation'"));
        // Between them, the device operation and the person add operation must use every position
        // code from 0 to 3: header, path, query and body.
        List<Integer> positions = jdbcTemplate.queryForList("SELECT DISTINCT r.param_position FROM openapi_protocol_request_info r "
                + "JOIN openapi_protocol_base b ON b.id = r.protocol_id WHERE b.url IN (?, ?) ORDER BY 1", Integer.class, DEVICE_URL, "/v1.1/acs/person/add");
        assertEquals(List.of(0, 1, 2, 3), positions);
        // The body's index 0 row holds the whole request body; `index` is quoted because INDEX is
        // an SQL keyword.
        String bodyExample = jdbcTemplate.queryForObject("SELECT r.example FROM openapi_protocol_request_info r JOIN openapi_protocol_base b ON b.id = r.protocol_id "
                + "WHERE b.url = ? AND r.param_position = 3 AND r.`index` = 0", String.class, "/v1.1/acs/person/add");
        // The stored example must parse as JSON with personCode P0001.
        assertEquals("P0001", JSON.parseObject(bodyExample).getString("personCode"));
    }

    @Test
    void checkFiltersByGroupUrlAndMethodAndFillsExampleJson() throws Exception {
        // Group name and url act as partial matches. Three groups come back, but only
        // /v1.1/acs/person/add among their operations, so a group is listed even when none of its
        // operations match. The check also parses each example into exampleJson, which is why
        // personCode and code can be read as JSON fields.
        mockMvc.perform(get("/v1.0/openapi/check").param("groupName", "openApi.person").param("url", "/acs/person/").param("method", "POST"))
                .andExpect(jsonPath("$.code").value(1000))
                .andExpect(jsonPath("$.data[*].group.groupName").value(containsInAnyOrder("openApi.person", "openApi.personGroup", "openApi.personInformation")))
                .andExpect(jsonPath("$.data[*].protocols[*].baseInfo.url").value(contains("/v1.1/acs/person/add")))
                .andExpect(jsonPath("$.data[*].protocols[*].requests[?(@.paramPosition == 3)].exampleJson.personCode").value(contains("P0001")))
                .andExpect(jsonPath("$.data[*].protocols[*].responses[*].exampleJson.code").value(contains(1000)));

        // Lower case post matches no operation, so no returned group holds any protocol.
        mockMvc.perform(get("/v1.0/openapi/check").param("method", "post"))
                .andExpect(jsonPath("$.data[*].protocols[*]").value(empty()));
    }

    @Test
    void localeDownloadsTheKeysOfTheMatchingOperations() throws Exception {
        // Filters on group device and GET; the reply is a download named data.txt.
        String body = mockMvc.perform(get("/v1.0/openapi/generate/locale").param("groupName", "device").param("method", "GET"))
                .andExpect(header().string("Content-Disposition", "attachment;filename=data.txt"))
                .andReturn().getResponse().getContentAsString();

        // One message key per line: for each operation its name and remark keys, plus parameter
        // keys and .example keys where present.
        List<String> lines = List.of(body.split("\n"));
        assertTrue(lines.containsAll(List.of("openApi.device.info", "openApi.device.info.remark", "openApi.device.get", "openApi.device.get.remark",
                "openApi.device.keyword", "openApi.device.deviceName", "openApi.device.deviceName.example")));
        // The group filter must keep every key of the person groups out of the file.
        assertTrue(lines.stream().noneMatch(line -> line.startsWith("openApi.person")));
    }

    @Test
    void exampleReadsTheStoredProtocols() throws Exception {
        generate();
        // Only checks that the example endpoint succeeds with an empty body once rows exist.
        mockMvc.perform(get("/api/springdoc/example")).andExpect(status().isOk()).andExpect(content().string(""));
    }

    @Test
    void groupDocumentKeepsOnlyPublicOperationsWithTheRequiredHeaders() throws Exception {
        // The path key is quoted in jsonPath because it holds slashes and braces.
        String operation = "$.paths['" + DEVICE_URL + "']";
        // Reads springdoc's own group endpoint, which MultipleOpenApiResource serves. The device
        // path must lack DELETE, its GET must carry the three headers with timestamp typed
        // integer, and the operation must carry the extensions x-public-api true and sort 1.
        mockMvc.perform(get("/v3/api-docs/deviceInfo"))
                .andExpect(jsonPath(operation + ".delete").doesNotExist())
                .andExpect(jsonPath(operation + ".get.parameters[*].name").value(hasItems("Accept-Language", "timestamp", "Authorization")))
                .andExpect(jsonPath(operation + ".get.parameters[?(@.name == 'timestamp')].schema.type").value(contains("integer")))
                .andExpect(jsonPath(operation + ".get.x-public-api").value(true))
                .andExpect(jsonPath(operation + ".get.sort").value(1));
    }

    @Test
    void storedGroupComesWithItsProtocols() throws Exception {
        generate();
        // The group comes back with its protocols, and each protocol with its parameter lists
        // filled.
        List<ProtocolGroupDTO> groups = protocolGroupService.getByGroupName("openApi.personInformation");

        assertEquals(1, groups.size());
        assertEquals(801L, groups.get(0).getGroup().getId());
        assertNotNull(groups.get(0).getGroup().getUpdateTime());
        ProtocolBaseInfoDTO protocol = groups.get(0).getBaseInfos().get(0);
        assertEquals("/v1.1/acs/person/add", protocol.getBaseInfo().getUrl());
        assertTrue(protocol.getRequests().size() > 3 && !protocol.getResponses().isEmpty());
    }

    @Test
    void storedProtocolComesWithItsParameters() throws Exception {
        generate();
        // The device GET operation must be the same row whether found by url and method, by
        // protocol id or by group id 300.
        List<ProtocolBaseInfoDTO> protocols = protocolBaseInfoService.getByUrlAndMethod(DEVICE_URL, "GET");

        assertEquals(1, protocols.size());
        // toMap throws on a repeated paramName, so this operation's parameter names must be
        // distinct.
        Map<String, OpenapiProtocolRequestDTO> requests = protocols.get(0).getRequests().stream()
                .collect(Collectors.toMap(OpenapiProtocolRequestDTO::getParamName, r -> r));
        assertEquals(1, requests.get("deviceCode").getParamPosition());
        assertEquals(true, requests.get("deviceCode").getRequired());
        assertEquals(false, requests.get("keyword").getRequired());
        // An optional parameter without an example is stored as null, not as an empty string.
        assertNull(requests.get("keyword").getExample());
        // Response row 1 is the wrapper's code field, and its example is stored as the text 1000.
        assertEquals("1000", protocols.get(0).getResponses().get(1).getExample());
        Long id = protocols.get(0).getBaseInfo().getId();
        assertEquals(id, protocolBaseInfoService.getByProtocolIds(List.of(id)).get(0).getBaseInfo().getId());
        assertEquals(id, protocolBaseInfoService.getByProtocolGroupId(300L).get(0).getBaseInfo().getId());
    }
}
