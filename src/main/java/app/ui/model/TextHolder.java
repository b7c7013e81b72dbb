package app.ui.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Literal text takes priority over resId. A resId of -1 means no resource.
 */
public class TextHolder {

    private String text;
    private int resId = -1;

    public TextHolder(String text) {
        this.text = text;
    }

    public TextHolder(int resId) {
        this.resId = resId;
    }

    /**
     * static helper to set a text provided by a TextHolder to a text view
     *
     * @param text     the TextHolder to set the text from
     * @param textView the target text view
     */
    public static void applyText(TextHolder text, TextView textView) {
        // A null holder or view leaves the view unchanged.
        if (text != null && textView != null) {
            text.applyTo(textView);
        }
    }

    /**
     * static helper to set a text provided by a TextHolder to a text view
     *
     * @param text     the TextHolder to set the text from
     * @param textView the target text view
     * @return true if the view is visible
     */
    public static boolean applyTextOrHide(TextHolder text, TextView textView) {
        // A null holder hides the view and returns false. A null view does nothing.
        if (text != null && textView != null) {
            return text.setTextAndShow(textView);
        } else if (textView != null) {
            textView.setVisibility(View.GONE);
            return false;
        }
        return false;
    }

    /**
     * a helper method to set the text provided by the text or resId field
     *
     * @param target the target text view
     */
    public void applyTo(@NonNull TextView target) {
        if (text != null) {
            target.setText(text);
        } else if (resId != -1) {
            target.setText(resId);
        } else {
            // Clears any previous text rather than leaving it in place.
            target.setText("");
        }
    }

    /**
     * Hides the view and returns false when neither text nor a resource is set.
     */
    public boolean setTextAndShow(@NonNull TextView target) {
        if (text != null) {
            target.setText(text);
            target.setVisibility(View.VISIBLE);
            return true;
        } else if (resId != -1) {
            target.setText(resId);
            target.setVisibility(View.VISIBLE);
            return true;
        }
        target.setVisibility(View.GONE);
        return false;
    }

    @Override
    public String toString() {
        // Returns null for holders created from a resource id.
        return text;
    }
}
