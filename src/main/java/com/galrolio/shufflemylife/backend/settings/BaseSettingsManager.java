package com.galrolio.shufflemylife.backend.settings;

import com.galrolio.shufflemylife.ui.activities.MainActivity;
import com.galrolio.shufflemylife.ui.activities.SetupActivity;
import com.galrolio.shufflemylife.ui.activities.SplashActivity;

/**
 * Each key must keep the same value type in its setter and getter, and the key strings must not
 * change. A rename or retype makes stored values unreadable or lost. Most methods take their
 * context from MainActivity.getAppContext. If that context is null, setters fail silently because
 * setPreference swallows the exception, while getters throw.
 */
public abstract class BaseSettingsManager extends BaseSettings {

    /**
     * Returns whether the user has completed the first-run setup or not
     *
     * @return boolean representing whether the user has completed the setup
     */
    public static boolean hasCompletedSetup() {
        // hasCompletedSetup, splashHasCompletedSetup and setupHasCompletedSetup read the same
        // "completed" key from the same file. They differ only in which activity supplies the
        // context.
        return (boolean) getPreference(MainActivity.getAppContext(), "completed", Boolean.class, false);
    }

    /**
     * Returns whether the user has completed the first-run setup or not
     *
     * @return boolean representing whether the user has completed the setup
     */
    public static boolean splashHasCompletedSetup() {
        return (boolean) getPreference(SplashActivity.getAppContext(), "completed", Boolean.class, false);
    }

    /**
     * Sets whether the user has completed the first-run setup or not
     *
     * @param completed whether the user has completed the setup
     */
    public static void setCompletedSetup(boolean completed) {
        // This is written through SetupActivity's context, so it works before MainActivity's
        // context is available.
        setPreference(SetupActivity.getAppContext(), "completed", completed);
    }

    /**
     * Returns whether the user has completed the first-run setup or not
     *
     * @return boolean representing whether the user has completed the setup
     */
    public static boolean setupHasCompletedSetup() {
        return (boolean) getPreference(SetupActivity.getAppContext(), "completed", Boolean.class, false);
    }

    /**
     * Returns whether the app has restarted yet
     *
     * @return boolean representing whether the app has restarted
     */
    public static boolean hasRestartedApp() {
        return (boolean) getPreference(MainActivity.getAppContext(), "restarted", Boolean.class, false);
    }

    /**
     * Sets whether the app has restarted yet
     *
     * @param restarted whether the app has been restarted or not
     */
    public static void setHasRestartedApp(boolean restarted) {
        setPreference(MainActivity.getAppContext(), "restarted", restarted);
    }

    /**
     * Fetches the user's currency
     *
     * @return The user's currency (a string describing what it is)
     */
    public static String getCurrency() {
        // Returns "dollar" until a currency is set.
        return (String) getPreference(MainActivity.getAppContext(), "currency", String.class, "dollar");
    }

    /**
     * Sets the user's currency
     *
     * @param currency a string describing the user's selected currency
     */
    public static void setCurrency(String currency) {
        setPreference(MainActivity.getAppContext(), "currency", currency);
    }

    /**
     * Sets/saves a task to do based on its id from the DB
     *
     * @param id the id of a task in the database
     */
    public static void setSavedTaskId(int id) {
        setPreference(MainActivity.getAppContext(), "task_id", id);
    }

    /**
     * Fetches the id of the saved task
     *
     * @return the id of a task in the database
     */
    public static int getSavedTaskId() {
        // Returns -1 when no task id has been saved.
        return (int) getPreference(MainActivity.getAppContext(), "task_id", Integer.class, -1);
    }

    /**
     * Fetches the title of a saved task
     *
     * @return the title of the saved task
     */
    public static String getSavedTaskTitle() {
        // Returns an empty string when no title has been saved. It is stored separately from
        // task_id, so the two can disagree.
        return (String) getPreference(MainActivity.getAppContext(), "task_title", String.class, "");
    }

