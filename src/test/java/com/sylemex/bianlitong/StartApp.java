/*
 * Drives the app from its launcher intent the way a user would and writes a numbered PNG of every
 * screen it reaches. The screen started after loading is told apart by class name. Anything other
 * than MainActivity is taken as the help screen: its switcher is swiped to the third page and
 * tapped to open the main screen. Each of the five main tabs is then pressed in turn. save always
 * settles first, so every picture shows what background loads have put on screen.
 */
package com.sylemex.bianlitong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -B -Pstart test): the host's part. Robolectric creates the Application AppData, this starts the
 * manifest's launcher against the shop stand-in on 127.0.0.1 and follows the screens the app opens, as a user
 * would pass them (the help pages are swiped and the last one tapped, each main tab is pressed), saving a PNG of
 * each screen under target/screens, then stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

	/**
	 * Pre-incremented by save, so the first file is 01-loading.png and file names sort in the
	 * order the screens were taken.
	 */
	int shots = 0;

	@Test
	public void start() throws IOException {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity loading = launch(launcher);
		save(loading, "loading");
		Activity screen = launch(nextStarted());
		save(screen, screen.getClass().getSimpleName());
		if (!screen.getClass().getSimpleName().equals("MainActivity")) {
			ImageSwitcher pages = (ImageSwitcher) screen.findViewById(R.id.is_helpAct);
			// Two swipes move from page 1 to page 3; page + 1 names the page now shown, giving
			// help2 and help3.
			for (int page = 1; page < 3; page++) {
				swipeLeft(pages);
				save(screen, "help" + (page + 1));
			}
			// A tap opens the next screen only from the last page, as StartTest checks, so it must
			// come after the swipes.
			press(pages);
			screen = launch(nextStarted());
		}
		// tabs and names are paired by index and must keep the same length and order; for i = 2
		// the cart tab is pressed and saved as main-cart.
		int[] tabs = { R.id.rb_tab_home, R.id.rb_tab_sort, R.id.rb_tab_shopcart, R.id.rb_tab_myblt, R.id.rb_tab_more };
		String[] names = { "home", "sort", "cart", "my", "more" };
		for (int i = 0; i < tabs.length; i++) {
			press(screen.findViewById(tabs[i]));
			settle();
			save(screen, "main-" + names[i]);
		}
	}

	void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// A 150 px move to the left over 100 ms, from x 300 to x 150 at the same height, which the
		// help switcher takes as a turn to the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 200, 0));
		settle();
	}

	/** Lets the app's background loads finish and their results reach the screen. */
	void settle() {
		// The condition turns true only once 1500 ms of wall-clock time have passed, so every call
		// waits that long whether or not anything is loading.
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	void save(Activity activity, String name) throws IOException {
		settle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the whole window is drawn; at
		// w360dp-h640dp and xhdpi (2 px per dp) the screen is 720 by 1280 px. Native graphics mode
		// is what makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// %02d pads the count to two digits, so shot 5 named help3 becomes 05-help3.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
