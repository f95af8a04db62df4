/*
 * Shows a list of interests, each with an icon, a name and a check mark, and reports which ones
 * are selected. The caller supplies InterestItem objects through setItems. Their checked flags are
 * the selection state, read by getView, getSelectedNames and countSelected. Each row's
 * InterestToggleClickListener receives that row's item and holder, and setListener stores an
 * InterestChangeListener in a package-visible field.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

public class SelectInterestAdapter extends BaseAdapter {

    private Activity activity;
    private MatrixApplication app;
    private List<InterestItem> items;
    InterestChangeListener listener;

    public SelectInterestAdapter(Activity activity) {
        this.activity = activity;
        app = MatrixApplication.instance;
    }

    public static class InterestItem {
        /**
         * nameRes and iconRes are resource IDs, and checked is the only selection state this
         * adapter reads.
         */
        public int nameRes = 0;
        public int iconRes = 0;
        public boolean checked = false;

        public InterestItem(int nameRes, int iconRes, boolean checked) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.checked = checked;
        }
    }

    public interface InterestChangeListener {
        void onSelectionChanged();
    }

    public void setListener(InterestChangeListener listener) {
        this.listener = listener;
    }

    public void setItems(List<InterestItem> items) {
        // Must be called before getSelectedNames or countSelected, which iterate items without a
        // null check; the list is stored by reference.
        this.items = items;
    }

    public List<String> getSelectedNames() {
        // Resolves each checked item's name resource to a string, in list order, skipping null
        // entries; for example, A checked, B unchecked and C checked give [A's name, C's name].
        List<String> selected = new ArrayList<String>();
        for (int i = 0; i < items.size(); ++i) {
            final InterestItem item = items.get(i);
            if (item != null && item.checked) {
                selected.add(app.getString(item.nameRes));
            }
        }

        return selected;
    }

    public int countSelected() {
        // Uses the same filter as getSelectedNames but counts instead of collecting, so the
        // example there gives 2.
        int selected = 0;
        for (int i = 0; i < items.size(); ++i) {
            final InterestItem item = items.get(i);
            if (item != null && item.checked) {
                selected++;
            }
        }

        return selected;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup parent) {
        InterestViewHolder holder;
        // There is one row layout, so a recycled view is reused without checking its ID.
        if (view == null) {// view is null
            holder = new InterestViewHolder(
                    view = LayoutInflater.from(activity).inflate(R.layout.item_interest, null));
            view.setTag(holder);
        }
        else {
            // view is recycled from same view type
            holder = (InterestViewHolder) view.getTag();
        }

        final InterestItem item = (InterestItem) getItem(position);
        if (item != null) {
            holder.interestIcon.setImageResource(item.iconRes);
            holder.interestName.setText(item.nameRes);

            if (item.checked) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE rather than GONE keeps the check mark's space, so the row does not
                // shift when an item is toggled.
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // Rebuilt on each bind, so the listener holds the item now shown in this recycled row.
            view.setOnClickListener(new InterestToggleClickListener(this, item, holder));
        }

        return view;
    }

    class InterestViewHolder {

        @Bind(R.id.interest_icon)
        ImageView interestIcon;

        @Bind(R.id.check_icon)
        View checkIcon;

        @Bind(R.id.interest_name)
        TextView interestName;

        InterestViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
