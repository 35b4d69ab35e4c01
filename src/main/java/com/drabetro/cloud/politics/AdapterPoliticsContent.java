/*
 * Politics list adapter that keeps all of the broke content adapter's behaviour except holder
 * creation, which passes true as the third argument to BrokeViewHolders.createHolder.
 */
package com.drabetro.cloud.politics;

import app.base.module.broke.BrokeViewHolders;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.broken.adapters.AdapterBrokeContent;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class AdapterPoliticsContent extends AdapterBrokeContent {

    public AdapterPoliticsContent(Context context, NewsBrokeSettingItem settingsEntity, boolean isMyBroke) {
        super(context, settingsEntity, isMyBroke);
    }

    /**
     * Every view type goes through the same factory call.
     */
    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        return BrokeViewHolders.createHolder(parent, viewType, true);
    }
}
