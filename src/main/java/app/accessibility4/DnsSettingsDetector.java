/*
 * Decides from an accessibility event whether the settings dialog titled "Select Private DNS Mode"
 * is on screen. It checks the event's package first, then the active window's root node, then
 * searches that root for title views with matching text. A separate helper tests the device
 * manufacturer string and the API level.
 */
package app.accessibility4;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.blocking.RootNodeProvider;
import app.netcountable.util.StringUtils2;

import java.util.Iterator;
import java.util.List;

public class DnsSettingsDetector {
	private static final String SYSTEM_SETTINGS_PACKAGE = "com.android.settings";
	private static final String SYSTEM_UI_PACKAGE = "com.android.systemui";
	private static final String DNS_DIALOG_ALERT_TITLE_ID = "miui:id/alertTitle";
	private static final String DNS_DIALOG_ALERT_TITLE = "Select Private DNS Mode";
	private static final String MIUI_FRAME_CLASS = "android.widget.FrameLayout";

	/**
	 * Returns true only when every check passes: the event is from either system package, the root
	 * node is non-null, the root is the settings frame layout, and some title node's text equals
	 * the title constant. Any failure falls through to false, and the title match is exact text
	 * equality.
	 */
	public static boolean isPrivateDnsDialog(Context ctx, RootNodeProvider rootNodeProvider, AccessibilityEvent data) {
		if (StringUtils2.equalsSafe(SYSTEM_SETTINGS_PACKAGE, data.getPackageName()) || StringUtils2.equalsSafe(SYSTEM_UI_PACKAGE, data.getPackageName())) {
			//if package doesn't equal the system settings package or the dns dialog hasn't been displayed, return false
			AccessibilityNodeInfo rootNode = rootNodeProvider.getRootNode();
			if (rootNode == null) {
				return false;
			}
			// The root must belong to the settings package even when the event came from system
			// UI, so a system UI event counts only while a settings window is the current root.
			if (StringUtils2.equalsSafe(SYSTEM_SETTINGS_PACKAGE, rootNode.getPackageName()) && StringUtils2.equalsSafe(MIUI_FRAME_CLASS, rootNode.getClassName())) {
				//root node is from system settings.  next, check if we see it.
				List<AccessibilityNodeInfo> infosisplayed = rootNode.findAccessibilityNodeInfosByViewId(DNS_DIALOG_ALERT_TITLE_ID);
				if(infosisplayed!=null&&infosisplayed.size()>0){
					Iterator<AccessibilityNodeInfo> iterator = infosisplayed.iterator();
					while (iterator.hasNext()){
						AccessibilityNodeInfo nodeInfo = iterator.next();
						// Null entries are skipped rather than ending the search, so later title
						// nodes are still compared.
						if(nodeInfo == null){
							continue;
						}
						if(StringUtils2.equalsSafe(DNS_DIALOG_ALERT_TITLE, nodeInfo.getText())){
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public static boolean isXiaomiApi29() {
		String manufacturer = Build.MANUFACTURER;
		// A null manufacturer yields false, because the literal is the receiver of
		// equalsIgnoreCase; the SDK must be at least Q, which is API 29.
		if ("xiaomi".equalsIgnoreCase(manufacturer) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return true;
		}
		return false;
	}
}
