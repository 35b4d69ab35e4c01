package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.helper.WebResCache;
import com.wondertek.cj_yun.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's start: one bottom tab per entry of the home menu shipped in assets/home_menu.json, each
 * hosting the fragment its type names, and the "mine" button that opens MineActivity.
 * <p>
 * Menu file: {"menus": [{"menuid", "name", "type": ".fragments.RongMeiFragment", "args": {...}, "pages": [...]}],
 * "services": [ServiceListEntity ...]}. The page gets "entity" (the entry as MenuChildEntity) and each of
 * "args" (ints, booleans and strings as such); "pages" (sub-entries of a container) goes on as a JSON string.
 */
public class HomeBaseActivity extends BaseFragmentActivity {
    public static final String MENU_FILE = "home_menu.json";

    private final List<JSONObject> menus = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private LinearLayout tabsLayout;
    private View bottomBar;
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_base;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        WebResCache.initCache(this);
        JSONArray entries = readMenu(this).getJSONArray("menus");
        for (int i = 0; entries != null && i < entries.size(); i++) {
            menus.add(entries.getJSONObject(i));
            fragments.add(null);
        }
    }

    @Override
    protected void initView() {
        bottomBar = findView(R.id.home_bottom_bar);
        tabsLayout = findView(R.id.home_tabs);
        findView(R.id.home_mine).setOnClickListener(this);
        for (int i = 0; i < menus.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(menus.get(i).getString("name"));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected void afterViewInit() {
        if (!menus.isEmpty()) {
            selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_mine) {
            startActivity(new Intent(this, MineActivity.class));
        } else if (v.getTag() instanceof Integer) {
            selectTab((Integer) v.getTag());
        }
    }

    /** Shows tab {@code index}, creating its fragment the first time; the left tab is told it was left. */
    public void selectTab(int index) {
        if (index == currentTab) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment old = currentTab < 0 ? null : fragments.get(currentTab);
        if (old != null) {
            transaction.hide(old);
            if (old instanceof BaseFragment) ((BaseFragment) old).onTabPauseFragment();
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            fragment = createFragment(menus.get(index));
            fragments.set(index, fragment);
            transaction.add(R.id.home_content, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNow();
        if (fragment instanceof BaseFragment) ((BaseFragment) fragment).onTabResumeFragment();
        currentTab = index;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == index
                    ? ActivityUtils.getThemeColor(this) : getResources().getColor(R.color.color_333333));
        }
        bottomBar.setVisibility(View.VISIBLE);
    }

    /** A list of the page scrolls: the bottom bar makes room. */
    public void onListScrolled() {
        bottomBar.setVisibility(View.GONE);
    }

    public void onListScrollStopped() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    /** The page of a menu entry: the fragment class its type names, with the entry's arguments. */
    public static Fragment createFragment(JSONObject entry) {
        String type = entry.getString("type");
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(type.startsWith(".") ? "com.drabetro.cloud" + type : type)
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("menu type " + type, e);
        }
        Bundle args = new Bundle();
        args.putSerializable("entity", entry.toJavaObject(MenuChildEntity.class));
        JSONObject extras = entry.getJSONObject("args");
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                if (e.getValue() instanceof Integer) args.putInt(e.getKey(), (Integer) e.getValue());
                else if (e.getValue() instanceof Boolean) args.putBoolean(e.getKey(), (Boolean) e.getValue());
                else args.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (entry.containsKey("pages")) args.putString("pages", entry.getString("pages"));
        fragment.setArguments(args);
        return fragment;
    }

    public static JSONObject readMenu(Context context) {
        try (InputStream in = context.getAssets().open(MENU_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return JSON.parseObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("assets/" + MENU_FILE, e);
        }
    }
}
