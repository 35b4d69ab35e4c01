/*
 * Shows a list of menu items whose taps open PoliticsBannerDetailActivity, passing the tapped item
 * under the "menuItem" extra and starting it from the view's own context.
 */
package com.drabetro.cloud.politics;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.views.BrokeListView;

public class PoliticsBannerView extends BrokeListView {

    public PoliticsBannerView(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(BrokeMenuEntity.BrokeMenuItem item) {
        Intent intent = new Intent(getContext(), PoliticsBannerDetailActivity.class);
        intent.putExtra("menuItem", item);
        getContext().startActivity(intent);
    }
}
