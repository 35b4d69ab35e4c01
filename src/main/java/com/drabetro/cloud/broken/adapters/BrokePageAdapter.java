/*
 * Turns each category of the menu entity into one pager page and its tab title. setData stores the
 * menu and settings and then refreshes the pager. The subclass's createFragment builds a page each
 * time the pager asks for one. Only the visible page's fragment is resumed.
 */
package com.drabetro.cloud.broken.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;

/**
 * One page per category of pageEntity's list; createFragment builds each page.
 */
public abstract class BrokePageAdapter extends FragmentStatePagerAdapter {

    protected BrokeMenuEntity pageEntity;
    protected NewsBrokeSettingItem settingsEntity;

    public BrokePageAdapter(FragmentManager fm) {
        // With this behaviour, pages to the side reach only the started state, so they are not
        // resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setData(BrokeMenuEntity pageEntity, NewsBrokeSettingItem settingsEntity) {
        this.pageEntity = pageEntity;
        this.settingsEntity = settingsEntity;
        // The pager asks for the count and the pages again after this.
        notifyDataSetChanged();
    }

    protected abstract BaseFragment createFragment(BrokeMenuEntity.BrokeMenuItem item);

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built every time the pager needs this page.
        return createFragment(pageEntity.getList().get(position));
    }

    @Override
    public int getCount() {
        // The count is 0 until setData is called, so the pager asks for no pages or titles before
        // then.
        return pageEntity == null ? 0 : pageEntity.getList().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageEntity.getList().get(position).getName();
    }
}
