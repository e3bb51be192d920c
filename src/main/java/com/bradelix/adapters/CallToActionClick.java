/*
 * Click listener for a news card's call-to-action button. It checks connectivity through the
 * adapter's context, then either runs the card's action through NewsPagerAdapter and records it by
 * news id, or shows a toast.
 */
package com.bradelix.adapters;

import android.view.View;

import com.bradelix.activity.BaseProgressActivity;
import com.bradelix.model.NewsCard;
import com.bradelix.utilities.NetworkUtils;

class CallToActionClick implements View.OnClickListener {
    final NewsPagerAdapter owner;
    final NewsCard item;

    CallToActionClick(NewsPagerAdapter owner, NewsCard item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * The action runs and is tracked only while a network is available. Otherwise a toast is
     * shown, which needs owner.activity to be a BaseProgressActivity.
     */
    @Override
    public void onClick(View v) {
        boolean isInternetAvailable = NetworkUtils.isNetworkAvailable(owner.context);
        if (isInternetAvailable) {
            // The action runs before it is tracked, so trackCallToAction is reached only if
            // handleAction returns normally.
            owner.handleAction(item.callToActionType, item.callToActionParams);
            owner.trackCallToAction(item.newsId);
        } else {
            ((BaseProgressActivity) owner.activity).showToast("" +
                    "Please check  your internet connection.");
        }
    }
}
