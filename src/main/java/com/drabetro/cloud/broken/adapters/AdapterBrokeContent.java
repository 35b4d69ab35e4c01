/*
 * Recycler adapter for report rows with header and footer support. It keeps the section settings
 * and the own-reports flag, and passes each item with the settings to its holder's bind.
 */
package com.drabetro.cloud.broken.adapters;

import android.content.Context;

import app.base.module.broke.BrokeViewHolders;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;

/**
 * Rows of reports; the holders come from BrokeViewHolders (createHolder).
 */
public abstract class AdapterBrokeContent extends RecyclerViewHeaderFooterAdapter<BrokeItem> {

    protected NewsBrokeSettingItem settingsEntity;
    /**
     * Kept for subclasses; this class does not read it.
     */
    protected boolean isMyBroke;

    public AdapterBrokeContent(Context context, NewsBrokeSettingItem settingsEntity, boolean isMyBroke) {
        super(context);
        this.settingsEntity = settingsEntity;
        this.isMyBroke = isMyBroke;
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ((BrokeViewHolders.BrokeViewHolder) holder).bind(getItem(position), settingsEntity);
    }
}
