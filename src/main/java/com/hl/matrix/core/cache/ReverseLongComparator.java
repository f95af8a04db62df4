package com.hl.matrix.core.cache;

import java.util.Comparator;

/**
 * Sorts Long values in descending order, so 200 comes before 100.
 */
class ReverseLongComparator implements Comparator<Long> {
    final NewsCache owner;

    ReverseLongComparator(final NewsCache owner) {
        this.owner = owner;
    }

    public int compare(Long first, Long second) {
        return this.compareReversed(first, second);
    }

    public int compareReversed(Long first, Long second) {
        return second.compareTo(first);
    }
}
