/*
 * Static device queries: the telephony device id, read through the application context, and the
 * screen width and height in pixels, read from a given context's display metrics.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralridex.cd99dna.android.chy.MyApplication;

public class DeviceUtil {
		/**
		 * 获取设备识别码
		 */
		public static String getDeviceId2(){
			return ((TelephonyManager)MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}

		/** 屏幕宽度（像素） */
		public static int getWidth(Context context) {
			return context.getResources().getDisplayMetrics().widthPixels;
		}

		/** 屏幕高度（像素） */
		public static int getHeight(Context context) {
			return context.getResources().getDisplayMetrics().heightPixels;
		}
}
