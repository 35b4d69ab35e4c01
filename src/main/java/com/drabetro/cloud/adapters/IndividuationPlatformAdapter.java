/*
 * Shows PlatformDetailEntity rows as cards with a name, a description, an avatar, a 16:9
 * background image and a follow icon. There are two listeners. holderClickListener is handed to
 * each holder when the holder is created. itemClickListener is read only when a follow icon is
 * tapped. onBindViewHolder recomputes the card margins and the image size on every bind, from the
 * screen width.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.IndividuationPlatformView;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

public class IndividuationPlatformAdapter extends BaseRecyclerViewAdapter<PlatformDetailEntity> {

    /**
     * Read at tap time, so setting it after rows are shown still applies to them.
     */
    private IndividuationPlatformView.PlatformItemClickListener itemClickListener;
    /**
     * Passed into each holder's constructor, so holders created before a later
     * setHolderClickListener call keep the earlier value.
     */
    private BaseItemClickListener holderClickListener;

    public IndividuationPlatformAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {
        SimpleViewHolder viewHolder = ((SimpleViewHolder) holder);
        viewHolder.nameView.setText(mList.get(position).getAccountName());
        viewHolder.introView.setText(mList.get(position).getDesc());
        ImageLoadUtils.loadImage(mContext, mList.get(position).getAvatar(), viewHolder.userIcon, ImageOptionsUtils.getHeadOptions());
        //获取屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.card.getLayoutParams();
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) viewHolder.platformImage.getLayoutParams();
        // Sets 10dp left and right margins on the card on every bind, with no vertical margin.
        layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.DIMEN_10DP), 0, (int) mContext.getResources().getDimension(R.dimen.DIMEN_10DP), 0);
        // The width is the screen width minus 58dp on each side; the height divides by 16 before
        // multiplying by 9. For example, 1080px minus 2 * 174px gives 732, and 732 / 16 = 45, so
        // the height is 45 * 9 = 405, not the exact 411.75.
        imageLayoutParams.width = (int) (screenWidth - mContext.getResources().getDimension(R.dimen.DIMEN_58DP) * 2);
        imageLayoutParams.height = imageLayoutParams.width / 16 * 9;
        viewHolder.platformImage.setLayoutParams(imageLayoutParams);
        viewHolder.card.setLayoutParams(layoutParams);
        // bgmode 0 or an empty bgimg shows the bundled default background. Otherwise the image
        // loads with that same drawable as its fallback.
        if (mList.get(position).getBgmode() == 0 || StringUtils.isEmpty(mList.get(position).getBgimg())) {
            viewHolder.platformImage.setImageResource(R.drawable.platform_home_default_bg);
        } else {
            AppImageUtils.setNewsItemImage(mContext, mList.get(position).getBgimg(), viewHolder.platformImage, ImageOptionsUtils.getDefaultID(1), R.drawable.platform_home_default_bg);
        }
        // The follow icon is shown only when issubscribed is exactly 0; any other value hides it.
        if (mList.get(position).getIssubscribed() == 0) {
            viewHolder.followIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.followIcon.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures the position of that bind.
        viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.individuation_platform_item, parent, false);
        return new SimpleViewHolder(view, holderClickListener);
    }

    public void setItemClickListener(IndividuationPlatformView.PlatformItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHolderClickListener(BaseItemClickListener holderClickListener) {
        this.holderClickListener = holderClickListener;
    }

    /**
     * Fields are public because onBindViewHolder reads and sets them directly instead of through a
     * bind method.
     */
    public static class SimpleViewHolder extends BaseRecyclerViewViewHolder {

        public TextView nameView;
        public CardView card;
        public ImageView userIcon;
        public ImageView followIcon;
        public ImageView platformImage;
        public TextView introView;

        public SimpleViewHolder(View view, BaseItemClickListener clickListener) {
            super(view, clickListener);
            nameView = view.findViewById(R.id.individuation_platform_name_tv);
            introView = view.findViewById(R.id.individuation_platform_introduction_tv);
            platformImage = view.findViewById(R.id.individuation_platform_iv);
            followIcon = view.findViewById(R.id.individuation_platform_follow_iv);
            userIcon = view.findViewById(R.id.individuation_platform_user_icon);
            card = view.findViewById(R.id.individuation_platform_item);
        }

    }

}
