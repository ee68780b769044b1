/*
 * Holds one activity suggestion as a Sugar ORM record. Extending SugarRecord lets each public
 * field be stored as a column, so instances can be written with save() and read back with
 * listAll(). TaskCreator fills the descriptive fields from the bundled JSON and starts the
 * progress fields (completion, skip, timestamps, counter) at false or zero.
 */
package com.galrolio.shufflemylife.backend.database;

import com.orm.SugarRecord;

public class Task extends SugarRecord<Task> {

    public String title;
    public String pro;
    public String description;
    public String tag1, tag2, tag3;
    /**
     * Filled from the JSON keys time, cost, beginninghour and endhour, each parsed as an integer.
     */
    public int time, cost, beginningHour, endHour;
    public boolean isCompleted;
    public int completedCount;
    public boolean isSkipped;
    public long timeCompleted;
    public long lastViewed;
    /**
     * TaskCreator falls back to -50 and 60 when the JSON gives no usable minimum or maximum.
     */
    public double minTemp, maxTemp;
    public String weatherCondition;
    public String season;
    public String web_link_text;
    public String app_launch_text;
    public String people;
    public String minpeople;
    public String maxpeople;
    public String requires;
    public String extraAction1;
    public String extraAction2;
    public String extraAction3;
    public String place1;
    public String place2;
    public String place3;
    /**
     * Both are 0 when the JSON entry has an empty nearLat.
     */
    public double nearLat;
    public double nearLong;
    public String intentType;
    public String intentArgument;
    /**
     * When TaskCreator builds the database outside startup, it saves only records with a value
     * above -1.
     */
    public int revisionNumber;

    /**
     * Leaves every field at its Java default; Sugar ORM needs a no-argument constructor to create
     * instances from stored rows.
     */
    public Task() {

    }

    /**
     * Parameters don't follow field order: completedCount comes after timeCompleted and
     * lastViewed, so positional callers must match this list rather than the field declarations.
     */
    public Task(String title, String pro, String description,
                String tag1, String tag2, String tag3,
                int time, int cost,
                int beginningHour, int endHour,
                boolean isCompleted, boolean isSkipped,
                long timeCompleted, long lastViewed, int completedCount,
                double minTemp, double maxTemp, String weatherCondition,
                String season, String web_link_text, String app_launch_text,
                String people, String minpeople, String maxpeople, String requires,
                String extraAction1, String extraAction2, String extraAction3,
                String place1, String place2, String place3,
                double nearLat, double nearLong, String intentType, String intentArgument,
                int revisionNumber
    ) {

        this.title = title;
        this.pro = pro;
        this.description = description;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.time = time;
        this.cost = cost;
        this.beginningHour = beginningHour;
        this.endHour = endHour;
        this.isCompleted = isCompleted;
        this.completedCount = completedCount;
        this.isSkipped = isSkipped;
        this.timeCompleted = timeCompleted;
        this.lastViewed = lastViewed;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.weatherCondition = weatherCondition;
        this.season = season;
        this.web_link_text = web_link_text;
        this.app_launch_text = app_launch_text;
        this.people = people;
        this.minpeople = minpeople;
        this.maxpeople = maxpeople;
        this.requires = requires;
        this.extraAction1 = extraAction1;
        this.extraAction2 = extraAction2;
        this.extraAction3 = extraAction3;
        this.place1 = place1;
        this.place2 = place2;
        this.place3 = place3;
        this.nearLat = nearLat;
        this.nearLong = nearLong;
        this.intentType = intentType;
        this.intentArgument = intentArgument;
        this.revisionNumber = revisionNumber;
    }
}
