/*
 * Shows a channel's name, picture and type label above a horizontal strip of seven dates centred
 * on today, built on the device rather than fetched. start() is the way in: for radio it swaps in
 * the default thumb, and it passes the item and the type (1 for TV, 2 for radio) as extras.
 * initData builds one date entity per local day, with start and end in epoch seconds, and initView
 * binds them; a tap on a date only moves the selected flag and redraws the strip.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.adapters.TvBroadcastDateAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A TV (type 1) or radio (type 2) channel: its name, picture and the date strip of the days around
 * today, built on the device with today selected; a tap selects another date.
 */
public class TvBroadcastDetailActivity extends BaseFragmentActivity {
    /**
     * Days before and after today; 3 gives 3 + 1 + 3 = 7 dates.
     */
    private static final int DAYS_AROUND = 3;
    private TvBroadcastItemEntity itemEntity;
    private int type;
    private List<TvBroadcastDateEntity> dates;

    /** Opens a channel as FiveTvBroadcastActivity does: for radio a default thumb is shown in place of thumb. */
    public static void start(Context context, TvBroadcastItemEntity itemEntity, boolean isTv) {
        // Only for radio with a non-empty default_thumb is thumb overwritten, and it is
        // overwritten on the passed object itself, so the caller's instance changes too.
        if (itemEntity != null && !isTv && !TextUtils.isEmpty(itemEntity.getDefault_thumb())) {
            itemEntity.setThumb(itemEntity.getDefault_thumb());
        }
        // The type is 1 for TV and 2 for radio; initData reads it with 1 as the default.
        context.startActivity(new Intent(context, TvBroadcastDetailActivity.class)
                .putExtra("itemEntity", itemEntity).putExtra("type", isTv ? 1 : 2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tv_broadcast_detail_aty;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemEntity = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
        type = getIntent().getIntExtra("type", 1);
        dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Aligned to local midnight so that each entry covers exactly one whole calendar day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Steps back to the first day of the strip, 3 days before today.
        day.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);
        for (int i = -DAYS_AROUND; i <= DAYS_AROUND; i++) {
            TvBroadcastDateEntity date = new TvBroadcastDateEntity();
            // SimpleDateFormat uses the default locale, so the weekday names follow the device
            // language.
            date.setWeek(new SimpleDateFormat("EEE").format(day.getTime()));
            date.setDay(new SimpleDateFormat("MM-dd").format(day.getTime()));
            date.setDay_dot(new SimpleDateFormat("MM.dd").format(day.getTime()));
            // The times are in seconds: a day starting at S ends at S + 86399 on a 24-hour day,
            // and because Calendar.add moves to the next midnight, shorter or longer days still
            // end one second before the next day starts.
            date.setStartTime(day.getTimeInMillis() / 1000);
            day.add(Calendar.DAY_OF_MONTH, 1);
            date.setEndTime(day.getTimeInMillis() / 1000 - 1);
            // Only i == 0, which is today, starts out selected.
            date.setSelected(i == 0);
            dates.add(date);
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.hetianfabu.R.id.title_view);
        titleView.setTitleText(itemEntity.getName());
        Glide.with(this).load(itemEntity.getThumb()).placeholder(R.drawable.default_live_icon)
                .error(R.drawable.default_live_icon).into((ImageView) findView(R.id.iv_img));
        ((TextView) findView(R.id.tv_type)).setText(type == 1 ? R.string.television : R.string.broadcast);
        RecyclerView dateView = findView(R.id.recycler_view);
        dateView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TvBroadcastDateAdapter adapter = new TvBroadcastDateAdapter(this, dates);
        adapter.setListener((view, position) -> {
            // Keeps a single selection: only the tapped position ends up flagged.
            for (int i = 0; i < dates.size(); i++) {
                dates.get(i).setSelected(i == position);
            }
            adapter.notifyDataSetChanged();
        });
        dateView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
