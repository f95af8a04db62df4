/*
 * Plain holder of profile values, with parent set to a fresh People instance at construction.
 */
package com.hl.matrix.core.model;

public class People2
{
    public String userId = "";
    public long joinTime = 0l;
    public String avatar = "";
    public String homepage = "";
    public boolean name = false;
    public int level = 0;
    public People parent = new People();
}
