package app.netcountable.util;

import android.os.Build;

public class NetCountableUtils {

    /**
     * An Amazon device whose model is a Kindle Fire ("KF..." or "Kindle Fire ...").
     */
    public static boolean isKindleFire() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER)
                && (Build.MODEL.startsWith("KF") || Build.MODEL.startsWith("Kindle Fire"));
    }
}
