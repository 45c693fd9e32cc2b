/*
 * Builds one OpenApiResource per GroupedOpenApi, keyed by group name, and answers group lookups
 * from that map instead of from the superclass. Each resource shares the builders but gets
 * customizers and method filters drawn only from its own group, so one group's filters never shape
 * another group's document. The map is filled in afterPropertiesSet, so getOpenApiResourceOrThrow
 * works only after Spring has initialised the bean.
 */
package com.lanlavo.springdoc.openapi.service.springdoc;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springdoc.api.OpenApiResourceNotFoundException;
import org.springdoc.core.GenericResponseService;
import org.springdoc.core.GroupedOpenApi;
import org.springdoc.core.OpenAPIService;
import org.springdoc.core.OperationService;
import org.springdoc.core.SpringDocConfigProperties;
import org.springdoc.core.SpringDocProviders;
import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.webmvc.api.MultipleOpenApiWebMvcResource;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.stereotype.Component;

/**
 * The groups' document resources, built with the project's RequestService. It takes the place of
 * springdoc's own multipleOpenApiResource bean, so /v3/api-docs/{group} is served through it too.
 */
@Component("multipleOpenApiResource")
public class MultipleOpenApiResource extends MultipleOpenApiWebMvcResource {

    /**
     * The same list handed to the superclass, kept so it can be iterated here and returned by
     * getGroups.
     */
    private final List<GroupedOpenApi> groups;

    /**
     * Deferred factory that captures the constructor's collaborators, so resources are built only
     * after the superclass has prepared the groups.
     */
    private final Function<GroupedOpenApi, OpenApiResource> resourceBuilder;

    /**
     * Null until afterPropertiesSet runs; keyed by GroupedOpenApi.getGroup, e.g. deviceInfo for
     * /v3/api-docs/deviceInfo.
     */
    private Map<String, OpenApiResource> openApiResources;

    public MultipleOpenApiResource(List<GroupedOpenApi> groups, ObjectFactory<OpenAPIService> defaultOpenAPIBuilder, RequestService requestBuilder,
                                   GenericResponseService responseBuilder, OperationService operationParser, SpringDocConfigProperties springDocConfigProperties,
                                   SpringDocProviders springDocProviders, SpringDocCustomizers springDocCustomizers) {
        super(groups, defaultOpenAPIBuilder, requestBuilder, responseBuilder, operationParser, springDocConfigProperties, springDocProviders, springDocCustomizers);
        this.groups = groups;
        // Optional.of throws on null, so every group must return non-null customizer and filter
        // lists. Otherwise building the map fails at startup.
        this.resourceBuilder = group -> new OpenApiResource(group.getGroup(), defaultOpenAPIBuilder, requestBuilder, responseBuilder, operationParser,
                springDocConfigProperties, springDocProviders, new SpringDocCustomizers(Optional.of(group.getOpenApiCustomisers()),
                Optional.of(group.getOperationCustomizers()), Optional.of(group.getRouterOperationCustomizers()), Optional.of(group.getOpenApiMethodFilters())));
    }

    @Override
    public void afterPropertiesSet() {
        // springdoc adds the global customizers to each group and registers the group configs
        super.afterPropertiesSet();
        // Built after the superclass step, so each group's lists already include the global
        // customizers. Collectors.toMap throws IllegalStateException on a repeated key, so two
        // groups with the same name stop startup.
        openApiResources = groups.stream().collect(Collectors.toMap(GroupedOpenApi::getGroup, resourceBuilder));
    }

    public List<GroupedOpenApi> getGroups() {
        return groups;
    }

    @Override
    public OpenApiResource getOpenApiResourceOrThrow(String group) {
        // Reads this class's map, never the superclass's resources, so every group document is
        // produced by a resource that uses RequestService.
        OpenApiResource openApiResource = openApiResources.get(group);
        if (openApiResource == null) {
            throw new OpenApiResourceNotFoundException("No OpenAPI resource found for group: " + group);
        }
        return openApiResource;
    }
}
