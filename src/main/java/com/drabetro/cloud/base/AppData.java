package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;

import java.util.List;

/**
 * App data kept in preferences as JSON. Its members (the politics menus) take politics' entities and
 * are written with them.
 */
public class AppData {
    private static final AppData instance = new AppData();

    public static AppData getInstance() {
        return instance;
    }

    /** The categories the ask form offers (null when never stored). */
    public List<BrokeMenuEntity.BrokeMenuItem> getBrokeMenu(Context context) {
        return getMenu(context, "broke_menu");
    }

    public void setBrokeMenu(Context context, List<BrokeMenuEntity.BrokeMenuItem> list) {
        setMenu(context, "broke_menu", list);
    }

    /** The politics tab's saved category order (a fresh list; null when never stored). */
    public List<BrokeMenuEntity.BrokeMenuItem> getPoliticsMenu(Context context) {
        return getMenu(context, "politics_menu");
    }

    public void setPoliticsMenu(Context context, List<BrokeMenuEntity.BrokeMenuItem> list) {
        setMenu(context, "politics_menu", list);
    }

    // the items are inner objects of BrokeMenuEntity: stored and parsed through it
    private static List<BrokeMenuEntity.BrokeMenuItem> getMenu(Context context, String key) {
        String json = context.getSharedPreferences("app_data", Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : JSON.parseObject(json, BrokeMenuEntity.class).getList();
    }

    private static void setMenu(Context context, String key, List<BrokeMenuEntity.BrokeMenuItem> list) {
        BrokeMenuEntity entity = new BrokeMenuEntity();
        entity.setList(list);
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putString(key, JSON.toJSONString(entity)).apply();
    }
}
