/*
 * Drives the discovery fragment's search page. Six type buttons set searchType, and each click
 * reruns the search with the fragment's current text. search() picks a route by type:
 * "normal_site" and "user" go through HTTP APIs with response handlers, and every other type goes
 * over searchSocketClient, which answers through onResponse because this controller is its
 * JsonCallback. onResponse drops stale or mismatched replies and posts sites or error text to
 * handler as messages. Showing results swaps the list adapter for each kind of result, adding a
 * header for single-site types, while updateSearchState keeps the status and count texts in step.
 * bindView must run before any search or state update, because those use the views it looks up.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.JsonCallback;
import com.hl.matrix.core.model.RssSiteDetail;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.modules.colorUi.widget.ColorButton;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.adapters.ActivityHoldingAdapter;
import com.hl.matrix.ui.adapters.BasePeopleAdapter;
import com.hl.matrix.ui.adapters.RssArticleAdapter;
import com.hl.matrix.ui.adapters.SiteListAdapter;
import com.hl.matrix.ui.fragments.DiscoveryFragment;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.TimeUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPageController implements View.OnClickListener, JsonCallback {
    private DiscoveryFragment fragment;
    MatrixApplication app;
    Context context;

    private LinearLayout searchPageLayout;
    private TextView searchStateText;
    private TextView searchResultText;
    private ListView listView;
    private BaseAdapter adapter;

    private ColorButton siteButton;
    private ColorButton rssButton;
    private ColorButton weixinButton;
    private ColorButton weiboButton;
    private ColorButton zhihuButton;
    private ColorButton userButton;
    private List<ColorButton> typeButtons;

    private final int typeOne = 1;
    private final int typeTwo = 2;
    /**
     * The current search kind, starting as "normal_site" and changed only in onClick. It picks the
     * route in search() and the adapter in showSites, and it must equal the type echoed back in
     * socket replies.
     */
    String searchType = "normal_site";

    /**
     * Id of the newest socket search. It is incremented before each socket request, and only a
     * reply carrying this exact id is shown. It starts at 1, so the first socket request sends 2.
     */
    private int requestId = 1;
    /**
     * Id of the last socket reply examined, used to skip repeats; -1 means none yet.
     */
    private int lastResponseId = -1;
    /**
     * Site header currently attached to listView, or null. removeHeaderView uses it to detach the
     * header before a different result is shown.
     */
    private View headerView = null;

    SubscribeGroupController searchHolder = new SubscribeGroupController();
    /**
     * onResponse hands its results here: what 1 carries a site list under "sites_argument", and
     * what 2 carries text under "error_text".
     */
    Handler handler = new MessageHandler(this);

    /**
     * Holds its owner only weakly, so a pending user search does not keep the controller
     * reachable; a reply that arrives after the controller is collected is dropped. setOwner must
     * be called before the request is sent, because onSuccess dereferences owner without a null
     * check.
     */
    private static class UserSearchResponseHandler extends AsyncHttpResponseHandler {
        private WeakReference<SearchPageController>owner;

        public void setOwner( WeakReference<SearchPageController>owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            if (response != null) {
                String content = new String(response);
                MatrixApplication app = MatrixApplication.instance;
                List<String> uids = app.peopleParser.parseIdList("", 4, content);
                SearchPageController controller = owner.get();
                if (controller != null)
                    controller.showUsers(uids);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            MatrixApplication app = MatrixApplication.instance;
                // The no-network check comes first, so its message replaces any body. With a
                // network and a null body, only the log line is written.
                if (!CommonUtils.isNetworkAvailable(app.getApplicationContext())) {
                    Toast.makeText(app.getApplicationContext(), app.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                } else if (errorResponse != null) {
                    String content = new String(errorResponse);
                    Toast.makeText(app.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
                }
            Log.e("getSearchUser", "onFailure");
        }
    }

    /**
     * Builds the response handler for the "normal_site" route in search(); the handler receives
     * this controller.
     */
    private ResponseHandlerInterface createUserSearchHandler() {
        return new SearchResponseHandler(this);
    }

    /**
     * The fragment must already be attached to an activity, because the application and context
     * are read from it immediately.
     */
    public SearchPageController(DiscoveryFragment fragment) {
        this.fragment = fragment;
        app = (MatrixApplication) fragment.getActivity().getApplication();
        context = fragment.getActivity().getApplicationContext();
    }

    private View rootView;

    /**
     * Must run before search, refreshAdapter or updateSearchState, which use these views without
     * null checks. The list starts with an empty SiteListAdapter and the result count hidden.
     */
    public void bindView(View rootView) {
        this.rootView = rootView;
        bindTypeButtons();
        searchStateText = rootView.findViewById(R.id.search_state_text);
        bindSearchViews();
    }

    private void bindTypeButtons() {
        siteButton = rootView.findViewById(R.id.site_btn);
        siteButton.setOnClickListener(this);

        rssButton = rootView.findViewById(R.id.rss_btn);
        rssButton.setOnClickListener(this);

        weixinButton = rootView.findViewById(R.id.weixin_btn);
        weixinButton.setOnClickListener(this);

        weiboButton = rootView.findViewById(R.id.weibo_btn);
        weiboButton.setOnClickListener(this);

        zhihuButton = rootView.findViewById(R.id.zhihu_btn);
        zhihuButton.setOnClickListener(this);

        userButton = rootView.findViewById(R.id.user_btn);
        userButton.setOnClickListener(this);

        // The order of this list does not matter; updateTypeButtons matches buttons by view id.
        typeButtons = new ArrayList<ColorButton>();
        typeButtons.add(siteButton);
        typeButtons.add(rssButton);
        typeButtons.add(weixinButton);
        typeButtons.add(weiboButton);
        typeButtons.add(zhihuButton);
        typeButtons.add(userButton);
    }

    private void bindSearchViews() {
        searchPageLayout = rootView.findViewById(R.id.search_view_page_layout);
        listView = rootView.findViewById(R.id.search_list);
        adapter = new SiteListAdapter(getActivity());
        listView.setAdapter(adapter);
        searchResultText = rootView.findViewById(R.id.search_result_text);
        searchResultText.setVisibility(View.GONE);
    }

    /**
     * Every click reruns the search with the fragment's current text. A known button first
     * switches searchType and highlights itself, and an unknown id searches again with the
     * unchanged type.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.site_btn:
                searchType = "normal_site";
                updateTypeButtons(id);
                break;
            case R.id.user_btn:
                searchType = "user";
                updateTypeButtons(id);
                break;
            case R.id.rss_btn:
                searchType = "rss";
                updateTypeButtons(id);
                break;
            case R.id.weixin_btn:
                searchType = "weixin";
                updateTypeButtons(id);
                break;
            case R.id.weibo_btn:
                searchType = "weibo";
                updateTypeButtons(id);
                break;
            case R.id.zhihu_btn:
                searchType = "zhihu";
                updateTypeButtons(id);
                break;
            default:
                break;
        }

        String text = fragment.getSearchText();
        search(text);
    }

    /**
     * Only the button whose id matches gets the selected background and white text. All other
     * buttons are reset, so the highlight always follows the latest choice.
     */
    private void updateTypeButtons(int id) {
        for (int i = 0; i < typeButtons.size(); i++) {
            ColorButton button = typeButtons.get(i);
            if (button.getId() == id) {
                button.setBackgroundAttr(getActivity().getTheme(), R.attr.right_angle_selected);
                button.setTextColorAttr(getActivity().getTheme(), R.attr.white);
            } else {
                button.setBackgroundAttr(getActivity().getTheme(), R.attr.right_angle_unselect);
                button.setTextColorAttr(getActivity().getTheme(), R.attr.normal_text_color);
            }
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the page keeps its space in the layout. Calls
     * made before bindView are ignored.
     */
    public void setSearchPageVisible(boolean visible) {
        if (visible) {
            if (searchPageLayout != null)
                searchPageLayout.setVisibility(View.VISIBLE);
        } else {
            if (searchPageLayout != null)
                searchPageLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Redraws the current results. When they are an RSS site's articles, it also re-checks that
     * site's subscription for the header button. With keepSearchState false, the status text is
     * hidden through the INIT state.
     */
    public void refreshAdapter(boolean keepSearchState) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            if (adapter instanceof RssArticleAdapter) {
                RssArticleAdapter articleAdapter = (RssArticleAdapter) adapter;
                Site site = articleAdapter.getSiteDetail();
                updateSubscribeButton(site);
            }
        }

        if (!keepSearchState) {
            updateSearchState(SearchState.INIT, 0, "");
        }
    }

    /**
     * For "rss", "weixin" and "zhihu" only the first site is used: it becomes a header with title,
     * avatar, subscriber count and description, above an RssArticleAdapter for that site. Other
     * types list every site in a SiteListAdapter typed by searchType. For header types, an empty
     * list keeps the current adapter, which is reattached. The method always ends in DONE with
     * sites.size(), adding the search-empty text when that size is 0.
     */
    void showSites(List<Site> sites) {
        removeHeaderView();
        Site site = null;

        if (searchType.equals("rss") || searchType.equals("weixin")
                || searchType.equals("zhihu")) {
            if (!sites.isEmpty()) {
                LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
                View headView = inflater.inflate(R.layout.rss_article_head_layout, null);

                site = sites.get(0);
                TextView titleText = headView.findViewById(R.id.rss_site_title);
                titleText.setText(site.title);

                RoundedImageView image = headView.findViewById(R.id.site_image);
                ImageLoader.getInstance().displayImage(site.avatar, image);

                TextView countText = headView.findViewById(R.id.subscribe_count);
                // The subscriber line shows only for a positive count; for example, 12 is
                // formatted into subscribe_count, while 0 hides the line.
                if (site.usersCount > 0) {
                    String subscriberText = app.getString(R.string.subscribe_count);
                    subscriberText = String.format(subscriberText, site.usersCount);
                    countText.setText(subscriberText);
                    countText.setVisibility(View.VISIBLE);
                } else {
                    countText.setVisibility(View.GONE);
                }

                TextView descriptionText = headView.findViewById(R.id.rss_site_description);
				if (site.description.isEmpty()) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(site.description);
                }

                ColorTextView subscribeText = headView.findViewById(R.id.rss_add_subscribe);
                subscribeText.setOnClickListener(new SubscribeClickListener(this, site));
                RssArticleAdapter articleAdapter = new RssArticleAdapter(
                        new WeakReference<Activity>(getActivity()));
                adapter = articleAdapter;
                // For these types the first site must be an RssSiteDetail, or this cast throws
                // ClassCastException.
                articleAdapter.setSiteDetail((RssSiteDetail) site);
                articleAdapter.setType("rss");

                listView.addHeaderView(headView);
                // The header is recorded here so that the next display or clearResults can detach
                // it.
                headerView = headView;
                updateSubscribeButton(site);
            }
        } else {
            SiteListAdapter siteAdapter = new SiteListAdapter(getActivity());
            siteAdapter.setType(searchType);
            siteAdapter.setSites(sites);
            adapter = siteAdapter;
        }

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        String searchText = "";
        int size = sites.size();
        if (size == 0) {
            searchText = app.getString(R.string.search_empty);
        }
        updateSearchState(SearchState.DONE, size, searchText);
    }

    /**
     * Switches the header button between the remove and add texts and colors, depending on whether
     * subscribeManager already holds site.url. Without a header there is nothing to update.
     */
    void updateSubscribeButton(Site site) {
        if (headerView != null) {
            ColorTextView subscribeText = headerView.findViewById(R.id.rss_add_subscribe);

            if (app.subscribeManager.containsItemUrl(site.url)) {
                subscribeText.setText(R.string.remove_subscribe);
                subscribeText.setTextColorAttr(getActivity().getTheme(), R.attr.remove_subscribe_btn_text_color);
                subscribeText.setBackgroundAttr(getActivity().getTheme(), R.attr.remove_subscribe_btn_bkg);
            } else {
                subscribeText.setText(R.string.add_subscribe);
                subscribeText.setTextColorAttr(getActivity().getTheme(), R.attr.subscribe_btn_text_color);
                subscribeText.setBackgroundAttr(getActivity().getTheme(), R.attr.subscribe_btn_bkg);
            }
        }
    }

    /**
     * Replaces any site header and adapter with a BasePeopleAdapter over the user ids, then
     * reports DONE with their count, adding the empty text when the count is 0.
     */
    private void showUsers(List<String> uids) {
        removeHeaderView();
        BasePeopleAdapter userAdapter = new BasePeopleAdapter(getActivity());
        userAdapter.setItems(uids);
        listView.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        adapter = userAdapter;

        String searchText = "";
        int size = uids.size();
        if (size == 0) {
            searchText = app.getString(R.string.search_empty);
        }
        updateSearchState(SearchState.DONE, size, searchText);
    }

    final Activity getActivity() {
        return this.fragment.getActivity();
    }

    public void search(String text) {
        final String notice = app.getString(R.string.search_require_login_in);
        if (CommonUtils.showLoginPromptIfNeeded(notice, getActivity())
                && !text.isEmpty()) {
            if (searchType.equals("rss") && text.indexOf("http://") != 0 && text.indexOf("https://") != 0) {
                Toast.makeText(app.getApplicationContext(), R.string.rss_url_error, Toast.LENGTH_SHORT).show();
            } else {
                // SEARCHING clears the previous results before any request goes out.
                updateSearchState(SearchState.SEARCHING, 0, "");
                if (searchType.equals("normal_site")) {
                    app.siteApi.search(app.getApplicationContext(), text, 0, 100, createUserSearchHandler());
                } else if (searchType.equals("user")) {
                    UserSearchResponseHandler handler = new UserSearchResponseHandler();
                    handler.setOwner(new WeakReference<>(this));
                    app.followApi.searchUsers(text, 100, handler);
                } else {
                    // The counter is raised before sending, so onResponse compares replies against
                    // this request's id, and replies to earlier requests still in flight fail that
                    // comparison.
                    requestId++;
                    String isoDate = TimeUtils.formatIso8601(System.currentTimeMillis());
                    app.searchSocketClient.search(requestId, this.searchType, isoDate, text, this);
                }
            }
        }
    }

    enum SearchState {
        INIT,
        SEARCHING,
        DONE
    }

    /**
     * INIT hides only the status text. SEARCHING hides the keyboard, clears the old results and
     * count, and shows the searching text. DONE shows the count, for example 3 formatted into
     * total_search_result, and shows stateText only when it is non-empty.
     */
    final void updateSearchState(SearchState state, int resultNumber, String stateText) {
        if (state == SearchState.INIT) {
            searchStateText.setVisibility(View.GONE);
        } else if (state == SearchState.SEARCHING) {
            fragment.hideKeyboard();
            clearResults();
            searchResultText.setVisibility(View.GONE);
            searchStateText.setVisibility(View.VISIBLE);
            searchStateText.setText(R.string.do_searching);
        } else {
            String detailText = String.format(context.getString(R.string.total_search_result), resultNumber);
            searchResultText.setText(detailText);
            searchResultText.setVisibility(View.VISIBLE);

            if (stateText.isEmpty()) {
                searchStateText.setVisibility(View.GONE);
            } else {
                searchStateText.setVisibility(View.VISIBLE);
                searchStateText.setText(stateText);
            }
        }
    }

    private void removeHeaderView() {
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            headerView = null;
        }
    }

    /**
     * Empties the data of an ActivityHoldingAdapter or BasePeopleAdapter. Any other adapter keeps
     * its data and is only notified. The adapter must be non-null, which bindView ensures.
     */
    private void clearResults() {
        removeHeaderView();
        if (adapter instanceof ActivityHoldingAdapter) {
            ActivityHoldingAdapter activityAdapter = (ActivityHoldingAdapter) adapter;
            activityAdapter.clearData();
        } else if (adapter instanceof BasePeopleAdapter) {
            BasePeopleAdapter peopleAdapter = (BasePeopleAdapter) adapter;
            peopleAdapter.clearItems();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles replies from searchSocketClient. It only parses and filters; display happens through
     * handler messages.
     */
    @Override
    public void onResponse(JSONObject root) {
        try {
            if (root.has("task") && !root.isNull("task")) {
                JSONObject task = root.getJSONObject("task");
                // A missing or null type stays "", which never equals any value of searchType, so
                // such a reply is dropped.
                String type = "";
                if (task.has("type") && !task.isNull("type")) {
                    type = task.getString("type");
                }

                // A missing requestId stays 0. requestId starts at 1 and only increases, so such a
                // reply never passes the id check.
                int taskId = 0;
                if (task.has("requestId") && !task.isNull("requestId")) {
                    taskId = task.getInt("requestId");
                }

                // Skip repeated responses and those of outdated requests
                if (taskId != lastResponseId) {
                    // Recorded before the type and id checks, so a repeat of a rejected reply is
                    // skipped as well. Example: with requestId 5, a late reply for 4 sets this to
                    // 4 and is dropped, and the reply for 5 then passes.
                    lastResponseId = taskId;
                    if (!type.equals(searchType)) {
                        return;
                    }

                    if (taskId != requestId) {
                        return;
                    }

                    if (root.has("sites") && !root.isNull("sites")) {
                        final int channelType = 0;
                        JSONArray sites = root.getJSONArray("sites");
                        // The result is cast to ArrayList because putParcelableArrayList needs
                        // one. A null result sends no message at all.
                        ArrayList<Site> list = (ArrayList<Site>) app.siteParser.parseSiteArray(channelType, searchType, sites);
                        if (list != null) {
                            if (root.has("articles") && !root.isNull("articles")) {
                                JSONArray jsonArticles = root.getJSONArray("articles");
                                // Articles attach only to the first site, which must be an
                                // RssSiteDetail. This matches showSites, which shows only that
                                // site as the header.
                                if (!list.isEmpty()) {
                                    RssSiteDetail site = (RssSiteDetail) list.get(0);
                                    site.articles = app.siteParser.parseSummaries(jsonArticles);
                                }
                            }

                            Bundle data = new Bundle();
                            data.putParcelableArrayList("sites_argument", list);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.setData(data);
                            // Display is left to the handler, which runs on its Looper's thread
                            // rather than on the thread of the socket callback.
                            handler.sendMessage(msg);
                        }
                    } else if (root.has("error") && !root.isNull("error")) {
                        String errorText = root.getString("error");
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putString("error_text", errorText);
                        msg.setData(data);
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply is printed and otherwise ignored. lastResponseId keeps any value
            // already set, so a repeat of that reply is skipped.
            e.printStackTrace();
        }
    }
}
