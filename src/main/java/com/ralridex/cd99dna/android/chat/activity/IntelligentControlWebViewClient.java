package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

class IntelligentControlWebViewClient extends WebViewClient {

    final IntelligentControlActivity activity;

    IntelligentControlWebViewClient(IntelligentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The soft-input mode below is reset on every navigation before any branch runs, so a page
        // without IsKeyboardTop goes back to panning.
        Logger.info("url = " + url + " UserID = " + activity.userId);

        // 改变软键盘的模式
        if(url.contains("IsKeyboardTop")) {
            // 布局随软键盘的出现而调整大小
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            // 内容随着软键盘的出现而平移
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // 本站页面：解析参数后直接加载
        if (url.startsWith("http://m.apphost")) {

            // nfcFlag is recomputed for each apphost page, so moving to a page without nfc=1 sets
            // it back to "0".
            activity.nfcFlag =  url.contains("nfc=1") ? "1" : "0";
            Map<String, String> params =
                    UrlParamUtil.parseQueryMap(url);

            // 如果URL中含有MenuID参数，则赋给menuId。否则就用上一次的menuId值。
            if (TextUtils.isEmpty(params.get("MenuID"))) {
                activity.menuId = activity.menuId;
            } else {
                activity.menuId = params.get("MenuID");
            }

            // 如果URL中含有title参数，则赋给pageTitle并显示在标题栏中
            if (!TextUtils.isEmpty(params.get("title"))) {
                try {
                    // The title arrives percent-encoded; decoding as UTF-8 turns title=A%20B into
                    // "A B" for the title bar.
                    activity.pageTitle = java.net.URLDecoder.decode(params.get("title"), "utf-8");
                    activity.titleView.setText(activity.pageTitle);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // 根据URL来控制是否显示标题栏
            if (url.contains("banner=1")) {
                // banner=1 hides topView, and any other apphost page shows it again, so the choice
                // does not carry over between pages.
                activity.topView.setVisibility(View.GONE);
            } else {
                activity.topView.setVisibility(View.VISIBLE);
            }

            // Loading it explicitly keeps navigation inside this WebView, because returning true
            // at the end cancels the default load.
            view.loadUrl(url);

        } else if (url.contains("phone://share")) {
            String mShareURL = "";
            try {
                // The whole URL is decoded before its parameters are split out, unlike the sms
                // branch, which decodes only the content value.
                mShareURL = java.net.URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            Logger.info("mShareURL : " + mShareURL);
            Map<String, String> params = UrlParamUtil.parseQueryParamsSplit(mShareURL);
            final String shareTitle = params.get("shareTitle");
            final String shareContent = params.get("shareContent");
            final String shareUrl = params.get("shareUrl");
            String mediaType = params.get("mediaType");
            String shareImage = params.get("shareImage");
            String musicFileUrl = params.get("musicFileUrl");
            String playUrl = params.get("playUrl");
            final String picImage = params.get("picImage");

            Logger.info(params.keySet().toString());
            Logger.info(params.values().toString());

            // ShareSDK is initialised on every share request, before the OnekeyShare dialog is
            // built and shown.
            ShareSDK.initSDK(activity);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();

            // shareUrl serves as title link, target URL, site and site URL alike, and shareContent
            // is used for both the text and the comment.
            oks.setTitle(shareTitle);
            oks.setTitleUrl(shareUrl);
            oks.setText(shareContent);
            Logger.info("picImage : " + picImage);
            Logger.info("shareUrl : " + shareUrl);
            oks.setImageUrl(picImage);
            oks.setUrl(shareUrl);
            oks.setComment(shareContent);
            oks.setSite(shareUrl);
            oks.setSiteUrl(shareUrl);
            // 自定义分享内容的回调
            oks.setShareContentCustomizeCallback(new ShareCustomizeCallback(this, shareTitle, shareContent, shareUrl, picImage));

            // 启动分享GUI
            oks.show(activity);

        } else if (url.contains("phone://phoneClearCache")) {
            activity.clearWebCache();
        } else if (url.contains("phone://call")) {
            String[] callParts = url.split("num=");
            if (callParts.length > 1) {
                Intent intent = new Intent();
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + callParts[1]));
                Logger.info(callParts[1]);
                activity.startActivity(intent);
            }
        } else if (url.contains("phone://sms")) {
            Map<String, String> parms = UrlParamUtil.parseAllQueryParams(url);
            String num = parms.get("num");
            String content = "";
            try {
                if (parms.get("content") != null) content = java.net.URLDecoder.decode(parms.get("content"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logger.info(num + " " + content);
            Uri uri = Uri.parse("smsto:" + num);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", content);
            activity.startActivity(intent);
        } else if (url.contains("phone://phoneLogin")) {
            // The text after URL= is kept as loginUrl. SettingActivity is started with
            // SalesPromotionLogin=true, and its result comes back under request code 9.
            activity.loginUrl = url.split("URL=")[1];
            Intent intent = new Intent(activity, SettingActivity.class);
            intent.putExtra("SalesPromotionLogin", true);
            activity.startActivityForResult(intent, 9);
        } else if (url.contains("phone://test")) {
            view.loadUrl("http://m.apphost.example/TestView/TestIndex");
        } else if (url.contains("phone://phoneGetGPS")) {
            // The part after URL= is the report address. The post runs on activity.executor, so
            // the UI thread does not wait on the network.
            final String URL =  url.split("URL=")[1];
            activity.executor.execute(new IntelligentControlGpsReportTask(this, URL));
        } else if (url.contains("phone://getVideo")) {
            Intent mIntent = new Intent(activity, NewRecordVideoActivity.class);
            mIntent.putExtra(NewRecordVideoActivity.EXTRA_URL, url);
            mIntent.putExtra("userName", activity.userId);
            activity.startActivity(mIntent);
        } else if (url.contains("phone://changePicMulti")) {
            Intent mIntent = new Intent(activity, MultiPicActivity.class);
            mIntent.putExtra("mLoadUrl", url.split("URL=")[1]);
            mIntent.putExtra("MaxPic", UrlParamUtil.parseAllQueryParams(url.split("URL=")[1]).get("max"));
            Logger.info("MaxPic = " + UrlParamUtil.parseAllQueryParams(url.split("URL=")[1]).get("max"));
            activity.startActivityForResult(mIntent, 7);
        } else if (url.contains("phone://changePicFor")) {
            String[] splitUrl = url.split("URL=");

            // 获取上传图片的URL地址
            activity.uploadPrefix = splitUrl[1];
            Logger.info("changePicFor = " + activity.uploadPrefix);

            // 获取URL的参数，得到Guid参数
            Map<String, String> params = UrlParamUtil.parseQueryMap(activity.uploadPrefix);

            // 重新获得不带参数的URL
            activity.uploadPrefix = activity.uploadPrefix.split("[?]")[0];
            Logger.info("ChangePicUrl = " + activity.uploadPrefix);

            // 从参数中获取Guid参数字段
            activity.uploadTag = params.get("Guid");
            Logger.info("ChangePicForguid = " + activity.uploadTag);

            //调用系统的图片选择
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intent, 11);

        } else if (url.contains("phone://changePic")) {
            // Same split as changePicFor, but the results are stored in uploadUrl and lastMessage.
            // IntelligentControlUploadPicTask later sends these as the upload target and the Guid
            // field. The picker result returns under request code 8.
            String[] splitUrl = url.split("URL=");

            activity.uploadUrl = splitUrl[1];
            Logger.info("ChangePicUrl = " + activity.uploadUrl);

            Map<String, String> params = UrlParamUtil.parseQueryMap(activity.uploadUrl);

            activity.uploadUrl = activity.uploadUrl.split("[?]")[0];
            Logger.info("ChangePicUrl = " + activity.uploadUrl);

            activity.lastMessage = params.get("Guid");
            Logger.info("guid = " + activity.lastMessage);

            //调用系统的图片选择
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intent, 8);
        } else if (url.contains("phone://TwoBarcode")) {
            // A MenuID in this URL wins; otherwise the last menuId remembered from apphost pages
            // is passed to the scanner.
            Intent mIntent = new Intent(activity, CaptureforSalesActivity.class);
            String currentMenuId = UrlParamUtil.parseQueryMap(url).get("MenuID");
            mIntent.putExtra("MenuId", TextUtils.isEmpty(currentMenuId) ? activity.menuId : currentMenuId);
            Logger.info("MenuId = " + activity.menuId + " MenuID = " + currentMenuId);
            mIntent.putExtra("UserID",  activity.userId);
            mIntent.putExtra("Imei",  activity.imei2);
            activity.startActivity(mIntent);
        }
        // 返回首页，退出登录时清空当前用户的用户名密码信息
        else if (url.contains("phone://phoneHome")) {
            if (url.startsWith("phone://phoneLogout")) {
                activity.prefsEditor.putString("userName", null);
                activity.prefsEditor.putString("passWord", null);
                activity.prefsEditor.putBoolean("isLogin", false);
                activity.prefsEditor.commit();
            }
            activity.finish();
        } else if (url.contains("phone://autoLogin")) {
            activity.extraParams = url.split("URL=");
            Logger.info("splitUrl[1] = " + activity.extraParams[1]);
            view.loadUrl(activity.extraParams[1]);

            // Dropping the last character removes the separator just before URL=, the & in the
            // example, before the parameters are parsed.
            String postParms = activity.extraParams[0].substring(0, activity.extraParams[0].length() - 1);
            Logger.info("loginParams = " + postParms);
            Map<String, String> params = UrlParamUtil.parseQueryMap(postParms);

            // UserId is stored in activity.lastError. The password, menu, nfc and log values go to
            // PhoneLoginTask, which runs on the executor while the page is already loading.
            activity.lastError = params.get("UserId");
            final String passWord = params.get("Pwd");
            final String menuId = params.get("MenuID");
            final String nfc = params.get("nfc");
            final String log = params.get("log");

            Logger.info("userName = " + activity.lastError);

            activity.executor.execute(new PhoneLoginTask(this, passWord, menuId, nfc, log));

        } else {
            view.loadUrl(url);
        }
        // Returning true for every URL means the WebView never navigates on its own; each branch
        // decides whether anything is loaded.
        return true;
    }

}
