/*
 * Binds a list of PreferenceEntry values to rows of file_item_layout, reusing row views through a
 * holder kept in each view's tag. An entry whose key is ".." is drawn as a parent-folder row with
 * no check area. Other entries show a date from endTime, a size from startTime, and a folder or
 * file glyph chosen by enabled. Row clicks, long clicks and check-area clicks all go to one
 * OnFileActionListener, which may be null.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.model.PreferenceEntry;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<PreferenceEntry> items = new ArrayList<PreferenceEntry>();
	private Bitmap fileIcon;
	/**
	 * Keeps the child views of one inflated row, so findViewById runs once per row view instead of
	 * on every bind.
	 */
	class FileViewHolder{
		private TextView title;
		private IconFontTextView icon;
		private TextView time;
		private TextView size;
		CheckBox check;
		private LinearLayout checkLayout;

		private FileViewHolder(){}
	}
	
	/**
	 * While true, getView hides the check area of every row and attaches no toggle listener to it.
	 */
	private boolean selectionHidden = true;
	
	/**
	 * Clients of this adapter use this interface to process the item click event.
	 */
	public interface OnFileActionListener{
		boolean onItemClick(PreferenceEntry item);
		
		boolean onItemLongClick(PreferenceEntry item);

		/**
		 * The returned value becomes the entry's new dismissed state in CheckedToggleListener.
		 */
		boolean onCheckClick(PreferenceEntry item);
	};
	
	public FileListAdapter(Activity activity, List<PreferenceEntry> items){
		this.activity = activity;
		this.items = items;
		
		fileIcon=BitmapFactory.decodeResource(this.activity.getResources(),
				R.drawable.file_icon);
		inflater = LayoutInflater.from(activity);		
	}
	
	OnFileActionListener listener;
	/**
	 * set the listener to process item click event
	 */
	public void setActionListener(OnFileActionListener listener){
		this.listener = listener;
	}	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot, not an entry, once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder = null;
		// Row views are recycled, so each branch below must set every view it uses. For example,
		// checkLayout visibility is set in both branches so that a reused parent-folder row does
		// not stay GONE.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.file_item_layout, null);
			
			holder = new FileViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView);
			holder.icon = (IconFontTextView) convertView.findViewById(R.id.file_icon);
			holder.time = (TextView) convertView.findViewById(R.id.file_time);
			holder.size = (TextView) convertView.findViewById(R.id.file_size);
			holder.check = (CheckBox) convertView.findViewById(R.id.file_check);
			holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
			
			convertView.setTag(holder);
		}else{
			holder = (FileViewHolder) convertView.getTag();
		}
		
		final PreferenceEntry item = items.get(position);
        // The ".." entry has no date, size or check area; its size text is cleared so a recycled
        // row shows nothing stale.
        if (item.key.equals("..")) {
        	holder.title.setText(item.key);
        	holder.icon.setText(R.string.folder_icon);
        	holder.icon.setTextColorAttr(activity.getTheme(), R.attr.weaker_text_color);
        	holder.time.setText(activity.getString(R.string.parent_folder));
        	holder.size.setText("");
        	holder.checkLayout.setVisibility(View.GONE);
        } else {
        	holder.title.setText(item.key);
        	// endTime is formatted as a date and startTime as a file size. enabled picks the
        	// folder glyph with the weaker color, otherwise the file glyph with the theme color.
        	holder.time.setText(TimeUtils.formatDate(item.endTime));
        	holder.size.setText(FileUtils.formatFileSize(item.startTime));
        	holder.checkLayout.setVisibility(View.VISIBLE);
        	holder.check.setChecked(item.dismissed);
        	
        	if (item.enabled) {
        		holder.icon.setText(R.string.folder_icon);
            	holder.icon.setTextColorAttr(activity.getTheme(), R.attr.weaker_text_color);
            } else {
            	holder.icon.setText(R.string.file_icon);
            	holder.icon.setTextColorAttr(activity.getTheme(), R.attr.theme_text_color);
            }
        }
        
        // This runs after both branches, so hidden selection overrides the VISIBLE set for
        // ordinary rows.
        if(selectionHidden){
        	holder.checkLayout.setVisibility(View.GONE);
        }else{
        	holder.checkLayout.setOnClickListener(new CheckedToggleListener(holder, item));
        }
        //set click listener
        convertView.setOnClickListener(new ItemClickListener(item));
        // Listeners are created on every bind so that a recycled view reports the entry now at its
        // position, not the one it was first inflated for.
        convertView.setOnLongClickListener(new ItemLongClickListener(item));
		
		return convertView;
	}
	
	class CheckedToggleListener implements View.OnClickListener{
		private FileViewHolder holder;
		private PreferenceEntry item;
		
		CheckedToggleListener(FileViewHolder holder, PreferenceEntry item){
			this.holder = holder;
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			// The box is flipped first so the row reacts at once. With no listener, dismissed is
			// left unchanged and the next rebind restores the old check state.
			boolean checked = holder.check.isChecked();
			holder.check.setChecked(!checked);
			if(listener != null){
				item.dismissed = listener.onCheckClick(item);
			}
		}
		
	}
	
	class ItemClickListener implements View.OnClickListener{
		private PreferenceEntry item;
		
		ItemClickListener(PreferenceEntry item){
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if(listener != null){
				listener.onItemClick(item);
			}
		}
		
	}
	
	class ItemLongClickListener implements View.OnLongClickListener{
		private PreferenceEntry item;
		
		ItemLongClickListener(PreferenceEntry item){
			this.item = item;
		}
		
		@Override
		public boolean onLongClick(View v) {
			if(listener != null){
				listener.onItemLongClick(item);
			}
			// Always consumes the long press, so no ordinary click follows it; the listener's
			// boolean result is ignored.
			return true;
		}
		
	}
}
