/*
 * Runs a barcode scanner screen: a camera preview surface is opened through CameraManager, and a
 * CaptureActivityHandler decodes frames and reports hits to handleDecode. The camera opens either
 * right away in onResume or later in surfaceCreated, depending on whether the preview surface
 * already exists. On a hit the screen beeps and vibrates, shows "FORMAT:text" and reveals the OK
 * button. onPause quits the handler and closes the camera, and the next resume opens both again.
 */
package com.sylemex.bianlitong.act;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.Zxing.camera.CameraManager;
import com.sylemex.bianlitong.Zxing.decoding.CaptureActivityHandler;
import com.sylemex.bianlitong.Zxing.decoding.InactivityTimer;
import com.sylemex.bianlitong.Zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends Activity implements
		SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume reads it to decide whether to open
	 * the camera now or wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed as is to each new CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on each resume from the ringer mode.
	 */
	private boolean playBeep;
	private boolean vibrate;
	TextView resultView;
    private Button okButton;
    private Button cancelButton;

	/**
	 * Attached as the completion listener of the beep player built in initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new PlaybackRewindListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxingcapture);
		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplication());
		this.okButton = (Button)this.findViewById(R.id.ResultOK);
        this.cancelButton = (Button)this.findViewById(R.id.ResultCancel);
        // Stays hidden until handleDecode shows it after a successful scan.
        this.okButton.setVisibility(View.GONE);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		resultView = (TextView) this.findViewById(R.id.txtResult);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		this.okButton.setOnClickListener(new CaptureActionListener(this,1));
		this.cancelButton.setOnClickListener(new CaptureActionListener(this,2));

	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quitting and nulling the handler lets initCamera build a fresh one on the next resume,
		// because it only creates one when the field is null.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that outlived the pause gets no new surfaceCreated call, so the camera must be
		// opened here; otherwise the callback opens it once the surface is ready.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are what older Android versions need for a camera preview.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal, such as silent or vibrate, turns the beep off for
		// this session.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Builds the player only when beeping is allowed and no player exists yet, so repeated
		// resumes reuse one player.
		initBeepSound();
		// Vibration is switched on at every resume, whatever the ringer mode.
		vibrate = true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}


	/**
	 * Called with a decoded result, for example a QR code holding "abc", which shows
	 * "QR_CODE:abc". It also notes activity on the inactivity timer and draws the captured frame
	 * over the viewfinder.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
		playBeepAndVibrate();
		this.resultView.setText(rawResult.getBarcodeFormat().toString()+":"+rawResult.getText());
		this.okButton.setVisibility(View.VISIBLE);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If opening fails with an IOException or a RuntimeException, the method returns
			// before a handler exists, so no decoding starts until a later retry.
			CameraManager.get().open(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// A second call without a pause in between keeps the existing handler.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * Returns null while paused or when the camera failed to open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Ties the hardware volume keys to the same music stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once setDataSource has taken it.
				file.close();
				// Plays the beep at one tenth of full volume on each channel.
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// With the player nulled, playBeepAndVibrate skips the sound, and the next resume
				// tries to build it again.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE))
					.vibrate(200L);
		}
	}


}
