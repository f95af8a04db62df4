/*
 * A full-screen share menu with a grid of ShareItem entries and a cancel button. First call
 * initPopup, then setItems, which attaches the grid's adapter. A tap on a grid cell is routed
 * through onItemClick to the OnShareMenuClickListener set by the caller, passing the item at that
 * position.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.ShareItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private OnShareMenuClickListener menuClickListener;
	private View contentView;
	private List<ShareItem> items = new ArrayList<ShareItem>();
	private LayoutInflater inflater;
	private ShareAdapter adapter;
	LinearLayout bodyLayout;

	public SharePopupWindow(Context context) {
		super(context);
	}

	/**
	 * Must run before setItems, since it creates the adapter and content view that setItems uses.
	 * The activity reference is dereferenced at once, so it must still be live.
	 */
	public void initPopup(WeakReference<Activity> activityRef) {
		inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		adapter = new ShareAdapter(activityRef);
		contentView = inflater.inflate(R.layout.share_grid_menu, null);// 加载布局
		bodyLayout = (LinearLayout) contentView.findViewById(R.id.body_layout);
		Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new ShareCancelClickListener(this));
		setContentView(contentView);
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOutsideTouchable(true);
		contentView.setOnTouchListener(new ShareTouchListener(this));
	}
	
	public void setMenuClickListener(OnShareMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap with no menu listener set raises IllegalArgumentException instead of being
		// ignored.
		if (menuClickListener == null)
			throw new IllegalArgumentException("Must implement setOnClickMenuListener");
		
		menuClickListener.onMenuClick(items.get(position), position);
	}
	
	/**
	 * The same list object is stored here and in the adapter, so the position of a tapped cell
	 * indexes the item the adapter drew there.
	 */
	public void setItems(List<ShareItem> items) {
		this.items = items;
		GridView gridView = (GridView) contentView.findViewById(R.id.grid_main);
		
		adapter.setItems(items);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Draws each ShareItem as a title and an icon. getItem and getItemId return fixed
	 * placeholders, so only getView and getCount carry data.
	 */
	protected class ShareAdapter extends BaseAdapter {
		private WeakReference<Activity> activityRef;
		private List<ShareItem> items;

		public ShareAdapter(WeakReference<Activity> activityRef) {
			this.activityRef = activityRef;
		}
		
		public void setItems(List<ShareItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0;
		}

		@Override
		public View getView(int position, View paramView, ViewGroup paramViewGroup) {
			// A fresh cell is inflated on every call, and any recycled view passed in is not
			// reused.
			View view = View.inflate(activityRef.get(), R.layout.share_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_title);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_image);

			ShareItem item = items.get(position);

			tv.setText(item.name);
			// item.order is used as the drawable resource id for the icon.
			iv.setImageResource(item.order);
			return view;
		}
	}
	
	public interface OnShareMenuClickListener {
		void onMenuClick(ShareItem item, int position);
	}
}
