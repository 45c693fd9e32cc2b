/*
 * Outcome codes sent in the response envelope: 1000 for success and 1001 for failure; the tests
 * compare $.code against 1000.
 */
package com.lanlavo.springdoc.openapi.request.base;

/**
 * 返回码
 */
public enum SpringdocReturnCode {

    Success(1000),

    Failed(1001);

    private final Integer code;

    SpringdocReturnCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
