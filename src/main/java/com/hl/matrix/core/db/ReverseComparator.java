/*
 * Orders strings in reverse natural order, so a TreeSet sorts "b" before "a".
 */
package com.hl.matrix.core.db;

import java.util.Comparator;

class ReverseComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        return compareReversed(lhs, rhs);
    }

    public int compareReversed(String lhs, String rhs) {
    	 return rhs.compareTo(lhs);
    }

}
