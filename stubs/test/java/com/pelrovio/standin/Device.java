/*
 * Stand-in for the device, on Robolectric: runs the app's activities, lets the main looper and
 * the SDK's background requests finish, and reads, taps, types into and draws what is on screen.
 * Used by the tests and the console host.
 */
package com.pelrovio.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Device {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** How each activity on the stack was started, with its request code. */
    private final Map<Activity, ShadowActivity.IntentForResult> starts = new HashMap<>();
    /** Activities of other apps that the app started, oldest first (a test may install such apps). */
    public final List<Intent> elsewhere = new ArrayList<>();
    private int toastsSeen;
    private String simNumber;
    private long lastTick = System.currentTimeMillis();

    public <T extends Activity> T launch(Class<T> activityClass) {
        setSim(simNumber);
        // no other app is installed but the system's package installer: starting one throws
        // ActivityNotFoundException
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataScheme("file");
        try {
            apk.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        packages.addIntentFilterForActivity(installer, apk);
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        activities.push(controller);
        settle();
        return controller.get();
    }

    /** A link opened while the app runs: the activity on top gets it as a new intent. */
    public void open(String uri) {
        // A link goes straight to the activity on top as a new intent, whatever its launch mode.
        // On a real device, a VIEW link is first matched against intent filters and may start
        // another activity.
        activities.peek().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        settle();
    }

    /** Turns the device: the system makes the activity on top anew and restores its dialogs. */
    public void rotate() {
        activities.peek().recreate();
        settle();
    }

    /** The activity on top, or null once the app has closed. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /**
     * Runs what the main looper has due and waits for the SDK's requests and background tasks,
     * until all stay quiet; then follows activities that were started or finished.
     */
    public void settle() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            sendSms();
            boolean busy = standIn().inFlight() > 0 || background.getActiveCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
            if (quiet == 5 && followActivities()) {
                quiet = 0;
            }
        }
    }

    /** Keeps the device's clock with real time while nobody types: what falls due runs. */
    public void tick() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Math.max(0, now - lastTick), TimeUnit.MILLISECONDS);
        lastTick = now;
        sendSms();
    }

    /** Lets this much time pass, the device's clock with it, running what falls due; then settles. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
            sleep(20);
        }
        settle();
    }

    private boolean followActivities() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // the same start again, with its request code
            ShadowActivity.IntentForResult start = top() == null ? null
                    : shadowOf(top()).getNextStartedActivityForResult();
            if (next.getComponent() == null || !next.getComponent().getPackageName()
                    .equals(RuntimeEnvironment.getApplication().getPackageName())) {
                elsewhere.add(next);
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                if (!activities.isEmpty()) {
                    activities.peek().pause().stop();
                }
                activities.push(Robolectric.buildActivity(cls, next).setup());
                starts.put(top(), start);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            Activity done = activities.pop().pause().stop().destroy().get();
            ShadowActivity.IntentForResult start = starts.remove(done);
            if (!activities.isEmpty()) {
                activities.peek().restart();
                if (start != null && start.requestCode >= 0) {
                    shadowOf(top()).receiveResult(start.intent, shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent());
                }
                activities.peek().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** The windows of the activity on top, bottom first: the activity, its dialogs and popups. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root.isShown() && top() != null
                    && (root == top().getWindow().getDecorView() || activityOf(root) == top())) {
                roots.add(root);
            }
        }
        // Z-order by window type: the activity, then its dialogs, then popups.
        roots.sort(Comparator.comparingInt(Device::type));
        return roots;
    }

    private static Activity activityOf(View root) {
        Context context = root.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static int type(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
    }

    /** Each window with its visible views' id names and texts. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) {
            int type = type(root);
            String kind = type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity"
                    : type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog"
                    : type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? "popup" : "window";
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            sb.append("== ").append(kind).append(' ').append(params.getTitle())
                    .append(kind.equals("popup") ? " at " + params.x + "," + params.y : "").append(" ==\n");
            describe(root, sb, 1);
        }
        return sb.toString();
    }

    private void describe(View view, StringBuilder sb, int depth) {
        // a toast's view is never attached, so it counts as shown while visible
        if (view.isAttachedToWindow() ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = null;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            text = edit.getText().length() > 0 ? "\"" + edit.getText() + "\"" : "(hint: " + edit.getHint() + ")";
        } else if (view instanceof WebView) {
            text = "(page: " + ((WebView) view).getUrl() + ")";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = "\"" + ((TextView) view).getText().toString().trim() + "\"";
        } else if (view.getContentDescription() != null) {
            text = "(" + view.getContentDescription() + ")";
        }
        if (id != null || text != null) {
            sb.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (view instanceof CompoundButton) {
                sb.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
            }
            if (text != null) {
                sb.append(' ').append(text);
            }
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), sb, depth + 1);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The shown view whose id name is the target, or whose text or description is it (or holds
     * it), top window first; "row/target" looks in the row of the view that "row" names.
     */
    public View find(String target) {
        int slash = target.lastIndexOf('/');
        if (slash > 0) {
            View anchor = find(target.substring(0, slash));
            return anchor == null ? null : find((View) anchor.getParent(), target.substring(slash + 1));
        }
        List<View> roots = windows();
        for (int pass = 0; pass < 3; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), target, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View find(View within, String target) {
        for (int pass = 0; pass < 3; pass++) {
            View found = find(within, target, pass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String target, int pass) {
        if (!view.isShown()) {
            return null;
        }
        if (pass == 0 && target.equals(idName(view))) {
            return view;
        }
        if (view instanceof TextView || view.getContentDescription() != null) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString().trim()
                    : view.getContentDescription().toString();
            if (pass == 1 && text.equals(target) || pass == 2 && text.contains(target)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View require(String target) {
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("nothing on screen is \"" + target + "\"");
        }
        return view;
    }

    /** Taps a view: the nearest one that takes clicks, or the list row that holds it. */
    public void tap(String target) {
        View view = require(target);
        View hit = view;
        while (!hit.hasOnClickListeners() && hit.getParent() instanceof View
                && !(hit.getParent() instanceof AdapterView)) {
            hit = (View) hit.getParent();
        }
        if (!hit.hasOnClickListeners() && hit.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) hit.getParent();
            int position = list.getPositionForView(hit);
            list.performItemClick(hit, position, list.getItemIdAtPosition(position));
        } else {
            (hit.hasOnClickListeners() ? hit : view).performClick();
        }
        settle();
    }

    /**
     * Drags a view by dx, dy with one finger: down on the middle of its visible part, moves in
     * ten steps, up; the window gets the events, as from a screen, so a scrolling parent scrolls.
     */
    public void drag(String target, int dx, int dy) {
        View view = require(target);
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        int[] at = new int[2];
        view.getRootView().getLocationOnScreen(at);
        float x = at[0] + visible.exactCenterX();
        float y = at[1] + visible.exactCenterY();
        long now = SystemClock.uptimeMillis();
        finger(view.getRootView(), now, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            finger(view.getRootView(), now, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y + dy * step / 10f);
        }
        finger(view.getRootView(), now, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** One event of a finger at this point of the screen, to the window; the windows are laid out again after it. */
    private void finger(View window, long down, int action, float x, float y) {
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.offsetLocation(-origin[0], -origin[1]);
        window.dispatchTouchEvent(event);
        settle();
    }

    public void type(String target, String text) {
        View view = require(target);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("\"" + target + "\" is not a text field");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    /** The back key, to the window on top. */
    public void back() {
        List<View> roots = windows();
        View top = roots.get(roots.size() - 1);
        // keys go to the top window that takes focus (not the float button's popup)
        for (int i = roots.size() - 1; i > 0 && (((WindowManager.LayoutParams) top.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0; i--) {
            top = roots.get(i - 1);
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            if (toast.getView() != null) {
                StringBuilder sb = new StringBuilder();
                describe(toast.getView(), sb, 0);
                texts.add(sb.toString().trim());
            } else {
                texts.add(String.valueOf(field(Shadow.extract(toast), "text")));
            }
        }
        return texts;
    }

    private static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A SIM with this phone number, or none (null); the app may read the phone's state. */
    public void setSim(String phoneNumber) {
        simNumber = phoneNumber;
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(phoneNumber == null ? null : "46000" + phoneNumber.substring(1));
        shadowOf(tm).setSimState(phoneNumber == null ? TelephonyManager.SIM_STATE_ABSENT
                : TelephonyManager.SIM_STATE_READY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The carrier: an SMS the app sent reaches the platform, from this SIM's number. */
    private void sendSms() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        if (sent != null) {
            standIn().receiveSms(simNumber, sent.getText());
            sms.clearLastSentTextMessageParams();
        }
    }

    /** The link scheme each app that the SDK opens handles, as the SDK's code writes its links. */
    private static final Map<String, String> SCHEMES = Map.of("com.tencent.mm", "weixin",
            "com.eg.android.AlipayGphone", "alipays", "com.tencent.news", "qqnews");

    /**
     * Installs an app with this package name on the device, with a launcher activity that also
     * opens the app's links; or removes it.
     */
    public void setInstalled(String packageName, boolean installed) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            packages.installPackage(info);
            packages.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, launcher);
            if (SCHEMES.containsKey(packageName)) {
                IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
                links.addCategory(Intent.CATEGORY_DEFAULT);
                links.addDataScheme(SCHEMES.get(packageName));
                packages.addIntentFilterForActivity(main, links);
            }
        } else {
            packages.removeActivity(main);
            packages.deletePackage(packageName);
        }
    }

    /** Network on or off, as airplane mode would. */
    public void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Draws the windows, dialogs centered over the activity and popups where they stand, into a PNG file. */
    public void screenshot(String file) throws IOException {
        List<View> roots = windows();
        int width = roots.get(0).getWidth();
        int height = roots.get(0).getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            canvas.save();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect frame = new Rect();
            if (type(root) >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
                Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height),
                        params.x, params.y, frame);
            } else {
                Gravity.apply(Gravity.CENTER, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), frame);
            }
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static PlatformStandIn standIn() {
        try {
            return PlatformStandIn.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
