/*
 * Politics list fragment built on the broke content fragment. It requests pages of politics items
 * for the current category, or for the member's own items. It refreshes or appends them in the
 * list adapter and sets the bottom banner and the loading state. Tapping an item opens
 * PoliticsDetailActivity with the item, the settings, the mine flag and a page source path.
 */
package com.drabetro.cloud.politics;

import app.base.module.stats.ReportHelper;

import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.broken.adapters.AdapterBrokeContent;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeItemEntity;
import com.drabetro.cloud.broken.fragments.BrokeContent;
import com.drabetro.cloud.broken.views.BrokeListView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;


public class PoliticsContent extends BrokeContent {
    
    @Override
    protected AdapterBrokeContent createListAdapter() {
        return new AdapterPoliticsContent(currentActivity, settingsEntity, isMyBroke);
    }

    @Override
    protected BrokeListView createBottomView() {
        return new PoliticsBannerView(currentActivity);
    }

    @Override
    protected void loadItems(final boolean isRefresh, final int page) {
        // A call made while a request is in flight is dropped. This method sets isLoading but does
        // not clear it.
        if (isLoading)
            return;
        isLoading = true;
        if (isMyBroke) {
            // The member id is only refreshed for "my" lists.
            memberId = getMemberId();
        }
        String categoryId;
        if (menuItem != null)
            categoryId = menuItem.getId();
        else
            categoryId = "-1";
        CTMediaCloudRequest.getInstance().requestPoliticsData(page, pageSize, categoryId, memberId, isMyBroke,
                        BrokeItemEntity.class, new CmsSubscriber<BrokeItemEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BrokeItemEntity returnData) {
                        handleResult(returnData);
                        // Only public lists show the category banner at the bottom; "my" lists
                        // hide it.
                        if (!isMyBroke) {
                            bottomView.bindMenuItem(menuItem);
                        }else {
                            bottomView.setVisibility(View.GONE);
                        }
                        if (isRefresh) {
                            // The page count is the total divided by the page size, rounded up.
                            // Example: total 25 with page size 10 gives 25 % 10 = 5, so 2 + 1 = 3
                            // pages; total 20 gives exactly 2.
                            if(returnData.getTotal() % pageSize == 0){
                                pageCount = returnData.getTotal() / pageSize;
                            }else{
                                pageCount = returnData.getTotal() / pageSize + 1;
                            }

                            if (returnData.getList() != null && returnData.getList().size() > 0) {
                                // pageIndex moves past the requested page only when rows came
                                // back, so an empty page leaves it unchanged.
                                pageIndex = page + 1;
                                listAdapter.clear();
                                listAdapter.appendToList(returnData.getList());
                                loadingView.showContent();
                            } else {
                                listAdapter.clear();
                                // With the banner visible, an empty refresh still shows content so
                                // the banner stays on screen instead of the empty state.
                                if (bottomView.getVisibility() == View.VISIBLE) {
                                    loadingView.showContent();
                                }else {
                                    loadingView.showEmpty();
                                }
                            }
                        } else {
                            // On a load-more, an empty or null page changes nothing.
                            if (returnData.getList() != null && returnData.getList().size() > 0) {
                                pageIndex = page + 1;
                                listAdapter.appendToList(returnData.getList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Any failure, including a load-more, shows a toast and switches the whole
                        // view to the error state.
                        handleResult(null);
                        ToastUtils.show(currentActivity, msg);
                        loadingView.showError();
                    }
                });
    }

    @Override
    public void itemClick(int position, View view) {
        BrokeItem brokeItem = listAdapter.getItem(position);
        // With no network the tap only shows a toast and nothing is opened.
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            ReportHelper.recordClick(currentActivity, view, brokeItem.getReportid());
            Intent intent = new Intent(currentActivity, PoliticsDetailActivity.class);
            // The item takes the current category's id, when one is set, before being passed on.
            if (menuItem != null) brokeItem.setBrand_id(menuItem.getId());
            intent.putExtra("entity", brokeItem);
            intent.putExtra("settingsEntity", settingsEntity);
            intent.putExtra("isMyBroke", isMyBroke);
            // Page source is the category's source path, when one is set, plus the item title.
            intent.putExtra("pageSource", (menuItem != null ? menuItem.getPageSource() + "/" : "") + brokeItem.getTitle());
            currentActivity.startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
        }
    }
}
