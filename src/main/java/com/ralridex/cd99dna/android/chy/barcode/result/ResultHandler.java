/*
 * Thin wrapper around a zxing ParsedResult. The display text has every carriage return removed, so
 * "a\r\nb" is shown as "a\nb".
 */
package com.ralridex.cd99dna.android.chy.barcode.result;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/** What a scan screen shows of a decoded code: its parsed text and type. */
public final class ResultHandler {
	private final ParsedResult result;

	public ResultHandler(ParsedResult result) {
		this.result = result;
	}

	public CharSequence getDisplayContents() {
		return result.getDisplayResult().replace("\r", "");
	}

	public ParsedResultType getType() {
		return result.getType();
	}
}
