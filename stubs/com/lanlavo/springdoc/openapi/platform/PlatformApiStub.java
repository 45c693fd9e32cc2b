// Stand-in for the platform API that the groups of GroupedOpenApiEnum document: the platform is a
// host program and is not rebuilt here. A few handlers under the groups' paths, shaped to reach
// OpenApiService's main parsing paths (parameters, object, array and cyclic bodies, the response
// wrapper); their bodies only echo their input.
package com.lanlavo.springdoc.openapi.platform;

import com.lanlavo.springdoc.openapi.annotation.PublicOpenApi;
import com.lanlavo.springdoc.openapi.request.base.SpringdocResponseInfo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PlatformApiStub {

    @PublicOpenApi(sort = 1)
    @Operation(summary = "openApi.device.get", description = "openApi.device.get.remark")
    @GetMapping("/v1.1/device/{deviceCode}")
    public SpringdocResponseInfo<DeviceInfo> getDevice(
            @Parameter(description = "openApi.device.deviceCode", example = "1000001") @PathVariable String deviceCode,
            @Parameter(description = "openApi.device.channelNo", example = "1") @RequestParam Integer channelNo,
            @Parameter(description = "openApi.device.keyword") @RequestParam(required = false) String keyword) {
        DeviceInfo device = new DeviceInfo();
        device.deviceCode = deviceCode;
        device.deviceName = keyword;
        device.channelCount = channelNo;
        return SpringdocResponseInfo.success(device);
    }

    // Not public: it must not appear in any group's document
    @Operation(summary = "openApi.device.delete", description = "openApi.device.delete.remark")
    @DeleteMapping("/v1.1/device/{deviceCode}")
    public SpringdocResponseInfo<DeviceInfo> deleteDevice(@PathVariable String deviceCode) {
        return getDevice(deviceCode, null, null);
    }

    @PublicOpenApi(sort = 2)
    @Operation(summary = "openApi.person.add", description = "openApi.person.add.remark")
    // The first response has no content; the 200 after it still gives the response rows
    @ApiResponse(responseCode = "202", description = "openApi.person.add.accepted", content = @Content)
    @ApiResponse(responseCode = "200", description = "openApi.person.add.success")
    @PostMapping("/v1.1/acs/person/add")
    public SpringdocResponseInfo<PersonInfo> addPerson(@RequestBody PersonInfo person) {
        return SpringdocResponseInfo.success(person);
    }

    @PublicOpenApi(sort = 3)
    @Operation(summary = "openApi.personGroup.batchAdd", description = "openApi.personGroup.batchAdd.remark")
    @PostMapping("/v1.1/acs/person-group/batch-add")
    public SpringdocResponseInfo<List<String>> addPersonGroups(@RequestBody List<PersonGroupInfo> groups) {
        return SpringdocResponseInfo.success(groups.stream().map(group -> group.groupName).collect(Collectors.toList()));
    }

    @Schema(description = "openApi.device")
    public static class DeviceInfo {
        @Schema(description = "openApi.device.deviceCode", example = "1000001")
        public String deviceCode;
        @Schema(description = "openApi.device.deviceName", example = "openApi.device.deviceName.example")
        public String deviceName;
        @Schema(description = "openApi.device.channelCount", example = "4")
        public Integer channelCount;
    }

    @Schema(description = "openApi.person")
    public static class PersonInfo {
        @Schema(description = "openApi.person.personCode", example = "P0001")
        public String personCode;
        @Schema(description = "openApi.person.personId", example = "10086")
        public Long personId;
        @Schema(description = "openApi.person.enabled", example = "true")
        public Boolean enabled;
        @Schema(description = "openApi.person.validFrom", example = "2024-07-09T08:00:00")
        public LocalDateTime validFrom;
        @Schema(description = "openApi.person.tags", example = "[\"vip\",\"staff\"]")
        public List<String> tags;
        @Schema(description = "openApi.person.address")
        public Address address;
        @Schema(description = "openApi.person.cards")
        public List<Card> cards;
        @Schema(description = "openApi.person.group")
        public PersonGroupInfo group;
    }

    @Schema(description = "openApi.address")
    public static class Address {
        @Schema(description = "openApi.address.city", example = "Hangzhou")
        public String city;
        @Schema(description = "openApi.address.street", example = "No.1 Road")
        public String street;
    }

    @Schema(description = "openApi.card")
    public static class Card {
        @Schema(description = "openApi.card.cardNo", example = "A0001")
        public String cardNo;
        @Schema(description = "openApi.card.cardType", example = "1")
        public Integer cardType;
    }

    // Refers back to PersonInfo, which refers to it
    @Schema(description = "openApi.personGroup")
    public static class PersonGroupInfo {
        @Schema(description = "openApi.personGroup.groupName", example = "openApi.personGroup.groupName.example")
        public String groupName;
        @Schema(description = "openApi.personGroup.leader")
        public PersonInfo leader;
    }
}
