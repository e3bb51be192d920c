/*
 * Opens the category picker over the main screen. It replaces the side menu with the
 * select_verticals overlay, fills its grid from the application's card list with the current
 * selection pre-checked, and wires the Next button to CategoryNextListener.
 */
package com.bradelix.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelix.adapters.CategoryAdapter;
import com.bradelix.mynit.MynitApplication;
import com.bradelix.mynit.R;

class CategoryPickListener implements View.OnClickListener
{
	final MainActivity mainActivity;

	CategoryPickListener(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	public void onClick(View paramView)
	{
		mainActivity.settingsContainer.removeView(mainActivity.sideMenuView);
		LayoutInflater layoutinflater = (LayoutInflater) mainActivity.getApplicationContext().getSystemService(
				"layout_inflater");
		mainActivity.overlayView = layoutinflater.inflate(R.layout.select_verticals, null);
		// The overlay fills drawerLayout.
		MainActivity.drawerLayout.addView(mainActivity.overlayView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Flagged as open even though the side menu view was removed, because the overlay takes
		// its place.
		mainActivity.sideMenuOpen = true;
		// Looked up through the activity, which finds it only because the overlay was added to
		// drawerLayout first. The null checks cover a layout without these ids.
		GridView gridview = (GridView) mainActivity.findViewById(R.id.gridCategory);
		CategoryAdapter categoryadapter = new CategoryAdapter(mainActivity, MynitApplication.getCards());
		categoryadapter.updateSelection(MynitApplication.getSelectedCards());
		if (gridview != null)
		{
			gridview.setNumColumns(1);
			gridview.setAdapter(categoryadapter);
		}
		TextView textview = (TextView) mainActivity.findViewById(R.id.next);
		if (textview != null)
		{
			// Gets the same adapter instance, so it reads the choices made in this grid.
			textview.setOnClickListener(new CategoryNextListener(this, categoryadapter));
		}
	}
}
