/*
 * Press-and-hold voice recording button. A down touch opens a status dialog, starts a
 * MediaRecorder writing AMR to a new file, and starts a RecordThread that polls every 200 ms. The
 * thread posts amplitude and timeout messages to a RecordHandler, which updates the dialog on the
 * handler's thread. Sliding off the button marks the take for cancelling; on release the take is
 * either deleted or, after a minimum-length check, its path and duration go to the finish
 * listener. stopRecording is the shared teardown, and access to the recorder is guarded by this
 * object's monitor.
 */
package com.ralridex.cd99dna.android.chy.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * 一个按住就开始录音的按钮
 */
public class RecordButton extends Button {

	private String filePath;// 录音文件路径
	private MediaRecorder recorder = null;// 录音
	private File outputFile;// 输出路径
	/**
	 * Set while the finger is outside the button bounds during a move; read on release to choose
	 * between discarding and finishing.
	 */
	private boolean cancelPending; // 是否准备取消录音按钮
	private Context context;// 上下文
	private RecordThread recordThread;// 录音线程
	private ImageView levelView;// 下面那个声浪
	TextView timeView;// 右边的时间
	private TextView titleView;// 上面的提示内容
	private Dialog dialog;// 一个弹出提示窗口
	private int maxDuration = 30 * 1000; // 允许录制最大时长（ms）
	private int minDuration = 1 * 1000; // 允许录制最短时长（ms）
	/**
	 * Epoch milliseconds at the down touch, compared with System.currentTimeMillis for the minimum
	 * length, the timeout and the displayed time.
	 */
	long startTime;// 开始录制的时间
	private OnFinishedRecordListener finishedListener;// 结束的监听
	/**
	 * These values match the case labels 101 and 102 in RecordHandler.
	 */
	private final int levelMessageCode = 101;// 更新声音
	private final int timeoutMessageCode = 102;//超时
    private OnClickRecordListener clickListener;
	/**
	 * 当录制动作结束，需要外部实现这个接口把语音发出去
	 */
	public interface OnFinishedRecordListener {
		public void onRecordFinished(String filePath, long timeMillis);
	}

    /**
     * 当按钮按下时，直接通知调用者
     */
    public interface OnClickRecordListener {
        public void onPress();
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

    public void setOnClickRecordBtnListener(OnClickRecordListener listener) {
        clickListener = listener;
    }

	public RecordButton(Context context) {
		this(context, null);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	/**
	 * 初始化默认背景和获取上下文
	 * @param context
	 */
	private void setup(Context context) {

		setBackgroundResource(R.drawable.tool_voicebtn_black);

		this.context = context;
		Log.d("MainActivity", "mFilePath");

	}

	/**
	 * 当触碰事件结束后，判断是正常结束还是取消录音
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {

		case MotionEvent.ACTION_DOWN:

            if (clickListener != null) {
                clickListener.onPress();
            }


			setBackgroundResource(R.drawable.tool_voicebtn_blackhl);
			Log.d("MainActivity", "ACTION_DOWN");
			setText("松开结束");
			startTime =  Calendar.getInstance().getTimeInMillis();
			showDialog();
			startRecording();
			recordThread = new RecordThread();
			recordThread.start();
			break;
		case MotionEvent.ACTION_UP:

			Log.d("MainActivity", "ACTION_UP");
			setText("按下说话");
			setBackgroundResource(R.drawable.tool_voicebtn_black);
			if (cancelPending == true) {
				discardRecording();
			} else {

				finishRecording();
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// 判断手指移动的位置,如果在控件区域内
			if ((x >= 0 && x <= getWidth()) && (y >= 0 && y <= getHeight())) {

				setText("松开结束");
				setBackgroundResource(R.drawable.tool_voicebtn_blackhl);
				titleView.setText("手指上滑，取消发送");
				cancelPending = false;

			} else {

				setText("松开手指 取消发送");
				setBackgroundResource(R.drawable.tool_voicebtn_blackhl);
				titleView.setText("松开手指，取消发送");
				cancelPending = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:

			discardRecording();
			break;

		}
		// Consuming every event, including the down event, keeps the move and up events of the
		// gesture coming to this view.
		return true;
	}

	/**
	 * 删除录制的文件，并停止录制
	 */
    private void discardRecording() {

        File storeFile = new File(filePath);
        if (storeFile.exists()) {
            storeFile.delete();
        }
        stopRecording();
    }

	/**
	 * 结束录音并把结果通知调用者，关闭进度条窗口和录音对象
	 */
	final void finishRecording() {

		// Holds shorter than minDuration (1000 ms) only show a toast and tear down, and the
		// listener is not called; a release at 600 ms takes this path.
		if ((System.currentTimeMillis() - startTime) < minDuration) {
			Toast.makeText(context, "录制时间太短", Toast.LENGTH_SHORT).show();
			stopRecording();

		} else {
			if (recordThread != null && recorder != null && finishedListener != null) {

				Log.d("MainActivity", "接口被调用");
				// Stopping before the callback lets the recorder finish writing, so the listener
				// gets a complete file; a 2500 ms hold reports about 2500.
				stopRecording();
				finishedListener.onRecordFinished(filePath,
						System.currentTimeMillis() - startTime);

			}

		}

	}

	/**
	 * 设置录制声音大小
	 */
	final void setLevel(int level) {

		if(null!=levelView){
			// Maps a level of 0 to 100 onto drawable levels 3000 to 9000; level 40 gives 40 * 6000
			// / 100 + 3000 = 5400.
			levelView.getDrawable().setLevel(level * (9000 - 3000) / 100 + 3000);
		}
	}

	/**
	 * 录音录制音频的格式
	 */
	private void startRecording() {

        // MediaRecorder requires this order: source, format, output file, encoder, then prepare
        // and start.
        //录音文件路径, 每次录音一个新文件
        filePath = this.context.getExternalFilesDir("voice").getPath()
                  + File.separator+ TimeUtil.getCompactTime();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置MediaRecorder录音源为麦克风

        recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);//设置MediaRecorder录制的音频格式

        outputFile = new File(filePath);
        recorder.setOutputFile(outputFile.getAbsolutePath());

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 准备、开始
        try {
            recorder.prepare();
        } catch (IOException e) {

            e.printStackTrace();
            // On a failed prepare the recorder is released and nulled before stopRecording runs,
            // so stopRecording only dismisses the dialog. The polling thread that the down handler
            // starts afterwards exits on its first check because the recorder is null.
            recorder.release();
            recorder = null;
            stopRecording();
            return;
        }
        recorder.start();
	}

