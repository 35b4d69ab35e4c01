package com.drabetro.cloud.base;

/**
 * App data kept in preferences as JSON. Its members (the politics menus) take politics' entities and
 * are written with them.
 */
public class AppData {
    private static final AppData instance = new AppData();

    public static AppData getInstance() {
        return instance;
    }
}
