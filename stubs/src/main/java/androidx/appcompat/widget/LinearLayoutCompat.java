// Stand-in for AndroidX AppCompat's LinearLayoutCompat (served only as an AAR): the framework's LinearLayout.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * AppCompat's version extends ViewGroup, not LinearLayout.
 */
public class LinearLayoutCompat extends LinearLayout {

    public LinearLayoutCompat(Context context) {
        super(context);
    }
}
