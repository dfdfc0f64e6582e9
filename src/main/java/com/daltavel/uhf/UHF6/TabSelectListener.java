/*
 * Moves the activity's view pager when an ActionBar tab is selected; the unselect and reselect
 * callbacks do nothing.
 */
package com.daltavel.uhf.UHF6;

import android.app.ActionBar;
import android.app.FragmentTransaction;

class TabSelectListener implements ActionBar.TabListener {
    final BaseTabFragmentActivity activity;

    TabSelectListener(BaseTabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        int tabSize;
        // With more than three tabs, selecting any tab other than the one at position 3 removes
        // the tab at position 3.
        if ((tabSize = activity.actionBar.getTabCount()) > 3) {
            if (tab.getPosition() != 3) {
                activity.actionBar.removeTabAt(3);
            }
        }
        // Position 3 sends the pager to currentTab through switchPage instead of using the tab's
        // own position.
        if (tab.getPosition() == 3) {
            activity.viewPager.switchPage(activity.currentTab, false);
        } else {
            activity.viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
