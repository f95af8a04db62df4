/*
 * Orders strings in descending natural order by swapping the compareTo arguments, so "b" precedes
 * "a".
 */
package com.hl.matrix.core.cache;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {
    ReverseStringComparator() {
    }

    public int compare(String first, String second) {
        return this.compareReversed(first, second);
    }

    public int compareReversed(String first, String second) {
        return second.compareTo(first);
    }
}
