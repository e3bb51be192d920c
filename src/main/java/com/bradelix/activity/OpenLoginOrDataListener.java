/*
 * From OpinionActivity, opens the login screen when no user_details string is stored and the data
 * screen otherwise, then finishes the current activity without a transition.
 */
package com.bradelix.activity;

import android.content.Intent;
import android.view.View;

import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.activity.cug.CugLoginActivity;
import com.bradelix.utilities.PreferenceUtils;

class OpenLoginOrDataListener implements View.OnClickListener{
    final OpinionActivity activity;

    OpenLoginOrDataListener(OpinionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (PreferenceUtils.getString(activity, "user_details", "").isEmpty()){
            intent = new Intent(activity, CugLoginActivity.class);
        }else {
            intent = new Intent(activity, CugDataActivity.class);
        }
        // Together these flags start the target as the root of a fresh task, clearing the
        // activities already in it, so Back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);

        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
