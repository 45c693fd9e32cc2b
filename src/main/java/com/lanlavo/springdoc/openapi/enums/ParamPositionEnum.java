/*
 * Lists where a request parameter sits; request rows store the integer code, 0 to 3, not the
 * constant, in paramPosition.
 */
package com.lanlavo.springdoc.openapi.enums;

/**
 * 请求参数位置
 */
public enum ParamPositionEnum {

    HEADER(0),

    URL_PATH(1),

    URL_PARAM(2),

    BODY(3);

    private final Integer code;

    ParamPositionEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