    /**
     * Sets/saves a task title for easy presentation
     *
     * @param task_title the title of the saved task
     */
    public static void setSavedTaskTitle(String task_title) {
        setPreference(MainActivity.getAppContext(), "task_title", task_title);
    }

    /**
     * Fetches the user setting for the time seek bar
     *
     * @return the value of the time preference slide bar on the user's homescreen
     */
    public static int getTimeSeekBarSetting() {
        // Returns 100 until set. The cost seek bar uses the same default.
        return (int) getPreference(MainActivity.getAppContext(), "time_seek_bar_setting", Integer.class, 100);
    }

    /**
     * Fetches the user setting for the cost seek bar
     *
     * @return the value of the cost preference slide bar on the user's homescreen
     */
    public static int getCostSeekBarSetting() {
        return (int) getPreference(MainActivity.getAppContext(), "cost_seek_bar_setting", Integer.class, 100);
    }

    /**
     * Sets the user setting for the time seek bar
     *
     * @param timeSeekBarSetting the value of the time preference slide bar on the user's homescreen
     */
    public static void setTimeSeekBarSetting(int timeSeekBarSetting) {
        setPreference(MainActivity.getAppContext(), "time_seek_bar_setting", timeSeekBarSetting);
    }

    /**
     * Sets the user setting for the cost seek bar
     *
     * @param costSeekBarSetting the value of the cost preference slide bar on the user's homescreen
     */
    public static void setCostSeekBarSetting(int costSeekBarSetting) {
        setPreference(MainActivity.getAppContext(), "cost_seek_bar_setting", costSeekBarSetting);
    }

    /**
     * Fetches the user setting for the time filter
     *
     * @return the value of the time in seconds filter
     */
    public static int getTimeFilter() {
        // The default of 90000 seconds is 25 hours (90000 / 3600), so by default no limit below a
        // full day applies.
        return (int) getPreference(MainActivity.getAppContext(), "time_filter", Integer.class,
                90000);
    }

    /**
     * Fetches the user setting for the cost filter
     *
     * @return the value of the cost filter
     */
    public static int getCostFilter() {
        // Returns 100 until set.
        return (int) getPreference(MainActivity.getAppContext(), "cost_filter", Integer.class, 100);
    }

    /**
     * Sets the user setting for the time in seconds filter
     *
     * @param timeFilter the value of the time preference filter
     */
    public static void setTimeFilter(int timeFilter) {
        setPreference(MainActivity.getAppContext(), "time_filter", timeFilter);
    }

    /**
     * Sets the user setting for the cost filter
     *
     * @param costFilter the value of the cost filter
     */
    public static void setCostFilter(int costFilter) {
        setPreference(MainActivity.getAppContext(), "cost_filter", costFilter);
    }

    /**
     * Sets the latitude
     */
    public static void setLatitude(String latitude) {
        // Latitude and longitude are stored as Strings, not numbers, and default to "0". Readers
        // must parse them.
        setPreference(MainActivity.getAppContext(), "latitude", latitude);
    }

    /**
     * Sets the longitude
     */
    public static void setLongitude(String longitude) {
        setPreference(MainActivity.getAppContext(), "longitude", longitude);
    }

    /**
     * Gets the latitude, by default it is "0"
     */
    public static String getLatitude() {
        return (String) getPreference(MainActivity.getAppContext(), "latitude", String.class, "0");
    }

    /**
     * Gets the longitude, by default it is "0"
     */
    public static String getLongitude() {
        return (String) getPreference(MainActivity.getAppContext(), "longitude", String.class, "0");
    }

    /**
     * Sets whether the shuffle button should use the user's location to look up weather
     *
     * @param useLocation boolean, true if it should use their location, false if not
     */
    public static void setShouldUseLocation(boolean useLocation) {
        setPreference(MainActivity.getAppContext(), "use_location", useLocation);
    }

