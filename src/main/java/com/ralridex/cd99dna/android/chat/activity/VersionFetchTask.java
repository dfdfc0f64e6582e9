/*
 * Fetches the encrypted version text from the Version.aspx page under headUrl, keeps it in
 * cachedText, and decrypts it into startVersion when the fetch succeeded.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Message;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;

class VersionFetchTask implements Runnable {
	final SettingActivity activity;

	VersionFetchTask(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		System.out.println("得到des的地址是 :" + activity.headUrl
				+ "AndroidUpgradeDirs/Version.aspx");
		activity.cachedText = HttpHelper.fetchUrl(activity.headUrl
				+ "AndroidUpgradeDirs/Version.aspx");
		System.out.println("startVersion_des " + " is :" + activity.cachedText);
		// A null result, the literal Failto, or text containing HTTP Error counts as a failed
		// fetch. It leaves startVersion unchanged and posts no message.
		if (activity.cachedText != null && !"Failto".equals(activity.cachedText)
				&& activity.cachedText.indexOf("HTTP Error") == -1) {
			try {
				activity.startVersion = VersionParser.decrypt(
						activity.cachedText, "android");
			} catch (Exception e) {
				e.printStackTrace();
				// Only a decryption failure posts message 1 to messageHandler, then stops before
				// the success log.
				Message msg = new Message();
				msg.what = 1;
				activity.messageHandler.sendMessage(msg);
				System.out.println("error~~");
				e.printStackTrace();
				return;
			}
			System.out.println("startVersion is :" + activity.startVersion
					+ ", totalVersion is :" + activity.storedTotalVersion);
		}
	}
}
