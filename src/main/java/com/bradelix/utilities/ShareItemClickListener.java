/*
 * Handles a tap in the share chooser. It takes the ResolveInfo at the tapped position, points the
 * shared intent at that activity, launches it from the owner's Activity, closes the dialog and
 * logs the app's label.
 */
package com.bradelix.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.bradelix.adapters.AppChooserAdapter;
import com.bradelix.mynit.AnalyticsLogger;

class ShareItemClickListener implements AdapterView.OnItemClickListener
{
    final ShareDialog owner;
    final AppChooserAdapter adapter;
    final Intent intent;
    final Dialog dialog;

    ShareItemClickListener(ShareDialog owner, AppChooserAdapter adapter, Intent intent, Dialog dialog) {
        this.owner = owner;
        this.adapter = adapter;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ResolveInfo resolveInfo = (ResolveInfo) adapter.getItem(arg2);

        String appName = resolveInfo.activityInfo.applicationInfo.loadLabel(owner.context.getPackageManager()).toString();
        // Setting the class makes the intent explicit, so the system chooser is skipped; each tap
        // overwrites the target of the single shared intent.
        intent.setClassName(
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.name
        );

        ((Activity) owner.context).startActivity(intent);

        dialog.dismiss();

        AnalyticsLogger.logShareCard(appName);
    }
}
