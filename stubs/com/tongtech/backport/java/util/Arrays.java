// Stand-in for the com.tongtech backport of java.util.Arrays: hands on to java.util.
package com.tongtech.backport.java.util;

import java.util.List;

public final class Arrays {
    private Arrays() {
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return java.util.Arrays.asList(items);
    }
}
