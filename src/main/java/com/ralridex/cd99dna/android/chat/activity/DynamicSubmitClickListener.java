/*
 * Builds a request URL from the dynamic form. Query parameters of activity.requestUrl whose values
 * contain a registered widget's key are replaced by that widget's current text. The parameters are
 * then rejoined behind the original path. The result is only logged and shown in a long toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.DNAWidgetsBean;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.util.Map;

class DynamicSubmitClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    DynamicSubmitClickListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The map from UrlParamUtil.parseQueryMap is edited in place through Map.Entry.setValue,
        // so it must support that operation.
        Map<String, String> urlMap = UrlParamUtil.parseQueryMap(activity.requestUrl);

        for (Map.Entry<String, View> views : activity.widgetViews.entrySet()) {
            String viewId = views.getKey();

            for (int d = 0; d < activity.widgets.size(); d++) {
                // A registered view is used only if its key matches the ID of some entry in
                // activity.widgets.
                if (viewId.equals(((DNAWidgetsBean) activity.widgets.get(d)).ID)) {

                    // urlMap转添加有效数值
                    for (Map.Entry<String, String> urlMapTemp : urlMap.entrySet()) {

                        Log.d("MainActivity", "views.getKey() = " + views.getKey()
                                + " urlMap.getValue() = " + urlMapTemp.getValue());
                        // Matching is by substring, not equality. With requestUrl
                        // "...?name={userName}" and widget key "userName", the name parameter's
                        // value contains the key and is overwritten. A short key can match several
                        // parameters.
                        if (views.getKey() != null && urlMapTemp.getValue().contains(views.getKey())) {

                            // 判断元素类型
                            String viewTag = views.getValue().getTag().toString();
                            Log.d("MainActivity", "viewTag = " + viewTag);
                            String value = null;
                            // The value is read according to the tag the listeners set: the
                            // EditText text for TextBox, the selected item's text for List, and
                            // the checkbox label for Checkbox.
                            if (!TextUtils.isEmpty(viewTag)) {
                                if ("TextBox".equals(viewTag)) {
                                    value = ((EditText) views.getValue()).getText().toString();
                                } else if ("List".equals(viewTag)) {
                                    value = ((TextView) views.getValue()).getText().toString();
                                } else if ("Checkbox".equals(viewTag)) {
                                    value = ((CompoundButton) views.getValue()).getText().toString();
                                }

                                // Once replaced, the parameter's value is the widget text, so a
                                // later widget matches it only if that text contains the later
                                // widget's key.
                                urlMapTemp.setValue(value);
                            }
                        }
                    }
                }
            }
        }

        // 拼接url
        StringBuilder sbUrl = new StringBuilder();
        // Every pair is followed by "&", and parameter order is whatever urlMap's iteration gives.
        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            sbUrl.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // split("[?]")[0] keeps everything before the first question mark.
        String url2 = activity.requestUrl.split("[?]")[0] + "?" + sbUrl;

        String splitUrl = url2.substring(0, url2.length() - 1);
        Log.d("MainActivity", "splitUrl = " + splitUrl);
        Toast.makeText(activity, splitUrl, Toast.LENGTH_LONG).show();
        urlMap.clear();
    }
}
