/*
 * Binds TvBroadcastItemEntity rows into cards that each show a thumbnail and a name. The
 * constructor fixes one imageMode for the whole adapter. Each holder sizes its title and image
 * containers once, when it is created, to a bit under half the screen width. bind then shows one
 * of two image containers, chosen by imageMode, and loads the thumbnail into that container's
 * ImageView with Glide.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.wondertek.cj_yun.R;

public class HorizontalNewsAdapter extends BaseRecyclerViewAdapter<TvBroadcastItemEntity> {

    /**
     * Passed into every holder made by onCreateViewHolder and not used anywhere else in this
     * class.
     */
    private BaseItemClickListener clickListener;
    /**
     * When true, rows show the rl_img container and iv_img; when false, they show
     * tv_item_image_layout and broadcast_item_image.
     */
    private boolean imageMode;

    public HorizontalNewsAdapter(Context context, BaseItemClickListener clickListener, boolean imageMode) {
        mContext = context;
        this.clickListener = clickListener;
        this.imageMode = imageMode;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {

        ((NewsViewHolder) holder).bind(mList.get(position));
    }

    @Override
    public BaseRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tv_radio_item_xml, parent, false);
        return new NewsViewHolder(view, clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class NewsViewHolder extends BaseRecyclerViewViewHolder {

        private ImageView imageView;
        private RelativeLayout imageLayout;
        private TextView titleView;
        private RelativeLayout imageItemLayout;
        private ImageView broadcastImage;

        public NewsViewHolder(View view, BaseItemClickListener clickListener) {
            super(view, clickListener);
            imageView = view.findViewById(R.id.iv_img);
            titleView = view.findViewById(R.id.tv_title);
            imageLayout = view.findViewById(R.id.rl_img);
            imageItemLayout = view.findViewById(R.id.tv_item_image_layout);
            broadcastImage = view.findViewById(R.id.broadcast_item_image);
            // The width is (screen width minus 20dp) divided by 2.1; for example a 1080px screen
            // with DIMEN_20DP at 60px gives 1020 / 2.1 ≈ 485.7, cast to 485. If the dimen is
            // missing, getDimenPx gives 0 and the width becomes screen / 2.1.
            float width = (DeviceUtils.getScreenWidth(mContext) - getDimenPx(20)) / 2.1f;
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            params.width = (int) width;
            // The cast binds before the multiply, so this is integer math at a 96:169 ratio: 485 *
            // 96 = 46560, and 46560 / 169 = 275.
            params.height = (int) width * 96 / 169;
            imageLayout.setLayoutParams(params);
            // Both image containers get the same params instance, so a later change to one also
            // changes the other.
            imageItemLayout.setLayoutParams(params);
        }

        public void bind(TvBroadcastItemEntity item) {
            // A null item returns before any view is touched, so a recycled row keeps whatever it
            // showed last.
            if (item == null) {
                return;
            }
            // This local picks the target view for this bind and shadows the field of the same
            // name.
            ImageView imageView;
            if (imageMode) {
                imageLayout.setVisibility(View.VISIBLE);
                imageItemLayout.setVisibility(View.GONE);
                imageView = this.imageView;
            } else {
                imageLayout.setVisibility(View.GONE);
                imageItemLayout.setVisibility(View.VISIBLE);
                imageView = broadcastImage;
            }
            // default_live_icon is shown both while the thumbnail loads and when loading fails.
            Glide.with(mContext).load(item.getThumb())
                    .placeholder(R.drawable.default_live_icon)
                    .error(R.drawable.default_live_icon)
                    .into(imageView);
            titleView.setText(item.getName());
        }

        /**
         * This looks up a dimen resource named "DIMEN_<dp>DP" by name. If it is not found, the
         * lookup throws, the exception is caught, and the method returns 0 instead of failing.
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
