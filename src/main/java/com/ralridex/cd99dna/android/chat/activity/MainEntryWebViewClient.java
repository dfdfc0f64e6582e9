/*
 * Routes every link tapped in the main entry page to a native screen, a login screen, logout,
 * another app or an in-WebView load. It first copies the AType, MenuID and log query values into
 * the DNAMainEntry's shared fields, and the log value then picks the branch. A log of 0 opens
 * screens with no checks, 1 checks login state and the cached menu list first, 2 logs out, and any
 * other value loads the page. Page-finished and load-error callbacks then set the entry's WebView
 * visibility and dismiss its loading dialog.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.MenuList;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.util.Map;

class MainEntryWebViewClient extends WebViewClient {

    /**
     * Host activity that this client both reads (userName, phoneSn, menuList, isLogin) and
     * overwrites (aType, menuId, loginFlag) on every tapped link.
     */
    final DNAMainEntry entry;

    MainEntryWebViewClient(DNAMainEntry entry) {
        this.entry = entry;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every path returns true, so the WebView never follows a link by itself; the page changes
        // only where the last branch calls loadUrl explicitly.
        Log.d("MainActivity", "url = " + url);
        Map<String, String> urlFormMap = UrlParamUtil.parseQueryMap(url);
        // The three values go into the entry's fields, not locals, so they stay set after this
        // call until the next link replaces them; a parameter the map lacks gives null, which
        // matches none of the equals checks below and so falls to the last branch.
        entry.aType = urlFormMap.get("AType");
        entry.menuId = urlFormMap.get("MenuID");
        entry.loginFlag = urlFormMap.get("log");
        Log.d("MainActivity", "AType = " + entry.aType + " MenuID = " + entry.menuId + " Login = " + entry.loginFlag);

        // log=0: the matching screen opens directly, with no login or permission check, and a URL
        // that matches no case is dropped without any action.
        if ("0".equals(entry.loginFlag)) {
            if (url.startsWith("phone://")) {
                // 防伪
                if (url.contains("phone://antifake")) {
                    entry.startActivity(new Intent(entry, MainActivity.class));

                } else if (url.contains("phone://repaire")) {
                    // 维修卡
                    Intent repaireIntent = new Intent(entry, RepairCardActivity.class);
                    entry.startActivity(repaireIntent);
                } else if (url.contains("phone://patrol")) {
                    // 巡检
                    Intent patrolIntent = new Intent(entry, InspectionActivity.class);
                    // 传递参数给下级页面
                    Bundle bundle = new Bundle();
                    // The inspection screen gets the user name under engineerUid; in this branch
                    // the repair card screen gets no extras, while the log=1 branch gives it the
                    // same bundle.
                    bundle.putString("engineerUid", entry.userName);
                    patrolIntent.putExtras(bundle);

                    entry.startActivity(patrolIntent);
                }
            } else if (url.startsWith("http://")) {
                // For http links the URL text is checked for the campus card first; only after
                // that does MenuID pick the screen, with 5, 6 and 7 each passing the tapped URL
                // on.
                if (url.contains("StuAttendanceIndex")) {
                    // 校园卡
                    Intent cardIntent = new Intent(entry, CampusPassActivity.class);
                    cardIntent.putExtra("CampusPassURL", url);
                    cardIntent.putExtra("MenuId", entry.menuId);
                    cardIntent.putExtra("UserID", entry.userName);
                    entry.startActivity(cardIntent);
                } else if ("5".equals(entry.menuId)) {
                    Intent intellControIntent = new Intent(entry, IntelligentControlActivity.class);
                    intellControIntent.putExtra("IntellControlURL", url);
                    intellControIntent.putExtra("UserID", entry.userName);
                    intellControIntent.putExtra("IMEI", entry.phoneSn);
                    entry.startActivity(intellControIntent);
                } else if ("6".equals(entry.menuId)) {
                    Intent salesPromotionIntent = new Intent(entry, SalesPromotionActivity.class);
                    salesPromotionIntent.putExtra("SalesPromotionURL", url);
                    entry.startActivity(salesPromotionIntent);
                } else if ("7".equals(entry.menuId)) {
                    // MenuID 7 opens the same SalesPromotionActivity under the same URL key as 6,
                    // but also passes UserID and IMEI.
                    Intent hospitalGuideIntent = new Intent(entry, SalesPromotionActivity.class);
                    hospitalGuideIntent.putExtra("SalesPromotionURL", url);
                    Log.d("MainActivity", "DNAMainEntry --> UserName = " + entry.userName);
                    hospitalGuideIntent.putExtra("UserID", entry.userName);
                    hospitalGuideIntent.putExtra("IMEI", entry.phoneSn);
                    entry.startActivity(hospitalGuideIntent);
                }
            }
        } else if ("1".equals(entry.loginFlag)) {
            // log=1 and logged in: the tapped link is not opened itself; the cached menu entry
            // whose MenuID equals the link's MenuID supplies url0, which picks the screen, and if
            // nothing matches, flag0 stays false and the no-permission toast shows.
            if (entry.isLogin) {
                try {
                    boolean flag0 = false;
                    // 加载菜单列表权限，并根据菜单列表的MenuID来判断权限
                    for (int i = 0; i < entry.menuList.size(); i++) {
                        if (entry.menuList.get(i).getMenuID().equals(entry.menuId)) {
                            Log.d("MainActivity", "MenuID = " + entry.menuId + " " + entry.menuList.get(i).getMenuID());
                            // Logs every cached menu URL each time a match is found; it has no
                            // effect on which screen opens.
                            for (int j = 0; j < entry.menuList.size(); j++) {
                                Log.d("MainActivity", "j = " + j + " : " + entry.menuList.get(j).getURL());
                            }
                            String url0 = entry.menuList.get(i).getURL();
                            Log.d("MainActivity", "mMenuList.get(i).getURL() = " + entry.menuList.get(i).getURL());
                            if (url0.startsWith("phone://")) {
                                // 防伪
                                if (url0.contains("phone://antifake")) {
                                    entry.startActivity(new Intent(entry, MainActivity.class));

                                    flag0 = true;
                                } else if (url0.contains("phone://repaire")) {
                                    // 维修卡
                                    Intent repaireIntent = new Intent(entry, RepairCardActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("engineerUid", entry.userName);
                                    repaireIntent.putExtras(bundle);

                                    entry.startActivity(repaireIntent);
                                    flag0 = true;
                                    break;
                                } else if (url0.contains("phone://patrol")) {
                                    // 巡检
                                    Intent patrolIntent = new Intent(entry, InspectionActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("engineerUid", entry.userName);
                                    patrolIntent.putExtras(bundle);
                                    entry.startActivity(patrolIntent);

                                    flag0 = true;
                                } else {
                                    flag0 = false;
                                }
                            } else if (url0.startsWith("http://")) {
                                if (url0.contains("StuAttendanceIndex")) {
                                    // 校园卡
                                    Intent cardIntent = new Intent(entry, CampusPassActivity.class);
                                    // This branch passes the tapped link url to the campus card
                                    // screen, not the menu entry's url0.
                                    cardIntent.putExtra("CampusPassURL", url);
                                    cardIntent.putExtra("MenuId", entry.menuId);
                                    cardIntent.putExtra("UserID", entry.userName);
                                    entry.startActivity(cardIntent);
                                    flag0 = true;
                                } else {
                                    // Any other http entry opens NoAccessWebView with the entry's
                                    // own URL and returns at once, so the permission toast is
                                    // skipped.
                                    Intent noAccessIntent = new Intent(entry, NoAccessWebView.class);
                                    noAccessIntent.putExtra("NoAccessURL", entry.menuList.get(i).getURL());
                                    entry.startActivity(noAccessIntent);
                                    return true;
                                }
                            }
                        }
                    }

                    if (!flag0) {
                        Toast.makeText(entry, "此项功能无权限", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } catch (Exception e) {
                    // A failure while scanning, such as a null menu list or a null MenuID, is only
                    // logged; control then reaches the final return true, so no screen opens and
                    // no toast shows.
                    Log.e("MainActivity", "error");
                    e.printStackTrace();
                }
            } else {
                // Not logged in: SettingActivity opens with mainLogin set and receives the current
                // AType, MenuID and the tapped URL, the URL under the key CampusPassURL.
                Intent loginLocalIntent = new Intent(entry, SettingActivity.class);
                loginLocalIntent.putExtra("mainLogin", true);
                loginLocalIntent.putExtra("AType", entry.aType);
                loginLocalIntent.putExtra("MenuID", entry.menuId);
                loginLocalIntent.putExtra("CampusPassURL", url);
                entry.startActivity(loginLocalIntent);

            }
        } else if ("2".equals(entry.loginFlag)) {
            // 注销
            entry.openLogoutSettings();
        } else {
            // Any other log value, including a missing one: phone links are ignored, links
            // containing taobao.com go out as an ACTION_VIEW intent for another app to handle, and
            // all other links load inside this WebView.
            if (!url.startsWith("phone")) {
                if (url.contains("taobao.com")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    entry.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            }
        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The WebView is shown only while defaultShown is true; onReceivedError clears it and
        // nothing in this class sets it back, so later finished pages stay hidden.
        if (entry.defaultShown) {
            entry.webView.setVisibility(View.VISIBLE);
        }
        if (null != entry.loadingDialog4) {
            entry.loadingDialog4.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("MainActivity", "onReceivedError execute");
        // Clearing the flag stops onPageFinished from making the hidden WebView visible again.
        entry.defaultShown = false;
        entry.webView.setVisibility(View.GONE);
        Toast.makeText(entry, "暂无法获取网络资源，请查看网络设置", Toast.LENGTH_SHORT).show();
        if (null != entry.loadingDialog4) {
            entry.loadingDialog4.dismiss();
        }
    }
}
