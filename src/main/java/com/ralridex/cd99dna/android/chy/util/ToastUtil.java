/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queueing another toast.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;
	public static void show(Context context,String text){
		if(toast==null){
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else{
			toast.setText(text);
		}
		toast.show();
	}
	
	
	public static void show(Context context,int resId){
		if(toast==null){
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		}else{
			toast.setText(resId);
		}
		toast.show();
	}
}
