/*
 * Wires a favorite-group row into FavoriteGroupAdapter.NormalViewHolder by finding the cover
 * image, title, article count and public marker by id in the source view and casting each into its
 * field; unbind sets the same four fields back to null.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.IconFontTextView;

public class FavoriteGroupAdapter$NormalViewHolder$$ViewBinder<T extends FavoriteGroupAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favorite_group_cover, "field 'favoriteCover'");
    target.favoriteCover = finder.<ImageView>castView(view, R.id.favorite_group_cover, "field 'favoriteCover'");
    view = finder.findRequiredView(source, R.id.favorite_group_title, "field 'favoriteGroupTitle'");
    target.favoriteGroupTitle = finder.<TextView>castView(view, R.id.favorite_group_title, "field 'favoriteGroupTitle'");
    view = finder.findRequiredView(source, R.id.favorite_group_article_count, "field 'favoriteArticleCount'");
    target.favoriteArticleCount = finder.<TextView>castView(view, R.id.favorite_group_article_count, "field 'favoriteArticleCount'");
    // The public marker is cast to IconFontTextView, so a view of another type under this id fails
    // the cast.
    view = finder.findRequiredView(source, R.id.public_icon, "field 'publicIcon'");
    target.publicIcon = finder.<IconFontTextView>castView(view, R.id.public_icon, "field 'publicIcon'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.favoriteCover = null;
    target.favoriteGroupTitle = null;
    target.favoriteArticleCount = null;
    target.publicIcon = null;
  }
}
