/*
 * Records a short chat video while a button is held and returns the file path to the caller.
 * onCreate opens the camera and ties it to a VideoRecorder and a preview view, and onTouch runs
 * the recording. Press starts the recording and a shrinking progress bar. Dragging upward marks it
 * cancelled, and release finishes it. finishRecording either deletes the file or returns its path
 * as the activity result. onPause throws away any half-made recording, and onDestroy releases the
 * camera.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.video.util.ActivityChecker;

import sz.itguy.util.FileUtils;
import sz.itguy.wxlikevideo.camera.CameraUtils;
import sz.itguy.wxlikevideo.recorder.VideoRecorder;
import sz.itguy.wxlikevideo.views.CameraPreviewView;

/**
 * 聊天中录制视频的界面
 *
 */
public class ChatVideoActivity extends MyIdentifyActivity implements View.OnTouchListener {

    public static String VIDEO_URL_KEY = "video_url";
    private float downY;// 点击的y坐标
    private float downX;// 点击的x坐标
    private Camera camera;// 摄像头对象
    private VideoRecorder recorder;// 录制视频对象
    private View progressBar;

    /**
     * Set on an upward drag during recording and read by finishRecording to decide between
     * deleting the file and returning it.
     */
    private boolean cancelled = false;// 是否需要取消录制
    private boolean resumed = true;
    private ObjectAnimator progressAnimator;// 进度动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the camera cannot be opened, the activity finishes before the layout is set, so
        // progressBar and the other views stay unassigned.
        int cameraId = CameraUtils.getCameraId();

        // 获取Camera实例
        camera = CameraUtils.openCamera(cameraId);
        if (null == camera) {
            Toast.makeText(this, "打开相机失败！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 实例化视频录制
            recorder = new VideoRecorder(this, "/cn.itguy.recordvideodemo/Media");

            // 设置录制视频的大小，最好是小一些
            recorder.setOutputSize(320, 240);
            //设置录制得最大时长，这里只录6秒钟
            recorder.setMaxDuration(6000L);
            // 设置Content View
            setContentView(R.layout.activity_chat_video);
            // 实例化视频预览界面
            CameraPreviewView cameraPreviewView = findViewById(R.id.camera_preview);
            cameraPreviewView.setCamera(camera, cameraId);
            recorder.setCameraPreviewView(cameraPreviewView);
            //给按钮设置Touch事件
            findViewById(R.id.button_start).setOnTouchListener(this);
            progressBar = findViewById(R.id.recorder_progressbar);


        }
    }

    //开启进度条动画
    private void startProgressAnimation() {
        // The bar is reset to full width first so every press animates from 1 down to 0, even
        // after an earlier run was cancelled partway.
        progressBar.setScaleX(1.f);
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "scaleX", 0.f);
        progressAnimator.setDuration(6000);
        progressAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (recorder != null) {
            boolean isRecording = recorder.isRecording();
            // isRecording is read before stopping because stopRecording clears that state. Only a
            // recording cut off by pausing is deleted; a finished file is left in place.
            recorder.stopRecording();
            if (isRecording) {
                // 录制过程中如果执行的话，直接删掉录制的视频文件
                FileUtils.deleteFile(recorder.getFilePath());
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // A zero-duration animator snaps the bar back to full width, so it is full again when the
        // screen returns.
        ObjectAnimator.ofFloat(progressBar, "scaleX", 1.f).setDuration(0).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        finish();
    }

    // 释放camera
    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing, so no frame callback
            // reaches a released camera. The field is set to null so a second call does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        if (recorder.isRecording()) {
            // 如果已经正在录制的话，先不要启动第二次录制
            Toast.makeText(ChatVideoActivity.this, "正在录制中…", Toast.LENGTH_SHORT).show();
        } else {
            // 否则启动录制过程
            if (checkSdCard() && !recorder.startRecording()) {
                // 启动录制过程失败的话
                Toast.makeText(ChatVideoActivity.this, "录制失败…", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查SDCard的存在
     */
    private boolean checkSdCard() {
        if (!FileUtils.isSdCardAvailable()) {
            Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    // 完成录制
    private void finishRecording() {
        // Called on every finger release. A null path means there is no file, and the method then
        // does nothing.
        recorder.stopRecording();

        String recordVideoUrl = recorder.getFilePath();

        if (recordVideoUrl != null) {
            if (this.cancelled) {
                // 如果取消的话，直接删除文件
                FileUtils.deleteFile(recordVideoUrl);
            } else {
                // The caller receives the path under the "file_path" extra with RESULT_OK. A
                // cancelled recording gives no result and leaves the activity open for another
                // try.
                Intent intent = new Intent(this, ChatDetailActivity.class);
                intent.putExtra("file_path", recordVideoUrl);

                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for DOWN is what makes the view deliver the later MOVE and UP events of
        // the same gesture to this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("ACTION_DOWN");
                // 启动进度条动画
                startProgressAnimation();

                // touch屏幕记录点击的位置
                cancelled = false;
                downX = event.getX();
                downY = event.getY();

                startRecord();
                break;

            case MotionEvent.ACTION_MOVE:
                Logger.debug("ACTION_MOVE");
                if (recorder.isRecording()) {
                    // 如果已经开始录制
                    if (event.getY() - downY < -100) {
                        // 如果移动距离到达一定程度，则取消录制
                        if (!cancelled) {
                            cancelled = true;
                            Toast.makeText(this, "cancel record", Toast.LENGTH_SHORT).show();
                            progressAnimator.cancel();
                        }
                    } else {
                        // Moving back within 100 px undoes the cancel, so the file is kept on
                        // release, but the stopped progress animation is not restarted.
                        cancelled = false;
                    }
                } else {
                    // Returning false when nothing is recording leaves the move event unhandled by
                    // this listener.
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                Logger.debug("ACTION_UP");

                // The top-task lookup only feeds the debug log. The decision to finish is made by
                // ActivityChecker.isCurrent.
                ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                ActivityManager.RunningTaskInfo ar = am.getRunningTasks(1).get(0);
                String currentClassName = ar.topActivity.getClassName();
                Logger.debug("ClassName : " + getClass().getName());
                Logger.debug("CurrentClassName : " + currentClassName);

                if (ActivityChecker.isCurrent(this, getClass().getName())) {
                    finishRecording();
                }

                break;
        }

        return true;
    }

    @Override
    public void resolveTagIntent(Intent intent, Activity activity) {

    }
}
