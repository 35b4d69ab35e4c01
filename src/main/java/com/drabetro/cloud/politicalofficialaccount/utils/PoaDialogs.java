/*
 * Builds and shows four popup dialogs. Each one inflates a layout into a CustomDialog that can be
 * cancelled by back or by an outside touch, and gives it a white background with 2dp corners. Each
 * clickable option reports to the caller's listener and then dismisses the dialog. The evaluation
 * dialog is centred. The other three place their window relative to the on-screen position and
 * measured size of an anchor view, so the anchor must already be laid out when they are called.
 * Option dialogs report a fixed index through OnOptionClickListener. List dialogs report the row
 * position through AdapterView.OnItemClickListener, with a null parent and an id of 0.
 */
package com.drabetro.cloud.politicalofficialaccount.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.politicalofficialaccount.adapter.POAConsultRankSpinnerAdapter;
import com.drabetro.cloud.politicalofficialaccount.adapter.POADetailServiceListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAStarView;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.widget.CustomDialog;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.wondertek.cj_yun.R;
import com.zt.player.CTUtils;

import java.util.List;

public class PoaDialogs {
    /**
     * Confirm reports index 0, feedback reports 1 and cancel reports 2. Star taps go straight to
     * starListener and leave the dialog open.
     */
    public static void showEvaluationDialog(Context context, final OnOptionClickListener listener, POAStarView.OnStarClickListener starListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poa_detail_evaluation_dialog_view, null);
        final Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.ll_background).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        POAStarView poaStarView = view.findViewById(R.id.poa_star_view);
        poaStarView.setOnStarClickListener(starListener);

        view.findViewById(R.id.certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(0);

                }
                // The dismiss runs even when no listener is given, so each button always closes
                // the dialog.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.go_to_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(1);

                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(2);
                }
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Share is handled here through ShareHelper and does not notify the listener. Suggest reports
     * index 1 and rating reports 2, so index 0 never comes from this dialog.
     */
    public static void showMoreDialog(final Context context, View anchor, NewsDetailEntity entity, final OnOptionClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.poa_more_dialog_view, null);
        final Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.more_dialog_layout).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));

        BgTool.setTextColorAndIcon(context, view.findViewById(R.id.share_icon), R.string.text_icon_five_share);
        view.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.shareNews(context, entity, null, null);
                dialog.dismiss();
            }
        });

        BgTool.setTextColorAndIcon(context, view.findViewById(R.id.suggest_icon), R.string.text_icon_suggestion);
        view.findViewById(R.id.suggest_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(1);

                }
                dialog.dismiss();
            }
        });

        BgTool.setTextColorAndIcon(context, view.findViewById(R.id.rating_icon), R.string.text_icon_rating);
        view.findViewById(R.id.rate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickOption(2);

                }

                dialog.dismiss();
            }
        });

        int[] location = new int[2];
        // getLocationOnScreen gives absolute coordinates, which include the status bar.
        anchor.getLocationOnScreen(location);

        // Show in the top right corner, just below the anchor
        Window dialogWindow = dialog.getWindow();
        // With RIGHT gravity, x counts inward from the right edge, so the window sits 10dp from
        // that edge.
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = (int) context.getResources().getDimension(R.dimen.DIMEN_10DP);
        // The status bar height is subtracted so the offset matches the window's coordinates, and
        // the anchor height is added to reach its bottom edge. Subtracting 10dp overlaps the
        // anchor slightly. Example: anchor top 300, status bar 60, anchor height 120, 10dp = 30
        // gives y = 300 - 60 + 120 - 30 = 330.
        layoutParams.y = location[1] - CTUtils.getStatusBarHeight(context) + anchor.getMeasuredHeight() - (int) context.getResources().getDimension(R.dimen.DIMEN_10DP);
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    public static void showRankDialog(Context context, View anchor, List<ConsultDepartmentEntity> list, AdapterView.OnItemClickListener itemClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.poa_rank_dialog_view, null);
        final Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.rl_background).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), Color.WHITE));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final POAConsultRankSpinnerAdapter adapter = new POAConsultRankSpinnerAdapter(context);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerViewHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position, View view) {
                // Only the tapped entity is marked selected; earlier selections are not cleared
                // here.
                adapter.getItem(position).setSelected(true);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, view, position, 0);

                }

                dialog.dismiss();
            }
        });

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Drop down directly below the anchor, with the anchor's width
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Matching the anchor's width makes the list read as a dropdown of that control. The width
        // is 0 if the anchor has not been measured.
        layoutParams.width = anchor.getMeasuredWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = location[0];
        // Example: anchor top 300, status bar 60, height 100 gives y = 340, so the list starts
        // right at the anchor's bottom edge.
        layoutParams.y = location[1] - CTUtils.getStatusBarHeight(context) + anchor.getMeasuredHeight();
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Pops up a list just above the anchor with no background dim. Its width is fixed at 100dp and
     * its height is capped at 190dp.
     */
    public static void showServiceDialog(Context context, View anchor, final List<POAServiceEntity> data, final AdapterView.OnItemClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.poa_service_dialog_view, null);
        final Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.rl_background).setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawableWithBorder(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), context.getResources().getColor(R.color.color_dedede), Color.WHITE, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P)));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final RecyclerViewHeaderFooterAdapter<POAServiceEntity> adapter = new POADetailServiceListAdapter(context);
        adapter.setList(data);
        adapter.setOnItemClickListener(new RecyclerViewHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position, View view) {
                if (listener != null) {
                    listener.onItemClick(null, view, position, 0);

                }

                dialog.dismiss();
            }
        });
        // The adapter is attached before the measure pass below, so the rows count toward the
        // measured height.
        recyclerView.setAdapter(adapter);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.dimAmount = 0f;
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.DIMEN_100DP);
        // Measuring with UNSPECIFIED specs before show gives the content's natural height, which
        // is used only to choose between wrapping and the cap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Cap the height; shorter content wraps
        int height = (int) context.getResources().getDimension(R.dimen.DIMEN_190DP);
        // Content shorter than 190dp wraps. Anything at or above the cap gets exactly 190dp, and
        // the list scrolls inside it.
        if (view.getMeasuredHeight() < height) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = height;
        }
        // Centre horizontally on the anchor and place just above it
        layoutParams.x = location[0] + anchor.getMeasuredWidth() / 2 - layoutParams.width / 2;
        // With BOTTOM gravity, y is the distance up from the screen bottom. Screen height minus
        // the anchor's top puts the dialog's bottom edge at that top, and 5dp leaves a gap.
        // Example: 2000 - 1800 + 15 = 215.
        layoutParams.y = ScreenUtils.getScreenHeight(context) - location[1] + context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * The meaning of each index depends on which dialog sends it.
     */
    public interface OnOptionClickListener {
        void onClickOption(int index);
    }
}
