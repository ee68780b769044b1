/*
 * Runs the app twice from a launcher intent aimed at SplashActivity, within one Robolectric test.
 * Each round builds the activity the intent names, calls finishBackgroundWork, prints the screen,
 * then follows the next activity that was started until none is left. SetupActivity is walked page
 * by page instead of printed at once. print walks the view tree and prints visible texts, images
 * and web pages.
 */
package com.galrolio.shufflemylife;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolio.shufflemylife.ui.activities.SetupActivity;
import com.galrolio.shufflemylife.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as Android's launcher does, follows each activity that it starts, and prints the
 * activity and the texts on its screen: the first start goes through setup, then a later start.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        for (String start : new String[] {"First start", "Later start"}) {
            System.out.println("### " + start);
            // The main action, the launcher category and an explicit class name make the same
            // intent the launcher sends.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.galrolio.shufflemylife", SplashActivity.class.getName());
            ActivityController<? extends Activity> controller = null;
            // The loop ends once an activity starts no other, and controller then holds that last
            // activity.
            while (intent != null) {
                controller = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                Activity activity = controller.get();
                finishBackgroundWork();
                System.out.println("== " + activity.getClass().getSimpleName());
                if (activity instanceof SetupActivity) {
                    goThroughSetup((SetupActivity) activity);
                } else {
                    print(activity.getWindow().getDecorView());
                }
                // Removes and returns the next intent the activity passed to startActivity, or
                // null if there is none.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("-- leaves the app");
            // Only the last activity in the chain is paused, stopped and destroyed.
            controller.pause().stop().destroy();
        }
    }


    /** Pages through the intro, agrees to the disclaimer and taps the ready screen, as a new user does. */
    private void goThroughSetup(SetupActivity setup) throws InterruptedException {
        ViewPager pager = (ViewPager) setup.findViewById(R.id.pager);
        // Goes through every page the adapter counts, which is 0 to 5 for SetupActivity.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Jumps without a smooth scroll; idle then lets the page's fragment attach before it
            // is looked up.
            pager.setCurrentItem(page, false);
            idle();
            System.out.println("-- page " + page);
            // The tag follows the "android:switcher:" + pager id + ":" + position form that
            // FragmentPagerAdapter gives its fragments.
            print(setup.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView());
        }
        System.out.println("-- ticks the agree box");
        ((CheckBox) setup.findViewById(R.id.agree)).performClick();
        // Advances the main looper's clock by one second so that posts delayed by up to that long
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        finishBackgroundWork();
        print(setup.getWindow().getDecorView());
        System.out.println("-- taps the ready screen");
        // Any activity this click starts is picked up by getNextStartedActivity in start.
        setup.findViewById(R.id.readyLayout).performClick();
    }

    private static void print(View view) {
        // Skips views that are not shown or have no visible area on screen; the area check does
        // not apply to a WebView.
        if (!view.isShown() || !(view instanceof WebView) && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("   [web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("   [image]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
