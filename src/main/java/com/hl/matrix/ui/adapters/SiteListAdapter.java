/*
 * Feeds a list view from a list of Site objects whose last entry may be a placeholder with _id
 * "more" (a loading row) or "no_more" (an end-of-list row). getView draws placeholders from their
 * own layouts. Every other row goes to a binder chosen by siteType: plain sites, Zhihu details, or
 * Weibo details, with weixin using the Weibo binder. Each binder reuses a row view whose id
 * matches its layout, fills a view holder kept in the view's tag, and attaches fresh listeners
 * that open the site or toggle its subscription. appendSites drops any placeholder first, so a new
 * page lands where the footer was.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.WeiboSiteDetail;
import com.hl.matrix.core.model.ZhihuSiteDetail;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SiteListAdapter extends ActivityHoldingAdapter {
    /**
     * Never null. setSites replaces it with a copy, so later changes to the caller's list do not
     * show up here.
     */
    private List<Site> items =new ArrayList<Site>(); 

    public SiteListAdapter(Activity activity) {
        super(new WeakReference<Activity>(activity));
    }

    public void setSites(List<Site> sites) {
        // A null argument keeps the current items rather than clearing them.
        if (sites != null) {
            items = new ArrayList<Site>(sites);
        }
    }

    public void appendSites(List<Site> sites) {
        // Dropping the placeholder first matters: with items [a, b, more] and sites [c, d] the
        // result is [a, b, c, d], not a loading row stranded mid-list. sites must not be null,
        // since addAll throws NullPointerException on null.
        removeFooter();
        this.items.addAll(sites);
    }

    // the last item may be a placeholder site whose id marks a list footer
    public boolean hasNoMoreMarker(){
        // The last item's _id must not be null, because equals is called on it.
        return !items.isEmpty() && items.get(items.size() - 1)._id.equals("no_more");
    }
    /**
     * Removes at most one item, and only a placeholder: [a, more] becomes [a], while [a, b] and an
     * empty list are left alone.
     */
    public void removeFooter() {
        if(!hasNoFooter()) {
            final int tail = items.size();
            items.remove(tail-1);
        }
    }

    /**
     * Also true for an empty list, which keeps removeFooter from indexing into it.
     */
    public boolean hasNoFooter() {
        return !hasMoreFooter() && !hasNoMoreMarker();
    }

    /**
     * Checks for the "more" loading placeholder the same way hasNoMoreMarker checks for "no_more".
     */
    public  boolean hasMoreFooter(){
        return !items.isEmpty() && items.get(items.size() - 1)._id.equals("more");
    }

    // number of real sites, without the footer placeholder
    public  int getDataCount(){
        int count = items.size();
        // At most one is subtracted: [a, b, more] gives 3 - 1 = 2, and [a, b] gives 2.
        if(hasMoreFooter() || hasNoMoreMarker()){
            count--;
        }
        return count;
    }

    @Override
    public void clearData() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        // Includes the trailing placeholder, so the list view draws the footer as its last row;
        // getDataCount gives the number of real sites.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and are not tied to any site.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Without a live Activity nothing can be inflated, so the recycled view is handed back
        // unchanged.
        if(activityRef == null){
            return view;
        }
        Activity activity = activityRef.get();
        if(activity == null){
            return view;
        }
        View resultView = view;
        Site site = items.get(position);
        // Placeholders are tested before siteType, so they look the same in every kind of list;
        // their layouts are inflated fresh on each call rather than reused.
        if(site._id.equals("no_more")){
            resultView = LayoutInflater.from(activity).inflate(R.layout.list_no_more,null);
            TextView textView = (TextView)resultView.findViewById(R.id.no_more_text);
            textView.setText(R.string.no_more_site);
            textView.setVisibility(View.VISIBLE);

            LinearLayout markLayout = (LinearLayout)resultView.findViewById(R.id.no_more_mark_all_as_read);
            // The shared no-more layout also has a mark-all-as-read part, which is hidden here so
            // only the no-more-site text shows.
            markLayout.setVisibility(View.GONE);
        }else if(site._id.equals("more")){
            resultView = LayoutInflater.from(activity).inflate(R.layout.loading_more,null);
            TextView loadingView = (TextView)resultView.findViewById(R.id.loading_text);
            loadingView.setText(R.string.loading_more_site);
        }else if(siteType.equals("normal_site")){
            resultView = bindSiteView(site,resultView);
        }else if(siteType.equals("zhihu")){
            resultView = bindZhihuView(site,resultView);
        }else if(siteType.equals("weibo")){
            resultView = bindWeiboView(site,resultView);
        }else if(siteType.equals("weixin")){
            // weixin rows share the Weibo layout and binder, so their items must be
            // WeiboSiteDetail as well.
            resultView = bindWeiboView(site,resultView);
        }

        return resultView;
    }

    /**
     * Builds or refills a plain site row with the title, the description, a subscriber count shown
     * only when positive, the avatar, and a subscribe button whose label comes from
     * subscribeManager.
     */
    private View bindSiteView(Site site,View view){
        if(activityRef == null){
            return view;
        }
        Activity activity = activityRef.get();
        if(activity == null){
            return view;
        }

        View resultView = view;
        SiteViewHolder holder;
        // A recycled view is reused only when its id shows it came from this layout. Footer rows
        // and rows of other layouts fail the check and get a fresh inflation, so the tag read here
        // holds a SiteViewHolder.
        if(resultView != null && resultView.getId() == R.id.discovery_site_view){
            holder  = (SiteViewHolder)resultView.getTag();
        }else{
            resultView = LayoutInflater.from(activity).inflate(R.layout.discovery_site_item,null);
            holder = new SiteViewHolder();
            holder.image = (ImageView)resultView.findViewById(R.id.site_image);
            holder.title = (TextView)resultView.findViewById(R.id.site_title);
            holder.subscribeCount= (TextView)resultView.findViewById(R.id.subscribe_count);
            holder.subscribeDescription =(TextView)resultView.findViewById(R.id.subscribe_description);
            holder.addButton = (ColorTextView) resultView.findViewById(R.id.add_subscribe);

            resultView.setTag(holder);
        }

        if(site != null){
            if(holder.title != null){
                holder.title.setText(site.title);
            }
            if(holder.subscribeDescription != null){
                holder.subscribeDescription.setText(site.description);
            }
            if(holder.subscribeCount != null){
                // With usersCount 12, the subscribe_count format string receives 12; with 0, the
                // count view is hidden rather than showing zero.
                if(site.usersCount > 0){
                    String output = String.format(app.getString(R.string.subscribe_count),site.usersCount);
                    holder.subscribeCount.setText(output);
                    holder.subscribeCount.setVisibility(View.VISIBLE);
                }else{
                    holder.subscribeCount.setVisibility(View.GONE);
                }
            }
            if(holder.image != null){
                String imageUrl = site.avatar;
                // Cancelling any pending load first stops a recycled row from later showing the
                // avatar requested for its previous site. The default avatar stays unless a
                // non-empty URL is loaded, and avatar must not be null because isEmpty is called
                // on it.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageResource(R.drawable.default_site_avatar);
                if(!imageUrl.isEmpty()){
                    ImageLoader.getInstance().displayImage(imageUrl, holder.image);
                }
            }

            if(holder.addButton != null){
                // Only the site id is checked here, whereas Zhihu and Weibo rows also count a
                // matching URL as subscribed.
                boolean exists = app.subscribeManager.containsItemId(site._id);
                if(exists){
                    // SubscribeClickListener2 reads this label back to choose between subscribing
                    // and unsubscribing, so these strings and the listener's comparisons must stay
                    // the same resources.
                    holder.addButton.setText(R.string.remove_subscribe);
                    holder.addButton.setTextColorAttr(activity.getTheme(), R.attr.remove_subscribe_btn_text_color);
                    holder.addButton.setBackgroundAttr(activity.getTheme(), R.attr.remove_subscribe_btn_bkg);
                }else{
                    holder.addButton.setText(R.string.add_subscribe);
                    holder.addButton.setTextColorAttr(activity.getTheme(), R.attr.subscribe_btn_text_color);
                    holder.addButton.setBackgroundAttr(activity.getTheme(), R.attr.subscribe_btn_bkg);
                }
                // A new listener is made on each bind so it holds the site this row now shows, not
                // the one the recycled view showed before.
                holder.addButton.setOnClickListener(new SubscribeClickListener2(this,activity,site));
            }

            resultView.setOnClickListener(new SiteDetailClickListener(this,activity,site));
        }

        return resultView;
    }


    /**
     * Same flow as bindSiteView for a Zhihu detail row, adding answer, article and follow counts;
     * clicking the row opens the site's url instead of SiteActivity.
     */
    private View bindZhihuView(Site site,View view){
        if(activityRef == null){
            return view;
        }
        Activity activity = activityRef.get();
        if(activity == null){
            return view;
        }
        // Throws ClassCastException if the item is not a ZhihuSiteDetail.
        ZhihuSiteDetail zhihuSite = (ZhihuSiteDetail)site;

        View resultView = view;
        ZhihuViewHolder holder;
        if(resultView != null && resultView.getId() == R.id.discovery_zhihu_site_view){
            holder  = (ZhihuViewHolder)resultView.getTag();
        }else{
            resultView = LayoutInflater.from(activity).inflate(R.layout.discovery_zhihu_site_item,null);
            holder = new ZhihuViewHolder();
            holder.image = (RoundedImageView)resultView.findViewById(R.id.site_image);
            holder.title = (TextView)resultView.findViewById(R.id.site_title);
            holder.subscribeCount= (TextView)resultView.findViewById(R.id.subscribe_count);
            holder.answerCount = (TextView)resultView.findViewById(R.id.answer_count);
            holder.articleCount = (TextView)resultView.findViewById(R.id.article_count);
            holder.followCount = (TextView)resultView.findViewById(R.id.follow_count);
            holder.addButton = (ColorTextView) resultView.findViewById(R.id.add_subscribe);

            resultView.setTag(holder);
        }

        if(zhihuSite != null){
            if(holder.title != null){
                holder.title.setText(zhihuSite.title);
            }
            if(holder.subscribeCount != null){
                if(site.usersCount > 0){
                    String output = String.format(app.getString(R.string.subscribe_count),zhihuSite.usersCount);
                    holder.subscribeCount.setText(output);
                    holder.subscribeCount.setVisibility(View.VISIBLE);
                }else{
                    holder.subscribeCount.setVisibility(View.GONE);
                }
            }

            if(holder.answerCount != null){
                holder.answerCount.setText(zhihuSite.answerCount);
            }

            if(holder.articleCount != null){
                holder.articleCount.setText(zhihuSite.articleCount);
            }

            if(holder.followCount != null){
                holder.followCount.setText(zhihuSite.followCount);
            }

            if(holder.image != null){
                String imageUrl = zhihuSite.avatar;
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageResource(R.drawable.default_site_avatar);
                if(!imageUrl.isEmpty()){
                    ImageLoader.getInstance().displayImage(imageUrl, holder.image);
                }
            }

            if(holder.addButton != null){
                boolean exists = app.subscribeManager.containsItemId(zhihuSite._id);
                // A site counts as subscribed when subscribeManager knows either its id or its
                // url; ZhihuSubscribeClickListener then finds the subscription to remove by url.
                if(exists || app.subscribeManager.containsItemUrl(zhihuSite.url)){
                    holder.addButton.setText(R.string.remove_subscribe);
                    holder.addButton.setTextColorAttr(activity.getTheme(), R.attr.remove_subscribe_btn_text_color);
                    holder.addButton.setBackgroundAttr(activity.getTheme(), R.attr.remove_subscribe_btn_bkg);
                }else{
                    holder.addButton.setText(R.string.add_subscribe);
                    holder.addButton.setTextColorAttr(activity.getTheme(), R.attr.subscribe_btn_text_color);
                    holder.addButton.setBackgroundAttr(activity.getTheme(), R.attr.subscribe_btn_bkg);
                }
                holder.addButton.setOnClickListener(new ZhihuSubscribeClickListener(this,activity,zhihuSite));
            }

            resultView.setOnClickListener(new ZhihuOpenLinkListener(this,zhihuSite));
        }

        return resultView;
    }

    /**
     * Same flow for Weibo rows and weixin rows, with the follow, fans and weibo counts each put
     * through its own format string.
     */
    private View bindWeiboView(Site site,View view){
        if(activityRef == null){
            return view;
        }
        Activity activity = activityRef.get();
        if(activity == null){
            return view;
        }
        WeiboSiteDetail weiboSite = (WeiboSiteDetail)site;

        View resultView = view;
        WeiboViewHolder holder;
        if(resultView != null && resultView.getId() == R.id.discovery_weibo_site_view){
            holder  = (WeiboViewHolder)resultView.getTag();
        }else{
            resultView = LayoutInflater.from(activity).inflate(R.layout.discovery_weibo_site_item,null);
            holder = new WeiboViewHolder();
            holder.image = (RoundedImageView)resultView.findViewById(R.id.site_image);
            holder.title = (TextView)resultView.findViewById(R.id.site_title);
            holder.subscribeCount= (TextView)resultView.findViewById(R.id.subscribe_count);
            holder.followCount = (TextView)resultView.findViewById(R.id.follow_count);
            holder.fansCount = (TextView)resultView.findViewById(R.id.fans_count);
            holder.weiboCount = (TextView)resultView.findViewById(R.id.weibo_count);
            holder.addButton = (ColorTextView) resultView.findViewById(R.id.add_subscribe);

            resultView.setTag(holder);
        }

        if(weiboSite != null){
            if(holder.title != null){
                holder.title.setText(weiboSite.title);
            }
            if(holder.subscribeCount != null){
                if(site.usersCount > 0){
                    String output = String.format(app.getString(R.string.subscribe_count),weiboSite.usersCount);
                    holder.subscribeCount.setText(output);
                    holder.subscribeCount.setVisibility(View.VISIBLE);
                }else{
                    holder.subscribeCount.setVisibility(View.GONE);
                }
            }

            if(holder.followCount != null){
                // Unlike the subscriber count, these three counts are shown even when they are
                // zero.
                String output = String.format(app.getString(R.string.follow_label),weiboSite.followCount);
                holder.followCount.setText(output);
            }

            if(holder.fansCount != null){
                String output = String.format(app.getString(R.string.fans_label),weiboSite.fansCount);
                holder.fansCount.setText(output);
            }

            if(holder.weiboCount != null){
                String output = String.format(app.getString(R.string.weibo_label),weiboSite.weiboCount);
                holder.weiboCount.setText(output);
            }

            if(holder.image != null){
                String imageUrl = weiboSite.avatar;
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageResource(R.drawable.default_site_avatar);
                if(!imageUrl.isEmpty()){
                    ImageLoader.getInstance().displayImage(imageUrl, holder.image);
                }
            }

            if(holder.addButton != null){
                // As in the Zhihu row, a match on either id or url shows the remove label.
                boolean exists = app.subscribeManager.containsItemId(weiboSite._id) || app.subscribeManager.containsItemUrl(weiboSite.url);
                if(exists){
                    holder.addButton.setText(R.string.remove_subscribe);
                    holder.addButton.setTextColorAttr(activity.getTheme(), R.attr.remove_subscribe_btn_text_color);
                    holder.addButton.setBackgroundAttr(activity.getTheme(), R.attr.remove_subscribe_btn_bkg);
                }else{
                    holder.addButton.setText(R.string.add_subscribe);
                    holder.addButton.setTextColorAttr(activity.getTheme(), R.attr.subscribe_btn_text_color);
                    holder.addButton.setBackgroundAttr(activity.getTheme(), R.attr.subscribe_btn_bkg);
                }
                holder.addButton.setOnClickListener(new WeiboSubscribeClickListener(this,activity,weiboSite));
            }

            resultView.setOnClickListener(new WeiboOpenLinkListener(this,weiboSite));
        }

        return resultView;
    }

    /**
     * Caches a plain site row's child views in the row's tag so rebinding skips findViewById. A
     * field is null when the layout lacks that view, which is why every use in bindSiteView is
     * null-checked.
     */
    class SiteViewHolder{
        ImageView image;
        TextView title;
        TextView subscribeCount;
        TextView subscribeDescription;
        ColorTextView addButton;
    }

    /**
     * Child views of a Zhihu row; image is a RoundedImageView, so the layout's site_image must be
     * one or the cast fails.
     */
    class ZhihuViewHolder{
        RoundedImageView image;
        TextView title;
        TextView subscribeCount;
        TextView answerCount;
        TextView articleCount;
        TextView followCount;
        ColorTextView addButton;
    }

    /**
     * Child views of a Weibo or weixin row, filled by bindWeiboView; as with the Zhihu holder,
     * site_image must be a RoundedImageView.
     */
    class WeiboViewHolder{
        RoundedImageView image;
        TextView title;
        TextView subscribeCount;
        TextView followCount;
        TextView fansCount;
        TextView weiboCount;
        ColorTextView addButton;
    }
}
