/*
 * Closes the side menu overlay on click by detaching the side menu view and hiding the settings
 * layout, then showing the app menu and action bar again and restoring the toolbar gradient.
 */
package com.bradelix.activity.cug;

import android.view.View;

import com.bradelix.mynit.R;

final class DismissOverlayListener implements View.OnClickListener {
        final CugDataActivity activity;

        DismissOverlayListener(CugDataActivity activity1) {
            activity = activity1;
        }

        @Override
        public void onClick(View view) {
            activity.settingsLayout.removeView(activity.sideMenuView);
            activity.settingsLayout.setVisibility(View.GONE);
            activity.appMenu.setVisibility(View.VISIBLE);
            // Cleared so the rest of the activity treats the menu as closed.
            activity.sideMenuOpen = false;
            activity.actionBar.show();
            activity.toolbar.setBackgroundResource(R.drawable.appbar_gradient);
        }
    }
