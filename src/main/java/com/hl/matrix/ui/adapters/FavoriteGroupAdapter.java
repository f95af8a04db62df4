/*
 * Feeds a list of FavoriteGroupItem entries to an Android list view, drawing each as a head row or
 * a normal group row depending on isValid. getView picks the row builder, then attaches click and
 * long-click listeners that receive this adapter and the group, and showActionDialog builds a menu
 * of group actions. The host Activity is held only weakly, and each builder returns null when it
 * is gone.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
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
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteGroupAdapter extends BaseAdapter {


	/**
	 * The caller's list itself is kept, not a copy, so the caller's later changes to it are what
	 * the next getCount and getView calls see.
	 */
	private List<FavoriteGroupItem> items;
	/**
	 * A weak reference does not keep the Activity alive; each use checks the result of get() for
	 * null.
	 */
	WeakReference<Activity> activityRef;
	FavoriteGroupListener itemListener = null;
	MatrixApplication app = MatrixApplication.instance;

	public FavoriteGroupAdapter(WeakReference<Activity> activityRef,
			List<FavoriteGroupItem> items) {
		this.activityRef = activityRef;
		this.items = items;
	}

	public void setItemListener(FavoriteGroupListener groupListener) {
		this.itemListener = groupListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view shows nothing rather than failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View reusedView, ViewGroup parent) {
		View convertView = reusedView;
		FavoriteGroupItem group = (FavoriteGroupItem) getItem(position);
		if (group != null) {
			// Groups that fail isValid are drawn with the head layout, whose icon depends on their
			// _id.
			if (group.isValid()) {
				convertView = getNormalView(convertView, group);
			} else {
				convertView = getHeadView(convertView, group);
			}
			// Listeners are attached on every call, which replaces those left on a recycled row.
			if (activityRef != null && activityRef.get() != null) {
				Activity activity = activityRef.get();
				if (activity == null)
					return null;
				convertView.setOnClickListener(new FavoriteGroupClickListener2(
						this, activity, group));
				convertView
						.setOnLongClickListener(new FavoriteGroupLongClickListener(
								this, group));
			} else {
				convertView = null;
			}
		}

		return convertView;
	}

	/**
	 * Builds the action menu for a valid group: rename, description, cover, a public toggle whose
	 * label follows isPublic, and a remove entry only when articleCount is 0, so an empty group
	 * gets five entries and any other four.
	 */
	boolean showActionDialog(FavoriteGroupItem group) {
		Activity activity = activityRef.get();
		if (activity == null)
			return false;
		List<String> menuItems = new ArrayList<String>();
		if (group != null && group.isValid()) {
			menuItems.add(app.getString(R.string.rename_favorite_group));
			menuItems.add(app.getString(R.string.modify_description));
			menuItems.add(app.getString(R.string.modify_cover));
			if (group.isPublic) {
				menuItems.add(app.getString(R.string.cancel_public_favorite));
			} else {
				menuItems.add(app.getString(R.string.public_favorite));
			}
			if (group.articleCount == 0) {
				menuItems
						.add(app.getString(R.string.remove_empty_favorite_group));
			}

		}
		// A null or invalid group leaves the menu empty, so no dialog is shown and false is
		// returned; this also keeps group.title below from being read on null.
		if (menuItems.isEmpty()) {
			return false;
		}
		String[] items = new String[menuItems.size()];
		menuItems.toArray(items);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				MatrixApplication.displayMode);
		builder.setItems(items, new FavoriteGroupMenuListener(this, items,
				group));
		AlertDialog dialog = builder.create();
		dialog.setTitle(group.title);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return true;
	}

	private View getHeadView(View convertView, FavoriteGroupItem group) {
		if (group == null) {
			return null;
		}
		if (activityRef == null || activityRef.get() == null)
			return null;
		Activity activity = activityRef.get();
		if (activity == null)
			return null;
		HeadViewHolder holder;
		// Rows of the other layout have a different root id, so a recycled normal row is not
		// reused here and a fresh head layout is inflated instead.
		if (convertView != null && convertView.getId() == R.id.favorite_head_item) {
			holder = (HeadViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.favorite_head_layout, null);
			holder = new HeadViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Only an empty _id and "none" set the icon; for any other _id the icon keeps whatever the
		// inflated or recycled view already shows.
		if (group._id.isEmpty()) {
			if (holder.favoriteIcon != null) {
				holder.favoriteIcon.setText(R.string.all_favorite_group_icon);
			}
		} else if (group._id.equals("none")) {
			if (holder.favoriteIcon != null) {
				holder.favoriteIcon
						.setText(R.string.unknow_favorite_group_icon);
			}
		}
		if (holder.favoriteTitle != null) {
			holder.favoriteTitle.setText(group.title);
		}
		if (holder.favoriteArticleTitle != null) {
			// Full-width parentheses wrap the count, e.g. 12 articles give "（12）".
			String text = String.format("（%d）", group.articleCount);
			holder.favoriteArticleTitle.setText(text);
		}

		return convertView;
	}

	private View getNormalView(View convertView, FavoriteGroupItem group) {
		if (activityRef == null || activityRef.get() == null)
			return null;
		Activity activity = activityRef.get();
		if (activity == null)
			return null;
		NormalViewHolder holder;
		if (convertView != null
				&& convertView.getId() == R.id.favorite_group_item) {
			holder = (NormalViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.favorite_group_item_layout, null);
			holder = new NormalViewHolder(convertView);
			convertView.setTag(holder);
		}

		if (holder.favoriteGroupTitle != null) {
			holder.favoriteGroupTitle.setText(group.title);
		}
		if (holder.favoriteArticleCount != null) {
			String fmt = app.getString(R.string.favorite_group_article_count);
			String text = String.format(fmt, group.articleCount);
			holder.favoriteArticleCount.setText(text);
		}
		if (holder.publicIcon != null) {
			if (group.isPublic) {
				holder.publicIcon.setVisibility(View.VISIBLE);
			} else {
				holder.publicIcon.setVisibility(View.GONE);
			}
		}
		if (holder.favoriteCover != null) {
			String avatar = group.avatar;
			Resources res = app.getResources();
			BitmapDrawable defaultDrawable = (BitmapDrawable) res
					.getDrawable(R.drawable.default_favorite_folder);
			// Cancelling first stops a load started for this view's earlier group from replacing
			// the new cover when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(holder.favoriteCover);
			holder.favoriteCover.setImageBitmap(defaultDrawable.getBitmap());
			if (!avatar.isEmpty()) {
				// A cover file stored under the group's _id is preferred; if it cannot be decoded
				// the loader fetches the avatar address, and an empty avatar leaves the default
				// image in place.
				Bitmap localBitmap = ImageUtils.decodeSampledBitmap(FileUtils
						.getFavoriteCoverFile(app.getApplicationContext(), group._id));
				if (localBitmap != null) {
					holder.favoriteCover.setImageBitmap(localBitmap);
				} else {
					ImageLoader.getInstance().displayImage(avatar,
							holder.favoriteCover);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the normal row's views, bound once at creation so getView can reuse them through the
	 * view's tag.
	 */
	class NormalViewHolder {

		@Bind(R.id.favorite_group_cover)
		ImageView favoriteCover;
		@Bind(R.id.favorite_group_title)
		TextView favoriteGroupTitle;
		@Bind(R.id.favorite_group_article_count)
		TextView favoriteArticleCount;
		@Bind(R.id.public_icon)
		IconFontTextView publicIcon;

		NormalViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}

	}

	class HeadViewHolder {
		@Bind(R.id.favorite_head_icon)
		TextView favoriteIcon;
		@Bind(R.id.favorite_head_title)
		TextView favoriteTitle;
		@Bind(R.id.favorite_head_article_count)
		TextView favoriteArticleTitle;

		HeadViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}

	}

	public interface FavoriteGroupListener {
		void onGroupClicked(FavoriteGroupItem group);
	}

}
