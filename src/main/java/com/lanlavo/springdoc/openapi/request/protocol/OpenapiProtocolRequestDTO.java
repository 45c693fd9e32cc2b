/*
 * Adds a unique key and an example payload to the request fields inherited from
 * OpenapiProtocolRequestInfo.
 */
package com.lanlavo.springdoc.openapi.request.protocol;

import com.lanlavo.springdoc.openapi.model.OpenapiProtocolRequestInfo;

public class OpenapiProtocolRequestDTO extends OpenapiProtocolRequestInfo {

    private String uniqueKey;

    /**
     * Typed as Object, so the example's shape isn't fixed here. It is null until set.
     */
    private Object exampleJson;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public Object getExampleJson() {
        return exampleJson;
    }

    public void setExampleJson(Object exampleJson) {
        this.exampleJson = exampleJson;
    }
}
