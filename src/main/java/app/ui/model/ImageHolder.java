package app.ui.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.ui.drawable.LayeredDrawable;
import app.ui.util.ViewUtils;

public class ImageHolder {

    private Uri uri;
    private Bitmap bitmap;
    private Drawable drawable;
    private int iconRes;

    public ImageHolder(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * iconView must not be null. A null icon hides the view and ignores the other arguments. With
     * a second icon, layered chooses a LayeredDrawable over a state list of both icons.
     */
    public static void applyImage(Drawable icon, int badgeColor, Drawable secondIcon,
                                  int count, boolean layered, ImageView iconView) {
        if (icon != null) {
            if (secondIcon != null) {
                if (layered) {
                    iconView.setImageDrawable(new LayeredDrawable(icon, secondIcon,
                        badgeColor, count));
                } else {
                    iconView.setImageDrawable(ViewUtils.createIconStateList(icon, secondIcon));
                }
            } else {
                // Without a second icon, layered still wraps the icon to draw
                // badgeColor and count.
                if (layered) {
                    iconView.setImageDrawable(new LayeredDrawable(icon, badgeColor, count));
                } else {
                    iconView.setImageDrawable(icon);
                }
            }
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getIconRes() {
        return iconRes;
    }
}
