/*
 * Generic envelope for every endpoint reply: a numeric code, a message and an optional payload,
 * built through the two factories. The endpoint tests read $.code and $.data from it.
 */
package com.lanlavo.springdoc.openapi.request.base;

/**
 * The platform's response wrapper. The field order (code, message, data) is the order in which
 * OpenApiService numbers the response rows: code is row 1 and data row 3.
 */
public class SpringdocResponseInfo<T> {

    /**
     * Holds the number of a SpringdocReturnCode rather than the enum itself, so the JSON carries a
     * plain number such as 1000.
     */
    private Integer code;

    private String message;

    private T data;

    /**
     * Always sets code 1000 and message success; data is passed through as given, null included.
     */
    public static <T> SpringdocResponseInfo<T> success(T data) {
        SpringdocResponseInfo<T> info = new SpringdocResponseInfo<>();
        info.setCode(SpringdocReturnCode.Success.getCode());
        info.setMessage("success");
        info.setData(data);
        return info;
    }

    /**
     * Leaves data null; both the code and the message text come from the caller, e.g. Failed gives
     * code 1001.
     */
    public static <T> SpringdocResponseInfo<T> error(SpringdocReturnCode returnCode, String message) {
        SpringdocResponseInfo<T> info = new SpringdocResponseInfo<>();
        info.setCode(returnCode.getCode());
        info.setMessage(message);
        return info;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
