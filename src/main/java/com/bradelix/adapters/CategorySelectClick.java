/*
 * Click handler for a category card that toggles the category's index in the adapter's selectedIds
 * and shows or hides its check icon to match.
 */
package com.bradelix.adapters;

import android.view.View;
import android.widget.ImageView;

import com.bradelix.model.Choice;

class CategorySelectClick implements View.OnClickListener {
    final CategoryAdapter adapter;
    final Choice category;
    final ImageView checkIcon;

    CategorySelectClick(CategoryAdapter adapter, Choice category, ImageView checkIcon) {
        this.adapter = adapter;
        this.category = category;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View v) {
        if(adapter.selectedIds.contains(category.index)) {
            // The Integer cast selects remove(Object), which removes the value; without it,
            // remove(int) would treat the index as a list position.
            adapter.selectedIds.remove(((Integer) category.index));
            checkIcon.setVisibility(View.INVISIBLE);
        } else {
            adapter.selectedIds.add(category.index);
            checkIcon.setVisibility(View.VISIBLE);
        }
    }
}
