/*
 * List adapter that lays out category choices two per row and tracks the selected ones by their
 * index. getCount halves the list size, rounding up. getView fills the left card from entry
 * position*2 and the right card from position*2+1 when it exists. The left card's
 * CategorySelectClick edits selectedIds directly and shows or hides the check icon.
 * updateSelection replaces the selection list with a new one, and getSelectedIds returns the live
 * list.
 */
package com.bradelix.adapters;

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
import com.bradelix.model.Choice;
import com.bradelix.mynit.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	private ArrayList<Choice> categories;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;

	/**
	 * Holds Choice.index values, not list positions; package-visible because click listeners add
	 * and remove entries directly.
	 */
	ArrayList<Integer> selectedIds = new ArrayList<Integer>();

	public ArrayList<Integer> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * A new list is built instead of clearing the old one, so a list returned earlier by
	 * getSelectedIds no longer sees later clicks.
	 */
	public void updateSelection(ArrayList<Choice> selected) {
		selectedIds = new ArrayList<Integer>();
		for (Choice choice : selected) {
			selectedIds.add(choice.index);
		}
	}

	public CategoryAdapter(Context context, ArrayList<Choice> categories) {
		this.categories = categories;
		inflater = LayoutInflater.from(context);
		// Images are cached in memory and on disk, decoded as RGB_565, scaled exactly to the
		// target size, and shown with a zero-length fade.
		imageOptions = new Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
				.build();
	}

	@Override
	public int getCount() {
		if(categories == null) {
			return 0;
		} else {
			// Rounds up: 5 choices give 5/2 + 5%2 = 2 + 1 = 3 rows, the last holding only a left
			// card.
			return (categories.size()/2) + categories.size()%2;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so each field below, including the right card's
		// visibility, is reset on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_cat_cell, parent, false);
		}
		final Choice category1 = categories.get(position*2);

		CardView cardView1 = (CardView) convertView.findViewById(R.id.rlCategory1);
		ImageView image1 = (ImageView) convertView.findViewById(R.id.ivAppBg1);
		TextView categoryTitle1 = (TextView) convertView.findViewById(R.id.categoryName1);
		ImageView selectedIcon1 = (ImageView) convertView.findViewById(R.id.ivVerticalSelected1);

		CardView cardView2 = (CardView) convertView.findViewById(R.id.rlCategory2);
		ImageView image2 = (ImageView) convertView.findViewById(R.id.ivAppBg2);
		TextView categoryTitle2 = (TextView) convertView.findViewById(R.id.categoryName2);
		ImageView selectedIcon2 = (ImageView) convertView.findViewById(R.id.ivVerticalSelected2);

		categoryTitle1.setText(category1.key);

		// Visibility is set in both branches because a recycled row may still show the icon from
		// another pair.
		if(selectedIds.contains(category1.index)) {
			selectedIcon1.setVisibility(View.VISIBLE);
		} else {
			selectedIcon1.setVisibility(View.INVISIBLE);

		}
		ImageLoader.getInstance().displayImage(category1.detail, image1, imageOptions, null);
		cardView1.setOnClickListener(new CategorySelectClick(this, category1, selectedIcon1));

		// For 5 choices and row 2, index 5 is out of range, so the right card is hidden with
		// INVISIBLE and keeps its space in the row.
		if(categories.size() > (position*2) + 1) {
			final Choice category2 = categories.get((position*2) + 1);

			categoryTitle2.setText(category2.key);

			ImageLoader.getInstance().displayImage(category2.detail, image2, imageOptions, null);
			if(selectedIds.contains(category2.index)) {
				selectedIcon2.setVisibility(View.VISIBLE);
			} else {
				selectedIcon2.setVisibility(View.INVISIBLE);
			}
			cardView2.setOnClickListener(new SelectToggleListener(this, category2, selectedIcon2));
			cardView2.setVisibility(View.VISIBLE);
		} else {
			cardView2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
