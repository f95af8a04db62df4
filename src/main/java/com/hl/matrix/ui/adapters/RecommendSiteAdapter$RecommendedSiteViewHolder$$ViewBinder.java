/*
 * Binds a recommended-site row's image, title and category views into
 * RecommendSiteAdapter.RecommendedSiteViewHolder by view ID, and nulls them again on unbind.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

@SuppressWarnings({ "InnerClassFieldHidesOuterClassField", "ClassNameDiffersFromFileName" })
public class RecommendSiteAdapter$RecommendedSiteViewHolder$$ViewBinder<T extends RecommendSiteAdapter.RecommendedSiteViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without the ID fails binding with the quoted field
        // description; castView converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.site_image, "field 'siteImage'");
        target.siteImage = finder.castView(view, R.id.site_image, "field 'siteImage'");
        view = finder.findRequiredView(source, R.id.site_title, "field 'siteTitleView'");
        target.siteTitleView = finder.castView(view, R.id.site_title, "field 'siteTitleView'");
        view = finder.findRequiredView(source, R.id.subscribe_category, "field 'categoryiew'");
        target.categoryiew = finder.castView(view, R.id.subscribe_category, "field 'categoryiew'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.siteImage = null;
        target.siteTitleView = null;
        target.categoryiew = null;
    }
}
