/*
 * Configures the springdoc document: shared title and external-docs metadata, a fixed "test"
 * group, and two customizers that decide what each generated operation shows. customizePublicApi
 * runs per handler method and tags operations whose method carries @PublicOpenApi with an
 * "x-public-api" extension. addRequestHeader then runs over the assembled OpenAPI, adds three
 * required headers to every operation, and removes every operation lacking that tag. The global
 * customizer therefore depends on the operation customizer having run first.
 */
package com.lanlavo.springdoc.openapi.config;

import com.lanlavo.springdoc.openapi.annotation.PublicOpenApi;
import com.lanlavo.springdoc.openapi.enums.ConstantEnum;

import io.swagger.v3.oas.models.ExternalDocumentation;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.parameters.HeaderParameter;

import java.util.HashMap;
import java.util.Map;

import org.springdoc.core.GroupedOpenApi;
import org.springdoc.core.customizers.GlobalOpenApiCustomizer;
import org.springdoc.core.customizers.GlobalOperationCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SpringDocConfig {

    /**
     * Not a bean; only used by defaultOpenAPI to fill the document's info block.
     */
    public Info info() {
        return new Info()
                .title("SpringDoc OpenApi")
                .version("V8.6.0")
                .description("测试spring doc open api")
                .summary("概要");
    }

    /**
     * Also not a bean; supplies the externalDocs block for defaultOpenAPI.
     */
    public ExternalDocumentation documentation() {
        return new ExternalDocumentation()
                .description("文档描述")
                .url("文档地址");
    }

    /**
     * Applied to the OpenAPI of every group, so each group gets the same headers and the same
     * public-only filtering.
     */
    @Bean
    public GlobalOpenApiCustomizer addRequestHeader() {
        return openApi -> {
            // Path items are never removed from the paths map; a path whose operations are all
            // cleared stays as an empty entry.
            for (Map.Entry<String, PathItem> entry : openApi.getPaths().entrySet()) {
                entry.getValue().readOperationsMap().forEach((httpMethod, operation) -> {
                    // Headers are added before the public check, so even operations about to be
                    // dropped receive them; the order only matters if the removal is moved.
                    operation.addParametersItem(new HeaderParameter()
                            .name(ConstantEnum.ACCEPT_LANGUAGE.getConstant())
                            .schema(new Schema().type("string"))
                            .description(ConstantEnum.ACCEPT_LANGUAGE.getI18nKey())
                            .example(ConstantEnum.ACCEPT_LANGUAGE.getColumnName())
                            .required(true)
                    );

                    // Declared as int64 because the example is a millisecond epoch value that does
                    // not fit a 32-bit integer.
                    operation.addParametersItem(new HeaderParameter()
                            .name(ConstantEnum.TIMESTAMP.getConstant())
                            .schema(new Schema().type("integer").format("int64"))
                            .description(ConstantEnum.TIMESTAMP.getI18nKey())
                            .example("1720512716000")
                            .required(true)
                    );

                    operation.addParametersItem(new HeaderParameter()
                            .name(ConstantEnum.AUTHORIZATION.getConstant())
                            .schema(new Schema().type("string"))
                            .description(ConstantEnum.AUTHORIZATION.getI18nKey())
                            .example("HMAC-SHA256 Credential=YourAccessKeyId,SignedHeaders=accept-language;content-type;timestamp,Signature=6b595d672d79c15b18edb4ccfba6789a24a6f2b82c400e03162d9279b08555d7")
                            .required(true)
                    );

                    // Operations not marked as public are removed from the document
                    Map<String, Object> extensions = operation.getExtensions();
                    // The key is the one put by customizePublicApi; an operation with no
                    // extensions at all is treated as non-public.
                    if (extensions == null || !extensions.containsKey("x-public-api")) {
                        // Clearing goes through the PathItem setter for the matching HTTP method,
                        // so only that method's operation is removed and the path's other methods
                        // remain.
                        switch (httpMethod) {
                            case GET:
                                entry.getValue().setGet(null);
                                break;
                            case POST:
                                entry.getValue().setPost(null);
                                break;
                            case PUT:
                                entry.getValue().setPut(null);
                                break;
                            case DELETE:
                                entry.getValue().setDelete(null);
                                break;
                            case HEAD:
                                entry.getValue().setHead(null);
                                break;
                            case OPTIONS:
                                entry.getValue().setOptions(null);
                                break;
                            case PATCH:
                                entry.getValue().setPatch(null);
                                break;
                            case TRACE:
                                entry.getValue().setTrace(null);
                                break;
                        }
                    }
                });
            }
        };
    }

    /**
     * Runs once per handler method while operations are built; it checks the annotation on the
     * method itself, not on its declaring class.
     */
    @Bean
    public GlobalOperationCustomizer customizePublicApi() {
        return (operation, handlerMethod) -> {
            if (handlerMethod.getMethod().isAnnotationPresent(PublicOpenApi.class)) {
                PublicOpenApi publicOpenApi = handlerMethod.getMethod().getAnnotation(PublicOpenApi.class);
                Map<String, Object> extensions = operation.getExtensions();
                // Operations start with no extension map, so one is created and attached before
                // the first put.
                if (extensions == null) {
                    extensions = new HashMap<>();
                    operation.setExtensions(extensions);
                }
                // Marks the operation as public for addRequestHeader and records its ordering,
                // e.g. @PublicOpenApi(sort = 3) gives "sort": 3, and a bare annotation gives 0.
                extensions.put("x-public-api", true);
                extensions.put("sort", publicOpenApi.sort());
            }
            return operation;
        };
    }

    /**
     * Base document whose info and externalDocs come from the two helper methods above.
     */
    @Bean
    public OpenAPI defaultOpenAPI() {
        return new OpenAPI().info(info()).externalDocs(documentation());
    }

    /**
     * Fixed group covering only "/api/test", the same pattern enum-built groups fall back to when
     * they declare no paths.
     */
    @Bean
    public GroupedOpenApi testApi() {
        return GroupedOpenApi.builder()
                .group("test")
                .remark("test")
                .pathsToMatch("/api/test")
                .build();
    }

}
