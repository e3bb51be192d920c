package com.bradelix.activity.cug;

import java.util.ArrayList;

/**
 * Puts the CUG list loaded by LoadDataRunnable into the activity's adapter.
 */
final class DataReadyRunnable implements Runnable {

    final ArrayList cugs;

    final LoadDataRunnable loader;

    DataReadyRunnable(LoadDataRunnable loader, ArrayList cugs) {
        this.loader = loader;
        this.cugs = cugs;
    }

    /**
     * The list is held as a raw ArrayList, so passing it to updateGroups is unchecked.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        loader.activity.adapter.updateGroups(cugs);
    }
}
