/*
 * Checks a later start of the app: an older revision of a task is saved first and the completed
 * flag set, so the splash screen shows its progress bar, updates the tasks in the background and
 * then opens MainActivity.
 */
package com.galrolio.shufflemylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galrolio.shufflemylife.backend.database.Task;
import com.galrolio.shufflemylife.ui.activities.MainActivity;
import com.galrolio.shufflemylife.ui.activities.SplashActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestCase {

    @Test
    public void laterStartSavesNewTasksAndUpdatesRevisedOnesThenOpensMainActivity() throws InterruptedException {
        // Revision 0 under a title the app's task list also has; after the update the same row
        // carries the new description, revision 1 and the social tag.
        Task older = new Task();
        older.title = "Call an old friend";
        older.description = "An older description";
        older.revisionNumber = 0;
        older.save();
        prefs().edit().putBoolean("completed", true).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.progress) instanceof CircularProgressBar);
        finishBackgroundWork();

        // A total of 13 means the older task was updated in place, not saved a second time.
        assertEquals(13, Task.listAll(Task.class).size());
        Task updated = Task.findById(Task.class, older.getId());
        assertEquals("Phone a friend you haven't spoken to in a year.", updated.description);
        assertEquals(1, updated.revisionNumber);
        assertEquals("social", updated.tag1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
