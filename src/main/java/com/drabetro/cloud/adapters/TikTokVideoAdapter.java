/*
 * Binds NewItem data into full-height video list items: like, collection and comment counts, view
 * count, title, summary block, publish time and thumbnail. convert also queues a video preload in
 * the shared PreloadManager, keyed by adapter position. It records the URL on the holder so that
 * onViewDetachedFromWindow can remove that same task when the item leaves the window. TikTokHolder
 * looks up the views once, at construction, and convert reuses them on every bind.
 */
package com.drabetro.cloud.adapters;

import video.player.cache.preload.PreloadManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.component.TikTokView;
import com.wondertek.cj_yun.R;

import java.text.DecimalFormat;
import java.util.List;

public class TikTokVideoAdapter extends BaseQuickAdapter<NewItem, TikTokVideoAdapter.TikTokHolder> {
    int playPosition = -1;
    boolean autoPlay = true;
    private Context context;

    public TikTokVideoAdapter(Context context, int layoutResId, @Nullable List<NewItem> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull TikTokHolder holder, NewItem newItem) {
        // These views are set on every bind, so a recycled holder always starts with them shown.
        holder.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_interaction).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_titles).setVisibility(View.VISIBLE);
        // Only is_digged == 1 counts as liked; any other value shows the not-liked icon.
        if (newItem.getIs_digged() == 1) {
            Glide.with(context).load(R.drawable.tiktoklike_like).into((ImageView) holder.getView(R.id.iv_like));
        } else {
            Glide.with(context).load(R.drawable.tiktoklike_not).into((ImageView) holder.getView(R.id.iv_like));
        }
        if (newItem.getIs_collected() == 1) {//已收藏
            Glide.with(context).load(R.drawable.tiktok_is_collection).into((ImageView) holder.getView(R.id.iv_collection));
            ((TextView) holder.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // If the item is marked collected but its count is still 0, the label shows 1 so the
            // user's own collection is counted; otherwise the stored count is shown as is.
            if (newItem.getCollection() == 0) {
                holder.setText(R.id.txt_collection_num, "" + (newItem.getCollection() + 1));
            } else {
                holder.setText(R.id.txt_collection_num, "" + newItem.getCollection());
            }
        } else {//未收藏
            Glide.with(context).load(R.drawable.tiktok_colliction).into((ImageView) holder.getView(R.id.iv_collection));
            // An uncollected item with zero collections shows the collect label instead of a
            // number.
            if (newItem.getCollection() == 0) {
                holder.setText(R.id.txt_collection_num, context.getResources().getString(R.string.collect));
            } else {
                holder.setText(R.id.txt_collection_num, "" + newItem.getCollection());
            }
            ((TextView) holder.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }
        if (newItem.getIs_digged() == 1) {
            ((TextView) holder.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // Same rule as for collections: liked with a zero count shows 1, and not liked with a
            // zero count shows the thumb_up label.
            if (newItem.getDigg() == 0) {
                holder.setText(R.id.txt_like_num, "" + (newItem.getDigg() + 1));
            } else {
                holder.setText(R.id.txt_like_num, "" + newItem.getDigg());
            }
        } else {
            if (newItem.getDigg() == 0) {
                holder.setText(R.id.txt_like_num, context.getResources().getString(R.string.thumb_up));
            } else {
                holder.setText(R.id.txt_like_num, "" + newItem.getDigg());
            }
            ((TextView) holder.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
        }
        holder.setText(R.id.tv_titles, newItem.getTitle());
        // Zero comments shows the comment label instead of "0".
        if (newItem.getComments() == 0) {
            holder.setText(R.id.txt_comment_num, context.getResources().getString(R.string.comment));
        } else {
            holder.setText(R.id.txt_comment_num, "" + newItem.getComments());
        }
        // The view-count label is hidden when pv is 0 or negative.
        holder.getView(R.id.look_num).setVisibility(newItem.getPv() > 0 ? View.VISIBLE : View.GONE);
        // Above 10000, the count is shown in units of ten thousand with one decimal; for example,
        // pv 15000 gives "1.5" followed by the ten_thousand and watch strings. Exactly 10000 takes
        // the else branch and shows the raw number.
        if (newItem.getPv() > 10000) {
            holder.setText(R.id.look_num, formatPlayCount(newItem.getPv()) + context.getResources().getString(R.string.ten_thousand) + context.getResources().getString(R.string.watch));
        } else {
            holder.setText(R.id.look_num, newItem.getPv() + context.getResources().getString(R.string.watch));
        }

        // TextUtils.isEmpty already covers null, so the content block is hidden for a null or
        // empty summary.
        if (newItem.getSummary() == null || TextUtils.isEmpty(newItem.getSummary())) {
            holder.getView(R.id.rl_content).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.rl_content).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_time, newItem.getPublished());
        // Non-empty URLs are queued for preloading under the current adapter position. A missing
        // URL is written back to the item as an empty string.
        if (!TextUtils.isEmpty(newItem.getVideo())) {
            PreloadManager.getInstance(context).addPreloadTask(newItem.getVideo(), holder.getAdapterPosition());
        } else {
            newItem.setVideo("");
        }
        // The URL is saved for onViewDetachedFromWindow: by then the list may have changed.
        holder.position = holder.getAdapterPosition();
        holder.video = newItem.getVideo();
        // A black placeholder shows until the thumbnail loads.
        Glide.with(context).load(newItem.getThumb()).placeholder(android.R.color.black).into(holder.thumb);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TikTokHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removes the preload task added in convert, using the URL saved on the holder rather than
        // looking the item up again.
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(holder.video);
    }

    /**
     * Divides by 10000 in float and formats to one decimal place; for example, 12345 becomes
     * 1.2345 and prints as "1.2".
     */
    public String formatPlayCount(int playNum) {
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        return df.format(playNum / 10000f);
    }

    /**
     * Caches the views this adapter touches directly, plus the bound position and video URL.
     */
    public class TikTokHolder extends BaseViewHolder {
        public FrameLayout container;
        public ImageView thumb;
        public TextView openText;
        public TextView timeText;
        public int position;
        public String video;
        public RelativeLayout contentLayout;
        public TikTokView tikTokView;

        public TikTokHolder(View itemView) {
            super(itemView);
            // Tagging the item view with its holder lets code that only has the View get the
            // holder back.
            itemView.setTag(this);
            container = itemView.findViewById(R.id.video_container);
            tikTokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView, not from the item root.
            thumb = tikTokView.findViewById(R.id.iv_thumb);
            openText = itemView.findViewById(R.id.tv_open);
            timeText = itemView.findViewById(R.id.tv_time);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }
    }
}
