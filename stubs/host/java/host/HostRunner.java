// Host runner (stubs/): plays the device for the app under Robolectric, driven by commands read from standard input.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Starts the backend replacement unless the system property netcountable.api is set, boots
 * Robolectric, starts the launcher activity and prints the screen; then runs one command a line
 * from standard input (screen, click, type, back, start, quit), lets the main looper and the
 * background work settle and prints the screen again. Started activities go on a stack as on a
 * device: finish() returns to the one below, with its result.
 */
public class HostRunner {
    /** The sample user list, for the identity stand-in and the backend's seed. */
    private static final String USERS = "stubs/users.json";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device session; not named like a test, so surefire leaves it alone. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = ActivityShadow.class)
    public static class Session {
        private final List<Entry> stack = new ArrayList<>();
        private final Application app = RuntimeEnvironment.getApplication();
        private int toasts;
        /** Any activity's shadow: it reads the activities started by the whole app, the latest first. */
        private ShadowActivity probe;

        @Test
        public void run() throws Exception {
            startBackend();
            playDevice();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line = null;
            do {
                if (line != null) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        continue;
                    }
                    System.out.println("> " + line);
                }
                try {
                    if (line == null) {
                        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        if (launcher != null) {
                            launch(launcher, null, -1);
                        }
                    } else {
                        command(line);
                    }
                    settle();
                } catch (Throwable t) {
                    System.out.println("error: " + t);
                    t.printStackTrace();
                }
                print();
            } while ((line = in.readLine()) != null && !line.trim().equals("quit"));
        }

        /** The backend replacement, seeded from the user list, unless netcountable.api names a backend. */
        private static void startBackend() throws Exception {
            if (System.getProperty("netcountable.users") == null && new File(USERS).exists()) {
                System.setProperty("netcountable.users", USERS);
            }
            if (System.getProperty("netcountable.api") == null) {
                BackendServer backend = BackendServer.start(0, System.getProperty("netcountable.users"));
                System.setProperty("netcountable.api", "http://127.0.0.1:" + backend.getPort());
            }
        }

        /**
         * The device's maker and model (host.manufacturer, host.model) and a browser with a Custom
         * Tabs service in the package that host.browser names.
         */
        private void playDevice() {
            if (System.getProperty("host.manufacturer") != null) {
                ShadowBuild.setManufacturer(System.getProperty("host.manufacturer"));
            }
            if (System.getProperty("host.model") != null) {
                ShadowBuild.setModel(System.getProperty("host.model"));
            }
            if (System.getProperty("host.browser") != null) {
                installBrowser(app, System.getProperty("host.browser"));
            }
        }

        private void command(String line) throws Exception {
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "screen":
                    break;
                case "click": {
                    View view = find(line.substring(5).trim());
                    if (view != null && !view.isEnabled()) {
                        System.out.println("(disabled)");
                    } else if (view != null) {
                        click(view);
                    }
                    break;
                }
                case "type": {
                    View view = find(words.length > 1 ? words[1] : "");
                    if (view instanceof EditText) {
                        // Sets the whole text in one setText call and sends no key events, so an
                        // OnKeyListener sees nothing, unlike typing on a device.
                        view.requestFocus();
                        ((EditText) view).setText(words.length > 2 ? words[2] : "");
                    } else if (view != null) {
                        System.out.println("(no text field)");
                    }
                    break;
                }
                case "back": {
                    Dialog dialog = topDialog();
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else if (!stack.isEmpty()) {
                        top().activity.onBackPressed();
                    }
                    break;
                }
                case "start": {
                    String[] parts = line.split("\\s+");
                    Intent intent = new Intent().setComponent(new ComponentName(app, activityClass(parts[1])));
                    for (int i = 2; i < parts.length; i++) {
                        String[] pair = parts[i].split("=", 2);
                        String value = pair.length > 1 ? pair[1] : "";
                        if (value.equals("true") || value.equals("false")) {
                            intent.putExtra(pair[0], Boolean.parseBoolean(value));
                        } else {
                            intent.putExtra(pair[0], value);
                        }
                    }
                    launch(intent, null, -1);
                    break;
                }
                default:
                    System.out.println("commands: screen, click <id or text>, type <id> <text>, back, "
                            + "start <activity class> [key=value ...], quit");
            }
        }

        /** A full class name, or the end of one of the manifest's activity names. */
        private String activityClass(String name) throws Exception {
            for (ActivityInfo info : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
            return name;
        }

        /** Clicks a view, an adapter item through its list, or the clickable view that holds it. */
        private void click(View view) {
            // Clicks go through performItemClick or performClick with no touch events, so an
            // OnTouchListener never runs, unlike a tap on a device.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.isClickable()) {
                    v.performClick();
                    return;
                }
            }
            view.performClick();
        }

        /** Settles the main looper, the background threads and the activity stack; runs due delays up to 10 s. */
        private void settle() throws Exception {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long advanced = 0;
            int quiet = 0;
            for (int round = 0; round < 2000 && quiet < 2; round++) {
                looper.idle();
                if (follow() || !looper.isIdle()) {
                    quiet = 0;
                } else if (busy()) {
                    quiet = 0;
                    Thread.sleep(20);
                } else if (++quiet == 2) {
                    Duration next = looper.getNextScheduledTaskTime();
                    long delay = next.toMillis() - SystemClock.uptimeMillis();
                    // The clock moves at most 10 s in total during one settle. A task due later
                    // does not run in this settle, unlike on a device, where time keeps passing.
                    if (!next.isZero() && advanced + delay <= 10000) {
                        looper.idleFor(Duration.ofMillis(Math.max(delay, 0)));
                        advanced += delay;
                        quiet = 0;
                    }
                } else {
                    Thread.sleep(30);
                }
            }
        }

        /**
         * Whether a thread that the app started (they share this session's thread group) is working,
         * sleeping or blocked, rather than waiting for work or in a selector.
         */
        private static boolean busy() {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                Thread t = e.getKey();
                StackTraceElement[] stack = e.getValue();
                if (t == Thread.currentThread() || stack.length == 0
                        || !Thread.currentThread().getThreadGroup().parentOf(t.getThreadGroup())) {
                    continue;
                }
                Thread.State state = t.getState();
                boolean sleeping = state == Thread.State.TIMED_WAITING && stack[0].getMethodName().startsWith("sleep");
                boolean selecting = false;
                for (StackTraceElement frame : stack) {
                    selecting |= frame.getClassName().startsWith("sun.nio.ch.") && frame.getClassName().contains("Selector");
                }
                if ((state == Thread.State.RUNNABLE && !selecting) || state == Thread.State.BLOCKED || sleeping) {
                    return true;
                }
            }
            return false;
        }

        /** Starts the activities the app started and closes the finished ones; true if the stack changed. */
        private boolean follow() throws Exception {
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while (probe != null && (next = probe.getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            shadowOf(app).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult s : started) {
                // only startActivityForResult gets a result back (a PendingIntent's send code is no request code)
                launch(s.intent, ActivityShadow.callers.remove(s.intent), s.requestCode);
            }
            boolean changed = !started.isEmpty();
            if (ActivityShadow.closeTask) {
                ActivityShadow.closeTask = false;
                for (Entry e : stack) {
                    e.activity.finish();
                }
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.activity.isFinishing()) {
                    close(e);
                    changed = true;
                }
            }
            return changed;
        }

        private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves to another package or to nothing is only printed. On a
            // device, the other app would open, or startActivity would throw
            // ActivityNotFoundException when nothing matches.
            if (target == null || !target.activityInfo.packageName.equals(app.getPackageName())) {
                System.out.println("(opens outside the app: " + intent + ")");
                return;
            }
            String name = target.activityInfo.name;
            // Here FLAG_ACTIVITY_CLEAR_TASK takes effect on its own, but Android applies it only
            // together with FLAG_ACTIVITY_NEW_TASK. Other flags and manifest launch modes are
            // ignored, so every launch adds a new instance. On Android, singleTop or
            // FLAG_ACTIVITY_SINGLE_TOP would instead hand the intent to the existing top
            // activity's onNewIntent.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry e : stack) {
                    e.activity.finish();
                }
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                boolean found = false;
                for (Entry e : stack) {
                    found |= e.activity.getClass().getName().equals(name);
                    if (found) {
                        e.activity.finish();
                    }
                }
            }
            Entry below = stack.isEmpty() ? null : top();
            if (below != null && below.resumed) {
                below.controller.pause();
                below.resumed = false;
            }
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Entry entry = new Entry(Robolectric.buildActivity(type, intent.setClassName(app, name)).setup(), caller, requestCode);
            stack.add(entry);
            probe = shadowOf(entry.activity);
            if (below != null) {
                below.controller.stop();
            }
        }

        private void close(Entry e) {
            boolean wasTop = e == top();
            stack.remove(e);
            if (e.resumed) {
                e.controller.pause();
            }
            boolean uncovered = wasTop && !stack.isEmpty() && !top().activity.isFinishing();
            if (uncovered) {
                top().controller.restart();
            }
            ShadowActivity shadow = shadowOf(e.activity);
            for (Entry below : stack) {
                if (below.activity == e.caller) {
                    shadowOf(below.activity).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                }
            }
            if (uncovered) {
                top().controller.resume();
                top().resumed = true;
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && owner(dialog) == e.activity) {
                    dialog.dismiss();
                }
            }
            e.controller.stop().destroy();
        }

        private Entry top() {
            return stack.get(stack.size() - 1);
        }

        private static Activity owner(Dialog dialog) {
            Context c = dialog.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            return c instanceof Activity ? (Activity) c : null;
        }

        /** The showing dialogs of the top activity (or of no activity), the latest last. */
        private List<Dialog> dialogs() {
            List<Dialog> showing = new ArrayList<>();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                Activity owner = owner(dialog);
                if (dialog.isShowing() && !showing.contains(dialog)
                        && (owner == null || (!stack.isEmpty() && owner == top().activity))) {
                    showing.add(dialog);
                }
            }
            return showing;
        }

        private Dialog topDialog() {
            List<Dialog> showing = dialogs();
            return showing.isEmpty() ? null : showing.get(showing.size() - 1);
        }

        /** The first visible view, in the top dialog first, whose id name, text or hint is the given one. */
        private View find(String key) {
            List<View> views = new ArrayList<>();
            if (topDialog() != null) {
                collect(topDialog().getWindow().getDecorView(), views);
            }
            if (!stack.isEmpty()) {
                collect(top().activity.getWindow().getDecorView(), views);
            }
            for (View v : key.isEmpty() ? new ArrayList<View>() : views) {
                if (key.equals(idName(v)) || key.equalsIgnoreCase(text(v))
                        || (v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getHint())))) {
                    return v;
                }
            }
            System.out.println("(no view " + key + " on the screen)");
            return null;
        }

        private static void collect(View v, List<View> out) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    collect(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }

        private void print() {
            if (stack.isEmpty()) {
                System.out.println("(no activity: the app is closed)");
            } else {
                System.out.println("== " + top().activity.getClass().getName());
                printViews(top().activity.getWindow().getDecorView());
            }
            for (Dialog dialog : dialogs()) {
                System.out.println("-- dialog");
                printViews(dialog.getWindow().getDecorView());
            }
            // Prints only the latest toast's text, however many toasts were shown since the last
            // print, while a device shows each toast in turn.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.flush();
        }

        private void printViews(View root) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View v : views) {
                String id = idName(v);
                boolean own = id != null && app.getPackageName().equals(v.getResources().getResourcePackageName(v.getId()));
                String text = text(v);
                boolean shown = !text.isEmpty() || own || (id != null && v.isClickable())
                        || v instanceof EditText || v instanceof ProgressBar;
                if (shown && (!(v instanceof ViewGroup) || v.isClickable())) {
                    StringBuilder out = new StringBuilder("  ").append(id == null ? "-" : id)
                            .append(' ').append(v.getClass().getSimpleName()).append(" \"").append(text).append('"');
                    if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
                        out.append(" hint \"").append(((EditText) v).getHint()).append('"');
                    }
                    if (v instanceof Checkable) {
                        out.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
                    }
                    if (!v.isEnabled()) {
                        out.append(" disabled");
                    }
                    System.out.println(out);
                }
            }
        }

        private static String text(View v) {
            CharSequence text = v instanceof TextView ? ((TextView) v).getText()
                    : v instanceof ImageView ? v.getContentDescription() : null;
            return text == null ? "" : text.toString();
        }

        /** The name of the view's id resource, or null. */
        private static String idName(View v) {
            try {
                return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** Installs a browser in that package: an activity for http links and a Custom Tabs service. */
    public static void installBrowser(Context context, String browser) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName web = new ComponentName(browser, browser + ".Browser");
        packages.addActivityIfNotPresent(web);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        // Only the http scheme is registered, so an https link finds no activity in this browser,
        // unlike browsers on a device, which also take https.
        links.addDataScheme("http");
        packages.addIntentFilterForActivity(web, links);
        ComponentName tabs = new ComponentName(browser, browser + ".CustomTabsService");
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    /** An activity on the stack, with the one that wants its result (or null) and the request code. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity activity;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.activity = controller.get();
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Notes which activity asked for a result with which intent, and finishAffinity and
     * finishAndRemoveTask, which close the whole task on a device.
     */
    @Implements(Activity.class)
    public static class ActivityShadow extends ShadowActivity {
        static final Map<Intent, Activity> callers = new IdentityHashMap<>();
        static boolean closeTask;

        @ForType(Activity.class)
        interface Original {
            @Direct
            void startActivityForResult(Intent intent, int requestCode, Bundle options);
        }

        @Implementation
        protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            if (requestCode >= 0) {
                callers.put(intent, realActivity);
            }
            reflector(Original.class, realActivity).startActivityForResult(intent, requestCode, options);
        }

        @Implementation
        protected void finishAffinity() {
            closeTask = true;
            super.finishAffinity();
        }

        @Implementation
        protected void finishAndRemoveTask() {
            closeTask = true;
            super.finishAndRemoveTask();
        }
    }
}
