package com.hl.matrix.ui.widgets;

import com.hl.matrix.core.model.PreferenceEntry;

import java.util.Comparator;

class FileEntryComparator implements Comparator<Object> {
    final FileSelectListView listView;

    FileEntryComparator(FileSelectListView view) {
        this.listView = view;
    }

    @Override
	public int compare(Object lhs, Object rhs) {
        return this.compareFileEntries(((PreferenceEntry)lhs), ((PreferenceEntry)rhs));
    }

    /**
     * Disabled entries sort before enabled ones. Within each group, keys compare in lowercase. For
     * example, disabled "b.ttf" precedes enabled "A.ttf".
     */
    public int compareFileEntries(PreferenceEntry f1, PreferenceEntry f2) {
        String s1 = f1.key.toLowerCase();
        String s2 = f2.key.toLowerCase();
        return f1.enabled && !f2.enabled ? 1 : (f2.enabled && !f1.enabled ? -1 : s1.compareTo(s2));
    }
}
