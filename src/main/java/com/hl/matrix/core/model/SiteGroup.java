/*
 * Named group with a count and a site list that starts empty, not null.
 */
package com.hl.matrix.core.model;

import java.util.ArrayList;
import java.util.List;

public class SiteGroup {
	public String name = "";
	public int count = 0;
	public List<SiteItem> sites = new ArrayList<SiteItem>();
}
