/*
 * Registers the device for Google Cloud Messaging off the main thread and records the result in
 * SplashActivity's gcmInstance and gcmRegId.
 */
package com.bradelix.activity;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.bradelix.gcm.GcmRegistry;
import com.bradelix.mynit.MynitApplication;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask{
    final SplashActivity activity;

    GcmRegisterTask(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String msg = "";
        try {
            // The GoogleCloudMessaging instance is created only once and reused by later runs.
            if (activity.gcmInstance == null) {
                activity.gcmInstance = GoogleCloudMessaging.getInstance(MynitApplication.getAppContext());
            }
            // If register throws, the save and backend steps below are skipped and the error text
            // becomes the result.
            activity.gcmRegId = activity.gcmInstance.register("YOUR_GCM_SENDER_ID");

            msg = "Device registered, registration ID=" + activity.gcmRegId;

            // Persist the regID - no need to register again.
            GcmRegistry.saveRegistrationId(MynitApplication.getAppContext(), activity.gcmRegId);

            // send regid to the backend
            activity.sendRegistrationIdToBackend(activity.gcmRegId);

        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    /**
     * The status message from doInBackground arrives here but is neither shown nor stored.
     */
    @Override
    protected void onPostExecute(Object msg) {
    }
}
