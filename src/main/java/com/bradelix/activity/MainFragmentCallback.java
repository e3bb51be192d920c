package com.bradelix.activity;

class MainFragmentCallback implements android.support.v4.app.am {

    final MainActivity activity;

    MainFragmentCallback(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a() {
        // Clears the activity's fragments every time this callback fires.
        activity.clearFragments();
    }
}
