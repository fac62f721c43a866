package app.falcon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The program on the Robolectric phone, from the manifest's launcher activity: the main looper's clock
 * moves with real time (so delayed posts and background work both go on), every activity the program
 * starts is created and resumed on top, a finishing one is destroyed and its result handed to the
 * activity that started it for one. The display's frames come at the pace of that clock, one each FRAME_MS,
 * as on a phone: Robolectric's default runs at once every frame that an animation asks for, moving the
 * clock on (a story's progress bars ran to their end at once and the story view closed).
 */
public final class PhoneRun {
    private static final long STEP_MS = 48, FRAME_MS = 16;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** Bottom first. */
    private final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps (store, browser): kept, not opened. */
    public final List<Intent> outside = new ArrayList<>();
    /** Its shadow reads the started activities, which the instrumentation keeps for every context. */
    private Activity lastOpened;

    /** Starts the launcher activity of the manifest. */
    public static PhoneRun launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ShadowChoreographer.setPaused(true);
        PhoneRun run = new PhoneRun();
        run.open(intent, -1);
        return run;
    }

    /** The activity on top, or null once every activity of the run has finished. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The shown dialog of the top activity, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs until nothing new has happened for quietMs (no activity started or finished), at most timeoutMs. */
    public Activity settle(long quietMs, long timeoutMs) {
        long start = System.currentTimeMillis(), lastChange = start;
        while (System.currentTimeMillis() - start < timeoutMs && System.currentTimeMillis() - lastChange < quietMs) {
            if (step()) lastChange = System.currentTimeMillis();
        }
        return top();
    }

    public Activity settle() {
        return settle(2000, 30000);
    }

    /** Runs until the condition holds; throws after timeoutMs. */
    public void until(BooleanSupplier condition, long timeoutMs) {
        long start = System.currentTimeMillis();
        // At least one step, so what the program started meanwhile is taken in.
        do {
            if (System.currentTimeMillis() - start > timeoutMs) throw new AssertionError("timed out on " + top());
            step();
        } while (!condition.getAsBoolean());
    }

    /** Runs until the top activity is of this class; throws after timeoutMs. */
    public <T extends Activity> T untilTop(Class<T> activityClass, long timeoutMs) {
        until(() -> activityClass.isInstance(top()), timeoutMs);
        return activityClass.cast(top());
    }

    /** One step: the main looper runs STEP_MS of its clock, a frame at a time, while the other threads have as long. */
    private boolean step() {
        for (long frame = 0; frame < STEP_MS; frame += FRAME_MS) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boolean changed = false;
        // The started activities (of every context) are read newest first; they open in the order of starting.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(lastOpened).getNextStartedActivityForResult()) != null; ) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            open(next.intent, next.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).controller.get().isFinishing()) {
                close(i);
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            outside.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.remove(stack.size() - 1).controller.pause().stop().destroy();
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // its first frame, which lays it out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.stop();
        stack.add(new Entry(controller, intent, requestCode));
        lastOpened = controller.get();
    }

    private void close(int index) {
        Entry entry = stack.remove(index);
        Activity activity = entry.controller.get();
        boolean wasTop = index == stack.size();
        if (wasTop) entry.controller.pause();
        if (wasTop && !stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            below.controller.restart().start();
            if (entry.requestCode >= 0) {
                shadowOf(below.controller.get()).receiveResult(entry.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            below.controller.resume();
        }
        entry.controller.stop().destroy();
    }
}
