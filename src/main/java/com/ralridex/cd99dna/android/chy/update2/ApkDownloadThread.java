/*
 * Downloads the update APK on a background thread. It fetches UpdateManager.apkUrl, which
 * checkUpdate must set before start. It streams the response body into the Download folder under
 * external storage while driving the horizontal progress dialog, then calls
 * UpdateManager.onDownloadComplete to commit staged version data and launch the installer. Any
 * IOException, including a non-2xx status, dismisses the dialog and shows a failure toast instead.
 */
package com.ralridex.cd99dna.android.chy.update2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadThread extends Thread
{
	final Activity activity;
	final ProgressDialog progressDialog;
	
	ApkDownloadThread(Activity activity, ProgressDialog pd)
	{
		this.activity = activity;
		this.progressDialog = pd;
	}

	@Override
	public void run()
	{
		HttpClient hc = new DefaultHttpClient();
		HttpGet hg = new HttpGet(UpdateManager.apkUrl);

		try {
			
			HttpResponse hr = hc.execute(hg);
			// Integer division by 100 lets only 2xx codes through; a 404 gives 4 and becomes an
			// IOException, so the failure path runs.
			if (hr.getStatusLine().getStatusCode() / 100 != 2)
				throw new IOException("HTTP " + hr.getStatusLine());
			HttpEntity he = hr.getEntity();
			int length = (int) he.getContentLength();
			InputStream is = he.getContent();
			UpdateManager.storageDir = Environment.getExternalStorageDirectory();

			if (is != null) {
				File file = new File(UpdateManager.storageDir + "/Download/", activity.getString(R.string.apk_name));

				FileOutputStream fos = new FileOutputStream(file);
				

				if (file.mkdir()) {
					file.delete();
				}

				byte[] temp = new byte[1024];

				int l = 0, current = 0;
				while ((l = is.read(temp)) != -1) {
					fos.write(temp, 0, l);
					current += l;
					
					// Percent done is bytes so far over Content-Length; for example, 512000 of
					// 1024000 bytes gives 50.
					int i=(int) (current/(float)length*100);
					
					progressDialog.setProgress(i);
					
					
				}
				
				for(l=0;l<temp.length;l++){
				}
				
				fos.flush(); 
				
				if (fos != null) {
					fos.close();
				}
				UpdateManager.onDownloadComplete(activity);
			}

		} catch (IOException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			// A Toast must be shown on the UI thread, so it is posted there from this worker.
			activity.runOnUiThread(() -> Toast.makeText(activity, "下载更新失败，请稍候再试", Toast.LENGTH_LONG).show());
		}
	}
}
