/*
 * Tests the shuffle section of MainActivity: swiping through task pages and keeping the shown task
 * over a restart, the time and cost filter panels, the score for marking tasks done, and the hold
 * on paging while a task loads. Each test starts from launchApp and moves the pager with
 * AppTestCase's swipe, which draws frames so that the page settles before titles are read.
 */
package com.galrolio.shufflemylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrolio.shufflemylife.backend.database.Task;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;
import com.galrolio.shufflemylife.ui.activities.MainActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;


public class ShuffleTest extends AppTestCase {

    static void slide(SeekBar seekBar, int progress) {
        // setProgress ends no touch, so the listener's onStopTrackingTouch, which a real drag ends
        // with, is called by hand after it.
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    @Test
    public void swipingShowsTheNextTaskAndTheSavedTaskShowsAfterARestart() throws InterruptedException {
        ActivityController<MainActivity> app = launchApp();
        MainActivity main = app.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);
        // The task shown at start is the saved one.
        assertEquals(shownTaskTitle(main), BaseSettingsManager.getSavedTaskTitle());

        swipe(pager, true);
        assertEquals(1, pager.getCurrentItem());
        String shown = shownTaskTitle(main);
        assertEquals(shown, BaseSettingsManager.getSavedTaskTitle());
        // A swipe back, left to right, leaves the pager on page 1.
        swipe(pager, false);
        assertEquals(1, pager.getCurrentItem());

        // Pausing and stopping, then launching anew, must show the same task again.
        app.pause().stop();
        assertEquals(shown, shownTaskTitle(launchApp().get()));
    }

    @Test
    public void filterPanelsSaveTheFiltersThatTheNextTaskObeys() throws InterruptedException {
        MainActivity main = launchApp().get();
        View timeFilter = main.findViewById(R.id.time_filter);
        View costFilter = main.findViewById(R.id.cost_filter);

        main.findViewById(R.id.time_setting).performClick();
        assertEquals(View.VISIBLE, timeFilter.getVisibility());
        main.findViewById(R.id.money_setting).performClick();
        // The panels show one at a time: opening cost hides time.
        assertEquals(View.GONE, timeFilter.getVisibility());
        assertEquals(View.VISIBLE, costFilter.getVisibility());
        slide((SeekBar) main.findViewById(R.id.cost_seekBar), 0);
        assertEquals("free", ((TextView) main.findViewById(R.id.cost_filter_value)).getText().toString());
        main.findViewById(R.id.cost_close_filter).performClick();
        assertEquals(View.GONE, costFilter.getVisibility());

        main.findViewById(R.id.time_setting).performClick();
        // Time progress 12 is expected to save a time filter of 10 while cost stays 0, and with
        // these filters the next task is a known one.
        slide((SeekBar) main.findViewById(R.id.time_seekBar), 12);
        assertEquals(10, BaseSettingsManager.getTimeFilter());
        assertEquals(0, BaseSettingsManager.getCostFilter());
        View pager = main.findViewById(R.id.vpPager);
        swipe(pager, true);
        assertEquals("Talk to a stranger", shownTaskTitle(main));

        // Time progress 0 leaves no task to draw, so the page shows the no_task string.
        slide((SeekBar) main.findViewById(R.id.time_seekBar), 0);
        swipe(pager, true);
        assertEquals(main.getString(R.string.no_task), shownTaskTitle(main));
    }

    @Test
    public void markingTasksDoneRaisesTheScoreWithABonusForTasksInARow() throws InterruptedException {
        MainActivity main = launchApp().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);
        String title = shownTaskTitle(main);

        // Marking done records the task in the database, moves the pager one page on and adds 100
        // points.
        shownTaskPage(main).findViewById(R.id.done).performClick();
        idle();
        Task done = Task.find(Task.class, "title = ?", title).get(0);
        assertTrue(done.isCompleted);
        assertEquals(1, done.completedCount);
        assertTrue(done.timeCompleted > 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(100, BaseSettingsManager.getPlayerScore());

        // A second task done in a row earns 110, a bonus of 10, so 100 + 110 = 210, with two tasks
        // counted.
        shownTaskPage(main).findViewById(R.id.done).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(210, BaseSettingsManager.getPlayerScore());
        assertEquals(2, BaseSettingsManager.getNumTasksComplete());

        // Menu item 2 opens the Me section, which shows the same score.
        shadowOf(main).clickMenuItem(2);
        idle();
        assertEquals("210", ((TextView) main.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void pagingWaitsWhileATaskLoads() throws InterruptedException {
        MainActivity main = launchApp().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpPager);

        // A posted loadingTask string stops paging, so the swipe leaves page 0; loadedTask lets
        // the next swipe through.
        EventBus.getDefault().post("loadingTask");
        swipe(pager, true);
        assertEquals(0, pager.getCurrentItem());
        EventBus.getDefault().post("loadedTask");
        swipe(pager, true);
        assertEquals(1, pager.getCurrentItem());

        // the section's view made anew while the fragment lives on, as on a return from the back stack
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment shuffle = fragments.findFragmentById(android.R.id.content);
        // commitNow applies the detach and attach at once and the view is rebuilt, so the pager is
        // looked up again, and the new one must follow the events too.
        fragments.beginTransaction().detach(shuffle).commitNow();
        fragments.beginTransaction().attach(shuffle).commitNow();
        pager = (ViewPager) main.findViewById(R.id.vpPager);
        EventBus.getDefault().post("loadingTask");
        swipe(pager, true);
        assertEquals(1, pager.getCurrentItem());
        EventBus.getDefault().post("loadedTask");
        swipe(pager, true);
        assertEquals(2, pager.getCurrentItem());
    }
}
