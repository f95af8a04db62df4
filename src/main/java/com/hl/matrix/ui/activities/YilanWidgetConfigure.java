/*
 * Shows the configuration screen used when a home screen widget is placed. It reads the widget id
 * from the launching intent and then lists the user's navigation entries to choose from. The
 * result starts as RESULT_CANCELED, so leaving without a successful choice cancels the placement.
 * The rows come from subscribeManager.buildNavigationList and are drawn by
 * SelectWidgetItemAdapter. Each row passes a tap, with its entry, to WidgetItemClickListener.
 */
package com.hl.matrix.ui.activities;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.core.model.UserInfoRequest;
import com.hl.matrix.ui.widgets.IconFontTextView;

import java.util.ArrayList;
import java.util.List;

public class YilanWidgetConfigure extends BaseActivity {

    /**
     * Stays INVALID_APPWIDGET_ID when the intent carries no extras or no widget id.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Bind(R.id.select_widget_item)
    ListView selectWidgetItem;

    private SelectWidgetItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is set before anything else so that any early exit, including the finish below,
        // reports cancellation to the widget host.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.yilan_widget_configure);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish() does not end onCreate, so loadWidgetItems still runs before the activity
            // closes.
            finish();
        }

        loadWidgetItems();
    }

    private void loadWidgetItems() {
        adapter = new SelectWidgetItemAdapter();

        // The items are set before setAdapter, so the first draw needs no change notification.
        List<UserInfoRequest> bookmarkItems = app.subscribeManager.buildNavigationList();
        adapter.setItems(bookmarkItems);

        selectWidgetItem.setAdapter(adapter);
    }

    class SelectWidgetItemAdapter extends BaseAdapter {
        final YilanWidgetConfigure configure = YilanWidgetConfigure.this;

        private List<UserInfoRequest> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end return null instead of throwing.
            if (position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<UserInfoRequest> items) {
            // A null list is ignored and the previous list is kept. Otherwise the given list is
            // held by reference, not copied.
            if (items != null) {
                this.items = items;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row gets a ViewHolder stored in its tag, and a reused row
            // reads that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(YilanWidgetConfigure.this).inflate(
                        R.layout.select_widget_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserInfoRequest item = items.get(position);
            if (item != null) {
                // type 2 marks a group entry, everything else is shown as a site
                if (item.requestType == 2) {
                    holder.itemIcon.setText(R.string.group_icon);
                    holder.itemIcon.setTextColor(getResources()
                            .getColor(R.color.group_icon_color));
                } else {
                    holder.itemIcon.setText(R.string.site_icon);
                    holder.itemIcon.setTextColor(getResources()
                            .getColor(R.color.site_icon_color));
                }
                holder.itemName.setText(item.text);

                convertView
                        .setOnClickListener(new WidgetItemClickListener(this, item));
            } else {
                // This clears a recycled row's old listener, so a null entry does nothing when
                // tapped.
                convertView.setOnClickListener(null);
            }

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.item_icon) IconFontTextView itemIcon;
            @Bind(R.id.item_name) TextView itemName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
