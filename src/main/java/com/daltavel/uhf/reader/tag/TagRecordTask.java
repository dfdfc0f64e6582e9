/*
 * Records one tag read on UhfReader's handler, where enqueueTag posts it. A new EPC appends a
 * TagEntry to tagList and maps the EPC to its index in tagCounts. A known EPC updates that entry's
 * antenna value and count. Each run then increments readCount and posts countTask.
 */
package com.daltavel.uhf.reader.tag;

import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.HexUtil;
import com.daltavel.uhf.protocol.ReaderConfig.TagEntry;
import com.daltavel.uhf.session.ReaderDevice;

class TagRecordTask implements Runnable {
	final String epc;
	final String tagData;
	final UhfReader reader;

	/**
	 * Constructor
	 * 
	 * @param uhfReader
	 *            Reader whose read count is updated
	 * @param epcHex
	 *            EPC of the tag as a hex string
	 * @param m
	 *            Value stored with the tag
	 */
	TagRecordTask(UhfReader uhfReader, String epcHex, String m) {
		this.reader = uhfReader;
		this.epc = epcHex;
		this.tagData = m;
	}

	@Override
	public void run() {
		// Save data
		long lastRefreshTime = 0;
		// tagCounts holds positions in tagList, which stay valid because entries are only
		// appended.
		Integer index = ReaderDevice.config.tagCounts.get(epc);
		if (index == null) {
			TagEntry tempTagEntry = new TagEntry();
			tempTagEntry.reserved = new byte[new byte[epc.length() / 2].length];
			// reserved holds the EPC parsed from hex after spaces are removed.
			tempTagEntry.reserved = HexUtil.hexStringToBytes(epc.replace(" ", ""));
			tempTagEntry.userData = epc;
			tempTagEntry.antenna = tagData;
			tempTagEntry.count = 1;
			ReaderDevice.config.tagList.add(tempTagEntry);
			int i = ReaderDevice.config.tagList.size() - 1;
			ReaderDevice.config.tagCounts.put(epc, i);

			// A new tag refreshes the display only outside batch mode, while repeat reads refresh
			// only in batch mode.
			if (!AppState.batchMode && System.currentTimeMillis() - lastRefreshTime > 50) {
				AppState.refreshDisplay();
				lastRefreshTime = System.currentTimeMillis();
			}

		} else {
			TagEntry tagEntry = ReaderDevice.config.tagList.get(index);
			tagEntry.antenna = tagData;
			tagEntry.count++;
			if (AppState.batchMode) {
				AppState.refreshDisplay();
			}
		}
		reader.readCount++;
		// A zero delay queues the count report behind the work already pending on the handler.
		UhfReader.handler.postDelayed(reader.countTask, 0);
	}
}
