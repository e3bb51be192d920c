/*
 * Comparator that orders a NewsPagerAdapter's cards by horizontalId and, while sorting, records in
 * the adapter whether any compared card uses a voice layout.
 */
package com.bradelix.adapters;

import java.util.Comparator;

import com.bradelix.model.NewsCard;

class CardOrderComparator implements Comparator {

    final NewsPagerAdapter owner;

    CardOrderComparator(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast to NewsCard, so a list holding anything else throws
        // ClassCastException here.
        return compareByHorizontalId((NewsCard) o1, (NewsCard) o2);
    }

    public int compareByHorizontalId(NewsCard item1, NewsCard item2) {
        // Side effect: sets hasVoiceCard when either card is a voice layout. It never clears the
        // flag, and a list too short to need a comparison leaves it unset.
        if (owner.isVoiceLayout(item1.type) || owner.isVoiceLayout(item2.type))
            owner.hasVoiceCard = true;
        // Sorts by horizontalId, lowest first.
        return item1.horizontalId > item2.horizontalId ? 1 : (item1.horizontalId == item2.horizontalId ? 0 : -1);
    }
}
