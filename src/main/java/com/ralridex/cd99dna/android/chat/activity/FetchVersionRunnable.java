/*
 * Background task for NextMenuActivity that downloads the version document from headUrl plus
 * AndroidUpgradeDirs/Version.aspx into versionInfo. When the reply looks usable, it decrypts the
 * reply with VersionParser into startVersion. Both results are left on the activity's fields for
 * later readers such as UpgradeMessageHandler; nothing is posted back.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;

class FetchVersionRunnable implements Runnable {
    final NextMenuActivity activity;

    FetchVersionRunnable(NextMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.out.println("得到des的地址是 :" + activity.headUrl + "AndroidUpgradeDirs/Version.aspx");
        activity.versionInfo = HttpHelper.fetchUrl(activity.headUrl + "AndroidUpgradeDirs/Version.aspx");
        System.out.println("startVersion_des  is :" + activity.versionInfo);
        // A null reply, the Failto marker, or a body containing "HTTP Error" skips decryption and
        // leaves startVersion as it was.
        if (activity.versionInfo != null && activity.versionInfo != "Failto"
                && activity.versionInfo.indexOf("HTTP Error") == -1) {
            try {
                // If decryption throws, the method returns early and startVersion keeps its
                // previous value.
                activity.startVersion = VersionParser.decrypt(activity.versionInfo, "android");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            System.out.println("startVersion is :" + activity.startVersion
                    + ", totalVersion is :" + activity.storedTotalVersion);
        }
    }

}
