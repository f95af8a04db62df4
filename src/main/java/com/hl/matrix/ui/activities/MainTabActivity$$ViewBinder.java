/*
 * Connects the views of the main tab layout to MainTabActivity's fields and attaches click
 * listeners to four tab containers. bind looks each id up in the source, casts it to the field's
 * type and stores it on the target, while unbind clears the same fields again. bind has to run
 * after the layout is inflated, because every lookup is required and fails if its id is absent.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.widgets.IconFontTextView;

/**
 * T is bounded by MainTabActivity, so the package-private fields assigned below are reachable from
 * this class in the same package.
 */
public class MainTabActivity$$ViewBinder<T extends com.hl.matrix.ui.activities.MainTabActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call takes a description naming the field or method it serves, which
   * ButterKnife puts into the error it raises when the id is missing from source; castView
   * converts the view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.my_article_icon, "field 'myArticleIconView'");
    target.myArticleIconView = finder.castView(view, R.id.my_article_icon, "field 'myArticleIconView'");
    view = finder.findRequiredView(source, R.id.my_article_text, "field 'myArticleTextView'");
    target.myArticleTextView = finder.castView(view, R.id.my_article_text, "field 'myArticleTextView'");
    view = finder.findRequiredView(source, R.id.unread_count_view, "field 'unreadTextView'");
    target.unreadTextView = finder.castView(view, R.id.unread_count_view, "field 'unreadTextView'");
    // The article tab is kept as a plain View and also gets a listener built from this binder and
    // the target; MainTabActivity.onCreate later calls setOnClickListener on the same view, which
    // replaces this listener.
    view = finder.findRequiredView(source, R.id.my_article_tab, "field 'myArticleView' and method 'OnArticleTabClick'");
    target.myArticleView = view;
    view.setOnClickListener(new MainTabArticleClickListener(this, target));
    view = finder.findRequiredView(source, R.id.recommend_icon, "field 'recommendIconView'");
    target.recommendIconView = finder.castView(view, R.id.recommend_icon, "field 'recommendIconView'");
    view = finder.findRequiredView(source, R.id.recommend_text, "field 'recommendTextView'");
    target.recommendTextView = finder.castView(view, R.id.recommend_text, "field 'recommendTextView'");
    // The recommend tab gets no listener here; its click handling comes only from
    // MainTabActivity.bindTabClickListeners.
    view = finder.findRequiredView(source, R.id.recommend_tab, "field 'recommendView'");
    target.recommendView = view;
    view = finder.findRequiredView(source, R.id.favorite_icon, "field 'favoriteIconView'");
    target.favoriteIconView = finder.castView(view, R.id.favorite_icon, "field 'favoriteIconView'");
    view = finder.findRequiredView(source, R.id.favorite_text, "field 'favoriteTextView'");
    target.favoriteTextView = finder.castView(view, R.id.favorite_text, "field 'favoriteTextView'");
    view = finder.findRequiredView(source, R.id.discovery_icon, "field 'discoveryIconView'");
    target.discoveryIconView = finder.castView(view, R.id.discovery_icon, "field 'discoveryIconView'");
    view = finder.findRequiredView(source, R.id.discovery_text, "field 'discoveryTextView'");
    target.discoveryTextView = finder.castView(view, R.id.discovery_text, "field 'discoveryTextView'");
    view = finder.findRequiredView(source, R.id.person_icon, "field 'personIconView'");
    target.personIconView = finder.castView(view, R.id.person_icon, "field 'personIconView'");
    view = finder.findRequiredView(source, R.id.person_text, "field 'personTextView'");
    target.personTextView = finder.castView(view, R.id.person_text, "field 'personTextView'");
    // The favorite, discovery and person tab containers are looked up only to attach their
    // listeners and are not stored in any field.
    view = finder.findRequiredView(source, R.id.favorite_tab, "method 'OnFavoriteTabClick'");
    view.setOnClickListener(new MainTabFavoriteClickListener(this, target));
    view = finder.findRequiredView(source, R.id.discovery_tab, "method 'OnDiscoveryTabClick'");
    view.setOnClickListener(new MainTabDiscoveryClickListener(this, target));
    view = finder.findRequiredView(source, R.id.person_tab, "method 'OnPersonTabClick'");
    view.setOnClickListener(new MainTabPersonClickListener(this, target));
  }

  /**
   * Every field bind assigned is set back to null; the click listeners attached in bind remain on
   * their views.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.myArticleIconView = null;
    target.myArticleTextView = null;
    target.unreadTextView = null;
    target.myArticleView = null;
    target.recommendIconView = null;
    target.recommendTextView = null;
    target.recommendView = null;
    target.favoriteIconView = null;
    target.favoriteTextView = null;
    target.discoveryIconView = null;
    target.discoveryTextView = null;
    target.personIconView = null;
    target.personTextView = null;
  }
}
