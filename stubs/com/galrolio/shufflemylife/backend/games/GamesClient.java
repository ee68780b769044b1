/*
 * Stand-in for Google Play Games, whose services are not served here: signing in connects at once,
 * and achievements and the leaderboard hand back the Intent of the screen that Play Games would show.
 */
package com.galrolio.shufflemylife.backend.games;

import android.content.Intent;

public class GamesClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

    private boolean connected;

    public void connect(Runnable onConnected) {
        connected = true;
        onConnected.run();
    }

    public boolean isConnected() {
        return connected;
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    public Intent getLeaderboardIntent() {
        return new Intent(ACTION_SHOW_LEADERBOARD);
    }
}
