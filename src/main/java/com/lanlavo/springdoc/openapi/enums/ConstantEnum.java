/*
 * Holds three fixed names, each bundled with a second, field-style name and a dotted "openApi."
 * message key.
 */
package com.lanlavo.springdoc.openapi.enums;

/**
 * 常量枚举
 **/
public enum ConstantEnum {

    /**
     * 国际化约定，请求头字段，字段值为国际化语言
     */
    ACCEPT_LANGUAGE("Accept-Language", "acceptLanguage", "openApi.internationalization.convention"),

    /**
     * 时间戳
     */
    TIMESTAMP("timestamp", "timestamp", "openApi.timestamp"),

    /**
     * 系统AUTHORIZATION
     */
    AUTHORIZATION("Authorization", "Authorization", "openApi.authorization");

    /**
     * The literal header or field name. For ACCEPT_LANGUAGE this is "Accept-Language", which
     * differs from its column name.
     */
    private final String constant;
    /**
     * A camel-case field name. For AUTHORIZATION it is the same string as the constant.
     */
    private final String columnName;
    /**
     * The message key used to look up localized text for this constant.
     */
    private final String i18nKey;

    ConstantEnum(String constant, String columnName, String i18nKey) {
        this.constant = constant;
        this.columnName = columnName;
        this.i18nKey = i18nKey;
    }

    public String getConstant() {
        return constant;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getI18nKey() {
        return i18nKey;
    }
}
