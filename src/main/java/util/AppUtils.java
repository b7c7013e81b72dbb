package util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
