/*
 * Imports, reads and checks protocol groups. batchSave first validates every group, protocol,
 * request and response, throwing OpenApiException on the first missing field. It then upserts the
 * group rows and hands all protocols to ProtocolBaseInfoService.batchSave. The getters load group
 * rows and attach each group's protocols by group id. checkOpenApi runs the same validation
 * without saving anything. It filters groups by name and protocols by url and method, and returns
 * the kept protocols with their index-0 parameters and parsed example JSON.
 */
package com.lanlavo.springdoc.openapi.service.protocol.impl;

import com.alibaba.fastjson2.JSON;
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
import com.lanlavo.springdoc.openapi.response.protocol.OpenApiCheckVO;
import com.lanlavo.springdoc.openapi.service.protocol.ProtocolBaseInfoService;
import com.lanlavo.springdoc.openapi.service.protocol.ProtocolGroupService;
import com.lanlavo.springdoc.openapi.util.ProtocolUtils;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ProtocolGroupServiceImpl implements ProtocolGroupService {

    /**
     * Stores and loads the protocols that belong to groups; group rows themselves go through the
     * mapper below.
     */
    @Autowired
    private ProtocolBaseInfoService protocolBaseInfoService;


    @Resource
    private OpenapiProtocolGroupMapper openapiProtocolGroupMapper;


    /**
     * The whole input is validated before any write, so a bad entry anywhere throws before the
     * database is touched. Group rows are written before their protocols.
     */
    @Override
    public void batchSave(List<ProtocolGroupDTO> groups) {
        checkProtocolParam(groups);

        List<OpenapiProtocolGroup> groupEntities = groups.stream().map(ProtocolGroupDTO::getGroup).collect(Collectors.toList());
        openapiProtocolGroupMapper.batchInsertOrUpdate(groupEntities);


        // Protocols from all groups are flattened into one batch. Validation has already called
        // forEach on each group's baseInfos, so a null list would have failed there with
        // NullPointerException.
        protocolBaseInfoService.batchSave(
                groups.stream().map(ProtocolGroupDTO::getBaseInfos).flatMap(Collection::stream).collect(Collectors.toList())
        );


    }


    /**
     * 校验 协议导入 数据的完整性
     *
     * @param groups
     */

    private void checkProtocolParam(List<ProtocolGroupDTO> groups) {
        // Groups are checked in order, each group before its protocols. Within a protocol the
        // order is base info, then requests, then responses. The group id only labels error
        // messages and may be null.
        for (ProtocolGroupDTO group : groups) {
            checkGroup(group.getGroup());

            group.getBaseInfos().forEach(baseInfo -> {
                // group.getGroup() is non-null here, because checkGroup throws otherwise.
                checkBaseInfo(baseInfo.getBaseInfo(), group.getGroup().getId());
                checkRequest(baseInfo.getRequests(), group.getGroup().getId());
                checkResponse(baseInfo.getResponses(), group.getGroup().getId());

            });
        }
    }

    /**
     * Null or empty responses pass. Each response needs non-null paramName, responseCode and
     * paramType and a non-blank remark. The example must be non-blank, except for object or array
     * parameters (case ignored) whose index is above 3.
     */
    private void checkResponse(List<OpenapiProtocolResponseDTO> responses, Long groupId) {
        if (CollectionUtils.isEmpty(responses)) {
            return;
        }
        responses.forEach(response -> {
            if (response.getParamName() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s]" + "response paramName not null", groupId, response.getUniqueKey()));
            }
            if (response.getResponseCode() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] response" + " paramName=[%s] responseCode not null", groupId, response.getUniqueKey(), response.getParamName()));
            }
            if (response.getParamType() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] response" + " paramName=[%s] paramType not null", groupId, response.getUniqueKey(), response.getParamName()));
            }
            if (StringUtils.isBlank(response.getRemark())) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] response " + "paramName=[%s] remark not null", groupId, response.getUniqueKey(), response.getParamName()));
            }
            // For example, index 4 with paramType Array skips the example check, while index 3
            // with object still needs an example.
            if (response.getIndex() > 3 && ("object".equalsIgnoreCase(response.getParamType()) || "array".equalsIgnoreCase(response.getParamType()))) {
                return;
            }
            if (StringUtils.isBlank(response.getExample())) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] response " + "paramName=[%s] example not null", groupId, response.getUniqueKey(), response.getParamName()));
            }

        });

    }

    /**
     * Null or empty requests pass. paramName, paramPosition, paramType and required must be
     * non-null. Unlike in responses, remark is only checked for null here, so a blank remark
     * passes.
     */
    private void checkRequest(List<OpenapiProtocolRequestDTO> requests, Long groupId) {
        if (CollectionUtils.isEmpty(requests)) {
            return;
        }
        requests.forEach(request -> {
            if (request.getParamName() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url" + " [%s]  " + " request paramName not null", groupId, request.getUniqueKey()));
            }
            if (request.getParamPosition() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] " + " request paramName=[%s] paramPosition not null", groupId, request.getUniqueKey(), request.getParamName()));
            }
            if (request.getParamType() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] " + " request paramName=[%s] paramType not null", groupId, request.getUniqueKey(), request.getParamName()));
            }
            if (request.getRequired() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s]  " + " request paramName=[%s] required not null", groupId, request.getUniqueKey(), request.getParamName()));
            }
            if (request.getRemark() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] " + " request paramName=[%s] remark not null", groupId, request.getUniqueKey(), request.getParamName()));
            }
            // example may be null only for a query parameter whose required is explicitly false.
            // A blank example still passes, since only null is rejected.
            if (ParamPositionEnum.URL_PARAM.getCode().equals(request.getParamPosition()) && Boolean.FALSE.equals(request.getRequired())) {
                return;
            }
            if (request.getExample() == null) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] " + " request paramName=[%s] example not null", groupId, request.getUniqueKey(), request.getParamName()));
            }
        });
    }

    /**
     * Fields are checked in order and only the first missing one is reported. url, httpMethod,
     * protocolName, platformVersion and remark must be non-blank, and sort must be non-null.
     */
    private void checkBaseInfo(OpenapiProtocolBaseDTO baseInfo, Long groupId) {
        if (baseInfo == null) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] protocol baseInfo not null", groupId));
        }
        if (StringUtils.isBlank(baseInfo.getUrl())) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] protocol url not null", groupId));
        }
        if (StringUtils.isBlank(baseInfo.getHttpMethod())) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s]  protocol httpMethod not null", groupId));
        }
        if (StringUtils.isBlank(baseInfo.getProtocolName())) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] method [%s] protocol name not null", groupId, baseInfo.getUrl(), baseInfo.getHttpMethod()));
        }
        if (StringUtils.isBlank(baseInfo.getPlatformVersion())) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s] protocol platformVersion not null", groupId, baseInfo.getUniqueKey()));
        }
        if (baseInfo.getSort() == null) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s]  protocol sort not null", groupId, baseInfo.getUrl()));
        }
        if (StringUtils.isBlank(baseInfo.getRemark())) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] url [%s]   protocol remark not null", groupId, baseInfo.getUrl()));
        }
    }

    /**
     * groupName and remark must be non-blank and sort non-null. The id is not checked; when it is
     * missing, String.format prints it as null in the messages.
     */
    private void checkGroup(OpenapiProtocolGroup group) {
        if (group == null) {
            throw new OpenApiException(SpringdocReturnCode.Failed, "protocol group not null");
        }
        Long id = group.getId();
        if (StringUtils.isBlank(group.getGroupName())) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group [%s] name not null", id));
        }
        if (group.getSort() == null) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group  [%s]  sort not null", id));
        }
        if (StringUtils.isBlank(group.getRemark())) {
            throw new OpenApiException(SpringdocReturnCode.Failed, String.format("protocol group  [%s]  remark not null", id));
        }

    }


    /**
     * Each group comes with its protocols; see buildResult for groups that have none.
     */
    @Override
    public List<ProtocolGroupDTO> getAll() {
        List<OpenapiProtocolGroup> groups = openapiProtocolGroupMapper.selectAll();
        return buildResult(groups);
    }

    @Override
    public List<ProtocolGroupDTO> getByGroupName(String name) {
        List<OpenapiProtocolGroup> groups = openapiProtocolGroupMapper.selectByName(name);
        return buildResult(groups);
    }


    /**
     * Nothing is saved here. After validation, a group is skipped when its id is null. A kept
     * group is returned even if every one of its protocols is filtered out, and then has an empty
     * protocols list.
     */
    @Override
    public List<OpenApiCheckVO> checkOpenApi(List<ProtocolGroupDTO> protocolGroupList, CheckOpenApiXO apiRequest) {
        this.checkProtocolParam(protocolGroupList);
        List<OpenApiCheckVO> responses = Lists.newArrayList();
        for (ProtocolGroupDTO protocolGroupDTO : protocolGroupList) {
            OpenApiCheckVO response = new OpenApiCheckVO();
            OpenapiProtocolGroup group = protocolGroupDTO.getGroup();
            if (group.getId() == null) {
                continue;
            }
            // A non-blank requested groupName must be a case-sensitive substring of the group's
            // name. For example, pay keeps payment but drops Pay.
            if (StringUtils.isNotBlank(apiRequest.getGroupName()) && !group.getGroupName().contains(apiRequest.getGroupName())) {
                continue;
            }
            response.setGroup(group);
            List<OpenApiCheckVO.ProtocolCheckVO> protocolCheckResponses = Lists.newArrayList();
            for (ProtocolBaseInfoDTO baseInfoDTO : protocolGroupDTO.getBaseInfos()) {
                OpenapiProtocolBaseDTO baseInfo = baseInfoDTO.getBaseInfo();
                // A non-blank requested url must be a substring of the protocol url, and a
                // non-blank method must equal httpMethod exactly. For example, url /order with a
                // blank method keeps /api/order/list for both GET and POST, while method get drops
                // GET.
                if ((!StringUtils.isBlank(apiRequest.getUrl()) && !baseInfo.getUrl().contains(apiRequest.getUrl())) || (!StringUtils.isBlank(apiRequest.getMethod()) && !baseInfo.getHttpMethod().equals(apiRequest.getMethod()))) {
                    continue;
                }
                OpenApiCheckVO.ProtocolCheckVO protocolCheckResponse = new OpenApiCheckVO.ProtocolCheckVO();
                protocolCheckResponse.setBaseInfo(baseInfo);
                // Only parameters with index 0 are kept. peek sets exampleJson on the caller's
                // DTOs, so the input is changed too. A null requests or responses list is read as
                // empty.
                protocolCheckResponse.setRequests(Optional.ofNullable(baseInfoDTO.getRequests()).orElse(Collections.emptyList()).stream()
                        .filter(t -> t.getIndex() == 0)
                        .peek(t -> t.setExampleJson(buildExampleJson(t.getExample(), t.getParamType())))
                        .collect(Collectors.toList()));
                protocolCheckResponse.setResponses(Optional.ofNullable(baseInfoDTO.getResponses()).orElse(Collections.emptyList()).stream()
                        .filter(t -> t.getIndex() == 0)
                        .peek(t -> t.setExampleJson(buildExampleJson(t.getExample(), t.getParamType())))
                        .collect(Collectors.toList()));
                protocolCheckResponses.add(protocolCheckResponse);
            }
            response.setProtocols(protocolCheckResponses);
            responses.add(response);
        }
        return responses;
    }

    //将示例解析为 json 对象或数组, 解析失败时按参数类型解析

    private Object buildExampleJson(String example, String paramType) {
        // Only text that both starts with { and ends with } is parsed as an object. Anything else,
        // including null or empty text, goes to parseArray. For example, {"a":1} becomes a JSON
        // object and [1,2] becomes an array.
        try {
            if (StringUtils.isNotEmpty(example) && example.startsWith("{") && example.endsWith("}")) {
                return JSON.parseObject(example);
            }
            return JSON.parseArray(example);
        } catch (Exception e) {
            // Any exception from either parse falls back to ProtocolUtils.parseExample with the
            // parameter type.
            return ProtocolUtils.parseExample(example, paramType);
        }
    }

    /**
     * Null or empty groups give an immutable empty list. Protocols for all groups are loaded in
     * one call and grouped by their base info's groupId. Output keeps the order of groups.
     */
    private List<ProtocolGroupDTO> buildResult(List<OpenapiProtocolGroup> groups) {
        if (CollectionUtils.isEmpty(groups)) {
            return Collections.emptyList();
        }
        // group ids
        List<Long> groupIds = groups.stream().map(t -> t.getId()).collect(Collectors.toList());

        //1 根据group ids 查询所有的 base信息
        List<ProtocolBaseInfoDTO> baseInfos = protocolBaseInfoService.getByProtocolGroupIds(groupIds);

        //按groupId分组
        Map<Long, List<ProtocolBaseInfoDTO>> groupMap = baseInfos.stream().collect(Collectors.groupingBy(t -> t.getBaseInfo().getGroupId()));

        return groups.stream().map(t -> {
            ProtocolGroupDTO groupDTO = new ProtocolGroupDTO();
            groupDTO.setGroup(t);

            // groupMap.get returns null for a group that has no protocols, so that group's
            // baseInfos is null, not an empty list.
            groupDTO.setBaseInfos(groupMap.get(t.getId()));
            return groupDTO;
        }).collect(Collectors.toList());
    }
}
