/*
 * Gives static access to the application-wide Context and Resources held by MyApplication, and
 * converts dp to pixels using the screen density.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ralridex.cd99dna.android.chy.MyApplication;

public class AppContextUtil{
	public static Context getAppContext(){
		return MyApplication.getAppContext();
	}
	
	public static Resources getAppResources() {
	     return getAppContext().getResources();
	}
	
	public static int dpToPx(int dp) {  
		DisplayMetrics metrics = getAppResources().getDisplayMetrics();
	    // The scale is densityDpi/160; at 480 dpi, 10 dp gives 30 px after rounding.
	    float fpixels = metrics.densityDpi / 160f;  
	    float px = dp * fpixels;  
	    return (int) (px + 0.5f);  
	}
}
