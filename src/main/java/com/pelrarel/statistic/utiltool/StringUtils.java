package com.pelrarel.statistic.utiltool;

public class StringUtils {
    /**
     * null gives an empty string.
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
