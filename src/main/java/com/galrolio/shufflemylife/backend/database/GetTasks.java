package com.galrolio.shufflemylife.backend.database;

import java.util.List;

/**
 * This class is used to perform database queries relating to the Task objects.
 */

public class GetTasks {

    /**
     * Returns every Task row stored through Sugar ORM. This is not the list that TaskCreator
     * parses from the raw JSON.
     */
    public static List<Task> allTasks() {
        return Task.listAll(Task.class);
    }

}
