/*
 * Fills the service popup with one text row per service, showing only the service name.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.wondertek.cj_yun.R;

/** The services of the service popup, one name a row. */
public class POADetailServiceListAdapter extends RecyclerViewHeaderFooterAdapter<POAServiceEntity> {

    public POADetailServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the rank drop-down, whose root must be a TextView because
        // bindItem casts itemView to one.
        return new RecyclerViewWithHeaderFooter.RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.poa_dialog_list_item, parent, false));
    }

    /**
     * Sets only the row text from the service name, so a null name shows an empty row.
     */
    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getName());
    }
}
