/*
 * Reads only Build constants, so every call returns the same string.
 */
package device;

import android.os.Build;

/**
 * Facts about the hardware this app runs on.
 */
public class DeviceInfo {

    /**
     * The maker and model, e.g. "Google Pixel 8"; the maker is left out when the model already
     * starts with it.
     */
    public static String getMarketName() {
        // Maker Acme with model ACME X1 gives ACME X1; model X1 gives Acme X1.
        if (Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
