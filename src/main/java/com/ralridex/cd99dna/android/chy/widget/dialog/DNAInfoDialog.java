package com.ralridex.cd99dna.android.chy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.ralridex.cd99dna.android.chy.R;

import java.util.Arrays;

/**
 * The server's popup from dialog.xml. dialogContext holds the DialogModel fields joined by ",":
 * isDialogShown, isWidgetShown, webViewContext, dialogWH, dialogSite, dialogXY, dialogAlpha,
 * dialogStyle, widgetCount, widgetContent, widgetWH, dialogShowingTime, dialogWaitTime.
 * Shows webViewContext (a URL, or else HTML) at size dialogWH ("w*h" px) and alpha dialogAlpha, a
 * close button labelled widgetContent when isWidgetShown, and closes after dialogShowingTime ms (if > 0).
 */
public class DNAInfoDialog extends Dialog {
	private final String[] info;

	public DNAInfoDialog(Context context, int theme, String dialogContext) {
		super(context, theme);
		// webViewContext and widgetContent may hold commas themselves: the six fields between them
		// start at dialogWH ("w*h"), and the last three fields are counted from the end.
		String[] parts = dialogContext.split(",", -1);
		int wh = 3;
		while (wh < parts.length - 10 && !parts[wh].matches("\\d+\\*\\d+")) {
			wh++;
		}
		info = new String[13];
		System.arraycopy(parts, 0, info, 0, 2);
		info[2] = String.join(",", Arrays.copyOfRange(parts, 2, wh));
		System.arraycopy(parts, wh, info, 3, 6);
		info[9] = String.join(",", Arrays.copyOfRange(parts, wh + 6, parts.length - 3));
		System.arraycopy(parts, parts.length - 3, info, 10, 3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_dnainfo);
		WebView web = findViewById(R.id.dnainfo_web);
		if (info[2].startsWith("http")) {
			web.loadUrl(info[2]);
		} else {
			web.loadDataWithBaseURL(null, info[2], "text/html", "utf-8", null);
		}
		if (Boolean.parseBoolean(info[1])) {
			Button close = findViewById(R.id.dnainfo_close);
			if (info[9].length() > 0) {
				close.setText(info[9]);
			}
			close.setVisibility(View.VISIBLE);
			close.setOnClickListener(v -> dismiss());
		}
		String[] wh = info[3].split("\\D+");
		if (wh.length == 2) {
			getWindow().setLayout(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = Float.parseFloat(info[6]);
		getWindow().setAttributes(lp);
		long showingTime = Long.parseLong(info[11]);
		if (showingTime > 0) {
			web.postDelayed(this::dismiss, showingTime);
		}
	}
}
