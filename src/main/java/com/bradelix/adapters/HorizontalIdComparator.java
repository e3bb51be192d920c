/*
 * Comparator created with a HoroscopePagerAdapter that compares only the two cards' horizontalId
 * fields, so cards with equal ids compare as 0 whatever else differs.
 */
package com.bradelix.adapters;

import com.bradelix.model.NewsCard;

import java.util.Comparator;

/**
 * Orders cards by horizontalId ascending.
 */
class HorizontalIdComparator implements Comparator {
    final HoroscopePagerAdapter owner;

    HorizontalIdComparator(HoroscopePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o, Object o1) {
        // Elements that are not NewsCards throw ClassCastException.
        return compareByHorizontalId(((NewsCard) o), ((NewsCard) o1));
    }
    /**
     * For example, ids 3 and 7 give -1, ids 7 and 3 give 1, and ids 5 and 5 give 0.
     */
    public int compareByHorizontalId(NewsCard newsCard, NewsCard newsCard1) {
        // Uses explicit comparison rather than subtraction, so large ids cannot overflow the int
        // result. Equal ids keep their order under Collections.sort.
        return newsCard.horizontalId > newsCard1.horizontalId ? 1 : newsCard.horizontalId < newsCard1.horizontalId ? -1 : 0;
    }
}
