/*
 * Builds one horizontal row of news cards: setData clears the row, then inflates a card for each
 * item and greys the titles whose content id is in the caller's read list. The read list is shared
 * by reference. A tap adds the item's id to it, so later setData calls show the item as read, and
 * then tags the item with the page source given at construction before opening its detail.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

/**
 * A "circle" section of the reading page: its news side by side; read ones are grey, a tap marks the
 * item read and opens it.
 */
public class ReadmeScrollView extends HorizontalScrollView {

    private final String pageSource;
    private final LinearLayout itemsLayout;

    public ReadmeScrollView(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
        itemsLayout = new LinearLayout(context);
        addView(itemsLayout);
    }

    public void setData(ReadmeNewsItemEntity entity, final ArrayList<String> readIdList) {
        // Clearing first lets setData run again with new data without stacking cards.
        itemsLayout.removeAllViews();
        // An entity with no list leaves the row empty.
        if (entity.getLists() == null) return;
        for (final NewItem item : entity.getLists()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.readme_grid_item, itemsLayout, false);
            final TextView title = view.findViewById(R.id.title);
            title.setText(item.getTitle());
            // With a null read list every title shows as unread, and taps record nothing.
            boolean read = readIdList != null && readIdList.contains(item.getContentid());
            title.setTextColor(getResources().getColor(read ? R.color.color_999999 : R.color.color_333333));
            ImageLoadUtils.loadImage(getContext(), item.getThumb(), view.findViewById(R.id.readme_thumb),
                    ImageOptionsUtils.getDefaultID(15));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contains check keeps each id in the list once, however often the card is
                    // tapped.
                    if (readIdList != null && !readIdList.contains(item.getContentid())) {
                        readIdList.add(item.getContentid());
                    }
                    // Greys the title right away instead of waiting for the next setData.
                    title.setTextColor(getResources().getColor(R.color.color_999999));
                    item.setPageSource(pageSource);
                    ActivityUtils.startNewsDetailActivity(getContext(), new Intent(), new Bundle(), item, true);
                }
            });
            // Each card takes the width of DIMEN_100DP, and its height wraps its content.
            itemsLayout.addView(view, new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
