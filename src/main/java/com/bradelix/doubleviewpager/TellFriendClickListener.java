/*
 * Click handler for the tell-a-friend prompt: removes the pages entry at its position, opens a
 * plain-text share chooser and logs it. It then stores told_FRIENDS as yes and installs a fresh
 * CardPagerAdapter at the same position.
 */
package com.bradelix.doubleviewpager;

import android.content.Intent;
import android.view.View;

import com.bradelix.mynit.AnalyticsLogger;
import com.bradelix.mynit.R;
import com.bradelix.utilities.PreferenceUtils;

class TellFriendClickListener implements View.OnClickListener {
    final int position;
    final CardPagerAdapter owner;

    TellFriendClickListener(CardPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.pages.remove(position);
        // Built before told_FRIENDS is stored, so this adapter's toldFriends stays no; the static
        // tellFriendShown keeps the prompt from showing again.
        CardPagerAdapter newAdapter = new CardPagerAdapter(owner.activity, owner.pages, owner.viewPager, owner.fragment);
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, "Check out mynit. My first stop for Daily News doses. Get it from http://app-link.example/get");
        owner.activity.startActivity(Intent.createChooser(i, owner.activity.getResources().getString(R.string.share_using)));
        AnalyticsLogger.logTellFriend();
        PreferenceUtils.setString(owner.activity, "told_FRIENDS", "yes");
        owner.viewPager.setAdapter(newAdapter);
        owner.viewPager.setCurrentItem(position);
    }
}
