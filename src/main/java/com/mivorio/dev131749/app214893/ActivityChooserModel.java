/*
 * Keeps the list of activities that can take a share intent, sorted by how often each one was
 * chosen. The counts are read from the history file when a model is built, and each chooseActivity
 * adds one to the count and appends that choice to the file. get hands out one cached model per
 * file name. setIntent fills and sorts the list, and chooseActivity records a choice and returns
 * the intent for it; both then tell the registered observers, such as ActivityChooserView.
 */
package com.mivorio.dev131749.app214893;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activities that handle the share intent, most often chosen first. Each choice is appended to
 * the history file (one component name a line, in the app's files), so the order outlives the app.
 * There is one model per history file name.
 */
final class ActivityChooserModel {

    /**
     * Keyed by history file name and guarded by the class lock that get takes.
     */
    private static final Map<String, ActivityChooserModel> models = new HashMap<String, ActivityChooserModel>();

    private final Context context;
    private final String historyFileName;
    /**
     * Maps a flattened component name to how many times it was chosen, counting the file's lines
     * plus this run's choices.
     */
    private final Map<String, Integer> choices = new HashMap<String, Integer>();
    private final List<ResolveInfo> activities = new ArrayList<ResolveInfo>();
    private final List<ChooserObserver> observers = new ArrayList<ChooserObserver>();
    private Intent intent;

    /**
     * Each line of the file counts once; for example, lines A, B, A give A a count of 2 and B a
     * count of 1. Any IOException, a missing file included, leaves every count at zero.
     */
    private ActivityChooserModel(Context context, String historyFileName) {
        this.context = context;
        this.historyFileName = historyFileName;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(historyFileName), "UTF-8"));
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    count(line);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // No history yet: the activities keep the package manager's order.
        }
    }

    static synchronized ActivityChooserModel get(Context context, String historyFileName) {
        Context appContext = context.getApplicationContext();
        ActivityChooserModel model = models.get(historyFileName);
        // A model built with a different application context is replaced and its file is read
        // again, so the cached model always belongs to the current application context.
        if (model == null || model.context != appContext) {
            model = new ActivityChooserModel(appContext, historyFileName);
            models.put(historyFileName, model);
        }
        return model;
    }

    void setIntent(Intent intent) {
        this.intent = intent;
        // The list is cleared first, so a null intent leaves it empty instead of keeping the
        // previous targets.
        activities.clear();
        if (intent != null) {
            activities.addAll(context.getPackageManager().queryIntentActivities(intent, 0));
        }
        // The list is sorted before observers are told, so index 0 is already the most chosen
        // target when they read it.
        sort();
        for (ChooserObserver observer : observers) {
            observer.onActivitiesChanged();
        }
    }

    void registerObserver(ChooserObserver observer) {
        observers.add(observer);
    }

    int getActivityCount() {
        return activities.size();
    }

    ResolveInfo getActivity(int index) {
        return activities.get(index);
    }

    /**
     * Records the choice of the activity at index and returns the intent that starts it.
     */
    Intent chooseActivity(int index) {
        ResolveInfo activity = activities.get(index);
        ComponentName component = new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name);
        // A copy of the share intent aimed at that one component, so it starts only the chosen
        // activity.
        Intent chosen = new Intent(intent).setComponent(component);
        String name = component.flattenToString();
        // Counted in memory before the write is tried, so this run's order does not depend on the
        // file.
        count(name);
        try {
            // MODE_APPEND adds one line per choice and never rewrites the file, so its line count
            // equals the number of recorded choices.
            OutputStream out = context.openFileOutput(historyFileName, Context.MODE_APPEND);
            try {
                out.write((name + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // The choice still counts for this run.
        }
        // Sorted again so that a target which now has the highest count moves to index 0 before
        // observers update the default button.
        sort();
        for (ChooserObserver observer : observers) {
            observer.onChooseActivity(chosen);
        }
        return chosen;
    }

    private void count(String name) {
        Integer times = choices.get(name);
        choices.put(name, times == null ? 1 : times + 1);
    }

    private int times(ResolveInfo activity) {
        Integer times = choices.get(new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name).flattenToString());
        return times == null ? 0 : times;
    }

    private void sort() {
        Collections.sort(activities, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                // Sorts by count, highest first. Collections.sort is stable, so targets with equal
                // counts, such as those never chosen at 0, keep the package manager's order.
                return times(b) - times(a);
            }
        });
    }
}
