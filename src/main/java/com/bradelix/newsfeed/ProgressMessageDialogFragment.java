/*
 * Wraps a non-cancelable progress dialog like ProgressDialogFragment does, except that the
 * full-screen dialog_progress_view layout shows the message in its message TextView. newInstance
 * stores the title, message and fullscreen flag in the arguments. onCreateDialog uses them to
 * choose between the dimmed full-screen dialog and a stock indeterminate ProgressDialog.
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
import android.widget.TextView;

import com.bradelix.mynit.R;

public class ProgressMessageDialogFragment extends DialogFragment {
    public static ProgressMessageDialogFragment newInstance(String message) {
        // The one-argument form sets no title and uses the full-screen layout, where the message
        // appears in the TextView.
        return newInstance(null, message, true);
    }

    public static ProgressMessageDialogFragment newInstance(String title,
                                                            String message, boolean fullscreen) {
        ProgressMessageDialogFragment fragment = new ProgressMessageDialogFragment();
        Bundle args = new Bundle();
        // Each fragment has its own Bundle, so reusing ProgressDialogFragment's key names causes
        // no clash between the two classes.
        args.putString("ProgressDialogFragment.title", title);
        args.putString("ProgressDialogFragment.message", message);
        args.putBoolean("ProgressDialogFragment.fullscreen", fullscreen);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        // Needs the Bundle from newInstance; with the bare constructor, getArguments() is null.
        boolean isfullscreen = getArguments().getBoolean(
                "ProgressDialogFragment.fullscreen");
        if (isfullscreen) {

            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.dialog_progress_view, null);
            TextView tv = (TextView) v.findViewById(R.id.message);
            // A null message leaves the TextView empty.
            tv.setText(getArguments().getString("ProgressDialogFragment.message"));
            dialog = new Dialog(getActivity(),
                    R.style.generic_fullscreen_dialog);

            dialog.setContentView(v);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            LayoutParams lp = dialog.getWindow().getAttributes();
            // Dims the content behind the dialog by 70%, which FLAG_DIM_BEHIND enables.
            lp.dimAmount = 0.7f;
            dialog.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);

        } else {
            ProgressDialog dlg = new ProgressDialog(getActivity());
            dialog = dlg;
            String title = getArguments().getString(
                    "ProgressDialogFragment.title");
            // The title is set only when non-null; the message is set in either case.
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
