/*
 * Builds the task catalogue from a bundled raw JSON resource: buildDatabase reads it through
 * loadJSONFromAsset, turns each array element into a Task and collects the results in the static
 * taskList. A startup call only records the parsed count in numTasks, while any other call saves
 * each eligible task through Sugar ORM. setContext must run before buildDatabase, because the
 * resource is opened through the shared static context.
 */
package com.galrolio.shufflemylife.backend.database;

import android.content.Context;
import android.util.Log;

import com.galrolio.shufflemylife.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCreator {

    public static int numTasks;
    public static Context context;
    public static List<Task> taskList;

    /**
     * Category names matching the words in the default enabled-categories setting, apart from web.
     */
    public static final String T_PRODUCTIVE = "productive";
    public static final String T_SOCIAL = "social";
    public static final String T_KNOWLEDGE = "knowledge";
    public static final String T_WEB = "web";
    public static final String T_CREATIVE = "creative";
    public static final String T_OFFBEAT = "offbeat";
    public static final String T_FITNESS = "fitness";
    public static final String T_MEDIA = "media";
    public static final String T_NATURE = "nature";
    public static final String T_URBAN = "urban";

    public static final String E_APP = "app";
    public static final String E_MAP = "map";
    public static final String E_PHONE = "phone";
    public static final String E_WEB = "web";
    public static final String E_WEB_LINK = "web_link";
    public static final String E_CALENDAR = "calendar";
    public static final String E_VIDEO = "video";
    public static final String E_PHOTO = "photo";

    public static void buildDatabase(boolean isStartup) {

        // A fresh list on every call, so tasks from an earlier build are dropped rather than
        // duplicated.
        taskList = new ArrayList<>();

        JSONArray json;

        String jsonObject = loadJSONFromAsset();

        Log.e("TaskCreator", "Build database.");
        // Null means reading the resource failed; the list then stays empty, so a startup call
        // sets numTasks to 0 and any other call saves nothing.
        if (jsonObject != null) {
            try {
                json = new JSONArray(jsonObject);

                JSONObject aJSONObject;
                for (int i = 0; i < json.length(); i++) {

                    aJSONObject = json.getJSONObject(i);

                    double mintemp, maxtemp, nearLat, nearLong;

                    // The text "null", which getString yields for a JSON null, falls back to -50;
                    // for example "12.5" parses to 12.5. A missing key throws JSONException
                    // instead.
                    if (aJSONObject.getString("mintemp") != null && !aJSONObject.getString("mintemp").equals("null")) {
                        mintemp = Double.valueOf(aJSONObject.getString("mintemp"));
                    } else {
                        mintemp = -50;
                    }

                    if (aJSONObject.getString("maxtemp") != null && !aJSONObject.getString("maxtemp").equals("null")) {
                        maxtemp = Double.valueOf(aJSONObject.getString("maxtemp"));
                    } else {
                        maxtemp = 60;
                    }

                    // Only nearLat's length is checked: an empty nearLat sets both coordinates to
                    // 0, while a non-empty one parses nearLong too, so nearLong must then hold a
                    // number.
                    if (aJSONObject.getString("nearLat") != null && aJSONObject.getString("nearLat").length() >= 1) {
                        nearLat = Double.valueOf(aJSONObject.getString("nearLat"));
                        nearLong = Double.valueOf(aJSONObject.getString("nearLong"));
                    } else {
                        nearLat = 0;
                        nearLong = 0;
                    }

                    // Integer.valueOf throws NumberFormatException on non-numeric text; the catch
                    // below doesn't handle it, so it leaves buildDatabase.
                    Task toAdd = new Task(
                            aJSONObject.getString("title"),
                            aJSONObject.getString("pro"),
                            aJSONObject.getString("description"),
                            aJSONObject.getString("tag1"),
                            aJSONObject.getString("tag2"),
                            aJSONObject.getString("tag3"),
                            Integer.valueOf(aJSONObject.getString("time")),
                            Integer.valueOf(aJSONObject.getString("cost")),
                            Integer.valueOf(aJSONObject.getString("beginninghour")),
                            Integer.valueOf(aJSONObject.getString("endhour")),
                            false,
                            false,
                            0,
                            0,
                            0,
                            mintemp,
                            maxtemp,
                            aJSONObject.getString("weather"),
                            aJSONObject.getString("season"),
                            aJSONObject.getString("weblinktext"),
                            aJSONObject.getString("applaunchtext"),
                            aJSONObject.getString("people"),
                            aJSONObject.getString("minpeople"),
                            aJSONObject.getString("maxpeople"),
                            aJSONObject.getString("requires"),
                            aJSONObject.getString("extraaction1"),
                            aJSONObject.getString("extraaction2"),
                            aJSONObject.getString("extraaction3"),
                            aJSONObject.getString("place1"),
                            aJSONObject.getString("place2"),
                            aJSONObject.getString("place3"),
                            nearLat,
                            nearLong,
                            aJSONObject.getString("intenttype"),
                            aJSONObject.getString("intentargument"),
                            Integer.valueOf(aJSONObject.getString("revision"))
                    );
                    taskList.add(toAdd);
                }
            } catch (JSONException e) {
                // A JSON error stops the loop here; tasks parsed before it stay in taskList and
                // still reach the save or count step below.
                Log.e("TaskCreator", "json exception");
                e.printStackTrace();
            }
        } else {
            Log.e("TaskCreator", "jsonObject was null. failed!");
        }
        // Entries with revision -1 or lower stay in the list but are never written to the
        // database.
        if (!isStartup) {
            for (int i = 0; i < taskList.size(); i++) {
                if (taskList.get(i).revisionNumber > -1) {
                    taskList.get(i).save();
                }
            }
        } else {
            // Only this path updates numTasks, so a non-startup build leaves the previous count in
            // place.
            numTasks = taskList.size();
        }
    }

    /**
     * Reads the whole resource into one buffer sized by available() and decodes it as UTF-8; an
     * IOException is logged and turned into null.
     */
    private static String loadJSONFromAsset() {
        String json;

        try {
            // If setContext was never called, this throws NullPointerException, which the
            // IOException handler doesn't catch.
            InputStream is = context.getResources().openRawResource(R.raw.tasks);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("TaskCreator", "getting json data failed");
            return null;
        }
        return json;
    }

    public static int getNumTasks() {
        return numTasks;
    }

    public static List getTaskList() {
        return taskList;
    }

    /**
     * Returns a new empty list on each call.
     */
    public static List<Task> getDeletedTasks() {
        return new ArrayList<>();
    }

    public static void setContext(Context theContext){
        context = theContext;
    }

}
