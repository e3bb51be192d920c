/*
 * WebViewClient for a news card's web view that ties NewsPagerAdapter's gif progress bar to page
 * loading: the bar is visible when a load starts and gone when it finishes.
 */
package com.bradelix.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web card client: shows the card's progress bar while the source page loads.
 */
class WebCardViewClient extends WebViewClient {
    final NewsPagerAdapter owner;

    WebCardViewClient(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The progress bar may be null, so each callback checks it and otherwise runs only the
        // default WebViewClient behaviour.
        if (owner.gifProgressBar != null)
            owner.gifProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (owner.gifProgressBar != null)
            owner.gifProgressBar.setVisibility(View.GONE);
    }
}
