/*
 * Exposes three GET endpoints that turn the current API description into stored or downloadable
 * data. Each endpoint asks OpenApiService for protocol groups, or locale lines, passing its own
 * mapping path. It then either persists them, checks a request against them, or streams them back
 * as a file. OpenApiException is converted into an error response rather than propagated, except
 * where the call sits outside a try block.
 */
package com.lanlavo.springdoc.openapi.controller;

import com.lanlavo.springdoc.openapi.exception.OpenApiException;
import com.lanlavo.springdoc.openapi.request.base.SpringdocResponseInfo;
import com.lanlavo.springdoc.openapi.request.protocol.CheckOpenApiXO;
import com.lanlavo.springdoc.openapi.request.protocol.ProtocolGroupDTO;
import com.lanlavo.springdoc.openapi.response.protocol.OpenApiCheckVO;
import com.lanlavo.springdoc.openapi.service.protocol.ProtocolGroupService;
import com.lanlavo.springdoc.openapi.service.springdoc.OpenApiService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1.0/openapi")
public class OpenApiController {

    /**
     * Builds protocol group lists and locale lines from the incoming request.
     */
    @Resource
    private OpenApiService openApiService;

    /**
     * Persists protocol groups and answers open-status checks against them.
     */
    @Resource
    private ProtocolGroupService protocolGroupService;

    /**
     * 生成接口协议
     */
    @GetMapping("/generate")
    public SpringdocResponseInfo<String> generateOpenApi(HttpServletRequest request) {
        // Called outside the try, so only an OpenApiException from batchSave becomes an error
        // response here.
        List<ProtocolGroupDTO> protocolGroupList = openApiService.getProtocolGroupList(request, "/v1.0/openapi/generate");
        try {
            protocolGroupService.batchSave(protocolGroupList);
        } catch (OpenApiException e) {
            return SpringdocResponseInfo.error(e.getSpringdocReturnCode(), e.getMessage());
        }
        return SpringdocResponseInfo.success("generate success");
    }

    /**
     * 判断接口是否开放
     */
    @GetMapping("/check")
    public SpringdocResponseInfo<List<OpenApiCheckVO>> checkOpenApi(HttpServletRequest request, CheckOpenApiXO apiRequest) {
        try {
            // Both calls sit inside the try, so a failure while building the list or while
            // checking yields the same error response shape.
            List<ProtocolGroupDTO> protocolGroupList = openApiService.getProtocolGroupList(request, "/v1.0/openapi/check");
            return SpringdocResponseInfo.success(protocolGroupService.checkOpenApi(protocolGroupList, apiRequest));
        } catch (OpenApiException e) {
            return SpringdocResponseInfo.error(e.getSpringdocReturnCode(), e.getMessage());
        }
    }

    // 下载文件
    @GetMapping("/generate/locale")
    public void generateLocale(HttpServletRequest request, HttpServletResponse response, CheckOpenApiXO apiRequest) throws IOException {
        // Each line is followed by a newline, e.g. ["a", "b"] becomes "a\nb\n"; an empty list
        // gives an empty body.
        StringBuilder sb = new StringBuilder();
        try {
            List<String> locales = openApiService.generateLocale(request, apiRequest, "/v1.0/openapi/generate/locale");
            for (String item : locales) {
                sb.append(item).append("\n");
            }
            // Download headers are set only on success; on an exception the message is written
            // without them.
            response.setContentType("application/octet-stream");
            response.setHeader("Content-Disposition", "attachment;filename=data.txt");
        } catch (OpenApiException e) {
            sb.append(e.getMessage());
        }
        // Writes in UTF-8 whichever branch ran, so the client gets either the file content or the
        // error message.
        response.getOutputStream().write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

}
