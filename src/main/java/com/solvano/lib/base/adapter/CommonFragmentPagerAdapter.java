package com.solvano.lib.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments added, in order. After notifyDataSetChanged every page is built again;
 * where the FragmentManager still holds a page from before, that one is reused and, if it is
 * ArgumentsAware, takes the arguments of the fragment added for its position.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public CommonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Keeps only the first page.
     */
    public void removeExtraFragments() {
        while (fragments.size() > 1) {
            fragments.remove(fragments.size() - 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment added = fragments.get(position);
        if (fragment != added && fragment instanceof ArgumentsAware && added.getArguments() != null) {
            ((ArgumentsAware) fragment).applyArguments(added.getArguments());
        }
        return fragment;
    }
}
