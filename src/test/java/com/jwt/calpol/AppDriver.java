/*
 * Drives the app under Robolectric in place of a device's system. The task is kept as a stack of
 * Screen records, each an ActivityController with the request code and caller it was started with,
 * next to a map of created services. run() parses each scripted step into a tap, drag, typing,
 * picker change, Back, clock move, alarm, notification, location or answer, then calls settle().
 * settle() moves the main looper on in 100 ms slices and, between slices, carries out the activity
 * starts, service commands and finishes that Robolectric recorded. After each step print() writes
 * the task stack, the visible texts of the top screen and of any dialog, and any new toasts and
 * notifications.
 */
package com.jwt.calpol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of running the app under Robolectric, as a device's activity manager would:
 * it launches MainActivity, runs the steps a user takes (taps, drags, typing, Back, time passing,
 * alarms, locations, answers from other apps), starts the activities and services the app asks
 * for, hands a finished activity's result back, and prints what the screen shows.
 */
public final class AppDriver {
    /**
     * Prefix of the app's own classes: components under it are run here, and any other component
     * counts as another app.
     */
    private static final String APP = "com.jwt.calpol";

    /**
     * One activity in the task. requestCode stays -1 when the activity was not started for a
     * result, and caller is the screen that was on top when it started, which gets the result
     * back.
     */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        int requestCode = -1;
        Screen caller;
    }

    /**
     * Top screen first: push and peek work at the head, so descendingIterator walks the task from
     * the bottom up.
     */
    private final Deque<Screen> screens = new ArrayDeque<Screen>();
    /**
     * Created services by class name; an entry is removed once its service is destroyed, so the
     * next start creates the service again.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private final List<Intent> externalIntents = new ArrayList<Intent>();
    /**
     * The last request for a result sent to another app and the activity that made it; a newer
     * request replaces an unanswered one, and answer() clears it.
     */
    private ShadowActivity.IntentForResult pendingExternal;
    private Activity pendingExternalCaller;
    /**
     * Toasts and notifications already printed, so print() reports only new ones.
     */
    private int toastsSeen;
    private int notificationsSeen;
    /**
     * Goes up by one with each start command, as the system's start ids do.
     */
    private int startId;

    public AppDriver(PrintStream out) {
        this.out = out;
        // View animations run as the screen is drawn, as on a device, so their end hooks run too.
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // The host's media player needs to be told how long a sound is before it plays it: each
        // sound and video here is taken as 3 seconds long, ready 20 ms after it is asked for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 20));
        // Creates the sound service and registers its binder before any activity starts, so a bind
        // from the app receives it.
        bindService("com.jwt.calpol.util.CPSoundService");
        // Content resolver calls to the MediaStore authority, such as the picture write in
        // answer(), are served by HostMediaProvider.
        Robolectric.buildContentProvider(HostMediaProvider.class).create(MediaStore.AUTHORITY);
        try {
            // A failure here is printed rather than thrown, so the driver still runs without the
            // server.
            standin.StandInServer.ensureStarted();
        } catch (Exception e) {
            out.println("  the stand-in server did not start: " + e);
        }
    }

    /** Starts the app as the launcher does. */
    public AppDriver launch() {
        // The same intent a launcher sends, MAIN with the LAUNCHER category, pointed explicitly at
        // MainActivity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        return launch(intent);
    }

    public AppDriver launch(Intent intent) {
        // -1 marks a start that is not for a result; settle() lets the first screen's starts,
        // services and finishes run before the screen is printed.
        show(intent, -1);
        settle();
        print("launch");
        return this;
    }

    /** The activity on screen, or null once the app has closed. */
    public Activity activity() {
        // peek() gives the top screen, since screens are pushed at the head.
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    /** Runs steps separated by ';' or new lines, printing the screen after each. */
    public AppDriver run(String steps) throws Exception {
        // "tap ok; wait 500" splits into two steps, and a ';' inside typed text splits there as
        // well. A step that throws IllegalArgumentException is reported and the run goes on, still
        // settling and printing, while any other exception ends the run.
        for (String step : steps.split("[;\n]")) {
            if (!step.trim().isEmpty() && !step.trim().startsWith("#")) {
                try {
                    step(step.trim());
                } catch (IllegalArgumentException e) {
                    out.println("  step not done: " + e.getMessage());
                }
                settle();
                print(step.trim());
            }
        }
        return this;
    }

    private void step(String step) throws Exception {
        // At most three pieces: the verb, the first argument and the rest unsplit, so "type note
        // two words" types "two words".
        String[] words = step.split("\\s+", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "tap":
                // Everything after "tap " is the target, so a label containing spaces can be
                // tapped by its text.
                tap(touchable(step.substring(4).trim()));
                break;
            case "tapxy":
                // Down and up at the same point, so touch() sends no moves between them.
                touch(screenWindow(), Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                break;
            case "drag": {
                String[] p = step.split("\\s+");
                // drag x1 y1 x2 y2, in window pixels.
                touch(screenWindow(), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]), Float.parseFloat(p[4]));
                break;
            }
            case "type": {
                TextView field = (TextView) touchable(words[1]);
                // Sets the text directly, without key events or the soft keyboard.
                field.setText(rest);
                break;
            }
            // Fires the search action on the field, whatever imeOptions the field itself declares.
            case "enter":
                ((TextView) touchable(words[1])).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case "pick": {
                NumberPicker picker = (NumberPicker) touchable(words[1]);
                String[] values = picker.getDisplayedValues();
                // With displayed values, the entry equal to the rest of the step is chosen, offset
                // by the minimum value: with a minimum of 1 and values {a, b, c}, "pick p c" sets
                // 3. When two labels match, the later one wins. Without displayed values, the rest
                // is parsed as the value itself.
                for (int i = 0; values != null && i < values.length; i++) {
                    if (values[i].equals(rest)) {
                        picker.setValue(picker.getMinValue() + i);
                    }
                }
                if (values == null) {
                    picker.setValue(Integer.parseInt(rest));
                }
                break;
            }
            case "date": {
                // date id year month day, with a 1-based month: a month of 3 is passed as 2, which
                // DatePicker reads as March.
                String[] p = step.split("\\s+");
                ((android.widget.DatePicker) touchable(p[1])).updateDate(Integer.parseInt(p[2]), Integer.parseInt(p[3]) - 1, Integer.parseInt(p[4]));
                break;
            }
            case "back": {
                // Back goes to the dialog the current screen owns when one is showing, else to the
                // activity; a finish that results is picked up by settle().
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    onScreen().onBackPressed();
                }
                break;
            }
            case "wait":
                // Moves the main looper's clock on by the given milliseconds and runs what falls
                // due; starts and finishes wait for the settle() after the step.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "alarm":
                alarm();
                break;
            case "notification":
                // With no index, the newest notification is opened.
                openNotification(words.length > 1 ? Integer.parseInt(words[1]) : -1);
                break;
            case "boot":
                // Broadcast the way the system announces a finished start-up.
                app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                break;
            case "location":
                location(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "result":
                // result CODE [file]: the file, when given, is the picture the other app answers
                // with.
                answer(Integer.parseInt(words[1]), words.length > 2 ? rest : null);
                break;
            case "dump": {
                View view = find(words[1]);
                int[] at = new int[2];
                // Prints the position in the window, the size, the visibility, any running
                // animation and, for margin layout params, the top margin.
                view.getLocationInWindow(at);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                out.println("  " + view.getClass().getSimpleName() + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight()
                        + " visibility " + view.getVisibility() + " animation " + view.getAnimation()
                        + (params instanceof ViewGroup.MarginLayoutParams ? " topMargin " + ((ViewGroup.MarginLayoutParams) params).topMargin : ""));
                break;
            }
            case "shot":
                shot(words[1]);
                break;
            default:
                // An unknown verb shows up as a "step not done" line from run().
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    // ---- what the host does between steps ----

    /**
     * A second of the device's time passes in frames: due work runs, the screen is drawn (which
     * moves view animations on), and what the app asked of the system is carried out.
     */
    public void settle() {
        // At most 300 slices of 100 ms, that is 30 s of device time. The loop stops after 10
        // slices in a row with nothing started or finished, so an app with nothing going on
        // settles in one second.
        int quietFrames = 0;
        for (int frame = 0; frame < 300 && quietFrames < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The non-short-circuit '|' makes all three run in each slice, even once the first has
            // changed something.
            boolean changed = startActivities() | startServices() | finishActivities();
            if (!changed) {
                // Only when nothing changed, it waits in real time for AsyncTask work and checks
                // again, because a finishing task can start or finish something.
                sleepForBackgroundWork();
                changed = startActivities() | startServices() | finishActivities();
            }
            quietFrames = changed ? 0 : quietFrames + 1;
        }
        // A last idle runs whatever is due at the final clock time without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reused between draws and created again only when the window's size changes.
     */
    private Bitmap frame;

    private void drawFrame(View decor) {
        // A window not yet laid out has zero size, and a bitmap cannot be created at that size, so
        // nothing is drawn.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return;
        }
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        draw(decor);
    }

    private void draw(View root) {
        // getDrawingTime() reads this field when views step their animations; setting it to the
        // current uptime keeps animations in step with the looper clock.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        // The drawing itself is what moves animations and their end hooks on.
        root.draw(new Canvas(frame));
    }

    private void sleepForBackgroundWork() {
        try {
            // Background work (AsyncTasks downloading, say) runs in real time: wait for it.
            java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
            // Sleeps in 20 ms steps, up to 250 times (5 s), while a task is running or queued; the
            // further sleep gives a task that just ended time to post its result back.
            for (int i = 0; i < 250 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) {
                Thread.sleep(20);
            }
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    private boolean startActivities() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // A start for a result is recorded both in the application's list and in the
            // activity's; the two are matched with filterEquals so the request code carries over.
            ShadowActivity.IntentForResult forResult = screens.isEmpty() ? null : shadowOf(activity()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                // Taken off the activity's list only on a match, so an unrelated start leaves it
                // for its own turn.
                shadowOf(activity()).getNextStartedActivityForResult();
                startActivity(intent, forResult.requestCode, forResult);
            } else {
                startActivity(intent, -1, null);
            }
            changed = true;
        }
        return changed;
    }

    private void startActivity(Intent intent, int requestCode, ShadowActivity.IntentForResult forResult) {
        ComponentName component = intent.getComponent();
        // Only explicit intents for the app's own classes open a screen; an implicit intent has no
        // component and is recorded as going to another app.
        if (component != null && component.getClassName().startsWith(APP)) {
            show(intent, requestCode);
        } else {
            externalIntents.add(intent);
            out.println("  intent for another app: " + describe(intent) + (requestCode >= 0 ? " (request " + requestCode + ")" : ""));
            if (forResult != null) {
                // A later request replaces an earlier one that has not been answered.
                pendingExternal = forResult;
                pendingExternalCaller = activity();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Screen screen = new Screen();
            screen.requestCode = requestCode;
            // The screen on top before this one, which gets the result back.
            screen.caller = screens.peek();
            if (!screens.isEmpty()) {
                // The old top is paused and stopped before the new activity is created, as on a
                // device.
                screens.peek().controller.pause().stop();
            }
            // CLEAR_TOP on an activity already in the task (standard launch mode): the screens
            // above it and the activity itself are finished, and the new one takes its place.
            Screen cleared = null;
            // The deque iterates top first, so the match nearest the top is the one cleared.
            for (Screen old : screens) {
                if (cleared == null && old.controller.get().getClass() == type && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    cleared = old;
                }
            }
            // Pops from the top down to and including the match, destroying each screen on the
            // way.
            while (cleared != null && screens.contains(cleared)) {
                screens.pop().controller.destroy();
            }
            screens.push(screen);
            // On a device the new window is laid out and drawn within a frame, long before any
            // background work the activity starts can answer: that work waits for the first frame.
            java.util.concurrent.CountDownLatch firstFrame = new java.util.concurrent.CountDownLatch(1);
            // Blocks the serial AsyncTask executor, which execute() uses by default, so tasks the
            // activity starts during setup queue behind this one until the first frame.
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    firstFrame.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            try {
                // setup() runs create, start, postCreate and resume, then makes the window
                // visible.
                screen.controller = Robolectric.buildActivity(type, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                // Released in finally, so an activity that throws during setup does not leave the
                // serial executor blocked for every later task.
                firstFrame.countDown();
            }
            // The display draws the window whenever it is laid out anew, as a device's does, so
            // what changes in draw() and view animations move on.
            final View decor = screen.controller.get().getWindow().getDecorView();
            // Each pre-draw, which comes with each new layout of the window, redraws into frame;
            // returning true lets the window's own draw go on.
            decor.getViewTreeObserver().addOnPreDrawListener(() -> {
                drawFrame(decor);
                return true;
            });
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finished activities leave the task, wherever they are in it: a result goes to the caller
     * if it is still there, the screen beneath the top one comes back, and with none left the
     * app has closed.
     */
    private boolean finishActivities() {
        boolean changed = false;
        // Walks a copy from the bottom up, so removing from screens during the walk is allowed and
        // lower screens are handled first.
        for (java.util.Iterator<Screen> bottomUp = new ArrayDeque<Screen>(screens).descendingIterator(); bottomUp.hasNext(); ) {
            Screen finished = bottomUp.next();
            Activity done = finished.controller.get();
            if (!done.isFinishing()) {
                continue;
            }
            // Only the top screen is resumed, so only it needs pausing and stopping; a screen
            // beneath it is already stopped.
            boolean onTop = finished == screens.peek();
            screens.remove(finished);
            if (onTop) {
                finished.controller.pause().stop();
            }
            finished.controller.destroy();
            // A result is delivered only while the caller is still in the task, and only for a
            // screen started with a request code.
            if (finished.requestCode >= 0 && screens.contains(finished.caller)) {
                deliverResult(finished.caller.controller.get(), finished.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (onTop && !screens.isEmpty()) {
                // The result was delivered first, so the screen now on top receives
                // onActivityResult before it restarts and resumes.
                screens.peek().controller.restart().resume();
            } else if (screens.isEmpty()) {
                out.println("  the app has closed");
            }
            changed = true;
        }
        return changed;
    }

    private static void deliverResult(Activity caller, int requestCode, int resultCode, Intent data) {
        // onActivityResult is protected, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onActivityResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data));
    }

    private boolean startServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Skipped: implicit intents, components outside the app, and intents for a bound
            // service that carry neither an action nor extras, which are taken as the bind itself.
            ComponentName component = intent.getComponent();
            // Binding is recorded among the started services too; a bind carries no command.
            if (component == null || !component.getClassName().startsWith(APP)
                    || (bound.contains(component.getClassName()) && intent.getAction() == null && intent.getExtras() == null)) {
                continue;
            }
            ServiceController<? extends Service> controller = service(component.getClassName());
            if (controller != null) {
                // Flags of 0 and a fresh start id, as the system passes them.
                controller.withIntent(intent).startCommand(0, ++startId);
                Service service = controller.get();
                if (service instanceof IntentService) {
                    // An IntentService handles intents on its own worker looper; idling that
                    // looper runs the handler now instead of in the background.
                    Looper looper = ReflectionHelpers.getField(service, "mServiceLooper");
                    shadowOf(looper).idle();
                }
                // A service that stopped itself (an IntentService does once its work is handed
                // on) is destroyed; the next start creates it anew.
                if (service instanceof IntentService || shadowOf(service).isStoppedBySelf()) {
                    controller.destroy();
                    services.remove(component.getClassName());
                }
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(String className) {
        // Creates the service on first use, which runs onCreate, and keeps it; a class that is not
        // a Service gives null, so starts for it are skipped.
        if (!services.containsKey(className)) {
            try {
                Class<?> type = Class.forName(className);
                if (!Service.class.isAssignableFrom(type)) {
                    return null;
                }
                services.put(className, Robolectric.buildService((Class<? extends Service>) type).create());
                // Each created service's alarm manager is collected, so alarm() finds alarms the
                // service set through its own context.
                knownAlarmManagers.add((AlarmManager) services.get(className).get().getSystemService(Context.ALARM_SERVICE));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return services.get(className);
    }

    /**
     * Class names of services bound in the constructor.
     */
    private final java.util.Set<String> bound = new java.util.HashSet<String>();

    private void bindService(String className) {
        bound.add(className);
        ServiceController<? extends Service> controller = service(className);
        ComponentName component = new ComponentName(app, className);
        // Robolectric hands this binder to any bindService call for the component.
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(new Intent().setComponent(component)));
    }

    // ---- steps ----

    /** A view of the dialog on top, else of the current screen, by id name or by its text. */
    public View find(String target) {
        return find(target, false);
    }

    /** A view a finger can reach: while a dialog is open, only the dialog's. */
    private View touchable(String target) {
        return find(target, true);
    }

    /**
     * A target "outer/inner" finds outer first, then inner among its descendants, so "list/OK"
     * means the OK text inside the view with the id list. With touch set, a target missing from an
     * open dialog is an error instead of being looked for beneath the dialog.
     */
    private View find(String target, boolean touch) {
        if (target.contains("/")) {
            View outer = find(target.substring(0, target.indexOf('/')), touch);
            View inner = find(outer, target.substring(target.indexOf('/') + 1));
            if (inner == null) {
                throw new IllegalArgumentException("no view on screen: " + target);
            }
            return inner;
        }
        Dialog dialog = topDialog();
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), target);
        if (found == null && dialog != null && touch) {
            throw new IllegalArgumentException("a dialog is open: " + target + " beneath it cannot be touched");
        }
        if (found == null) {
            found = find(onScreen().getWindow().getDecorView(), target);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view on screen: " + target);
        }
        return found;
    }

    /** The first match showing on screen, else the first one that scrolling can bring there. */
    private View find(View root, String target) {
        // 0 when no id has that name; the target is then matched by text alone.
        int id = app.getResources().getIdentifier(target, "id", "com.jwt.calpolireland");
        List<View> views = new ArrayList<View>();
        collect(root, views);
        View scrolledAway = null;
        for (View view : views) {
            if (view.isShown() && ((id != 0 && view.getId() == id)
                    || (view instanceof TextView && target.equals(((TextView) view).getText().toString())))) {
                // getGlobalVisibleRect is false when no part of the view is visible, as with a row
                // scrolled out of its list.
                if (view.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return view;
                }
                scrolledAway = scrolledAway == null ? view : scrolledAway;
            }
        }
        return scrolledAway;
    }

    /** The activity on screen; a step that needs one is not done once the app has closed. */
    private Activity onScreen() {
        if (screens.isEmpty()) {
            throw new IllegalArgumentException("the app has closed");
        }
        return activity();
    }

    /** The screen's window, for touches by position; a dialog on top keeps them from it. */
    private View screenWindow() {
        if (topDialog() != null) {
            throw new IllegalArgumentException("a dialog is open: the screen beneath it cannot be touched");
        }
        return onScreen().getWindow().getDecorView();
    }

    /**
     * Depth first, parent before children, so the outermost and earliest-drawn match is found
     * first.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** A finger down and up on the middle of the view, through its window. */
    public void tap(View view) {
        // A finger can only reach what is on screen: scrolled-away views are scrolled to first.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Idles so any scroll that the request started has settled before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates: a 100x40 view at 20,300 is touched at
        // 70,320.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), x, y, x, y);
    }

    private void touch(View root, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // A tap sends no moves; a drag sends 10, one every 16 ms and evenly spaced, so from 0,0 to
        // 100,0 the moves land at x 10, 20 and so on up to 100.
        int moves = (x1 == x2 && y1 == y2) ? 0 : 10;
        for (int i = 1; i <= moves; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves, 0));
        }
        // 50 ms pass before the lift, so a tap lasts 50 ms, far short of the platform's long-press
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Every event carries the same down time, which keeps them one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private Dialog topDialog() {
        if (screens.isEmpty()) {
            return null;
        }
        Dialog top = null;
        // The last dialog in the list that is showing and owned by the current activity is taken
        // as the one on top.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && ownerOf(dialog) == activity()) {
                top = dialog;
            }
        }
        return top;
    }

    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps wrapper contexts until an Activity or a context that is not a wrapper is
        // reached; null when no activity is found.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The next alarm goes off: its time comes and its PendingIntent is sent. */
    public void alarm() throws Exception {
        // The earliest trigger time across all known alarm managers wins; on a tie, the first one
        // found stays.
        ShadowAlarmManager.ScheduledAlarm next = null;
        AlarmManager owner = null;
        for (AlarmManager manager : alarmManagers()) {
            for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
                if (next == null || scheduled.triggerAtTime < next.triggerAtTime) {
                    next = scheduled;
                    owner = manager;
                }
            }
        }
        if (next == null) {
            out.println("  no alarm is scheduled");
            return;
        }
        // a fired alarm leaves the alarm manager (the shadow's list is a copy)
        owner.cancel(next.operation);
        out.println("  alarm at " + new java.util.Date(next.triggerAtTime));
        // Sent after cancelling, so an alarm the app sets again with the same PendingIntent while
        // handling this one stays scheduled.
        next.operation.send();
    }

    /** The device's one alarm manager, as the app's contexts each see it here. */
    public java.util.Set<AlarmManager> alarmManagers() {
        // The collected service managers, then the application's, then each screen's; the set
        // keeps each instance once.
        java.util.Set<AlarmManager> managers = new java.util.LinkedHashSet<AlarmManager>(knownAlarmManagers);
        managers.add((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (Screen screen : screens) {
            managers.add((AlarmManager) screen.controller.get().getSystemService(Context.ALARM_SERVICE));
        }
        return managers;
    }

    private final List<AlarmManager> knownAlarmManagers = new ArrayList<AlarmManager>();

    private void openNotification(int index) throws Exception {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // -1 picks the newest notification; an index out of range throws
        // IndexOutOfBoundsException, which run() does not catch.
        Notification notification = all.get(index < 0 ? all.size() - 1 : index);
        notification.contentIntent.send();
    }

    private void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled and given the same fix, so the app receives it whichever
        // provider it listens to.
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Answers the last request made to another app (the camera or the gallery), with a picture file. */
    private void answer(int resultCode, String file) throws Exception {
        if (pendingExternal == null) {
            out.println("  no request is waiting for an answer");
            return;
        }
        Intent data = new Intent();
        if (file != null) {
            File picture = new File(file);
            Uri output = pendingExternal.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A camera request with EXTRA_OUTPUT gets the file copied to that URI and answers with
            // an empty intent; any other request gets the file's URI as the intent's data.
            if (output != null && "android.media.action.IMAGE_CAPTURE".equals(pendingExternal.intent.getAction())) {
                // the camera app writes the picture through the URI it was handed
                try (java.io.OutputStream to = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(picture.toPath(), to);
                }
            } else {
                data.setData(Uri.fromFile(picture));
            }
        }
        // Goes to the activity that made the request, even if it is no longer on top.
        deliverResult(pendingExternalCaller, pendingExternal.requestCode, resultCode, data);
        pendingExternal = null;
    }

    /** A PNG of the screen, under target/shots/. */
    public File shot(String name) throws Exception {
        View decor = onScreen().getWindow().getDecorView();
        // At least 1x1, since a bitmap cannot have a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Dims the screen and draws the dialog at its own size, centred over it.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // Relative to the working directory of the running test.
        File dir = new File("target/shots");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("  shot: " + png.getAbsolutePath());
        return png;
    }

    // ---- what is printed ----

    private void print(String step) {
        out.println("> " + step);
        StringBuilder stack = new StringBuilder();
        // Bottom screen first, as in "MainActivity > X".
        for (java.util.Iterator<Screen> it = screens.descendingIterator(); it.hasNext(); ) {
            stack.append(stack.length() > 0 ? " > " : "").append(it.next().controller.get().getClass().getSimpleName());
        }
        out.println("  screen: " + (screens.isEmpty() ? "none, the app has closed" : stack));
        if (!screens.isEmpty()) {
            printTexts(activity().getWindow().getDecorView(), "    ");
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.println("  dialog on top:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("  toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only notifications after those already printed; the title and text come from the
        // notification's extras.
        for (; notificationsSeen < notifications.size(); notificationsSeen++) {
            Notification n = notifications.get(notificationsSeen);
            out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        out.flush();
    }

    private void printTexts(View root, String indent) {
        List<View> views = new ArrayList<View>();
        collect(root, views);
        for (View view : views) {
            if (view.isShown() && view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                TextView text = (TextView) view;
                // Names are printed only for app resource ids, those whose package byte is 0x7f;
                // framework and generated ids show as "-".
                String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : "-";
                String kind = view instanceof EditText ? " (field)" : "";
                // An empty field shows its hint instead; an empty text with no hint is left out.
                if (text.getText().length() > 0) {
                    out.println(indent + "[" + id + "]" + kind + " " + text.getText().toString().replace("\n", " / "));
                } else if (text.getHint() != null) {
                    out.println(indent + "[" + id + "]" + kind + " (empty, hint: " + text.getHint() + ")");
                }
            }
        }
    }

    /**
     * The live list, so a caller also sees intents added later.
     */
    public List<Intent> externalIntents() {
        return externalIntents;
    }

    private static String describe(Intent intent) {
        // The action first ("null" when there is none), then data and type, then a nested
        // EXTRA_INTENT described in brackets, then the other extras, with new lines shown as " /
        // ".
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(" ").append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type ").append(intent.getType());
        }
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) {
            text.append(" [").append(describe(inner)).append("]");
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                if (!Intent.EXTRA_INTENT.equals(key)) {
                    text.append(" ").append(key).append("=").append(String.valueOf(intent.getExtras().get(key)).replace("\n", " / "));
                }
            }
        }
        return text.toString();
    }
}
