/*
 * Main-thread dispatcher for results posted by the upload and menu runnables, keyed on
 * message.what. The codes are 0 for a network failure, 1 for an ActionResult, 2 for a bad reply, 3
 * for a registration-failure toast and 4 for a URL string that sets the title bar. For code 1 it
 * plays the result's music and then, by ActionType, loads the URL in the web view, shows a toast
 * or opens a dialog.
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

class ResultHandler extends Handler {

	final SalesPromotionActivity activity;
	
	ResultHandler(SalesPromotionActivity instance) {
		this.activity = instance;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.dismissProgressDialog();
			Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.dismissProgressDialog();
			ActionResult result = (ActionResult) message.obj;
			// ActionType 0 treats ActionMessage as a URL. Its query gives nfcFlag, the title, and
			// the MenuID, UserId and TwoBarcodeID that later requests send; these fields are
			// overwritten even when the URL lacks them.
			if ("0".equals(result.getActionType())) {
				activity.playMusic(result.getMusicType());
				Map<String, String> params = UrlParamUtil.parseQueryMap(result.getActionMessage());
				activity.nfcFlag = params.get("nfc");
				Logger.debug("ACTION_RESULT title = " + params.get("title"));
				try {
					// banner=1 anywhere in the URL hides the top bar and skips the title.
					// Otherwise a non-empty title, for example My%20Page decoded to My Page, is
					// shown and the bar made visible; with no title the bar is left as it was.
					if (result.getActionMessage().contains("banner=1")) {
						activity.topView.setVisibility(View.GONE);
					} else if (!TextUtils.isEmpty(params.get("title"))) {
						activity.pageTitle = URLDecoder
								.decode(params.get("title"), "utf-8");
						if (!TextUtils.isEmpty(activity.pageTitle)) {
							activity.titleView.setText(activity.pageTitle);
							activity.topView.setVisibility(View.VISIBLE);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				activity.menuId = params.get("MenuID");
				activity.userId = params.get("UserId");
				activity.sessionKey = params.get("TwoBarcodeID");
				activity.webView.loadUrl(result.getActionMessage());
			} else if ("1".equals(result.getActionType())) {
				activity.playMusic(result.getMusicType());
				Toast.makeText(activity, result.getResultMessage(),
						Toast.LENGTH_LONG).show();
			} else if ("2".equals(result.getActionType())) {
				activity.playMusic(result.getMusicType());
				// ActionType 2 shows a dialog titled with ResultMessage and bodied with
				// ActionMessage; any other type only dismisses the progress dialog.
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle(result.getResultMessage());
				dialog.setMessage(result.getActionMessage());
				dialog.setPositiveButton("确定",
						new ResultDialogDismissListener(this));
				dialog.create().show();
			}
			break;
		case 2:
			activity.dismissProgressDialog();
			Toast.makeText(activity, "返回出错", Toast.LENGTH_SHORT).show();
			break;
		// Case 3 leaves the progress dialog as it is.
		case 3:
			Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			// Case 4 expects obj to hold a URL-like string. An empty one changes nothing, banner=1
			// hides the bar, and anything else re-shows the current pageTitle.
			if (!TextUtils.isEmpty(message.obj.toString())) {
				if (message.obj.toString().contains("banner=1")) {
					activity.topView.setVisibility(View.GONE);
				} else {
					activity.titleView.setText(activity.pageTitle);
					activity.topView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

}
