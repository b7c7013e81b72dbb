// Stand-in for AndroidX AppCompat's AppCompatActivity (served only as an AAR): a plain android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * This extends Activity, where AppCompat's extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {

    /**
     * The toolbar becomes the activity's action bar, so the activity's theme must have none of its own.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
