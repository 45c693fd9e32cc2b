/*
 * Thin subclass of springdoc's web MVC resource that adds one entry point: it builds the group's
 * OpenAPI document for any request and endpoint path, not only for the api-docs path.
 * MultipleOpenApiResource creates one per group, passing that group's customizers.
 */
package com.lanlavo.springdoc.openapi.service.springdoc;

import io.swagger.v3.oas.models.OpenAPI;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springdoc.core.AbstractRequestService;
import org.springdoc.core.GenericResponseService;
import org.springdoc.core.OpenAPIService;
import org.springdoc.core.OperationService;
import org.springdoc.core.SpringDocConfigProperties;
import org.springdoc.core.SpringDocProviders;
import org.springdoc.core.customizers.SpringDocCustomizers;
import org.springdoc.webmvc.api.OpenApiWebMvcResource;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * One group's document resource: springdoc's webmvc resource, which also serves
 * /v3/api-docs/{group}, handing the document itself to OpenApiService.
 */
public class OpenApiResource extends OpenApiWebMvcResource {

    public OpenApiResource(String groupName, ObjectFactory<OpenAPIService> openAPIBuilderObjectFactory, AbstractRequestService requestBuilder,
                           GenericResponseService responseBuilder, OperationService operationParser, SpringDocConfigProperties springDocConfigProperties,
                           SpringDocProviders springDocProviders, SpringDocCustomizers springDocCustomizers) {
        // Passes everything to springdoc unchanged; groupName names the document this resource
        // builds.
        super(groupName, openAPIBuilderObjectFactory, requestBuilder, responseBuilder, operationParser, springDocConfigProperties, springDocProviders, springDocCustomizers);
    }

    /**
     * The group's document in the request's locale; its server url is the request URL less
     * apiDocsUrl, the path of the endpoint that asks.
     */
    public OpenAPI getOpenApi(HttpServletRequest request, String apiDocsUrl) {
        // Takes the locale from the request's locale resolution, so the request decides the
        // document's language.
        Locale locale = RequestContextUtils.getLocale(request);
        calculateServerUrl(request, apiDocsUrl, locale);
        // Builds the document through springdoc's locale-aware path, the same one the group's
        // api-docs endpoint uses.
        return getOpenApi(locale);
    }
}
