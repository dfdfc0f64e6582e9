/*
 * Because create already shows the dialog, the setters change a visible window: callers fill it in
 * after create, on the UI thread.
 */
package com.ralridex.cd99dna.android.chy.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

/**
 * Prompt dialog shown at once by create: an optional title, a message and an optional button whose
 * listener decides what happens (it does not dismiss the dialog by itself).
 */
public class LoadingPromptDialog extends Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private final Button button;

	/**
	 * Field lookups follow setContentView, the point where the layout's views first exist.
	 */
	private LoadingPromptDialog(Activity activity) {
		super(activity, R.style.Theme_dialog);
		setContentView(R.layout.dialog_loading);
		titleView = findViewById(R.id.loading_title);
		messageView = findViewById(R.id.loading_message);
		button = findViewById(R.id.loading_button);
	}

	public static LoadingPromptDialog create(Activity activity) {
		LoadingPromptDialog dialog = new LoadingPromptDialog(activity);
		dialog.show();
		return dialog;
	}

	public void setTitleText(String title) {
		titleView.setText(title);
		// The title is made visible only here; without this call it keeps the layout's own
		// visibility.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessageText(String message) {
		messageView.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		// Likewise the button appears only once a label and listener are set.
		button.setVisibility(View.VISIBLE);
	}
}
