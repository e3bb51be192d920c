/*
 * Click handler for the first group card; it casts the owner adapter's context to CugDataActivity
 * and asks it to show this group's fragment, passing null as the second argument.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.activity.cug.CugDataActivity;
import com.bradelix.model.Cug;

class OpenFirstCugListener implements View.OnClickListener {

    final CugListAdapter owner;
    final Cug group;

    OpenFirstCugListener(CugListAdapter owner, Cug group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        ((CugDataActivity) owner.context).showCugFragment(group, null);
    }
}
