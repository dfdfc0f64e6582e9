/*
 * Grid item click handler that looks up an AdInfo in the supplied list and shows a short notice
 * when that entry has no usable link.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.ad.json.AdInfo;

import java.util.ArrayList;

class ItemLinkClickListener implements AdapterView.OnItemClickListener {
    final ClassicMarketingActivity activity;
    final ArrayList links;

    ItemLinkClickListener(ClassicMarketingActivity activity, ArrayList links) {
        this.activity = activity;
        this.links = links;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The index into links is the id of the grid's child view at the clicked position, not the
        // position itself, so child ids must be valid list indices.
        int i = activity.gridView.getChildAt(position).getId();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String url1 = ((AdInfo) links.get(i)).getUrlAddress();
        // A null or whitespace-only URL counts as missing and triggers the "暂无链接地址" toast.
        if (url1 == null || url1.trim().equals(""))
            Toast.makeText(activity, "暂无链接地址", Toast.LENGTH_SHORT).show();
    }
}
