/*
 * Keeps activity.widgetViews in step with one checkbox. Checking stores the button under its key
 * and unchecking removes it, so the submit step only sees boxes that are currently checked.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.widget.CompoundButton;

class DynamicCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final DynamicActivity activity;
    final String tag;
    final String key;

    DynamicCheckBoxListener(DynamicActivity activity, String tag, String key) {
        this.activity = activity;
        this.tag = tag;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The tag is set on every change and before the put, so a stored button always carries it
        // when the submit listener reads getTag().
        compoundButton.setTag(tag);

        if (b) {
            activity.widgetViews.put(key, compoundButton);
        } else {
            activity.widgetViews.remove(key);
        }
    }
}
