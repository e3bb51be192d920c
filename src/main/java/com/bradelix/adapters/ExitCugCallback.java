/*
 * Receives the result of the exit request started by exitCug. On true, it removes the group
 * locally and tells the user, and on false it shows a server-error message.
 */
package com.bradelix.adapters;

import com.bradelix.callback.ProgressCallback;
import com.bradelix.mynit.R;
import com.bradelix.utilities.MessageUtils;

class ExitCugCallback implements ProgressCallback {

    final CugListAdapter owner;
    final long groupId;

    ExitCugCallback(CugListAdapter owner, long groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public void onUpdate(Object result, int index, int total) {
        // A null or non-Boolean result fits neither branch, so nothing is removed and no message
        // appears.
        if (result != null && result instanceof Boolean) {
            if ((Boolean) result) {
                owner.removeGroupLocally(groupId);
                MessageUtils.showMessage(owner.context, "You has been successfully removed from the cug");
            } else
                MessageUtils.showMessage(owner.context, owner.context.getString(R.string.server_error));
        }
    }

    @Override
    public void onUpdate(String warning, int total, int progress) {

    }
}
