/*
 * Registers a Spring component that extends springdoc's AbstractRequestService and passes its
 * parameter, request-body and operation services, optional customizers and parameter-name
 * discoverer straight to the superclass. A static initializer adds the servlet request, response
 * and session types to springdoc's shared ignore list when the class loads.
 */
package com.lanlavo.springdoc.openapi.service.springdoc;

import java.util.List;
import java.util.Optional;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springdoc.core.AbstractRequestService;
import org.springdoc.core.GenericParameterService;
import org.springdoc.core.OperationService;
import org.springdoc.core.RequestBodyService;
import org.springdoc.core.SpringDocUtils;
import org.springdoc.core.customizers.ParameterCustomizer;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.stereotype.Component;

@Component
public class RequestService extends AbstractRequestService {

    // Servlet types are not treated as documented request parameters
    static {
        // Running at class load means the ignore list is filled before any instance is built.
        SpringDocUtils.getConfig()
                .addRequestWrapperToIgnore(ServletRequest.class)
                .addRequestWrapperToIgnore(ServletResponse.class)
                .addRequestWrapperToIgnore(HttpServletRequest.class)
                .addRequestWrapperToIgnore(HttpServletResponse.class)
                .addRequestWrapperToIgnore(HttpSession.class);
    }


    /**
     * Spring supplies an empty Optional when no ParameterCustomizer beans exist.
     */
    public RequestService(
            GenericParameterService parameterBuilder,
            RequestBodyService requestBodyService,
            OperationService operationService,
            Optional<List<ParameterCustomizer>> parameterCustomizers,
            LocalVariableTableParameterNameDiscoverer localSpringDocParameterNameDiscoverer) {

        super(parameterBuilder, requestBodyService, operationService, parameterCustomizers, localSpringDocParameterNameDiscoverer);
    }

}
