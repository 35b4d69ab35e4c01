/*
 * Shared helpers for consultation list items. They provide a view holder whose bottom bar moves
 * with the thumbnail and the title length, a mapping from an audit status code to label text and
 * colour, and navigation to a detail screen chosen by the item's politics type.
 * createRightPicViewHolder and bindRightPicHolder form a pair, and the binder casts to the holder
 * type the creator returns. setStatusStyle calls getAuditStatusText, so the text and the colour
 * are picked from the same code.
 */
package com.drabetro.cloud.consult.utils;

import app.base.report.helper.ReportHelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.view.ConsultNewsItemBottomView;
import com.drabetro.cloud.consult.view.ConsultNewsItemTopView;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

/**
 * 带右侧大图新闻详情item布局管理类
 */

public class ConsultNewItemUtils {

    public static RecyclerViewWithHeaderFooter.RecyclerViewHolder createRightPicViewHolder(ViewGroup parent, int viewType){
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_view_news_item_right,parent,false);
        return new ConsultRightPicViewHolder(itemView);
    }


    public static void bindRightPicHolder(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder,
                                          final ConsultNewsItem data){
        ((ConsultRightPicViewHolder)holder).bindItem(data);
    }

    public static class ConsultRightPicViewHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder{
        private ConsultNewsItemTopView topView;
        private FiveNewsItemCenterView centerView;
        private ConsultNewsItemBottomView bottomView;

        public ConsultRightPicViewHolder(View itemView) {
            super(itemView);
            topView= itemView.findViewById(R.id.consult_news_item_top);
            centerView=itemView.findViewById(R.id.consult_news_item_right_pic);
            bottomView=itemView.findViewById(R.id.consult_news_item_bottom);
        }


        public void bindItem(final ConsultNewsItem data){
            topView.bindData(data);

            centerView.bindData(null,data,this);
            bottomView.bindData(data,this);

            // This is the bottom view's own params object, so rules changed here and in the posted
            // task apply to that view; both branches share it.
            final RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // Without a thumbnail the bar sits 25dp below the top view. Passing 0 to addRule
            // clears the picture-side and parent-bottom rules that a recycled holder may have set
            // earlier.
            if(TextUtils.isEmpty(data.getThumb())){
                layoutParams.topMargin=bottomView.getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP);
                layoutParams.addRule(RelativeLayout.BELOW,R.id.consult_news_item_top);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                layoutParams.addRule(RelativeLayout.LEFT_OF,0);
            }else{
                // The title's line count is only reliable once the text has been laid out, so the
                // placement choice is deferred by posting it to the top view.
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // With one or two title lines the bar fits beside the picture, to its left
                        // and at the parent's bottom. With three or more lines it drops below the
                        // picture with a 5dp margin.
                        if(topView.getLineCount()<3){
                            layoutParams.addRule(RelativeLayout.BELOW,0);
                            layoutParams.addRule(RelativeLayout.LEFT_OF,R.id.consult_news_item_right_pic);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }else{
                            layoutParams.addRule(RelativeLayout.LEFT_OF,0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                            layoutParams.topMargin=bottomView.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
                            layoutParams.addRule(RelativeLayout.BELOW,R.id.consult_news_item_right_pic);
                        }
                        // Setting the changed params again makes the view lay out with the new
                        // rules.
                        bottomView.setLayoutParams(layoutParams);
                    }
                });
            }
            // This runs before the posted task, so in the thumbnail case the bar is first shown
            // with whatever rules it already has and is moved once the task runs.
            bottomView.setLayoutParams(layoutParams);
            bottomView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Codes 0 to 6 each map to one label; any other code, negative ones included, gets the
     * pending_treatment text.
     */
    public static String getAuditStatusText(Context context, int auditStatus) {
        String text;
        switch (auditStatus) {
            case 0:
                text = context.getString(R.string.pending_audit);
                break;
            case 1:
                text = context.getString(R.string.have_audit);
                break;
            case 2:
                text = context.getString(R.string.in_process);
                break;
            case 3:
                text = context.getString(R.string.poa_consult_finished);
                break;
            case 4:
                text = context.getString(R.string.deal_not);
                break;
            case 5:
                text = context.getString(R.string.poa_consult_transferred);
                break;
            case 6:
                text = context.getString(R.string.have_reply);
                break;
            default:
                text = context.getString(R.string.pending_treatment);
                break;
        }
        return text;
    }

    /**
     * 设置状态标签的文字与样式
     *
     * @param context
     * @param status
     */
    public static void setStatusStyle(Context context, TextView auditTextView, int status) {
        // For example, status 2 gives the in_process text and color_ffbf00 for both border and
        // text on a white fill. An unknown status gets the color_999999 resource from the player
        // module.
        String auditText = getAuditStatusText(context, status);
        float borderWidth = context.getResources().getDimension(R.dimen.DIMEN_1DP);
        int backgroundColor = context.getResources().getColor(R.color.color_ffffff);

        int radius = (int) context.getResources().getDimension(R.dimen.DIMEN_D5P);
        int color;
        // Several codes share a colour: 0 and 4 use color_ff7056, and 1, 5 and 6 use color_21cc9d.
        switch (status) {
            case 0:
                color = context.getResources().getColor(R.color.color_ff7056);
                break;
            case 1:
                color = context.getResources().getColor(R.color.color_21cc9d);
                break;
            case 2:
                color = context.getResources().getColor(R.color.color_ffbf00);
                break;
            case 3:
                color = context.getResources().getColor(R.color.color_aaaaaa);
                break;
            case 4:
                color = context.getResources().getColor(R.color.color_ff7056);
                break;
            case 5:
                color = context.getResources().getColor(R.color.color_21cc9d);
                break;
            case 6:
                color = context.getResources().getColor(R.color.color_21cc9d);
                break;
            default:
                color = context.getResources().getColor(com.zt.player.R.color.color_999999);
                break;
        }
        // The same colour is used for the 1dp border and for the text, so the label reads as an
        // outlined tag.
        auditTextView.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawableWithBorder(borderWidth, color, backgroundColor, radius));
        auditTextView.setText(auditText);
        auditTextView.setTextColor(color);
    }

    /**
     * 打开咨询详情页
     *
     * @param context
     * @param data
     * @param view
     */
    public static void openConsultDetail(Context context, ConsultNewsItem data, View view) {
        Intent intent;
        // Politics type 2 opens the POA detail screen and every other value opens the consult
        // detail screen. The click report key gets a matching prefix before the content id.
        if (data.getPolitics_type() == 2) {
            ReportHelper.reportClick(context, view, "POA_CONSULT" + data.getContentid());
            intent = new Intent(context, POAConsultDetailActivity.class);
        } else {
            ReportHelper.reportClick(context, view, "CONSULT" + data.getContentid());
            intent = new Intent(context, ConsultTwoDetailActivity.class);
        }
        // Both screens receive the id under the same contentId extra.
        intent.putExtra("contentId", data.getContentid());
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /**
     * 获取右侧带大图的Item布局
     * @param context
     * @return
     */
    public static View inflateRightPicView(Context context){
        // With a null parent, the root's layout_ attributes from the XML are not turned into
        // layout params, so a caller that adds this view must supply its own.
        return LayoutInflater.from(context).inflate(R.layout.consult_view_news_item_right,null);
    }
}
