/*
 * Drives the side sections of MainActivity through its menu after a later app start: the category
 * switches and their effect on the next shuffled task, the score and sign-in buttons, the
 * multiplayer people counters, donating, and the menu itself. Each test gets MainActivity from
 * launchApp, opens a section by clicking a menu item and works its views by id, idling the main
 * looper so that posted work lands before each assert. The tests pass 0 to 4 for Shuffle,
 * Categories, Me, Multiplayer and Upgrade, the order in which the menu test reads the titles.
 */
package com.galrolio.shufflemylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.galrolio.shufflemylife.backend.billing.IabHelper;
import com.galrolio.shufflemylife.backend.games.GamesClient;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;
import com.galrolio.shufflemylife.ui.activities.MainActivity;
import com.galrolio.shufflemylife.ui.fragments.CategoriesFragment;
import com.galrolio.shufflemylife.ui.fragments.MeFragment;
import com.galrolio.shufflemylife.ui.fragments.MultiplayerFragment;
import com.galrolio.shufflemylife.ui.fragments.ShuffleFragment;
import com.galrolio.shufflemylife.ui.fragments.UpgradeFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.List;

public class SectionsTest extends AppTestCase {

    /**
     * Every category checkbox; the enable and disable buttons set them all together.
     */
    private static final int[] CATEGORIES = {R.id.creative, R.id.fitness, R.id.knowledge, R.id.media,
            R.id.nature, R.id.offbeat, R.id.productive, R.id.social, R.id.urban};

