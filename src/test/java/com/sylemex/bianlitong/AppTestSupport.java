package com.sylemex.bianlitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Starts the shop stand-in once per sandbox and points the app at it; small helpers for waiting on the app. */
public abstract class AppTestSupport {

	protected static ShopServer server;

	@BeforeClass
	public static void startShop() {
		if (server == null) {
			server = ShopServer.start(0);
		}
		System.setProperty("bianlitong.server", server.baseUrl());
	}

	/** Runs the main looper until the condition holds; background work runs on real threads meanwhile. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next activity the app starts and returns its Intent. */
	protected static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates, starts and resumes the activity an Intent names, as Android does. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
