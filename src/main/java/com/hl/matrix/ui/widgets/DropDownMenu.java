/*
 * A drop-down popup list that shows ListItem rows and highlights the one whose keyHash equals a
 * selected type. After construction, init must run before setItemListener, setSelectedType or
 * setItems, because those dereference the adapter that init creates. setItems hands the list to
 * the adapter, attaches the adapter and a row click listener to the list view, and asks for a
 * redraw. MenuAdapter builds each row from the item's icon, name and description.
 */
package com.hl.matrix.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.SelectCallback;
import com.hl.matrix.core.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单
 */
public class DropDownMenu extends PopupWindow {

    private Context context;
    private View contentView;
    private LinearLayout menuLayout;
    private LayoutInflater inflater;
    private List<ListItem> items = new ArrayList<ListItem>();

    /**
     * Kept here and also handed to the adapter.
     */
    SelectCallback itemListener = null;
    MenuAdapter adapter;

    public DropDownMenu(Context context) {
        super(context);
        this.context = context;
    }

    public void init() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.drop_down_menu, null);
        menuLayout = (LinearLayout) contentView.findViewById(R.id.drop_down_layout);
        setContentView(contentView);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // The adapter survives repeated init calls, so items and the selected type set earlier are
        // kept.
        if (adapter == null)
            this.adapter = new MenuAdapter(context);
        // Alpha 0 makes the window background fully transparent, so only the inflated layout
        // shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setItemListener(SelectCallback listener) {
        this.itemListener = listener;
        this.adapter.setItemListener(listener);
    }

    /**
     * Overrides the wrap-content width set in init.
     */
    public void setMenuWidth(int width) {
        super.setWidth(width);
    }

    public void setSelectedType(int selectedType) {
        this.adapter.setSelectedType(selectedType);
    }

    /**
     * The list view is looked up on each call, and the adapter and click listener are set again,
     * which resets the list to its first rows.
     */
    public void setItems(List<ListItem> items) {
        this.items = items;
        this.adapter.setItems(items);
        ListView menuListView = (ListView) this.menuLayout.findViewById(R.id.drop_down_menu_list);
        menuListView.setAdapter(this.adapter);
        menuListView.setOnItemClickListener(new DropDownMenuItemClickListener(this));
        this.adapter.notifyDataSetChanged();
    }

    class MenuAdapter extends BaseAdapter {

        private Context context;
        private List<ListItem> items = new ArrayList<ListItem>();
        private int selectedType;
        private SelectCallback itemListener = null;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<ListItem> items) {
            this.items = items;
        }

        public void setSelectedType(int type) {
            this.selectedType = type;
        }

        public void setItemListener(SelectCallback listener) {
            this.itemListener = listener;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The keyHash doubles as the row id and as the value compared against selectedType.
            return this.items.get(position).keyHash;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View contentView = null;
            ListItem item = items.get(position);
            if (item == null) {
                return null;
            }

            final LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.drop_down_item, null);
            if (contentView != null) {
                TextView iconView = (TextView) contentView.findViewById(R.id.menu_icon);
                TextView titleView = (TextView) contentView.findViewById(R.id.menu_text);
                TextView descView = (TextView) contentView.findViewById(R.id.note_text);
                // An itemId of -1 hides the icon; any other value is set as the icon text.
                if (item.itemId == -1) {
                    iconView.setVisibility(View.GONE);
                } else {
                    iconView.setText(item.itemId);
                    iconView.setVisibility(View.VISIBLE);
                }
                titleView.setText(item.name);
                descView.setText(item.description);

                // Only the matching row is recoloured, using the black-background theme text
                // colour; other rows keep the colours from the layout.
                if (item.keyHash == this.selectedType) {
                    titleView.setTextColor(MatrixApplication.instance.getThemeColor(R.attr.black_bkg_theme_text_color));
                    descView.setTextColor(MatrixApplication.instance.getThemeColor(R.attr.black_bkg_theme_text_color));
                }
            }
            return contentView;
        }
    }
}
