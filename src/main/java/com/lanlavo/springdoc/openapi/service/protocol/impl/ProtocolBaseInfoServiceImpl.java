/*
 * Saves and loads protocols through three mappers: one for base rows, one for request parameters
 * and one for response parameters. Saving upserts the base rows and reads every row back to map
 * each url-and-method key to its id. It then deletes the existing parameters of the batch's
 * protocols and inserts the new ones with those ids. Each getter selects base rows in its own way
 * and passes them to buildResult, which loads both parameter tables with one query each and groups
 * them by protocol id.
 */
package com.lanlavo.springdoc.openapi.service.protocol.impl;

import com.lanlavo.springdoc.openapi.dao.mapper.OpenapiProtocolBaseMapper;
import com.lanlavo.springdoc.openapi.dao.mapper.OpenapiProtocolRequestInfoMapper;
import com.lanlavo.springdoc.openapi.dao.mapper.OpenapiProtocolResponseInfoMapper;
import com.lanlavo.springdoc.openapi.model.OpenapiProtocolBase;
import com.lanlavo.springdoc.openapi.model.OpenapiProtocolRequestInfo;
import com.lanlavo.springdoc.openapi.model.OpenapiProtocolResponseInfo;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolBaseDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolRequestDTO;
import com.lanlavo.springdoc.openapi.request.protocol.OpenapiProtocolResponseDTO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolBaseInfoDTO;
import com.lanlavo.springdoc.openapi.service.protocol.ProtocolBaseInfoService;
import com.lanlavo.springdoc.openapi.util.ProtocolUtils;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ProtocolBaseInfoServiceImpl implements ProtocolBaseInfoService {

    /**
     * Base protocol rows. Parameter rows in the two mappers below point at them by protocol id.
     */
    @Resource
    private OpenapiProtocolBaseMapper openapiProtocolBaseMapper;
    @Resource
    private OpenapiProtocolRequestInfoMapper openapiProtocolRequestInfoMapper;
    @Resource
    private OpenapiProtocolResponseInfoMapper openapiProtocolResponseInfoMapper;


    /**
     * Null or empty input writes nothing. Parameters are replaced, not merged: each protocol in
     * the batch has its old request and response rows deleted before the new ones are inserted.
     */
    @Override
    public void batchSave(List<ProtocolBaseInfoDTO> baseInfos) {
        if (CollectionUtils.isEmpty(baseInfos)) {
            return;
        }

        //1. 保存 接口基础信息
        List<OpenapiProtocolBase> baseEntityList = baseInfos.stream().map(t -> t.getBaseInfo()).collect(Collectors.toList());
        // Base rows are written first so that the select below returns ids for them.
        this.openapiProtocolBaseMapper.batchInsertOrUpdate(baseEntityList);

        //2 查询 出base_id
        List<OpenapiProtocolBase> entities = openapiProtocolBaseMapper.selectAll();
        // Reached only when the table is still empty after the upsert; nothing is then deleted or
        // inserted.
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }

        // Reads every stored protocol, not only this batch. Collectors.toMap throws
        // IllegalStateException if two rows give the same url-and-method key, so those keys must
        // be unique in the table.
        Map<String, Long> baseMap = entities.stream().collect(Collectors.toMap(t -> ProtocolUtils.getUniqueKey(t.getUrl(), t.getHttpMethod()), t -> t.getId()));


        // Only the batch's own protocols have their parameters replaced.
        List<Long> ids = baseEntityList.stream().map(t -> baseMap.get(ProtocolUtils.getUniqueKey(t.getUrl(), t.getHttpMethod()))).collect(Collectors.toList());

        // Deletes run before the inserts so that re-importing a protocol does not keep its old
        // parameters next to the new ones.
        this.openapiProtocolRequestInfoMapper.deleteByProtocolIds(ids);

        this.openapiProtocolResponseInfoMapper.deleteByProtocolIds(ids);


        // 保存 接口请求参数

        List<OpenapiProtocolRequestInfo> requestEntityList = baseInfos.stream().map(t -> {
                            // A null requests list would throw NullPointerException, so pass an
                            // empty list instead.
                            List<OpenapiProtocolRequestDTO> requests = t.getRequests() == null ? Lists.newArrayList() : t.getRequests();
                            // The DTO is assigned to the entity type without conversion, so it is
                            // inserted as is once protocolId is set. The id is found by the
                            // parameter's own unique key; a key that is not in baseMap leaves
                            // protocolId null.
                            return requests.stream().map(r -> {
                                OpenapiProtocolRequestInfo entity = r;
                                entity.setProtocolId(baseMap.get(r.getUniqueKey()));
                                return entity;
                            }).collect(Collectors.toList());
                        }
                ).flatMap(Collection::stream)
                .collect(Collectors.toList());
        // Skips the insert when no protocol in the batch carries request parameters.
        if (!CollectionUtils.isEmpty(requestEntityList)) {
            this.openapiProtocolRequestInfoMapper.batchInsert(requestEntityList);
        }
        // 保存 接口响应参数
        List<OpenapiProtocolResponseInfo> responseEntityList = baseInfos.stream().map(t -> {
                    // As with requests, a null responses list is read as empty.
                    List<OpenapiProtocolResponseDTO> responses = t.getResponses() == null ? Lists.newArrayList() : t.getResponses();
                    return responses.stream().map(r -> {
                        OpenapiProtocolResponseInfo entity = r;
                        // Same lookup as for requests: the response's unique key picks the
                        // protocol id from baseMap.
                        entity.setProtocolId(baseMap.get(r.getUniqueKey()));
                        return entity;
                    }).collect(Collectors.toList());
                }
        ).flatMap(Collection::stream).collect(Collectors.toList());

        if (!CollectionUtils.isEmpty(responseEntityList)) {
            this.openapiProtocolResponseInfoMapper.batchInsert(responseEntityList);
        }
    }

    /**
     * Loads every stored protocol with its parameters.
     */
    @Override
    public List<ProtocolBaseInfoDTO> getAll() {
        List<OpenapiProtocolBase> entities = openapiProtocolBaseMapper.selectAll();
        return buildResult(entities);
    }


    @Override
    public List<ProtocolBaseInfoDTO> getByUrlAndMethod(String url, String method) {
        List<OpenapiProtocolBase> entities = openapiProtocolBaseMapper.selectByUrlAndMethod(url, method);
        return buildResult(entities);
    }


    @Override
    public List<ProtocolBaseInfoDTO> getByProtocolIds(List<Long> protocolIds) {
        List<OpenapiProtocolBase> entities = openapiProtocolBaseMapper.selectByIds(protocolIds);
        return buildResult(entities);
    }

    @Override
    public List<ProtocolBaseInfoDTO> getByProtocolGroupId(Long protocolGroupId) {
        List<OpenapiProtocolBase> entities = openapiProtocolBaseMapper.selectByGroupId(protocolGroupId);
        return buildResult(entities);
    }

    @Override
    public List<ProtocolBaseInfoDTO> getByProtocolGroupIds(List<Long> protocolGroupIds) {
        List<OpenapiProtocolBase> entities = openapiProtocolBaseMapper.selectByGroupIds(protocolGroupIds);
        return buildResult(entities);
    }

    /**
     * Null or empty input returns a new mutable empty list without querying parameters. Output
     * keeps the order of entities. Properties are copied with Spring BeanUtils, so fields are
     * matched by name. Through getOrDefault, a protocol with no parameter rows gets empty lists,
     * never null. For example, ids 7 and 9 with request rows only for 7 give protocol 9 an empty
     * request list.
     */
    private List<ProtocolBaseInfoDTO> buildResult(List<OpenapiProtocolBase> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        List<Long> ids = entities.stream().map(t -> t.getId()).collect(Collectors.toList());

        //1查询 协议 请求参数
        List<OpenapiProtocolRequestInfo> requestEntities = openapiProtocolRequestInfoMapper.selectByProtocolIds(ids);

        //2,查询协议 响应参数
        List<OpenapiProtocolResponseInfo> responseEntities = openapiProtocolResponseInfoMapper.selectByProtocolIds(ids);

        //3按protocolId分组
        Map<Long, List<OpenapiProtocolRequestInfo>> requestMap = requestEntities.stream().collect(Collectors.groupingBy(OpenapiProtocolRequestInfo::getProtocolId));
        Map<Long, List<OpenapiProtocolResponseInfo>> responseMap = responseEntities.stream().collect(Collectors.groupingBy(OpenapiProtocolResponseInfo::getProtocolId));


        return entities.stream().map(t -> {
            ProtocolBaseInfoDTO dto = new ProtocolBaseInfoDTO();
            OpenapiProtocolBaseDTO baseDTO = new OpenapiProtocolBaseDTO();
            BeanUtils.copyProperties(t, baseDTO);
            dto.setBaseInfo(baseDTO);
            dto.setRequests(requestMap.getOrDefault(t.getId(), Lists.newArrayList()).stream().map(s -> {
                OpenapiProtocolRequestDTO requestDTO = new OpenapiProtocolRequestDTO();
                BeanUtils.copyProperties(s, requestDTO);
                return requestDTO;
            }).collect(Collectors.toList()));

            dto.setResponses(responseMap.getOrDefault(t.getId(), Lists.newArrayList()).stream().map(s -> {
                OpenapiProtocolResponseDTO responseDTO = new OpenapiProtocolResponseDTO();
                BeanUtils.copyProperties(s, responseDTO);
                return responseDTO;
            }).collect(Collectors.toList()));

            return dto;
        }).collect(Collectors.toList());
    }
}
