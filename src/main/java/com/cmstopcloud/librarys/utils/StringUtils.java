/*
 * Treats null and the zero-length string alike as empty; whitespace-only text is not empty.
 */
package com.cmstopcloud.librarys.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
