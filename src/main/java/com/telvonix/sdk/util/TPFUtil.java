/*
 * Tests array membership with equals; a null value matches a null element.
 */
package com.telvonix.sdk.util;

import java.util.Arrays;

public final class TPFUtil {

    private TPFUtil() {
    }

    public static boolean contain(String[] values, String value) {
        return Arrays.asList(values).contains(value);
    }
}
