/*
 * Answers, for an accessibility service, whether particular elements are on screen in the system
 * Settings app. Each element check requires both the triggering event and the current root node to
 * come from the settings package, then searches the root's subtree by full view id; any null or
 * empty step gives false. isOnePlus only compares the device manufacturer, case-insensitively, and
 * shares no state with the other checks.
 */
package app.accessibility2;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.blocking.RootNodeProvider;

import java.util.List;

import app.netcountable.util.StringUtils2;

public class SettingsViewChecker {
	public static boolean isFullscreenModeGuideVisible(Context context, RootNodeProvider rootNodeProvider, AccessibilityEvent event) {
		if (event == null) return false;

		CharSequence eventPackage = event.getPackageName();

		// Filtering on the event's package first means the root node is fetched only for events
		// raised by Settings.
		if (!StringUtils2.areEqual("com.android.settings", eventPackage)) return false;

		final AccessibilityNodeInfo node = rootNodeProvider.getRootNode();

		if (node == null) return false;

		CharSequence packageName = node.getPackageName();
		// The root node comes from the provider rather than the event, so it may belong to a
		// different window; both packages must match.
		if (!StringUtils2.areEqual("com.android.settings", packageName)) return false;

		// One or more matches anywhere under the root gives true, so the result depends on this id
		// existing in the device's Settings build.
		List<AccessibilityNodeInfo> result = node.findAccessibilityNodeInfosByViewId("com.android.settings:id/fullscreen_mode_guide_title");

		if (result == null || result.size() <= 0) return false;

		return true;
	}

	public static boolean isFullscreenGuideSummaryVisible(Context context, RootNodeProvider rootNodeProvider, AccessibilityEvent event) {
		if (event == null) return false;

		CharSequence eventPackage = event.getPackageName();

		if (!StringUtils2.areEqual("com.android.settings", eventPackage)) return false;

		final AccessibilityNodeInfo node = rootNodeProvider.getRootNode();

		if (node == null) return false;

		CharSequence packageName = node.getPackageName();
		if (!StringUtils2.areEqual("com.android.settings", packageName)) return false;

		List<AccessibilityNodeInfo> result = node.findAccessibilityNodeInfosByViewId("com.android.settings:id/fullscreen_guide_summary");

		if (result == null || result.size() <= 0) return false;

		return true;
	}

	/**
	 * Independent of the window state, so it can be combined with any of the element checks.
	 */
	public static boolean isOnePlus() {
		return "oneplus".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isColorPickerVisible(Context context, RootNodeProvider rootNodeProvider, AccessibilityEvent event) {
		if (event == null) return false;

		CharSequence eventPackage = event.getPackageName();

		if (!StringUtils2.areEqual("com.android.settings", eventPackage)) return false;

		final AccessibilityNodeInfo node = rootNodeProvider.getRootNode();

		if (node == null) return false;

		CharSequence packageName = node.getPackageName();
		if (!StringUtils2.areEqual("com.android.settings", packageName)) return false;

		// Same flow as the two checks above, differing only in the view id searched for.
		List<AccessibilityNodeInfo> result = node.findAccessibilityNodeInfosByViewId("com.android.settings:id/colorpick_modify");

		if (result == null || result.size() <= 0) return false;

		return true;
	}
}
