/*
 * Lists apps for a chooser: each item must be a ResolveInfo, shown with its application's label
 * and icon, and each row slides in as it is produced.
 */
package com.bradelix.adapters;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelix.mynit.R;

public class AppChooserAdapter extends ArrayAdapter {
    Activity activity;
    Object[] items;
    int layoutRes;

    public AppChooserAdapter(Activity activity, int xmlId, Object[] items) {
        super(activity, xmlId, items);
        this.activity = activity;
        this.items = items;
        layoutRes = xmlId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = activity.getLayoutInflater();
        // A new row is inflated on each call, so the slide-in animation runs every time a row is
        // drawn.
        View row = mInflater.inflate(layoutRes, null);
        TextView Label = (TextView) row.findViewById(R.id.text1);
        // The label and the icon both come from the application info, not the activity's own info.
        Label.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
        ImageView Logo = (ImageView) row.findViewById(R.id.logo);
        Logo.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(activity.getPackageManager()));
        row.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_up));
        return row;
    }
}
