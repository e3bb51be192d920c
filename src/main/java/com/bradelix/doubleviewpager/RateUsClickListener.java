/*
 * Click handler for the rate-us prompt: records the app as rated and removes the pages entry at
 * the prompt's position. It then opens this package's market details page and installs a fresh
 * CardPagerAdapter at the same position.
 */
package com.bradelix.doubleviewpager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bradelix.utilities.PreferenceUtils;

class RateUsClickListener implements View.OnClickListener {
    final int position;
    final CardPagerAdapter owner;

    RateUsClickListener(CardPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Written first, so the adapter built below already reads yes.
        PreferenceUtils.setString(owner.activity, "is_app_rated", "yes");
        owner.pages.remove(position);
        CardPagerAdapter newAdapter = new CardPagerAdapter(owner.activity, owner.pages, owner.viewPager, owner.fragment);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.activity.getPackageName()));
        owner.activity.startActivity(intent);
        owner.viewPager.setAdapter(newAdapter);
        owner.viewPager.setCurrentItem(position);
    }
}
