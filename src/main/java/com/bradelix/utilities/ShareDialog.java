/*
 * Shows a custom share chooser. share builds an ACTION_SEND intent carrying a JPEG file and a
 * caption, lists the activities that can take it with preferred apps first, and shows them in a
 * transparent dialog. A tap is handled by ShareItemClickListener, which reads this object's
 * context and sends the same intent. context must be an Activity, since both classes cast it.
 */
package com.bradelix.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.bradelix.adapters.AppChooserAdapter;
import com.bradelix.mynit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDialog {
    String imagePath;
    String text;
    Context context;

    public ShareDialog(Context context,String imagePath,String text) {
        this.context = context;
        this.imagePath = imagePath;
        this.text = text;
    }

    public void share() {
        String message = text + " MYNIT@ http://share.example/app";

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Attach an image to the intent
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
        // Add the caption text
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // You can set to image/* too
        intent.setType("image/jpeg");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.transparent_view, null);

        // apps that can handle the share, preferred apps first
        List<ResolveInfo> launchables = sortByPreferred(context.getPackageManager().queryIntentActivities(intent, 0));

        final Dialog dialog = new Dialog(context);
        // Clears the window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        ListView list = (ListView) dialog.findViewById(R.id.shareListView);

        // Each row holds a ResolveInfo, which the click listener reads back by position.
        AppChooserAdapter adapter = new AppChooserAdapter((Activity)context, R.layout.basiclistview, launchables.toArray());
        list.setAdapter(adapter);

        list.setOnItemClickListener(new ShareItemClickListener(this, adapter, intent, dialog));

        dialog.show();



    }
    /**
     * Each name is matched against an app's label, ignoring case; matched apps keep their order
     * from the query, not the order of this list.
     */
    List<String> preferredApps = Arrays.asList("Facebook","WhatsApp","Twitter","LinkedIn","Messenger");
    private List<ResolveInfo> sortByPreferred(List<ResolveInfo> launchables) {
        List<ResolveInfo> preferredList = new ArrayList<>();
        List<ResolveInfo> otherList = new ArrayList<>();

        for(ResolveInfo resolveInfo:launchables){
            for(String preferredApp:preferredApps){
                if(preferredApp.equalsIgnoreCase(resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString())) {
                    preferredList.add(resolveInfo);
                    otherList.remove(resolveInfo);
                } else {

                    // The inner loop runs once per preferred name, so without the contains checks a
                    // non-preferred app would be added five times; a preferred app leaves otherList
                    // when its name matches.
                    if(!preferredList.contains(resolveInfo) && !otherList.contains(resolveInfo))
                        otherList.add(resolveInfo);
                }
            }
        }

        // Preferred apps come first, then the rest, each group in query order: X, P2, P1, with P1
        // and P2 preferred, become P2, P1, X.
        List<ResolveInfo> finalList = new ArrayList<>();

        finalList.addAll(preferredList);
        finalList.addAll(otherList);

        return finalList;
    }
}
