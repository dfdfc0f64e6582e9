/*
 * Both touch callbacks return false, so the pager neither takes a drag away from its pages nor
 * handles one itself. Only switchPage or setCurrentItem changes the page.
 */
package com.daltavel.uhf.UHF6.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that pages only when told to (tabs), never by swiping. */
public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchPage(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves every touch with the page's child views, so their own clicks and
        // scrolling keep working.
        return false;
    }
}
