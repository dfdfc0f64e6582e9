/*
 * Receives the what codes that NetworkRecordTask sends and stops NetworkRecordService for 1 or 2.
 * Any other code is ignored.
 */
package com.ralridex.cd99dna.android.chy.service;

import android.os.Handler;
import android.os.Message;

class StopServiceHandler extends Handler {

	final NetworkRecordService service;
	
	StopServiceHandler(NetworkRecordService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 上传成功，停止service
			service.stopSelf();
			break;

		case 2:
			// 上传失败，停止service
			service.stopSelf();
			break;
		}
	}
}
