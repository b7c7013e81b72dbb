package app.netcountable.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetCountableUtils {
    private static final ExecutorService background = Executors.newCachedThreadPool();

    /**
     * An Amazon device whose model is a Kindle Fire ("KF..." or "Kindle Fire ...").
     */
    public static boolean isKindleFire() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && (Build.MODEL.startsWith("KF") || Build.MODEL.startsWith("Kindle Fire"));
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
