/*
 * Click handler for a card's bookmark icon that flips the bookmark state. A bookmarked card is
 * deleted by its verticalId; otherwise the owner's whole news list is saved. Afterwards the icons
 * and the bookmarked flag on every card in owner.news are updated to the opposite of
 * item.bookmarked's old value.
 */
package com.bradelix.adapters;

import android.view.View;
import android.widget.ImageView;

import com.bradelix.analytics.BookmarkStore;
import com.bradelix.model.NewsCard;
import com.bradelix.mynit.R;

class BookmarkToggleClick implements View.OnClickListener {
    final NewsPagerAdapter owner;
    final NewsCard item;
    final ImageView bookmarkIcon;

    BookmarkToggleClick(NewsPagerAdapter owner, NewsCard item, ImageView bookmarkIcon) {
        this.owner = owner;
        this.item = item;
        this.bookmarkIcon = bookmarkIcon;
    }

    @Override
    public void onClick(View v) {
        if(item.bookmarked) {
            new BookmarkStore().deleteByVerticalId(item.verticalId);
            bookmarkIcon.setBackgroundResource(R.drawable.icon_unbookmark);
        } else {
            new BookmarkStore().saveBookmarks(owner.news);
            bookmarkIcon.setBackgroundResource(R.drawable.icon_bookmark);
        }
        // Without a pager only the cards' bookmarked flags are flipped; the other icons stay.
        if(owner.pager == null) {
            setAllBookmarked(!item.bookmarked);
            return;
        }
        ImageView image;
        // item.bookmarked still holds the old state here, so true switches every tracked icon to
        // unbookmarked; null and non-ImageView entries are skipped.
        for (View view : owner.bookmarkViews) {
            if(view == null)
                continue;
            if (!(view instanceof ImageView))
                continue;
            image = (ImageView) view;
            if (item.bookmarked) {
                image.setBackgroundResource(R.drawable.icon_unbookmark);
            } else {
                image.setBackgroundResource(R.drawable.icon_bookmark);
            }
        }
        setAllBookmarked(!item.bookmarked);
    }

    /**
     * Writes the same flag to every card, including the clicked one, which is how item.bookmarked
     * becomes the state the next click reads.
     */
    private void setAllBookmarked(boolean bookmarked) {
        for(NewsCard newsCard : owner.news) {
            newsCard.bookmarked = bookmarked;
        }
    }
}
