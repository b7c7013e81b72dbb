/*
 * Resolves an installed package's display label and caches it per package name in a static map
 * shared by all callers and contexts.
 */
package app.billing;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class PackageLabels {
    private static HashMap<String, String> labelCache = new HashMap<>();

    public static String getAppLabel(Context context, String pkgName) {
        // Null or empty names return null and are not cached.
        if (pkgName == null || pkgName.length() == 0) {
            return null;
        }
        String appLabel = labelCache.get(pkgName);
        if (appLabel != null) {
            return appLabel;
        }
        PackageManager packMan = context.getPackageManager();
        PackageItemInfo application = null;
        try {
            application = packMan.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the package name in parentheses is used instead
        }
        // If the package is missing or has no label, "(name)" is used. This fallback is cached
        // too, so a package installed later keeps the fallback for the life of the map.
        String appName = String.format("(%s)", pkgName);
        if (application != null) {
            CharSequence appLabelChars = application.loadLabel(packMan);
            if (appLabelChars != null) {
                appName = appLabelChars.toString();
            }
        }
        labelCache.put(pkgName, appName);
        return appName;
    }

    /**
     * getAppLabel returns null only for a null or empty name, so this branch yields "unknown
     * (null)" or "unknown ()".
     */
    public static String getAppLabelOrUnknown(Context context, String pkgName) {
        String appLabel = getAppLabel(context, pkgName);
        if (appLabel == null) {
            return String.format("unknown (%s)", pkgName);
        }
        return appLabel;
    }
}
