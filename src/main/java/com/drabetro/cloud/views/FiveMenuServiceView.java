/*
 * Shows a list of service entries as horizontal pages, each a five-column grid of up to ten
 * entries, with a row of dot indicators beneath. setData builds a pager adapter over the list,
 * sets the pager to a short or tall height, draws the dots for page 0 and keeps the list. Each
 * page selection redraws the dots and records the current page in currentPage. A tap inside a page
 * is turned back into an index in the full list using that recorded page, and the entry is then
 * opened through ServiceHelper.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.adapters.ServiceMenuAdapter;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.helper.ServiceHelper;
import com.drabetro.cloud.utils.ScreenUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * @des:宫格布局
 */
public class FiveMenuServiceView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private int currentPage;
    LinearLayout.LayoutParams pointLayoutParams;
    private List<ServiceListEntity> entities;
    private LinearLayout pointsLayout;
    private ViewPager viewPager;

    /**
     * Ceiling division by 10: 0 gives 0 pages, 10 gives 1, 11 gives 2 and 25 gives 3. It matches
     * the adapter's getCount, so the dots and the pages agree.
     */
    private int pageCount(int sum) {
        return sum % 10 == 0 ? sum / 10 : sum / 10 + 1;
    }

    private void renderPoints(List<ServiceListEntity> datas, int currentIndex) {
        //动态绘制多个导航点
        pointsLayout.removeAllViews();
        // The item click listener reads currentPage to map tap positions, so it has to be updated
        // here on every page change.
        currentPage = currentIndex;

        // The selected dot is 30x15 px and the others 15x15 px, each with a 10 px left and 5 px
        // top margin. These are raw pixels, not dp.
        for (int i = 0; i < pageCount(datas.size()); i++) {
            View view = new View(getContext());
            if (i == currentIndex) {
                pointLayoutParams = new LinearLayout.LayoutParams(30, 15);
                pointLayoutParams.setMargins(10, 5, 0, 0);
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.doctwo));
            } else {
                pointLayoutParams = new LinearLayout.LayoutParams(15, 15);
                pointLayoutParams.setMargins(10, 5, 0, 0);
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.doc));
            }
            pointsLayout.addView(view, pointLayoutParams);
        }
    }

    public FiveMenuServiceView(Context context) {
        super(context);
        initView(context);
    }

    public FiveMenuServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FiveMenuServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.five_menu_service_view, this);
        viewPager = findViewById(R.id.viewpager);
        pointsLayout = findViewById(R.id.ll_points);

        viewPager.setOnPageChangeListener(this);
    }

    private void setupPager(List<ServiceListEntity> entities) {
        ServiceMenuPagerAdapter adapter = new ServiceMenuPagerAdapter(entities);
        // The dots are hidden when everything fits on one page, that is, 10 or fewer entries.
        if (entities.size() < 11) {
            pointsLayout.setVisibility(GONE);
        } else {
            pointsLayout.setVisibility(VISIBLE);
        }
        // Fewer than 6 entries fill at most one five-column row and get 72dp of height; 6 or more
        // get 142dp. In both cases the width is the full screen width, and the existing layout
        // params are changed in place.
        if (entities.size() < 6) {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(context, 72);
            layoutParams.width = ScreenUtils.getScreenWidth(context);
        } else {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(context, 142);
            layoutParams.width = ScreenUtils.getScreenWidth(context);
        }
        viewPager.setAdapter(adapter);

    }

    /**
     * The list is kept by reference and shared with the adapter. It is stored before
     * setCurrentItem(0), because onPageSelected passes entities to renderPoints.
     */
    public void setData(List<ServiceListEntity> listEntities) {
        setupPager(listEntities);
        renderPoints(listEntities, 0);
        entities = listEntities;
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Redraws every dot for the new page; renderPoints also updates currentPage.
        renderPoints(entities, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ServiceMenuPagerAdapter extends PagerAdapter {

        private List<ServiceListEntity> services;

        public ServiceMenuPagerAdapter(List<ServiceListEntity> services) {
            this.services = services;
        }

        @Override
        public int getCount() {
            // The same ceiling division as pageCount, so an empty list gives zero pages.
            if (services.size() % 10 != 0) {
                return services.size() / 10 + 1;
            }
            return services.size() / 10;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the RecyclerView itself, so the key returned by instantiateItem
            // is the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new five-column vertical RecyclerView grid, created on demand and
            // removed again in destroyItem.
            RecyclerView conventRecycleView = new RecyclerView(context);
            GridLayoutManager manager = new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
            conventRecycleView.setLayoutManager(manager);
            ServiceMenuAdapter adapter = new ServiceMenuAdapter(context);
            // Page slicing, for example with 23 entries and 3 pages: page 0 gets 0..9, page 1 gets
            // 10..19 and the last page gets 20..22. With 10 or fewer entries, page 0 gets the
            // whole list.
            if (position < pageCount(services.size())) {
                if (services.size() > 10) {
                    if (pageCount(services.size()) - position > 1) {
                        adapter.setList(services.subList(position * 10, position * 10 + 10));
                    } else {
                        adapter.setList(services.subList(position * 10, services.size()));
                    }
                } else {
                    adapter.setList(services);
                }

            }

            adapter.setOnItemClickListener(new ServiceMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int adapterPosition) {
                    // Maps a grid position back to the full list using the selected page, not this
                    // page's position. For example, item 2 while page 1 is selected gives index
                    // 12.
                    int targetPosition = adapterPosition + currentPage * 10;
                    ServiceListEntity entity = services.get(targetPosition);
                    ServiceHelper.openService(context, entity);
                }
            });
            conventRecycleView.setAdapter(adapter);
            container.addView(conventRecycleView);
            return conventRecycleView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
