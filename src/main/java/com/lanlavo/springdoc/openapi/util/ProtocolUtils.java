/*
 * Static helpers that build a lookup key from URL and HTTP method, strip the component-schema
 * prefix from a $ref, and turn example text into a typed value.
 */
package com.lanlavo.springdoc.openapi.util;

public class ProtocolUtils {

    public static String getUniqueKey(String url, String httpMethod) {
        // For example, "/user" and "GET" give "/user#GET".
        return url + "#" + httpMethod;
    }

    public static String parseSchemaName(String ref) {
        // For example, "#/components/schemas/User" gives "User".
        return ref.replace("#/components/schemas/", "");
    }

    public static Object parseExample(String example, String type) {

        try {
            // Type names match exactly and are case-sensitive, so "string" falls through to the
            // final return.
            switch (type) {
                case "String":
                    return example.replace("\"", "");
                case "Boolean":
                    return Boolean.valueOf(example);
                case "Integer":
                    // "12" gives 12, but "12.5" throws and is caught below.
                    return Integer.valueOf(example);
                case "Long":
                    return Long.valueOf(example);
                case "Float":
                    return Float.valueOf(example);
                case "Double":
                    return Double.valueOf(example);
            }
        } catch (NumberFormatException e) {
            // Unparseable numbers fall back to the unquoted text
            return example.replace("\"", "");
        }

        // Unlisted types return the text unchanged, quotes included.
        return example;
    }

}
