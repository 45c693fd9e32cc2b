/*
 * MyBatis mapper for response-info rows attached to protocols. It mirrors the request-info mapper,
 * with primary-key CRUD, batch writes, and delete and select keyed by protocol ids.
 */
package com.lanlavo.springdoc.openapi.dao.mapper;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolResponseInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OpenapiProtocolResponseInfoMapper {

    int deleteByPrimaryKey(Long id);

    int insert(OpenapiProtocolResponseInfo row);

    int insertOrUpdate(OpenapiProtocolResponseInfo row);

    int insertOrUpdateSelective(OpenapiProtocolResponseInfo row);

    int insertSelective(OpenapiProtocolResponseInfo row);

    OpenapiProtocolResponseInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(OpenapiProtocolResponseInfo row);

    int updateByPrimaryKey(OpenapiProtocolResponseInfo row);

    /**
     * The unannotated List argument is exposed to the statement as "list".
     */
    int updateBatch(List<OpenapiProtocolResponseInfo> list);

    int updateBatchSelective(List<OpenapiProtocolResponseInfo> list);

    int batchInsert(@Param("list") List<OpenapiProtocolResponseInfo> list);

    /**
     * Returns void, so callers get no count of the rows removed.
     */
    void deleteByProtocolIds(@Param("ids") List<Long> ids);

    List<OpenapiProtocolResponseInfo> selectAll();

    /**
     * The ids are protocol ids, not response-info primary keys.
     */
    List<OpenapiProtocolResponseInfo> selectByProtocolIds(@Param("ids") List<Long> ids);

}
