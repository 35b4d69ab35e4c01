package com.drabetro.cloud.utils;

import java.util.regex.Pattern;

public class StringUtils2 {
    private static final Pattern TAG = Pattern.compile("<(/?[a-zA-Z][a-zA-Z0-9]*)[^>]*>");

    /** True when the text holds an HTML tag. */
    public static boolean isHtml(String text) {
        return text != null && TAG.matcher(text).find();
    }
}
