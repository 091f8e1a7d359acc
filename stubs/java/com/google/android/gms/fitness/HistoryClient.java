/*
 * Stand-in for play-services-fitness (com.google.android.gms.fitness), which the registry
 * doesn't serve: the history of a Google account's fitness data. A plain stand-in: insertData
 * records the data set (read back with getInsertedData, the tests' hook) and succeeds.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryClient {
    private static final List<DataSet> inserted = Collections.synchronizedList(new ArrayList<DataSet>());

    HistoryClient() {
    }

    public Task<Void> insertData(DataSet dataSet) {
        inserted.add(dataSet);
        // The task is already complete here, whereas Google Fit's task completes only after the
        // upload and may fail.
        return Tasks.forResult(null);
    }

    /**
     * Test hook: every data set inserted so far, oldest first (the list may be cleared).
     */
    public static List<DataSet> getInsertedData() {
        return inserted;
    }
}
