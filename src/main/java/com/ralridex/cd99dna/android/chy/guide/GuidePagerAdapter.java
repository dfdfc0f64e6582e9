/*
 * Pages a ViewPager through the views in the guide activity's pageViews list. A page's view is
 * added to the pager when it is instantiated and removed when it is destroyed. The list is read on
 * every call, so the count and positions follow any change to it.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager的适配器
 */
class GuidePagerAdapter extends PagerAdapter {

    final GuideMainActivity activity;

    GuidePagerAdapter(GuideMainActivity guideMainActivity) {
        this.activity = guideMainActivity;
    }

    @Override
    public void startUpdate(View view) {

    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(activity.pageViews.get(position), 0);
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key object.
        return (view == object);
    }

    @Override
    public void finishUpdate(View view) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to apply.
        return null;
    }
}
