package com.daltavel.uhf.protocol;

import android.os.Bundle;
import android.os.Message;

final class InitResultHandler implements AppState.ParseCallback {

    /** Check the reader's reply: a reply containing "0.0" is treated as
     *  invalid; otherwise the reader is set up as UHF005 and the UI is told
     *  that initialisation succeeded. */
    @Override
    public void detectModel(String strValue, int recLen) {
        Message msg = AppState.uiHandler.obtainMessage();
        Bundle b = new Bundle();

        // Any reply containing "0.0" anywhere clears the pending operation and sends nothing to
        // the UI.
        if (strValue.contains("0.0")) {
            // 指令不成功，则判断指令为乱码
            AppState.operateType = AppState.OperateType.nullOperate;
        } else {
            AppState.model = AppState.ReaderModel.UHF005;
            AppState.modelName = AppState.model.toString();
            b.putString("Msg", "Init Success");
            msg.setData(b);
            AppState.uiHandler.sendMessage(msg);

            // 查询读写器功率
            AppState.operateType = AppState.OperateType.getPower;
            AppState.advance();
        }
    }
}
