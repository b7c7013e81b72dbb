package app.ui.model;

import android.content.Context;

import app.ui.util.ViewUtils;

/**
 * Helper accepting dp and px
 * if both are set, px will be prioritized
 */
public class DimenHolder {

    /**
     * MIN_VALUE marks each field unset. Priority is px, then dp, then dimenRes.
     */
    private int px = Integer.MIN_VALUE;
    private int dp = Integer.MIN_VALUE;
    private int dimenRes = Integer.MIN_VALUE;

    /**
     * get the raw px value
     * if a px value is set we directly return it
     * otherwise we'll convert a dp value to px
     */
    public int toPixels(Context context) {
        if (px != Integer.MIN_VALUE) {
            return px;
        } else if (dp != Integer.MIN_VALUE) {
            // The converted value is truncated toward zero by the int cast.
            return (int) ViewUtils.dpToPx(dp, context);
        } else if (dimenRes != Integer.MIN_VALUE) {
            return context.getResources().getDimensionPixelSize(dimenRes);
        }
        // Nothing set yields 0 pixels.
        return 0;
    }

    public void setDp(int dp) {
        this.dp = dp;
    }
}
