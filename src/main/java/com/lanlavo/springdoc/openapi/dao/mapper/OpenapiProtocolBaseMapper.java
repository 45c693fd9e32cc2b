/*
 * MyBatis mapper for protocol base rows, whose statements are bound by method name. It offers
 * single-row CRUD by primary key, batch insert and update, and lookups by URL and method, by id
 * list or by one or more group ids. Int results are affected-row counts.
 */
package com.lanlavo.springdoc.openapi.dao.mapper;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolBase;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OpenapiProtocolBaseMapper {

    int deleteByPrimaryKey(Long id);

    int insert(OpenapiProtocolBase row);

    int insertOrUpdate(OpenapiProtocolBase row);

    int insertOrUpdateSelective(OpenapiProtocolBase row);

    int insertSelective(OpenapiProtocolBase row);

    OpenapiProtocolBase selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(OpenapiProtocolBase row);

    int updateByPrimaryKey(OpenapiProtocolBase row);

    int updateBatch(List<OpenapiProtocolBase> list);

    int updateBatchSelective(List<OpenapiProtocolBase> list);

    int batchInsert(@Param("list") List<OpenapiProtocolBase> list);

    int batchInsertOrUpdate(@Param("list") List<OpenapiProtocolBase> list);

    List<OpenapiProtocolBase> selectAll();

    /**
     * Returns a list, so a URL and method pair may match zero or several rows.
     */
    List<OpenapiProtocolBase> selectByUrlAndMethod(@Param("url") String url, @Param("method") String method);

    List<OpenapiProtocolBase> selectByIds(@Param("ids") List<Long> ids);

    List<OpenapiProtocolBase> selectByGroupId(@Param("groupId") Long groupId);

    /**
     * The parameter is named "ids" like selectByIds, but the ids here are group ids.
     */
    List<OpenapiProtocolBase> selectByGroupIds(@Param("ids") List<Long> ids);
}
