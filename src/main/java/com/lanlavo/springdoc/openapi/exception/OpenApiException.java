/*
 * An unchecked exception that can carry a SpringdocReturnCode alongside its message. The
 * no-argument and message-only constructors leave that code null.
 */
package com.lanlavo.springdoc.openapi.exception;

import com.lanlavo.springdoc.openapi.request.base.SpringdocReturnCode;

/**
 * OpenApi异常
 **/
public class OpenApiException extends RuntimeException {

    /**
     * Stays null unless it is set by one of the two code-taking constructors or by the setter
     * afterwards.
     */
    private SpringdocReturnCode springdocReturnCode;

    public OpenApiException() {
    }

    public OpenApiException(String errMsg) {
        super(errMsg);
    }

    public OpenApiException(SpringdocReturnCode springdocReturnCode, String errMsg) {
        super(errMsg);
        this.springdocReturnCode = springdocReturnCode;
    }

    /**
     * Passes the cause to RuntimeException so the underlying failure stays in the stack trace.
     */
    public OpenApiException(SpringdocReturnCode springdocReturnCode, String errMsg, Throwable cause) {
        super(errMsg, cause);
        this.springdocReturnCode = springdocReturnCode;
    }

    public SpringdocReturnCode getSpringdocReturnCode() {
        return springdocReturnCode;
    }

    public void setSpringdocReturnCode(SpringdocReturnCode springdocReturnCode) {
        this.springdocReturnCode = springdocReturnCode;
    }


}