	/**
	 * 弹出一个dialog，创建进度条的内容，并且根据界面把状态信息控件注册
	 */
	private void showDialog() {

		// A new dialog is built on every press. Its level, time and title views are the ones that
		// setLevel, RecordHandler and the move handling write to.
		dialog = new Dialog(getContext(), R.style.recordbutton_alert_dialog );
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recordbutton_alert_dialog, null);
		levelView = view.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
		timeView = view.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
        titleView = view.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);
		dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();

	}

    /**
     * Created together with the button on the constructing thread's looper, so messages from
     * RecordThread are handled on that thread.
     */
    private Handler handler = new RecordHandler(this);

	public class RecordThread extends Thread {
		private volatile boolean running = true;//保证多线程间可见

		public void stopRunning() {
			running = false;
		}

		@Override
		public void run() {

			while (running) {

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

				// Checked after the sleep because stopRecording may have cleared the flag or
				// released the recorder in the meantime.
				if (!running || (null==recorder)) {

					break;
				}

				if(System.currentTimeMillis() - startTime >= maxDuration){
					handler.sendEmptyMessage(timeoutMessageCode);
					break;
				}
				else{

					int maxAmp;
					// Uses the same monitor as the synchronized block in stopRecording, so the
					// recorder can't be released between the null check and getMaxAmplitude.
					synchronized (RecordButton.this) {
						if (null == recorder) {
							break;
						}
						maxAmp = recorder.getMaxAmplitude();
					}
					// A zero amplitude is skipped because log(0) is negative infinity. Otherwise v
					// is 20 * log10(maxAmp); for example, 1000 gives 60.
					if (maxAmp != 0) {
						int v = (int) ((Math.log(maxAmp) * 20) / Math.log(10));

						Message msg = new Message();
						msg.obj = v;
						msg.what = levelMessageCode;
						handler.sendMessage(msg);
					}
				}
			}
			Log.d("MainActivity", "thread end");
		}
	}
	/**
	 * 停止录音和关闭进度对话框
	 */
	private void stopRecording() {

		if(dialog !=null){

			dialog.dismiss();
		}

		if (recordThread != null) {

			recordThread.stopRunning();
			recordThread = null;
		}

		synchronized (this) {
		if (recorder != null) {

			recorder.setOnErrorListener(null);
			recorder.setPreviewDisplay(null);

			try {
				// stop can throw, for example when it is called very soon after start. The finally
				// block still releases and nulls the recorder, so repeat calls skip this part.
				recorder.stop();
			} catch (Exception e) {
				
				e.printStackTrace();
			} finally {
				recorder.release();
				recorder = null;
			}
		}
		}
	}
}
