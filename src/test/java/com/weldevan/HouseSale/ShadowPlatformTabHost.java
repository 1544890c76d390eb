package com.weldevan.HouseSale;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Puts the platform's own TabHost back in place of Robolectric's default
 * shadows, which keep a tab list of their own, lay the tab indicators over the
 * content and call the listener again for the tab already chosen.
 */
@Implements(TabHost.class)
public class ShadowPlatformTabHost extends ShadowViewGroup {
	/**
	 * This shadow is left empty as well, so the platform's own TabSpec code runs.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowPlatformTabSpec {
	}
}
