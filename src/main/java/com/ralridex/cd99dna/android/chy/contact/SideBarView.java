/*
 * Draws A to Z and "#" in equal horizontal bands and turns touches into letter events. A press
 * reports its letter, a drag reports only changes of letter, and release or cancel reports the
 * letter under the finger.
 */
package com.ralridex.cd99dna.android.chy.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条: 按下、滑动、抬起时把所触字母告诉监听者.
 */
public class SideBarView extends View {

	public interface OnLetterSelectListener {
		void onTouchingLetterStart(String letter);

		void onTouchingLetter(String letter);

		void onTouchingLetterEnd(String letter);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterSelectListener listener;
	/**
	 * Letter last reported, so a drag within one band sends no repeated events.
	 */
	private String current;

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterSelectListen(OnLetterSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Band height: a 540-pixel view gives 20 per letter, and letter 0 sits on baseline 15.
		float h = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1) - h / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a band index, clamped so touches above or below the view give "A" or "#".
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))];
		if (listener == null) {
			// Touches are still consumed when no listener is set.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			current = letter;
			listener.onTouchingLetterStart(letter);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!letter.equals(current)) {
				current = letter;
				listener.onTouchingLetter(letter);
			}
			break;
		// Any other action, including up and cancel, ends the touch.
		default:
			listener.onTouchingLetterEnd(letter);
			break;
		}
		return true;
	}
}
