/*
 * Shows a named entry for a category menu item below its list, hidden until an item is bound. A
 * tap on the name goes to onItemClick, which is empty here so subclasses can override it.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.wondertek.cj_yun.R;

/**
 * The banner under a category's list: the category's entry; a tap calls onItemClick.
 */
public class BrokeListView extends LinearLayout {

    private final TextView nameView;
    private BrokeMenuEntity.BrokeMenuItem menuItem;

    public BrokeListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.broke_list_view, this, true);
        nameView = findViewById(R.id.broke_banner_name);
        setVisibility(GONE);
        // The lambda reads menuItem at tap time, so it passes whatever was bound last, which may
        // be null.
        nameView.setOnClickListener(view -> onItemClick(menuItem));
    }

    public void bindMenuItem(BrokeMenuEntity.BrokeMenuItem item) {
        menuItem = item;
        // A null item clears the stored item but does not hide the view again, so a view that was
        // already shown keeps its old text.
        if (item != null) {
            nameView.setText(getContext().getString(R.string.broke_banner_text, item.getName()));
            setVisibility(VISIBLE);
        }
    }

    protected void onItemClick(BrokeMenuEntity.BrokeMenuItem item) {
    }
}
