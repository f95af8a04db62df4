/*
 * Backs an Android list of articles in which each row is an article ID string, optionally followed
 * by one trailing marker row ("more", "no_more" or "mark_all_read") that getView draws as a footer
 * instead of an article. Article rows use one of three layouts, picked by the list display mode
 * setting; each reuses a view holder and fills it from the summary that app.newsCache returns for
 * the ID. A long press opens a context menu whose entries depend on login, favorite and read
 * state, displayState and listType, and the favorite-group and new-group dialogs branch from it.
 * Clicks are handled by small listener classes in this package that reach back through the
 * adapter's package-private fields and its ActionListener.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

// 文章列表适配器
public class ArticleListAdapter extends BaseAdapter {

    // 列表类型
    public enum ListType {MY_ARTICLE_LIST, SITE_ARTICLE}

    /**
     * Article IDs in display order; only the last element may be a marker, and every marker check
     * in this class looks at the last element alone.
     */
    protected List<String> items = new ArrayList<String>();

    protected ListType listType = ListType.MY_ARTICLE_LIST;

    /**
     * Supplies displayType and classType, which decide whether the footer's mark-all-read link and
     * several menu entries appear, and is passed to getDisplayTime to format row times.
     */
    private UIDefine.DisplayState displayState = new UIDefine.DisplayState();

    /**
     * Shared loader instance, used both to start loads and to cancel pending loads on recycled
     * ImageViews.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    // 条目动作监听器
    public interface ActionListener {

        // 条目选择处理
        void onItemSelected(String itemID, int type);

        void onItemsSelected(ArrayList<String> itemID, int type);

        // 加载更多处理
        void onLoadMore();

        // 选择站点动作
        void onSiteSelected(Subscribe info);
    }

    /**
     * When true, a freshly inflated row at position 0 gets top padding equal to category_height so
     * its content sits below the category bar.
     */
    private boolean hasCategoryHeader = false;

    /**
     * Package-private so the click listener classes can reach it; it may be null, and every shown
     * caller checks for that before use.
     */
    ActionListener listener;

    Activity activity;

    /**
     * Gives the binders and listeners access to newsCache, settings, accountManager,
     * subscribeManager and theme colors.
     */
    protected MatrixApplication app;

    /**
     * The activity's Application must be a MatrixApplication, otherwise the cast throws
     * ClassCastException.
     */
    public ArticleListAdapter(Activity act) {
        activity = act;
        app = (MatrixApplication) (act.getApplication());
    }

    // 设置列表类型
    public void setListType(ListType newListType) {
        listType = newListType;
    }

    // 首项是否为分类栏留出顶部空白
    public void setHasCategoryHeader(boolean has) {
        hasCategoryHeader = has;
    }

    // 设置条目监听器
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    // 设置显示样式
    public void setDisplayState(UIDefine.DisplayState state) {
        displayState = state;
    }

    // 设置条目
    public void setItems(List<String> newItems) {
        // A non-null list is adopted by reference, so later appends and marker removals also
        // change the caller's list; null clears the current list instead. Nothing here calls
        // notifyDataSetChanged, so the caller has to.
        if (newItems != null) {
            items = newItems;
        } else {
            items.clear();
        }
    }

    // 追加条目
    public void appendItems(List<String> newItems) {
        // Dropping the old marker first keeps article IDs contiguous; if the new batch ends with a
        // marker, that becomes the only marker. A null newItems makes addAll throw
        // NullPointerException.
        removeFooterMarker(); // remove load more marks
        items.addAll(newItems);
    }

    // 移除尾部标记，加载更多、已加载完毕等消息
    public void removeFooterMarker() {
        // Removes at most one element, the last, and only when it is one of the three markers; an
        // empty list or a list ending in an article is left unchanged.
        if (!hasNoMarker()) {
            int ccount = items.size();
            items.remove(ccount - 1);
        }
    }

    /**
     * True when the last element is an article, and also when the list is empty.
     */
    public boolean hasNoMarker() {
        return !hasLoadingMore() && !hasNoMore() && !hasMarkAllRead();
    }

    /**
     * Used by both footer click listeners; an empty list yields "".
     */
    public String getFirstItemKey() {
        if (!items.isEmpty()) {
            return items.get(0);
        }
        return "";
    }

    /**
     * Skips a trailing marker: [a, b, more] and [a, b] both give b, while [more] alone or an empty
     * list gives "".
     */
    public String getLastArticleId() {
        String result = "";
        if (hasNoMarker()) {
            if (items.size() >= 1) {
                result = items.get(items.size() - 1);
            }
        } else {
            if (items.size() >= 2) {
                result = items.get(items.size() - 2);
            }
        }
        return result;
    }

    // The "more" row is appended by the list's load-more listeners, so there is nothing to switch
    // on here.
    public void setLoadingEnabled(boolean enabled) {
    }

    /**
     * The three checks below share one pattern: a non-empty list whose last element equals the
     * marker string exactly.
     */
    public boolean hasNoMore() {
        return !items.isEmpty() && items.get(items.size() - 1).equals("no_more");
    }

    public boolean hasLoadingMore() {
        return !items.isEmpty() && items.get(items.size() - 1).equals("more");
    }

    public boolean hasMarkAllRead() {
        return !items.isEmpty() && items.get(items.size() - 1).equals("mark_all_read");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Counts articles only: [a, b, no_more] gives 2, [a, b] gives 2, [] gives 0.
     */
    public int getArticleCount() {
        int ccount = items.size();
        return hasLoadingMore() || hasNoMore() || hasMarkAllRead() ? ccount - 1 : ccount;
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the row ID, so IDs do not follow an article when the list
        // changes.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Marker rows are always inflated fresh and never take a convertView, so a recycled
        // article row is never bound as a footer.
        String itemID = items.get(position);
        View vi = null;
        if (itemID.equals("no_more")) { // 已加载完毕
            vi = LayoutInflater.from(activity).inflate(R.layout.list_no_more, null);
            TextView noMoreText = (TextView) vi.findViewById(R.id.no_more_text);
            noMoreText.setVisibility(View.VISIBLE);
            LinearLayout markAllAsReadLayout = (LinearLayout) vi.findViewById(R.id.no_more_mark_all_as_read);
            // The "no more" footer shows the mark-all-read link unless displayType is "history" or
            // classType is 4, 5 or 6.
            if (!displayState.displayType.equals("history") && displayState.classType != 5 && displayState.classType != 4 && displayState.classType != 6) {
                markAllAsReadLayout.setVisibility(View.VISIBLE);
                markAllAsReadLayout.setOnClickListener(new NoMoreClickListener(this));
            } else {
                markAllAsReadLayout.setVisibility(View.GONE);
            }
            return vi;
        } else if (itemID.equals("more")) { // 加载更多
            vi = LayoutInflater.from(activity).inflate(R.layout.loading_more, null);
            return vi;
        } else if (itemID.equals("mark_all_read")) { // 标记全部已读时不显示没有更多
            vi = LayoutInflater.from(activity).inflate(R.layout.list_no_more, null);
            TextView noMoreText = (TextView) vi.findViewById(R.id.no_more_text);
            LinearLayout markAllAsReadLayout = (LinearLayout) vi.findViewById(R.id.no_more_mark_all_as_read);
            noMoreText.setVisibility(View.GONE);
            markAllAsReadLayout.setVisibility(View.VISIBLE);
            markAllAsReadLayout.setVisibility(View.VISIBLE);
            markAllAsReadLayout.setOnClickListener(new MarkAllReadClickListener(this));
            return vi;
        }

        // Display mode 2 selects the text-only layout and 0 the large-image layout; any other
        // value falls through to the small-image layout.
        switch (app.settings.getListDisplayMode()) {
            case 2:
                vi = bindNoImageView(position, convertView);
                break;
            case 0:
                vi = bindLargeImageView(position, convertView);
                break;
            default:
                vi = bindSmallImageView(position, convertView);
                break;
        }

        if (vi != null) {
            // Both listeners are rebuilt on every bind so they carry the current position even
            // when the view was recycled from another row.
            vi.setOnClickListener(new SubListClickListener(this, position));
            vi.setOnLongClickListener(new ItemLongClickListener2(this, position));
        }

        return vi;
    }

    /**
     * Builds the long-press menu labels in a fixed order, then passes the final label array, the
     * summary, its ID, the row index and noneSocialInfo to ArticleMenuClickListener. It always
     * returns false.
     */
    boolean showItemMenu(int itemIndex) {
        final String newsID = items.get(itemIndex);

        // The summary is dereferenced without a null check, so the ID must be present in
        // newsCache; the local items list shadows the adapter field from here on.
        final NewsSummary info = app.newsCache.getSummary(newsID);
        List<String> items = new ArrayList<String>();

        if (app.isLoggedIn()) {
            if (info.isFavorite) {
                items.add(app.getString(R.string.unfavorite_article)); // 取消收藏
                items.add(app.getString(R.string.move_favorite_group)); // 移到分组
            } else {
                items.add(app.getString(R.string.favorite_article)); // 收藏
            }

            // 已读|未读
            if (!info.isRead) {
                items.add(app.getString(R.string.mark_read)); // 标记已读
            }
        }

        // Empty unless the article has a people entry; when classType is 6 it is added to the menu
        // whatever its value.
        String noneSocialInfo = "";

        if (info.people != null) {
            noneSocialInfo = app.getString(R.string.go_homepage, info.people.nickName);
        }

        if (displayState.classType == 6) {
            items.add(noneSocialInfo);
        }

        // Class types 3 to 6 get the site-page entry and all others the site-article-list entry;
        // neither is offered inside a SITE_ARTICLE list.
        if (displayState.classType == 4 || displayState.classType == 3 || displayState.classType == 5 || displayState.classType == 6) {
            if (listType != ListType.SITE_ARTICLE) {
                items.add(app.getString(R.string.go_site_page));
            }
        } else {
            if (listType != ListType.SITE_ARTICLE) {
                items.add(app.getString(R.string.go_site_article_list));
            }
        }

        // 分享
        items.add(app.getString(R.string.share_article)); // 分享

        if (app.isLoggedIn()) {

            // Mark-above and mark-below need login, a non-history display, a classType other than
            // 4, 5 or 6, and a list type other than SITE_ARTICLE.
            if (!displayState.displayType.equals("history") && displayState.classType != 4 && displayState.classType != 5 && displayState.classType != 6 && listType != ListType.SITE_ARTICLE) {
                items.add(app.getString(R.string.mark_above_read));
                items.add(app.getString(R.string.mark_below_read));
            }
        }

        String items_[] = new String[items.size()];
        items.toArray(items_);

        // MatrixApplication.displayMode serves as the dialog theme, as in the other dialogs here.
        android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(activity, MatrixApplication.displayMode);
        dlg.setItems(items_, new ArticleMenuClickListener(this, items_, info, newsID, itemIndex, noneSocialInfo));

        final android.app.AlertDialog menuDlg = dlg.create();
        menuDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDlg.setCanceledOnTouchOutside(true);
        menuDlg.show();

        return false;
    }

    /**
     * Copies the account's groups so that appending the extra "new group" entry, with its fixed
     * _id, never changes the account's own list; that entry is always last. A null group leaves
     * its label null, and the negative button hands the article to UnknownGroupClickListener. The
     * copy requires getFavoriteGroups to return a non-null list.
     */
    void showFavoriteGroupDialog(final NewsSummary info) {
        List<FavoriteGroupItem> groups1 = app.accountManager.getFavoriteGroups();
        List<FavoriteGroupItem> groups = new ArrayList<FavoriteGroupItem>(groups1);
        FavoriteGroupItem newItem = new FavoriteGroupItem();
        newItem._id = "211c3e68-5ffd-4134-bea9-7d6dbd4a5af0";
        newItem.title = app.getString(R.string.new_favorite_group_title);
        groups.add(newItem);
        String[] items_ = new String[groups.size()];
        for (int i = 0; i < groups.size(); ++i) {
            FavoriteGroupItem g = groups.get(i);
            if (g != null) {
                items_[i] = g.title;
            }
        }

        android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(activity, MatrixApplication.displayMode);

        android.app.AlertDialog groupDlg = dlg.setTitle(R.string.select_favorite_group).setNegativeButton(R.string.unknow_favorite_group, new UnknownGroupClickListener(this, info)).setItems(items_, new FavoriteGroupClickListener(this, groups, info)).create();

        groupDlg.setCanceledOnTouchOutside(true);
        groupDlg.show();
    }

    /**
     * Same list building as showFavoriteGroupDialog, including the trailing "new group" entry, but
     * without the unknown-group button, and selections go to MoveFavoriteGroupClickListener.
     */
    void showMoveGroupDialog(final NewsSummary info) {
        List<FavoriteGroupItem> groups1 = app.accountManager.getFavoriteGroups();
        List<FavoriteGroupItem> groups = new ArrayList<FavoriteGroupItem>(groups1);
        FavoriteGroupItem newItem = new FavoriteGroupItem();
        newItem._id = "211c3e68-5ffd-4134-bea9-7d6dbd4a5af0";
        newItem.title = app.getString(R.string.new_favorite_group_title);
        groups.add(newItem);

        String[] items_ = new String[groups.size()];
        for (int i = 0; i < groups.size(); ++i) {
            FavoriteGroupItem g = groups.get(i);
            if (g != null) {
                items_[i] = g.title;
            }
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(activity, MatrixApplication.displayMode);

        AlertDialog groupDlg = dlg.setTitle(R.string.move_favorite_group).setItems(items_, new MoveFavoriteGroupClickListener(this, groups, info)).create();

        groupDlg.setCanceledOnTouchOutside(true);
        groupDlg.show();
    }

    /**
     * Collects a new group name. The positive button is created with no listener, and both buttons
     * get their real listeners only after show(), because getButton returns null before then; a
     * listener set directly on the button also stops the automatic dismiss, so
     * CreateGroupClickListener can keep the dialog open when validation fails.
     */
    void showNewGroupDialog(final NewsSummary info, final boolean favoriteItem) {
        LayoutInflater li = LayoutInflater.from(activity);
        ColorRelativeLayout editView = (ColorRelativeLayout) li.inflate(R.layout.edit_layout, null);
        final EditText editText = (EditText) editView.findViewById(R.id.group_name_edit);
        editText.setHint(R.string.input_group_name);

        final InputMethodManager inputMethodManager = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
        // This builder listener is replaced by CancelDialogListener once the dialog is shown.
        builder.setNegativeButton(app.getText(R.string.dlg_cancel_text), (new HideKeyboardClickListener(this, inputMethodManager, editText)));
        builder.setPositiveButton(R.string.dlg_ok_text, null);
        AlertDialog dlg = builder.create();
        dlg.setTitle(R.string.new_group);
        dlg.setView(editView);

        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

        Button negButton = dlg.getButton(AlertDialog.BUTTON_NEGATIVE);
        negButton.setOnClickListener(new CancelDialogListener(this, inputMethodManager, editText, dlg));

        Button posButton = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
        posButton.setOnClickListener(new CreateGroupClickListener(this, editText, info, favoriteItem, inputMethodManager, dlg));

        // Requests the keyboard 200 ms later from a Timer thread, after the dialog and its
        // EditText have been shown.
        new Timer().schedule(new ShowKeyboardTask2(this, inputMethodManager, editText), 200);
    }

    // 大图
    static class LargeImageViewHolder extends BaseViewHolder {
        ImageView newsImage; // 新闻配图
        TextView newsSummary; // 新闻概要
    }

    /**
     * Serves both the single-image row and the three-image strip; bindSmallImages decides which is
     * visible.
     */
    static class SmallImageViewHolder extends BaseViewHolder {
        ImageView newsImage; // 新闻配图
        LinearLayout moreImageLayout; // 新闻多图
        ImageView articleImageOne;
        ImageView articleImageTwo;
        ImageView articleImageThree;
    }

    static class NoImageViewHolder extends BaseViewHolder {
        TextView newsSummary; // 文章摘要
    }

    // 基础持有者
    static class BaseViewHolder {
        TextView siteTitle; // 站点标题
        ImageView goSiteImage; // 跳转到站点文章列表图
        LinearLayout goSiteLayout; // 跳转到站点文章列表图
        TextView newsTime; // 新闻时间
        IconFontTextView favoriteIcon; // 收藏图标
        TextView newsTitle; // 新闻标题
    }

    /**
     * A new row is inflated when binding position 0, when the recycled view is the padded first
     * row (tag_first set), when there is no view to reuse, or when the recycled view comes from
     * another layout. This keeps the header padding from reaching other positions and avoids
     * casting the wrong holder type.
     */
    private View bindLargeImageView(int position, View convertView) {

        Object hasFirst = null;

        if (convertView != null) {
            hasFirst = convertView.getTag(R.id.tag_first);
        }

        LargeImageViewHolder holder = null;
        if (position == 0 || hasFirst != null || convertView == null || convertView.getId() != R.id.large_image_view) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.large_image_view, null);
            holder = new LargeImageViewHolder();
            holder.siteTitle = (TextView) convertView.findViewById(R.id.site_title);
            holder.goSiteImage = (ImageView) convertView.findViewById(R.id.go_site_image);
            holder.goSiteLayout = (LinearLayout) convertView.findViewById(R.id.go_site_layout);
            holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
            holder.favoriteIcon = (IconFontTextView) convertView.findViewById(R.id.favorite_icon);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.news_image);
            holder.newsSummary = (TextView) convertView.findViewById(R.id.news_summary);
            convertView.setTag(holder);

            // tag_first records the padding so the first check in this method refuses to recycle
            // this view.
            if (hasCategoryHeader && position == 0) {
                int height = app.getResources().getDimensionPixelSize(R.dimen.category_height);
                convertView.setPadding(0, height, 0, 0);
                convertView.setTag(R.id.tag_first, true);
            }
        } else {
            holder = (LargeImageViewHolder) convertView.getTag();
        }

        String newsId = items.get(position);

        // The summary must exist in newsCache; the binders below dereference it without checks.
        NewsSummary info = app.newsCache.getSummary(newsId);
        bindSiteName(info, holder);
        bindTitle(info, holder.newsTitle);
        bindSummary(info, holder.newsSummary);
        bindTime(info, holder.newsTime);
        bindFavoriteIcon(info, holder);
        bindLargeImages(info, holder);

        return convertView;
    }

    /**
     * Shows the feature image only when newsCache knows it and its width is at least 300 (299
     * stays hidden). A memory-cache hit is shown at once; otherwise the view stays GONE while
     * loading, and ImageVisibilityListener with reserveSpace false makes it visible when a bitmap
     * arrives. The URL must be non-empty and contain a dot, and a resolved original path is
     * preferred over the plain URL.
     */
    private void bindLargeImages(NewsSummary info, LargeImageViewHolder holder) {
        ImageItem bigImage = this.app.newsCache.getImage(info.feature_image);

        if (bigImage != null) {
            if (bigImage.width >= 300) {
                String bigImageUrl = bigImage.url;
                Bitmap cachedBitmap = ImageLoader.getInstance().getMemoryCache().get(bigImageUrl);

                // Cancels any load started by this view's previous binding, so a late bitmap
                // cannot land in the wrong row.
                imageLoader.cancelDisplayTask(holder.newsImage);
                holder.newsImage.setVisibility(View.GONE);

                if (cachedBitmap != null) {
                    holder.newsImage.setImageBitmap(cachedBitmap);
                    holder.newsImage.setVisibility(View.VISIBLE);
                } else {
                    if (!bigImageUrl.isEmpty() && bigImageUrl.contains(".")) {
                        String bigOriginalImageUrl = app.newsCache.resolveImagePath(bigImageUrl);
                        if (!bigOriginalImageUrl.isEmpty()) {
                            imageLoader.displayImage(bigOriginalImageUrl, holder.newsImage, null, createImageListener(false)); // 优先加载原始图片
                        } else {
                            imageLoader.displayImage(bigImageUrl, holder.newsImage, null, createImageListener(false));
                        }
                    } else {
                        holder.newsImage.setVisibility(View.GONE);
                    }
                }

            } else {
                holder.newsImage.setVisibility(View.GONE);
            }
        } else {
            holder.newsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same recycling rules as bindLargeImageView, with the small_image_view layout and
     * holder; no summary text is bound.
     */
    private View bindSmallImageView(int position, View convertView) {
        Object hasFirst = null;

        if (convertView != null) {
            hasFirst = convertView.getTag(R.id.tag_first);
        }

        SmallImageViewHolder holder = null;
        if (position == 0 || hasFirst != null || convertView == null || convertView.getId() != R.id.small_image_view) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.small_image_view, null);
            holder = new SmallImageViewHolder();
            holder.siteTitle = (TextView) convertView.findViewById(R.id.site_title);
            holder.goSiteImage = (ImageView) convertView.findViewById(R.id.go_site_image);
            holder.goSiteLayout = (LinearLayout) convertView.findViewById(R.id.go_site_layout);
            holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
            holder.favoriteIcon = (IconFontTextView) convertView.findViewById(R.id.favorite_icon);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.news_image);

            holder.moreImageLayout = (LinearLayout) convertView.findViewById(R.id.more_image_layout);
            holder.articleImageOne = (ImageView) convertView.findViewById(R.id.article_image_one);
            holder.articleImageTwo = (ImageView) convertView.findViewById(R.id.article_image_two);
            holder.articleImageThree = (ImageView) convertView.findViewById(R.id.article_image_three);
            convertView.setTag(holder);

            if (hasCategoryHeader && position == 0) {
                int height = app.getResources().getDimensionPixelSize(R.dimen.category_height);
                convertView.setPadding(0, height, 0, 0);
                convertView.setTag(R.id.tag_first, true);
            }
        } else {
            holder = (SmallImageViewHolder) convertView.getTag();
        }

        String newsId = items.get(position);

        NewsSummary info = app.newsCache.getSummary(newsId);
        bindSiteName(info, holder);

        bindTitle(info, holder.newsTitle);
        bindTime(info, holder.newsTime);
        bindFavoriteIcon(info, holder);

        bindSmallImages(info, holder);

        return convertView;
    }

    /**
     * Uses the three-image strip only for sites whose siteType is not "weixin", on Wi-Fi, and when
     * at least 3 unique images exist; it shows the first three. Otherwise it shows the single
     * feature image, if ImageUtils.isLargeEnough accepts it, and hides the strip.
     */
    private void bindSmallImages(NewsSummary info, SmallImageViewHolder holder) {
        boolean loadBigImage = true;

        if (!info.siteType.equals("weixin")) {
            if (CommonUtils.isWifiConnected(app.getApplicationContext())) { // wifi环境下加载多张图片
                List<ImageItem> images = app.newsCache.getUniqueImages(info._id);
                if (images != null && images.size() >= 3) {
                    loadBigImage = false;
                    holder.newsImage.setVisibility(View.GONE);
                    holder.moreImageLayout.setVisibility(View.VISIBLE);

                    loadImage(images.get(0), holder.articleImageOne, true);
                    loadImage(images.get(1), holder.articleImageTwo, true);
                    loadImage(images.get(2), holder.articleImageThree, true);
                }
            }
        }

        if (loadBigImage) {
            holder.moreImageLayout.setVisibility(View.GONE);
            String bigImageUrl = info.feature_image;
            ImageItem bigImage = app.newsCache.getImage(bigImageUrl);
            if (ImageUtils.isLargeEnough(bigImage)) {
                holder.newsImage.setVisibility(View.VISIBLE);
                loadImage(bigImage, holder.newsImage, false);
            } else {
                holder.newsImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The memory cache is looked up by thumbnail URL, but a miss loads the resolved original path
     * when there is one, else the thumbnail. The placeholder is set first so a recycled view never
     * shows its previous bitmap. With reserveSpace true the view stays visible even with no usable
     * image, keeping strip slots aligned; with false it is hidden.
     */
    private void loadImage(ImageItem image, ImageView imageView, boolean reserveSpace) {
        if (image != null) {
            String thumbnailUrl = ImageUtils.getThumbnailUrl(image);

            Bitmap cachedBitmap = ImageLoader.getInstance().getMemoryCache().get(thumbnailUrl);

            imageLoader.cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.image_hold);

            if (cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);
                imageView.setVisibility(View.VISIBLE);
            } else {
                if (!thumbnailUrl.isEmpty() && thumbnailUrl.contains(".")) {
                    imageView.setVisibility(View.VISIBLE);

                    // 优先加载原始图片
                    String bigOriginalUrl = app.newsCache.resolveImagePath(image.url);
                    if (!bigOriginalUrl.isEmpty()) {
                        imageLoader.displayImage(bigOriginalUrl, imageView, null, createImageListener(true));
                    } else {
                        imageLoader.displayImage(thumbnailUrl, imageView, null, createImageListener(true));
                    }
                } else {
                    if (!reserveSpace) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (!reserveSpace) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same recycling rules as the other binders, with the no_image_view layout; it binds text
     * only, including the summary.
     */
    private View bindNoImageView(int position, View convertView) {
        Object hasFirst = null;

        if (convertView != null) {
            hasFirst = convertView.getTag(R.id.tag_first);
        }

        NoImageViewHolder holder = null;
        if (position == 0 || hasFirst != null || convertView == null || convertView.getId() != R.id.no_image_view) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.no_image_view, null);
            holder = new NoImageViewHolder();
            holder.siteTitle = (TextView) convertView.findViewById(R.id.site_title);
            holder.goSiteImage = (ImageView) convertView.findViewById(R.id.go_site_image);
            holder.goSiteLayout = (LinearLayout) convertView.findViewById(R.id.go_site_layout);
            holder.newsTime = (TextView) convertView.findViewById(R.id.news_time);
            holder.favoriteIcon = (IconFontTextView) convertView.findViewById(R.id.favorite_icon);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
            holder.newsSummary = (TextView) convertView.findViewById(R.id.news_summary);
            convertView.setTag(holder);

            if (hasCategoryHeader && position == 0) {
                int height = app.getResources().getDimensionPixelSize(R.dimen.category_height);
                convertView.setPadding(0, height, 0, 0);
                convertView.setTag(R.id.tag_first, true);
            }
        } else {
            holder = (NoImageViewHolder) convertView.getTag();
        }

        String newsId = items.get(position);
        NewsSummary info = app.newsCache.getSummary(newsId);
        bindSiteName(info, holder);
        bindFavoriteIcon(info, holder);
        bindTitle(info, holder.newsTitle);
        bindTime(info, holder.newsTime);
        bindSummary(info, holder.newsSummary);

        return convertView;
    }

    /**
     * Takes the title from the matching subscription, falling back to the summary's siteTitle; an
     * empty Subscribe stands in when none matches. Both branches hide the go-site image and make
     * its layout unclickable. The color comes from isDisplayRead.
     */
    private void bindSiteName(NewsSummary info, BaseViewHolder holder) {
        Subscribe si = app.subscribeManager.findItemBySummary(info);
        if (si == null) {
            si = new Subscribe();
        }
        String siteTitle = si.getDisplayTitle();
        if (siteTitle.isEmpty()) {
            siteTitle = info.siteTitle;
        }
        if (!siteTitle.isEmpty()) {
            holder.siteTitle.setText(siteTitle);
            holder.goSiteImage.setVisibility(View.GONE);
            holder.goSiteLayout.setClickable(false);
        } else {
            holder.goSiteImage.setVisibility(View.GONE);
            holder.goSiteLayout.setClickable(false);
        }

        if (info.isDisplayRead) {
            holder.siteTitle.setTextColor(app.getThemeColor(R.attr.site_name_readed_color));
        } else {
            holder.siteTitle.setTextColor(app.getThemeColor(R.attr.site_name_color));
        }
    }

    private void bindSummary(NewsSummary info, TextView summaryText) {
        summaryText.setText(info.summary);
        if (info.isDisplayRead) {
            summaryText.setTextColor(app.getThemeColor(R.attr.news_summary_readed_color));
        } else {
            summaryText.setTextColor(app.getThemeColor(R.attr.news_summary_color));
        }
    }

    /**
     * An empty title falls back to the summary text, so the row always has a title.
     */
    private void bindTitle(NewsSummary info, TextView titleText) {
        String title = info.title;

        titleText.setText(info.title.isEmpty() ? info.summary : title);

        if (info.isDisplayRead) {
            titleText.setTextColor(app.getThemeColor(R.attr.news_title_readed_color));
        } else {
            titleText.setTextColor(app.getThemeColor(R.attr.news_title_color));
        }
    }

    /**
     * displayState decides how getDisplayTime formats the time.
     */
    private void bindTime(NewsSummary info, TextView timeText) {
        timeText.setText(info.getDisplayTime(displayState));
        if (info.isDisplayRead) {
            timeText.setTextColor(app.getThemeColor(R.attr.news_time_readed_color));
        } else {
            timeText.setTextColor(app.getThemeColor(R.attr.news_time_color));
        }
    }

    private void bindFavoriteIcon(NewsSummary info, BaseViewHolder holder) {
        if (info.isFavorite) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * reserveSpace true makes the listener do nothing on completion; false reveals the view once a
     * bitmap arrives.
     */
    private ImageLoadingListener createImageListener(final boolean reserveSpace) {
        return new ImageVisibilityListener(this, reserveSpace);
    }
}
