/*
 * Confirms the category picker by reading the selected ids from the adapter it shares with
 * CategoryPickListener and handing them to MainActivity.
 */
package com.bradelix.activity;

import android.view.View;

import com.bradelix.adapters.CategoryAdapter;

import java.util.ArrayList;

class CategoryNextListener implements View.OnClickListener
{
	final CategoryAdapter adapter;

	final CategoryPickListener parent;

	CategoryNextListener(CategoryPickListener categoryPickListener, CategoryAdapter categoryadapter)
	{
		parent = categoryPickListener;
		adapter = categoryadapter;
	}

	@Override
	public void onClick(View paramView)
	{

		ArrayList <Integer> selectedCards = adapter.getSelectedIds();
		// A null or empty selection only shows a toast, so at least one category is required.
		if (selectedCards != null && selectedCards.size() != 0)
		{
			parent.mainActivity.onCategoriesPicked(selectedCards);
			MainActivity.appMenuLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			parent.mainActivity.showToast("Please select atleast one News Vertical");
		}

	}
}
