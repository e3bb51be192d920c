package com.bradelix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradelix.model.Choice;

import java.util.ArrayList;

class NewCategoryReceiver extends BroadcastReceiver
{
	final MainActivity mainActivity;

	NewCategoryReceiver(MainActivity mainActivity)
	{
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			Object object = extras.get("newcat");
			// The "newcat" extra is cast to a list of categories. A null or empty list shows
			// nothing.
			if (object != null && ((ArrayList) object).size() > 0)
			{
				// Set before the dialog is shown.
				mainActivity.upgradeShown = true;
				mainActivity.showNewCategoryDialog((ArrayList <Choice>) object);
			}
		}

	}
}
