/*
 * Fetches the version text from headUrl plus AndroidUpgradeDirs/Version.aspx into currentVersion.
 * When the fetch looks usable, it passes that text through VersionParser.decrypt with "android"
 * into latestVersion. Nothing is returned or sent, so readers of these fields see the new values
 * only after run has finished.
 */
package com.ralridex.cd99dna.android.chat.activity;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;

class SettingsVersionCheckTask implements Runnable {
    final SettingsActivity activity;

    SettingsVersionCheckTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        System.out.println("得到des的地址是 :"
                + activity.headUrl + "AndroidUpgradeDirs/Version.aspx");
        activity.currentVersion = HttpHelper.fetchUrl(activity.headUrl
                + "AndroidUpgradeDirs/Version.aspx");
        System.out.println("startVersion_des  is :"
                + activity.currentVersion);
        // A null fetch result, or text containing "HTTP Error", skips decoding, and latestVersion
        // keeps its earlier value.
        if (activity.currentVersion != null
                && activity.currentVersion != "Failto"
                && activity.currentVersion.indexOf("HTTP Error") == -1) {
            try {
                activity.latestVersion = VersionParser.decrypt(
                        activity.currentVersion, "android");
            } catch (Exception e) {
                e.printStackTrace();
                // If decrypt fails, latestVersion stays unchanged and the task ends without the
                // final log line.
                return;
            }
            System.out.println("startVersion is :" + activity.latestVersion
                    + ", totalVersion is :" + activity.storedTotalVersion);
        }
    }

}
