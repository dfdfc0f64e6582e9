/*
 * Publishes the parser's inventoryCount to AppState.handler as message what 3 under "readCount",
 * then zeroes it. Before that it points AppState.tagList at the device config's list.
 */
package com.daltavel.uhf.b.a.decode;

import android.os.Bundle;
import android.os.Message;

import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.session.ReaderDevice;

class FrameReadCountTask implements Runnable {
	final PacketParser reader;

	FrameReadCountTask(PacketParser serialPortOperator) {
		this.reader = serialPortOperator;
	}

	@Override
	public void run() {

		AppState.tagList = ReaderDevice.config.tagList;

		// what = 3: read count update
		Message msg = Message.obtain(AppState.handler, 3);
		Bundle bd = new Bundle();
		bd.putInt("readCount", reader.inventoryCount);
		msg.setData(bd);
		AppState.handler.sendMessage(msg);
		reader.inventoryCount = 0;
	}
}
