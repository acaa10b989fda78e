/*
 * Base class for the app's Robolectric tests. startShop starts one ShopServer per class loader and
 * puts its URL in the bianlitong.server property before any test. newProcess resets the static
 * singletons, caches and flags of app classes through reflection, so each test begins as after a
 * new process start. The helpers act like a user: they press only views that are shown, long-press
 * with real touch events, and press dialog buttons and list rows. They wait by idling the main
 * looper while background threads run, for at most 15 s.
 */
package com.sylemex.bianlitong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sylemex.bianlitong.Zxing.camera.CameraManager;
import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.app.AppData;
import com.sylemex.bianlitong.app.FragmentRegistry;
import com.sylemex.bianlitong.app.ImageLoader;
import com.sylemex.bianlitong.db.CartDbHelper;
import com.sylemex.bianlitong.db.OtherDbHelper;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.receiver.LoginReceiver;
import com.sylemex.bianlitong.util.InstallationId;

import shop.ShopServer;

/** Starts the shop stand-in once per sandbox and points the app at it; small helpers for waiting on the app. */
public abstract class AppTestSupport {

	/**
	 * Static, so one server serves every test class loaded in the same sandbox.
	 */
	protected static ShopServer server;

	@BeforeClass
	public static void startShop() {
		if (server == null) {
			server = ShopServer.start(0);
		}
		// Set for every class, so the app reads the server's address whichever class runs first.
		System.setProperty("bianlitong.server", server.baseUrl());
	}

	/**
	 * Each test is a new start of the app's process: the app's static state starts over, as Android gives it to a
	 * new process (Robolectric keeps loaded classes across the tests of a sandbox).
	 */
	@Before
	public void newProcess() {
		FragmentRegistry.clearFragments();
		FragmentRegistry.currentFragment = null;
		AppData.updateStatus = null;
		// Static fields set back to null or false, as a fresh process would have them.
		ReflectionHelpers.setStaticField(LoginReceiver.class, "listeners", null);
		ReflectionHelpers.setStaticField(CartDbHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(OtherDbHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(InstallationId.class, "installationId", null);
		ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null);
		ReflectionHelpers.setStaticField(MainActivity.class, "exitPending", false);
		((Map<?, ?>) ReflectionHelpers.getStaticField(ImageLoader.class, "taskCache")).clear();
		((Map<?, ?>) ReflectionHelpers.getStaticField(ImageLoader.class, "bitmapCache")).clear();
	}

	protected static AppData app() {
		return (AppData) RuntimeEnvironment.getApplication();
	}

	/** Logs in through the app's own login call (as LoginTask does) and tells the app, as LoginTask does. */
	protected static void login(String user, String password) {
		AppData app = app();
		// A real login against the server; a false result throws, so tests never continue logged
		// out by mistake.
		Result result = app.getDataCache().login(user, password, false);
		if (!(Boolean) result.getData()) {
			throw new AssertionError("login refused: " + result.getMessage());
		}
		Intent intent = new Intent("com.sylemex.action.LoginNotic");
		intent.putExtra("isLogin", true);
		app.sendBroadcast(intent);
		// Idling delivers the broadcast to registered receivers before login returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; background work runs on real threads meanwhile. */
	protected static void waitUntil(BooleanSupplier condition) {
		// One 15-second deadline for the whole wait, not per round.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each round runs work posted to the main thread, such as background results; the
			// sleep gives real threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle after success runs work that was posted along with the last change.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a view as a user can: only one that is shown. */
	protected static void press(View view) {
		// isShown needs the view and all its ancestors to be visible and attached, so a hidden
		// button fails the test instead of being clicked.
		assertTrue("pressed a view that is not shown: " + view, view.isShown());
		view.performClick();
	}

	/** A long press as a finger gives it: down, held past the long-press time, then up. */
	protected static void longPress(View view) {
		assertTrue("pressed a view that is not shown: " + view, view.isShown());
		long down = SystemClock.uptimeMillis();
		// The centre of the view, in the view's own coordinates.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves the looper clock past the long-press timeout plus 100 ms, so the view's long-press
		// callback fires while the finger is down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of a dialog that is shown, then runs what the press posted. */
	protected static void press(AlertDialog dialog, int which) {
		// The button must be shown, so the dialog has to be showing.
		press(dialog.getButton(which));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the row at a position of a list that is shown, as the list does for a tap on it. */
	protected static void pressItem(AdapterView<?> list, int position) {
		assertTrue("pressed a row of a list that is not shown: " + list, list.isShown());
		// The row's child index is its position minus the first visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** The row at a position of a list as the list shows it, scrolled into view as a user would. */
	protected static View shownRow(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			// setSelection scrolls so that the row is laid out before it is read.
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("the list shows no row " + position, row != null && row.isShown());
		return row;
	}

	/** The text a TextView on the screen shows. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text a TextView inside a view shows. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Runs an action that ends the app's process and returns the status it gave System.exit. */
	protected static int exitStatusOf(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// checkExit turns System.exit into an exception carrying the status. checkPermission
		// allows everything else, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException(Integer.toString(status));
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			action.run();
			// The idle also catches an exit called from work the action posted.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException exit) {
			return Integer.parseInt(exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Reached only when neither the action nor the posted work called System.exit.
		throw new AssertionError("the process did not end");
	}

	/** Waits for the next activity the app starts and returns its Intent. */
	protected static Intent nextStarted() {
		// An array, so the lambda can store the Intent it finds.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates, starts and resumes the activity an Intent names, as Android does. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			// Takes the class from the Intent's component, so the Intent must name its activity
			// explicitly.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** No picture of any list is on its way (the loader drops a load once it has delivered it). */
	static boolean noImageLoads() {
		// An empty taskCache means no picture load is pending.
		return ((Map<?, ?>) ReflectionHelpers.getStaticField(ImageLoader.class, "taskCache")).isEmpty();
	}

	/**
	 * Whether a row that a list reuses for item b while item a's picture is still loading (b's was loaded
	 * before, so it shows at once) still shows b's picture once a's arrives. The pictures' caches start empty.
	 */
	protected static boolean reusedRowKeepsItsPicture(Adapter adapter, ViewGroup list, int a, int b,
			Function<View, ImageView> image) {
		waitUntil(AppTestSupport::noImageLoads);
		((Map<?, ?>) ReflectionHelpers.getStaticField(ImageLoader.class, "bitmapCache")).clear();
		// The disk copies are removed too, so b's first load has to fetch from the server.
		for (String dir : new String[] { AppConfig.getGoodsDir(), AppConfig.getSubjectDir() })
			for (File file : new File(dir).listFiles())
				file.delete();
		// Loads b once, so its bitmap is in the memory cache and a later getView for b shows it at
		// once.
		adapter.getView(b, null, list);
		waitUntil(AppTestSupport::noImageLoads);
		// This row starts a's load and is reused for b straight away, while a's load is still in
		// flight.
		View row = adapter.getView(a, null, list);
		adapter.getView(b, row, list);
		waitUntil(AppTestSupport::noImageLoads);
		// Compares by identity with a fresh row for b, which shows b's cached bitmap; true only if
		// a's late picture did not replace it.
		return ((BitmapDrawable) image.apply(row).getDrawable()).getBitmap()
				== ((BitmapDrawable) image.apply(adapter.getView(b, null, list)).getDrawable()).getBitmap();
	}
}
