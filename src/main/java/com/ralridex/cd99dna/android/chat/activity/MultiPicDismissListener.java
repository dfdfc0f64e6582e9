/*
 * When the popup closes, sets the MultiPicActivity window's alpha back to 1.0, so any transparency
 * set on the window is removed.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class MultiPicDismissListener implements PopupWindow.OnDismissListener
{
	final MultiPicActivity activity;
	
	MultiPicDismissListener(MultiPicActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onDismiss()
	{
		// 恢复窗口透明度
		WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
		attr.alpha = 1.0f;
		activity.getWindow().setAttributes(attr);
	}
}
