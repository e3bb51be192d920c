/*
 * Back-stack listener that makes MainActivity clear its fragments every time the support
 * FragmentManager's back stack changes, on push or pop alike.
 */
package com.bradelix.activity;

class MainFragmentCallback implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {

    final MainActivity activity;

    MainFragmentCallback(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onBackStackChanged() {
        activity.clearFragments();
    }
}
