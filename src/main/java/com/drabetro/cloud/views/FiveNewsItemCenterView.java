package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

/** The picture of a news row; gone when the item has none. */
public class FiveNewsItemCenterView extends ImageView {

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows thumb, or the item's thumb when thumb is null. */
    public void bindData(String thumb, NewItem item, RecyclerViewWithHeaderFooter.RecyclerViewHolder holder) {
        String url = thumb != null ? thumb : item.getThumb();
        setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoadUtils.loadImage(getContext(), url, this, ImageOptionsUtils.getDefaultID(1));
        }
    }
}
