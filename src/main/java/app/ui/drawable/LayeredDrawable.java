/*
 * Draws up to three layers on each draw call, all sized from this drawable's current bounds. The
 * icon covers the whole bounds, the optional overlay the lower right quarter, and the badge circle
 * and count come last. Nothing is cached, so a change of bounds takes effect on the next draw.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An icon, optionally with a second icon over its lower right quarter, and a count in a circle of
 * the badge color at its upper right corner when the count is above 0.
 */
public class LayeredDrawable extends Drawable {
    private final Drawable icon;
    private final Drawable overlay;
    private final int count;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LayeredDrawable(Drawable icon, int badgeColor, int count) {
        this(icon, null, badgeColor, count);
    }

    public LayeredDrawable(Drawable icon, Drawable overlay, int badgeColor, int count) {
        this.icon = icon;
        this.overlay = overlay;
        this.count = count;
        badgePaint.setColor(badgeColor);
        // The count is always drawn white, and center alignment makes the x given to drawText the
        // middle of the text.
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        icon.setBounds(bounds);
        icon.draw(canvas);
        if (overlay != null) {
            overlay.setBounds(bounds.centerX(), bounds.centerY(), bounds.right, bounds.bottom);
            overlay.draw(canvas);
        }
        if (count > 0) {
            // The badge size follows the width. For 96 by 96 bounds at the origin the radius is
            // 24, the circle is centred at (72, 24), the text size is 33.6 and its baseline sits
            // at y 36.
            float radius = bounds.width() / 4f;
            canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, badgePaint);
            textPaint.setTextSize(radius * 1.4f);
            canvas.drawText(String.valueOf(count), bounds.right - radius, bounds.top + radius * 1.5f, textPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        badgePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
