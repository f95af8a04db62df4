/*
 * Binds the three text views of a favorite-group head row onto a
 * FavoriteGroupAdapter.HeadViewHolder: bind looks each view up by id in the source view and casts
 * it into the matching field, and unbind clears those fields.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class FavoriteGroupAdapter$HeadViewHolder$$ViewBinder<T extends FavoriteGroupAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field text names the missing
    // field in that error.
    view = finder.findRequiredView(source, R.id.favorite_head_icon, "field 'favoriteIcon'");
    target.favoriteIcon = finder.castView(view, R.id.favorite_head_icon, "field 'favoriteIcon'");
    view = finder.findRequiredView(source, R.id.favorite_head_title, "field 'favoriteTitle'");
    target.favoriteTitle = finder.castView(view, R.id.favorite_head_title, "field 'favoriteTitle'");
    view = finder.findRequiredView(source, R.id.favorite_head_article_count, "field 'favoriteArticleTitle'");
    target.favoriteArticleTitle = finder.castView(view, R.id.favorite_head_article_count, "field 'favoriteArticleTitle'");
  }

  @Override public void unbind(T target) {
    target.favoriteIcon = null;
    target.favoriteTitle = null;
    target.favoriteArticleTitle = null;
  }
}
