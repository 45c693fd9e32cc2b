/*
 * MyBatis mapper for request-info rows attached to protocols. It offers primary-key CRUD and batch
 * writes, plus bulk delete and select keyed by protocol ids, so one protocol's request data can be
 * replaced as a set.
 */
package com.lanlavo.springdoc.openapi.dao.mapper;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolRequestInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OpenapiProtocolRequestInfoMapper {

    int deleteByPrimaryKey(Long id);

    int insert(OpenapiProtocolRequestInfo row);

    int insertOrUpdate(OpenapiProtocolRequestInfo row);

    int insertOrUpdateSelective(OpenapiProtocolRequestInfo row);

    int insertSelective(OpenapiProtocolRequestInfo row);

    OpenapiProtocolRequestInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(OpenapiProtocolRequestInfo row);

    int updateByPrimaryKey(OpenapiProtocolRequestInfo row);

    /**
     * The unannotated List argument is exposed to the statement as "list".
     */
    int updateBatch(List<OpenapiProtocolRequestInfo> list);

    int updateBatchSelective(List<OpenapiProtocolRequestInfo> list);

    int batchInsert(@Param("list") List<OpenapiProtocolRequestInfo> list);

    /**
     * Returns void, so callers get no count of the rows removed.
     */
    void deleteByProtocolIds(@Param("ids") List<Long> ids);

    List<OpenapiProtocolRequestInfo> selectAll();

    /**
     * The ids are protocol ids, not request-info primary keys.
     */
    List<OpenapiProtocolRequestInfo> selectByProtocolIds(@Param("ids") List<Long> ids);
}
