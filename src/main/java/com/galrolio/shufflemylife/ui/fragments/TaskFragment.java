/*
 * Shows one shuffled task per page and scores its completion. Loading waits until the page has a
 * view and is visible, and either onCreateView or setUserVisibleHint triggers it. showTask either
 * reuses the saved task id from the settings or lets shuffleTask filter every task by the user's
 * settings and pick one at random. It then saves the shown task's id and title. The Done button
 * runs completeTask, which updates the task, the score and the streak bonus, then asks the
 * ShuffleFragment in the content view for the next task.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.database.GetTasks;
import com.galrolio.shufflemylife.backend.database.Task;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One page of the shuffle: once the user sees it, a task that passes the user's filters, which
 * the user can mark as done.
 */
public class TaskFragment extends Fragment {

    private static final String ARG_SAVED_TASK = "saved_task";
    /**
     * Points for each completed task, before any streak bonus.
     */
    private static final int TASK_SCORE = 100;
    /**
     * Added to the stored running bonus each time the previous task was also completed.
     */
    private static final int TASK_BONUS = 10;

    Task task;
    TextView title;
    TextView description;
    Button done;

    public static TaskFragment newInstance(boolean savedTask) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SAVED_TASK, savedTask);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task, container, false);

        title = (TextView) rootView.findViewById(R.id.title);
        description = (TextView) rootView.findViewById(R.id.description);
        done = (Button) rootView.findViewById(R.id.done);

        // Handles a page that became visible before its view existed, when setUserVisibleHint
        // skipped loading because title was still null.
        if (getUserVisibleHint()) {
            showTask();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null title means the view is not built yet; a non-null task stops a reshuffle when the
        // page becomes visible again.
        if (isVisibleToUser && title != null && task == null) {
            showTask();
        }
    }

    /**
     * Shows the saved task if this page was asked for it, or else a freshly shuffled one, and
     * remembers it as the saved task
     */
    private void showTask() {
        EventBus.getDefault().post("loadingTask");
        // A saved id of -1 means none is saved. If findById finds no row, task stays null and a
        // shuffled task is used instead.
        if (getArguments().getBoolean(ARG_SAVED_TASK) && BaseSettingsManager.getSavedTaskId() != -1) {
            task = Task.findById(Task.class, (long) BaseSettingsManager.getSavedTaskId());
        }
        if (task == null) {
            task = shuffleTask();
        }
        // Posted even when no task was found, so "loadingTask" and "loadedTask" always come in
        // pairs.
        EventBus.getDefault().post("loadedTask");

        // With no task, the Done button is hidden, the description is left as it was and no id is
        // saved.
        if (task == null) {
            title.setText(R.string.no_task);
            done.setVisibility(View.GONE);
            return;
        }

        title.setText(task.title);
        description.setText(task.description);
        BaseSettingsManager.setSavedTaskId(task.getId().intValue());
        BaseSettingsManager.setSavedTaskTitle(task.title);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeTask();
            }
        });
    }

    /**
     * Picks a random task of the database that passes the user's categories, time, cost and
     * number of people
     *
     * @return the task, or null if none passes
     */
    private static Task shuffleTask() {
        String enabledCategories = BaseSettingsManager.getEnabledCategories();
        int timeFilter = BaseSettingsManager.getTimeFilter();
        int costFilter = BaseSettingsManager.getCostFilter();
        int people = 1;
        if (BaseSettingsManager.getMultiplayerEnabled()) {
            // Example: multiplayer with 2 friends, 1 family member and a partner gives people = 1
            // + 2 + 1 + 1 = 5.
            people += BaseSettingsManager.getFriendTotal() + BaseSettingsManager.getFamilyTotal()
                    + (BaseSettingsManager.getHasPartner() ? 1 : 0);
        }

        List<Task> passing = new ArrayList<>();
        for (Task candidate : GetTasks.allTasks()) {
            // A task passes if any of its three tags is enabled and all four limits hold. Example
            // with people = 5: minpeople "2" and maxpeople "null" give limits 2 and 5, and 5 >= 2
            // and 5 <= 5 both hold.
            if ((isEnabled(candidate.tag1, enabledCategories)
                    || isEnabled(candidate.tag2, enabledCategories)
                    || isEnabled(candidate.tag3, enabledCategories))
                    && candidate.time <= timeFilter
                    && candidate.cost <= costFilter
                    && people >= peopleLimit(candidate.minpeople, people)
                    && people <= peopleLimit(candidate.maxpeople, people)) {
                passing.add(candidate);
            }
        }

        if (passing.isEmpty()) {
            return null;
        }
        // nextInt returns a value from 0 to size minus 1, so every passing task is equally likely.
        return passing.get(new Random().nextInt(passing.size()));
    }

    private static boolean isEnabled(String tag, String enabledCategories) {
        // contains matches a substring, so a tag passes whenever its text appears anywhere in the
        // enabled-categories string.
        return tag != null && !tag.isEmpty() && enabledCategories.contains(tag);
    }

    /**
     * @return the task's limit on the number of people, or the number itself where none is set
     */
    private static int peopleLimit(String limit, int people) {
        // Returning people itself makes both comparisons in shuffleTask hold. Any other text that
        // is not a whole number makes Integer.valueOf throw NumberFormatException.
        if (limit == null || limit.isEmpty() || limit.equals("null")) {
            return people;
        }
        return Integer.valueOf(limit);
    }

    private void completeTask() {
        task.isCompleted = true;
        task.completedCount++;
        task.timeCompleted = System.currentTimeMillis();
        // Saves the task's completion fields to the database before the score settings change.
        task.save();

        // Streak example starting with a bonus of 0: a completion with the flag unset adds 100;
        // the next adds 100 + 10; the one after adds 100 + 20.
        if (BaseSettingsManager.getCompletedLastTask()) {
            BaseSettingsManager.setMultipleTaskBonus(BaseSettingsManager.getMultipleTaskBonus() + TASK_BONUS);
        }
        BaseSettingsManager.setPlayerScore(BaseSettingsManager.getPlayerScore() + TASK_SCORE
                + BaseSettingsManager.getMultipleTaskBonus());
        // Sets the flag that the next completion checks to grow the bonus.
        BaseSettingsManager.setCompletedLastTask(true);
        BaseSettingsManager.setNumTasksComplete(BaseSettingsManager.getNumTasksComplete() + 1);

        // MainActivity shows its sections in android.R.id.content
        ((ShuffleFragment) getFragmentManager().findFragmentById(android.R.id.content)).nextTask();
    }
}
