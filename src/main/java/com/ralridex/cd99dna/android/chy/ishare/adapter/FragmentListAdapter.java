/*
 * Serves a list of fragments to a pager. The count and the fragment for each position come
 * straight from the list passed to the constructor.
 */
package com.ralridex.cd99dna.android.chy.ishare.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to FragmentPagerAdapter, whose default reports each item's position as unchanged.
        return super.getItemPosition(object);
    }

}
