/*
 * On each spinner selection, styles the chosen item's view and records it in activity.widgetViews
 * under this listener's key, replacing any earlier selection for that key.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DynamicSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final DynamicActivity activity;
    final String tag;
    final String key;

    DynamicSpinnerSelectListener(DynamicActivity activity, String tag, String key) {
        this.activity = activity;
        this.tag = tag;
        this.key = key;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter's item views are TextViews.
        TextView textView = (TextView) view;
        textView.setTextColor(Color.BLACK);
        // setTextSize(float) uses scaled pixels, so 16 follows the user's font scale.
        textView.setTextSize(16f);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTag(tag);
        activity.widgetViews.put(key, textView);
    }

    /**
     * The map is left untouched here, so the last selected view stays registered.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
