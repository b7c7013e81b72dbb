// Stand-in for AndroidX AppCompat's AlertDialog (served only as an AAR): an android.app.AlertDialog whose
// Builder has the minified members the callers use.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** setTitle(CharSequence) */
        public Builder r(CharSequence title) {
            this.title = title;
            return this;
        }

        /** setTitle(int) */
        public Builder q(int titleId) {
            return r(context.getText(titleId));
        }

        /** setMessage(CharSequence) */
        public Builder g(CharSequence message) {
            this.message = message;
            return this;
        }

        /** setMessage(int) */
        public Builder f(int messageId) {
            return g(context.getText(messageId));
        }

        /** setPositiveButton(int, listener) */
        public Builder n(int textId, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(textId);
            positiveListener = listener;
            return this;
        }

        /** setNegativeButton(int, listener) */
        public Builder h(int textId, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        /** create() */
        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        /** show(): creates the dialog and shows it */
        public AlertDialog s() {
            AlertDialog dialog = a();
            dialog.show();
            return dialog;
        }

        /** show(), as the other callers write it */
        public AlertDialog t() {
            return s();
        }
    }
}
