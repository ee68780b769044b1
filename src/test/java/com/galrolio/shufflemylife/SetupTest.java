/*
 * Walks a first start of the app: with no completed flag saved, the splash screen finishes and
 * opens SetupActivity, whose pager shows five intro pages and then a disclaimer to agree to.
 * Agreeing and the background saving of the tasks may come in either order, and holding the
 * background work back lets the tests pick one. The first agrees before the tasks are saved and
 * reaches MainActivity through the ready layout; the second saves first, so agreeing opens
 * MainActivity at once.
 */
package com.galrolio.shufflemylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.galrolio.shufflemylife.backend.database.Task;
import com.galrolio.shufflemylife.ui.activities.MainActivity;
import com.galrolio.shufflemylife.ui.activities.SetupActivity;
import com.galrolio.shufflemylife.ui.activities.SplashActivity;
import com.galrolio.shufflemylife.ui.fragments.FirstHelloFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SetupTest extends AppTestCase {

    @Test
    public void firstStartRunsSetupIntoMainActivity() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        SetupActivity setup = next(splash, SetupActivity.class).get();

        ViewPager pager = (ViewPager) setup.findViewById(R.id.pager);
        for (int section = 0; section < 5; section++) {
            pager.setCurrentItem(section);
            FirstHelloFragment intro = (FirstHelloFragment) setup.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + section);
            ImageView image = (ImageView) intro.getView().findViewById(R.id.image);
            if (section > 0) {
                // from the second section on, a picture that Glide loads in the background
                for (int wait = 0; wait < 100 && image.getDrawable() == null; wait++) {
                    // Up to 100 rounds of 20 ms, two seconds in all: the real sleep gives Glide's
                    // threads time, and idling the looper delivers the loaded picture.
                    Thread.sleep(20);
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                assertNotNull(image.getDrawable());
            }
        }
        // Position 5, after the five intros, holds the disclaimer.
        pager.setCurrentItem(5);

        assertEquals("file:///android_res/raw/disclaimer.html",
                shadowOf((WebView) setup.findViewById(R.id.content)).getLastLoadedUrl());
        ((CheckBox) setup.findViewById(R.id.agree)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tasks are not saved yet, so after agreeing both the privacy and the ready layouts
        // are hidden.
        assertEquals(View.GONE, setup.findViewById(R.id.privacy_layout).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.readyLayout).getVisibility());

        finishBackgroundWork();
        // Running the held work saves 13 tasks and the completed flag, after which the ready
        // layout shows.
        assertEquals(13, Task.listAll(Task.class).size());
        assertTrue(prefs().getBoolean("completed", false));
        View ready = setup.findViewById(R.id.readyLayout);
        assertEquals(View.VISIBLE, ready.getVisibility());

        ready.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void agreeingOnceTheTasksAreSavedOpensMainActivity() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SetupActivity setup = next(splash, SetupActivity.class).get();
        ((ViewPager) setup.findViewById(R.id.pager)).setCurrentItem(5);
        // Here the tasks are saved before agreeing, so the agree click itself starts MainActivity.
        finishBackgroundWork();

        ((CheckBox) setup.findViewById(R.id.agree)).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Task.listAll(Task.class).isEmpty());
    }
}
