package app.accessibility;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.blocking.RootNodeProvider;

import app.netcountable.util.StringUtils2;

/**
 * Detects clicks inside LG's Spring Cleaning app.
 */
public class SpringCleaningFilter {

    public static boolean isSpringCleaningEvent(Context context, RootNodeProvider rootNodeProvider, AccessibilityEvent event) {
        // Only click events qualify. A null event returns false.
        if (event != null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            final CharSequence eventPkg = event.getPackageName();

            if (StringUtils2.equalsText("com.lge.springcleaning", eventPkg)) {
                AccessibilityNodeInfo rootNode =  rootNodeProvider.getRootNode();

                // The current root window must also belong to this package. This ignores a click
                // event that arrives after the window has changed.
                if (rootNode != null && StringUtils2.equalsText("com.lge.springcleaning", rootNode.getPackageName())) {
                    return true;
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
