/*
 * Turns product-lookup codes into navigation for CaptureforEngActivity on the UI thread. Code 1
 * opens RepairActivity with the product details, and 2 opens EngineerRepairActivity for the
 * scanned serial. Codes 3 and 4 show a toast and then simulate Back. Codes 5 and 7 show msg.obj as
 * a toast and restart the preview, and 6 opens LoadForCapture with msg.obj as the URL. It reads
 * engineerUid, scanUrl, menuId and lastResult from the activity, so these must be set before a
 * message arrives.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class EngResultHandler extends Handler {

    final CaptureforEngActivity activity;

    EngResultHandler(CaptureforEngActivity host) {
        activity = host;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                Intent intent = new Intent(activity, RepairActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("engineerUid", activity.engineerUid);// 将显示的结果传递给下一个Activity
                bundle.putString("ICSN", activity.scanUrl);
                // Under code 1, menuId holds the ProductName that EngProductQueryTask stored,
                // passed here as strRequestValue; the engineer flag is set only on this path.
                bundle.putString("strRequestValue", activity.menuId);
                bundle.putBoolean("engineer", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
                break;

            case 2:
                Intent intent1 = new Intent(activity,
                        EngineerRepairActivity.class);
                // Code 2 re-reads the serial from the last decoded text instead of using scanUrl,
                // and overwrites userId with that raw text; lastResult must not be null.
                activity.userId = activity.lastResult.getText();
                System.out.println("url = " + activity.userId);
                // A decoded text without an "s" parameter yields a null ICSN extra.
                String queryString = activity.parseQueryParams(activity.userId).get("s");
                System.out.println("ICSN = " + queryString);
                Bundle bundle2 = new Bundle();
                bundle2.putString("ICSN", queryString);
                bundle2.putString("engineerUid", activity.engineerUid);
                System.out.println("engineerUid = " + activity.engineerUid);
                intent1.putExtras(bundle2);
                activity.startActivity(intent1);
                activity.finish();
                break;
            case 3:
                Toast.makeText(activity, "该产品不属于本公司保修范围", Toast.LENGTH_SHORT).show();
                // Both error codes go back as if Back were pressed after the toast, rather than
                // calling finish directly.
                activity.simulateBackKey();
                break;
            case 4:
                Toast.makeText(activity, "网络有问题", Toast.LENGTH_SHORT).show();
                activity.simulateBackKey();
                break;
            case 5:
                // Codes 5 and 7 need a non-null msg.obj, since toString is called on it.
                Toast.makeText(activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                activity.captureHandler3.restartPreview();
                break;
            case 6:

                Intent intent2 = new Intent(activity, LoadForCapture.class);
                Bundle bundle4 = new Bundle();
                // Code 6 uses msg.obj's text as the page address for LoadForCapture, then closes
                // the scanner.
                bundle4.putString("loadUrl", msg.obj.toString());
                intent2.putExtras(bundle4);
                activity.startActivity(intent2);
                activity.finish();
                break;
            case 7:
                Toast.makeText(activity, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                activity.captureHandler3.restartPreview();
                break;
        }
    }
}
