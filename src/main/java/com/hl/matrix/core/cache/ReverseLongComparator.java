package com.hl.matrix.core.cache;

import java.util.Comparator;

/**
 * Sorts Long values in descending order, so 200 comes before 100. Equal values never compare as
 * 0, so a TreeMap keeps each id that shares a timestamp, after those put before it.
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
        int result = second.compareTo(first);
        return result != 0 ? result : 1;
    }
}
