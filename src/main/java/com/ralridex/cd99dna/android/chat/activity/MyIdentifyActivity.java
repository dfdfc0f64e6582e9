/*
 * Identifies anti-counterfeit NFC chips. On creation it checks the network, starts location
 * updates, enables NFC foreground dispatch, reads device identifiers and opens a socket connection
 * on a background thread. Each tag intent arriving in onNewIntent passes a time-based repeat
 * filter, after which resolveTagIntent hands ISO 15693 (NfcV) tags to TagReadTask and MIFARE
 * Classic tags to TagVerifyTask on the executor. Those tasks call back into readDnaData,
 * verifyMifareChip or loadIdentifyPage, which query the verification servers and report through
 * what-coded handler messages or UI-thread runnables. Location fields written by the listeners and
 * the static throttle state are read by these worker paths.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;
import com.ralridex.cd99dna.android.chy.device.DeviceInfo;
import com.ralridex.cd99dna.android.chy.network.NetworkChecker;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.net.SocketClient;
import com.ralridex.cd99dna.android.chy.util.DeviceUtil;
import com.ralridex.cd99dna.android.chy.util.HttpUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import app.nfc.NfcActivityHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class MyIdentifyActivity extends MyBaseActivity {

	public NfcActivityHelper nfcReader = null;
	public NetworkChecker networkChecker;
	/**
	 * Result of setupForegroundDispatch; onResume and onPause start and stop dispatch only when
	 * this is true.
	 */
	public boolean nfcEnabled = false;
	public boolean versionOk = false;

	public String startVersion;

	public String cpuAddress;
	public String model;
	public String phoneNumber;
	public String networkIp;
	public String lat, lon;
	public String altitude;
	public Activity currentActivity;
	public String imei;
	public String simSerialNumber;

	/**
	 * One shared toast, so a new message replaces the text of the visible one instead of queueing
	 * another toast.
	 */
	private static Toast toast;
	public boolean networkAvailable;
	private OutputStream socketOutput;

	public static boolean isReady = false;

	MyApplication app;

	public SocketClient socketClient;

	private InputStream socketInput;

	LocationManager locationManager;
	private String responseUrl;
	/**
	 * Static, so the time of the last handled tap is shared by every instance and survives
	 * recreation of the activity.
	 */
	public static Date lastCheckDate;
	/**
	 * Holds "on" while a new tap may be resolved and "off" while taps are treated as repeats; null
	 * counts as "on".
	 */
	public static String checkOnState;
	String identifyState;
	String dnaPart1, dnaPart2, dnaCode;
	/**
	 * Static encrypted query parameters set by loadIdentifyPage; if encryption throws, the values
	 * from an earlier call stay in use.
	 */
	private static String encIcsn, encVersion, encTagType, timestampParam,
			ivParam;
	NfcV nfcV;
	private String lastUrl;
	// Host of the CA appraisal pages (error page for a DNA code of the wrong length).
	private String caHeadUrl = "http://m.service.example";
	String identifyResultUrl;
	/**
	 * The listeners are fields so that onDestroy can unregister the same instances that
	 * startLocationUpdates registered.
	 */
	public final LocationListener gpsListener = new IdentifyGpsLocationListener(this);
	final LocationListener networkListener = new IdentifyNetworkLocationListener(this);
	Handler handler = new IdentifyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = new MyApplication();

		checkNetwork();
		startLocationUpdates();
		initNfc();
		readDeviceInfo();
		startBackgroundTask();
		executor.execute(new IdentifyStartTask(this));
	}

	/**
	 * Registers only one provider, preferring the network provider over GPS, with a 1000 ms
	 * minimum interval and no minimum distance; with neither provider present it shows a toast and
	 * registers nothing.
	 */
	private void startLocationUpdates() {
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0,
					networkListener);

		} else if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {

			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 0, gpsListener);

		} else {

			Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Blocks on an HTTP fetch, so it must run off the UI thread; the fetched text is decrypted
	 * with the key "android", and a null response, a "Failto" response, a response containing
	 * "HTTP Error" or a decryption exception all leave versionOk false.
	 */
	public void checkVersion() {

		String startVersionJson = HttpHelper.fetchUrl(startVersionUrl);

		if (startVersionJson == null || startVersionJson == "Failto"
				|| startVersionJson.indexOf("HTTP Error") != -1) {
			versionOk = false;
		} else {
			try {

				startVersion = VersionParser.decrypt(startVersionJson,
						"android");
				versionOk = true;
				System.out.println("startVersion is :" + startVersion);
			} catch (Exception e) {
				e.printStackTrace();
				versionOk = false;
			}

		}

	}

	private void readDeviceInfo() {

		DeviceInfo deviceInfo = new DeviceInfo(this);
		phoneNumber = deviceInfo.getPhoneNumber();
		model = deviceInfo.getModel();
		imei = deviceInfo.getDeviceId();
		simSerialNumber = deviceInfo.getSimSerialNumber();
		cpuAddress = deviceInfo.getSerial();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);

		// A missing socket client is recreated here so that the identify path can use the socket
		// for this tap.
		if (socketClient == null) {
			startBackgroundTask();
		}

		// No tag is processed at all while a progress or loading dialog is on screen.
		if (progressDialog != null && progressDialog.isShowing()) {
			System.out.println("dialog showing");
		} else if (loadingDialog != null && loadingDialog.isShowing()) {

		} else {
			long timaSpan = 0;
			if (lastCheckDate != null) {
				timaSpan = new Date().getTime() - lastCheckDate.getTime();
				Logger.debug("timaSpan" + timaSpan);
				if (timaSpan > 9000) {
					checkOnState = "on";
				}

				if (timaSpan > 0 && timaSpan < 4000) {
					checkOnState = "off";
				}

			}

			Logger.debug("ischeckOn：" + checkOnState);
			Logger.debug("ilastCheckDate：" + lastCheckDate);
			Logger.debug("timaSpan：" + timaSpan);

			if (checkOnState == null || checkOnState.equals("on")
					|| lastCheckDate == null) {

				// Set before resolving, so the state reads "off" until resolveTagIntent switches
				// it back on at its end.
				checkOnState = "off";

				Logger.debug("开始resolve");
				resolveTagIntent(intent, this);
				Logger.debug("结束resolve");

			} else {
				Logger.debug("拦截重复芯片 ==========");
				interceptDuplicateChip(intent, this);
			}
		}

	}

	/**
	 * Called for taps that the repeat filter rejects; apart from recording the activity it takes
	 * no action on the tag.
	 */
	public void interceptDuplicateChip(Intent intent, Activity currentActivity) {

		this.currentActivity = currentActivity;

		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
		}

	}

	/**
	 * Only ACTION_TECH_DISCOVERED intents start a read, but every call still stamps the state "on"
	 * and the current time, restarting the repeat window.
	 */
	public void resolveTagIntent(Intent intent, Activity currentActivity) {

		this.currentActivity = currentActivity;

		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			showProgressDialog("正在鉴定,请稍候...");
			Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

			String apps[] = tag.getTechList();
			for (int i = 0; i < apps.length; i++) {
				System.out.println("a i is :" + apps[i]);
			}

			// NfcV tags are read by TagReadTask and MIFARE Classic tags go to TagVerifyTask, both
			// on the executor; a tag with neither technology gets a confirm-only dialog.
			if (nfcReader.hasNfcVTech(intent)) {
				System.out.println("进入读取15693程序");
				executor.execute(new TagReadTask(this, tag, intent));

			} else if (nfcReader.hasMifareClassicTech(intent)) {
				System.out.println("进入读取14443程序");
				CD99DNAActivity.showToastOnResume = false;
				executor.execute(new TagVerifyTask(this, intent));

			} else {
				System.out.println("什么都不干");
				dismissProgressDialog();
				showLoadingDialog();
				loadingDialog.setMessageText("未检测到合法的防伪芯片");
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setPositiveButton("确定",
						new IdentifyClickListener(this));
			}

		}
		checkOnState = "on";
		lastCheckDate = new Date();
		Logger.debug("set ischeckOn: " + checkOnState);
		Logger.debug("set ilastCheckDate: " + lastCheckDate);
	}

	/**
	 * The DNA code is the text of NfcV blocks 26 and 27 joined together.
	 */
	void readDnaData(Intent intent, String tid) {

		dnaPart1 = nfcReader.readNfcVBlock(intent, 26);
		dnaPart2 = nfcReader.readNfcVBlock(intent, 27);

		dnaCode = dnaPart1 + dnaPart2;
		System.out.println("dnacode is :" + dnaCode);

		// Concatenating a null block yields the text "null", which is stripped here; for example
		// "ABCDEFGH" plus a null block gives "ABCDEFGHnull", then "ABCDEFGH", whose length of 8
		// leads to the error page.
		dnaCode = dnaCode.replace("null", "");

		Logger.info("DNAData : " + dnaCode);
		Logger.info("tid : " + tid);

		loadVerifyPage(tid);

	}

	private void loadVerifyPage(String uid) {

		// "LOST" from either block read sends message 14 instead of any server request.
		if (!"LOST".equals(dnaPart1) && !"LOST".equals(dnaPart2)) {

			// Only a 16-character code, such as two full 8-character blocks, is verified; any
			// other length opens the CA error page with errorcode 0001.
			if (dnaCode.length() == 16) {

				String lat1 = "", lon1 = "";
				// Coordinates are copied into WebViewActivity's static fields as well, and both
				// become empty strings when either value is missing.
				if (lat != null && lon != null) {
					lat1 = lat;
					lon1 = lon;
					WebViewActivity.longitude = lon;
					WebViewActivity.latitude = lat;
				} else {
					lat1 = "";
					lon1 = "";
					
					WebViewActivity.longitude = "";
					WebViewActivity.latitude = "";

				}

				String versionContent = "17:2.7";
				String softwareVersion;

				String tmpStr = HttpHelper
						.fetchUrl("http://www.chipcheck.example/a/version.txt");
				Log.d("MainActivity", "localVer = " + tmpStr);

				// A first comma-separated field of "1" together with a second field makes that
				// field the version, for example "1,3.0" gives "3.0".
				String[] arrayOfVermt = tmpStr.split("[,]");

				// 标志为1时直接使用返回的版本号，否则从更新服务器读取
				if ("1".equals(arrayOfVermt[0]) && arrayOfVermt.length > 1) {
					softwareVersion = arrayOfVermt[1];

				} else {

					String[] arrayOfVer;
					try {
						versionContent = HttpHelper
								.fetchUrl("http://" + getSharedPreferences("server", MODE_PRIVATE).getString("203.0.113.10", "203.0.113.10") + ":9081/autoupdt/mobile/version.txt");
						// The update server's text is split on colons and the second field is
						// used; fewer than two fields or any fetch failure falls back to "17:2.7",
						// giving version "2.7".
						arrayOfVer = versionContent.split("[:]");
						if (arrayOfVer.length < 2) throw new IllegalStateException(versionContent);
					} catch (Exception localException) {
						versionContent = "17:2.7";
						arrayOfVer = versionContent.split("[:]");
					}
					softwareVersion = arrayOfVer[1];

				}
				System.out.println("客户版本原字符串：" + versionContent);
				System.out.println("解析后的客户版本是:" + softwareVersion);

				String url = "http://" + getSharedPreferences("server", MODE_PRIVATE).getString("203.0.113.10", "203.0.113.10") + "/verifyweb/mobile.verify.mobile?uid="+uid+"&jiamiuii=&jiemiuii=&dna="
						+ dnaCode + "&mobile=&coordinate=" + lat1 + "*"+ lon1+"&address="
						+ "&os=android%204.4.2&imei=860000000000001&imsi=460000000000001&mobilemodel"
						+ "=&softversion=" + softwareVersion + "&t="
						+ new Date(System.currentTimeMillis());

				// The response is kept in lastUrl, while message 13 carries the request URL under
				// the key "url15693".
				lastUrl = HttpHelper.fetchUrl(url);
				System.out.println("获取客户地址返回信息");
				Logger.info("strUrl = " + url);
				System.out.println(lastUrl);

				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("url15693", url);
				message.setData(data);
				message.what = 13;
				handler.sendMessage(message);
				handler.obtainMessage();

			} else {
				lastUrl = caHeadUrl + "/CAAppraisal/CAError.aspx?errorcode=0001";
				Intent newIntent = new Intent();
				newIntent.putExtra("tagtype", "nfcv");
				newIntent.putExtra("lasturl", lastUrl);
				newIntent.putExtra("cpuAddress", cpuAddress);
				newIntent.putExtra("MODEL", model);
				newIntent.putExtra("tel", phoneNumber);
				newIntent.putExtra("networkIP", networkIp);
				newIntent.putExtra("lat", lat);
				newIntent.putExtra("lon", lon);
				newIntent.putExtra("imei", imei);
				newIntent.putExtra("simSerialNumber", simSerialNumber);
				// The error page is opened from the activity recorded by resolveTagIntent, and the
				// progress dialog is closed only after the start request.
				newIntent.setClass(currentActivity, WebViewActivity.class);
				startActivity(newIntent);
				dismissProgressDialog();

			}

		} else {
			Message message = handler.obtainMessage(14);
			handler.sendMessage(message);

		}
	}

	/**
	 * Runs on a worker thread: it fetches a server time string, posts encrypted chip id, chip code
	 * and tag id to the check service, then acts on the status digit that follows the opening
	 * quote of the quoted reply.
	 */
	public void verifyMifareChip(String chipId, String chipCode, String tagId,
			Intent intent, String keyA, String keyB, String accessBits) {
		try {
			Map<String, String> timeParams = new HashMap<String, String>();
			timeParams.put("Time",
					VersionParser.encrypt(new Date().toString(), "android"));
			String serverTime = HttpUtil.fetchText(
					"http://m.chipcheck.example/Phone/GetDateTimeR1", timeParams);

			Map<String, String> checkParams = new HashMap<String, String>();
			checkParams.put("A", VersionParser.encrypt(chipId, "android"));
			checkParams.put("B", VersionParser.encrypt(chipCode, "android"));
			checkParams.put("C", VersionParser.encrypt(tagId, "android"));
			checkParams.put("ovs", "android " + Build.VERSION.SDK_INT);
			checkParams.put("Time", serverTime);
			checkParams.put("UserId", getSharedPreferences("temp", MODE_PRIVATE)
					.getString("userName", ""));
			checkParams.put("BodyNum", DeviceUtil.getDeviceId2());
			checkParams.put("GPS", lat + "," + lon + "-" + altitude);

			Logger.info("A " + VersionParser.encrypt(chipId, "android"));
			Logger.info("B " + VersionParser.encrypt(chipCode, "android"));
			Logger.info("C " + VersionParser.encrypt(tagId, "android"));
			Logger.info("ovs android " + Build.VERSION.SDK_INT);
			Logger.info("Time " + serverTime);
			Logger.info("UserId "
					+ getSharedPreferences("temp", MODE_PRIVATE).getString("userName", ""));
			Logger.info("BodyNum " + DeviceUtil.getDeviceId2());
			Logger.info("GPS " + lon + "," + lat + "-" + altitude);

			String result = HttpClient2.post(
					"http://m.chipcheck.example/Phone/CheckICSN", checkParams,
					null);
			Logger.info("result " + result);

			// Status 0 runs DelayedFailTask, 1 or 3 runs DelayedUrlRunnable, 2 or 4 rewrites the
			// chip; a reply with any other first characters starts no runnable.
			if (result.startsWith("\"0")) {
				runOnUiThread(new DelayedFailTask(this, result));
			} else if (!result.startsWith("\"1") && !result.startsWith("\"3")) {
				if (result.startsWith("\"2") || result.startsWith("\"4")) {
					// The status digit is the character after the quote, for example "2" from a
					// reply beginning with a quote and then 2.
					String state = result.substring(1, 2);
					// Fields are separated by '^': field 1 holds the encrypted new code, decrypted
					// with the key "diordna", and field 3 holds the new keys.
					String[] parts = result.split("\\^");
					String newCode = VersionParser.decrypt(parts[1], "diordna")
							.toUpperCase();
					Logger.info("code " + newCode);

					// The new code is written to block 54 with the current keys and read back;
					// writeState is "1" only when the read-back text equals the written code.
					nfcReader.writeMifareBlock(intent, newCode, 54, keyA, keyB,
							accessBits, false);
					String readBack = nfcReader.readMifareBlock(intent, 54, keyA,
							keyB, accessBits, false);
					Logger.info("strB " + readBack);

					Map<String, String> changeParams = new HashMap<String, String>();
					String writeState;
					if (newCode.equals(readBack)) {
						writeState = "1";
					} else {
						writeState = "0";
					}

					// The last character of field 3 is dropped; a remaining value of "0" means the
					// server sent no new keys.
					String newKeys = parts[3].substring(0,
							parts[3].length() - 1);
					String keyCheck;
					String checkState;
					if (!newKeys.equals("0")) {
						String keyData = VersionParser.decrypt(newKeys, "android");
						nfcReader.writeMifareBlock(intent, keyData, 55, keyA,
								keyB, accessBits, false);
						// 新密钥依次为 key A、访问位、key B
						String newKeyA = keyData.substring(0, 12);
						String newAccessBits = keyData.substring(12, 20);
						String newKeyB = keyData.substring(20, 32);
						// Re-reading block 54 with the new keys confirms the key change: success
						// needs both reads to be 32 characters long and equal.
						keyCheck = nfcReader.readMifareBlock(intent, 54, newKeyA,
								newKeyB, newAccessBits, false);
						if (keyCheck != null && readBack != null
								&& readBack.length() == 32
								&& keyCheck.length() == 32
								&& readBack.equals(keyCheck)) {
							// checkState is two digits, write result then key result, for example
							// "11" when both the code and the keys took effect, and keyCheck
							// becomes "0" whenever the key step fails or is skipped.
							checkState = writeState + "1";
						} else {
							checkState = writeState + "0";
							keyCheck = "0";
						}
					} else {
						checkState = writeState + "0";
						keyCheck = "0";
					}

					changeParams.put("A", VersionParser.encrypt(chipId, "android"));
					changeParams.put("B", VersionParser.encrypt(
							newCode.toLowerCase(), "android"));
					changeParams.put("T", VersionParser.encrypt(tagId, "android"));
					changeParams.put("i",
							VersionParser.encrypt(checkState, "android"));
					changeParams.put("i1",
							VersionParser.encrypt(keyCheck, "android"));
					// The write outcome is reported to the ChangeDNAcode service before the result
					// is shown with the state digit and the reply fields.
					Logger.info("isRn ok "
							+ HttpClient2.post(
									"http://m.chipcheck.example/Phone/ChangeDNAcode",
									changeParams, null));
					runOnUiThread(new DelayedResultArrayRunnable(this, state, parts));
				}
			} else {
				runOnUiThread(new DelayedUrlRunnable(this, result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Closes the progress dialog and shows the network alert (message 11 without a url).
			handler.sendEmptyMessage(11);
		}
	}

	/**
	 * Accepts a 32-character tag id, or "-1" for the branch that sends the literal "false" as the
	 * id; any other tid, including "-2", sends message 14.
	 */
	public void loadIdentifyPage(String tid) {

		System.out.println("icsn is :" + tid);

		Calendar rightNow = Calendar.getInstance();
		// The timestamp parameter is the current time in epoch milliseconds, encrypted like the
		// other parameters.
		String time = Long.toString(rightNow.getTimeInMillis());

		if ((tid.length() == 32 || "-1".equals(tid)) && !"-2".equals(tid)) {
			String url = null;
			try {
				encTagType = VersionParser.encrypt("14443",
						"android");
				encVersion = VersionParser.encrypt(totalVersionCopy,
						"android");
				ivParam = VersionParser.encrypt("android",
						"android");
				timestampParam = VersionParser.encrypt(time,
						"android");
				encIcsn = VersionParser.encrypt(tid, "android");

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!"-1".equals(tid) && !"-2".equals(tid)) {

				boolean netState = false;

				String strUrl = headUrl + "MobilAppraisal/Default.aspx?is="
						+ encIcsn + "&hi=" + imei + "," + simSerialNumber + ","
						+ cpuAddress + "&sp=22&it=" + encTagType + "&vs="
						+ encVersion + "&iv=" + ivParam + "&st="
						+ timestampParam;

				System.out.println("网址是：" + strUrl);

				if (socketClient != null) {
					System.out.println("正常状态的socket通信\t");
					String message = socketClient.buildPacket(imei, strUrl);

					// Up to three socket requests are made; an empty reply replaces socketClient
					// with a new one built from the configured socket host and port, and the first
					// non-empty reply ends the loop.
					int i;
					for (i = 0; i < 3; i++) {
						url = socketClient.sendRequest(socketOutput,
								socketInput, message).trim();
						System.out.println("sock data is :" + url
								+ " socket data length is :" + url.length());
						if (url == null || url.length() == 0) {
							System.out.println("socket not connect222 。。。+++"
									+ i);

							try {
								socketClient = new SocketClient(
										resolveHostIfNeeded(resources
												.getString(R.string.socketip)),
										Integer.parseInt(resources
												.getString(R.string.socketport)));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							System.out.println("socket connect222 。。。+++" + i);
							break;
						}
					}
					// 三次都没有取到数据时改用http
					netState = i >= 3;

					System.out.println("第一个netState is :" + netState);

					if (netState) {
						System.out.println("正常状态进入http通信.............");
						url = HttpHelper.fetchUrl(strUrl);
					}
				} else {

					url = HttpHelper.fetchUrl(strUrl);
				}

				// Each identified tid is also logged to AddIdentifyChipLog with the GPS pair and a
				// yyyyMMddHHmmss timestamp; the reply is only logged.
				final Map<String, String> params = new HashMap<String, String>();
				params.put("ICSN", tid);
				params.put("PhoneNo", "");
				params.put("GPS", lat + "," + lon);

				SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
				params.put("t", sim.format(new Date()));
				String result = HttpUtil.fetchText(
						"http://m.chipcheck.example/TwoBarcode/AddIdentifyChipLog",
						params);

				Logger.info("result : " + result);

				System.out.println("data is :" + url);
				// The identify reply goes to the handler as message 12 under the key "data".
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("data", url);
				message.setData(data);
				message.what = 12;
				handler.sendMessage(message);
				handler.obtainMessage();
			} else {
				encIcsn = "false";
				if (socketClient != null) {

					System.out.println("-1下的gs != null socket通信");

					String strUrl = headUrl
							+ "MobilAppraisal/Default.aspx?is=" + encIcsn
							+ "&hi=" + imei + "," + simSerialNumber + ","
							+ cpuAddress + "&sp=22&it=" + encTagType + "&vs="
							+ encVersion + "&iv=" + ivParam + "&st="
							+ timestampParam;
					String message = socketClient.buildPacket(imei, strUrl);
					boolean netState;

					int i;
					// In this branch an empty socket reply is retried on the same client without
					// reconnecting before the HTTP fallback.
					for (i = 0; i < 3; i++) {
						responseUrl = socketClient.sendRequest(socketOutput,
								socketInput, message).trim();
						if (responseUrl == null || responseUrl.length() == 0) {
							System.out
									.println("socket connect111 。。。+++" + i);
						} else {
							System.out
									.println("socket not connect111 。。。+++" + i);
							break;
						}
					}
					// 三次都没有取到数据时改用http
					netState = i >= 3;

					if (netState) {
						System.out.println("-1下的进入http通信111.............");
						responseUrl = HttpHelper.fetchUrl(strUrl);
					}
				} else {
					System.out.println("gs == null,http通信");
					String strUrl = headUrl
							+ "MobilAppraisal/Default.aspx?is=" + encIcsn
							+ "&hi=" + imei + "," + simSerialNumber + ","
							+ cpuAddress + "&sp=22&it=" + encTagType + "&vs="
							+ encVersion + "&iv=" + ivParam + "&st="
							+ timestampParam;
					responseUrl = HttpHelper.fetchUrl(strUrl);
				}
				// The reply for the "-1" branch goes out as message 11 under the key "url".
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("url", responseUrl);
				message.setData(data);
				message.what = 11;
				handler.sendMessage(message);
				handler.obtainMessage();
			}

		} else {

			Message message = handler.obtainMessage(14);
			handler.sendMessage(message);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (nfcEnabled)
			nfcReader.startForegroundDispatch();

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (nfcEnabled)
			nfcReader.stopForegroundDispatch();
	}

	/**
	 * Static so worker paths and other screens can use it with any context; the toast is created
	 * with the first context passed.
	 */
	public static void showToast(Context context, String message) {

		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}

		toast.show();
	}

	private void initNfc() {

		nfcReader = new NfcActivityHelper(this);
		// setupForegroundDispatch reports whether NFC can be used; when it cannot, the user is
		// asked to turn NFC on.
		nfcEnabled = nfcReader.setupForegroundDispatch();
		if (!nfcEnabled) {
			showToast(this, "您的NFC模块未打开，请打开");
		}
	}

	private void checkNetwork() {

		networkChecker = new NetworkChecker(this);
		networkAvailable = networkChecker.isNetworkAvailable();
		// Without a network the user gets a toast and an alert sound; with one, a socket connect
		// thread is started.
		if (!networkAvailable) {
			Toast.makeText(this, "您的网络已经断开，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
			playNetworkErrorSound();
		} else {
			startBackgroundTask();
		}
	}

	private void playNetworkErrorSound() {

		MediaPlayer mp = MediaPlayer.create(this, R.raw.netend);
		Timer timer = new Timer();
		// The sound is played by PlaySoundTask on a Timer thread 100 ms after scheduling.
		timer.schedule(new PlaySoundTask(this, mp), 100);
	}

	private void startBackgroundTask() {

		// Connecting runs on a fresh thread each call, because socket connection blocks.
		new Thread(new IdentifySocketConnectTask(this)).start();
	}

	private String resolveHostIfNeeded(String hostname) {

		String result = hostname;
		// Resolution is chosen by whether the configured socket host contains "www"; otherwise the
		// name is passed to the socket as it is.
		if (resources.getString(R.string.socketip).contains("www")) {
			result = lookupHostAddress(hostname);
		}
		return result;
	}

	/**
	 * Returns the first address that DNS gives for the name, null for a null name, and the text
	 * "UnknownHostException" when lookup fails, which callers then use as the host.
	 */
	String lookupHostAddress(String domain) {

		String ip = null;
		try {
			if (domain != null) {
				InetAddress address = InetAddress.getByName(domain);
				ip = address.getHostAddress();
				return ip;
			}
		} catch (UnknownHostException e) {
			ip = "UnknownHostException";
			e.printStackTrace();
		}

		return ip;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Both listeners are passed to removeUpdates, because startLocationUpdates may have
		// registered either one.
		if (networkListener != null) {
			locationManager.removeUpdates(networkListener);
		}
		if (gpsListener != null) {
			locationManager.removeUpdates(gpsListener);
		}
	}

}
