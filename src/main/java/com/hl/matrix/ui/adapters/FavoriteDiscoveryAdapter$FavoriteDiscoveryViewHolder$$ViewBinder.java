/*
 * Binds the four view fields of FavoriteDiscoveryViewHolder from a favorite-group row. For each id
 * it calls findRequiredView, which fails when the id is absent, and casts the result to the
 * field's type. The quoted field name appears only in the failure message, and the order of
 * lookups follows the holder's declarations.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class FavoriteDiscoveryAdapter$FavoriteDiscoveryViewHolder$$ViewBinder<T extends FavoriteDiscoveryAdapter.FavoriteDiscoveryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.favorite_group_cover, "field 'favoriteCover'");
    target.favoriteCover = finder.castView(view, R.id.favorite_group_cover, "field 'favoriteCover'");
    view = finder.findRequiredView(source, R.id.favorite_group_title, "field 'favoriteGroupTitle'");
    target.favoriteGroupTitle = finder.castView(view, R.id.favorite_group_title, "field 'favoriteGroupTitle'");
    view = finder.findRequiredView(source, R.id.favorite_group_author, "field 'favoriteAuthor'");
    target.favoriteAuthor = finder.castView(view, R.id.favorite_group_author, "field 'favoriteAuthor'");
    view = finder.findRequiredView(source, R.id.favorite_group_article_count, "field 'favoriteArticleCount'");
    target.favoriteArticleCount = finder.castView(view, R.id.favorite_group_article_count, "field 'favoriteArticleCount'");
  }

  /**
   * Nulls the same four fields bind assigned, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.favoriteCover = null;
    target.favoriteGroupTitle = null;
    target.favoriteAuthor = null;
    target.favoriteArticleCount = null;
  }
}
