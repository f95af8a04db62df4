/*
 * Lists recommended sites, one row per site, showing its title, its avatar loaded by ImageLoader
 * and its categories joined into one path. A tap on a row goes to RecommendSiteClickListener. The
 * activity is reached only through a weak reference, and getView does no inflation or binding
 * while that activity is unavailable.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Site;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecommendSiteAdapter extends
        ActivityHoldingAdapter {

    /**
     * setSites replaces this list as a whole and may set it to null; getCount then reports zero
     * and getItem returns null.
     */
    private List<Site> sites = new ArrayList<Site>();

    public RecommendSiteAdapter(WeakReference<Activity> activityRef) {
        super(activityRef);
        this.activityRef = activityRef;
    }

    public void setSites(List<Site> sites) {
        this.sites = sites;
    }

    @Override
    public void clearData() {

    }

    @Override
    public int getCount() {
        return sites != null ? sites.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return sites != null ? sites.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Without a live activity there is no context to inflate with, so the incoming view is
        // returned as given.
        if (activityRef == null) {
            return view;
        }

        Activity activity = this.activityRef.get();
        if (activity == null) {
            return view;
        }

        RecommendedSiteViewHolder holder;
        // The root view's ID confirms that a recycled view came from this layout before its tag is
        // cast to the holder.
        if (view == null || view.getId() != R.id.item_recommended_site) {// view is
                                                                         // null
                                                                         // or
                                                                         // recycled
                                                                         // from
                                                                         // another
            // view type
            holder = new RecommendedSiteViewHolder(
                    view = LayoutInflater.from(activity).inflate(
                            R.layout.item_recommended_site, null));
            view.setTag(holder);
        }
        else {
            // view is recycled from same view type
            holder = (RecommendedSiteViewHolder) view.getTag();
        }

        Site site = (Site) getItem(position);
        if (site != null) {
            if (holder.siteTitleView != null) {
                holder.siteTitleView.setText(site.title);
            }

            if (holder.siteImage != null) {
                final String siteImage = site.avatar;
                // Cancels the load left over from this view's previous row and shows the default
                // site avatar; only a non-empty URL starts a new load.
                ImageLoader.getInstance().cancelDisplayTask(holder.siteImage);
                holder.siteImage.setImageResource(R.drawable.default_site_avatar);
                if (!siteImage.isEmpty()) {
                    ImageLoader.getInstance().displayImage(siteImage, holder.siteImage);
                }
            }

            if (holder.categoryiew != null) {
                // Categories are joined with '>' in list order, so ["News", "Tech"] gives
                // "News>Tech" and a single entry is shown as it is.
                String category = site.categories.get(0);
                for (int i = 1; i < site.categories.size(); i++) {
                    category += ">";
                    category += site.categories.get(i);
                }
                holder.categoryiew.setText(category);
            }

            // A new listener is created on each bind, carrying the current site and the activity
            // resolved above.
            view.setOnClickListener(new RecommendSiteClickListener(this, activity, site));
        }

        return view;
    }

    /**
     * Views of one site row, filled by the matching ViewBinder and kept in the row's tag.
     */
    class RecommendedSiteViewHolder {

        @Bind(R.id.site_image)
        ImageView siteImage;

        @Bind(R.id.site_title)
        TextView siteTitleView;

        @Bind(R.id.subscribe_category)
        TextView categoryiew;

        RecommendedSiteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
