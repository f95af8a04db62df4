/*
 * Supplies string rows to the drag list and holds the state a drag needs. Each drag works on a
 * copy: resetPendingItems copies items into pendingItems, reorder moves entries inside that copy,
 * and commitPendingItems writes the copy back, so reset must come before any reorder. DragListView
 * pushes the hover position, dragging flag, direction and offset through the setters, and getView
 * reads them to hide the hovered row and slide its neighbours. Remove buttons go through
 * RemoveClickListener.
 */
package com.hl.matrix.modules.draglist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hl.matrix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖动的Adapter
 */
public class DragListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private int animOffset;
    /**
     * 删除的接口
     */
    OnItemRemoveListener removeListener = null;
    /**
     * getView hides the row at this index only while dragging is false; -1 matches no row, so no
     * row is hidden.
     */
    private int hoverPosition = -1;
    private boolean dragEnabled = true;

    /**
     * The list sets this to false when a drag starts, so the hover row is hidden, and back to true
     * when the drag ends, so it shows again.
     */
    private boolean dragging = false;
    /**
     * 重排序的集合
     */
    private ArrayList<String> pendingItems = new ArrayList<String>();
    private boolean dropEnabled = true;
    /**
     * 拖动方向
     */
    private int direction = -1;
    private int lastPosition = -1;

    /**
     * 构造函数
     * @param context
     * @param items
     */
    public DragListAdapter(Context context, ArrayList<String> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * 设置是否拖动
     * @param dragging
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * 设置位置
     * @param hoverPosition
     */
    public void setHoverPosition(int hoverPosition) {
        this.hoverPosition = hoverPosition;
    }

    /**
     * 删除Item的事件
     *
     * @param listener onItemRemoveListener
     */
    public void setRemoveListener(OnItemRemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * A fresh row is inflated on every call, so each notifyDataSetChanged rebuilds all visible
     * rows with the current drag state. With direction 1, rows after hoverPosition slide up by
     * animOffset; with direction 0, rows before it slide down; -1 plays no slide.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //1.获得item的布局，并获得控件
        View aview = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);
        bindRemoveClick(i, aview);
        TextView dragItemTitleView = (TextView) aview.findViewById(R.id.drag_item_title_tv);
        dragItemTitleView.setText(items.get(i));
        //2. 拖动
        if (dragEnabled) {
            //2.1 隐藏正在拖动的位置
            if (i == hoverPosition && !dragging) {
                //2.1.1 设置
                aview.findViewById(R.id.drag_item_layout).setBackgroundColor(Color.TRANSPARENT);
                aview.findViewById(R.id.drag_item_image).setVisibility(View.INVISIBLE);
                aview.findViewById(R.id.drag_item_remove_layout).setVisibility(View.INVISIBLE);
                dragItemTitleView.setVisibility(View.INVISIBLE);
            }
            //2.2 如果有拖动方向
            if (direction != -1) {
                if (direction == 1) {
                    if (i > hoverPosition) {
                        aview.startAnimation(createSlideAnimation(0, -animOffset));
                    }
                } else if (direction == 0) {
                    if (i < hoverPosition) {
                        aview.startAnimation(createSlideAnimation(0, animOffset));
                    }
                }
            }
        }
        return aview;
    }



    /**
     * 绑定删除按钮
     * @param avav
     * @param aview
     */
    private void bindRemoveClick(int avav, View aview) {
        if (aview != null) {
            aview.findViewById(R.id.drag_item_remove_layout)
                    .setOnClickListener(new RemoveClickListener(this, avav));
        }
    }

    /**
     * Example with pending [A,B,C,D]: source 1, target 3 inserts B at index 4, giving [A,B,C,D,B],
     * then removes index 1, giving [A,C,D,B]. Source 3, target 1 inserts D at index 1, giving
     * [A,D,B,C,D], then removes the old D, now at index 4. Both indices must be valid for
     * pendingItems.
     */
    public void reorder(int source, int target) {
        Object item = getPendingItem(source);
        if (source < target) {
            pendingItems.add(target + 1, (String) item);
            pendingItems.remove(source);
        } else {
            pendingItems.add(target, (String) item);
            pendingItems.remove(source + 1);
        }
        dragEnabled = true;
    }

    /**
     * 删除Item
     * @param index
     */
    public void removeItem(int index) {
        // An index at or past the end is ignored; after a removal, every row is rebuilt.
        if (items != null && items.size() > index) {
            items.remove(index);
            this.notifyDataSetChanged();
        }
    }

    public Object getPendingItem(int position) {
        return pendingItems.get(position);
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
        return position;
    }


    public void resetPendingItems() {
        pendingItems.clear();
        for (String o : items) {
            pendingItems.add(o);
        }
    }

    /**
     * Refills the same list object that was passed to the constructor, so the caller's list now
     * holds the new order.
     */
    public void commitPendingItems() {
        items.clear();
        for (String o : pendingItems) {
            items.add(o);
        }
    }

    public void setDropEnabled(boolean dropEnabled) {
        this.dropEnabled = dropEnabled;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setAnimOffset(int offset) {
        animOffset = offset;
    }

    /**
     * Builds a 100 ms move from the row's own place to y pixels away. Fill-after keeps the row
     * shifted until it is rebuilt. The second setInterpolator call replaces the first, so the
     * motion only accelerates.
     */
    private Animation createSlideAnimation(int offset, int y) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, offset,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }


}
