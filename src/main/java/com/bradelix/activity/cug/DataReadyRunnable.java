package com.bradelix.activity.cug;

import java.util.ArrayList;

/**
 * Puts the CUG list loaded by LoadDataRunnable into the activity's adapter.
 */
final class DataReadyRunnable implements Runnable {

    final ArrayList arraylist;

    final LoadDataRunnable cugdatarunnable;

    DataReadyRunnable(LoadDataRunnable cugdatarunnable, ArrayList arraylist) {
        this.cugdatarunnable = cugdatarunnable;
        this.arraylist = arraylist;
    }

    /**
     * The list is held as a raw ArrayList, so passing it to updateGroups is unchecked.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        cugdatarunnable.activity.adapter.updateGroups(arraylist);
    }
}
