/*
 * Builds the header/footer list rows. Each NewsHolder finds its seven views once at construction
 * and fills them in bindItem. The item's video url is stored as the cover container's view tag, or
 * null when the item has none, so whatever reads that tag can tell a playable row from a plain
 * one. The content-type tag views are styled from the item's appid through TagStyleUtils.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.TagStyleUtils;
import com.wondertek.cj_yun.R;

/**
 * The media hub's news rows: cover, title, content-type tag and time. A row of a video item carries
 * the video url on its cover container, where the list's video autoplay puts the player.
 */
public class RongMeiAdapter extends RecyclerViewHeaderFooterAdapter<NewItem> {

    /**
     * Kept so rows can be inflated against the list itself rather than against the parent passed
     * in.
     */
    private final RecyclerViewWithHeaderFooter recyclerView;

    public RongMeiAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row is not added here; the list adds it, and the row takes
        // its layout params from recyclerView.
        return new NewsHolder(LayoutInflater.from(mContext).inflate(R.layout.rong_mei_news_item, recyclerView, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ((NewsHolder) holder).bindItem(mList.get(position));
    }

    /**
     * An inner class, so binding reaches the adapter's mContext.
     */
    private class NewsHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder<NewItem> {
        final View videoContainer;
        final ImageView image;
        final TextView title;
        final TextView time;
        final LinearLayout tagLayout;
        final TextView tag;
        final TextView tagIcon;

        NewsHolder(View view) {
            super(view);
            videoContainer = view.findViewById(R.id.list_video_container);
            image = view.findViewById(R.id.iv_img);
            title = view.findViewById(R.id.tv_title);
            time = view.findViewById(R.id.tv_time);
            tagLayout = view.findViewById(R.id.ll_tag);
            tag = view.findViewById(R.id.tv_tag);
            tagIcon = view.findViewById(R.id.tv_tag_icon);
        }

        @Override
        public void bindItem(NewItem item) {
            title.setText(item.getTitle());
            time.setText(item.getPublished());
            ImageLoadUtils.loadImage(mContext, item.getThumb(), image, ImageOptionsUtils.getDefaultID(15));
            // TextUtils.isEmpty treats null and "" alike. Writing null clears a url left behind by
            // an item this recycled holder showed before.
            videoContainer.setTag(TextUtils.isEmpty(item.getVideo()) ? null : item.getVideo());
            // The tag label and icon are chosen from the item's appid; the remaining arguments are
            // passed as they stand.
            TagStyleUtils.bindTagView(mContext, tagLayout, tag, tagIcon, item.getAppid(), -1, false);
        }
    }
}
