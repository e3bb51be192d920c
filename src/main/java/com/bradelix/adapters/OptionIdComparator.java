/*
 * Orders poll options by ascending id. It is used to sort a story's options in place before they
 * are drawn, so each option keeps the same row position and colour.
 */
package com.bradelix.adapters;

import com.bradelix.utilities.PollOption;

import java.util.Comparator;

class OptionIdComparator implements Comparator {
    final CugNewsAdapter adapter;

    OptionIdComparator(CugNewsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareOptionId((PollOption) o1, (PollOption) o2);
    }

    public int compareOptionId(PollOption o1, PollOption o2) {
        // ascending order
        return (o1.id > o2.id ? 1 : (o1.id < o2.id ? -1 : 0));
    }
}
