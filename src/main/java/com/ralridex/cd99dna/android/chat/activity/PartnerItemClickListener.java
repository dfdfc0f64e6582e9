/*
 * Click handler for the partner grid. It resolves the tapped tile to a partner link and opens that
 * link through an ACTION_VIEW intent. The tile is identified by the id of its child view, which is
 * compared against drawable resource ids, so each tile's view id must have been set to its partner
 * drawable. Each case either loads a link string from resources, shows a brand name toast, or does
 * both. If no link has been chosen by the end, the handler shows a "暂无链接地址" toast instead of
 * starting an activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

class PartnerItemClickListener implements AdapterView.OnItemClickListener {
    final ClassicMarketingActivity activity;

    PartnerItemClickListener(ClassicMarketingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The child view's id, not the adapter position, decides the partner, so the switch only
        // matches when the view ids were assigned from the R.drawable constants below.
        int i = activity.gridView.getChildAt(position).getId();
        // url stays null for any id that matches no case, and the null leads to the missing-link
        // toast at the end.
        String url = null;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        switch (i) {
            case R.drawable.parter_tianmubaicha:
                url = activity.resources.getString(R.string.parter_tianmubaicha);
                break;
            case R.drawable.parter_jintaiyang:
                // This case only shows a toast and leaves url null, so the missing-link toast also
                // appears right after it.
                Toast.makeText(activity, "示例品牌C", Toast.LENGTH_SHORT).show();
                break;
            case R.drawable.parter_moutai:
                // This case both shows a toast and sets a link, so the browser intent is still
                // started afterwards.
                Toast.makeText(activity, "示例品牌D", Toast.LENGTH_SHORT).show();
                url = activity.resources.getString(R.string.parter_moutai);
                break;
            case R.drawable.parter_gaojiaohui:
                url = activity.resources.getString(R.string.parter_gaojiaohui);
                break;
            case R.drawable.parter_qiwenqishi:
                url = activity.resources.getString(R.string.parter_qiwenqishi);
                break;
            case R.drawable.parter_qushishuma:
                url = activity.resources.getString(R.string.parter_qushishuma);
                break;
            case R.drawable.parter_shengjingshan:
                url = activity.resources.getString(R.string.parter_qiwenqishi);
                break;
            case R.drawable.parter_yaohuaschool:
                url = activity.resources.getString(R.string.parter_yaohuaschool);
                break;
            case R.drawable.parter_gmond:
                url = activity.resources.getString(R.string.parter_gmond);
                break;
            case R.drawable.parter_matiel:
                url = activity.resources.getString(R.string.parter_matie);
                break;
            case R.drawable.parter_huanghelou:
                url = activity.resources.getString(R.string.parter_huanghelou);
                break;
            case R.drawable.parter_duotekang:
                url = activity.resources.getString(R.string.parter_duotekang);
                break;
            case R.drawable.parter_neos:
                url = activity.resources.getString(R.string.parter_leioushi);
                break;
            case R.drawable.parter_bingxue:
                url = activity.resources.getString(R.string.parter_bingxueshijie);
                break;
            case R.drawable.parter_huizhan_shenzhen:
                url = activity.resources.getString(R.string.parter_huizhan);
                break;
            case R.drawable.parter_cheboshi:
                url = activity.resources.getString(R.string.parter_cheboshi);
                break;
            case R.drawable.parter_fascinate:
                url = activity.resources.getString(R.string.parter_weilihao);
                break;
            case R.drawable.parter_xinhong:
                url = activity.resources.getString(R.string.parter_xinhong);
                break;
            case R.drawable.parter_jinshanmei:
                // Like the case above, this only shows a toast, so the fallback missing-link toast
                // follows.
                Toast.makeText(activity, "示例品牌B", Toast.LENGTH_SHORT).show();
                break;
            case R.drawable.parter_zhongjundianqi:
                url = activity.resources.getString(R.string.parter_zhongjundianqi);
                break;
            case R.drawable.parter_duyicao:
                url = activity.resources.getString(R.string.parter_qiwenqishi);
                break;
            case R.drawable.parter_gaobolun:
                // This also leaves url null, so a second toast is shown after the brand one.
                Toast.makeText(activity, "示例品牌A", Toast.LENGTH_SHORT).show();
                break;
            case R.drawable.parter_dadizhubao:
                url = activity.resources.getString(R.string.parter_dadizhubao);
                break;
            case R.drawable.parter_aikelaite:
                url = activity.resources.getString(R.string.parter_aikelaite);
                break;
        }

        // Only a non-null url is parsed into the intent's data and launched through the activity.
        if (url != null) {
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "暂无链接地址", Toast.LENGTH_SHORT).show();
        }
    }
}
