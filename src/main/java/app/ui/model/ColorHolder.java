package app.ui.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.util.ViewUtils;

/**
 * A color of 0 and a colorRes of -1 both mean unset. A fully transparent color set directly is
 * therefore treated as unset.
 */
public class ColorHolder {

    private int color = 0;
    private int colorRes = -1;

    public static void applyTextColor(ColorHolder colorHolder, TextView view, ColorStateList fallback) {
        if (colorHolder != null && view != null) {
            colorHolder.applyToTextView(view, fallback);
        } else if (view != null) {
            view.setTextColor(fallback);
        }
    }

    public static void applyBackgroundColor(ColorHolder colorHolder, Context ctx, GradientDrawable drawable) {
        if (colorHolder != null && drawable != null) {
            colorHolder.applyToDrawable(ctx, drawable);
        } else if (drawable != null) {
            // Without a holder the drawable is cleared to 0, which is transparent.
            drawable.setColor(0);
        }
    }

    /**
     * A null holder falls back to the light or dark theme color.
     */
    public static int resolveColor(ColorHolder colorHolder, Context ctx, int lightRes, int darkRes) {
        if (colorHolder == null) {
            return ViewUtils.getThemeColor(ctx, lightRes, darkRes);
        }
        return colorHolder.getColorOrDefault(ctx, lightRes, darkRes);
    }

    /**
     * Composite a {@link ColorHolder} to a {@link GradientDrawable}.
     *
     * @param ctx      context to help resolve the color holder resource
     * @param drawable {@link GradientDrawable} to apply the color to
     */
    public void applyToDrawable(Context ctx, GradientDrawable drawable) {
        // A direct color takes priority over the resource.
        if (color != 0) {
            drawable.setColor(color);
        } else if (colorRes != -1) {
            drawable.setColor(ContextCompat.getColor(ctx, colorRes));
        }
    }

    /**
     * Composite a {@link ColorHolder} to a {@link TextView}.
     *
     * @param target   {@link TextView} to apply the color to
     * @param fallback {@link ColorStateList} to use if no other states can translate to a {@link TextView}
     *                 color
     */
    public void applyToTextView(TextView target, @Nullable ColorStateList fallback) {
        if (color != 0) {
            target.setTextColor(color);
        } else if (colorRes != -1) {
            target.setTextColor(ContextCompat.getColor(target.getContext(), colorRes));
        } else if (fallback != null) {
            target.setTextColor(fallback);
        }
    }

    /**
     * Turn this {@link ColorHolder} back into an {@link Integer}.
     *
     * @param ctx {@link Context} to help resolve the color holder resource
     * @return the resolved color
     */
    public int getColor(Context ctx) {
        // Caches the resolved resource color in color, so later calls and the apply methods use
        // the cached value. A resource that resolves to 0 is looked up again on every call.
        if (color == 0 && colorRes != -1) {
            color = ContextCompat.getColor(ctx, colorRes);
        }

        return color;
    }

    public int getColorOrDefault(Context ctx, int lightRes, int darkRes) {
        int ret = getColor(ctx);
        // A result of 0 is indistinguishable from unset, so it falls back to the theme color.
        return ret == 0 ? ViewUtils.getThemeColor(ctx, lightRes, darkRes) : ret;
    }

    /**
     * Set this holders color directly
     */
    public void setColor(int color) {
        // Passing 0 clears the direct color, leaving colorRes or the fallbacks in effect.
        this.color = color;
    }
}
