/*
 * Renders a list of broadcast dates, each with week and day text. The selected entry is
 * highlighted in the theme color with an underline view, and the entry whose time range contains
 * the current moment is labelled as today. Style 2 replaces this look with white and grey text, a
 * dotted day string and no underline or spacer. Clicks go through the holder base class, which
 * receives the listener when the holder is created.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

public class TvBroadcastDateAdapter extends BaseRecyclerViewAdapter<TvBroadcastDateEntity> {
    /**
     * Passed to each holder when it is created, so setListener must run before holders are made;
     * holders built earlier keep the previous listener.
     */
    private BaseItemClickListener listener;
    private int themeColor;
    private int style;

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Uses style 1, the default look.
     */
    public TvBroadcastDateAdapter(Context context, List<TvBroadcastDateEntity> list) {
        this(context, list, 1);
    }

    /**
     * @param style   1 default
     */
    public TvBroadcastDateAdapter(Context context, List<TvBroadcastDateEntity> list, int style) {
        super();
        mContext = context;
        mList = list;
        this.style = style;
        // The theme color is read once here, so each bind reuses this value.
        themeColor = ActivityUtils.getThemeColor(context);
    }

    @Override
    public BaseRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tvb_date_item, parent, false);
        return new DateViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {
        TvBroadcastDateEntity item = mList.get(position);
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        dateViewHolder.weekText.setText(item.getWeek());
        dateViewHolder.dayText.setText(item.getDay());
        // The underline always takes the theme color; only its visibility depends on selection.
        dateViewHolder.selectLine.setBackgroundColor(themeColor);
        if (item.isSelected()) {
            dateViewHolder.dayText.setTextColor(themeColor);
            dateViewHolder.weekText.setTextColor(themeColor);
            dateViewHolder.selectLine.setVisibility(View.VISIBLE);
        } else {
            dateViewHolder.weekText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            dateViewHolder.dayText.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            dateViewHolder.selectLine.setVisibility(View.GONE);
        }
        // Start and end times are multiplied by 1000, so they are stored in seconds while
        // currentTimeMillis is in milliseconds. Both bounds are inclusive.
        long time = System.currentTimeMillis();
        if (time >= (item.getStartTime() * 1000L) && time <= (item.getEndTime() * 1000L)) {
            // Overrides the week text set above only while now falls inside the item's range.
            dateViewHolder.weekText.setText(mContext.getString(R.string.today_day));
        }
        // Runs after the default styling and overrides it: the underline is hidden, day_dot
        // replaces the day text, selected text is white and other text grey, and the week/day
        // spacer is hidden.
        if (style == 2) {
            dateViewHolder.selectLine.setVisibility(View.GONE);
            dateViewHolder.dayText.setText(item.getDay_dot());
            if (item.isSelected()) {
                dateViewHolder.weekText.setTextColor(Color.WHITE);
                dateViewHolder.dayText.setTextColor(Color.WHITE);
            } else {
                dateViewHolder.weekText.setTextColor(mContext.getResources().getColor(R.color.color_ababab));
                dateViewHolder.dayText.setTextColor(mContext.getResources().getColor(R.color.color_ababab));
            }
            dateViewHolder.weekDaySpace.setVisibility(View.GONE);
        }
    }

    class DateViewHolder extends BaseRecyclerViewViewHolder {
        public TextView weekText;
        public TextView dayText;
        public View selectLine;
        public View weekDaySpace;

        public DateViewHolder(View itemView, BaseItemClickListener listener) {
            super(itemView, listener);
            weekText = itemView.findViewById(R.id.week);
            dayText = itemView.findViewById(R.id.day);
            selectLine = itemView.findViewById(R.id.select_line);
            weekDaySpace = itemView.findViewById(R.id.week_day_space);
        }
    }
}
