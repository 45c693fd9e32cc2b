/*
 * Boots the Spring application context from this package, so the springdoc resources and services
 * beneath it are scanned and wired together.
 */
package com.lanlavo.springdoc.openapi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SpringdocOpenapiApplication {

    public static void main(String[] args) {
        SpringApplication.run(SpringdocOpenapiApplication.class, args);
    }
}
