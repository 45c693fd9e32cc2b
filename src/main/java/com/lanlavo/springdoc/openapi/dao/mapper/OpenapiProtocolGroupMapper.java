/*
 * MyBatis mapper for protocol group rows. It offers primary-key CRUD, batch insert, update and
 * upsert, and lookups of all groups or by name. Int results are affected-row counts.
 */
package com.lanlavo.springdoc.openapi.dao.mapper;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolGroup;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OpenapiProtocolGroupMapper {

    int deleteByPrimaryKey(Long id);

    int insert(OpenapiProtocolGroup row);

    int insertOrUpdate(OpenapiProtocolGroup row);

    int insertOrUpdateSelective(OpenapiProtocolGroup row);

    int insertSelective(OpenapiProtocolGroup row);

    OpenapiProtocolGroup selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(OpenapiProtocolGroup row);

    int updateByPrimaryKey(OpenapiProtocolGroup row);

    /**
     * A single unannotated List argument is exposed to the statement as "list".
     */
    int updateBatch(List<OpenapiProtocolGroup> list);

    int updateBatchSelective(List<OpenapiProtocolGroup> list);

    int batchInsert(@Param("list") List<OpenapiProtocolGroup> list);

    int batchInsertOrUpdate(@Param("list") List<OpenapiProtocolGroup> list);

    List<OpenapiProtocolGroup> selectAll();

    /**
     * Returns a list, so callers must handle no match or several groups sharing a name.
     */
    List<OpenapiProtocolGroup> selectByName(@Param("name") String name);

}
