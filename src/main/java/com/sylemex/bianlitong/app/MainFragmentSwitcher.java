/*
 * Shows one of five main-screen fragments inside the main activity's container, creating each on
 * first use and reusing it afterwards. Every show method opens a new transaction and looks up its
 * tag in FragmentRegistry. If the tag is absent, it creates the fragment, adds it to the container
 * under that tag and registers it. switchFragment then hides whatever FragmentRegistry records as
 * current, shows the target, records it as current and commits. Because fragments are hidden
 * rather than replaced, each keeps its views and state between tab switches.
 */
package com.sylemex.bianlitong.app;

import android.support.v4.app.FragmentTransaction;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.act.MainActivity;
import com.sylemex.bianlitong.fragment.BaseFragment;
import com.sylemex.bianlitong.fragment.CartFragment;
import com.sylemex.bianlitong.fragment.ConfigFragment;
import com.sylemex.bianlitong.fragment.HomeFragment;
import com.sylemex.bianlitong.fragment.MyBltFragment;
import com.sylemex.bianlitong.fragment.SortFragment;

public class MainFragmentSwitcher {
	private MainActivity activity = null;

	public MainFragmentSwitcher(MainActivity activity) {
		this.activity = activity;
	}

	public void showHome() {
		HomeFragment fragment = null;
		FragmentTransaction transaction = this.activity.getSupportFragmentManager()
				.beginTransaction();
		// The cast relies on the registry holding a HomeFragment under this tag; each tag here is
		// registered with its matching fragment type.
		if (FragmentRegistry.hasFragment("fragment_home")) {
			fragment = (HomeFragment) FragmentRegistry.getFragment("fragment_home");
		} else {
			fragment = new HomeFragment();
			// The add and the hide/show below go into the same transaction, so the new fragment
			// appears in one commit.
			transaction.add(R.id.main_fl_addfgm, fragment, "fragment_home");
			FragmentRegistry.putFragment("fragment_home", fragment);
		}
		switchFragment(transaction, fragment);
	}
	public void switchFragment(FragmentTransaction transaction, BaseFragment fragment) {
		// On the first switch nothing is current, so only show is applied.
		if (FragmentRegistry.currentFragment != null)
			transaction.hide(FragmentRegistry.currentFragment);
		// If the target is already current, it is hidden and shown in the same transaction and
		// stays visible.
		transaction.show(fragment);
		FragmentRegistry.currentFragment = fragment;
		// commit is scheduled asynchronously, but currentFragment is updated at once, so the next
		// call hides the right fragment even if this transaction has not run yet.
		transaction.commit();
	}
	
	public void showSort() {
		SortFragment fragment = null;
		FragmentTransaction transaction = this.activity.getSupportFragmentManager()
				.beginTransaction();
		if (FragmentRegistry.hasFragment("fragment_sort")) {
			fragment = (SortFragment) FragmentRegistry.getFragment("fragment_sort");
		} else {
			fragment = new SortFragment();
			transaction.add(R.id.main_fl_addfgm, fragment, "fragment_sort");
			FragmentRegistry.putFragment("fragment_sort", fragment);
		}
		switchFragment(transaction, fragment);
	}
	
	public void showCart() {
		CartFragment fragment = null;
		FragmentTransaction transaction = this.activity.getSupportFragmentManager()
				.beginTransaction();
		if (FragmentRegistry.hasFragment("fragment_cart")) {
			fragment = (CartFragment) FragmentRegistry.getFragment("fragment_cart");
		} else {
			fragment = new CartFragment();
			transaction.add(R.id.main_fl_addfgm, fragment, "fragment_cart");
			FragmentRegistry.putFragment("fragment_cart", fragment);
		}
		switchFragment(transaction, fragment);
	}
	
	public void showMyBlt() {
		MyBltFragment fragment = null;
		FragmentTransaction transaction = this.activity.getSupportFragmentManager()
				.beginTransaction();
		if (FragmentRegistry.hasFragment("fragment_myblt")) {
			fragment = (MyBltFragment) FragmentRegistry.getFragment("fragment_myblt");
		} else {
			fragment = new MyBltFragment();
			transaction.add(R.id.main_fl_addfgm, fragment, "fragment_myblt");
			FragmentRegistry.putFragment("fragment_myblt", fragment);
		}
		switchFragment(transaction, fragment);
	}
	
	public void showMore() {
		ConfigFragment fragment = null;
		FragmentTransaction transaction = this.activity.getSupportFragmentManager()
				.beginTransaction();
		// The "more" tag holds a ConfigFragment.
		if (FragmentRegistry.hasFragment("fragment_more")) {
			fragment = (ConfigFragment) FragmentRegistry.getFragment("fragment_more");
		} else {
			fragment = new ConfigFragment();
			transaction.add(R.id.main_fl_addfgm, fragment, "fragment_more");
			FragmentRegistry.putFragment("fragment_more", fragment);
		}
		switchFragment(transaction, fragment);
	}
}
