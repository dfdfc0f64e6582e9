/*
 * Reports the reader's readCount as message what 3 under "readCount" on AppState.handler. Before
 * that it points AppState.tagList at the device config's tag list.
 */
package com.daltavel.uhf.reader.tag;

import android.os.Bundle;
import android.os.Message;

import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.session.ReaderDevice;

/**
 * Asynchronously reads the count of inventoried tags
 */
class ReadCountTask implements Runnable {

	final UhfReader reader;

	/**
	 * Constructor
	 */
	ReadCountTask(UhfReader serialPortOperator) {
		this.reader = serialPortOperator;
	}

	@Override
	public void run() {

		AppState.tagList = ReaderDevice.config.tagList;

		// what = 3: read count update
		Message msg = Message.obtain(AppState.handler, 3);
		Bundle bd = new Bundle();
		bd.putInt("readCount", reader.readCount);
		msg.setData(bd);
		AppState.handler.sendMessage(msg);
		// Zeroing after sending makes the next report count only the reads since this one.
		reader.readCount = 0;
	}
}
