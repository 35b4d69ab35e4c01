package com.drabetro.cloud.base;

import android.app.Application;
import android.os.Environment;

import com.xjmty.hetianfabu.R;

/** App-wide settings: where taken pictures go and where the CMS server is. */
public class AppConfig {
    /** Folder (ending in "/") that camera pictures are written to. */
    public static String IMAGE_FLODER_PATH = Environment.getExternalStorageDirectory().getPath() + "/hetianfabu/image/";

    /** System property that overrides the CMS base URL (-Dcms.baseUrl=..., or {@link #setCmsBaseUrl} at run time). */
    public static final String CMS_BASE_URL_PROPERTY = "cms.baseUrl";

    /** The CMS server's base URL without a trailing "/": the run-time setting, else res/values cms_base_url. */
    public static String getCmsBaseUrl() {
        String url = System.getProperty(CMS_BASE_URL_PROPERTY);
        if (url == null) {
            url = application().getString(R.string.cms_base_url);
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void setCmsBaseUrl(String url) {
        System.setProperty(CMS_BASE_URL_PROPERTY, url);
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
