// Stand-in for the com.tongtech backport of java.util.Collections: hands on to java.util.
package com.tongtech.backport.java.util;

import java.util.Collection;

public final class Collections {
    private Collections() {
    }

    @SafeVarargs
    public static <T> boolean addAll(Collection<? super T> collection, T... items) {
        return java.util.Collections.addAll(collection, items);
    }
}
