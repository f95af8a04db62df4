/*
 * Shows a list of FeedbackItem entries, each row giving the feedback category, whether it is
 * solved, when it was created and its message. Rows come from a single layout whose views are held
 * in a FeedbackViewHolder stored as the row's tag, and the Activity supplies the inflater and
 * colors.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FeedbackItem;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so the adapter shows no rows before setItems is called.
	 */
	private List<FeedbackItem> items = new ArrayList<FeedbackItem>();
	private Activity activity;

	public FeedbackAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A null argument is ignored, leaving the earlier list in place instead of clearing it.
	 */
	public void setItems(List<FeedbackItem> items) {
		if (items == null)
			return;
		this.items = items;
	}

	@Override
	public int getCount() {

		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {

		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With only one layout, any recycled view already carries a FeedbackViewHolder tag, so
		// only a null view needs inflating.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_feedback, null);
			convertView.setTag(new FeedbackViewHolder(convertView));
		}
		FeedbackViewHolder holder = (FeedbackViewHolder) convertView.getTag();
		FeedbackItem item = (FeedbackItem) getItem(position);
		if (item != null) {
			// item.category must be non-null. Any value other than newSite, feature or bug is shown as
			// other advice.
			if (item.category.equals("newSite")) {
				holder.feedbackType.setText(R.string.new_site);
			} else if (item.category.equals("feature")) {
				holder.feedbackType.setText(R.string.new_feature);
			} else if (item.category.equals("bug")) {
				holder.feedbackType.setText(R.string.bug);
			} else {
				holder.feedbackType.setText(R.string.other_advice);
			}
			// Solved and pending differ in both label and color, and both are set each time since
			// recycled rows keep the previous row's color.
			if (item.confirmed) {
				holder.feedbackState.setText(R.string.solved_state);
				holder.feedbackState.setTextColor(activity.getResources()
						.getColor(R.color.complete_color));
			} else {
				holder.feedbackState.setText(R.string.pending_state);
				holder.feedbackState.setTextColor(activity.getResources()
						.getColor(R.color.doing_color));
			}
			// createAt is converted to local time before formatting.
			holder.feedbackTime.setText(TimeUtils.formatDateTime(TimeUtils
					.toLocalTime(item.createAt)));
			holder.feedbackDescription.setText(item.message);
		}
		return convertView;
	}

	class FeedbackViewHolder {
		@Bind(R.id.feedback_type)
		TextView feedbackType;
		@Bind(R.id.feedback_state)
		TextView feedbackState;
		@Bind(R.id.feedback_time)
		TextView feedbackTime;
		@Bind(R.id.feedback_description)
		TextView feedbackDescription;

		FeedbackViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}

}
