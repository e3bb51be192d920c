/*
 * Handles the category list delivered to SplashActivity: marks defaults, filters to the selected
 * categories, then either shows them in the grid or announces new ones, and finally saves them and
 * reloads the application's active cards. fromCache picks the branch: a cached result fills the
 * grid, a fresh one is checked against MynitApplication.getCards().
 */
package com.bradelix.activity;

import android.content.Intent;

import com.bradelix.adapters.CategoryAdapter;
import com.bradelix.analytics.CategoryStore;
import com.bradelix.callback.ProgressCallback;
import com.bradelix.mynit.MynitApplication;

import java.util.ArrayList;

/**
 * Progress callback listener for the category feed response.
 *
 * @see SplashActivity
 */
class FeedResultListener implements ProgressCallback {
    final SplashActivity activity;
    final boolean fromCache;

    FeedResultListener(SplashActivity activity, boolean fromCache){
        this.activity = activity;
        this.fromCache = fromCache;
    }

    @Override
    public void onUpdate(Object data, int numOfResponse, int totalRequests) {
        // Any result that is not a list, including null, is skipped, so nothing is saved or
        // broadcast.
        if (data != null && data instanceof ArrayList) {
            ArrayList categoryHolders = (ArrayList) data;
            activity.selectDefaultCategories(categoryHolders);
            ArrayList cards = activity.filterSelectedCategories(categoryHolders);
            if (fromCache) {
                activity.categoryAdapter = new CategoryAdapter(activity, cards);
                activity.categoryGrid.setAdapter(activity.categoryAdapter);
            } else {
                // The broadcast goes out only when excludeCategories, given the current
                // application cards and the filtered list, returns at least one entry.
                ArrayList newCards = activity.excludeCategories(MynitApplication.getCards(), cards);
                if (newCards.size() > 0){
                    Intent intent = new Intent("com.mynit.NEW_APP_CATEROGY_AVAILABLE");
                    intent.putExtra("newcat", newCards);
                    activity.sendBroadcast(intent);
                }
            }
            CategoryStore categoryStore = new CategoryStore();
            categoryStore.saveCategories(cards);
            // The reload runs after the save, so MynitApplication receives the active categories
            // as stored after this update.
            MynitApplication.setCards(new CategoryStore().loadActiveCategories());
        }
    }

    @Override
    public void onUpdate(String s, int numOfResponse, int totalRequests) {

    }
}
