/*
 * Drives the intelligent control screen from Message codes. Code 1 carries an ActionResult whose
 * action type picks the reaction. Type "0" plays the pass sound, copies query parameters of
 * actionMessage into nfcFlag, menuId, userId and tagData, sets the title bar and loads
 * actionMessage in the WebView. Type "1" shows a toast and type "2" shows an alert. Codes 0 and 2
 * report network and reply errors, 3 reports a registration failure, and 4 reapplies the banner
 * rule to a URL.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.ActionResult;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

class IntelligentControlHandler extends Handler {
    final IntelligentControlActivity activity;

    IntelligentControlHandler(IntelligentControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.dismissProgressDialog();
                Toast.makeText(this.activity, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                this.activity.dismissProgressDialog();
                ActionResult actionResult = (ActionResult) msg.obj;
                // Putting the constant first keeps a null action type from throwing; a null or
                // unknown type passes every branch and only the progress dialog is closed.
                if ("0".equals(actionResult.getActionType())) {
                    this.activity.playPassSound(actionResult.getMusicType());
                    Map<String, String> result = UrlParamUtil.parseQueryMap(actionResult.getActionMessage());
                    this.activity.nfcFlag = result.get("nfc");
                    Logger.info("ACTION_RESULT title = " + result.get("title"));
                    try {
                        // The banner test is a substring match on the raw URL, not on the parsed
                        // map, so banner=1 anywhere hides the top bar and the title parameter is
                        // then ignored.
                        if (actionResult.getActionMessage().contains("banner=1")) {
                            this.activity.topView.setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(result.get("title"))) {
                            // URLDecoder turns %-escapes and plus signs back into text, so a raw
                            // value of "Daily+check%21" becomes "Daily check!".
                            this.activity.pageTitle = URLDecoder.decode(result.get("title"), "utf-8");
                            if (!TextUtils.isEmpty(this.activity.pageTitle)) {
                                this.activity.titleView.setText(this.activity.pageTitle);
                                this.activity.topView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // These values are read from the same parsed map whichever title branch ran; a
                    // parameter absent from the map leaves the field null.
                    this.activity.menuId = result.get("MenuID");
                    this.activity.userId = result.get("UserId");
                    this.activity.tagData = result.get("TwoBarcodeID");
                    this.activity.webView.loadUrl(actionResult.getActionMessage());
                    return;
                }
                if ("1".equals(actionResult.getActionType())) {
                    this.activity.playPassSound(actionResult.getMusicType());
                    Toast.makeText(this.activity, actionResult.getResultMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                if ("2".equals(actionResult.getActionType())) {
                    this.activity.playPassSound(actionResult.getMusicType());
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(actionResult.getResultMessage());
                    builder.setMessage(actionResult.getActionMessage());
                    builder.setPositiveButton("确定", new IntelligentControlDismissDialogListener(this));
                    builder.create().show();
                    return;
                }
                return;
            case 2:
                this.activity.dismissProgressDialog();
                Toast.makeText(this.activity, "返回出错", Toast.LENGTH_SHORT).show();
                return;
            // Unlike codes 0 and 2, a registration failure leaves the progress dialog as it is.
            case 3:
                Toast.makeText(this.activity, "注册失败", Toast.LENGTH_SHORT).show();
                return;
            case 4:
                // obj is a URL string here. Without banner=1 the bar shows pageTitle, which is
                // whatever title code 1 last decoded, or its earlier value if no title has been
                // decoded.
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    if (msg.obj.toString().contains("banner=1")) {
                        this.activity.topView.setVisibility(View.GONE);
                        return;
                    } else {
                        this.activity.titleView.setText(this.activity.pageTitle);
                        this.activity.topView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