    /**
     * Gets whether the user wants to use their location to look up weather or not (by default, true)
     *
     * @return boolean, true if it should use their location, false if not
     */
    public static boolean shouldUseLocation() {
        // Defaults to true. Every other boolean here defaults to false.
        return (boolean) getPreference(MainActivity.getAppContext(), "use_location", Boolean.class, true);
    }

    /**
     * Sets the current temperature
     *
     * @param currentTemp String representing the current temp
     */
    public static void setCurrentTemp(String currentTemp) {
        // Stored as a String. It reads as "0" until set.
        setPreference(MainActivity.getAppContext(), "current_temp", currentTemp);
    }

    /**
     * Sets the current conditions (rainy/sunny)
     *
     * @param currentConditions String representing the look up
     */
    public static void setCurrentConditions(String currentConditions) {
        // Reads as "Sunny" until set.
        setPreference(MainActivity.getAppContext(), "current_conditions", currentConditions);
    }

    /**
     * Gets the current temp
     *
     * @return String representing the current temp
     */
    public static String getCurrentTemp() {
        return (String) getPreference(MainActivity.getAppContext(), "current_temp", String.class, "0");
    }

    /**
     * Gets the current conditions
     *
     * @return String representing the current conditions
     */
    public static String getCurrentConditions() {
        return (String) getPreference(MainActivity.getAppContext(), "current_conditions", String.class, "Sunny");
    }

    /**
     * Gets the last time that the app was opened
     *
     * @return String representing the yearday of when it was last opened
     */
    public static String getLastTimeOpened() {
        // The yearday is kept as a String, with "0" until the first set.
        return (String) getPreference(MainActivity.getAppContext(), "last_time_opened", String.class, "0");
    }

    /**
     * Sets a time that the app was opened
     *
     * @param lastTimeOpened a string representing the yearday it was opened
     */
    public static void setLastTimeOpened(String lastTimeOpened) {
        setPreference(MainActivity.getAppContext(), "last_time_opened", lastTimeOpened);
    }

    /**
     * Gets a list of nearby places of interest
     *
     * @return The nearby places that were found
     */
    public static String getNearbyPlaces() {
        // All nearby places are held in one String, empty by default.
        return (String) getPreference(MainActivity.getAppContext(), "nearby_places", String.class, "");
    }

    /**
     * Sets a list of nearby places of interest
     *
     * @param nearbyPlaces the nearby places that were found
     */
    public static void setNearbyPlaces(String nearbyPlaces) {
        setPreference(MainActivity.getAppContext(), "nearby_places", nearbyPlaces);
    }

    /**
     * Gets the current season
     *
     * @return The current season
     */
    public static String getSeason() {
        // Empty until set, so it matches no non-empty task season.
        return (String) getPreference(MainActivity.getAppContext(), "season", String.class, "");
    }

    /**
     * Sets the current season
     *
     * @param season the current season
     */
    public static void setSeason(String season) {
        setPreference(MainActivity.getAppContext(), "season", season);
    }

    /**
     * Sets the players score
     *
     * @param score Integer value representing the player's score
     */
    public static void setPlayerScore(int score) {
        setPreference(MainActivity.getAppContext(), "score", score);
    }

    /**
     * Gets the player's score
     *
     * @return the player's score
     */
    public static int getPlayerScore() {
        // Returns 0 until set. The score, tasks_complete and multi_task_bonus are all stored as
        // Integer.
        return (int) getPreference(MainActivity.getAppContext(), "score", Integer.class, 0);
    }

    /**
     * Sets the number of tasks completed
     *
     * @param tasksComplete integer representing number of tasks completed
     */
    public static void setNumTasksComplete(int tasksComplete) {
        setPreference(MainActivity.getAppContext(), "tasks_complete", tasksComplete);
    }

    /**
     * Gets the number of tasks that the user has completed
     *
     * @return number of tasks completed
     */
    public static int getNumTasksComplete() {
        return (int) getPreference(MainActivity.getAppContext(), "tasks_complete", Integer.class, 0);
    }

