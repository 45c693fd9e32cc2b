/*
 * Declares saving and lookup of protocols, each read back as base info plus its request and
 * response parameters. batchSave replaces the parameters of the saved protocols, and the getters
 * differ only in how base rows are selected.
 */
package com.lanlavo.springdoc.openapi.service.protocol;

import com.lanlavo.springdoc.openapi.request.protocol.ProtocolBaseInfoDTO;

import java.util.List;

public interface ProtocolBaseInfoService {


    void batchSave(List<ProtocolBaseInfoDTO> baseInfos);


    List<ProtocolBaseInfoDTO> getAll();

    /**
     * 根据  url和方法查询协议
     *
     * @param url
     * @param method
     */
    List<ProtocolBaseInfoDTO> getByUrlAndMethod(String url, String method);


    /**
     * 根据protocol id 列表查询协议
     *
     * @param protocolIds
     */
    List<ProtocolBaseInfoDTO> getByProtocolIds(List<Long> protocolIds);


    List<ProtocolBaseInfoDTO> getByProtocolGroupId(Long protocolGroupId);

    List<ProtocolBaseInfoDTO> getByProtocolGroupIds(List<Long> protocolGroupIds);


}
