/*
 * Handles the install-referrer broadcast. It logs the raw referrer to analytics, stores it in
 * preferences as "referrer=<value>;", sends it to the server through a RequestTask, and saves one
 * piece of it as "createUserReferrer". Progress callbacks from the task are ignored. Any exception
 * is printed and caught here, so it does not leave onReceive.
 */
package com.bradelix.installReferrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.AppUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;

public class InstallReferrerReceiver extends BroadcastReceiver implements ProgressCallback {
    RequestTask referrerTask;
    String[] referrerParts;
    String referrer = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String rawReferrer = intent.getStringExtra("referrer"); //returns null if there's no referrer
            // With no extra, string concatenation yields "referrer=null;", which is still saved
            // and sent.
            String referrerString = "referrer=" + rawReferrer + ";";
            AnalyticsLogger.logReferrer(rawReferrer);
            PreferenceUtils.saveString(context, "referralString", referrerString);

            //Now send this info to the server
            referrerTask = new RequestTask(context, this, ApiMethod.SAVE_USER, 1, 0);
            referrerTask.execute(new String[]{AppUtils.getDeviceId2(context), "null","null",referrerString,"1"});

            if (rawReferrer != null) {
                // split takes a regex, so the dot is escaped; e.g. "a.b.c" gives [a, b, c] and "b"
                // is stored, while "abc" gives [abc] and "abc" is stored.
                referrerParts = rawReferrer.split("\\.");
            }

            if (referrerParts != null) {
                if (referrerParts.length > 1) {
                    PreferenceUtils.saveString(context, "createUserReferrer", referrerParts[1]);
                } else {
                    PreferenceUtils.saveString(context, "createUserReferrer", referrerParts[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(String processId, int current, int total) {

    }

    @Override
    public void onUpdate(Object object, int current, int total) {

    }
}
