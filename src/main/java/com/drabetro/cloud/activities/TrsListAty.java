/*
 * Shows a titled pager whose tabs are channels fetched from the URL of the Trs entry passed in the
 * intent. initView wires the ViewPager, its TrsListPagerAdapter and the TertiaryPageIndicator, and
 * afterViewInit then requests the channel list. On success, setEntities rebuilds one lazily
 * loading TrsListFragment per channel, each given that channel's URL. Each page selection calls
 * onTabResumeFragment on the fragment at that position. Until a request succeeds, the adapter has
 * no entities and the pager shows no pages.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.entities.TrsListEntity;
import com.drabetro.cloud.fragments.TrsListFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.viewpagerindicator.TertiaryPageIndicator;
import com.xjmty.hetianfabu.R;

import java.util.ArrayList;
import java.util.List;

public class TrsListAty extends BaseActivity implements ViewPager.OnPageChangeListener
{
    private ServiceListEntity.Trs trs;
    private String title;
    private String url;
    private TertiaryPageIndicator indicator;
    private TrsListPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.trs_list_aty_xml;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If the Trs extra is missing, url stays null and loadTrsList sends its request with a
        // null URL.
        trs = (ServiceListEntity.Trs) getIntent().getSerializableExtra("Trs");
        title = getIntent().getStringExtra("name");
        if (trs != null) {
            url = trs.getUrl();
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        ViewPager viewPager = findView(com.wondertek.cj_yun.R.id.viewpager);
        pagerAdapter = new TrsListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator = findView(com.wondertek.cj_yun.R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadTrsList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // getItem returns the stored fragment from the adapter's list for this position rather
        // than creating a new one.
        TrsListFragment tabFragment = pagerAdapter.getItem(position);
        tabFragment.onTabResumeFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    class TrsListPagerAdapter extends FragmentPagerAdapter {

        /**
         * Kept parallel to entities: index i holds the fragment built for entities.get(i).
         */
        List<TrsListFragment> fragments = new ArrayList<>();
        private List<TrsListEntity.ListEntity> entities;

        public TrsListPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        private void buildFragments() {
            for (TrsListEntity.ListEntity entity : entities) {
                TrsListFragment fragment = new TrsListFragment();
                fragment.setEnableLazyLoad(true);
                Bundle bundle = new Bundle();
                bundle.putString("trs_url", entity.getChannelUrl());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        /**
         * Fragments are built only in setEntities, so this hands out stored instances; an empty
         * channel list yields null.
         */
        @Override
        public TrsListFragment getItem(int position) {
            if (entities.size() == 0) {
                return null;
            } else
                return fragments.get(position);
        }

        /**
         * Order matters here. The fragments must be rebuilt before notifyDataSetChanged asks for
         * pages, and the indicator is refreshed last so its tabs read the new count and titles.
         */
        public void setEntities(List<TrsListEntity.ListEntity> trsListEntities) {
            this.entities = trsListEntities;
            fragments.clear();
            buildFragments();
            notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        /**
         * FragmentPagerAdapter tags each page fragment with this id, so a rebuilt fragment gets a
         * new hash-based id and is not matched to the previous instance. Positions past the list
         * yield 0.
         */
        @Override
        public long getItemId(int position) {
            if (fragments.size() == 0 || fragments.size() <= position) {
                return 0;
            }
            return fragments.get(position).hashCode();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // With no entities yet, every title is the empty string.
            if (entities == null) {
                return "";
            }
            return entities.get(position).getChannelTitle();
        }

        /**
         * Returning POSITION_NONE for every object makes notifyDataSetChanged remove all current
         * pages and request them again. setEntities relies on this after replacing the fragments.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    private void loadTrsList() {
        // On failure only a toast is shown and the pager keeps its current pages, which are none
        // on first load. A null result or channel list is ignored.
        CTMediaCloudRequest.getInstance().requestDemand(-1, url, TrsListEntity.class, new CmsSubscriber<TrsListEntity>(this) {
            @Override
            public void onSuccess(TrsListEntity trsListEntity) {
                if (trsListEntity != null && trsListEntity.getList() != null) {
                    pagerAdapter.setEntities(trsListEntity.getList());
                }
            }


            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

}
