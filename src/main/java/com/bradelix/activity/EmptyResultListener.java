/*
 * A ProgressCallback for MainActivity whose object and text onUpdate overloads are both empty, so
 * every update it receives is ignored.
 */
package com.bradelix.activity;

import com.bradelix.callback.ProgressCallback;

class EmptyResultListener implements ProgressCallback {
    final MainActivity activity;

    EmptyResultListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUpdate(Object obj, int intValue, int totalCards) {

    }

    @Override
    public void onUpdate(String message, int totalCount, int failCount) {

    }
}
