/*
 * Base activity that shows and dismisses progress dialog fragments and shows custom toasts. Both
 * dialog kinds are added under the same tag, "ProgressDialogFragment", so each dismiss method
 * finds whichever dialog holds that tag and casts it to its own type.
 */
package com.bradelix.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradelix.mynit.R;
import com.bradelix.newsfeed.ProgressDialogFragment;
import com.bradelix.newsfeed.ProgressMessageDialogFragment;

public class BaseProgressActivity extends android.support.v7.app.AppCompatActivity
{
	public void showProgressDialog(String progressMessage)
	{
		ProgressMessageDialogFragment progressDialogFragment = ProgressMessageDialogFragment.newInstance(progressMessage);
		progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
	}

	public void dismissProgressDialog()
	{
		ProgressMessageDialogFragment pdf = (ProgressMessageDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("ProgressDialogFragment");

		// A null result means no dialog holds the tag. The isAdded check skips a fragment that is
		// found but not attached.
		if (pdf != null && pdf.isAdded())
		{
			pdf.dismiss();
		}
	}

	public void showHorizontalProgressDialog(String progressMessage)
	{
		ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(progressMessage);
		progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
	}

	public void dismissHorizontalProgressDialog()
	{
		ProgressDialogFragment pdf = (ProgressDialogFragment) getSupportFragmentManager()
				.findFragmentByTag("ProgressDialogFragment");

		if (pdf != null && pdf.isAdded())
		{
			pdf.dismiss();
		}
	}

	public void showToast(String message)
	{
		// Inflated with no parent, so the root layout params from the XML are not applied. The
		// message goes into the view with id text123.
		View mToast = getLayoutInflater().inflate(R.layout.toast_layout, null);

		TextView textView = (TextView) mToast.findViewById(R.id.text123);
		textView.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(mToast);
		toast.show();
	}

	/**
	 * Back only dismisses the spinner dialog. Super is not called, so back never finishes this
	 * activity or a subclass unless the subclass overrides this again.
	 */
	@Override
	public void onBackPressed()
	{
		dismissProgressDialog();
	}
}