    /**
     * Sets the score bonus for completing many tasks in a row
     *
     * @param multipleTaskBonus score bonus for completing multiple tasks
     */
    public static void setMultipleTaskBonus(int multipleTaskBonus) {
        setPreference(MainActivity.getAppContext(), "multi_task_bonus", multipleTaskBonus);
    }

    /**
     * Gets the score bonus for completing tasks in a row
     *
     * @return a score bonus for a tasks combo
     */
    public static int getMultipleTaskBonus() {
        return (int) getPreference(MainActivity.getAppContext(), "multi_task_bonus", Integer.class, 0);
    }

    /**
     * Sets whether the user has completed their saved task or not
     *
     * @param completedSavedTask whether the user has completed it or not
     */
    public static void setHasCompletedSavedTask(boolean completedSavedTask) {
        // The key is "completed_saved", which is different from the "completed" setup flag.
        setPreference(MainActivity.getAppContext(), "completed_saved", completedSavedTask);
    }

    /**
     * Gets whether the user has completed the task they saved for later
     *
     * @return whether the user as completed a task saved for later
     */
    public static boolean getHasCompletedSavedTask() {
        return (boolean) getPreference(MainActivity.getAppContext(), "completed_saved", Boolean.class, false);
    }

    /**
     * Gets a string containing all user-enabled categories
     *
     * @return String containing names of enabled categories
     */
    public static String getEnabledCategories() {
        // The default is a space-separated list of nine categories. It matches TaskCreator's T_
        // constants except T_WEB ("web"), which is left out.
        return (String) getPreference(MainActivity.getAppContext(), "enabled_cats", String.class,
                "creative fitness knowledge media nature offbeat productive social urban");
    }

    /**
     * Sets a string containing all user-enabled categories
     *
     * @param enabledCategories string of enabled categories
     */
    public static void setEnabledCategories(String enabledCategories) {
        setPreference(MainActivity.getAppContext(), "enabled_cats", enabledCategories);
    }

    /**
     * Sets whether the user has performed a swipe yet to choose a task or not
     *
     * @param swipedOnce boolean true if user has swiped once, false if not
     */
    public static void setSwipedOnce(boolean swipedOnce) {
        // Stored under "swiped_once". swipedTwice uses its own key, so either can be set without
        // the other.
        setPreference(MainActivity.getAppContext(), "swiped_once", swipedOnce);
    }

    /**
     * Gets whether the user has performed a swipe yet to choose a task or not
     *
     * @return boolean true if user has swiped once, false if not
     */
    public static boolean getSwipedOnce() {
        return (boolean) getPreference(MainActivity.getAppContext(), "swiped_once", Boolean.class, false);
    }

    /**
     * Sets whether the user has performed a second swipe yet or not
     *
     * @param swipedTwice boolean true if user has swiped twice, false if not
     */
    public static void setSwipedTwice(boolean swipedTwice) {
        setPreference(MainActivity.getAppContext(), "swiped_twice", swipedTwice);
    }

    /**
     * Gets whether the user has performed a second swipe yet or not
     *
     * @return boolean true if user has swiped twice, false if not
     */
    public static boolean getSwipedTwice() {
        return (boolean) getPreference(MainActivity.getAppContext(), "swiped_twice", Boolean.class, false);
    }

    /**
     * Sets whether the user completed their last assigned task or not
     *
     * @param lastTask boolean, true if completed, false if not
     */
    public static void setCompletedLastTask(boolean lastTask) {
        setPreference(MainActivity.getAppContext(), "last_complete", lastTask);
    }

    /**
     * Gets whether the user completed their last assigned task or not
     *
     * @return boolean, true if completed, false if not
     */
    public static boolean getCompletedLastTask() {
        return (boolean) getPreference(MainActivity.getAppContext(), "last_complete", Boolean.class, false);
    }

