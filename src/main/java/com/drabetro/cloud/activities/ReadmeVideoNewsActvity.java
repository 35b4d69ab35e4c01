/*
 * Shows one menu's news list in a grid, loaded from CTMediaCloudRequest.requestMoreList as the
 * first 20 items of module_menu_id. The ReadmeGridAdapter is created in initData with the page
 * source and the ids already read under menu_id, so initView can attach it right away. A tap marks
 * the item read in the adapter and opens its detail. The loading view switches between loading,
 * empty, failed with tap-to-retry, and content.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.ReadmeGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

/**
 * The "more" page of a reading-page section: the news of the section's menu (module_menu_id) under its
 * title; read items grey, a tap marks one read and opens it.
 */
public class ReadmeVideoNewsActvity extends BaseActivity {

    private LoadingView loadingView;
    private ReadmeGridAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_readme_video_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here, before the grid exists, so the read ids are set before any cell is bound.
        adapter = new ReadmeGridAdapter(this, getIntent().getStringExtra("pageSource"));
        // The read ids are keyed by "menu_id", which is a different extra from the
        // "module_menu_id" the request uses; both default to 0.
        adapter.setReadIds(getIntent().getStringArrayListExtra("readIdList"), getIntent().getIntExtra("menu_id", 0));
    }

    @Override
    protected void initView() {
        // The title and loading view ids come from com.xjmty.hetianfabu.R, not from the R class
        // the rest of this screen uses.
        TitleView titleView = findView(com.xjmty.hetianfabu.R.id.title_view);
        titleView.setTitle(getIntent().getStringExtra("title"));
        loadingView = findView(com.xjmty.hetianfabu.R.id.loading_view);
        // Retry repeats the same first-page request.
        loadingView.setFailedClickListener(this::loadData);
        GridView gridView = findView(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is marked read before its detail opens.
                adapter.markRead(position);
                ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), adapter.getItem(position), true);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadData() {
        loadingView.showLoading();
        // Asks for page 1 with 20 items; the menu id is sent as a string, "0" when the extra is
        // missing, and the two empty strings are passed as they are.
        CTMediaCloudRequest.getInstance().requestMoreList(1, 20, String.valueOf(getIntent().getIntExtra("module_menu_id", 0)),
                "", "", MenuListEntity.class, new CmsSubscriber<MenuListEntity>(activity) {
                    @Override
                    public void onSuccess(MenuListEntity data) {
                        // Any missing level (no data, no list wrapper, or a null or empty item
                        // list) counts as empty, and nothing is bound.
                        if (data == null || data.getList() == null || data.getList().getLists() == null
                                || data.getList().getLists().isEmpty()) {
                            loadingView.showEmpty();
                            return;
                        }
                        // Replaces whatever the adapter held before.
                        adapter.setList(activity, data.getList().getLists());
                        loadingView.showSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }
}
