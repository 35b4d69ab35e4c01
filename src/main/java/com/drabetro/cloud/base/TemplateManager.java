package com.drabetro.cloud.base;

import android.content.Context;

/** Where the article web resources (scripts, styles) are served: the CMS server. */
public class TemplateManager {
    /** Base URL of the web resources, without a trailing "/". */
    public static String getResUrl(Context context) {
        return AppConfig.getCmsBaseUrl();
    }
}
