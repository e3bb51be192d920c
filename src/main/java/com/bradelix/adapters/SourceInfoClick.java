/*
 * Click listener for a card's source icon. It either shows NewsPagerAdapter's popup with the
 * source name and read time, passing the image view along, or hides that view when the card names
 * no source.
 */
package com.bradelix.adapters;

import android.view.View;
import android.widget.ImageView;

import com.bradelix.model.NewsCard;

class SourceInfoClick implements View.OnClickListener {
    final NewsPagerAdapter owner;
    final NewsCard item;
    final ImageView imageView;

    SourceInfoClick(NewsPagerAdapter owner, NewsCard item, ImageView imageView) {
        this.owner = owner;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The text "null", in any case, counts as no source. A card without a source hides its
        // image view instead of showing the popup.
        if (item.newsSource != null && !item.newsSource.isEmpty() && !item.newsSource.equalsIgnoreCase("null")) {
            owner.showPopup(item.newsSource, item.srcReadTime, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
