/*
 * Checks barcode scanning for the utility pay screen under Robolectric: the pay screen starts the
 * capture activity for result, the test opens the preview surface by hand, feeds synthetic NV21
 * frames through the shadow camera, and returns the capture activity's result to the pay screen.
 * frame builds those frames from a ZXing Code 128 matrix; the order is surface first, then camera
 * lookup, then frames, since the camera is only fetched after the surface callbacks run.
 */
package com.sylemex.bianlitong.act;

import static com.sylemex.bianlitong.act.PaymentsPhoneTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.Zxing.camera.CameraManager;

/** Scanning a bill's barcode from PublicPayAct (CaptureActivity), with Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsScanTest extends com.sylemex.bianlitong.AppTestSupport {

	/** A 640x480 NV21 camera frame showing a Code 128 of text, 360x100 px, in its middle. */
	static byte[] frame(String text) {
		// The writer may widen the matrix beyond 360 if the code needs more modules, so the
		// placement below uses the matrix's own size.
		BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 360, 100);
		int w = 640, h = 480;
		// NV21 has a full-size luma plane and a half-size chroma plane: 640 × 480 × 3 / 2 = 460800
		// bytes.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		// The luma plane (first 307200 bytes) is white and the chroma is neutral 128, so the
		// picture is a grey-free white page.
		Arrays.fill(nv21, 0, w * h, (byte) 255);
		// For a 360 × 100 matrix, left = (640 − 360) / 2 = 140 and top = (480 − 100) / 2 = 190.
		int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				if (code.get(x, y))
					nv21[(top + y) * w + left + x] = 0;
		return nv21;
	}

	@Test
	public void scanBarcode() {
		login("testuser01", "password01");
		PublicPayAct pay = PaymentsUtilityTest.company(R.id.rb_tab_electricity, 0);
		ShadowActivity.IntentForResult scan = startedBy(pay, () -> press(pay.findViewById(R.id.btn_public_scanner)));
		// the phone is on silent (Robolectric's media player cannot open the beep's file descriptor): no beep
		((AudioManager) pay.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Request code 11 is the one the pay screen uses for the scanner.
		assertEquals(11, scan.requestCode);
		CaptureActivity capture = launch(scan.intent);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		byte[] bill = frame("1234567890");
		// a frame without a code asks for the next one
		shadowOf(camera).invokePreviewCallback(new byte[bill.length]);
		waitUntil(() -> true);
		assertEquals("请将条形码置于取景框内", text(capture, R.id.txtResult));
		assertEquals(View.GONE, capture.findViewById(R.id.ResultOK).getVisibility());
		waitUntil(() -> {
			// The frame is fed again on every poll, since the decoder takes a frame only when it
			// has asked for the next one.
			shadowOf(camera).invokePreviewCallback(bill);
			return capture.findViewById(R.id.ResultOK).getVisibility() == View.VISIBLE;
		});
		// The result shows as the format name, a colon, then the text.
		assertEquals("CODE_128:1234567890", text(capture, R.id.txtResult));
		press(capture.findViewById(R.id.ResultOK));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The capture activity's result intent is handed back as Android would, and the pay screen
		// fills the barcode field from it.
		shadowOf(pay).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1234567890", text(pay, R.id.et_public_payNumber));
	}
}
