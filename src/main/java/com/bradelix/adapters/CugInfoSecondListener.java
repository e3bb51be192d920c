/*
 * Click handler for the second slot's info icon; it opens the owning adapter's info dialog for its
 * captured group, the same way the first slot does.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.model.Cug;

class CugInfoSecondListener implements View.OnClickListener {
    
    final CugListAdapter owner;
    final Cug group;

    CugInfoSecondListener(CugListAdapter owner, Cug group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        owner.showInfoDialog(group);
    }
}
