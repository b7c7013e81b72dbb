/*
 * Unrelated one-line static helpers, each delegating to the platform, the Material library or
 * NetCountableUtils; none keeps state.
 */
package util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.google.android.material.textfield.TextInputLayout;

import app.netcountable.util.NetCountableUtils;

public class AppUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void runOnMainThread(Runnable runnable) {
        NetCountableUtils.runOnMainThread(runnable);
    }

    public static TextInputLayout createTextInputLayout(Context context) {
        return new TextInputLayout(context);
    }

    public static void openUrl(Context context, String url) {
        // With no app able to view the URL, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isChromeInstalled() {
        try {
            // Looks the package up through the process's Application taken from ActivityThread, so
            // no context argument is needed; an absent package throws NameNotFoundException, which
            // becomes false.
            ActivityThread.currentApplication().getPackageManager().getPackageInfo("com.android.chrome", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