    /**
     * The section is passed as a menu item id, and idling afterwards lets the section's fragment
     * transaction finish before the test looks up its views.
     */
    private static void open(MainActivity main, int section) {
        shadowOf(main).clickMenuItem(section);
        idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * performClick calls the click listener directly, so a count such as 30 presses runs without
     * any touch handling.
     */
    private static void click(MainActivity main, int id, int times) {
        for (int i = 0; i < times; i++) {
            main.findViewById(id).performClick();
        }
    }

    /** A finger's tap, which only a clickable view answers. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Unlike performClick, this down and up pair at (1, 1) goes through onTouchEvent, so a
        // view that is not clickable lets the tap pass with no click; the Me test relies on this
        // before sign-in.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static void assertCategoriesChecked(MainActivity main, boolean checked) {
        for (int id : CATEGORIES) {
            assertEquals(checked, ((CheckBox) main.findViewById(id)).isChecked());
        }
    }

    @Test
    public void categoriesAreSavedOnLeavingAndTheNextTaskObeysThem() throws InterruptedException {
        // All nine boxes start checked, and disable then enable flips every box; the state left is
        // fitness alone.
        MainActivity main = launchApp().get();
        open(main, 1);
        assertCategoriesChecked(main, true);
        click(main, R.id.disable, 1);
        assertCategoriesChecked(main, false);
        click(main, R.id.enable, 1);
        assertCategoriesChecked(main, true);
        click(main, R.id.disable, 1);
        click(main, R.id.fitness, 1);

        // Leaving for the shuffle saves the choice, so the task after one swipe must be one of the
        // two fitness tasks, and returning shows only fitness still checked.
        open(main, 0);
        swipe(main.findViewById(R.id.vpPager), true);
        assertTrue(Arrays.asList("Go for a twenty minute run", "Walk in the nearest park").contains(shownTaskTitle(main)));

        open(main, 1);
        for (int id : CATEGORIES) {
            assertEquals(id == R.id.fitness, ((CheckBox) main.findViewById(id)).isChecked());
        }
    }

    @Test
    public void meShowsTheScoreAndSigningInOpensAchievementsAndLeaderboard() throws InterruptedException {
        MainActivity main = launchApp().get();
        open(main, 2);
        // A fresh profile scores 0 and is not signed in, so the disconnected layout shows and the
        // achievements button is grey.
        assertEquals("0", text(main, R.id.score));
        assertEquals(View.VISIBLE, main.findViewById(R.id.disconnected_layout).getVisibility());
        View achievements = main.findViewById(R.id.achievementsButton);
        View leaderboard = main.findViewById(R.id.leaderboard_button);
        assertEquals(main.getResources().getColor(R.color.grey), ((ColorDrawable) achievements.getBackground()).getColor());
        tap(achievements);
        tap(leaderboard);
        // Neither tap started an activity, because the buttons are not clickable while
        // disconnected.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((ViewGroup) main.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The click above goes to the sign-in button's first child; after it the activity reports
        // a Play connection and hides the disconnected layout.
        assertTrue(main.isGooglePlayConnected());
        assertEquals(View.GONE, main.findViewById(R.id.disconnected_layout).getVisibility());
        tap(achievements);
        // getNextStartedActivity hands out started intents in order, so each assert reads the
        // intent of the tap just before it.
        assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(main).getNextStartedActivity().getAction());
        tap(leaderboard);
        assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void multiplayerCountsThePeopleKeepsThemAndTheTaskFitsThem() throws InterruptedException {
        MainActivity main = launchApp().get();
        // Only social tasks are allowed, set before the section opens, so the task drawn at the
        // end must suit a group.
        BaseSettingsManager.setEnabledCategories("social");
        open(main, 3);
        // With nobody added the total is 1, the user alone.
        assertEquals("1", text(main, R.id.total_player_value));
        assertEquals("Person (Just you!)", text(main, R.id.people_text));

        click(main, R.id.add_friend, 2);
        click(main, R.id.add_family, 1);
        // Two presses on add_partner count once: 1 + 2 friends + 1 relative + 1 partner gives the
        // total of 5, and having company turns the multiplayer switch on.
        click(main, R.id.add_partner, 2);
        assertEquals("2 Friends", text(main, R.id.friend_text));
        assertEquals("1 Relative", text(main, R.id.family_text));
        assertEquals("Your Partner", text(main, R.id.partner_Text));
        assertEquals("5", text(main, R.id.total_player_value));
        assertTrue(((Switch) main.findViewById(R.id.toggle_multiplayer)).isChecked());

        // Removing more than were added leaves none rather than a negative count, and 2 + 30
        // friend presses are expected to read 23, so the friend count stops there.
        click(main, R.id.remove_partner, 2);
        click(main, R.id.remove_family, 2);
        click(main, R.id.add_friend, 30);
        assertEquals("No Partner", text(main, R.id.partner_Text));
        assertEquals("No Relatives", text(main, R.id.family_text));
        assertEquals("23 Friends", text(main, R.id.friend_text));

        // Clearing brings the total back to the user alone and turns the switch off.
        click(main, R.id.clear_people, 1);
        assertEquals("No Friends", text(main, R.id.friend_text));
        assertEquals("1", text(main, R.id.total_player_value));
        assertFalse(((Switch) main.findViewById(R.id.toggle_multiplayer)).isChecked());

        // Two friends with only social categories make the next task a group one; reopening shows
        // the friends kept, with the plural label.
        click(main, R.id.add_friend, 2);
        open(main, 0);
        swipe(main.findViewById(R.id.vpPager), true);
        assertEquals("Play a board game together", shownTaskTitle(main));

        open(main, 3);
        assertEquals("2 Friends", text(main, R.id.friend_text));
        assertEquals("People", text(main, R.id.people_text));
    }

    @Test
    public void donatingFailsUnpaidAndThanksTheUserOncePaid() throws InterruptedException {
        MainActivity main = launchApp().get();
        open(main, 4);
        // Unpaid, the first press fails: a snackbar reports it and getIp stays false.
        click(main, R.id.upgrade_button, 1);
        idle();
        assertEquals("Purchase failed! Check your internet connection.", text(main, android.support.design.R.id.snackbar_text));
        assertFalse(BaseSettingsManager.getIp());

        // approvePurchases sets static IabHelper state that outlives this test, so the finally
        // block puts it back to unpaid for the tests after it.
        IabHelper.approvePurchases(true);
        try {
            click(main, R.id.upgrade_button, 1);
            idle();
            assertEquals(main.getString(R.string.donate_thanks), text(main, android.support.design.R.id.snackbar_text));
            assertTrue(BaseSettingsManager.getIp());
            assertEquals("Donated! Thank you!", text(main, R.id.upgrade_button));

            // Reopening builds the section anew, and it still shows the thanks with the button's
            // clicks turned off.
            open(main, 4);
            Button donate = (Button) main.findViewById(R.id.upgrade_button);
            assertEquals("Donated! Thank you!", donate.getText().toString());
            assertFalse(donate.isClickable());
        } finally {
            IabHelper.approvePurchases(false);
        }
    }

    @Test
    public void eachSectionOpensFromTheMenu() throws InterruptedException {
        MainActivity main = launchApp().get();
        // A RoboMenu filled by the activity's own onCreateOptionsMenu gives the items and their
        // titles in order.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        List<String> titles = Arrays.asList("Shuffle", "Categories", "Me", "Multiplayer", "Upgrade");
        List<Class<?>> sections = Arrays.asList(ShuffleFragment.class, CategoriesFragment.class, MeFragment.class,
                MultiplayerFragment.class, UpgradeFragment.class);
        assertEquals(titles.size(), menu.size());
        // Going from the last item back to the first means each selection changes the section
        // shown, starting away from the shuffle section that launch opens.
        for (int i = titles.size() - 1; i >= 0; i--) {
            assertEquals(titles.get(i), menu.getItem(i).getTitle().toString());
            main.onOptionsItemSelected(menu.getItem(i));
            idle();
            assertEquals(sections.get(i), main.getSupportFragmentManager().findFragmentById(android.R.id.content).getClass());
        }
    }
}
