/*
 * Reads the "services" array from the home menu that HomeBaseActivity.readMenu returns, converts
 * it to ServiceListEntity objects in initData, and hands the list to the service view in
 * afterViewInit. A missing array gives an empty list rather than null, so setData always receives
 * a list.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.views.FiveMenuServiceView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The services page of the home tabs: the service entries of the home menu file in a FiveMenuServiceView.
 */
public class HomeServiceFragment extends BaseFragment {

    private List<ServiceListEntity> services;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_services;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getJSONArray returns null when the key is absent; the next line handles that case.
        JSONArray entries = HomeBaseActivity.readMenu(currentActivity).getJSONArray("services");
        services = entries == null ? new ArrayList<ServiceListEntity>() : entries.toJavaList(ServiceListEntity.class);
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void afterViewInit() {
        FiveMenuServiceView serviceView = findView(R.id.service_view);
        serviceView.setData(services);
    }

    @Override
    public void onClick(View v) {
    }
}
