/*
 * ImageCache subclass built with a null context; it adds nothing.
 */
package com.sylemex.bianlitong.app;

import com.sylemex.bianlitong.cache.ImageCache;

@Deprecated
public class LegacyBaseComponent extends ImageCache {
	protected LegacyBaseComponent() {
		super(null);
	}
}
