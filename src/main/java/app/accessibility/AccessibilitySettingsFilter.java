package app.accessibility;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.blocking.RootNodeProvider;

import app.netcountable.util.StringUtils2;

import java.util.List;

/**
 * Detects the accessibility settings page of this app's service.
 */
public class AccessibilitySettingsFilter  {

    /** Check if the accessibility settings page of this app's service shows its switch turned on. **/
    public static boolean isServiceSwitchOn(Context context, RootNodeProvider rootNodeProvider,  AccessibilityEvent event) {

        // The package check on the event comes first, so the root node is only fetched for events
        // from these two packages.
        if (StringUtils2.equalsText("com.android.settingsaccessibility", event.getPackageName())
                || StringUtils2.equalsText("com.android.systemui", event.getPackageName())) {

            AccessibilityNodeInfo source =  rootNodeProvider.getRootNode();
            if (source == null) {
                return false;
            }

            // The event may come from the system UI package, but the page only counts when the
            // root window itself belongs to the settings package and is a FrameLayout.
            if (StringUtils2.equalsText("com.android.settingsaccessibility", source.getPackageName())
                    && StringUtils2.equalsText("android.widget.FrameLayout", source.getClassName())
                    ) {

                List<AccessibilityNodeInfo> nodes_info = source.findAccessibilityNodeInfosByViewId("com.android.settingsaccessibility:id/summary");

                if (nodes_info != null && nodes_info.size() > 0)  {

                    for (AccessibilityNodeInfo node_info : nodes_info) {

                        if (node_info != null) {

                            CharSequence text = node_info.getText();
                            if (text != null) {

                                // The summary match ignores case. Any matching summary is enough,
                                // and the switch bar is then looked up in the same root window.
                                if (text.toString().toLowerCase().contains("truple")) {

                                    List<AccessibilityNodeInfo> switch_nodes_info = source.findAccessibilityNodeInfosByViewId("com.android.settingsaccessibility:id/switch_bar");

                                    if (switch_nodes_info != null && switch_nodes_info.size() > 0) {

                                        // Only the first switch bar is read. If it is off, the
                                        // loop goes on with later summaries and repeats the same
                                        // lookup.
                                        AccessibilityNodeInfo node_info_switch = switch_nodes_info.get(0);

                                        if (node_info_switch.isChecked()) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return false;
    }

    /** Whether the device manufacturer is LGE. **/
    public static boolean isLgeDevice() {

        return "lge".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
