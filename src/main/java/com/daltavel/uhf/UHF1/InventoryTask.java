/*
 * Performs one tag inventory pass while AppState.active is set. It asks the reader how many tags
 * it saw, fetches each tag, builds a string key for it, and merges it into
 * InventoryStore.curInventoryBuffer: unknown keys add a new entry and known keys update it. The
 * outcome is summarised in InventoryController.statusText, and the task then reposts itself on
 * InventoryController.handler after AppState.pollDelay. When active is false, run does nothing and
 * does not repost, so the loop stops until something posts the task again.
 */
package com.daltavel.uhf.UHF1;

import android.util.Log;

import com.daltavel.api.cls.Reader;
import com.daltavel.uhf.UHF5.data.InventoryStore;
import com.daltavel.uhf.protocol.AppState;
import com.daltavel.uhf.protocol.InventoryBuffer;

final class InventoryTask implements Runnable {
    @Override
    public synchronized void run() {
        // Cleared first so text from an earlier pass does not survive into this one's result.
        InventoryController.statusText = "";
        if (AppState.active) {
            // Starts as success; only the failure branches below downgrade it, and the switch
            // after the try turns it into the status text.
            AppState.HardwareStatus enHardwareStatus = AppState.HardwareStatus.MT_HARDWARE_SUCCEED;
            try {
                // One-element array used as an out parameter; the reader call writes the number of
                // tags read into slot 0.
                int[] totalRead = new int[] { 0 };
                Log.e("runnable", "TagInventory_Raw qian");
                // A running UHF002 reader uses the call that takes only the count holder. Other
                // cases pass the configured antenna ids, their count and timeoutMs narrowed to
                // short.
                if (AppState.reader.running && AppState.model == AppState.ReaderModel.UHF002) {
                    InventoryController.lastResult = AppState.reader.reader.a(totalRead);
                } else {
                    InventoryController.lastResult = AppState.reader.reader.a(AppState.reader.settings.antennaIds, AppState.reader.settings.antennaIds.length, (short) AppState.reader.settings.timeoutMs, totalRead);

                }
                Log.e("runnable", "TagInventory_Raw hou");
                // Published even when the call failed, so it reflects whatever count the reader
                // wrote.
                InventoryController.tagCount = totalRead[0];
                if (InventoryController.lastResult == Reader.READER_ERR.MT_OK_ERR) {
                    // An OK result with zero tags is treated as a failure: status becomes "0", and
                    // the switch later appends a space and the result's string form.
                    if (totalRead[0] > 0) {
                        // Replaced on every pass and sized to this pass's count. A slot stays null
                        // when its tag read fails.
                        AppState.epcKeys = new String[totalRead[0]];
                        String strE = "";
                        for (int tagIndex = 0; tagIndex < totalRead[0]; tagIndex++) {
                            // A fresh TAGINFO for every index, created through the reader
                            // instance; AppState.currentTag is left pointing at the last tag
                            // fetched.
                            Reader.TAGINFO tag = AppState.reader.reader.new TAGINFO();
                            AppState.currentTag = tag;
                            if (AppState.reader.running && AppState.model == AppState.ReaderModel.UHF002) {
                                InventoryController.lastResult = AppState.reader.reader.b(tag);
                            } else {
                                InventoryController.lastResult = AppState.reader.reader.a(tag);

                            }
                            // Marks the pass for the too-many-reset branch and clears active, so
                            // the next run does nothing. Because lastResult is then not OK, this
                            // tag is skipped. The loop still goes on to any remaining indexes.
                            if (InventoryController.lastResult == Reader.READER_ERR.MT_HARDWARE_ALERT_ERR_BY_TOO_MANY_RESET) {
                                enHardwareStatus = AppState.HardwareStatus.MT_HARDWARE_TOO_MANY_RESET;
                                AppState.active = false;
                            }
                            if (InventoryController.lastResult == Reader.READER_ERR.MT_OK_ERR) {
                                // With fullEpc, the key is Reader.a(tag.j) followed by tag.d*2
                                // chars that reader.a fills from tag.e. For example, tag.d = 4
                                // gives 8 appended chars.
                                if (AppState.fullEpc) {
                                    AppState.epcKeys[tagIndex] = Reader.a(tag.j);
                                    // Reset per tag so a previous tag's data string cannot leak
                                    // into this tag's entry.
                                    strE = "";
                                    if (tag.d > 0) {
                                        char strEPC[] = new char[tag.d * 2];
                                        AppState.reader.reader.a(tag.e, tag.d, strEPC);
                                        strE = String.valueOf(strEPC);
                                        AppState.epcKeys[tagIndex] = AppState.epcKeys[tagIndex] + strE;
                                    }

                                } else {
                                    AppState.epcKeys[tagIndex] = Reader.a(tag.j);

                                }

                                Log.e("runnable", "findIndex before");
                                // dtIndexMap maps a key to its position in tagEntries. Both
                                // structures must be updated together, or lookups will point at
                                // the wrong entry.
                                Integer findIndex = InventoryStore.curInventoryBuffer.dtIndexMap.get(AppState.epcKeys[tagIndex]);
                                Log.e("runnable", "findIndex m_curInventoryBuffer.dtIndexMap.get(strE) ");
                                if (findIndex == null) {
                                    InventoryBuffer.TagEntry tmpTagEntry = new InventoryBuffer.TagEntry();
                                    // The freshly allocated array is replaced at once, so the
                                    // entry shares tag.j itself.
                                    tmpTagEntry.epcBytes = new byte[tag.j.length];
                                    tmpTagEntry.epcBytes = tag.j;
                                    tmpTagEntry.epc = AppState.epcKeys[tagIndex];
                                    tmpTagEntry.data = strE;
                                    tmpTagEntry.rssi = String.valueOf(tag.n);
                                    tmpTagEntry.readCount = tag.m;
                                    InventoryStore.curInventoryBuffer.tagEntries.add(tmpTagEntry);
                                    Log.e("runnable", "findIndex dtIndexMap.put");

                                    // Right after add, size()-1 is the new entry's position; for
                                    // example, the third entry is stored at index 2.
                                    InventoryStore.curInventoryBuffer.dtIndexMap.put(AppState.epcKeys[tagIndex], InventoryStore.curInventoryBuffer.tagEntries.size() - 1);
                                    // The elapsed-time test subtracts 0 from the current time, so
                                    // it always exceeds 50; whether the list refreshes depends
                                    // only on pausing.
                                    if ((!AppState.pausing) && (System.currentTimeMillis() - 0) > 50) {

                                        AppState.refreshTags();
                                        long startTime = System.currentTimeMillis();

                                    }
                                } else {
                                    // For a known tag, the RSSI is replaced by the latest value
                                    // and read counts accumulate; for example, 3 earlier reads
                                    // plus tag.m = 2 gives 5.
                                    InventoryBuffer.TagEntry existingEntry = InventoryStore.curInventoryBuffer.tagEntries.get(findIndex);
                                    existingEntry.rssi = String.valueOf(tag.n);
                                    existingEntry.readCount += tag.m;
                                    // Known tags trigger a refresh only while pausing, the
                                    // opposite of the condition used for new tags.
                                    if (AppState.pausing) {
                                        AppState.refreshTags();
                                    }
                                }
                            }
                        }
                    } else {
                        enHardwareStatus = AppState.HardwareStatus.MT_HARDWARE_FAILS;

                        InventoryController.statusText = "0";
                    }
                } else {

                    InventoryController.statusText = "Fail_Err ";
                }
            } catch (Exception ex) {
                // Any exception becomes a failure whose status is the exception message; the
                // switch then appends lastResult.
                ex.printStackTrace();
                Log.d(AppState.logTag, String.valueOf(ex.getMessage()));
                InventoryController.statusText = ex.getMessage();
                enHardwareStatus = AppState.HardwareStatus.MT_HARDWARE_FAILS;

            }

            switch (enHardwareStatus) {
                case MT_HARDWARE_FAILS:
                    Log.e("runnable", "MT_HARDWARE_FAILS:" + InventoryController.lastResult.toString());
                    InventoryController.statusText = InventoryController.statusText + " " + InventoryController.lastResult.toString();
                    break;
                case MT_HARDWARE_SUCCEED:
                    InventoryController.statusText = "SUCCEED";
                    break;
                case MT_HARDWARE_TOO_MANY_RESET:
                    // Stops pending poller callbacks, and the status shows the reader's stop code
                    // and result name.
                    InventoryController.handler.removeCallbacks(InventoryController.poller);
                    InventoryController.statusText = "Reader is stop " + InventoryController.lastResult.a();
                    InventoryController.statusText += InventoryController.lastResult.toString();
                    break;
                default:
                    break;

            }
            // Ensures that code reading epcKeys after a pass sees an empty array rather than null
            // when no tag was stored.
            if (AppState.epcKeys == null) {
                AppState.epcKeys = new String[0];
            }
            int i = InventoryController.tagList.size();
            if (i < 0) {
                i++;
            }
            Log.e("runnable", "zuihou:" + InventoryController.statusText);
            // Reposting at the end keeps the pass loop going at AppState.pollDelay intervals.
            InventoryController.handler.postDelayed(this, AppState.pollDelay);

        }

    }

}
