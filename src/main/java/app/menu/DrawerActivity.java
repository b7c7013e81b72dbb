/*
 * Abstract base for screens that show a navigation drawer where each entry starts another activity
 * and passes the current device setting as a Gson JSON string under the "settingJson" extra. A
 * subclass calls initDrawer. initDrawer reads the subclass's title and selected id, installs the
 * toolbar, builds the entries through buildMenuItems and keeps the built controller in drawer.
 * onBackPressed and onResume both depend on that stored controller. Back first closes an open
 * drawer, and resume moves the highlighted entry back to getSelectedItemId.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.drariren.netcountable.R;
import com.drariren.netcountable.activities.setup.ManufacturerSpecificBatteryOptimization;
import com.drariren.netcountable.process.webview.activities.BaseActivity;
import com.drariren.netcountable.process.webview.activities.menu.AboutActivity;
import com.drariren.netcountable.process.webview.activities.menu.AccountWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.AllScreenshotsWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.DevicesWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.EmailWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.FeedbackActivity;
import com.drariren.netcountable.process.webview.activities.menu.HomeWebViewActivity;
import com.drariren.netcountable.process.webview.activities.menu.UserDeviceActivity;
import com.drariren.netcountable.process.webview.activities.menu.settings.SettingsActivity;
import com.google.gson.Gson;

import app.drawer.DrawerBuilder;
import app.drawer.DrawerController;
import app.drawer.DrawerController.ItemSelectedListener;
import app.drawer.holder.BadgeStyle;
import app.drawer.item.IDrawerItem;
import app.drawer.model.AbstractBadgeableDrawerItem;
import app.drawer.model.PrimaryDrawerItem;
import app.drawer.model.SecondaryDrawerItem;
import app.netcountable.util.NetCountableUtils;
import app.preferences.PromptPreferences;
import app.settings.DeviceSetting;

/**
 * Subclasses supply getSelectedItemId and getTitleText. Until they call initDrawer, drawer stays
 * null, and the null checks below turn the back and resume drawer handling into no-ops.
 */
public abstract class DrawerActivity extends BaseActivity implements ItemSelectedListener {

    /**
     * Set only by initDrawer. Each further call replaces it with a freshly built controller.
     */
    protected DrawerController drawer = null;
    private Toolbar toolbar;

