/*
 * Extends the article list with a site header row. Any position whose item is the string
 * site_detail is drawn from the site field; every other position is left to
 * ArticleListAdapter.getView. The header inflates and themes through activity2, which the
 * constructor does not set, so activity2 must be assigned before the header is shown. The
 * subscribe button label set here drives SubscribeClickListener, which uses subscriber for its
 * dialog.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.ui.widgets.SubscribeGroupController;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SiteDetailAdapter extends ArticleListAdapter {

    /**
     * While null, the header row is inflated but left without site data.
     */
    Site site;
    Activity activity2;
    SubscribeGroupController subscriber = new SubscribeGroupController();

    public SiteDetailAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (items.get(position).equals("site_detail")) {

            SiteViewHolder holder = null;
            // A recycled view is reused only if it is already a header row; article rows carry
            // other ids, so they are replaced by a new header layout.
            if (convertView != null && convertView.getId() == R.id.site_detail_info_item) {
                holder = (SiteViewHolder)convertView.getTag();
            } else {
                convertView = LayoutInflater.from(activity2).inflate(R.layout.site_info_item, null);
                holder = new SiteViewHolder();
                holder.avatar = (ImageView)convertView.findViewById(R.id.site_image);
                holder.title = (TextView)convertView.findViewById(R.id.site_title);
                holder.subscribeCount = (TextView)convertView.findViewById(R.id.subscribe_count);
                holder.updateTime = (TextView)convertView.findViewById(R.id.subscribe_update);
                holder.articleCount = (TextView)convertView.findViewById(R.id.subscribe_article_count);
                holder.description = (TextView)convertView.findViewById(R.id.subscribe_description);
                holder.category = (TextView)convertView.findViewById(R.id.subscribe_category);
                holder.subscribeButton = (ColorTextView)convertView.findViewById(R.id.add_subscribe);
                convertView.setTag(holder);
            }

            if (site != null) {
                if (holder.title != null) {
                    holder.title.setText(site.title);
                }
                if (holder.description != null) {
                    holder.description.setText(site.description);
                }
                if (holder.subscribeCount != null) {
                    holder.subscribeCount.setText(Long.toString(site.usersCount));
                }
                if (holder.updateTime != null) {
                    holder.updateTime.setText(Integer.toString(site.getAverageUpdateCount()));
                }
                if (holder.articleCount != null) {
                    holder.articleCount.setText(Long.toString(site.articleCount));
                }

                // Categories are joined with >, e.g. [Tech, Mobile, Android] gives
                // Tech>Mobile>Android, and an empty list hides the view. Unlike the other fields,
                // holder.category is used without a null check, so the layout must contain it.
                if (!site.categories.isEmpty()) {
                    String category = site.categories.get(0);
                    for (int i = 1; i < site.categories.size(); i++) {
                        category += ">";
                        category += site.categories.get(i);
                    }
                    holder.category.setText(category);
                    holder.category.setVisibility(View.VISIBLE);
                } else {
                    holder.category.setVisibility(View.GONE);
                }

                if (holder.avatar != null) {
                    String avatarUrl = site.avatar;
                    // The pending load is cancelled and the default avatar set first, so a
                    // recycled view never shows another site's picture; an empty URL keeps the
                    // default.
                    ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                    holder.avatar.setImageResource(R.drawable.default_site_avatar);
                    if (!avatarUrl.isEmpty()) {
                        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar);
                    }
                }

                if (holder.subscribeButton != null) {

                    // Subscription is checked here by site id, while the RSS adapter checks by
                    // site url.
                    if (app.subscribeManager.containsItemId(site._id)) {
                        holder.subscribeButton.setText(R.string.remove_subscribe);
                        holder.subscribeButton.setTextColorAttr(activity2.getTheme(), R.attr.remove_subscribe_btn_text_color);
                        holder.subscribeButton.setBackgroundAttr(activity2.getTheme(), R.attr.remove_subscribe_btn_bkg);
                    } else {
                        holder.subscribeButton.setText(R.string.add_subscribe);
                        holder.subscribeButton.setTextColorAttr(activity2.getTheme(), R.attr.subscribe_btn_text_color);
                        holder.subscribeButton.setBackgroundAttr(activity2.getTheme(), R.attr.subscribe_btn_bkg);
                    }

                    holder.subscribeButton.setOnClickListener(new SubscribeClickListener(this));
                }
            }

        } else {
            // All other rows are drawn by ArticleListAdapter with the same convertView.
            convertView = super.getView(position, convertView, parent);
        }
        return convertView;
    }

    class SiteViewHolder {
        ImageView avatar;
        TextView title;
        TextView subscribeCount;
        TextView updateTime;
        TextView articleCount;
        TextView description;
        TextView category;
        ColorTextView subscribeButton;
    }
}
