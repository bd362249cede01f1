package com.video.grabber.mix.component;

import by.oblenex.grabber.mix.model.MediaGroup;

import java.util.Comparator;

/**
 * Compares media entries without case sensitivity.
 */
class CaseInsensitiveComparator implements Comparator {

    final MovieListFragment2 owner;

    CaseInsensitiveComparator(MovieListFragment2 owner, boolean descending) {
        this.owner = owner;
        this.descending = descending;
    }

    private final boolean descending;

    /**
     * A null item or title compares as "" on its own side only, so the order stays consistent.
     */
    public int compareTitles(MediaGroup first, MediaGroup second) {
        String firstName = "";
        String secondName = "";
        if (first != null && first.getName() != null) {
            firstName = first.getName();
        }
        if (second != null && second.getName() != null) {
            secondName = second.getName();
        }
        // Swapping the operands reverses the order without negating the result.
        return descending ? secondName.compareToIgnoreCase(firstName) : firstName.compareToIgnoreCase(secondName);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTitles((MediaGroup) o1, (MediaGroup) o2);
    }
}
