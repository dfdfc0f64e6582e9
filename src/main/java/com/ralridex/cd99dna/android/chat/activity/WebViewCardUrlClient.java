/*
 * WebViewClient for WebViewActivity that saves each link's cookies again and then routes the link
 * by its URL. Links on the single http host tested by isAcmeUrl are parsed with
 * activity.parseQueryParams. When some parameter's value is "card", they open RepairActivity with
 * the card details and finish this activity. The three such branches differ only in whether
 * cardtype is passed on and whether the URL is loaded afterwards. Other links load in place.
 * onPageFinished copies the title of the WebView given at construction onto the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.Iterator;
import java.util.Map;

class WebViewCardUrlClient extends WebViewClient {
    final WebViewActivity activity;
    final WebView view;

    WebViewCardUrlClient(WebViewActivity activity, WebView view) {
        this.activity = activity;
        this.view = view;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // createInstance must run before CookieSyncManager.getInstance below, which throws if no
        // instance has been created.
        CookieSyncManager.createInstance(activity.app2);
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie string read for this URL is written straight back for the same URL, then sync
        // flushes the store.
        String CookieStr = cookieManager.getCookie(url);
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, CookieStr);
        CookieSyncManager.getInstance().sync();
        Logger.log("url : " + url);
        System.out.println("url2 = " + url);

        String cardtype;
        String error = "";
        String strRequestValue;
        // A null URL skips all routing and loads nothing; true is still returned.
        if (url != null) {
            // A URL with both redireact=off and cardtype=1 takes this first branch, which never
            // loads the URL.
            if (isAcmeUrl(url) && url.contains("redireact=off")) {
                System.out.println("进入 http://m.acme.example & null != url & redireact=off");
                try {
                    Map<String, String> requestParams = activity.parseQueryParams(url);
                    Iterator<String> iterator = requestParams.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        strRequestValue = requestParams.get(key);
                        System.out.println("strRequestValue = " + strRequestValue);
                        cardtype = requestParams.get("cardtype");
                        System.out.println("cardtype = " + cardtype);
                        // The test is on a parameter's value, not its key: for
                        // "?op=card&card=A7&twobarcodeid=9&cardtype=1" the op value matches, and
                        // the extras become strRequestValue "A7", TwoBarcodeId "9" and cardtype
                        // "1".
                        if ("card".equals(strRequestValue)) {
                            Intent in;
                            in = new Intent(activity, RepairActivity.class);
                            // 使用bundle来传递参数
                            Bundle bundle = new Bundle();
                            strRequestValue = requestParams.get("card");
                            cardtype = requestParams.get("cardtype");
                            String twoBarcodeId = requestParams.get("twobarcodeid");
                            bundle.putString("strRequestValue", strRequestValue);
                            bundle.putString("TwoBarcodeId", twoBarcodeId);
                            bundle.putString("cardtype", cardtype);
                            in.putExtras(bundle);
                            activity.startActivity(in);
                            // finish follows startActivity so this screen leaves the back stack;
                            // break stops at the first match, which depends on the map's iteration
                            // order.
                            activity.finish();

                            break;
                        } else {
                            // Non-matching pairs are collected only for the printed log, e.g.
                            // "key:op , Value : home;".
                            error += "key:" + key + " , Value : " + strRequestValue + ";";
                        }
                    }
                    System.out.println(error);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            } else if (isAcmeUrl(url) && url.contains("cardtype=1")) {
                System.out.println("进入 http://m.acme.example & http://m.acme.example");
                try {
                    Map<String, String> requestParams = activity.parseQueryParams(url);
                    Iterator<String> iterator = requestParams.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        strRequestValue = requestParams.get(key);
                        System.out.println("strRequestValue = " + strRequestValue);
                        cardtype = requestParams.get("cardtype");
                        System.out.println("cardtype = " + cardtype);
                        if ("card".equals(strRequestValue)) {
                            Intent in;
                            in = new Intent(activity, RepairActivity.class);
                            // 使用bundle来传递参数
                            Bundle bundle = new Bundle();
                            strRequestValue = requestParams.get("card");
                            cardtype = requestParams.get("cardtype");
                            String twoBarcodeId = requestParams.get("twobarcodeid");
                            System.out.println("TwoBarcodeId = " + twoBarcodeId);

                            bundle.putString("strRequestValue", strRequestValue);
                            bundle.putString("TwoBarcodeId", twoBarcodeId);
                            bundle.putString("cardtype", cardtype);
                            in.putExtras(bundle);
                            activity.startActivity(in);
                            activity.finish();

                            break;
                        } else {
                            error += "key:" + key + " , Value : " + strRequestValue + ";";
                        }
                    }
                    System.out.println(error);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                // The URL is loaded even when a card match has already started RepairActivity and
                // finished this activity.
                view.loadUrl(url);
            } else if (isAcmeUrl(url)) {
                System.out.println("进入 http://m.acme.example & http://m.acme.example");
                try {
                    Map<String, String> requestParams = activity.parseQueryParams(url);
                    Iterator<String> iterator = requestParams.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        strRequestValue = requestParams.get(key);
                        System.out.println("strRequestValue = " + strRequestValue);
                        cardtype = requestParams.get("cardtype");
                        System.out.println("cardtype = " + cardtype);
                        if ("card".equals(strRequestValue)) {
                            Intent in;
                            in = new Intent(activity, RepairActivity.class);
                            // 使用bundle来传递参数
                            Bundle bundle = new Bundle();
                            strRequestValue = requestParams.get("card");
                            cardtype = requestParams.get("cardtype");
                            String twoBarcodeId = requestParams.get("twobarcodeid");
                            // Unlike the two branches above, this one puts no cardtype extra in
                            // the bundle.
                            bundle.putString("strRequestValue", strRequestValue);
                            bundle.putString("TwoBarcodeId", twoBarcodeId);
                            in.putExtras(bundle);
                            activity.startActivity(in);
                            activity.finish();

                            break;
                        } else {
                            error += "key:" + key + " , Value : " + strRequestValue + ";";
                        }
                    }
                    System.out.println(error);
                } catch (Exception ignored) {

                    ignored.printStackTrace();
                }
                view.loadUrl(url);
            } else {
                System.out.println("跳转");
                view.loadUrl(url);
            }
        }
        System.out.println("是还是能运行到此");

        // Returning true tells the WebView that the client handled every URL itself, the null case
        // included.
        return true;
    }

    private static boolean isAcmeUrl(String url) {
        Uri uri = Uri.parse(url);
        // Scheme and host are compared ignoring case; https or any other host returns false, so
        // such links fall to the plain load branch.
        return "http".equalsIgnoreCase(uri.getScheme()) && "m.acme.example".equalsIgnoreCase(uri.getHost());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Reads the title of the WebView kept from construction, not the view argument; a null
        // title leaves the activity title unchanged.
        if (this.view.getTitle() != null) {
            activity.setTitle(this.view.getTitle());
        }
    }
}
