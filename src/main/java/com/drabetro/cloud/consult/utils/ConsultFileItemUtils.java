/*
 * Builds and binds grid cells for files attached to a consultation: each cell shows a thumbnail
 * chosen by media type and a delete button. createFileViewHolder inflates the cell and the holder
 * constructor sizes it so three cells fit across the screen. bindFileViewHolder then hands each
 * BrokeMediaIndex to the holder. A delete tap removes the cell when a header/footer adapter is
 * attached, and it always posts an EBConsultDeleteFileEntity on the default EventBus so a
 * subscriber can drop the same file from its own data.
 */
package com.drabetro.cloud.consult.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.entity.EBConsultDeleteFileEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * 咨询附件item
 */

public class ConsultFileItemUtils {

    public static RecyclerViewWithHeaderFooter.RecyclerViewHolder createFileViewHolder(ViewGroup parent, int viewType){
        View itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_file_item_view,parent,false);
        return new FileViewHolder(parent.getContext(),itemView);
    }

    /**
     * The holder must come from createFileViewHolder, since it is cast to FileViewHolder without a
     * check.
     */
    public static void bindFileViewHolder(final RecyclerView recyclerView, RecyclerViewWithHeaderFooter.RecyclerViewHolder holder,
                                          final BrokeMediaIndex data){
        ((FileViewHolder)holder).bindData(recyclerView,data);
    }

    public static class FileViewHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder{
        private ImageView thumbView;
        private ImageView deleteView;
        private RelativeLayout tagLayout;
        private TextView picTextView;
        /**
         * Taken from the parent at creation and used for the theme colour and image loading during
         * binding.
         */
        private Context context;

        public FileViewHolder(Context context, View itemView) {
            super(itemView);
            this.context=context;
            thumbView=itemView.findViewById(R.id.iv_thumb);
            deleteView=itemView.findViewById(R.id.iv_delete);
            tagLayout=itemView.findViewById(R.id.news_item_center_tag);
            picTextView=itemView.findViewById(R.id.news_item_center_pic);
            setItemLayoutParams(context,itemView);
        }

        public void bindData(final RecyclerView recyclerView,final BrokeMediaIndex data){
            // The listener is replaced on every bind, so it captures the data item this recycled
            // holder now shows and not an earlier one.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap before the list lays out again finds the cell already removed.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // 删除缩略图
                    if(recyclerView!=null){
                        // Only a header/footer adapter removes the cell here; with any other
                        // adapter or none the cell stays, but the event below is still posted.
                        if(recyclerView.getAdapter()!=null&&recyclerView.getAdapter() instanceof RecyclerViewHeaderFooterAdapter){
                            RecyclerViewHeaderFooterAdapter headerFooterAdapter=
                                    (RecyclerViewHeaderFooterAdapter)recyclerView.getAdapter();
                            headerFooterAdapter.removeItem(getAdapterPosition());
                        }
                    }

                    // Carries the bound data so a subscriber can tell which file was deleted.
                    EventBus.getDefault().post(new EBConsultDeleteFileEntity(data));
                }
            });
            // A recycled holder may still carry the theme tint from an earlier audio item, so the
            // filter is cleared before any type is drawn.
            thumbView.clearColorFilter();
            switch (data.getType()){
                case 3: // 音频
                    tagLayout.setVisibility(View.GONE);
                    thumbView.setImageResource(R.drawable.consult_audio);
                    thumbView.setColorFilter(ActivityUtils.getThemeColor(context));
                    break;
                case 4: // 视频
                    tagLayout.setVisibility(View.VISIBLE);
                    BgTool.setTextColorAndIcon(context, picTextView, R.string.text_icon_play, R.color.color_ffffff, true);
                    ImageLoadUtils.loadImage(context, data.getPath(), thumbView, ImageOptionsUtils.getDefaultID(1));
                    break;
                // Any type other than 3 and 4 is loaded from its path with a loading placeholder
                // and no play tag.
                default:
                    tagLayout.setVisibility(View.GONE);
                    ImageLoadUtils.loadImageWithPlaceholder(context,data.getPath(),thumbView,R.drawable.loading_more_default_bg,
                            ImageOptionsUtils.getDefaultID(1));

            }

        }
    }

    /**
     * Gives each cell a fixed size so that three cells fill one row between 20dp screen margins on
     * both sides, with 5dp margins left, right and below each cell.
     */
    public static void setItemLayoutParams(Context context,View itemView){
        int padding= (int) context.getResources().getDimension(R.dimen.DIMEN_5DP);
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        float horizonMargin=context.getResources().getDimension(R.dimen.DIMEN_20DP);
        float width=DeviceUtils.getScreenWidth(context)-horizonMargin*2;
        // For example, on a 1080px screen where 20dp is 60px and 5dp is 15px: 1080 - 120 = 960,
        // 960 / 3 = 320, and minus 30 gives 290.
        int itemWidth=(int)(width/3-padding*2);
        layoutParams.width=itemWidth;
        // Integer division runs before the multiply, so the 4:3 height is rounded down: 290 / 4 =
        // 72, times 3 gives 216 rather than 217.
        layoutParams.height=itemWidth/4*3;
        layoutParams.setMargins(padding,0,padding,padding);

        itemView.setLayoutParams(layoutParams);
    }
}
