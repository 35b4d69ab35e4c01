/*
 * Serializes any object to a JSON string with fastjson's default settings.
 */
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {
    public static String createJsonString(Object object) throws Exception {
        return JSON.toJSONString(object);
    }
}
