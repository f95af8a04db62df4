/*
 * Supplies the rows of a home-screen widget's article list. onGetViewFactory creates a
 * WidgetViewFactory. The factory loads the widget's display state from settings by widget ID and
 * builds its article ID list from newsCache and subscribeManager, rebuilding that list on each
 * onDataSetChanged. getViewAt turns one ID into a RemoteViews row with the title, the time, either
 * the site name or an image indicator, and a fill-in intent carrying the article ID.
 */
package com.hl.matrix.ui.adapters;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.UIDefine;

import java.util.ArrayList;
import java.util.List;

public class WidgetAdapter extends RemoteViewsService {

    @Override
    public IBinder onBind(Intent intent) {
        // Only delegates to RemoteViewsService, which returns the binder the widget host uses to
        // reach the factory.
        return super.onBind(intent);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetViewFactory(getApplicationContext(), intent);

    }

    public class WidgetViewFactory implements RemoteViewsFactory {

        private Context context;

        private MatrixApplication app;

        /**
         * Replaced in the constructor, as is displayState.
         */
        private List<String> articleIds = new ArrayList<String>();

        private UIDefine.DisplayState displayState = new UIDefine.DisplayState();

        public WidgetViewFactory(Context context, Intent intent) {
            this.context = context;
            // As an inner class, the factory calls the enclosing service's getApplication to reach
            // MatrixApplication.
            app = (MatrixApplication) getApplication();

            // When the intent has no widget ID extra, this yields INVALID_APPWIDGET_ID, which is
            // still passed to loadWidgetState.
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            // gets the display state from widget id
            displayState = app.settings.loadWidgetState(widgetId);

            articleIds = app.newsCache.buildDisplayList(app.subscribeManager.getItemsForState(displayState), displayState, "");
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDataSetChanged() {
            // displayState is loaded only in the constructor, so each rebuild uses the state read
            // when this factory was created.
            articleIds = app.newsCache.buildDisplayList(app.subscribeManager.getItemsForState(displayState), displayState, "");
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            return articleIds != null ? articleIds.size() : 0;
        }

        @Override
        public RemoteViews getViewAt(int position) {

            RemoteViews row = new RemoteViews(context.getPackageName(),
                    R.layout.widget_article_item_layout);

            // A new RemoteViews is built for every position; articleIds.get throws for a position
            // beyond the current list.
            final String articleId = articleIds.get(position);
            final NewsSummary article = app.newsCache.getSummary(articleId);
            // An ID with no cached summary yields the row layout with nothing set.
            if (article != null) {
                row.setTextViewText(R.id.article_title, article.title);

                // With classType 3, an article that has images shows an image indicator instead of
                // the site name: one image gets the single-image icon and two or more get the
                // multi-image icon. Without images, article_detail is hidden.
                if (displayState.classType == 3) {
                    // if the article contains images, shows the image
                    final List<ImageItem> imageItems = app.newsCache.getImages(articleId);
                    if (imageItems != null && !imageItems.isEmpty()) {
                        row.setViewVisibility(R.id.has_image, View.VISIBLE);
                        row.setViewVisibility(R.id.site_name, View.GONE);
                        row.setViewVisibility(R.id.article_detail, View.VISIBLE);
                        if (imageItems.size() == 1) {
                            row.setImageViewResource(R.id.has_image, R.drawable.image);
                        }
                        else {
                            row.setImageViewResource(R.id.has_image, R.drawable.multi_image);
                        }
                    }
                    else {
                        row.setViewVisibility(R.id.article_detail, View.GONE);
                    }
                }
                else {
                    // Any other class type shows the site title.
                    row.setViewVisibility(R.id.site_name, View.VISIBLE);
                    row.setTextViewText(R.id.site_name, article.siteTitle);
                }

                row.setTextViewText(R.id.article_time, article.getCreateTimeText());

                // setOnClickFillInIntent merges these extras into the pending intent template of
                // the widget's collection view when this row is tapped.
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("article_id", article._id);
                fillInIntent.putExtra("app_open_type_extra", "app_from_browser_article");
                row.setOnClickFillInIntent(R.id.widget_article_item, fillInIntent);

            }

            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            return new RemoteViews(context.getPackageName(), R.layout.loading_layout);
        }

        @Override
        public int getViewTypeCount() {
            // Every row, including one with nothing set, uses the same layout, so a single view
            // type is reported.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // IDs are just positions, so they are reported as not stable across data changes.
            return false;
        }
    }
}
