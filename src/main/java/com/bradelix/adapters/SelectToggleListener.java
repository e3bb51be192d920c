/*
 * Click handler that adds or removes one entry's index in the owner CategoryAdapter's selected set
 * and shows or hides its check icon to match.
 */
package com.bradelix.adapters;

import android.view.View;
import android.widget.ImageView;

import com.bradelix.model.Choice;

class SelectToggleListener implements View.OnClickListener {
    
    final CategoryAdapter owner;
    final Choice entry;
    final ImageView checkIcon;

    SelectToggleListener(CategoryAdapter owner, Choice entry, ImageView checkIcon) {
        this.owner = owner;
        this.entry = entry;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectedIds.contains(entry.index)) {
            // Boxing to Integer makes remove drop the value itself; on a List, a plain int would
            // be taken as a position.
            owner.selectedIds.remove((Integer) entry.index);
            checkIcon.setVisibility(View.INVISIBLE);
        } else {
            owner.selectedIds.add(entry.index);
            checkIcon.setVisibility(View.VISIBLE);
        }
    }
}
