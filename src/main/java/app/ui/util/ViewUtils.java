/*
 * Stateless helpers that each read what they need from the Context, Activity or Drawables passed
 * in and keep nothing between calls.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import util.AppUtils;

public class ViewUtils {

    /**
     * The color of lightRes, or of darkRes while the context is in night mode.
     */
    public static int getThemeColor(Context ctx, int lightRes, int darkRes) {
        // Only the night bits of uiMode are compared, so anything but UI_MODE_NIGHT_YES, including
        // undefined, picks lightRes.
        int nightMode = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return ctx.getColor(nightMode == Configuration.UI_MODE_NIGHT_YES ? darkRes : lightRes);
    }

    public static float dpToPx(float dp, Context ctx) {
        // For example, 16 dp at density 2.0 gives 32 px, and the result is not rounded.
        return dp * AppUtils.getDisplayMetrics(ctx).density;
    }

    /**
     * Shows selectedIcon while the view is selected, icon otherwise.
     */
    public static StateListDrawable createIconStateList(Drawable icon, Drawable selectedIcon) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        // The empty state set matches every state, and StateListDrawable uses the first match.
        // This entry must stay after the selected one, or selectedIcon would never show.
        states.addState(new int[]{}, icon);
        return states;
    }

    /**
     * Hides the soft keyboard from the activity's focused view, if it shows.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view is a fallback, so there is still a window token when nothing has
            // focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