    /**
     * Sets whether the app has shown the location explanation to the user yet or not
     *
     * @param hasShownLocationDialog boolean, true if shown, false if not
     */
    public static void setHasShownLocationDialog(boolean hasShownLocationDialog) {
        // The key is "shown_loc", not the method name.
        setPreference(MainActivity.getAppContext(), "shown_loc", hasShownLocationDialog);
    }

    /**
     * Gets whether the app has shown the location explanation to the user yet or not
     *
     * @return boolean, true if shown, false if not
     */
    public static boolean getHasShownLocationDialog() {
        return (boolean) getPreference(MainActivity.getAppContext(), "shown_loc", Boolean.class, false);
    }

    /**
     * Sets whether Google Play Games has been skipped or not by the user
     *
     * @param skipGooglePlayGames boolean, true if skipped, false if not
     */
    public static void setSkipGooglePlayGames(boolean skipGooglePlayGames) {
        // The key is "skip_gpg".
        setPreference(MainActivity.getAppContext(), "skip_gpg", skipGooglePlayGames);
    }

    /**
     * Gets whether Google Play Games has been skipped or not by the user
     *
     * @return boolean, true if skipped, false if not
     */
    public static boolean getSkipGooglePlayGames() {
        return (boolean) getPreference(MainActivity.getAppContext(), "skip_gpg", Boolean.class, false);
    }

    /**
     * Sets the "ip" setting
     *
     * @param ip boolean value of the setting
     */
    public static void setIp(boolean ip) {
        // Stored under the key "ip" and defaults to false.
        setPreference(MainActivity.getAppContext(), "ip", ip);
    }

    /**
     * Gets the "ip" setting (by default, false)
     *
     * @return boolean value of the setting
     */
    public static boolean getIp() {
        return (boolean) getPreference(MainActivity.getAppContext(), "ip", Boolean.class, false);
    }

    /**
     * Setting based on whether multiplayer should be displayed or not
     *
     * @param multiplayerEnabled boolean, true if shown, false if not
     */
    public static void setMultiplayerEnabled(boolean multiplayerEnabled) {
        // Defaults to false.
        setPreference(MainActivity.getAppContext(), "multiplayer_enabled", multiplayerEnabled);
    }

    /**
     * Setting based on whether multiplayer should be displayed or not
     *
     * @return boolean, true if shown, false if not
     */
    public static boolean getMultiplayerEnabled() {
        return (boolean) getPreference(MainActivity.getAppContext(), "multiplayer_enabled", Boolean.class, false);
    }

    /**
     * Sets the value for amount of friends
     *
     * @param friendTotal integer, representing people you are friends with
     */
    public static void setFriendTotal(int friendTotal) {
        // The friend and family totals are Integers that default to 0.
        setPreference(MainActivity.getAppContext(), "friend_total", friendTotal);
    }

    /**
     * Gets the value for amount of friends
     *
     * @return integer, representing people you are friends with
     */
    public static int getFriendTotal() {
        return (int) getPreference(MainActivity.getAppContext(), "friend_total", Integer.class, 0);
    }

    /**
     * Sets the value for amount of family members
     *
     * @param familyTotal integer, representing your family members
     */
    public static void setFamilyTotal(int familyTotal) {
        setPreference(MainActivity.getAppContext(), "family_total", familyTotal);
    }

    /**
     * Gets the value for amount of family members
     *
     * @return integer, representing your family members
     */
    public static int getFamilyTotal() {
        return (int) getPreference(MainActivity.getAppContext(), "family_total", Integer.class, 0);
    }

    /**
     * Setting for whether the user has a partner or not
     *
     * @param hasPartner boolean, true if has partner, false if not
     */
    public static void setHasPartner(boolean hasPartner) {
        // Defaults to false.
        setPreference(MainActivity.getAppContext(), "has_partner", hasPartner);
    }

    /**
     * Getting for whether the user has a partner or not
     */
    public static boolean getHasPartner() {
        return (boolean) getPreference(MainActivity.getAppContext(), "has_partner", Boolean.class, false);
    }
}
