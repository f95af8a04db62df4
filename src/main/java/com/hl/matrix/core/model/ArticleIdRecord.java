/*
 * Maps one row of the ORMLite table articleid to an id string and a siteId. The row is keyed by
 * the int field named hashCode, and the method of that name is not overridden.
 */
package com.hl.matrix.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "articleid")
public class ArticleIdRecord
{
    /**
     * A plain int column that serves as the primary key; despite its name it has no link to
     * Object.hashCode.
     */
    @DatabaseField(id = true)
    public int hashCode = 0;
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String siteId = "";
}
