/*
 * Stand-in for the Android device that runs the app under Robolectric (the host, not the app): it starts the
 * activities the app asks for, keeps them in a back stack, runs the main looper while the app's background
 * work goes on, and reads what the screen shows. Intents for other apps are kept, not followed.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Device {

    private final Application application = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents the app sent to other apps (browser, phone, mail, maps, store, viewers). */
    public final List<Intent> otherApps = new ArrayList<>();

    public Device() {
        HostServices.clear();
    }

    /** Starts an activity as the launcher (or a notification) would. */
    public Activity start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        follow(intent);
        step();
        return current();
    }

    public Activity launch(Class<? extends Activity> activity) {
        Intent intent = new Intent(application, activity)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return start(intent);
    }

    /** Installs another app (known by its package name only) on the device. */
    public void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(application.getPackageManager()).installPackage(app);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the app for a moment: the main looper 100 ms on, a frame drawn, then the activities it started or finished. */
    public void step() {
        // The looper clock moves 100 ms per step, however much real time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = current() == null ? null : current().getWindow().getDecorView();
        if (screen != null && screen.getWidth() > 0)
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next;
        while ((next = shadowOf(application).getNextStartedActivity()) != null)
            follow(next);
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty())
                stack.peek().restart().resume();
        }
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("Timed out waiting for " + what + "; the screen shows:\n" + screen());
            step();
        }
    }

    /** Runs the app until the screen shows the text. */
    public void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> screen().contains(text));
    }

    /** Runs the app until the screen has not changed for the quiet period (or a minute has passed). */
    public void settle(long quietMillis) {
        long end = System.currentTimeMillis() + 60_000;
        String last = screen();
        long since = System.currentTimeMillis();
        while (System.currentTimeMillis() - since < quietMillis && System.currentTimeMillis() < end) {
            step();
            String now = screen();
            if (!now.equals(last)) {
                last = now;
                since = System.currentTimeMillis();
            }
        }
    }

    private void follow(Intent intent) {
        Class<? extends Activity> target = null;
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(application.getPackageName())) {
            try {
                target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No activity " + intent.getComponent(), e);
            }
        }
        if (target == null) {
            otherApps.add(intent);
            return;
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.peek();
            previous.pause().stop();
        }
        // Every intent pushes a new instance. Launch flags and launch modes are ignored, unlike
        // Android, where FLAG_ACTIVITY_CLEAR_TOP or singleTop can reuse an existing activity.
        stack.push(Robolectric.buildActivity(target, intent).setup());
    }

    /** The text the screen shows: the current activity, then any dialog on top of it. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        Activity activity = current();
        if (activity != null && activity.getWindow() != null)
            collect(activity.getWindow().getDecorView(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                text.append("[dialog]\n");
                collect(dialog.getWindow().getDecorView(), text);
            }
        }
        return text.toString();
    }

    /** The text of the latest message (toast) the app showed, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                    : web.getLastLoadData() != null ? web.getLastLoadData().data : web.getLastLoadedUrl();
            if (page != null)
                text.append(Html.fromHtml(page).toString().trim().replaceAll("\\s*\\n\\s*", "\n")).append('\n');
        } else if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.toString().trim().length() > 0)
                text.append(view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "")
                        .append(value.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), text);
        }
    }

    /** Taps the first visible view that shows (or is described by) this text, a dialog's first, else the action bar item. */
    public void tap(String text) {
        View view = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && view == null; i--)
            if (dialogs.get(i).isShowing())
                view = find(dialogs.get(i).getWindow().getDecorView(), text);
        if (view == null)
            view = find(current().getWindow().getDecorView(), text);
        if (view == null) {
            menu(text);
            return;
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                // The item listener is called directly. A real tap first goes through touch
                // dispatch.
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                step();
                return;
            }
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View)
            clickable = (View) clickable.getParent();
        // performClick runs the click listener directly. A real touch passes through touch
        // listeners and onTouchEvent first.
        clickable.performClick();
        step();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())
                || text.equals(String.valueOf(view.getContentDescription())))
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Chooses an item of the current activity's options menu (the action bar) by its title. */
    public void menu(String title) {
        Menu menu = shadowOf(current()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                current().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                step();
                return;
            }
        }
        throw new AssertionError("Nothing shows \"" + title + "\"; the screen shows:\n" + screen());
    }

    /** The user leaves the app (home) and comes back to it. */
    public void leaveAndReturn() {
        // Only pause and stop are called. Unlike Android, onSaveInstanceState is not called when
        // the user leaves.
        stack.peek().pause().stop();
        step();
        stack.peek().restart().resume();
        step();
    }

    /** The screen is turned: Android saves the current activity's state and recreates it. */
    public void rotate() {
        stack.peek().recreate();
        step();
    }

    public void back() {
        current().onBackPressed();
        step();
    }
}
