/*
 * Orders poll options by ascending id, using the sign of op1.id minus op2.id; the raw compare
 * casts both arguments to PollOption.
 */
package com.bradelix.adapters;

import java.util.Comparator;

import com.bradelix.utilities.PollOption;

class ItemIdComparator implements Comparator {
    
    final NewsPagerAdapter owner;

    ItemIdComparator(NewsPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareById((PollOption) o1, (PollOption) o2);
    }

    public int compareById(PollOption op1, PollOption op2) {
        return (int) (op1.id - op2.id);
    }
}
