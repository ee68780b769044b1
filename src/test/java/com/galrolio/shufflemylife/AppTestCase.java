package com.galrolio.shufflemylife;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galrolio.shufflemylife.ui.activities.MainActivity;
import com.galrolio.shufflemylife.ui.activities.SplashActivity;
import com.galrolio.shufflemylife.ui.fragments.TaskFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does. Background work waits until the test lets it run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Work handed to the AsyncTask executor, kept in the order it was handed over until
     * finishBackgroundWork runs it.
     */
    private final List<Runnable> backgroundWork = new ArrayList<>();

    @Before
    public void holdBackgroundWork() {
        // Before each test, AsyncTasks go into the list instead of running, so an activity's start
        // queues its work and the test decides when it runs.
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
    }

    /** Runs the waiting AsyncTasks and what they hand on, each on a new thread as in a newly started app. */
    protected void finishBackgroundWork() throws InterruptedException {
        // Idling first lets the main looper post any work that is still due to be queued.
        idle();
        while (!backgroundWork.isEmpty()) {
            // remove(0) keeps first-in order. Work queued by a task's results on the main thread
            // joins the list during idle() and is run by the same loop.
            Thread thread = new Thread(backgroundWork.remove(0));
            thread.start();
            // join runs one task at a time, so its results reach the main looper before the next
            // task starts.
            thread.join();
            idle();
        }
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Robolectric's getNextStartedActivity takes the intent off the list, so a second call for
        // the same start no longer finds it.
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    /** A later start of the app, once setup is completed: the splash screen leads into MainActivity. */
    protected ActivityController<MainActivity> launchApp() throws InterruptedException {
        // commit rather than apply, so the flag is written before the splash screen reads it.
        prefs().edit().putBoolean("completed", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        finishBackgroundWork();
        return next(splash, MainActivity.class);
    }

    /** A finger drawn across the pager below the task's button, right to left or the other way. */
    protected static void swipe(View pager, boolean rightToLeft) {
        long start = SystemClock.uptimeMillis();
        // At 90% of the height the finger passes below the task's button.
        float y = pager.getHeight() * 0.9f;
        // For a pager 1000 px wide, a right-to-left swipe runs from 900 to 100.
        float from = pager.getWidth() * (rightToLeft ? 0.9f : 0.1f);
        float to = pager.getWidth() * (rightToLeft ? 0.1f : 0.9f);
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        // Five moves 10 ms apart, each a fifth of the way: from 900 to 100 they land at 740, 580,
        // 420, 260 and 100. The finger lifts at 60 ms.
        for (int step = 1; step <= 5; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * step / 5, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, to, y, 0));
        // the frames that the display draws while the page settles
        View screen = pager.getRootView();
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    /** The page of the shuffle that the user sees. */
    protected static View shownTaskPage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The user-visible hint picks the current page. Attachment to the window leaves out a
            // page whose view is kept but is not on screen.
            if (fragment instanceof TaskFragment && fragment.getUserVisibleHint() && fragment.getView().isAttachedToWindow()) {
                return fragment.getView();
            }
        }
        // With no page shown, shownTaskTitle throws a NullPointerException.
        return null;
    }

    protected static String shownTaskTitle(MainActivity main) {
        return ((TextView) shownTaskPage(main).findViewById(R.id.title)).getText().toString();
    }
}
