/*
 * Holds three optional filters as plain strings; an empty instance, as the service tests pass,
 * selects every group and operation.
 */
package com.lanlavo.springdoc.openapi.request.protocol;

/**
 * Filters of /check and /generate/locale, bound from the query string. A blank filter matches
 * everything.
 */
public class CheckOpenApiXO {

    private String groupName;

    /**
     * Matches part of the path: /acs/person/ selects /v1.1/acs/person/add.
     */
    private String url;

    /**
     * Compared as given, so post in lower case finds no operations.
     */
    private String method;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
