package sz.itguy.wxlikevideo.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

/**
 * Stand-in for the WxLikeVideo recorder library's VideoRecorder
 * (sz.itguy.wxlikevideo.recorder): records the preview view's camera with Android's
 * MediaRecorder (H.264 + AAC in MPEG-4) into a new file, named by time, in the given folder of
 * external storage.
 */
public class VideoRecorder {
	private final File dir;
	private int width = 320, height = 240;
	private long maxDuration;
	private CameraPreviewView previewView;
	private MediaRecorder mediaRecorder;
	private String filePath;

	public VideoRecorder(Context context, String folder) {
		dir = new File(Environment.getExternalStorageDirectory(), folder);
	}

	public void setOutputSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setMaxDuration(long millis) {
		maxDuration = millis;
	}

	public void setCameraPreviewView(CameraPreviewView view) {
		previewView = view;
	}

	public boolean isRecording() {
		return mediaRecorder != null;
	}

	public boolean startRecording() {
		Camera camera = previewView.getCamera();
		dir.mkdirs();
		filePath = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
		MediaRecorder recorder = new MediaRecorder();
		try {
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoSize(width, height);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setMaxDuration((int) maxDuration);
			recorder.setOutputFile(filePath);
			recorder.setPreviewDisplay(previewView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
		} catch (Exception x) {
			recorder.release();
			camera.lock();
			return false;
		}
		mediaRecorder = recorder;
		return true;
	}

	public void stopRecording() {
		if (mediaRecorder == null)
			return;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException x) {
			// stopped before any frame came: nothing usable was written
			new File(filePath).delete();
		}
		mediaRecorder.release();
		mediaRecorder = null;
		previewView.getCamera().lock();
	}

	public String getFilePath() {
		return filePath;
	}
}
