/*
 * Shows a bottom dialog that lists category menu items. The constructor only stores the list.
 * onCreate builds the window and hands the list to a PoliticsCategoryAdapter. A tap on a row goes
 * to the dialog's itemClick, which forwards the position to an optional outside listener and then
 * closes the dialog; the cancel button only closes it.
 */
package com.drabetro.cloud.politics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.wondertek.cj_yun.R;

import java.util.List;

public class PoliticsCategoryDialog extends Dialog implements RecyclerViewHeaderFooterAdapter.OnItemClickListener {

    private LinearLayout categoryLayout;
    private RecyclerView categoryList;
    private TextView cancelView;
    private PoliticsCategoryAdapter categoryAdapter;
    /**
     * Given to the adapter only in onCreate, so it is what the list shows when the dialog is first
     * created.
     */
    private List<BrokeMenuEntity.BrokeMenuItem> menuItems;
    private RecyclerViewHeaderFooterAdapter.OnItemClickListener itemClickListener;

    public PoliticsCategoryDialog(Context context, List<BrokeMenuEntity.BrokeMenuItem> menuItems) {
        super(context, R.style.CommonDialogStyle);
        this.menuItems = menuItems;
    }

    private void onCancelClick(View view) {
        cancel();
    }

    /**
     * Returns this so the call can be chained after the constructor; if no listener is set, a row
     * tap only closes the dialog.
     */
    public PoliticsCategoryDialog setItemClickListener(RecyclerViewHeaderFooterAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void itemClick(int pos, View view) {
        // The listener runs before cancel(), so it still gets the tapped position and view while
        // the dialog is showing.
        if (itemClickListener != null) {
            itemClickListener.itemClick(pos, view);
        }
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_politics_category);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        // Fills the screen below the status bar, for example 2400 - 80 = 2320 pixels high on a
        // 2400-pixel screen.
        layoutParams.height = ScreenUtils.getScreenHeight(getContext()) - StatusBarHelper.getStatusBarHeight(getContext());
        window.setAttributes(layoutParams);

        categoryLayout = findViewById(R.id.ll_politics_category);
        cancelView = findViewById(R.id.tv_cancel);
        categoryList = findViewById(R.id.rv_politics_category);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new PoliticsCategoryAdapter(getContext());
        categoryList.setAdapter(categoryAdapter);
        // The dialog is registered as the adapter's click listener so that every row tap passes
        // through itemClick above.
        categoryAdapter.setOnItemClickListener(this);
        categoryAdapter.setList(menuItems);

        // cancel() fires any registered OnCancelListener before dismissing, as a row tap also does
        // through itemClick.
        cancelView.setOnClickListener(view -> onCancelClick(view));
    }
}
