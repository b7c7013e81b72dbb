/*
 * Turns a drawable resource and three colors into a badge look, then applies it to a TextView.
 */
package app.drawer.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import app.ui.model.ColorHolder;

/**
 * The look of a badge: a shape drawable filled with one color, another while pressed, and the
 * text color.
 */
public class BadgeStyle {
    private final int drawableRes;
    /**
     * Each color is wrapped in a ColorHolder so that it can go through that class's apply helpers.
     */
    private final ColorHolder color = new ColorHolder();
    private final ColorHolder colorPressed = new ColorHolder();
    private final ColorHolder textColor = new ColorHolder();

    public BadgeStyle(int drawableRes, int color, int colorPressed, int textColor) {
        this.drawableRes = drawableRes;
        this.color.setColor(color);
        this.colorPressed.setColor(colorPressed);
        this.textColor.setColor(textColor);
    }

    public void style(TextView badge) {
        Context ctx = badge.getContext();
        StateListDrawable background = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first state set
        // that matches. The empty set matches every state, so if it came first it would hide the
        // pressed one.
        background.addState(new int[]{android.R.attr.state_pressed}, fill(ctx, colorPressed));
        background.addState(new int[]{}, fill(ctx, color));
        badge.setBackground(background);
        ColorHolder.applyTextColor(textColor, badge, null);
    }

    private GradientDrawable fill(Context ctx, ColorHolder fillColor) {
        // mutate gives this drawable its own state, so coloring it does not change other drawables
        // loaded from the same resource; the two calls in style give two separately colored
        // copies. The cast requires the resource to be a shape drawable.
        GradientDrawable drawable = (GradientDrawable) ctx.getDrawable(drawableRes).mutate();
        ColorHolder.applyBackgroundColor(fillColor, ctx, drawable);
        return drawable;
    }
}
