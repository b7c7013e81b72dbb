/*
 * Robolectric tests for the navigation drawer shared by the menu screens. `start` passes a
 * `DeviceSetting` to a screen as JSON in the "settingJson" extra and runs it through its full
 * start-up, so the drawer is already built when the assertions run. `find`, `row`, `names` and
 * `badge` read the drawer's `ListView` back through its adapter. From it the tests check which
 * entries an account owner and a plain device get, which row is selected, and when the battery
 * badge shows. They also check that the toolbar button and back open and close the drawer, and
 * that a chosen entry starts the next screen with the same setting.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.ManufacturerSpecificBatteryOptimization;
import com.drariren.netcountable.process.webview.activities.menu.AccountWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.DevicesWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.UserDeviceActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.settings.DeviceSetting;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    /**
     * `setup()` runs create, start and resume in order, so every call gives a new, fully resumed
     * activity; tests that start a second screen therefore see state that outlived the first one,
     * not the first one's views.
     */
    private static <T extends DrawerActivity> ActivityController<T> start(Class<T> screen, DeviceSetting setting) {
        Intent intent = new Intent().putExtra("settingJson", new Gson().toJson(setting));
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Depth-first, pre-order search that checks the view itself before its children and returns
     * the first match, or null when none is found; the loop condition stops at leaves because a
     * non-`ViewGroup` never enters the loop.
     */
    private static <T extends View> T find(View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ViewGroup row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a new row each time, so the result
        // reflects the adapter's state at the moment of the call rather than whatever row is laid
        // out on screen; the cast assumes each row's root is a `ViewGroup`.
        return (ViewGroup) list.getAdapter().getView(position, null, list);
    }

    private static List<String> names(DrawerActivity activity) {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Child 1 of a row is taken as its label and child 2 (in `badge`) as its badge, so
            // these helpers depend on the order of views in the row layout.
            names.add(((TextView) row(list, i).getChildAt(1)).getText().toString());
        }
        return names;
    }

    private static TextView badge(DrawerActivity activity, int position) {
        return (TextView) row(find(activity.getWindow().getDecorView(), ListView.class), position).getChildAt(2);
    }

    @Test
    public void ownerDrawerListsEveryScreenAndOpensThem() {
        DeviceSetting owner = new DeviceSetting();
        owner.setAccountOwner(true);
        ActivityController<DevicesWebViewActivity> controller = start(DevicesWebViewActivity.class, owner);
        DevicesWebViewActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_menu);
        assertEquals("Devices", toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Home", "Screenshots", "Devices", "Email Recipients", "Account", "Settings",
            "Unstable Monitoring Fixes", "About", "Contact Us"), names(activity));
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        // Position 2 is "Devices" in the list above, the screen that is running, so it is the
        // selected row while "Account" at 4 is not.
        assertTrue(row(list, 2).isSelected());
        assertFalse(row(list, 4).isSelected());
        // Row 6 is "Unstable Monitoring Fixes"; with the default build values its badge stays
        // hidden.
        assertEquals(View.GONE, badge(activity, 6).getVisibility());

        // The first `ImageButton` inside the toolbar is used as the drawer toggle.
        find(toolbar, ImageButton.class).performClick();
        assertTrue(activity.drawer.isDrawerOpen());
        // With the drawer open, back only closes it and does not finish the screen.
        activity.onBackPressed();
        assertFalse(activity.drawer.isDrawerOpen());
        assertFalse(activity.isFinishing());

        activity.drawer.openDrawer();
        // Position 4 is "Account"; the started intent must carry exactly the same settingJson, so
        // the setting travels between screens unchanged, and the drawer closes once an entry is
        // chosen.
        list.performItemClick(null, 4, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new Gson().toJson(owner), next.getStringExtra("settingJson"));
        assertFalse(activity.drawer.isDrawerOpen());

        // After pause and resume the selection is back at 2, the running screen, not the clicked
        // row 4, because the click only started another activity.
        controller.pause().resume();
        assertEquals(2, activity.drawer.getCurrentSelection());
    }

    @Test
    public void reducedDrawerAndBatteryBadge() {
        // The manufacturer is set before the screen starts, because the drawer reads it while it
        // is being built; a default `DeviceSetting` is not an owner and gets the four-entry list.
        ShadowBuild.setManufacturer("LGE");
        UserDeviceActivity user = start(UserDeviceActivity.class, new DeviceSetting()).get();
        assertEquals(Arrays.asList("Home", "Unstable Monitoring Fixes", "About", "Contact Us"), names(user));
        // `getCurrentSelection` returns 10 here although the list has only four rows, so its value
        // is not a row position.
        assertEquals(10, user.drawer.getCurrentSelection());
        assertEquals("!", badge(user, 1).getText().toString());
        assertEquals(View.VISIBLE, badge(user, 1).getVisibility());

        ManufacturerSpecificBatteryOptimization battery = start(ManufacturerSpecificBatteryOptimization.class,
            new DeviceSetting()).get();
        // Acknowledging on the battery screen is kept beyond that activity: a `UserDeviceActivity`
        // started afterwards builds its row with the badge hidden.
        battery.findViewById(R.id.acknowledge).performClick();
        assertEquals(View.GONE, badge(start(UserDeviceActivity.class, new DeviceSetting()).get(), 1).getVisibility());

        // With this manufacturer and model, even an account owner gets only the four entries.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        DeviceSetting owner = new DeviceSetting();
        owner.setAccountOwner(true);
        assertEquals(4, names(start(UserDeviceActivity.class, owner).get()).size());
    }
}
