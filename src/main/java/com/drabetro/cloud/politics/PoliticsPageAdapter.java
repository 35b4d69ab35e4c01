/*
 * Pager adapter that builds one PoliticsContent page per menu tab, giving it the tab's item, the
 * shared settings entity and an isMyBroke flag of false.
 */
package com.drabetro.cloud.politics;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.adapters.BrokePageAdapter;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;

public class PoliticsPageAdapter extends BrokePageAdapter {

    public PoliticsPageAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    protected BaseFragment createFragment(BrokeMenuEntity.BrokeMenuItem item) {
        if (item != null) {
            PoliticsContent politicsContent = new PoliticsContent();
            Bundle bundle = new Bundle();
            // The item gets the page's source before it is put in the bundle, so the fragment
            // receives that value; a null item yields no fragment.
            item.setPageSource(pageEntity.getPageSource());
            bundle.putSerializable("menuItem", item);
            bundle.putSerializable("settingsEntity", settingsEntity);
            bundle.putBoolean("isMyBroke", false);
            politicsContent.setArguments(bundle);
            return politicsContent;
        }
        return null;
    }

}
