package com.norrenia.modulecommon.util;

import java.util.Collection;

public class CommonExtensionMethods {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
