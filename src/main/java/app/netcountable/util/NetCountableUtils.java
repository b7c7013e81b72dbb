/*
 * Gives the rest of the app two threads of control. runInBackground hands work to one shared
 * cached thread pool, and runOnMainThread posts results back through a main-looper Handler;
 * CognitoSessionManager and TamperDetectionManager follow this pattern. The screen helpers read
 * DeviceSetting from SettingsManager, then pass it on as JSON or use it to pick a permission
 * prompt. The loading dialog lives in one static field, so only one can show at a time.
 */
package app.netcountable.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import android.widget.ProgressBar;

import com.drariren.netcountable.process.webview.activities.menu.HomeWebViewActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.login.LaunchActivity;
import app.settings.DeviceSetting;
import upload.SettingsManager;

public class NetCountableUtils {
    /**
     * A cached pool reuses idle threads and creates new ones as needed, with no upper bound, so
     * queued tasks run at once rather than waiting for each other.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();
    /**
     * The one dialog shown by showLoadingPanel; it keeps a reference to the activity it was
     * created with until it is hidden.
     */
    private static Dialog loadingPanel;

    /**
     * An Amazon device whose model is a Kindle Fire ("KF..." or "Kindle Fire ...").
     */
    public static boolean isKindleFire() {
        // The literal comes first, so a null manufacturer gives false instead of throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && (Build.MODEL.startsWith("KF") || Build.MODEL.startsWith("Kindle Fire"));
    }

    public static void runOnMainThread(Runnable runnable) {
        // Makes a new Handler on the main looper on each call. The runnable runs later, even when
        // this is called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    /**
     * Removes this app's active device-admin components.
     */
    public static void removeDeviceAdmin(Context context) {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
        if (admins != null) {
            // Iterates over a copy, so removing admins cannot disturb the list being walked.
            for (ComponentName admin : new ArrayList<>(admins)) {
                // Only components of this app's own package are removed; other apps' admins stay
                // active.
                if (admin.getPackageName().equals(context.getPackageName())) {
                    devicePolicyManager.removeActiveAdmin(admin);
                }
            }
        }
    }

    /**
     * Opens the system's own screen for a permission that these settings need and the device
     * lacks (the battery-optimization exemption); nothing when none is needed.
     */
    public static void maybeShowPermissionsSlides(Context context, DeviceSetting setting) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The SDK check comes before the PowerManager call because isIgnoringBatteryOptimizations
        // exists only from API 23 (M), and the && stops early on older devices.
        if (setting.isBatteryOptimizationDisabledRequired() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets this start from a context that is not an activity, such as a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The id this device is registered under on the backend, the one BackendCommunicator sends.
     */
    public static String getDeviceId(Context context) {
        return AccountNameStore.getDeviceId(context);
    }

    /**
     * One loading indicator over the activity; a second call replaces the first.
     */
    public static void showLoadingPanel(Activity activity) {
        // The previous dialog is dismissed first, so a second call leaves no earlier dialog
        // showing.
        hideLoadingPanel();
        loadingPanel = new Dialog(activity);
        loadingPanel.setCancelable(false);
        // This creates and shows views, so showLoadingPanel must be called on the main thread.
        loadingPanel.setContentView(new ProgressBar(activity));
        loadingPanel.show();
    }

    public static void hideLoadingPanel() {
        // The field is cleared at once on the caller's thread, and the dismiss is posted to the
        // main thread, so this can be called from a background task.
        final Dialog panel = loadingPanel;
        loadingPanel = null;
        if (panel != null) {
            runOnMainThread(panel::dismiss);
        }
    }

    public static void openHomeWebView(Context context) {
        Intent intent = new Intent(context, HomeWebViewActivity.class);
        // getSettings can give null, and Gson turns null into the string "null".
        intent.putExtra("settingJson", new Gson().toJson(SettingsManager.getInstance(context).getSettings()));
        // No NEW_TASK flag is added, so the context needs to be an activity.
        context.startActivity(intent);
    }

    public static void openLaunchScreen(Context context) {
        // Like openHomeWebView, this adds no NEW_TASK flag, so it needs an activity context.
        context.startActivity(new Intent(context, LaunchActivity.class));
    }

    /**
     * This device's monitoring needs the permissions its settings ask for: a device that takes
     * snapshots is shown the prompt for the first one it lacks.
     */
    public static void startMonitoringIfNeeded(Context context) {
        DeviceSetting setting = SettingsManager.getInstance(context).getSettings();
        // When there are no settings or snapshots are off, no permission is asked for.
        if (setting != null && setting.isSnapshotsEnabled()) {
            maybeShowPermissionsSlides(context, setting);
        }
    }
}
