/*
 * Deletes all stored CUG records through CugDao; logout runs it on a background thread, and the
 * listener field is never read.
 */
package com.bradelix.activity.cug;

import com.bradelix.analytics.CugDao;

final class LogoutRunnable implements Runnable {
    final LogoutClickListener listener;

    LogoutRunnable(LogoutClickListener logoutClickListener) {
        listener = logoutClickListener;
    }

    @Override
    public void run() {
        (new CugDao()).deleteAll();
    }
}
