/*
 * Shows each consult department as one text row in the rank drop-down. The selected department is
 * drawn in the theme colour and the others in a second colour. Selection is read from each entity,
 * so rows must be bound again after the selection changes.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.wondertek.cj_yun.R;

/** The departments of the rank drop-down; the selected one in the theme colour. */
public class POAConsultRankSpinnerAdapter extends RecyclerViewHeaderFooterAdapter<ConsultDepartmentEntity> {

    public POAConsultRankSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // The root of the row layout must be a TextView, because bindItem casts itemView to one.
        return new RecyclerViewWithHeaderFooter.RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.poa_dialog_list_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ConsultDepartmentEntity department = getItem(position);
        TextView nameView = (TextView) holder.itemView;
        nameView.setText(department.getName());
        // The colour is set on every bind, so a recycled row never keeps the colour of its earlier
        // department.
        nameView.setTextColor(mContext.getResources().getColor(department.isSelected() ? R.color.theme_color : R.color.color_333333));
    }
}
