/*
 * Runs the app's main screen: each options-menu entry is a section whose index selects a fragment
 * that replaces whatever fills the content view. It also fronts a GamesClient for Play Games
 * sign-in, achievements and the leaderboard. The application context is kept in a static field so
 * other code can reach it through getAppContext.
 */
package com.galrolio.shufflemylife.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.games.GamesClient;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;
import com.galrolio.shufflemylife.ui.fragments.CategoriesFragment;
import com.galrolio.shufflemylife.ui.fragments.MeFragment;
import com.galrolio.shufflemylife.ui.fragments.MultiplayerFragment;
import com.galrolio.shufflemylife.ui.fragments.ShuffleFragment;
import com.galrolio.shufflemylife.ui.fragments.UpgradeFragment;

import de.greenrobot.event.EventBus;

public class MainActivity extends AppCompatActivity {

    /**
     * Written on every onCreate and read through getAppContext; it stays null until the first
     * onCreate has run.
     */
    private static Context appContext;
    GamesClient gamesClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because fragments restored from savedInstanceState are
        // re-created inside that call and may already need getAppContext.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);

        gamesClient = new GamesClient();

        // Only a fresh start shows section 0, because on re-creation the fragment manager has
        // already restored the section that was shown.
        if (savedInstanceState == null) {
            showSection(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] sections = getResources().getStringArray(R.array.sections);
        for (int i = 0; i < sections.length; i++) {
            // The item id and order are the array index, so showSection receives that index:
            // tapping the third entry passes 2 and shows MeFragment.
            menu.add(Menu.NONE, i, i, sections[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showSection(item.getItemId());
        return true;
    }

    /**
     * Shows one of the sections of the options menu in place of the current one
     *
     * @param sectionNumber the section's place in the menu
     */
    void showSection(int sectionNumber) {
        Fragment fragment;
        switch (sectionNumber) {
            case 1:
                fragment = CategoriesFragment.newInstance(sectionNumber);
                break;
            case 2:
                fragment = MeFragment.newInstance(sectionNumber);
                break;
            case 3:
                fragment = MultiplayerFragment.newInstance(sectionNumber);
                break;
            case 4:
                fragment = UpgradeFragment.newInstance(sectionNumber);
                break;
            // Covers 0 and any index outside 1 to 4, so an unknown item id shows the shuffle
            // section.
            default:
                fragment = ShuffleFragment.newInstance(sectionNumber);
        }
        // No back-stack entry is added, so Back leaves the activity instead of returning to the
        // previous section.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public boolean isGooglePlayConnected() {
        return gamesClient.isConnected();
    }

    public void signInToGooglePlayGames() {
        BaseSettingsManager.setSkipGooglePlayGames(false);
        // GamesClient.connect sets its connected flag and runs the callback at once, so "signedIn"
        // is posted on the default EventBus before this method returns.
        gamesClient.connect(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("signedIn");
            }
        });
    }

    public void showAchievements() {
        startActivity(gamesClient.getAchievementsIntent());
    }

    public void showHighScoreLeaderboard() {
        startActivity(gamesClient.getLeaderboardIntent());
    }

    public static Context getAppContext() {
        return appContext;
    }
}
