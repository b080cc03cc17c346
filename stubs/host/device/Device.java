/*
 * Device stand-in: boots the app under Robolectric (its host) as a tap on the launcher icon would
 * (Application App, then the manifest's launcher activity), with the replacement servers of
 * stubs/host/server running, and drives it with commands read one a line from a file or stdin.
 * After each command it follows the activities the app has started or finished. See README.md.
 */
package device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import server.Servers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = Device.Launcher.class)
public class Device {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requests = new ArrayDeque<>();
    private View widget;
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    private int widgetId;
    private int toasts;

    public static void main(String[] args) {
        System.setProperty("device.script", args.length > 0 ? args[0] : "-");
        // the resource table logs every lookup of id 0 the app makes; keep the session readable
        System.setOut(new java.io.PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true) {
            @Override
            public void println(String x) {
                if (x == null || !x.startsWith("Invalid ID 0x")) {
                    super.println(x);
                }
            }

            @Override
            public java.io.PrintStream format(String format, Object... args) {
                // Robolectric's own trace of each broadcast's receivers
                return format.startsWith("Intent = ") ? this : super.format(format, args);
            }
        });
        for (Failure f : new JUnitCore().run(Request.method(Device.class, "run")).getFailures()) {
            System.out.println("device failed: " + f.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Servers.start();
        // the phone's sensors that the `sensor` command reads, and a launcher that pins widgets
        for (String type : new String[]{"ACCELEROMETER", "MAGNETIC_FIELD", "PRESSURE", "ORIENTATION"}) {
            shadowOf((android.hardware.SensorManager) app().getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.class.getField("TYPE_" + type).getInt(null)));
        }
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app())).setRequestPinAppWidgetSupported(true);
        // a spinner's pick reaches its listener with the row it shows, as on a device (not with no view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        String script = System.getProperty("device.script", "-");
        BufferedReader in = new BufferedReader("-".equals(script) || script.isEmpty() || script.startsWith("${")
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
        boolean first = true;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (first && !line.startsWith("start ")) {
                launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
            }
            first = false;
            System.out.println("> " + line);
            try {
                command(line.split("\\s+"));
            } catch (Throwable e) {
                System.out.println("  failed: " + e);
            }
            follow();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void command(String[] a) throws Exception {
        switch (a[0]) {
            case "screen":
                screen();
                break;
            case "tap":
                tap(a[1], a.length > 2 ? Integer.parseInt(a[2]) : -1);
                break;
            case "type":
                View v = find(a[1]);
                ((EditText) v).setText(join(a, 2));
                System.out.println("  typed into " + a[1]);
                break;
            case "scroll":
                View sv = find(a[1]);
                if (sv instanceof RecyclerView) {
                    ((RecyclerView) sv).scrollToPosition(Integer.parseInt(a[2]));
                } else {
                    sv.scrollTo(0, Integer.parseInt(a[2]));
                }
                System.out.println("  scrolled " + a[1] + " to " + a[2]);
                break;
            case "swipe":
                swipe(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]), a.length > 4 ? Double.parseDouble(a[4]) : 0);
                break;
            case "back":
                top().onBackPressed();
                System.out.println("  back pressed");
                break;
            case "wait":
                idle(Double.parseDouble(a[1]));
                System.out.println("  waited " + a[1] + " s");
                break;
            case "shot":
                shot(a[1]);
                break;
            case "start":
                Intent start = extras(new Intent(app(), Class.forName(a[1])), a, 2);
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launch(start);
                break;
            case "broadcast":
                app().sendBroadcast(extras(new Intent(a[1]), a, 2));
                idle(1);
                System.out.println("  sent " + a[1]);
                break;
            case "widget":
                placeWidget(a[1]);
                break;
            case "notifications":
                NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> all = shadowOf(nm).getAllNotifications();
                System.out.println("  " + all.size() + " notification(s)");
                for (Notification n : all) {
                    CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
                    StringBuilder text = new StringBuilder(title == null ? String.valueOf(n.tickerText) : title + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                    if (n.contentView != null) {
                        List<Object[]> texts = new ArrayList<>();
                        collect(n.contentView.apply(app(), new android.widget.FrameLayout(app())), texts);
                        for (Object[] t : texts) {
                            text.append(" | ").append(t[2]);
                        }
                    }
                    System.out.println("  - " + text);
                }
                break;
            case "sensor":
                android.hardware.SensorManager sm = (android.hardware.SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
                Sensor sensor = sm.getDefaultSensor(Sensor.class.getField("TYPE_" + a[1].toUpperCase()).getInt(null));
                float[] values = new float[a.length - 2];
                for (int i = 0; i < values.length; i++) {
                    values[i] = Float.parseFloat(a[i + 2]);
                }
                shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
                System.out.println("  sensor " + a[1] + " read " + join(a, 2));
                break;
            case "geo":
                String[] keys = {"geo.lat", "geo.lon", "geo.province", "geo.city", "geo.district", "geo.street"};
                for (int i = 0; i < keys.length && i + 1 < a.length; i++) {
                    System.setProperty(keys[i], a[i + 1]);
                }
                Location loc = new Location(LocationManager.GPS_PROVIDER);
                loc.setLatitude(Double.parseDouble(a[1]));
                loc.setLongitude(Double.parseDouble(a[2]));
                loc.setTime(System.currentTimeMillis());
                LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                shadowOf(lm).simulateLocation(loc);
                System.out.println("  location set to " + join(a, 1));
                break;
            default:
                System.out.println("  unknown command " + a[0]);
        }
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity is showing");
        }
        return stack.peek().get();
    }

    private void launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
        // made visible as setup() does, without running the looper until it is empty: a frame loop never lets it
        c.get().getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        org.robolectric.util.ReflectionHelpers.setField(Activity.class, c.get(), "mDecor", c.get().getWindow().getDecorView());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, c.get(), "makeVisible");
        stack.push(c.topActivityResumed(true));
        requests.push(-1);
        System.out.println("  started " + cls.getName());
    }

    /** Starts what the app started, drops what it finished, hands results back. */
    private void follow() throws Exception {
        idle(0.1);
        if (Launcher.pin != null) {
            // the launcher places the widget the app asked to pin, then sends the app's success callback
            String provider = Launcher.pin.getClassName();
            Launcher.pin = null;
            placeWidget(provider);
            if (Launcher.pinned != null) {
                Launcher.pinned.send(app(), 0, new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
            }
            idle(0.1);
        }
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            if (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int request = requests.pop();
                ShadowActivity sa = shadowOf(done.get());
                done.pause().stop().destroy();
                System.out.println("  finished " + done.get().getClass().getName());
                if (!stack.isEmpty()) {
                    if (request >= 0) {
                        shadowOf(top()).receiveResult(new Intent(app(), done.get().getClass()), sa.getResultCode(), sa.getResultIntent());
                    }
                    stack.peek().restart().resume();
                }
                changed = true;
            }
            // Robolectric records every start in one list (newest first) and starts for a result
            // in a second one: take both, oldest first, and match their request codes.
            List<Intent> started = new ArrayList<>();
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                started.add(0, i);
            }
            List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
            for (ShadowActivity.IntentForResult r; !stack.isEmpty() && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                forResult.add(r);
            }
            for (Intent next : started) {
                int request = -1;
                for (ShadowActivity.IntentForResult r : forResult) {
                    if (r.intent == next || r.intent.filterEquals(next)) {
                        request = r.requestCode;
                    }
                }
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) && !stack.isEmpty()) {
                    // the device's user allows what the app asks for
                    String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    shadowOf(app()).grantPermissions(names);
                    int[] granted = new int[names.length];
                    top().onRequestPermissionsResult(request, names, granted);
                    System.out.println("  granted " + String.join(", ", names));
                } else if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app().getPackageName())) {
                    System.out.println("  the app asked for " + next.getAction() + " " + next.getData());
                } else {
                    launch(next);
                    requests.pop();
                    requests.push(request);
                }
                changed = true;
            }
            if (!changed) {
                break;
            }
            idle(0.1);
        }
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            startService(i);
        }
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String cls = intent.getComponent().getClassName();
        if (!services.containsKey(cls)) {
            services.put(cls, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(cls), intent).create());
            System.out.println("  service started: " + cls);
        }
        services.get(cls).withIntent(intent).startCommand(0, 1);
    }

    /** Runs the main looper in real time, and fires the alarms that fall due meanwhile. */
    private void idle(double seconds) throws Exception {
        for (double t = 0; t < seconds; t += 0.1) {
            loop(100);
            Thread.sleep(100);
            android.app.AlarmManager am = (android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
                long now = alarm.getType() <= android.app.AlarmManager.RTC ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime();
                if (alarm.getTriggerAtMs() <= now) {
                    shadowOf(am).fireAlarm(alarm);
                    System.out.println("  alarm fired");
                }
            }
        }
        loop(0);
    }

    /**
     * Runs the main looper over that much of its clock, each task as it falls due, as a device would;
     * but for a second of real time at most, since a screen may repost a task for ever (a frame loop).
     */
    private static void loop(long millis) {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = android.os.SystemClock.uptimeMillis() + millis;
        long stop = System.nanoTime() + 1_000_000_000L;
        while (System.nanoTime() < stop && (!main.isIdle()
                || !main.getNextScheduledTaskTime().isZero() && main.getNextScheduledTaskTime().toMillis() <= end)) {
            main.runOneTask();
        }
        android.os.SystemClock.setCurrentTimeMillis(end);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) {
            d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        }
        // a dialog shows over its own activity, not over one started after it
        Context owner = d == null ? null : d.getContext();
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        if (d != null && d.isShowing() && (!(owner instanceof Activity) || stack.isEmpty() || owner == top())) {
            roots.add(d.getWindow().getDecorView());
        }
        if (widget != null) {
            widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(app())).getViewFor(widgetId);
            roots.add(widget);
        }
        return roots;
    }

    /** The view with that id (ID#K: the K-th of several on the screen, as in a pager or a list of cards). */
    private View find(String name) {
        String[] idK = name.split("#");
        List<View> roots = roots();
        for (String pkg : new String[]{app().getPackageName(), "android"}) {
            int id = app().getResources().getIdentifier(idK[0], "id", pkg);
            for (int i = roots.size() - 1; id != 0 && i >= 0; i--) {
                View v = roots.get(i).findViewById(id);
                if (v != null) {
                    List<View> shown = new ArrayList<>();
                    onScreen(roots.get(i), id, shown);
                    int k = idK.length > 1 ? Integer.parseInt(idK[1]) : 0;
                    return k < shown.size() ? shown.get(k) : v;
                }
            }
        }
        throw new IllegalArgumentException("no view " + name + " on the screen");
    }

    private static void onScreen(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            if (xy[0] < v.getRootView().getWidth() && xy[0] + v.getWidth() > 0) {
                out.add(v);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            onScreen(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** A finger put on the view (ID, or ID:N for its N-th item), held, moved by dx, dy px in steps, lifted. */
    private void swipe(String name, float dx, float dy, double hold) {
        String[] idN = name.split(":");
        frame(top().getWindow().getDecorView());
        loop(100);
        View v = find(idN[0]);
        if (idN.length > 1) {
            int n = Integer.parseInt(idN[1]);
            v = v instanceof RecyclerView ? ((RecyclerView) v).findViewHolderForAdapterPosition(n).itemView : ((ViewGroup) v).getChildAt(n);
        }
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f;
        float y = xy[1] + v.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        top().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        loop((long) (hold * 1000));
        for (int i = 1; i <= 20; i++) {
            loop(16);
            top().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
        }
        top().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        loop(0);
        System.out.println("  swiped " + name + " by " + dx + "," + dy);
    }

    private void tap(String name, int n) {
        View v = find(name);
        if (n < 0) {
            System.out.println("  tapped " + name + (v.performClick() ? "" : " (no click handler)"));
        } else if (v instanceof TextView) {
            // the N-th link (ClickableSpan) in a text
            android.text.style.ClickableSpan[] links = ((android.text.Spanned) ((TextView) v).getText())
                    .getSpans(0, ((TextView) v).length(), android.text.style.ClickableSpan.class);
            links[n].onClick(v);
            System.out.println("  tapped link " + n + " of " + name);
        } else if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(n);
            if (h == null) {
                ((RecyclerView) v).scrollToPosition(n);
                loop(0);
                v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                h = ((RecyclerView) v).findViewHolderForAdapterPosition(n);
            }
            System.out.println("  tapped item " + n + " of " + name + (h != null && h.itemView.performClick() ? "" : " (nothing there)"));
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            if (av instanceof android.widget.AbsSpinner) {
                // a spinner's pick comes from its drop-down, which is no screen here: the spinner then
                // lays out the picked row and hands it to its listener
                av.setSelection(n);
            } else {
                View child = av.getChildAt(n - av.getFirstVisiblePosition());
                av.performItemClick(child, n, av.getItemIdAtPosition(n));
            }
            System.out.println("  tapped item " + n + " of " + name);
        } else {
            View child = ((ViewGroup) v).getChildAt(n);
            System.out.println("  tapped child " + n + " of " + name + (child != null && child.performClick() ? "" : " (nothing there)"));
        }
    }

    private void screen() {
        System.out.println("  activity: " + (stack.isEmpty() ? "(none)" : top().getClass().getName()));
        for (View root : roots()) {
            frame(root);
            List<Object[]> texts = new ArrayList<>();
            collect(root, texts);
            texts.sort((x, y) -> (int) x[0] != (int) y[0] ? Integer.compare((int) x[0], (int) y[0]) : Integer.compare((int) x[1], (int) y[1]));
            if (root != roots().get(0)) {
                System.out.println("  --- " + (root == widget ? "widget" : "dialog") + " ---");
            }
            for (Object[] t : texts) {
                System.out.println("  " + t[2]);
            }
        }
        // what the app last said aloud (Robolectric records TextToSpeech)
        android.speech.tts.TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && shadowOf(tts).getLastSpokenText() != null) {
            System.out.println("  --- spoken" + (shadowOf(tts).isStopped() ? ", then stopped" : "") + " ---\n  " + shadowOf(tts).getLastSpokenText());
        }
    }

    /** Draws a frame, as the screen would: scroll animations (an opening drawer) move on. */
    private static void frame(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    private void collect(View v, List<Object[]> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            if (v.isAttachedToWindow() && (xy[0] >= v.getRootView().getWidth() || xy[0] + v.getWidth() <= 0)) {
                return; // beside the screen, e.g. a pager's other pages
            }
            String id = v.getId() > 0 ? safeName(v) : "";
            out.add(new Object[]{xy[1], xy[0], ((TextView) v).getText().toString().replace('\n', ' ') + id});
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String safeName(View v) {
        try {
            return "   [" + v.getResources().getResourceEntryName(v.getId()) + "]";
        } catch (Exception e) {
            return "";
        }
    }

    private void shot(String file) throws Exception {
        List<View> roots = roots();
        if (widget != null && stack.isEmpty()) {
            // an update may have added views to the widget since it was placed: lay it out again
            widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            widget.layout(0, 0, 1080, widget.getMeasuredHeight());
        }
        View base = stack.isEmpty() ? roots.get(roots.size() - 1) : roots.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        for (View r : roots) {
            if (r != widget || stack.isEmpty()) {
                r.draw(c);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + bmp.getWidth() + "x" + bmp.getHeight() + " picture to " + file);
    }

    private void placeWidget(String cls) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) Class.forName(cls);
        android.appwidget.AppWidgetManager mgr = android.appwidget.AppWidgetManager.getInstance(app());
        android.content.ComponentName cn = new android.content.ComponentName(app(), provider);
        int layout = 0;
        android.content.ComponentName configure = null;
        for (android.appwidget.AppWidgetProviderInfo info : mgr.getInstalledProviders()) {
            if (info.provider.equals(cn)) {
                layout = info.initialLayout;
                configure = info.configure;
            }
        }
        if (layout == 0) {
            // the shadow lists no providers of its own: read the manifest entry's appwidget-provider xml
            android.content.res.XmlResourceParser xml = app().getResources().getXml(app().getPackageManager()
                    .getReceiverInfo(cn, android.content.pm.PackageManager.GET_META_DATA).metaData.getInt(android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) {
            }
            layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            String activity = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
            configure = activity == null ? null : new android.content.ComponentName(app(), activity);
        }
        widgetId = shadowOf(mgr).createWidget(provider, layout);
        idle(2);
        widget = shadowOf(mgr).getViewFor(widgetId);
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        widget.layout(0, 0, 1080, widget.getMeasuredHeight());
        System.out.println("  placed " + cls + " as widget " + widgetId);
        List<Object[]> texts = new ArrayList<>();
        collect(widget, texts);
        for (Object[] t : texts) {
            System.out.println("  " + t[2]);
        }
        if (configure != null) {
            // the provider's configure activity, started by the launcher with the new widget's id
            launch(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        }
    }

    private static Intent extras(Intent intent, String[] a, int from) {
        for (int i = from; i < a.length; i++) {
            int eq = a[i].indexOf('=');
            if (eq > 0) {
                intent.putExtra(a[i].substring(0, eq), a[i].substring(eq + 1));
            }
        }
        return intent;
    }

    /** A launcher that supports pinning: it takes the app's request, which the device then carries out. */
    @org.robolectric.annotation.Implements(android.appwidget.AppWidgetManager.class)
    public static class Launcher extends org.robolectric.shadows.ShadowAppWidgetManager {
        static android.content.ComponentName pin;
        static android.app.PendingIntent pinned;

        /**
         * Unlike Android, where this hands the request to the launcher, which asks the user and
         * then sends successCallback itself, this override only keeps the provider and callback in
         * static fields and always returns true. It ignores extras. Device.follow places the
         * widget and sends the callback later.
         */
        @org.robolectric.annotation.Implementation
        @Override
        protected boolean requestPinAppWidget(android.content.ComponentName provider, android.os.Bundle extras, android.app.PendingIntent successCallback) {
            pin = provider;
            pinned = successCallback;
            return true;
        }
    }

    private static String join(String[] a, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < a.length; i++) {
            sb.append(i > from ? " " : "").append(a[i]);
        }
        return sb.toString();
    }
}
