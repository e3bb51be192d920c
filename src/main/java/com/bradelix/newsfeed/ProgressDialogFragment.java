/*
 * Wraps a non-cancelable progress dialog in a DialogFragment. newInstance writes the title,
 * message and fullscreen flag into the arguments Bundle. onCreateDialog reads them back to build
 * either a dimmed full-screen dialog with the mynit_progressbar layout or a stock ProgressDialog
 * that shows the title and message. Keeping the values in arguments lets a recreated fragment
 * rebuild the same dialog.
 */
package com.bradelix.newsfeed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.bradelix.mynit.R;

public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance(String message) {
        // Uses a null title and the full-screen layout, which reads neither the title nor the
        // message, so the message is not shown.
        return newInstance(null, message, true);
    }

    public static ProgressDialogFragment newInstance(String title,
                                                     String message, boolean fullscreen) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("ProgressDialogFragment.title", title);
        args.putString("ProgressDialogFragment.message", message);
        // fullscreen true picks the custom layout, false
        // the stock ProgressDialog, which is always indeterminate.
        args.putBoolean("ProgressDialogFragment.fullscreen", fullscreen);
        fragment.setArguments(args);
        // Setting cancelable to false on the fragment stops back presses from dismissing the
        // dialog.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        // Requires construction through newInstance: a fragment from the bare constructor has no
        // arguments, and getArguments() returns null.
        boolean isfullscreen = getArguments().getBoolean(
                "ProgressDialogFragment.fullscreen");
        if (isfullscreen) {

            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.mynit_progressbar, null);
            dialog = new Dialog(getActivity(),
                    R.style.generic_fullscreen_dialog);

            dialog.setContentView(v);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            LayoutParams lp = dialog.getWindow().getAttributes();
            // A dimAmount of 0.7 darkens the content behind by 70%, and FLAG_DIM_BEHIND turns that
            // dimming on.
            lp.dimAmount = 0.7f;
            dialog.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ProgressDialog dlg = new ProgressDialog(getActivity());
            dialog = dlg;
            String title = getArguments().getString(
                    "ProgressDialogFragment.title");
            // A null title, as from the one-argument factory, leaves the dialog without a title.
            if (title != null) {
                dlg.setTitle(title);
            }
            dlg.setMessage(getArguments().getString(
                    "ProgressDialogFragment.message"));
            dlg.setIndeterminate(true);
            dlg.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }
}
