/*
 * Turns the springdoc OpenAPI document of each registered group into flat protocol records: one
 * base-info record per path and HTTP method, plus request and response parameter rows.
 * getProtocolGroupList and generateLocale both fetch groups from multipleOpenApiResource, fill the
 * group entity with parseGroupInfo, then walk the paths through parseProtocolInfo and
 * parseProtocolBaseInfo. Nested body schemas are flattened recursively into rows linked by index
 * and parentIndex, numbered from one AtomicInteger per body, while a map of $ref pairs cuts
 * cycles. A nested example map is filled alongside the rows and serialized into the top rows whose
 * examples are still type placeholders.
 */
package com.lanlavo.springdoc.openapi.service.springdoc;

import com.alibaba.fastjson2.JSON;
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
import com.lanlavo.springdoc.openapi.util.ProtocolUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;
import io.swagger.v3.oas.models.servers.Server;

import java.net.URI;
import java.net.URISyntaxException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springdoc.core.GroupedOpenApi;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Keeps no state of its own besides the injected resource; every public call builds new lists and
 * maps, so results of one call are never shared with another.
 */
@Service
public class OpenApiService {

    /**
     * Supplies both the list of registered groups and, per group name, the resource that renders
     * that group's OpenAPI document.
     */
    @Resource
    private MultipleOpenApiResource multipleOpenApiResource;

    /**
     * Returns one ProtocolGroupDTO per group with a non-null id, in the order the resource lists
     * the groups; an empty or null group list gives an empty list rather than null.
     */
    public List<ProtocolGroupDTO> getProtocolGroupList(HttpServletRequest request, String apiDocsUrl) {
        List<GroupedOpenApi> groups = multipleOpenApiResource.getGroups();
        if (CollectionUtils.isEmpty(groups)) {
            return Lists.newArrayList();
        }
        List<ProtocolGroupDTO> protocolGroups = Lists.newArrayList();
        for (GroupedOpenApi group : groups) {
            // Groups without an id produce no entry, so the result can be shorter than the group
            // list.
            if (group.getId() == null) {
                continue;
            }
            ProtocolGroupDTO groupDTO = new ProtocolGroupDTO();
            // parseGroupInfo has to run first, because parseProtocolInfo reads groupDTO.getGroup()
            // to stamp each protocol with its group id.
            parseGroupInfo(groupDTO, group);

            // The resource is looked up by group name, not by id.
            OpenApiResource openApiResource = multipleOpenApiResource.getOpenApiResourceOrThrow(group.getGroup());
            // The document is rendered for this request and docs URL, so server URLs read later in
            // parseBaseInfo come from this render.
            OpenAPI openApi = openApiResource.getOpenApi(request, apiDocsUrl);
            parseProtocolInfo(groupDTO, openApi);
            protocolGroups.add(groupDTO);
        }
        return protocolGroups;
    }

