/*
 * List adapter that lays out groups two per row and binds each card's image, name and unread
 * badge. It wires each card's tap, exit and info controls to small listener classes that call back
 * into this adapter. Exiting runs as a chain: an exit icon calls confirmExit, the positive dialog
 * button calls exitCug, which sends the request in the background, and a true result calls
 * removeGroupLocally, which deletes the group from local storage and reloads the list.
 */
package com.bradelix.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.analytics.CugDao;
import com.bradelix.model.Cug;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.MessageUtils;
import com.bradelix.utilities.NetworkUtils;
import com.bradelix.utilities.RequestTask;

import java.util.ArrayList;

public class CugListAdapter extends BaseAdapter {
    /**
     * Shared by every row: images are cached in memory and on disk, decoded as RGB_565, scaled
     * exactly and shown with a zero-length fade.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Package-visible so the listener and callback classes can use it for dialogs, messages and
     * the CugDataActivity cast.
     */
    Context context;
    /**
     * May be null, in which case getCount reports no rows; updateGroups replaces the whole list.
     */
    private ArrayList<Cug> groups;
    private LayoutInflater inflater;
    private android.support.v4.app.FragmentManager fragmentManager;

    public CugListAdapter(Context context, ArrayList<Cug> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
        imageOptions = new Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
                .build();

        // Cast without a check, so a context that is not a CugDataActivity throws
        // ClassCastException here.
        fragmentManager = ((CugDataActivity) context).getSupportFragmentManager();
    }

    // Two groups are shown per row.
    @Override
    public int getCount() {
        // Rounds size/2 up: for example, 5 groups give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last
        // row holds one group.
        return groups == null ? 0 : (groups.size() / 2 + groups.size() % 2);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Replaces the list reference and asks the list to rebind, so visible rows are redrawn from
     * the new data.
     */
    public void updateGroups(ArrayList<Cug> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row still carries its previous binding, so every field below is set or hidden
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.cug_category_cell, viewGroup, false);
        }

        // Row n shows the groups at indices 2n and 2n+1; for example, row 2 shows groups 4 and 5.
        Cug group1 = groups.get(position * 2);

        CardView rl1 = (CardView) view.findViewById(R.id.rlCategory1);
        ImageView backdrop1 = (ImageView) view.findViewById(R.id.ivAppBg1);
        TextView name1 = (TextView) view.findViewById(R.id.categoryName1);
        TextView count1 = (TextView) view.findViewById(R.id.countNew1);
        ImageView exit1 = (ImageView) view.findViewById(R.id.cugExit1);
        ImageView info1 = (ImageView) view.findViewById(R.id.cugInfo1);

        CardView rl2 = (CardView) view.findViewById(R.id.rlCategory2);
        ImageView backdrop2 = (ImageView) view.findViewById(R.id.ivAppBg2);
        TextView name2 = (TextView) view.findViewById(R.id.categoryName2);
        TextView count2 = (TextView) view.findViewById(R.id.countNew2);
        ImageView exit2 = (ImageView) view.findViewById(R.id.cugExit2);
        ImageView info2 = (ImageView) view.findViewById(R.id.cugInfo2);

        ImageLoader.getInstance().displayImage(group1.image, backdrop1, imageOptions, null);
        name1.setText(group1.name);
        // Zero hides the badge, and counts above 99 show as the text 99+, so 150 shows 99+ and 42
        // shows 42.
        if (group1.unreadCount != 0) {
            if (group1.unreadCount > 99) {
                count1.setText("99+");
            } else {
                count1.setText(String.valueOf(group1.unreadCount));
            }
            count1.setVisibility(View.VISIBLE);
        } else {
            count1.setVisibility(View.GONE);
        }

        exit1.setOnClickListener(new ExitFirstCugListener(this, group1));

        info1.setOnClickListener(new CugInfoFirstListener(this, group1));

        rl1.setTag(group1);
        // The second slot is filled only when another group follows the first: with 5 groups, row
        // 2 would need index 5, and 5 > 5 is false, so that card is hidden.
        if (groups.size() > position * 2 + 1) {
            Cug group2 = groups.get(position * 2 + 1);
            rl2.setVisibility(View.VISIBLE);
            name2.setText(group2.name);
            if (group2.unreadCount != 0) {
                if (group2.unreadCount > 99) {
                    count2.setText("99+");
                } else {
                    count2.setText(String.valueOf(group2.unreadCount));
                }
                count2.setVisibility(View.VISIBLE);
            } else {
                count2.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(group2.image, backdrop2, imageOptions, null);

            rl2.setTag(group2);
            rl2.setOnClickListener(new OpenSecondCugListener(this, group2));

            exit2.setOnClickListener(new ExitSecondCugListener(this, group2));

            info2.setOnClickListener(new CugInfoSecondListener(this, group2));
        } else {
            // INVISIBLE, unlike GONE, keeps the card's space in the layout.
            rl2.setVisibility(View.INVISIBLE);
        }

        rl1.setOnClickListener(new OpenFirstCugListener(this, group1));

        return view;
    }

    /**
     * Both dialog buttons share one ExitConfirmListener that carries the group id; only the
     * positive button leads on to exitCug.
     */
    void confirmExit(long id) {
        ExitConfirmListener listener = new ExitConfirmListener(this, id);
        new AlertDialog.Builder(context)
                .setMessage("Are you sure you want to exit this group?")
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener)
                .show();
    }

    void showInfoDialog(Cug cug) {
        // Inflated without a parent because the dialog hosts it through setView.
        View view = inflater.inflate(R.layout.cug_info_popup, null);
        ((TextView) view.findViewById(R.id.cugName)).setText("Name : " + cug.name);
        ((TextView) view.findViewById(R.id.cugAddress)).setText("Address : " + cug.address);
        ((TextView) view.findViewById(R.id.cugPhoneNo)).setText("Phone no : " + cug.phoneNo);
        ((TextView) view.findViewById(R.id.cugEmail)).setText("Admin : " + cug.admin);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The OK button is wired after the dialog is created, because its listener needs that
        // dialog instance in order to dismiss it.
        dialog.show();
        ((TextView) view.findViewById(R.id.okButton)).setOnClickListener(new DismissDialogListener(this, dialog));
    }

    final void exitCug(long id) {
        // With no network, nothing is sent and nothing is removed locally; a no-connection message
        // is shown instead.
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestTask task = new RequestTask(context, new ExitCugCallback(this, id), ApiMethod.EXIT_CUG, 0, 0);
            // Sends the current user's id and the group id as strings; the result arrives in
            // ExitCugCallback.
            task.execute(new String[]{String.valueOf(MynitApplication.getUserDetails().userId), String.valueOf(id)});
        } else MessageUtils.showMessage(context, context.getString(R.string.no_connection));
    }

    /**
     * Deletes the group from local storage first, then reloads the full list from storage, so the
     * adapter shows what is stored.
     */
    final void removeGroupLocally(long id) {
        new CugDao().deleteCug(id);
        updateGroups(new CugDao().getAllCugs());
    }
}
