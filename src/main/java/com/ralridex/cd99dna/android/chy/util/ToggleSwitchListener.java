/*
 * Handles a slide switch made of a ToggleButton and an ImageButton knob. On each change it saves
 * the state to the default preferences under a key chosen by tagName, then re-anchors the knob to
 * the matching toggle's edge and slides it there.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.ralridex.cd99dna.android.chy.R;

public class ToggleSwitchListener implements CompoundButton.OnCheckedChangeListener {

	private String tagName;
	private ToggleButton toggle;
	private ImageButton button;
	private Context context;

	public ToggleSwitchListener(Context context, String tagName,
			ToggleButton toggle, ImageButton button) {
		this.context = context;
		this.tagName = tagName;
		this.toggle = toggle;
		this.button = button;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the NFC and system-sound tag names map to a key (nfc_open and sys_voice); any other
		// name saves nothing and gets no anchor change.
		if ("打开NFC".equals(tagName)) {
			DefaultPrefsUtil.putBoolean(context, "nfc_open", isChecked);
		} else if ("系统声音".equals(tagName)) {
			DefaultPrefsUtil.putBoolean(context, "sys_voice", isChecked);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
		if (isChecked) {
			params.addRule(RelativeLayout.ALIGN_LEFT, -1);
			if ("打开NFC".equals(tagName)) {
				params.addRule(RelativeLayout.ALIGN_RIGHT,
						R.id.toggle_AutoPlay);
			} else if ("系统声音".equals(tagName)) {
				params.addRule(RelativeLayout.ALIGN_RIGHT,
						R.id.toggle_StartOnBoot);
			}
			button.setLayoutParams(params);
			button.setImageResource(R.drawable.switch_btn);
			toggle.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
			// The knob starts 34 dp to the left and slides to its new spot in 200 ms; at 320 dpi,
			// dpToPx(-34) gives (int)(-67.5) = -67.
			TranslateAnimation ta = new TranslateAnimation(AppContextUtil.dpToPx(-34), 0, 0, 0);
			ta.setDuration(200);
			ta.setFillAfter(true);
			button.startAnimation(ta);
		} else {
			if ("打开NFC".equals(tagName)) {
				params.addRule(RelativeLayout.ALIGN_LEFT,
						R.id.toggle_AutoPlay);
			} else if ("系统声音".equals(tagName)) {
				params.addRule(RelativeLayout.ALIGN_LEFT,
						R.id.toggle_StartOnBoot);
			}
			params.addRule(RelativeLayout.ALIGN_RIGHT, -1);
			button.setLayoutParams(params);
			button.setImageResource(R.drawable.switch_btn);
			toggle.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
			// Mirrors the checked case: the knob starts 34 dp to the right, which is 68 px at 320
			// dpi.
			TranslateAnimation ta = new TranslateAnimation(AppContextUtil.dpToPx(34), 0, 0, 0);
			ta.setDuration(200);
			ta.setFillAfter(true);
			button.startAnimation(ta);
		}
	}

}
