/*
 * Shows NewItem entries as wide banner images in a RecyclerView that supports headers and footers.
 * createHolder inflates each row, and its holder sizes the image once from the screen width.
 * bindItem only loads the item's thumbnail into that image through Glide, so no text or click
 * handling happens here.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class SpecialListAdapter extends RecyclerViewHeaderFooterAdapter<NewItem> {
    public SpecialListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        SpecialItemViewHolder viewHolder = (SpecialItemViewHolder) holder;
        NewItem newItem = mList.get(position);
        // The same drawable serves as placeholder and error image, so a missing or failing
        // thumbnail still fills the slot. DiskCacheStrategy.ALL caches both the source and the
        // resized results.
        Glide.with(mContext).load(newItem.getThumb()).placeholder(R.drawable.default_sixteen_nine_big_pic)
                .error(R.drawable.default_sixteen_nine_big_pic).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.thumb);
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_component_item_view, null);
        return new SpecialItemViewHolder(view);
    }

    public class SpecialItemViewHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder {
        public ImageView thumb;

        public SpecialItemViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            int commonLeftAndRightPadding = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
            int commonTopAndBottom = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP);
            RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
            // Width is the screen width minus 15dp on each side, which matches the left and right
            // margins set below.
            thumbParams.width =ScreenUtils.getScreenWidth(mContext)-commonLeftAndRightPadding*2;
            // Keeps a 345:80 aspect ratio using integer division; for example, a 990px width gives
            // 990*80/345 = 229px (229.56 truncated).
            thumbParams.height =thumbParams.width*80/345;
            thumbParams.setMargins(commonLeftAndRightPadding,commonTopAndBottom,commonLeftAndRightPadding,commonTopAndBottom);

        }
    }
}
