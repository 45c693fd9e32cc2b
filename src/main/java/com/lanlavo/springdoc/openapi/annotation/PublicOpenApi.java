/*
 * Runtime marker that SpringDocConfig reads from handler methods to keep an operation in the
 * generated document, copying sort into an extension.
 */
package com.lanlavo.springdoc.openapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PublicOpenApi {

    int sort() default 0;

}
