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
    public int compareTitles(MediaGroup arg0, MediaGroup arg1) {
        String v1 = "";
        String v2 = "";
        if (arg0 != null && arg0.getName() != null) {
            v1 = arg0.getName();
        }
        if (arg1 != null && arg1.getName() != null) {
            v2 = arg1.getName();
        }
        // Swapping the operands reverses the order without negating the result.
        return descending ? v2.compareToIgnoreCase(v1) : v1.compareToIgnoreCase(v2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTitles((MediaGroup) o1, (MediaGroup) o2);
    }
}
