/*
 * Click handler for the first slot's exit icon; it passes the group's id to the owner's
 * confirmExit, which asks the user before any request is sent.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.model.Cug;

class ExitFirstCugListener implements View.OnClickListener {
    final CugListAdapter owner;
    final Cug group;

    ExitFirstCugListener(CugListAdapter owner, Cug group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        owner.confirmExit(group.id);
    }
}
