/*
 * Shows slide news as a ViewPager whose height is 9/16 of the screen width. Each setSlideNews call
 * installs a new adapter that reads the passed list directly: it inflates one page per slide with
 * its title and thumbnail, and reports a tap by the page's position.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * Slide news as a pager of pictures with their titles.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {
    private final ViewPager pager;

    public FiveSlideNewsView(Context context) {
        super(context);
        pager = new ViewPager(context);
        // On a 1080 px wide screen, 1080 * 9 / 16 = 607.5, and integer division makes it 607 px.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 9 / 16));
    }

    @Override
    public void setSlideNews(final List<NewItem> slides, final OnSlideClickListener listener) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is the size of the list as it is now, so an empty list gives an
                // empty pager.
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object instantiateItem returns is the page view itself, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = LayoutInflater.from(getContext()).inflate(R.layout.item_slide_news, container, false);
                ((TextView) page.findViewById(R.id.slide_news_title)).setText(slides.get(position).getTitle());
                // A grey placeholder fills the page until the thumbnail loads.
                Glide.with(getContext()).load(slides.get(position).getThumb()).placeholder(android.R.color.darker_gray)
                        .into((ImageView) page.findViewById(R.id.slide_news_thumb));
                // Each page's lambda captures its own position, so a tap on the third page reports
                // 2.
                page.setOnClickListener(v -> listener.onSlideClick(position));
                // The adapter adds the page to the container itself, as PagerAdapter requires, and
                // returns the same view as its key.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page once the pager drops it from the range of pages it keeps.
                container.removeView((View) object);
            }
        });
    }
}
