/*
 * Builds a drop-down popup that is just over half the screen wide and as tall as its content. It
 * takes focus, closes on outside touches and has a transparent background. Its two buttons are
 * wired to the add-friend and scan-friend listeners, which reach back through the package-visible
 * activity field to start screens and then dismiss this popup. toggle shows the popup under an
 * anchor view, or hides it if it is already showing.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralridex.cd99dna.android.chy.R;

public class AddFriendsPopupWindow extends PopupWindow {

	/**
	 * Host activity; the click listeners use it to start activities.
	 */
	Activity activity ;

	private View contentView;

	public AddFriendsPopupWindow(Activity context) {
		activity = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载popupwindow的布局文件
		contentView = inflater.inflate(R.layout.popup_window, null);

		int popupHeight = context.getWindowManager().getDefaultDisplay().getHeight();
		// The width is set from this value as half plus 40 pixels, e.g. a 1080-pixel-wide display
		// gives 1080 / 2 + 40 = 580.
		int popupWidth = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置PopupWindow的View
		this.setContentView(contentView);
		// 设置PopupWindow的Width
		 this.setWidth(popupWidth / 2 + 40);
		// 设置PopupWindow的Height
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow的Focusable
		this.setFocusable(true);
		// 设置PopupWindow的Outside可点击
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		
		// 按下添加好友按钮
		contentView.findViewById(R.id.add_friends).setOnClickListener(new AddFriendsClickListener(this) );
		// 扫码添加好友按钮
		contentView.findViewById(R.id.add_friends_scan).setOnClickListener(new ScanFriendsClickListener(this));

	}

	public void toggle(View parent) {
		if (!this.isShowing()) {
			// The horizontal offset is half the anchor's declared layout width in integer pixels,
			// e.g. 200 gives 100; the popup sits 5 pixels below the anchor.
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 5);
		} else {
			this.dismiss();
		}
	}
}
