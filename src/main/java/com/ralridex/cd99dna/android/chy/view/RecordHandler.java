/*
 * Receives RecordThread's messages on the handler's looper and applies them to the RecordButton.
 * Level messages update the sound level image and the elapsed-time text, and the timeout message
 * finishes the recording.
 */
package com.ralridex.cd99dna.android.chy.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 传递状态信息，比如录制时间，录制声音大小，录制超时
 */
class RecordHandler extends Handler {

    final RecordButton recordButton;

    RecordHandler(RecordButton recordButton) {
        this.recordButton = recordButton;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case 101:// 更新声音
                int level = (int) msg.obj;
                recordButton.setLevel(level);

                long now = System.currentTimeMillis();
                // Whole seconds elapsed since the press; 75 s gives minute 1, second 15 and the
                // text 01:15. The time only refreshes when a level message arrives, that is, when
                // the amplitude was non-zero.
                int time = (int)(now - recordButton.startTime)/1000;
                int second = time % 60;
                int miniute = time / 60;

                if(miniute < 10){

                    if(second < 10){

                        recordButton.timeView.setText("0"+miniute + ":"+"0"+second);
                    }
                    else{

                        recordButton.timeView.setText("0"+miniute + ":"+second);
                    }

                }else if(miniute >= 10 && miniute<60){

                    if(second < 10){

                        recordButton.timeView.setText(miniute + ":"+"0"+second);
                    }
                    else{

                        recordButton.timeView.setText(miniute + ":"+second);
                    }
                }

                break;
            case 102:
                //超时发送
                Log.d("MainActivity","录制音量超时，直接发送");
                recordButton.finishRecording();
                break;
        }
    }
}
