/*
 * Checks PackageLabels: the app's own package maps to its manifest label, an unknown package to
 * its name in parentheses, and null to null, which the OrUnknown variant renders as "unknown
 * (null)".
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageLabelsTest {

    @Test
    public void labelsComeFromTheManifestOrFallBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Security", PackageLabels.getAppLabel(context, context.getPackageName()));
        assertEquals("(no.such.app)", PackageLabels.getAppLabel(context, "no.such.app"));
        assertNull(PackageLabels.getAppLabel(context, null));
        assertEquals("unknown (null)", PackageLabels.getAppLabelOrUnknown(context, null));
    }
}
