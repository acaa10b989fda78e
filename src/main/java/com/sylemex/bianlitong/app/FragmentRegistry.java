/*
 * Process-wide static cache of fragments keyed by tag, plus the fragment currently shown.
 * MainFragmentSwitcher uses it to reuse fragments across tab switches, and AppData clears it on
 * low memory.
 */
package com.sylemex.bianlitong.app;

import com.sylemex.bianlitong.fragment.BaseFragment;

import java.util.HashMap;

//BaseFragment的注册类
public class FragmentRegistry {

	/**
	 * Set by MainFragmentSwitcher.switchFragment, which hides it before showing the next fragment.
	 */
	public static com.sylemex.bianlitong.fragment.BaseFragment currentFragment;
	private static FragmentRegistry instance = null;
	private static HashMap fragmentCache = new HashMap();

	FragmentRegistry() {
	}

	public static BaseFragment getFragment(String tag) {
		BaseFragment baseFragment = null;
		// A missing tag returns null rather than throwing.
		if (fragmentCache.containsKey(tag))
			baseFragment = (BaseFragment) fragmentCache
					.get(tag);
		return baseFragment;
	}
	
	public static void clearFragments() {
		fragmentCache.clear();
	}

	public static void putFragment(String tag,
			BaseFragment baseFragment) {
		fragmentCache.put(tag, baseFragment);
	}
	
	public static boolean hasFragment(String tag) {
		return fragmentCache.containsKey(tag);
	}
	
}
