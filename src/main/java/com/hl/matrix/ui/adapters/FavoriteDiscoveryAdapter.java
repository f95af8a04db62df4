/*
 * Shows favorite groups as list rows while holding the owning activity only through a weak
 * reference. getView binds valid items through bindItemView, uses a blank View for invalid items
 * when no view is given, and attaches a FavoriteDiscoveryClickListener. Both getView and
 * bindItemView return null once the activity is gone. bindItemView fills the title, author,
 * article count and cover. The cover starts as the default folder bitmap, then uses a locally
 * stored cover file when one decodes, and otherwise loads the avatar URL through ImageLoader.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavoriteDiscoveryAdapter extends BaseAdapter {
    private MatrixApplication app;
    /**
     * Weak so the adapter does not keep the activity alive. Every use re-reads and checks it.
     */
    private WeakReference<Activity> activityRef;
    private List<FavoriteGroupItem> items;

    public FavoriteDiscoveryAdapter(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
        this.app = MatrixApplication.instance;
    }

    public void setItems(List<FavoriteGroupItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.items != null ? this.items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item returns the given convertView untouched, which can itself be null.
        FavoriteGroupItem item = (FavoriteGroupItem) this.getItem(position);
        if (item != null) {
            // Invalid items skip binding: a recycled convertView is passed on unchanged, and an
            // empty view stands in when there is none.
            if (item.isValid())
                convertView = bindItemView(convertView, item);
            else if (convertView == null)
                convertView = new View(parent.getContext());

            // The activity check comes after binding, so a row that was bound is still discarded
            // as null if the activity has gone.
            if (activityRef != null && activityRef.get() != null) {
                Activity activity = activityRef.get();
                // A second get can return null even after the first did not, because collection
                // may happen in between. This check covers that case.
                if (activity == null)
                    return null;

                // Attached to every non-null item, including invalid ones shown as blank views.
                convertView.setOnClickListener(new FavoriteDiscoveryClickListener(this, activity, item));
            }
            else {
                return null;
            }
        }
        return convertView;
    }

    private View bindItemView(View convertView, FavoriteGroupItem item) {
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (activity == null)
                return null;

            FavoriteDiscoveryViewHolder holder = null;
            // Only a view whose id is item_discovery_favorite is reused. The blank placeholder
            // View made in getView lacks that id, so it is replaced by an inflated row.
            if (convertView != null && convertView.getId() == R.id.item_discovery_favorite) {
                holder = (FavoriteDiscoveryViewHolder) convertView.getTag();
            }
            else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_favorite_discovery, null);
                holder = new FavoriteDiscoveryViewHolder(convertView);
                convertView.setTag(holder);
            }

            if (holder.favoriteGroupTitle != null) {
                holder.favoriteGroupTitle.setText(item.title);
            }

            if (holder.favoriteAuthor != null) {
                // An empty author hides the author line instead of showing blank text.
                if (item.author.isEmpty()) {
                    holder.favoriteAuthor.setVisibility(View.GONE);
                }
                else {
                    holder.favoriteAuthor.setVisibility(View.VISIBLE);
                    holder.favoriteAuthor.setText(item.author);
                }
            }

            if (holder.favoriteArticleCount != null) {
                // The article count is formatted into the favorite_group_article_count resource
                // string, so a count of 12 is placed into that pattern.
                String articleCountText = String.format(app.getString(R.string.favorite_group_article_count), item.articleCount);
                holder.favoriteArticleCount.setText(articleCountText);
            }

            if (holder.favoriteCover != null) {
                String avatar = item.avatar;
                // Pending loads are cancelled before the default cover is set, so a load started
                // for this view's previous item cannot replace it.
                ImageLoader.getInstance().cancelDisplayTask(holder.favoriteCover);
                BitmapDrawable bd = (BitmapDrawable) app.getResources().getDrawable(R.drawable.default_favorite_folder);
                holder.favoriteCover.setImageBitmap(bd.getBitmap());

                if (!avatar.isEmpty()) {
                    // The locally stored cover file keyed by item._id takes priority, and only a
                    // failed decode falls back to loading the avatar URL. The transparent
                    // background is set only on the local-file path.
                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(FileUtils.getFavoriteCoverFile(app.getApplicationContext(), item._id));
                    if (bitmap != null) {
                        holder.favoriteCover.setBackgroundResource(R.color.transparent);
                        holder.favoriteCover.setImageBitmap(bitmap);
                    }
                    else {
                        ImageLoader.getInstance().displayImage(avatar, holder.favoriteCover);
                    }
                }
            }
        }
        else {
            // Returning null here leaves getView to handle the missing activity.
            return null;
        }
        return convertView;
    }

    class FavoriteDiscoveryViewHolder {
        @Bind(R.id.favorite_group_cover)
        ImageView favoriteCover;

        @Bind(R.id.favorite_group_title)
        TextView favoriteGroupTitle;

        @Bind(R.id.favorite_group_author)
        TextView favoriteAuthor;

        @Bind(R.id.favorite_group_article_count)
        TextView favoriteArticleCount;

        FavoriteDiscoveryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
