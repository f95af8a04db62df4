/*
 * Plain value holder for a key and value, with a time window and enabled and dismissed flags.
 */
package com.hl.matrix.core.model;

public class PreferenceEntry
{
    public String key = "";
    public String value = "";
    public long startTime = 0l;
    public long endTime = 0l;
    public boolean enabled = true;
    public boolean dismissed = false;
}
