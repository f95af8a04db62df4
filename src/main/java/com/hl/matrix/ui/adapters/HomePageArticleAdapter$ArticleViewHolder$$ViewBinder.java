/*
 * Binds the seven views of a home page article row onto HomePageArticleAdapter.ArticleViewHolder:
 * bind finds each by id in the source view, failing with the quoted field name if one is absent,
 * and unbind sets every field back to null.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class HomePageArticleAdapter$ArticleViewHolder$$ViewBinder<T extends HomePageArticleAdapter.ArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.body_layout, "field 'bodyLayout'");
    // bodyLayout is a plain View field, so the found view is stored without a cast.
    target.bodyLayout = view;
    view = finder.findRequiredView(source, R.id.like_time, "field 'likeTime'");
    target.likeTime = finder.<TextView>castView(view, R.id.like_time, "field 'likeTime'");
    view = finder.findRequiredView(source, R.id.news_title, "field 'newsTitle'");
    target.newsTitle = finder.<TextView>castView(view, R.id.news_title, "field 'newsTitle'");
    view = finder.findRequiredView(source, R.id.favorite_icon, "field 'favoriteIcon'");
    target.favoriteIcon = finder.<TextView>castView(view, R.id.favorite_icon, "field 'favoriteIcon'");
    view = finder.findRequiredView(source, R.id.site_title, "field 'siteTitle'");
    target.siteTitle = finder.<TextView>castView(view, R.id.site_title, "field 'siteTitle'");
    view = finder.findRequiredView(source, R.id.news_time, "field 'newsTime'");
    target.newsTime = finder.<TextView>castView(view, R.id.news_time, "field 'newsTime'");
    // newsImage is the only one cast to ImageView; the others are TextViews.
    view = finder.findRequiredView(source, R.id.news_image, "field 'newsImage'");
    target.newsImage = finder.<ImageView>castView(view, R.id.news_image, "field 'newsImage'");
  }

  /**
   * After unbind the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.bodyLayout = null;
    target.likeTime = null;
    target.newsTitle = null;
    target.favoriteIcon = null;
    target.siteTitle = null;
    target.newsTime = null;
    target.newsImage = null;
  }
}
