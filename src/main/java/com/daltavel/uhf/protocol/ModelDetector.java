/*
 * Identifies which reader model answered a version probe by stripping spaces and CRLF from the
 * reply and matching it against marker substrings, then records the model in the shared AppState
 * and calls AppState.initModel with a per-model number. The branches are tested in order and only
 * the first match runs. Once a model is set, later replies return at once, so only replies seen
 * before detection are appended to AppState.receivedLines.
 */
package com.daltavel.uhf.protocol;

import android.util.Log;

final class ModelDetector implements AppState.ParseCallback {

    /** Inspect a candidate scanner version response and lock in the matching
     *  reader model. The first match wins; later callers see {@code model != null}
     *  and skip. */
    @Override
    public void detectModel(String strValue, int recLen) {
        Log.d("Version", strValue + "length =" + strValue.length());
        if (AppState.model != null) return;

        // Markers are searched in one continuous string, so "A0 05 01 72\r\n" becomes "A0050172"
        // before matching.
        String compact = strValue.replace(" ", "").replace("\r\n", "");
        AppState.receivedLines.add(compact);
        // 不同的模块在这里处理
        if(compact.contains("FF1403") && !compact.contains("FF00031D0C")){//UHF002模块
            AppState.model = AppState.ReaderModel.UHF002;
            AppState.initModel(1);
        }else if(compact.contains("A0050172") && !compact.contains("A003FF72EC")){//UHF005模块
            AppState.model = AppState.ReaderModel.UHF005;
            // The channel list is assigned before initModel(5) runs; it holds 29 entries, 5
            // through 33.
            AppState.channelList = new String[]{"5","6","7","8","9","10","11","12","13","14","15","16",
                    "17","18","19","20","21","22","23","24","25","26","27","28","29",
                    "30","31","32","33"};
            AppState.initModel(5);
        }else if(compact.length() == 22 && compact.contains("C88C00") && !compact.contains("C88C0008020A0D0A")){//UHF006模块
            try {
                // This blocks the calling thread for 50 ms before UHF006 is recorded; an interrupt
                // is only printed and detection goes on.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppState.model = AppState.ReaderModel.UHF006;
            AppState.initModel(6);
        }else if((compact.contains("5246313030") || compact.contains("323664426D") || compact.contains("56322E30")) &&
                 !compact.contains("BB0003000100047E")){//UHF008模块
            AppState.model = AppState.ReaderModel.UHF008;
            // Only six channels, 15 through 20, are offered for this model.
            AppState.channelList = new String[]{ "15","16","17","18","19","20"};
            AppState.initModel(8);
        }else if(compact.length() == 18 && compact.contains("BB8A03") && !compact.contains("BB0A000A0D0A")){//UHF009模块
            AppState.model = AppState.ReaderModel.UHF009;
            AppState.initModel(9);
        }
    }
}
