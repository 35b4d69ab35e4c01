/*
 * Shows the picked media of the ask form in a grid. The item's type picks the layout: 3 gets an
 * audio row, and every other type gets a thumbnail, with a play badge only for type 4. The form
 * owns the list; this adapter reads it and reports taps on the remove icon and on items through
 * the listeners set before binding.
 */
package com.drabetro.cloud.broken.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.adapters.BaseRecyclerViewAdapter;
import com.drabetro.cloud.adapters.BaseRecyclerViewViewHolder;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.util.List;

/** The media grid of the ask form: image and video thumbnails (types 2, 4) and audio rows (type 3), each with a remove icon. */
public class BrokeEditRecyclerViewAdapter extends BaseRecyclerViewAdapter<BrokeMediaIndex> {
    private OnMediaRemoveListener removeListener;
    private BaseItemClickListener itemClickListener;

    public interface OnMediaRemoveListener {
        void onMediaRemove(View view, int position);
    }

    public BrokeEditRecyclerViewAdapter(Context context) {
        // Holds the context that the inflater and Glide use.
        mContext = context;
    }

    /** Shows the given list itself: the form adds to and removes from it and notifies. */
    public void setList(Context context, List<BrokeMediaIndex> list) {
        setData(context, list);
    }

    public void setOnMediaRemoveListener(OnMediaRemoveListener listener) {
        removeListener = listener;
    }

    public void setOnItemClickListener(BaseItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The media type is used as the view type, so rows of the same type share recycled
        // holders.
        return mList.get(position).getType();
    }

    @Override
    public BaseRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 inflates the audio layout; any other type inflates the thumbnail layout.
        int layout = viewType == 3 ? R.layout.broke_edit_audio_item : R.layout.broke_edit_media_item;
        return new BaseRecyclerViewViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {
        BrokeMediaIndex media = mList.get(position);
        if (media.getType() == 3) {
            ((TextView) holder.itemView.findViewById(R.id.broke_edit_audio_time)).setText("♪ " + media.getAudioTime() + "\"");
        } else {
            // The play badge shows only for video, type 4.
            holder.itemView.findViewById(R.id.broke_edit_media_play).setVisibility(media.getType() == 4 ? View.VISIBLE : View.GONE);
            // Glide loads the thumbnail from the local file path for both images and videos.
            Glide.with(mContext).load(new File(media.getPath())).into((ImageView) holder.itemView.findViewById(R.id.broke_edit_media_thumb));
        }
        // A fresh listener is set on each bind. It reads the position when tapped, so it stays
        // right after earlier items are removed. That position can be -1 once the item is gone
        // from the adapter.
        holder.itemView.findViewById(R.id.broke_edit_media_remove).setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onMediaRemove(v, holder.getAdapterPosition());
            }
        });
    }
}