    /**
     * A null document, null paths or empty paths give an empty (never null) baseInfos list, which
     * lets generateLocale loop over it without a check. Otherwise each path yields one entry per
     * defined operation, in the fixed order GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS, TRACE,
     * and the per-path lists are flattened; a path with POST and GET gives two entries, GET first.
     */
    private void parseProtocolInfo(ProtocolGroupDTO groupDTO, OpenAPI openApi) {
        if (openApi == null || openApi.getPaths() == null || CollectionUtils.isEmpty(openApi.getPaths())) {
            groupDTO.setBaseInfos(Lists.newArrayList());
            return;
        }
        Paths paths = openApi.getPaths();
        // Paths is iterated in its key order, so the output order follows the order of paths in
        // the document.
        groupDTO.setBaseInfos(paths.keySet().stream().map(path -> {
            List<ProtocolBaseInfoDTO> protocolBaseInfos = Lists.newArrayList();
            PathItem pathItem = paths.get(path);
            if (pathItem.getGet() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.GET, pathItem.getGet(), openApi));
            }
            if (pathItem.getPost() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.POST, pathItem.getPost(), openApi));
            }
            if (pathItem.getPut() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.PUT, pathItem.getPut(), openApi));
            }
            if (pathItem.getDelete() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.DELETE, pathItem.getDelete(), openApi));
            }
            if (pathItem.getPatch() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.PATCH, pathItem.getPatch(), openApi));
            }
            if (pathItem.getHead() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.HEAD, pathItem.getHead(), openApi));
            }
            if (pathItem.getOptions() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.OPTIONS, pathItem.getOptions(), openApi));
            }
            if (pathItem.getTrace() != null) {
                protocolBaseInfos.add(parseProtocolBaseInfo(groupDTO.getGroup(), path, PathItem.HttpMethod.TRACE, pathItem.getTrace(), openApi));
            }
            return protocolBaseInfos;
        }).flatMap(Collection::stream).collect(Collectors.toList()));
    }

    /**
     * Builds one protocol record: base info first, because its uniqueKey and url are copied into
     * every request and response row. Parameter rows are added before body rows, so a request list
     * always starts with header, path and query rows. Component schemas are passed down so $ref
     * names can be resolved while flattening bodies.
     */
    private ProtocolBaseInfoDTO parseProtocolBaseInfo(OpenapiProtocolGroup group, String path, PathItem.HttpMethod httpMethod, Operation operation, OpenAPI openApi) {
        Map<String, Schema> schemas = openApi.getComponents().getSchemas();
        ProtocolBaseInfoDTO protocolBaseInfoDTO = new ProtocolBaseInfoDTO();
        // 解析基础信息
        OpenapiProtocolBaseDTO baseDTO = parseBaseInfo(group, path, httpMethod, operation, openApi);
        protocolBaseInfoDTO.setBaseInfo(baseDTO);
        // 解析请求header/path/query
        List<OpenapiProtocolRequestDTO> requestList = Lists.newArrayList();
        // Parameter rows carry index 0 and a null parentIndex, so they never match the body
        // post-pass in parseRequestBody, which filters on the BODY position.
        parseRequestAndHeader(requestList, operation, baseDTO, schemas);
        // 解析请求体 body
        parseRequestBody(requestList, operation, baseDTO, schemas);
        // 解析响应信息
        List<OpenapiProtocolResponseDTO> responseList = Lists.newArrayList();
        parseResponseBody(responseList, operation, baseDTO, schemas);
        protocolBaseInfoDTO.setRequests(requestList);
        protocolBaseInfoDTO.setResponses(responseList);
        return protocolBaseInfoDTO;
    }

    /**
     * 解析请求body
     * <p>
     * 需要处理的例子: <br/>
     * -> SingleDO 普通单个的DO处理 <br/>
     * -> listPersonDO 参数直接为List<PERSONDO>的处理 <br/>
     * -> SingleDTO 普通单个的DTO处理 <br/>
     * -> listPersonDTO 参数直接为List<PERSONDTO.class>的处理 <br/>
     * <p>
     * 递归求解，重复依赖会打断，不会死循环
     * 控制递归深度 进行parentObject 依赖问题中断
     */
    private void parseRequestBody(List<OpenapiProtocolRequestDTO> requestList, Operation operation, OpenapiProtocolBaseDTO baseInfoDTO, Map<String, Schema> schemas) {
        // Only an application/json body is flattened; any other media type, a missing body or a
        // missing schema adds no rows.
        if (operation.getRequestBody() == null) {
            return;
        }
        RequestBody requestBody = operation.getRequestBody();
        //application/json 例子
        Content content = requestBody.getContent();
        if (content == null) {
            // 如果没有内容则不解析， 比如GET请求没有body
            return;
        }
        MediaType mediaType = content.get("application/json");
        if (mediaType == null) {
            return;
        }
        Schema schema = mediaType.getSchema();
        if (schema == null) {
            return;
        }
        //index =0 第一条记录计原始请求
        AtomicInteger index = new AtomicInteger(0);
        // isArray marks a body that is itself a list; it shifts the object row from index 0 to
        // index 1 and makes the final example a one-element JSON list.
        Boolean isArray = false;
        // 例子listPersonDO 参数直接为List<PERSONDO>的处理
        if ("array".equals(schema.getType())) {
            isArray = true;
            //默认第一条记录为原始请求
            OpenapiProtocolRequestDTO arrayRequest = buildProtocolRequestFromSchema(baseInfoDTO, null, schema, ParamPositionEnum.BODY, 0, 0, "array");
            if (StringUtils.isEmpty(arrayRequest.getRemark())) {
                arrayRequest.setRemark(requestBody.getDescription());
            }
            //例子取topLevel List, 用于解析example
            if (mediaType.getExample() != null) {
                // The media type example, when present, is the example of the list row itself.
                arrayRequest.setExample(mediaType.getExample().toString());
            }
            requestList.add(arrayRequest);
            // From here on the schema is the element type of the list.
            schema = schema.getItems();
        }
        // A non-list body must be a $ref; an inline object or primitive body adds no rows.
        if (!isArray && schema.get$ref() == null) {
            return;
        }
        // 无实体对象的参数例子，不需要解析嵌套schema
        if (schema.get$ref() == null) {
            // A list of primitives ends here with one element row, e.g. List<String> gives row 0
            // (List) and row 1 (String, parent 0).
            requestList.add(buildProtocolRequestFromSchema(baseInfoDTO, null, schema, ParamPositionEnum.BODY, 0, index.incrementAndGet(), ""));
            return;
        }
        // A $ref that does not resolve in the component schemas leaves only the list row, if any.
        Schema schemaInfo = schemas.get(ProtocolUtils.parseSchemaName(schema.get$ref()));
        if (schemaInfo == null) {
            return;
        }
        //必填参数
        List<String> required = schemaInfo.getRequired();
        //默认第一条记录为原始请求
        OpenapiProtocolRequestDTO parentRequest = buildProtocolRequestFromSchema(baseInfoDTO, null, schemaInfo, ParamPositionEnum.BODY, 0, isArray ? index.incrementAndGet() : 0, "object");
        requestList.add(parentRequest);
        Map<String, Object> exampleMap = Maps.newHashMap();
        Integer level = 0;
        //记录请求跟兄弟节点引用关系 Map<secondLevelRef,firstLevelRef> 用于解决兄弟节点数据解析重复问题
        Map<String, String> schemaMap = buildSchemaDependencyMap(schemaInfo, schemas, schema.get$ref());
        // Children hang under the object row: parent 0 for a plain body, 1 for a list body.
        // Example: a plain Person body with name (string) and age (integer) gives Person 0, name 1
        // parent 0, age 2 parent 0.
        buildRequestBodyToLevel(requestList, baseInfoDTO, required, schemaInfo, schemas, isArray ? index.get() : 0, index, schemaMap, schema.get$ref(), level, exampleMap);
        final Boolean isFinalIsArray = isArray;
        // Only BODY rows with index 0 are touched: the root row, or the list row for a list body.
        requestList.stream()
                .filter(request -> ParamPositionEnum.BODY.getCode().equals(request.getParamPosition()) && request.getIndex() == 0)
                .forEach(request -> {
                    // A root example still equal to a type placeholder is replaced by the
                    // collected example map, e.g. the Person body becomes a JSON object with keys
                    // name and age, or a one-element JSON list of it for a list body. An example
                    // taken from the media type is kept unless it equals one of these words.
                    if ("Set".equals(request.getExample()) || "List".equals(request.getExample()) || "Array".equals(request.getExample()) || "Object".equals(request.getExample())) {
                        request.setExample(JSON.toJSONString(Boolean.TRUE.equals(isFinalIsArray) ? Lists.newArrayList(exampleMap) : exampleMap));
                    }
                });
    }

    /**
     * 兄弟节点依赖记录关系
     */
    private Map<String, String> buildSchemaDependencyMap(Schema schemaInfo, Map<String, Schema> schemas, String parentRef) {
        Map<String, Schema> properties = schemaInfo.getProperties();
        if (CollectionUtils.isEmpty(properties)) {
            return Maps.newHashMap();
        }
        Map<String, String> dependencyMap = Maps.newHashMap();

        for (Map.Entry<String, Schema> entry : properties.entrySet()) {
            Schema currentSchema = entry.getValue();
            if ("array".equals(currentSchema.getType())) {
                currentSchema = currentSchema.getItems();
            }
            if (StringUtils.isNotEmpty(currentSchema.getType())) {
                continue;
            }

            if (StringUtils.isEmpty(currentSchema.get$ref())) {
                continue;
            }

            Schema nextSchema = schemas.get(ProtocolUtils.parseSchemaName(currentSchema.get$ref()));
            if (nextSchema == null) {
                continue;
            }
            dependencyMap.put(currentSchema.get$ref(), parentRef);
        }
        return dependencyMap;
    }

    /**
     * Adds one row per property of schemaInfo and recurses into referenced objects, writing
     * examples into exampleMap at the same time. parentIndex is the index of the row this object
     * hangs under; index is shared across the whole body so every row gets a distinct index,
     * numbered depth-first.
     */
    private void buildRequestBodyToLevel(List<OpenapiProtocolRequestDTO> requestList, OpenapiProtocolBaseDTO baseInfoDTO, List<String> required, Schema schemaInfo, Map<String, Schema> schemas,
                                         Integer parentIndex, AtomicInteger index, Map<String, String> schemaMap, String parentRef, Integer level, Map<String, Object> exampleMap) {
        Map<String, Schema> properties = schemaInfo.getProperties();
        if (CollectionUtils.isEmpty(properties)) {
            return;
        }
        // Beyond level 1, the whole object is dropped, adding no rows, when any property points
        // back to parentRef itself or to a $ref that schemaMap records with parentRef as its
        // parent; this is what ends cyclic references. Levels 0 and 1 are never cut here.
        for (Map.Entry<String, Schema> entry : properties.entrySet()) {
            Schema schema = entry.getValue();
            //打破递归层级限制
            if (level > 1 && StringUtils.isEmpty(schema.getType())
                    && StringUtils.isNotEmpty(schema.get$ref())
                    && parentRef.equals(schemaMap.get(schema.get$ref()))) {
                return;
            }
            if (level > 1 && parentRef.equals(schema.get$ref())) {
                return;
            }
        }

        for (Map.Entry<String, Schema> entry : properties.entrySet()) {
            Schema currentSchema = entry.getValue();
            Boolean isArray = false;
            String arrayParamName = null;
            String arrayExample = null;
            // A list property gets its own row (type Set when items are unique, otherwise List),
            // and the element is handled below as a child of that row.
            if ("array".equals(currentSchema.getType())) {
                isArray = true;
                OpenapiProtocolRequestDTO arrayRequest = buildProtocolRequestFromSchema(baseInfoDTO, null, currentSchema, ParamPositionEnum.BODY, parentIndex, index.incrementAndGet(), Boolean.TRUE.equals(currentSchema.getUniqueItems()) ? "Set" : "List");
                requestList.add(arrayRequest);
                arrayParamName = arrayRequest.getParamName();
                arrayExample = arrayRequest.getExample();
                // For an element type that is a $ref, the example slot is a list holding one empty
                // map, which the recursion below fills; otherwise it holds the list row's own
                // example until fillExampleMap overwrites it.
                exampleMap.put(arrayRequest.getParamName(), StringUtils.isNotEmpty(currentSchema.getItems().get$ref()) ? Lists.newArrayList(Maps.newHashMap()) : arrayRequest.getExample());
                currentSchema = currentSchema.getItems();
            }
            if (StringUtils.isNotEmpty(currentSchema.getType())) {
                // Java evaluates arguments left to right, so for a list the parent index is read
                // before the increment: a list row 3 gets its element row 4 with parent 3.
                OpenapiProtocolRequestDTO request = buildProtocolRequestFromSchema(baseInfoDTO, required, currentSchema, ParamPositionEnum.BODY, isArray ? index.get() : parentIndex, index.incrementAndGet(), "");
                // An explicit array example wins over the element's own example. Without one the
                // array row holds the placeholder "Array", and the element's example is used.
                fillExampleMap(exampleMap, isArray, arrayParamName, request.getParamName(), request.getParamType(), StringUtils.isNotEmpty(arrayExample) && !"Array".equals(arrayExample) ? arrayExample : request.getExample(), request.getUniqueKey());
                // Example: a tags List<String> without an example stores
                // ["StringExample","StringExample1","StringExample2"] under the list row's name; a
                // List<Integer> stores [1,2,3].
                requestList.add(request);
                continue;
            }
            // Properties with neither a type nor a $ref, and $refs that do not resolve, add no row
            // at all.
            if (StringUtils.isEmpty(currentSchema.get$ref())) {
                continue;
            }
            Schema nextSchema = schemas.get(ProtocolUtils.parseSchemaName(currentSchema.get$ref()));
            if (nextSchema == null) {
                continue;
            }

            // A referenced property is listed as an object row even when it refers back to its own
            // parent; only the descent below is skipped.
            OpenapiProtocolRequestDTO parentRequest = buildProtocolRequestFromSchema(baseInfoDTO, required, currentSchema, ParamPositionEnum.BODY, isArray ? index.get() : parentIndex, index.incrementAndGet(), "object");
            requestList.add(parentRequest);
            Map<String, Object> nextExampleMap = Maps.newHashMap();
            if (isArray) {
                // For a list of objects the child map is the single map placed in the list above,
                // so nested fields end up inside that list in the example.
                List<Map<String, Object>> list = (List<Map<String, Object>>) exampleMap.get(arrayParamName);
                nextExampleMap = list.get(0);
            } else {
                // A plain nested object is linked into the parent example only when its schema
                // carries a name; otherwise its fields are collected into a map that is never
                // attached.
                if (StringUtils.isNotEmpty(currentSchema.getName())) {
                    exampleMap.put(parentRequest.getParamName(), nextExampleMap);
                }
            }
            //打破递归层级限制
            if (parentRef.equals(currentSchema.get$ref())) {
                continue;
            }
            // putIfAbsent keeps the first parent recorded for a $ref, which the cycle check above
            // compares against on deeper levels.
            schemaMap.putIfAbsent(currentSchema.get$ref(), parentRef);
            List<String> nextRequired = nextSchema.getRequired();
            // Required names come from the referenced schema, and the new object row's index
            // becomes the children's parentIndex.
            buildRequestBodyToLevel(requestList, baseInfoDTO, nextRequired, nextSchema, schemas, index.get(), index, schemaMap, currentSchema.get$ref(), level + 1, nextExampleMap);
        }
    }

    /**
     * For list elements the value under arrayParamName is built from one element example: a JSON
     * array text is parsed as is, a string type gives the example plus two suffixed copies with
     * quotes removed, and other types are parsed as integers and counted up. Example: "5" for
     * Integer gives [5,6,7]; "true" for Boolean fails parsing and gives ["true","true1","true2"].
     * Other failures, such as a null example on the string branch, are rethrown as
     * OpenApiException naming the protocol, list and example. Single values go through
     * ProtocolUtils.parseExample under paramName.
     */
    private void fillExampleMap(Map<String, Object> exampleMap, Boolean isArray, String arrayParamName, String paramName, String paramType, String example, String uniqueKey) {
        if (Boolean.TRUE.equals(isArray)) {
            try {
                if (StringUtils.isNotEmpty(example) && example.startsWith("[") && example.endsWith("]")) {
                    exampleMap.put(arrayParamName, JSON.parseArray(example));
                } else if ("string".equalsIgnoreCase(paramType)) {
                    String unescapedStr = example.replace("\"", "");
                    exampleMap.put(arrayParamName, Lists.newArrayList(unescapedStr, unescapedStr + "1", unescapedStr + "2"));
                } else {
                    exampleMap.put(arrayParamName, Lists.newArrayList(Integer.parseInt(example), Integer.parseInt(example) + 1, Integer.parseInt(example) + 2));
                }
            } catch (NumberFormatException e) {
                exampleMap.put(arrayParamName, Lists.newArrayList(example, example + "1", example + "2"));
            } catch (Exception e) {
                throw new OpenApiException(SpringdocReturnCode.Failed, String.format("fillExampleMap protocol url [%s] paramName[%s]  example = [%s]  is [%s]", uniqueKey, arrayParamName, example, e.getMessage()));
            }
        } else {
            exampleMap.put(paramName, ProtocolUtils.parseExample(example, paramType));
        }
    }

    /**
     * 解析响应body
     * <p>
     * 需要处理的例子: <br/>-> SingleDO 普通单个的DO处理 <br/>
     * -> listPersonDO 参数直接为List<PERSONDO>的处理 <br/>
     * -> SingleDTO 普通单个的DTO处理 <br/>
     * -> listPersonDTO 参数直接为List<PERSONDTO.class>的处理 <br/>
     * <p>
     * 递归求解，重复依赖会打断，不会死循环
     * 控制递归深度 进行parentObject 依赖问题中断
     */
    private void parseResponseBody(List<OpenapiProtocolResponseDTO> responseList, Operation operation, OpenapiProtocolBaseDTO baseInfoDTO, Map<String, Schema> schemas) {
        if (operation.getResponses() == null) {
            return;
        }
        ApiResponses responses = operation.getResponses();
        for (Map.Entry<String, ApiResponse> entry : responses.entrySet()) {
            ApiResponse apiResponse = entry.getValue();
            if (apiResponse == null) {
                continue;
            }
            //application/json 例子
            Content content = apiResponse.getContent();
            if (content == null) {
                continue;
            }
            MediaType mediaType = content.get("application/json");
            if (mediaType == null) {
                mediaType = content.get("*/*");
            }
            if (mediaType == null) {
                continue;
            }
            Schema schema = mediaType.getSchema();
            if (schema == null) {
                continue;
            }
            //index =0 第一条记录计原始请求
            AtomicInteger index = new AtomicInteger(0);
            Boolean isArray = false;
            // 例子listPersonDO 参数直接为List<PERSONDO>的处理
            if ("array".equals(schema.getType())) {
                isArray = true;
                //默认第一条记录为原始对象
                OpenapiProtocolResponseDTO arrayResponse = buildProtocolResponseFromSchema(baseInfoDTO, schema, entry.getKey(), 0, 0, "array");
                if (StringUtils.isEmpty(arrayResponse.getRemark())) {
                    arrayResponse.setRemark(apiResponse.getDescription());
                }
                responseList.add(arrayResponse);
                schema = schema.getItems();
            }
            if (!isArray && schema.get$ref() == null) {
                continue;
            }
            // 无实体对象的参数例子，不需要解析嵌套schema
            if (schema.get$ref() == null) {
                responseList.add(buildProtocolResponseFromSchema(baseInfoDTO, schema, entry.getKey(), 0, index.incrementAndGet(), ""));
                continue;
            }

            Schema schemaInfo = schemas.get(ProtocolUtils.parseSchemaName(schema.get$ref()));
            if (schemaInfo == null) {
                continue;
            }

            //默认第一条记录为原始请求
            OpenapiProtocolResponseDTO parentRequest = buildProtocolResponseFromSchema(baseInfoDTO, schemaInfo, entry.getKey(), 0, isArray ? index.incrementAndGet() : 0, "object");
            responseList.add(parentRequest);
            Map<String, Object> exampleMap = Maps.newHashMap();
            Integer level = 0;
            //记录请求跟兄弟节点引用关系 Map<secondLevelRef,firstLevelRef> 用于解决兄弟节点数据解析重复问题
            Map<String, String> schemaMap = buildSchemaDependencyMap(schemaInfo, schemas, schema.get$ref());
            buildResponseBodyToLevel(responseList, baseInfoDTO, schemaInfo, schemas, isArray ? index.get() : 0, index, schemaMap, schema.get$ref(), level, entry.getKey(), exampleMap);
            final Boolean isFinalIsArray = isArray;
            // The filter runs over every row collected so far, including rows of earlier response
            // codes, using the current code's example map.
            responseList.stream()
                    .filter(response -> response.getIndex() == 0 || response.getIndex() == 3)
                    .forEach(response -> {
                        // A data property whose row gets index 3 and has no example receives the
                        // JSON of its collected map; e.g. a wrapper with code, message and data,
                        // in that order and each one row, puts data at index 3, and a $ref data
                        // field has an empty example because it has no type.
                        if (response.getIndex() == 3 && "data".equals(response.getParamName()) && StringUtils.isEmpty(response.getExample())) {
                            response.setExample(JSON.toJSONString(exampleMap.get("data")));
                        }
                        // Root or list rows still holding a type placeholder get the whole example
                        // map, wrapped in a list for a list response.
                        if ("Set".equals(response.getExample()) || "List".equals(response.getExample()) || "Array".equals(response.getExample()) || "Object".equals(response.getExample())) {
                            response.setExample(JSON.toJSONString(Boolean.TRUE.equals(isFinalIsArray) ? Lists.newArrayList(exampleMap) : exampleMap));
                        }
                    });
        }
    }

    /**
     * Mirrors buildRequestBodyToLevel without required flags; every row also carries responseCode,
     * and the cycle checks, list handling, index order and example filling are the same.
     */
    private void buildResponseBodyToLevel(List<OpenapiProtocolResponseDTO> responseList, OpenapiProtocolBaseDTO baseInfoDTO, Schema schemaInfo, Map<String, Schema> schemas,
                                          Integer parentIndex, AtomicInteger index, Map<String, String> schemaMap, String parentRef, Integer level, String responseCode,
                                          Map<String, Object> exampleMap) {
        Map<String, Schema> properties = schemaInfo.getProperties();
        if (CollectionUtils.isEmpty(properties)) {
            return;
        }
        for (Map.Entry<String, Schema> entry : properties.entrySet()) {
            Schema schema = entry.getValue();
            //打破递归层级限制
            if (level > 1 && StringUtils.isEmpty(schema.getType())
                    && StringUtils.isNotEmpty(schema.get$ref())
                    && parentRef.equals(schemaMap.get(schema.get$ref()))) {
                return;
            }
            if (level > 1 && parentRef.equals(schema.get$ref())) {
                return;
            }
        }
        for (Map.Entry<String, Schema> entry : properties.entrySet()) {
            Schema currentSchema = entry.getValue();
            Boolean isArray = false;
            String arrayParamName = null;
            String arrayExample = null;
            if ("array".equals(currentSchema.getType())) {
                isArray = true;
                OpenapiProtocolResponseDTO arrayResponse = buildProtocolResponseFromSchema(baseInfoDTO, currentSchema, responseCode, parentIndex, index.incrementAndGet(), Boolean.TRUE.equals(currentSchema.getUniqueItems()) ? "Set" : "List");
                responseList.add(arrayResponse);
                arrayParamName = arrayResponse.getParamName();
                arrayExample = arrayResponse.getExample();
                exampleMap.put(arrayResponse.getParamName(), StringUtils.isNotEmpty(currentSchema.getItems().get$ref()) ? Lists.newArrayList(Maps.newHashMap()) : arrayResponse.getExample());
                currentSchema = currentSchema.getItems();
            }
            if (StringUtils.isNotEmpty(currentSchema.getType())) {
                OpenapiProtocolResponseDTO response = buildProtocolResponseFromSchema(baseInfoDTO, currentSchema, responseCode, isArray ? index.get() : parentIndex, index.incrementAndGet(), "");
                fillExampleMap(exampleMap, isArray, arrayParamName, response.getParamName(), response.getParamType(), StringUtils.isNotEmpty(arrayExample) && !"Array".equals(arrayExample) ? arrayExample : response.getExample(), response.getUniqueKey());
                responseList.add(response);
                continue;
            }

            if (StringUtils.isEmpty(currentSchema.get$ref())) {
                continue;
            }
            Schema nextSchema = schemas.get(ProtocolUtils.parseSchemaName(currentSchema.get$ref()));
            if (nextSchema == null) {
                continue;
            }
            OpenapiProtocolResponseDTO parentResponse = buildProtocolResponseFromSchema(baseInfoDTO, currentSchema, responseCode, isArray ? index.get() : parentIndex, index.incrementAndGet(), "object");
            responseList.add(parentResponse);
            Map<String, Object> nextExampleMap = Maps.newHashMap();
            if (isArray) {
                List<Map<String, Object>> list = (List<Map<String, Object>>) exampleMap.get(arrayParamName);
                nextExampleMap = list.get(0);
            } else {
                if (StringUtils.isNotEmpty(currentSchema.getName())) {
                    exampleMap.put(parentResponse.getParamName(), nextExampleMap);
                }
            }

            //打破递归层级限制
            if (parentRef.equals(currentSchema.get$ref())) {
                continue;
            }
            schemaMap.putIfAbsent(currentSchema.get$ref(), parentRef);
            buildResponseBodyToLevel(responseList, baseInfoDTO, nextSchema, schemas, index.get(), index, schemaMap, currentSchema.get$ref(), level + 1, responseCode, nextExampleMap);
        }
    }

    /**
     * Maps each parameter by its location: header and path give one row each, query may give
     * several, and cookie parameters are dropped. The location text is upper-cased and passed to
     * ParameterIn.valueOf, which throws IllegalArgumentException for a value outside that enum.
     */
    private void parseRequestAndHeader(List<OpenapiProtocolRequestDTO> requestList, Operation operation, OpenapiProtocolBaseDTO baseInfoDTO, Map<String, Schema> schemas) {
        if (CollectionUtils.isEmpty(operation.getParameters())) {
            return;
        }
        requestList.addAll(operation.getParameters().stream().map(parameter -> {
            List<OpenapiProtocolRequestDTO> requestEntityList = Lists.newArrayList();
            ParameterIn parameterIn = ParameterIn.valueOf(parameter.getIn().toUpperCase());
            switch (parameterIn) {
                case HEADER:
                    requestEntityList.add(buildProtocolRequest(baseInfoDTO, parameter, ParamPositionEnum.HEADER, 0, null));
                    break;
                case QUERY:
                    requestEntityList.addAll(parseQueryParameter(parameter, baseInfoDTO, schemas));
                    break;
                case PATH:
                    requestEntityList.add(buildProtocolRequest(baseInfoDTO, parameter, ParamPositionEnum.URL_PATH, 0, null));
                    break;
                default:
                    break;
            }
            return requestEntityList;
        }).flatMap(Collection::stream).collect(Collectors.toList()));
    }

    /**
     * A query parameter whose schema is a $ref (an object bound from query) is expanded into one
     * URL_PARAM row per typed top-level property; untyped (nested) properties are left out and an
     * unresolved $ref gives an empty list. Any other query parameter gives one row.
     */
    private List<OpenapiProtocolRequestDTO> parseQueryParameter(Parameter parameter, OpenapiProtocolBaseDTO baseInfoDTO, Map<String, Schema> schemas) {
        List<OpenapiProtocolRequestDTO> requestEntityList = Lists.newArrayList();
        if (parameter.getSchema() != null && StringUtils.isNotEmpty(parameter.getSchema().get$ref())) {
            Schema schema = schemas.get(ProtocolUtils.parseSchemaName(parameter.getSchema().get$ref()));
            if (schema == null) {
                return requestEntityList;
            }
            // model参数存在嵌套对象暂时无法解析，取最外层参数，后续优化空间
            List<String> required = schema.getRequired();
            Map<String, Schema> properties = schema.getProperties();
            // Expanded rows get index 0 and a null parentIndex; required comes from the referenced
            // schema's required list.
            return properties.values().stream().filter(t -> StringUtils.isNotEmpty(t.getType())).map(t -> buildProtocolRequestFromSchema(baseInfoDTO, required, t, ParamPositionEnum.URL_PARAM, null, 0, "")).collect(Collectors.toList());
        }
        requestEntityList.add(buildProtocolRequest(baseInfoDTO, parameter, ParamPositionEnum.URL_PARAM, 0, null));
        return requestEntityList;
    }

    /**
     * The example comes from the parameter and falls back to its schema's example; required is
     * false unless the parameter says true. A blank name falls back to the upper-cased type, e.g.
     * STRING.
     */
    private OpenapiProtocolRequestDTO buildProtocolRequest(OpenapiProtocolBaseDTO baseInfoDTO, Parameter parameter, ParamPositionEnum paramPositionEnum, Integer index, Integer parentIndex) {
        OpenapiProtocolRequestDTO requestEntity = new OpenapiProtocolRequestDTO();
        requestEntity.setUniqueKey(baseInfoDTO.getUniqueKey());
        requestEntity.setParamName(parameter.getName());
        requestEntity.setIndex(index);
        requestEntity.setParentIndex(parentIndex);
        requestEntity.setParamPosition(paramPositionEnum.getCode());
        if (parameter.getExample() != null) {
            requestEntity.setExample(String.valueOf(parameter.getExample()));
        }
        if (parameter.getSchema() != null) {
            requestEntity.setParamType(buildParamType(parameter.getSchema().getType(), parameter.getSchema().getFormat(), parameter.getRequired()));
            if (StringUtils.isEmpty(requestEntity.getExample()) && parameter.getSchema().getExample() != null) {
                requestEntity.setExample(String.valueOf(parameter.getSchema().getExample()));
            }
        }
        requestEntity.setRequired(Boolean.TRUE.equals(parameter.getRequired()));
        requestEntity.setRemark(parameter.getDescription());
        if (StringUtils.isBlank(requestEntity.getParamName())) {
            requestEntity.setParamName(requestEntity.getParamType().toUpperCase());
        }
        return requestEntity;
    }

    /**
     * paramType is used only when the schema has no type, which is how untyped $ref rows become
     * "object" or "array". A BODY row with index 0 is always required; any other row is required
     * only if its name is in the required list, so a null list marks it optional.
     */
    private OpenapiProtocolRequestDTO buildProtocolRequestFromSchema(OpenapiProtocolBaseDTO baseInfoDTO, List<String> required, Schema schema, ParamPositionEnum paramPositionEnum, Integer parentIndex, Integer index, String paramType) {
        OpenapiProtocolRequestDTO requestEntity = new OpenapiProtocolRequestDTO();
        requestEntity.setUniqueKey(baseInfoDTO.getUniqueKey());
        requestEntity.setParamName(schema.getName());
        requestEntity.setIndex(index);
        requestEntity.setParentIndex(parentIndex);
        requestEntity.setParamPosition(paramPositionEnum.getCode());
        if (StringUtils.isNotEmpty(schema.getType())) {
            requestEntity.setParamType(buildParamType(schema.getType(), schema.getFormat(), schema.getUniqueItems()));
        } else {
            requestEntity.setParamType(paramType);
        }

        if (ParamPositionEnum.BODY.equals(paramPositionEnum) && index == 0) {
            requestEntity.setRequired(true);
        } else {
            requestEntity.setRequired(!CollectionUtils.isEmpty(required) && required.contains(schema.getName()));
        }

        // A blank name falls back to the upper-cased type, e.g. an unnamed object row is named
        // OBJECT and an unnamed list row LIST.
        if (StringUtils.isBlank(requestEntity.getParamName())) {
            requestEntity.setParamName(requestEntity.getParamType().toUpperCase());
        }
        requestEntity.setRemark(StringUtils.isNotEmpty(schema.getDescription()) ? schema.getDescription() : requestEntity.getParamType());
        requestEntity.setExample(buildExample(schema));
        // A parameter named optional gets the protocol URL as its example instead of the schema
        // example.
        if ("optional".equals(requestEntity.getParamName())) {
            requestEntity.setExample(baseInfoDTO.getUrl());
        }

        return requestEntity;
    }

    /**
     * Without a schema example the default comes from the type; a string example is returned raw,
     * without quotes, while other examples are serialized with fastjson2, e.g. the number 5
     * becomes "5". If serialization throws, String.valueOf is used.
     */
    private String buildExample(Schema schema) {
        if (schema.getExample() == null) {
            return buildExampleByType(schema.getType(), schema.getFormat());
        }
        try {
            if ("string".equals(schema.getType())) {
                return schema.getExample().toString();
            }
            return JSON.toJSONString(schema.getExample());
        } catch (Exception e) {
            return String.valueOf(schema.getExample());
        }
    }

    /**
     * A blank type gives an empty example. A date-time string gives the current local time in ISO
     * format, so that example changes on every call; any other string format returns the format
     * name itself, e.g. "email". Numbers give "1", booleans "true", and array and object give the
     * placeholders that the post-passes replace with collected example maps.
     */
    private String buildExampleByType(String type, String format) {
        if (StringUtils.isBlank(type)) {
            return "";
        }
        switch (type) {
            case "string":
                if ("date-time".equals(format)) {
                    return LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
                }
                return StringUtils.isNotEmpty(format) ? format : "StringExample";
            case "integer":
            case "number":
                return "1";
            case "boolean":
                return "true";
            case "array":
                return "Array";
            case "object":
                return "Object";
            default:
                return type;
        }
    }

    /**
     * Turns an OpenAPI type and format into a Java-style type name, e.g. integer/int64 gives Long,
     * number/double gives Double, string/date-time gives Date. Any other non-empty format is
     * returned as it is, and an unknown type is returned unchanged.
     */
    private String buildParamType(String type, String format, Boolean uniqueItems) {
        switch (type) {
            case "string":
                if ("date-time".equals(format)) {
                    return "Date";
                }
                return StringUtils.isNotEmpty(format) ? format : "String";
            case "integer":
                if ("int32".equals(format)) {
                    return "Integer";
                } else if ("int64".equals(format)) {
                    return "Long";
                } else if ("float".equals(format)) {
                    return "Float";
                } else if ("double".equals(format)) {
                    return "Double";
                }
                return StringUtils.isNotEmpty(format) ? format : "Integer";
            case "number":
                if ("int32".equals(format)) {
                    return "Integer";
                } else if ("int64".equals(format)) {
                    return "Long";
                } else if ("float".equals(format)) {
                    return "Float";
                } else if ("double".equals(format)) {
                    return "Double";
                }
                return StringUtils.isNotEmpty(format) ? format : "Number";
            case "boolean":
                return StringUtils.isNotEmpty(format) ? format : "Boolean";
            case "array":
                return Boolean.TRUE.equals(uniqueItems) ? "Set" : "List";
            case "object":
                return "Object";
            default:
                return type;
        }
    }

    /**
     * Builds a response row the same way as buildProtocolRequestFromSchema, minus the required
     * flag and the optional rule.
     */
    private OpenapiProtocolResponseDTO buildProtocolResponseFromSchema(OpenapiProtocolBaseDTO baseInfoDTO, Schema schema, String responseCode, Integer parentIndex, Integer index, String paramType) {
        OpenapiProtocolResponseDTO responseDTO = new OpenapiProtocolResponseDTO();
        responseDTO.setUniqueKey(baseInfoDTO.getUniqueKey());
        // Code "200" is stored as the success code "1000"; every other code is kept as given.
        responseDTO.setResponseCode("200".equals(responseCode) ? String.valueOf(SpringdocReturnCode.Success.getCode()) : responseCode);
        responseDTO.setParamName(schema.getName());
        responseDTO.setIndex(index);
        responseDTO.setParentIndex(parentIndex);
        if (StringUtils.isNotEmpty(schema.getType())) {
            responseDTO.setParamType(buildParamType(schema.getType(), schema.getFormat(), schema.getUniqueItems()));
        } else {
            responseDTO.setParamType(paramType);
        }
        if (StringUtils.isBlank(responseDTO.getParamName())) {
            responseDTO.setParamName(responseDTO.getParamType().toUpperCase());
        }
        responseDTO.setExample(buildExample(schema));
        // A top-level code field shows the mapped response code as its example, e.g. the success
        // code for a "200" response.
        if (parentIndex == 0 && "code".equals(responseDTO.getParamName())) {
            responseDTO.setExample(responseDTO.getResponseCode());
        }
        // Remark falls back to the type name when the schema has no description.
        responseDTO.setRemark(StringUtils.isNotEmpty(schema.getDescription()) ? schema.getDescription() : responseDTO.getParamType());
        return responseDTO;
    }

    /**
     * 解析接口基础信息
     */
    private OpenapiProtocolBaseDTO parseBaseInfo(OpenapiProtocolGroup group, String path, PathItem.HttpMethod httpMethod, Operation operation, OpenAPI openApi) {
        OpenapiProtocolBaseDTO protocolBaseEntity = new OpenapiProtocolBaseDTO();
        protocolBaseEntity.setProtocolName(operation.getSummary());
        protocolBaseEntity.setGroupId(group.getId());

        List<Server> servers = openApi.getServers();
        // Only the first server counts: its URL path is prefixed to the operation path, e.g.
        // server path /api and path /users give /api/users. A URL that does not parse leaves the
        // bare path.
        Server server = servers.get(0);
        try {
            URI uri = new URI(server.getUrl());
            protocolBaseEntity.setUrl(uri.getPath() + path);
        } catch (URISyntaxException e) {
            protocolBaseEntity.setUrl(path);
        }
        protocolBaseEntity.setHttpMethod(httpMethod.name());
        // The unique key is built from the prefixed URL and method, so the same path under two
        // methods gives two keys.
        protocolBaseEntity.setUniqueKey(ProtocolUtils.getUniqueKey(protocolBaseEntity.getUrl(), httpMethod.name()));
        Info info = openApi.getInfo();
        protocolBaseEntity.setPlatformVersion(info.getVersion());
        protocolBaseEntity.setEnableStatus(1);
        Map<String, Object> extensions = operation.getExtensions();
        protocolBaseEntity.setSort(Integer.parseInt(String.valueOf(extensions.get("sort"))));
        protocolBaseEntity.setRemark(operation.getDescription());
        return protocolBaseEntity;
    }

    /**
     * 解析接口分组信息
     */
    private void parseGroupInfo(ProtocolGroupDTO groupDTO, GroupedOpenApi group) {
        OpenapiProtocolGroup groupEntity = new OpenapiProtocolGroup();
        groupEntity.setId(group.getId());
        groupEntity.setGroupName(group.getDisplayName());
        groupEntity.setParentId(group.getParentId());
        groupEntity.setEnableStatus(1);
        groupEntity.setSort(group.getSort());
        groupEntity.setRemark(group.getRemark());
        groupEntity.setUpdateTime(LocalDateTime.now());
        groupDTO.setGroup(groupEntity);
    }

    /**
     * Lists the display texts of matching groups and protocols: group name and remark, protocol
     * name and remark, every request and response remark, and examples that start with "openApi".
     * Null values and duplicates are added as they are, and order follows the walk.
     */
    public List<String> generateLocale(HttpServletRequest request, CheckOpenApiXO apiRequest, String apiDocsUrl) {
        List<GroupedOpenApi> groups = multipleOpenApiResource.getGroups();
        if (CollectionUtils.isEmpty(groups)) {
            return Lists.newArrayList();
        }
        List<String> locales = Lists.newArrayList();
        for (GroupedOpenApi group : groups) {
            if (group.getId() == null) {
                continue;
            }
            // The group filter is a substring match on the group key, not on the display name that
            // is added to the list.
            if (StringUtils.isNotBlank(apiRequest.getGroupName())
                    && !group.getGroup().contains(apiRequest.getGroupName())) {
                continue;
            }
            ProtocolGroupDTO groupDTO = new ProtocolGroupDTO();
            parseGroupInfo(groupDTO, group);
            // Group texts are added even when no protocol of the group passes the URL and method
            // filters below.
            locales.add(groupDTO.getGroup().getGroupName());
            locales.add(groupDTO.getGroup().getRemark());

            OpenApiResource openApiResource = multipleOpenApiResource.getOpenApiResourceOrThrow(group.getGroup());
            OpenAPI openApi = openApiResource.getOpenApi(request, apiDocsUrl);
            parseProtocolInfo(groupDTO, openApi);
            for (ProtocolBaseInfoDTO baseInfoDTO : groupDTO.getBaseInfos()) {
                OpenapiProtocolBaseDTO baseInfo = baseInfoDTO.getBaseInfo();
                // The URL filter is a substring match on the prefixed URL, while the method filter
                // needs an exact, case-sensitive match such as GET.
                if (!StringUtils.isBlank(apiRequest.getUrl())
                        && !baseInfo.getUrl().contains(apiRequest.getUrl())) {
                    continue;
                }
                if (!StringUtils.isBlank(apiRequest.getMethod())
                        && !baseInfo.getHttpMethod().equals(apiRequest.getMethod())) {
                    continue;
                }
                locales.add(baseInfo.getProtocolName());
                locales.add(baseInfo.getRemark());
                baseInfoDTO.getRequests().forEach(t -> {
                    locales.add(t.getRemark());
                    if (StringUtils.isNotBlank(t.getExample()) && t.getExample().startsWith("openApi")) {
                        locales.add(t.getExample());
                    }
                });
                baseInfoDTO.getResponses().forEach(t -> {
                    locales.add(t.getRemark());
                    if (StringUtils.isNotBlank(t.getExample()) && t.getExample().startsWith("openApi")) {
                        locales.add(t.getExample());
                    }
                });
            }
        }
        return locales;
    }
}
