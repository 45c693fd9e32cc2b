/*
 * Used wherever base rows travel with their parameters, as in ProtocolBaseInfoDTO; for url
 * /v1.1/device/list and method GET the key reads /v1.1/device/list#GET.
 */
package com.lanlavo.springdoc.openapi.request.protocol;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolBase;

/**
 * Base info extended with uniqueKey (url#httpMethod), the key its request and response rows carry.
 */
public class OpenapiProtocolBaseDTO extends OpenapiProtocolBase {

    private String uniqueKey;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
