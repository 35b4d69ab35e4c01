/*
 * Builds grid cells for a BaseAdapter from list and colours each title by whether its content id
 * is in the shared read list. setReadIds must be called before getView or markRead, because
 * readIdList starts null. markRead records an id at most once and then redraws the grid. Every
 * item handed out by getItem is stamped with this grid's pageSource.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of a reading-page section as a grid of cover and title; titles of read items (their
 * content id in the read list) are grey.
 */
public class ReadmeGridAdapter extends BaseAdapter {

    private final Context context;
    private final String pageSource;
    /**
     * Starts empty, so getCount returns 0 before setList is called.
     */
    private List<NewItem> list = new ArrayList<>();
    private ArrayList<String> readIdList;

    public ReadmeGridAdapter(Context context, String pageSource) {
        this.context = context;
        this.pageSource = pageSource;
    }

    /** The read list is kept and added to (a new one when null); the menu id only names where it belongs. */
    public void setReadIds(ArrayList<String> readIdList, int menuId) {
        this.readIdList = readIdList == null ? new ArrayList<String>() : readIdList;
    }

    public void setList(Context context, List<NewItem> list) {
        // A null list becomes an empty one, so the grid simply shows no cells.
        this.list = list == null ? new ArrayList<NewItem>() : list;
        notifyDataSetChanged();
    }

    public void markRead(int position) {
        String id = getItem(position).getContentid();
        // The contains check keeps duplicate ids out of the read list, which the caller holds too.
        if (!readIdList.contains(id)) {
            readIdList.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewItem getItem(int position) {
        NewItem item = list.get(position);
        // The stored item itself is changed, so anything later given this item, such as a detail
        // screen, sees the pageSource. getView also goes through this path.
        item.setPageSource(pageSource);
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view comes from the same readme_grid_item layout, so the title and thumb ids
        // are found in it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.readme_grid_item, parent, false);
        NewItem item = getItem(position);
        TextView title = view.findViewById(R.id.title);
        title.setText(item.getTitle());
        // For example, with read list ["7"], an item whose contentid is "7" gets color_999999 and
        // any other item gets color_333333.
        title.setTextColor(context.getResources().getColor(readIdList.contains(item.getContentid())
                ? R.color.color_999999 : R.color.color_333333));
        ImageLoadUtils.loadImage(context, item.getThumb(), view.findViewById(R.id.readme_thumb),
                ImageOptionsUtils.getDefaultID(15));
        return view;
    }
}
