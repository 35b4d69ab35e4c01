/*
 * Drives the ask-the-government tab screen. loadSettings fetches the settings entity and then
 * always calls loadMenu. loadMenu fetches the menu, stores it in menuEntity and calls initMenu.
 * getMenuList merges the server's menu with a locally saved order. The edit and mine buttons open
 * activities for the tab at currentPosition, so both need menuEntity loaded first.
 */
package com.drabetro.cloud.politics;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.fragments.BrokeTabFragment;
import com.drabetro.cloud.utils.FlagUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

public class PoliticsTabFragment extends BrokeTabFragment {

    private ImageView myCenterView;

    @Override
    protected void loadSettings() {
        // On success a null payload keeps the previous settingsEntity. On failure the menu still
        // loads, using whatever settings were already held.
        CTMediaCloudRequest.getInstance().requestPoliticsSettingData(NewsBrokeSettingItem.class, new CmsSubscriber<NewsBrokeSettingItem>(currentActivity) {
            @Override
            public void onSuccess(NewsBrokeSettingItem data) {
                if (data != null) {
                    settingsEntity = data;
                }
                loadMenu();
            }

            @Override
            public void onFailure(String error) {
                loadMenu();
            }
        });
    }


    /**
     * Opens the ask form on the current tab. currentPosition must be a valid index into
     * menuEntity's list. With no signed-in member it hints to sign in instead.
     */
    @Override
    protected void startEditActivity() {
        if (AccountUtils.getMemberId(currentActivity).isEmpty()) {
            ToastUtils.show(currentActivity, R.string.broke_sign_in_first);
            return;
        }
        Intent intent = new Intent(currentActivity, AskPoliticsEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("menuEntity", menuEntity);
        bundle.putInt("pos", currentPosition);
        // The editor receives the whole menu entity, the position and the selected item, so it can
        // offer the other tabs and still start on this one.
        bundle.putSerializable("menuItem", menuEntity.getList().get(currentPosition));
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 5);
    }

    @Override
    protected void startMineActivity() {
        Intent intent = new Intent(currentActivity, PoliticsMineActivity.class);
        // Unlike startEditActivity there is no sign-in check, but it needs the same valid
        // currentPosition into a loaded menuEntity.
        intent.putExtra("menuItem", menuEntity.getList().get(currentPosition));
        intent.putExtra("settingsEntity", settingsEntity);
        intent.putExtra("pageSource", pageSource);
        currentActivity.startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 5);
    }

    @Override
    protected void initView(View layout) {
        super.initView(layout);
        extraActionView.setVisibility(View.GONE);
        extraIconView.setVisibility(View.GONE);
        editView.setBackgroundResource(R.drawable.edit_politics_icon);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    protected List<BrokeMenuEntity.BrokeMenuItem> getMenuList() {
        List<BrokeMenuEntity.BrokeMenuItem> list = null, localList;
        if (menuEntity != null) {
            list = menuEntity.getList();
        }
        localList = AppData.getInstance().getPoliticsMenu(currentActivity);
        if (list != null && list.size() != 0) {
            if (localList != null && localList.size() != 0) {
                // The loop runs backwards so that remove(i) only shifts entries that have already
                // been checked.
                for (int i = localList.size() - 1; i >= 0; i--) {
                    if (!list.contains(localList.get(i))) {
                        localList.remove(i);
                    }
                }
                for (int j = 0; j < list.size(); j++) {
                    BrokeMenuEntity.BrokeMenuItem item = list.get(j);
                    if (!localList.contains(item)) {
                        localList.add(item);
                    }
                }
                AppData.getInstance().setPoliticsMenu(currentActivity, localList);
                return localList;
            } else {
                AppData.getInstance().setBrokeMenu(currentActivity, list);
                return list;
            }
        }
        return localList;
    }

    @Override
    protected BaseFragment createContainerFragment() {
        return new PoliticsContainers();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        publishText.setText(R.string.poa_ask_the_government);
        mineText.setText(R.string.poa_my_ask_the_government);
        // In icon style the mine text is replaced by an avatar button showing the account
        // thumbnail, with politics_my as the placeholder image.
        if (FlagUtils.isIconStyle(currentActivity)) {
            publishText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            mineText.setVisibility(View.GONE);
            myCenterView = findView(R.id.iv_my_center);
            myCenterView.setVisibility(View.VISIBLE);
            myCenterView.setOnClickListener(this);
            ImageLoadUtils.displayImage(currentActivity, AccountUtils.getAccountThumb(currentActivity), myCenterView, R.drawable.politics_my);
        }
    }

    @Override
    protected void loadMenu() {
        // The isLoading flag blocks overlapping menu requests; both callbacks clear it, so a
        // failed load can be retried.
        if (isLoading) {
            return;
        }

        isLoading = true;
        CTMediaCloudRequest.getInstance().requestPoliticsBrand(BrokeMenuEntity.class, new CmsSubscriber<BrokeMenuEntity>(currentActivity) {
            @Override
            public void onSuccess(BrokeMenuEntity data) {
                isLoading = false;
                loadingView.showSuccess();
                // Each success replaces the whole menu entity, and initMenu then rebuilds the tabs
                // from it.
                menuEntity = data;
                initMenu();
            }

            @Override
            public void onFailure(String error) {
                isLoading = false;
                ToastUtils.show(currentActivity, error);
                loadingView.showFailed();
            }
        });
    }
}
