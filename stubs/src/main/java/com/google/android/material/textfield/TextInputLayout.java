// Stand-in for Material Components' TextInputLayout (served only as an AAR): a vertical LinearLayout that
// shows its hint on the edit text it holds.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    private CharSequence hint;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        for (int i = 0; i < getChildCount(); i++) {
            showHint(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showHint(child);
    }

    private void showHint(View child) {
        // Every EditText child takes the hint; the real layout draws a floating label and allows
        // one EditText.
        if (hint != null && child instanceof EditText) {
            ((EditText) child).setHint(hint);
        }
    }
}
