package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.ReadmeGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

/**
 * The "more" page of a reading-page section: the news of the section's menu (module_menu_id), paged as
 * the grid reaches its end; read items grey, a tap marks one read and opens it.
 */
public class ReadmeVideoNewsActvity extends BaseActivity {

    private int moduleMenuId;
    private int menuId;
    private ArrayList<String> readIdList;
    private String pageSource;
    private LoadingView loadingView;
    private ReadmeGridAdapter adapter;
    private final ArrayList<NewItem> items = new ArrayList<>();
    private int page = 1;
    private boolean nextPage;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_readme_video_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        moduleMenuId = intent.getIntExtra("module_menu_id", 0);
        menuId = intent.getIntExtra("menu_id", 0);
        readIdList = intent.getStringArrayListExtra("readIdList");
        pageSource = intent.getStringExtra("pageSource");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.hetianfabu.R.id.title_view);
        titleView.setTitle(getIntent().getStringExtra("title"));
        loadingView = findView(com.xjmty.hetianfabu.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });
        adapter = new ReadmeGridAdapter(this, pageSource);
        adapter.setReadIds(readIdList, menuId);
        GridView gridView = findView(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.markRead(position);
                ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), adapter.getItem(position), true);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (nextPage && total > 0 && first + visible >= total) {
                    loadData();
                }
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
        if (loadingView.isLoading()) return;
        if (page == 1) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().requestMoreList(page, 20, String.valueOf(moduleMenuId), "", "",
                MenuListEntity.class, new CmsSubscriber<MenuListEntity>(activity) {
                    @Override
                    public void onSuccess(MenuListEntity data) {
                        if (data == null || data.getList() == null || data.getList().getLists() == null) {
                            if (page == 1) loadingView.showEmpty(); else loadingView.setIsLoading(false);
                            nextPage = false;
                            return;
                        }
                        items.addAll(data.getList().getLists());
                        nextPage = data.getList().isNextpage();
                        page++;
                        adapter.setList(activity, items);
                        if (items.isEmpty()) loadingView.showEmpty(); else loadingView.showSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        if (page == 1) loadingView.showFailed(); else loadingView.setIsLoading(false);
                    }
                });
    }
}
