/*
 * Shows ReadmeNewsItemEntity sections in a list that can carry headers and footers. Entries of
 * type "circle" get view type 400 and a ReadmeScrollView; every other entry gets 401 and a section
 * with a title, a "more" link and a GridView. getCustomViewType drives both createHolder and
 * bindItem, so the casts in bindItem match the holder that was created. setReadIds stores the
 * read-id list and menu id. These are read when rows are bound and when they are clicked, so they
 * should be set before binding.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ReadmeVideoNewsActvity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.views.ReadmeScrollView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

public class ReadmeAdapter extends RecyclerViewHeaderFooterAdapter<ReadmeNewsItemEntity> {

    /**
     * The same list instance is handed to every grid adapter, scroll view and intent. It stays
     * null until setReadIds is called.
     */
    private ArrayList<String> readIdList;

    private int menuId;
    private String pageSource;

    public ReadmeAdapter(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.RecyclerViewHolder holder, int position) {
        ReadmeNewsItemEntity item = mList.get(position);
        int type = getCustomViewType(position);
        // Types other than 400 can only be 401 here, which is the section holder.
        if (type != 400) {
            ReadmeSectionViewHolder viewHolder = (ReadmeSectionViewHolder) holder;
            viewHolder.bind(item);
        } else {
            ReadmeScrollViewHolder viewHolder = (ReadmeScrollViewHolder) holder;
            viewHolder.bind(item);
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 400) {
            ReadmeScrollView scrollView = new ReadmeScrollView(mContext, pageSource);
            return new ReadmeScrollViewHolder(scrollView);
        }
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.readme_video_news_layout, null);
        return new ReadmeSectionViewHolder(view);
    }

    @Override
    public int getCustomViewType(int position) {
        // A null type fails the "circle".equals check and falls through to 401.
        String type = mList.get(position).getType();
        if ("circle".equals(type)) {
            return 400;
        }
        return 401;
    }

    public void setReadIds(ArrayList<String> readIdList, int menuId) {
        this.readIdList = readIdList;
        this.menuId = menuId;
    }

    private class ReadmeSectionViewHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder {
        View rootView;
        TextView titleView;
        View divider;
        View moreLayout;
        GridView gridView;

        ReadmeSectionViewHolder(final View view) {
            super(view);
            this.rootView = view;
            titleView = view.findViewById(R.id.title);
            moreLayout = view.findViewById(R.id.more_layout);
            gridView = view.findViewById(R.id.gridview);
            divider = view.findViewById(R.id.line);
        }

        void bind(ReadmeNewsItemEntity entity) {
            // The divider is tinted with the current theme color on every bind.
            divider.setBackgroundColor(ActivityUtils.getThemeColor(mContext));
            titleView.setText(entity.getPart_name());
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Enabled sections with a non-empty link open LinkActivity with that URL.
                    // Anything else opens the video news list, passing the module menu id, the
                    // adapter menu id, the content id and the read-id list.
                    if ("enable".equals(entity.getStatus())&&!TextUtils.isEmpty(entity.getLink())) {
                        intent.setClass(mContext, LinkActivity.class);
                        intent.putExtra("title", entity.getPart_name());
                        intent.putExtra("url", entity.getLink());
                        intent.putExtra("pageSource",pageSource);
                    } else {
                        intent.setClass(mContext, ReadmeVideoNewsActvity.class);
                        intent.putExtra("module_menu_id", entity.getMenu_id());
                        intent.putExtra("menu_id", menuId);
                        intent.putExtra("content_id", entity.getContent_id());
                        intent.putExtra("title", entity.getPart_name());
                        intent.putStringArrayListExtra("readIdList", readIdList);
                        intent.putExtra("pageSource",pageSource);
                    }
                    mContext.startActivity(intent);
                }
            });

            // A new grid adapter is built on every bind, so each recycled section starts from this
            // entity's list with the current read ids.
            final ReadmeGridAdapter adapter = new ReadmeGridAdapter(mContext, pageSource);
            adapter.setReadIds(readIdList, menuId);
            adapter.setList(mContext, entity.getLists());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is looked up from this section's own grid adapter, not from the
                    // outer list.
                    NewItem newItem = adapter.getItem(position);

                    // The tapped title is greyed at once, then the position is recorded through
                    // markRead and the entry opened.
                    TextView textView = view.findViewById(R.id.title);
                    if (textView != null) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    }
                    adapter.markRead(position);
                    ActivityUtils.startNewsDetailActivity(mContext, new Intent(), new Bundle(), newItem, true);
                }
            });
        }

    }

    private class ReadmeScrollViewHolder extends RecyclerViewWithHeaderFooter.RecyclerViewHolder {

        ReadmeScrollView scrollView;

        ReadmeScrollViewHolder(ReadmeScrollView scrollView) {
            super(scrollView);
            this.scrollView = scrollView;
        }

        void bind(ReadmeNewsItemEntity entity) {
            // The scroll view gets the whole entity and the shared read-id list on every bind.
            scrollView.setData(entity, readIdList);
        }
    }
}
