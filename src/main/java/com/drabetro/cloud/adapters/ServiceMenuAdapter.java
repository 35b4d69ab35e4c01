/*
 * A plain RecyclerView.Adapter with its own position-only click interface, separate from
 * BaseRecyclerViewAdapter. Each ServiceHolder installs its click handler once when created and
 * reads onItemClickListener at tap time. A listener set or replaced after the rows exist therefore
 * still gets the taps.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the service grid: icon and name per service; a tap reports the position within the page.
 */
public class ServiceMenuAdapter extends RecyclerView.Adapter<ServiceMenuAdapter.ServiceHolder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount works before setList is called.
     */
    private List<ServiceListEntity> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ServiceMenuAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ServiceListEntity> list) {
        // The caller's list is kept as is and must not be null, because getItemCount calls size on
        // it.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceHolder(LayoutInflater.from(context).inflate(R.layout.service_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, int position) {
        ServiceListEntity entity = list.get(position);
        holder.name.setText(entity.getName());
        ImageLoadUtils.loadImage(context, entity.getIcon(), holder.icon, ImageOptionsUtils.getDefaultID(1));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int adapterPosition);
    }

    class ServiceHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ServiceHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.service_icon);
            name = itemView.findViewById(R.id.service_name);
            itemView.setOnClickListener(v -> {
                // The null check means taps before setOnItemClickListener do nothing.
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and it is passed on unchanged.
                if (onItemClickListener != null) onItemClickListener.onItemClick(getAdapterPosition());
            });
        }
    }
}
