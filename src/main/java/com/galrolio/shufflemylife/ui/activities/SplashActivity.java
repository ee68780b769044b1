/*
 * Startup screen that either sends a first-time user to SetupActivity or brings the stored task
 * table in line with the task list from TaskCreator before opening MainActivity. Once setup is
 * done, onCreate shows a progress spinner and starts DatabaseBuilder. In the background,
 * DatabaseBuilder saves tasks whose titles are not stored yet and deletes stored tasks whose
 * titles appear in TaskCreator's deleted list. Its onPostExecute then starts TaskUpdater, which
 * rebuilds the list and, on the main thread, copies fields from any incoming task with a higher
 * revisionNumber onto the stored task of the same title. The two tasks share the activity's
 * fields, so TaskUpdater relies on numTasks having been set by DatabaseBuilder, and only
 * TaskUpdater launches MainActivity and finishes the splash.
 */
package com.galrolio.shufflemylife.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.database.GetTasks;
import com.galrolio.shufflemylife.backend.database.Task;
import com.galrolio.shufflemylife.backend.database.TaskCreator;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

	/**
	 * Stored tasks as read by TaskUpdater; DatabaseBuilder works on its own local list instead, so
	 * this field stays empty until TaskUpdater fills it.
	 */
	List<Task> allTasks;
    List<Task> deletedTasks;
	CircularProgressBar mProgressBar;
	/**
	 * Count reported by TaskCreator, written by DatabaseBuilder and used as the loop bound in
	 * TaskUpdater.onPostExecute; if it is still 0 there, no update is applied.
	 */
	int numTasks = 0;
	List<Task> taskList;
	/**
	 * Counts saves made in this run only; it is logged and not used otherwise.
	 */
	int numNewTasks = 0;
    /**
     * Holds the application context, not the activity; the background tasks pass it to TaskCreator
     * and getAppContext exposes it statically.
     */
    private static Context appContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        taskList = new ArrayList<Task>();
        deletedTasks = new ArrayList<Task>();

        // First-run path: hand over to setup, and finish so the splash does not stay on the back
        // stack.
        if (!BaseSettingsManager.splashHasCompletedSetup()) {
            Intent myIntent = new Intent(SplashActivity.this, SetupActivity.class);
            SplashActivity.this.startActivity(myIntent);
            SplashActivity.this.finish();
        } else {
            allTasks = new ArrayList<Task>();
			setContentView(R.layout.activity_splash);

            // DatabaseBuilder does not store the Context argument; as an inner class it reaches
            // the activity through SplashActivity.this.
            DatabaseBuilder update = new DatabaseBuilder(SplashActivity.this);
            update.execute();

			mProgressBar = (CircularProgressBar) findViewById(R.id.progress);
		}
	}

    /**
     * Second stage of the chain, started only from DatabaseBuilder.onPostExecute: it reloads both
     * lists in the background and applies revision updates on the main thread.
     */
    public class TaskUpdater extends AsyncTask<Void, Void, String> {

        public TaskUpdater(Context c) {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // AsyncTask can reuse a pool thread that already has a Looper, and there
            // Looper.prepare throws RuntimeException; the empty catch lets the work go on.
            try {
                Looper.prepare();
            } catch (RuntimeException e) {

            }
            TaskCreator.setContext(appContext);
            // Rebuilds the source list here so taskList holds the incoming tasks even when
            // DatabaseBuilder took its no-new-tasks branch and never loaded it.
            TaskCreator.buildDatabase(true);
            allTasks = GetTasks.allTasks();
            taskList = TaskCreator.getTaskList();

            Log.d("SplashActivity", "Preparing to update tasks");
            Log.d("SplashActivity", "TaskList size: " + taskList.size());
            Log.d("SplashActivity", "numTasks size: " + numTasks);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Each incoming task is compared by title against each stored one. A stored row is
            // rewritten only when its revisionNumber is lower: stored 2 against incoming 3 updates
            // it, while 3 against 3 leaves it. taskList must hold at least numTasks entries.
            for (int i = 0; i < numTasks; i++) {
                for (int n = 0; n < allTasks.size(); n++) {
                    if (allTasks.get(n).title.equals(taskList.get(i).title)) {
                        if (allTasks.get(n).revisionNumber < taskList.get(i).revisionNumber) {
                            // Reloads the row by its stored id, so the save below writes to that
                            // existing record; title and id keep their stored values.
                            Task updatedTask = Task.findById(Task.class, allTasks.get(n).getId());
                            Log.d("SplashActivity", "Updating task " + allTasks.get(n).getId());

                            updatedTask.description = taskList.get(i).description;
                            updatedTask.pro = taskList.get(i).pro;
                            updatedTask.tag1 = taskList.get(i).tag1;
                            updatedTask.tag2 = taskList.get(i).tag2;
                            updatedTask.tag3 = taskList.get(i).tag3;
                            updatedTask.time = taskList.get(i).time;
                            updatedTask.cost = taskList.get(i).cost;
                            updatedTask.beginningHour = taskList.get(i).beginningHour;
                            updatedTask.endHour = taskList.get(i).endHour;
                            updatedTask.extraAction1 = taskList.get(i).extraAction1;
                            updatedTask.extraAction2 = taskList.get(i).extraAction2;
                            updatedTask.extraAction3 = taskList.get(i).extraAction3;
                            updatedTask.minTemp = taskList.get(i).minTemp;
                            updatedTask.maxTemp = taskList.get(i).maxTemp;
                            updatedTask.weatherCondition = taskList.get(i).weatherCondition;
                            updatedTask.season = taskList.get(i).season;
                            updatedTask.web_link_text = taskList.get(i).web_link_text;
                            updatedTask.app_launch_text = taskList.get(i).app_launch_text;
                            updatedTask.people = taskList.get(i).people;
                            updatedTask.minpeople = taskList.get(i).minpeople;
                            updatedTask.maxpeople = taskList.get(i).maxpeople;
                            updatedTask.requires = taskList.get(i).requires;
                            updatedTask.place1 = taskList.get(i).place1;
                            updatedTask.place2 = taskList.get(i).place2;
                            updatedTask.place3 = taskList.get(i).place3;
                            updatedTask.nearLat = taskList.get(i).nearLat;
                            updatedTask.nearLong = taskList.get(i).nearLong;
                            updatedTask.intentType = taskList.get(i).intentType;
                            updatedTask.intentArgument = taskList.get(i).intentArgument;
                            updatedTask.revisionNumber = taskList.get(i).revisionNumber;

                            updatedTask.save();
                        }
                    }
                }
            }

            Log.d("SplashActivity", "Finished checking for updated tasks.");
            Log.d("SplashActivity", "All done. Launching MainActivity");

            // Launched only after all updates are saved; finish removes the splash from the back
            // stack.
            Intent myIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(myIntent);
            SplashActivity.this.finish();
        }
    }

	/**
	 * First stage of the chain: it adds missing tasks and removes deleted ones in the background,
	 * then starts TaskUpdater.
	 */
	public class DatabaseBuilder extends AsyncTask<Void, Void, String> {

		public DatabaseBuilder(Context c) {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {
            // If a Looper already exists, the activity is finished, yet the steps below still run.
            try {
                Looper.prepare();
            } catch (Exception e) {
                SplashActivity.this.finish();
            }
			TaskCreator.setContext(appContext);
			// Passes true, as TaskUpdater does; FirstDatabaseBuilderFragment passes false.
			TaskCreator.buildDatabase(true);

			numTasks = TaskCreator.getNumTasks();

			// This local list shadows the field of the same name, so the activity's allTasks is
			// not changed here.
			List<Task> allTasks = GetTasks.allTasks();

			// New tasks are looked for only when fewer rows are stored than TaskCreator reports:
			// 40 stored and 42 reported runs the scan, while 42 stored skips it even if some
			// titles differ.
			if (allTasks.size() < numTasks) {
				Log.d("SplashActivity", "New tasks!");
				taskList = TaskCreator.getTaskList();

				for (int i = 0; i < numTasks;  i++) {
					Task newTask = taskList.get(i);

					boolean saveTask = true;

					// A task is saved only if no stored title equals its title; the match is exact
					// and case-sensitive.
					for (int n = 0; n < allTasks.size(); n++) {
						if (newTask.title.equals(allTasks.get(n).title)) {
							saveTask = false;
						}
					}

					if (saveTask) {
						newTask.save();
						numNewTasks++;
					}
				}
				Log.d("SplashActivity", "Number of new tasks added: " + numNewTasks);
			} else {
				Log.d("SplashActivity", "No new tasks!");
			}

            // Deletion runs whether or not tasks were added. It checks the list read before the
            // saves above, so a task inserted in this run is not removed here.
            deletedTasks = TaskCreator.getDeletedTasks();

            for (int i = 0; i < deletedTasks.size(); i++) {
                for (int n = 0; n < allTasks.size(); n++) {
                    if (allTasks.get(n).title.equals(deletedTasks.get(i).title)) {
                        // Every stored row that shares a deleted title is removed, not only the
                        // first one.
                        Task toDelete = Task.findById(Task.class, allTasks.get(n).getId());
                        Log.d("SplashActivity", "Removing task " + allTasks.get(n).getId());
                        toDelete.delete();
                    }
                }
            }

            Log.d("SplashActivity", "Finished checking for deleted tasks.");

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
            // Starting TaskUpdater here keeps the two jobs in order, so inserts and deletes finish
            // before updates are checked.
            TaskUpdater update = new TaskUpdater(SplashActivity.this);
            update.execute();
		}
	}

    /**
     * Returns null until a SplashActivity has run onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
