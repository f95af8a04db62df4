/*
 * Reads the extras, builds the article list, and starts one of two loads: a favorites page
 * directly, or the site info first. The handlers of those requests call back into the
 * package-visible members: bindSiteInfo fills the header, loadSiteArticles fetches articles, and
 * loadingText is hidden when a page arrives. site is read by bindSiteInfo but never assigned in
 * this class, so a handler must set it before calling bindSiteInfo. The activity is registered as
 * a subscribe listener from onCreate to onDestroy, so that onReset can redraw the header.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.adapters.ArticleListAdapter;
import com.hl.matrix.ui.widgets.SubscribeGroupController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A site's page: its info above its latest articles. Extras: "site_id_extra", "site_title_extra"
 * and "site_home_page_type_extra", where 1 opens a favorite group's page (articles only) instead of
 * a site.
 */
public class SiteActivity extends BaseActivity implements ItemCallback {

    Site site;
    TextView loadingText;
    SubscribeGroupController pullState = new SubscribeGroupController();

    private TextView titleText;
    private View siteInfoView;
    private ArticleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_layout);

        Intent intent = getIntent();
        String siteId = intent.getStringExtra("site_id_extra");
        // Any value other than 1, including a missing extra that defaults to 0, is treated as a
        // site page.
        int homePageType = intent.getIntExtra("site_home_page_type_extra", 0);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.left_layout);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new SiteBackClickListener(this));
        titleText = (TextView) findViewById(R.id.title_text);
        // The title passed in shows at once; bindSiteInfo later replaces it with site.title.
        titleText.setText(intent.getStringExtra("site_title_extra"));

        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingText.setText(R.string.loading);

        ListView articleList = (ListView) findViewById(R.id.list_view);
        // Only site pages get the info header. On a favorites page siteInfoView stays null, which
        // makes bindSiteInfo return early.
        if (homePageType != 1) {
            siteInfoView = LayoutInflater.from(this).inflate(R.layout.site_info_item, null);
            // The header is added before setAdapter, because on older Android versions
            // addHeaderView after setAdapter throws.
            articleList.addHeaderView(siteInfoView);
        }
        adapter = new ArticleListAdapter(this);
        adapter.setListType(ArticleListAdapter.ListType.SITE_ARTICLE);
        adapter.setListener(new SiteCategoryListener(this));
        articleList.setAdapter(adapter);

        // Paired with the removal in onDestroy, so the listener is registered only while the
        // activity lives.
        BroadcastReceiverProxy.addSubscribeListener(this);

        if (homePageType == 1) {
            // The favorite group's id arrives in the same site_id_extra that a site page uses for
            // its site id.
            app.articleApi.findFavorites(siteId, 20, "", new SiteArticleFallbackHandler(this));
        } else {
            // SiteInfoResponseHandler2 loads the articles once the site, and so its url, is known.
            app.siteApi.fetchSiteInfo(siteId, new SiteInfoResponseHandler2(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiverProxy.removeSubscribeListener(this);
    }

    /**
     * Passes url, content and createAt through unchanged, with SiteArticleResponseHandler as the
     * receiver of the reply.
     */
    final void loadSiteArticles(String url, boolean content, String createAt) {
        app.siteApi.fetchArticles(url, content, createAt, new SiteArticleResponseHandler(this));
    }

    /**
     * Shows the site in the list header. The subscribe button's label tells SubscribeClickListener
     * whether to subscribe or unsubscribe.
     */
    final void bindSiteInfo() {
        // Both values must be present. site is set asynchronously and siteInfoView exists only on
        // site pages, so a call made too early, or on a favorites page, does nothing.
        if (site == null || siteInfoView == null) {
            return;
        }
        titleText.setText(site.title);
        ((TextView) siteInfoView.findViewById(R.id.site_title)).setText(site.title);
        ((TextView) siteInfoView.findViewById(R.id.subscribe_description)).setText(site.description);
        ((TextView) siteInfoView.findViewById(R.id.subscribe_count)).setText(Long.toString(site.usersCount));

        TextView categoryText = (TextView) siteInfoView.findViewById(R.id.subscribe_category);
        if (site.categories.isEmpty()) {
            categoryText.setVisibility(View.GONE);
        } else {
            // ["Tech", "Mobile"] shows as "Tech>Mobile".
            StringBuilder category = new StringBuilder(site.categories.get(0));
            for (int i = 1; i < site.categories.size(); i++) {
                category.append('>').append(site.categories.get(i));
            }
            categoryText.setText(category);
            categoryText.setVisibility(View.VISIBLE);
        }

        ImageView avatar = (ImageView) siteInfoView.findViewById(R.id.site_image);
        // The default avatar is set first, so an image from an earlier bind never stays on screen.
        // An empty avatar url keeps the default and never reaches the loader.
        avatar.setImageResource(R.drawable.default_site_avatar);
        if (!site.avatar.isEmpty()) {
            ImageLoader.getInstance().displayImage(site.avatar, avatar);
        }

        ColorTextView subscribeButton = (ColorTextView) siteInfoView.findViewById(R.id.add_subscribe);
        // The label and colours follow whether subscribeManager holds site._id at the moment of
        // binding, which is why onReset binds again after each change.
        if (app.subscribeManager.containsItemId(site._id)) {
            subscribeButton.setText(R.string.remove_subscribe);
            subscribeButton.setTextColorAttr(getTheme(), R.attr.remove_subscribe_btn_text_color);
            subscribeButton.setBackgroundAttr(getTheme(), R.attr.remove_subscribe_btn_bkg);
        } else {
            subscribeButton.setText(R.string.add_subscribe);
            subscribeButton.setTextColorAttr(getTheme(), R.attr.subscribe_btn_text_color);
            subscribeButton.setBackgroundAttr(getTheme(), R.attr.subscribe_btn_bkg);
        }
        // A new listener is attached on every bind and replaces the previous one.
        subscribeButton.setOnClickListener(new SubscribeClickListener(this));
    }

    /**
     * Opens the tapped article in the article pager, which can page through the whole list.
     */
    final void openArticle(ArrayList<String> articleIds, int index) {
        // For example, with ids [a, b, c] and index 1, the pager opens on b and can page back to
        // a.
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putStringArrayListExtra("article_id_list_extra", articleIds);
        intent.putExtra("article_init_index_extra", index);
        startActivity(intent);
    }

    /**
     * A finished subscribe redraws the header button.
     */
    @Override
    public void onReset() {
        bindSiteInfo();
    }

    /**
     * Only resets matter to this screen; enable and update events are ignored.
     */
    @Override
    public void onItemEnabled(int type, boolean success) {
    }

    @Override
    public void onItemUpdated(int type, boolean success) {
    }

    /**
     * Parses a page of articles (a bare array, article type 3) off the UI thread and shows their
     * ids. A null body shows an empty list.
     */
    class ArticleParseTask extends AsyncTask<byte[], Void, List<String>> {

        @Override
        protected List<String> doInBackground(byte[]... bodies) {
            // Runs off the UI thread, so parsing does not block the list. A null body never
            // reaches the parser.
            if (bodies[0] == null) {
                return new ArrayList<String>();
            }
            // Parsing and takeTypedList both use type 3; they must match for the parsed ids to be
            // the ones returned.
            app.articleParser.parseArticles(new String(bodies[0]), 3, null);
            return app.newsCache.takeTypedList(3);
        }

        @Override
        protected void onPostExecute(List<String> ids) {
            // The task can finish after the user has left; a finishing activity does not touch its
            // views.
            if (isFinishing()) {
                return;
            }
            loadingText.setVisibility(View.GONE);
            // The ids reach the adapter in a new ArrayList built from the result.
            adapter.setItems(new ArrayList<String>(ids));
            adapter.notifyDataSetChanged();
        }
    }
}
