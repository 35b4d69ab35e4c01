/*
 * Lists NewItem live entries, each with a cover image, a title, a status tag and a time line. Each
 * holder sizes its cover once, when it is created, to the screen width minus 15dp per side at a
 * 16:9 ratio. bindData styles the tag and picks the time text from the live status (0, 1 or 2).
 * The click listener reaches holders only through their constructor, so setClickListener must come
 * before rows are created.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.wondertek.cj_yun.R;

public class LiveAdapter extends BaseRecyclerViewAdapter<NewItem> {

    /**
     * Null until setClickListener is called; holders created before that receive null.
     */
    private BaseItemClickListener clickListener;

    public LiveAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {
        ((LiveViewHolder) holder).bindData(mList.get(position));
    }

    @Override
    public BaseRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rong_mei, parent, false);
        return new LiveViewHolder(view, clickListener);
    }

    public void setClickListener(BaseItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class LiveViewHolder extends BaseRecyclerViewViewHolder {

        private ImageView coverImage;
        private TextView titleView;
        private TextView timeView;
        private TextView tagView;

        public LiveViewHolder(View view, BaseItemClickListener clickListener) {
            super(view, clickListener);
            coverImage = view.findViewById(R.id.iv_img);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            tagView = view.findViewById(R.id.tv_tag);
            // For example, a 1080px screen with DIMEN_15DP at 45px gives w = 990, and the height
            // is 990 / 16 * 9 = 61 * 9 = 549 in integer math.
            int w = DeviceUtils.getScreenWidth(mContext) - (getDimenPx(15) * 2);
            // The params object is changed in place while the view is being built, before its
            // first layout, with no setLayoutParams call after.
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = w / 16 * 9;
        }

        private void bindData(NewItem item) {
            if (item == null) {
                // A null item leaves the recycled row showing its previous content.
                return;
            }
            // getDefaultID(15) supplies the default image handed to the loader with the thumbnail
            // URL.
            ImageLoadUtils.loadImage(mContext, item.getThumb(), coverImage, ImageOptionsUtils.getDefaultID(15));
            titleView.setText(item.getTitle());
            // Status 2 means ended, 1 means live and 0 means not started. Any other value matches
            // no case, so the tag and time keep what an earlier bind of this holder set.
            switch (item.getLive_is_start()) {
                case 2:
                    //直播已结束
                    tagView.setBackgroundColor(mContext.getResources().getColor(R.color.color_80333333));
                    tagView.setText(mContext.getString(R.string.is_end));
                    // Both ended and live rows show the end time followed by the "end" string.
                    // Only status 0 shows the start time.
                    timeView.setText(item.getLive_endtime() + mContext.getString(R.string.end));
                    break;
                case 1:
                    //直播中
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.shangyue_live));
                    tagView.setText(mContext.getString(R.string.shangyue_living));
                    timeView.setText(item.getLive_endtime() + mContext.getString(R.string.end));

                    break;
                case 0:
                    //直播未开始
                    tagView.setBackground(mContext.getResources().getDrawable(R.drawable.shangyue_live_begin_start));
                    tagView.setText(mContext.getString(R.string.lan_yue_live_begin_start));
                    timeView.setText(item.getLive_starttime() + mContext.getString(R.string.start));
                    break;
            }
        }

        /**
         * Resolves "DIMEN_<dp>DP" by name. It returns 0 if that resource is missing, which would
         * make the cover full screen width.
         */
        protected int getDimenPx(int dp) {
            Resources resources = mContext.getResources();
            int resId = resources.getIdentifier("DIMEN_" + dp + "DP", "dimen", mContext.getPackageName());
            try {
                return resources.getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

}
