/*
 * Drives MainActivity under Robolectric and checks its bottom tabs. Pressing a tab must leave
 * exactly its matching fragment added and visible. A back press must warn, and a second press
 * within two seconds must finish the activity. A change to the cart, or a flag on a new intent,
 * must show up on the cart tab. TABS and TAGS are parallel arrays, and shown() looks a fragment up
 * by tag to tell whether it is on screen.
 */
package com.sylemex.bianlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.app.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main tabs, the back key, the cart flag and the cart tab's number. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestSupport {

	/**
	 * TABS[i] must go with TAGS[i], because the tab at index i is expected to show the fragment
	 * tagged TAGS[i]; reordering one array without the other breaks eachTabShowsItsFragment.
	 */
	static final int[] TABS = { R.id.rb_tab_home, R.id.rb_tab_sort, R.id.rb_tab_shopcart, R.id.rb_tab_myblt,
			R.id.rb_tab_more };
	static final String[] TAGS = { "fragment_home", "fragment_sort", "fragment_cart", "fragment_myblt",
			"fragment_more" };

	/**
	 * A fragment counts as shown only when it exists under the tag, is added and is not hidden, so
	 * one that a tab switch hid returns false.
	 */
	boolean shown(MainActivity main, String tag) {
		Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
		return fragment != null && fragment.isAdded() && !fragment.isHidden();
	}

	@Test
	public void eachTabShowsItsFragment() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> shown(main, "fragment_home"));
		// Walks the tabs from last to first, so the first press already moves away from the home
		// fragment that setup shows.
		for (int i = TABS.length - 1; i >= 0; i--) {
			press(main.findViewById(TABS[i]));
			waitUntil(() -> true);
			for (int j = 0; j < TAGS.length; j++) {
				// For i = 2, the cart tab, only TAGS[2] may be shown and the other four must
				// report false; the tag is the message, so a failure names the fragment.
				assertEquals(TAGS[j], i == j, shown(main, TAGS[j]));
			}
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Time of the first press, used below to prove the flag did not clear before 2000 ms had
		// passed.
		long pressed = System.currentTimeMillis();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// the app's 2 s timer clears the flag on its own thread: wait for it, not for a fixed sleep
		waitUntil(() -> !(Boolean) ReflectionHelpers.getStaticField(MainActivity.class, "exitPending"));
		assertTrue(System.currentTimeMillis() - pressed >= 2000);
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("after 2 s a press only warns again", "再按一次退出程序", ShadowToast.getTextOfLatestToast());

		// This press is the second within two seconds of the renewed warning, so it must finish
		// the activity, and exitStatusOf must report 0 for it.
		assertEquals(0, exitStatusOf(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(main.isFinishing());
	}

	@Test
	public void cartFlagChecksTheCartTabAndTheTabCountsTheCart() {
		login("testuser01", "password01");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		RadioButton cartTab = (RadioButton) main.findViewById(R.id.rb_tab_shopcart);

		AppData app = (AppData) main.getApplication();
		// The count is read before adding, so the check holds whatever testuser01's cart already
		// holds: with 2 before, adding 3 of 1001 must set the tab's number field to 5.
		int before = app.getDataCache().getLocalStore().refreshCartCount();
		app.getDataCache().getLocalStore().addToCart("1001", 3);
		assertEquals(before + 3, (int) ReflectionHelpers.getField(cartTab, "number"));

		assertFalse(cartTab.isChecked());
		// Pausing, delivering a new intent with flag 300 and resuming mimics bringing the activity
		// back to the front; the asserts below require that this flag checks the cart tab and
		// shows the cart fragment.
		controller.pause().newIntent(new Intent(main, MainActivity.class).putExtra("flag", 300)).resume();
		waitUntil(() -> true);
		assertTrue(cartTab.isChecked());
		assertTrue(shown(main, "fragment_cart"));
	}
}