    @SuppressWarnings("Convert2Lambda")
    private IDrawerItem[] buildMenuItems(DeviceSetting setting) {
        // Identifiers used here are Home 100, Screenshots 101, Devices 2, Account 3, Settings 4,
        // Contact 5, About 6, Email 8, fixes 13, and 10 for the restricted Home. getSelectedItemId
        // values are passed to withSelectedItem and setSelection, so keeping these identifiers
        // distinct avoids two entries sharing one selection value.
        PrimaryDrawerItem sparcHomeItem = (PrimaryDrawerItem) new PrimaryDrawerItem().withName("Home")
            .withIdentifier(100)
            .withIcon(R.drawable.ic_home_black_18dp)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, HomeWebViewActivity.class);
                    // Every entry, including the restricted Home, uses this same "settingJson"
                    // key.
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        SecondaryDrawerItem screenshotItem = (SecondaryDrawerItem) new SecondaryDrawerItem().withName("Screenshots")
            .withIdentifier(101)
            .withIcon(R.drawable.ic_images_black)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, AllScreenshotsWebViewActivity.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        // This entry takes its label from a string resource, while most others use literal text.
        SecondaryDrawerItem deviceItem = (SecondaryDrawerItem) new SecondaryDrawerItem().withName(getString(R.string.devices))
            .withIcon(R.drawable.ic_devices_black_18dp)
            .withIdentifier(2)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, DevicesWebViewActivity.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        SecondaryDrawerItem settingItem = (SecondaryDrawerItem) new SecondaryDrawerItem().withName("Settings")
            .withIdentifier(4)
            .withIcon(R.drawable.ic_settings_black_18dp)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, SettingsActivity.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        SecondaryDrawerItem accountItem = (SecondaryDrawerItem) new SecondaryDrawerItem().withName(getString(R.string.account))
            .withIdentifier(3)
            .withIcon(R.drawable.ic_account_box_black_18dp)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, AccountWebViewActivity.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        SecondaryDrawerItem emailDrawerItem = (SecondaryDrawerItem) new SecondaryDrawerItem().withName("Email Recipients")
            .withIdentifier(8)
            .withIcon(R.drawable.ic_email_black_24dp)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, EmailWebViewActivity.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        // Declared as the badgeable base type so the badge calls below can reassign it.
        AbstractBadgeableDrawerItem unstableMonitoringDrawerItem = new SecondaryDrawerItem().withName(
                "Unstable Monitoring Fixes")
            .withIdentifier(13)
            .withIcon(R.drawable.ic_battery_optimizations)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, ManufacturerSpecificBatteryOptimization.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        // The badge state is decided only when the items are built, and that happens only in
        // initDrawer. Acknowledging the prompt later leaves the "!" badge in place until the
        // drawer is rebuilt. When either condition fails, the entry has no badge.
        if (ManufacturerSpecificBatteryOptimization.isApplicable() && !PromptPreferences.isAcknowledged(this)) {
            // The error color fills the first two color arguments and white the last, on the
            // material_drawer_badge background.
            unstableMonitoringDrawerItem = unstableMonitoringDrawerItem.withBadgeStyle(new BadgeStyle(R.drawable
                .material_drawer_badge, ContextCompat.getColor(this, R.color.error), ContextCompat.getColor(this, R.color.error), Color.WHITE)
            );
            unstableMonitoringDrawerItem = unstableMonitoringDrawerItem.withBadge("!");
        }
        SecondaryDrawerItem aboutDrawerItem = (SecondaryDrawerItem) new SecondaryDrawerItem().withName("About")
            .withIdentifier(6)
            .withIcon(R.drawable.ic_help_outline_black_18dp)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, AboutActivity.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        SecondaryDrawerItem contactUsDrawerItem = (SecondaryDrawerItem) new SecondaryDrawerItem().withName(
                R.string.contact_us)
            .withIdentifier(5)
            .withIcon(R.drawable.ic_announcement_black_24dp)
            .withOnDrawerItemClickListener(new ItemSelectedListener() {
                @Override
                @SuppressWarnings("NullableProblems")
                public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                    Intent new_intent = new Intent(DrawerActivity.this, FeedbackActivity.class);
                    new_intent.putExtra("settingJson", new Gson().toJson(setting));
                    startActivity(new_intent);
                    return true;
                }
            });
        // Example: an owner account on a Kindle Fire, or a non-owner account on any device, gets
        // the four-entry list. Only an owner on another device gets all nine.
        if (!setting.isAccountOwner() || NetCountableUtils.isKindleFire()) {
            //noinspection Convert2Lambda
            return new IDrawerItem[]{new PrimaryDrawerItem().withName("Home")
                .withIdentifier(10)
                .withIcon(R.drawable.ic_home_black_18dp)
                .withOnDrawerItemClickListener(new ItemSelectedListener() {
                    @Override
                    @SuppressWarnings("NullableProblems")
                    public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
                        Intent new_intent = new Intent(DrawerActivity.this, UserDeviceActivity.class);
                        new_intent.putExtra("settingJson", new Gson().toJson(setting));
                        startActivity(new_intent);
                        return true;
                    }
                }), unstableMonitoringDrawerItem, aboutDrawerItem, contactUsDrawerItem};
        } else {
            // The array order here is the order handed to addDrawerItems.
            return new IDrawerItem[]{sparcHomeItem, screenshotItem, deviceItem, emailDrawerItem, accountItem,
                settingItem, unstableMonitoringDrawerItem, aboutDrawerItem, contactUsDrawerItem};
        }
    }

    /**
     * Read once in initDrawer and again on every onResume.
     */
    protected abstract long getSelectedItemId();

    /**
     * A null title becomes an empty toolbar title.
     */
    protected abstract String getTitleText();

    @Override
    @SuppressWarnings("NullableProblems")
    public boolean onItemSelected(View view, int position, IDrawerItem drawerItem) {
        return false;
    }

    /**
     * Precondition: the activity's current layout must already contain R.id.toolbar_menu.
     * Otherwise findViewById returns null and setTitle throws a NullPointerException. The activity
     * argument is used for the view lookup and the builder, while setSupportActionBar and the
     * resource lookups run on this instance.
     */
    protected void initDrawer(Activity activity, DeviceSetting setting) {
        String title = getTitleText();
        long selectedItemId = getSelectedItemId();
        toolbar = activity.findViewById(R.id.toolbar_menu);
        toolbar.setTitle(title == null ? "" : title);
        setSupportActionBar(toolbar);
        drawer = new DrawerBuilder().withActivity(activity)
            .withToolbar(toolbar)
            .addDrawerItems(buildMenuItems(setting))
            .withOnDrawerItemClickListener(this)
            .withSelectedItem(selectedItemId)
            .build();
    }

    /**
     * Returns true only when it actually closed the drawer. It returns false when the drawer was
     * never built or is already closed, which lets onBackPressed decide whether to pass the press
     * on.
     */
    public boolean closeDrawerIfOpen() {
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        /*
        * Close the drawer if it's open, so back doesn't exit the app.
        */
        if (!closeDrawerIfOpen()) {
            /*
            * Otherwise fall back to the default back handling.
            */
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the drawer currently reports 2, and getSelectedItemId returns 100, so
        // setSelection(100) runs. When the two already match, no call is made.
        if (drawer != null && drawer.getCurrentSelection() != getSelectedItemId()) {
            drawer.setSelection(getSelectedItemId());
        }
    }
}
