/*
 * Stores image metadata in the ORMLite table image, keyed by url, with its size, an origin url and
 * the owning articleId. equals and hashCode both use url alone, so two records for the same url
 * match in hash sets and maps.
 */
package com.hl.matrix.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "image")
public class ImageItem
{
    @DatabaseField
    public int width = 0;
    @DatabaseField
    public int height = 0;
    @DatabaseField(id = true)
    public String url = "";
    @DatabaseField
    public String _id = "";
    @DatabaseField
    public String originUrl = "";
    @DatabaseField
    public String articleId = "";

    @Override
    public boolean equals(Object o)
    {
        ImageItem rhs = (ImageItem)o;
        return url.equals(rhs.url);
    }

    @Override
    public int hashCode()
    {
        return url.hashCode();
    }
}
