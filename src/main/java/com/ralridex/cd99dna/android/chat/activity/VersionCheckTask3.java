package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;

class VersionCheckTask3 implements Runnable {
    final SettingsActivity activity;

    VersionCheckTask3(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.out.println("得到des的地址是 :"
                + activity.headUrl + "AndroidUpgradeDirs/Version.aspx");
        activity.startVersion = HttpHelper.fetchUrl(activity.headUrl
                + "AndroidUpgradeDirs/Version.aspx");
        System.out.println("startVersion_des  is :"
                + activity.startVersion);
        if (activity.startVersion != null
                && activity.startVersion != "Failto"
                && activity.startVersion.indexOf("HTTP Error") == -1) {
            try {
                activity.latestVersion = VersionParser.decrypt(
                        activity.startVersion, "android");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            System.out.println("startVersion is :" + activity.latestVersion
                    + ", totalVersion is :" + activity.mainValue);
        }
    }

}
