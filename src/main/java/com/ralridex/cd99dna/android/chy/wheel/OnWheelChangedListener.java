package com.ralridex.cd99dna.android.chy.wheel;

/**
 * 滚轮当前条目变化的监听
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
