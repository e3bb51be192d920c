/*
 * Displays the signed-in user's picture, name and email from the account JSON stored under
 * "user_details", and lets users who logged in with email change their password. onCreateView
 * fills the views and wires a ChangePasswordClickListener. showChangePasswordDialog inflates the
 * form, hands its fields to a PasswordChangeListener and keeps the dialog in passwordDialog. The
 * fragment is its own ProgressCallback: changePassword sends a CHANGE_PASSWORD request under code
 * 101, and onUpdate reports the outcome and closes the dialog on success.
 */
package com.bradelix.newsfeed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.model.UserAccount;
import com.bradelix.mynit.R;
import com.bradelix.utilities.ApiMethod;
import com.bradelix.utilities.MessageUtils;
import com.bradelix.utilities.PreferenceUtils;
import com.bradelix.utilities.RequestTask;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment implements ProgressCallback {
    Activity activity;
    /**
     * Set by showChangePasswordDialog. onUpdate dismisses it on success, so the dialog must exist
     * before a code-101 reply arrives.
     */
    AlertDialog passwordDialog;
    private DisplayImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
        // of 4), rotated according to EXIF data and scaled exactly. The 0 ms fade-in shows them at
        // once.
        imageOptions = new Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
                .build();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container,
                false);

        // The fields below are read without null checks, so the stored JSON must yield an account
        // with profilePic set.
        UserAccount uAccount = UserAccount.fromJson(
                PreferenceUtils.getString(getActivity(), "user_details", ""), UserAccount.class);

        CircleImageView profile = (CircleImageView) view.findViewById(R.id.profileImage);
        // Only values starting with "http" are loaded, which also admits "https"; any other value
        // leaves the view's layout image in place.
        if (uAccount.profilePic.startsWith("http")) {
            ImageLoader.getInstance().displayImage(uAccount.profilePic, profile,
                    imageOptions,
                    null);
        }
        TextView profileName = (TextView) view.findViewById(R.id.profileName);
        profileName.setText(uAccount.userName);
        TextView profileEmail = (TextView) view.findViewById(R.id.profileEmail);
        profileEmail.setText(uAccount.userEmail);
        String email = PreferenceUtils.getString(activity, "logged_in_with_email", "");
        TextView changePassword = (TextView) view.findViewById(R.id.changePassword);
        // The link is made visible only after an email login, but the click listener is attached
        // either way.
        if (!email.isEmpty()) {
            changePassword.setVisibility(View.VISIBLE);
        }
        changePassword.setOnClickListener(new ChangePasswordClickListener(this, inflater));
        return view;
    }

    final void showChangePasswordDialog(LayoutInflater inflater) {
        // Inflated with no parent because the AlertDialog supplies its own container.
        View changePasswordView = inflater.inflate(R.layout.cug_change_password, null);
        TextView registeredEmail = (TextView) changePasswordView.findViewById(R.id.registeredEmail);
        final String email = PreferenceUtils.getString(activity, "logged_in_with_email", "");
        registeredEmail.setText(email);
        String pass = PreferenceUtils.getString(activity, "logged_in_with_password", "");
        // Clearing the key listener stops keyboard input, so the shown email cannot be edited.
        registeredEmail.setKeyListener(null);
        final EditText oldPassword = (EditText) changePasswordView.findViewById(R.id.oldPassword);
        final EditText newPassword = (EditText) changePasswordView.findViewById(R.id.newPassword);
        EditText confirmPassword = (EditText) changePasswordView.findViewById(R.id.confirmPassword);
        TextView reset = (TextView) changePasswordView.findViewById(R.id.reset);
        // The reset click's PasswordChangeListener receives the three password fields and the
        // email.
        reset.setOnClickListener(new PasswordChangeListener(this, oldPassword, newPassword, confirmPassword, email));
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);
        builder.setView(changePasswordView);
        passwordDialog = builder.create();
        passwordDialog.show();

    }

    /**
     * Request code 101 is the code onUpdate checks. Email, old password and new password go as
     * string parameters on the thread pool, and the reply comes back to this fragment.
     */
    public void changePassword(String email, String oldPasswords, String newPassword) {
        RequestTask task = new RequestTask(activity, this, ApiMethod.CHANGE_PASSWORD, 101, 0);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email, oldPasswords, newPassword);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other menus added, so only menu_fragment's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * String-form updates are ignored; only the Object overload handles replies.
     */
    @Override
    public void onUpdate(String string, int requestCode, int statusCode) {

    }

    @Override
    public void onUpdate(Object result, int requestCode, int status) {
        // Only code-101 String results count. The text is compared ignoring case, so "Password
        // Changed" closes the dialog. Any other string, an error message included, shows "Wrong
        // Password", and non-String results show nothing.
        if (requestCode == 101 && result instanceof String) {
            String r = (String) result;
            if (r.equalsIgnoreCase("password changed")) {
                passwordDialog.dismiss();
                MessageUtils.showMessage(activity, "Password changed Successfully");
            } else {
                MessageUtils.showMessage(activity, "Wrong Password");
            }
        }
    }
}
