/*
 * Lists a user's articles by id, looking up each id's summary in app.newsCache when its row is
 * drawn. getView hands off to getArticleView, which fills the row's like time, favorite marker,
 * time, title, site and optional feature image, then sets a click listener carrying the row
 * position. bindImage picks between the image loader's memory cache and a loaded address, and
 * getLastArticleId exposes the final id in the list.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.hl.matrix.core.model.ImageItem;
import com.hl.matrix.core.model.NewsSummary;
import com.hl.matrix.util.ImageUtils;
import com.hl.matrix.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户个人主页适配器
 */
public class HomePageArticleAdapter extends BaseAdapter {

	/**
	 * Starts empty; setArticleIds keeps the caller's list itself, so appendArticleIds later adds
	 * into that same list.
	 */
	List<String> articleIds = new ArrayList<String>();
	private MatrixApplication app = MatrixApplication.instance;
	private Activity activity;
	ArticleListener listener;

	public HomePageArticleAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setListener(ArticleListener listener) {
		this.listener = listener;
	}

	public void setArticleIds(List<String> articleIds) {
		this.articleIds = articleIds;
	}

	/**
	 * A null batch is skipped; ids are appended in order and duplicates are not filtered out.
	 */
	public void appendArticleIds(List<String> articleIds) {
		if (articleIds != null) {
			this.articleIds.addAll(articleIds);
		}
	}

	@Override
	public int getCount() {
		return articleIds != null ? articleIds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return articleIds != null ? articleIds.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getArticleView(position, convertView, parent);
	}

	public View getArticleView(int position, View convertView, ViewGroup parent) {
		View reuseView = convertView;
		ArticleViewHolder holder;
		// Only a view whose root id is the article item's is reused; any other recycled view is
		// dropped and the layout is inflated again.
		if (reuseView != null
				&& reuseView.getId() == R.id.person_homepage_article_item) {
			holder = (ArticleViewHolder) reuseView.getTag();
		} else {
			reuseView = LayoutInflater.from(activity).inflate(
					R.layout.item_person_homepage_article, null);
			holder = new ArticleViewHolder(reuseView);
			reuseView.setTag(holder);
		}
		String articleId = (String) getItem(position);
		if (articleId != null) {
			// If the cache has no summary for the id, the row is returned without being filled, so
			// a recycled row keeps the previous article's text and listener.
			NewsSummary article = app.newsCache.getSummary(articleId);
			if (article != null) {
				if (holder.likeTime != null) {
					holder.likeTime.setText(TimeUtils
							.formatRelativeTime(TimeUtils.toLocalTime(article.likeAt)));
				}
				if (holder.favoriteIcon != null) {
					if (article.isFavorite) {
						holder.favoriteIcon.setVisibility(View.VISIBLE);
					} else {
						holder.favoriteIcon.setVisibility(View.GONE);
					}
				}
				
				if (holder.newsTime != null) {
					holder.newsTime.setText(article.getParsedTime());
				}
				if (holder.newsTitle != null) {
					holder.newsTitle.setText(article.title);
				}
				if (holder.siteTitle != null) {
					holder.siteTitle.setText(article.siteTitle);
				}
				if (holder.newsImage != null) {
					ImageItem image = app.newsCache.getImage(article.feature_image);
					// The feature image is shown only when ImageUtils.isLargeEnough accepts it;
					// otherwise the image view is hidden.
					if (ImageUtils.isLargeEnough(image)) {
						holder.newsImage.setVisibility(View.VISIBLE);
						bindImage(image, holder.newsImage, false);
					} else {
						holder.newsImage.setVisibility(View.GONE);
					}
				}
				reuseView.setOnClickListener(new HomeArticleClickListener(this,
						position));
			}
		}

		return reuseView;
	}

	class ArticleViewHolder {
		@Bind(R.id.body_layout)
		View bodyLayout;
		@Bind(R.id.like_time)
		TextView likeTime;
		@Bind(R.id.news_title)
		TextView newsTitle;
		@Bind(R.id.favorite_icon)
		TextView favoriteIcon;
		@Bind(R.id.site_title)
		TextView siteTitle;
		@Bind(R.id.news_time)
		TextView newsTime;
		@Bind(R.id.news_image)
		ImageView newsImage;

		ArticleViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}

	}

	/**
	 * Shows an image in imageView, hiding the view when nothing can be shown unless keepSpace is
	 * true; getArticleView always passes false.
	 */
	private void bindImage(ImageItem image, ImageView imageView,
			boolean keepSpace) {
		if (image != null) {
			String thumbUrl = ImageUtils.getThumbnailUrl(image);
			Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
					.get(thumbUrl);
			// Pending loads for this view are cancelled and a placeholder set before choosing a
			// source, so a late load for an earlier row cannot land here.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.image_hold);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
			} else if (!thumbUrl.isEmpty() && thumbUrl.contains(".")) {
				imageView.setVisibility(View.VISIBLE);
				String url = app.newsCache.resolveImagePath(image.url);
				if (!url.isEmpty()) {
					ImageLoader.getInstance().displayImage(url, imageView,
							null, null);
				} else {
					ImageLoader.getInstance().displayImage(thumbUrl, imageView,
							null, null);
				}
			} else {
				if (!keepSpace) {
					imageView.setVisibility(View.GONE);
				}
			}
		} else {
			if (!keepSpace) {
				imageView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns "" for an empty list; with ids [a, b, c] it returns c.
	 */
	public String getLastArticleId() {
		if (!articleIds.isEmpty()) {
			return articleIds.get(articleIds.size() - 1);
		}
		return "";
	}

	public interface ArticleListener {
		void onArticlesClicked(ArrayList<String> articleIds, int startPointer);
	}
}
