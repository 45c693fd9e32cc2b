/*
 * Checks parseExample, which turns an example's text into a value of the named Java type: a quoted
 * String loses its quotes, and a number that fails to parse comes back as the unquoted text.
 */
package com.lanlavo.springdoc.openapi.util;

import org.junit.jupiter.api.Test;

import static com.lanlavo.springdoc.openapi.util.ProtocolUtils.parseExample;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ProtocolUtilsTest {

    @Test
    void parseExampleConvertsEachType() {
        assertEquals("abc", parseExample("\"abc\"", "String"));
        assertEquals(true, parseExample("true", "Boolean"));
        assertEquals(5, parseExample("5", "Integer"));
        assertEquals(5L, parseExample("5", "Long"));
        assertEquals(1.5f, parseExample("1.5", "Float"));
        assertEquals(1.5d, parseExample("1.5", "Double"));
        // Date is not converted, so its quotes stay.
        assertEquals("\"2024\"", parseExample("\"2024\"", "Date"));
    }

    @Test
    void unparseableNumberFallsBackToTheUnquotedText() {
        assertEquals("many", parseExample("\"many\"", "Long"));
    }
}
