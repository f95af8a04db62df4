/*
 * Shows a list of people in a list view, where the adapter holds only people ids and resolves each
 * one through app.peopleCache2 when a row is drawn. getView inflates or reuses a row, keeps a
 * PeopleViewHolder in the row's tag, and fills the description, nickname, follow button and
 * avatar. The follow button's text and colours come from the cache's favorite and subscribed
 * checks and are hidden for the signed-in user's id. Button clicks go to FollowClickListener and
 * row clicks go to PersonClickListener. WeakAdapterListener redraws the list through a weak
 * reference when loading or editing switches on.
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
import com.hl.matrix.core.callback.UiCallbackAdapter;
import com.hl.matrix.core.model.People;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class BasePeopleAdapter extends BaseAdapter {
    protected MatrixApplication app;
    protected Activity activity;
    /**
     * Holds people ids rather than People objects. A null list counts as empty in getCount and
     * getItem.
     */
    protected List<String> items;

    public BasePeopleAdapter(Activity activity) {
        super();
        this.app = MatrixApplication.instance;
        this.activity = activity;
    }

    public void setItems(List<String> items) {
        // Stores the caller's list by reference, so clearItems later empties that same list.
        this.items = items;
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (items == null)
            return null;

        // A null id yields null; otherwise the result is whatever peopleCache2.getPeople returns
        // for that id.
        String peopleId = items.get(position);
        if (peopleId != null)
            return app.peopleCache2.getPeople(peopleId);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * 绑定订阅用户数据到列表项
     */
    private View getItemView(int position, View convertView, ViewGroup parent) {
        PeopleViewHolder holder = null;
        // Only a recycled view whose id is followee_item_layout is treated as one of these rows
        // with a holder in its tag. Any other view is replaced by a fresh inflation.
        if (convertView != null && convertView.getId() == R.id.followee_item_layout) {
            holder = (PeopleViewHolder) convertView.getTag();
        }
        else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_followee_layout, null);
            holder = new PeopleViewHolder(convertView);
            convertView.setTag(holder);
        }

        // When no People is found, the row is returned without rebinding and keeps whatever it
        // showed before.
        People people = (People) getItem(position);
        if (people != null) {
            // 初始化用户描述
            if (holder.userDescription != null) {
                holder.userDescription.setText(people.description);
            }

            // 初始化用户昵称
            if (holder.userNickName != null) {
                // An empty nickname falls back to empty_nick_name filled with the id's last four
                // characters: id "u10029" gives "0029". Ids shorter than four characters leave the
                // text as it was.
                if (people.nickName.isEmpty()) {
                    if (people.id.length() >= 4)
                        holder.userNickName.setText(app.getString(R.string.empty_nick_name, people.id.substring(people.id.length() - 4)));
                }
                else {
                    holder.userNickName.setText(people.nickName);
                }
            }

            // 初始化订阅状态
            if (holder.userFollowState != null) {
                // The signed-in user's own row has no follow button.
                if (people.id.equals(app.accountManager.getUserId())) {
                    holder.userFollowState.setVisibility(View.GONE);
                }
                else {
                    holder.userFollowState.setVisibility(View.VISIBLE);

                    // Favorite is checked before subscribed, so a person who is both shows
                    // mutual_follow. Both followed states use the remove styling, and only the
                    // unfollowed state uses the subscribe styling.
                    if (app.peopleCache2.isFavorite(people.id) == true) {
                        holder.userFollowState.setText(app.getText(R.string.mutual_follow));
                        holder.userFollowState.setTextColorAttr(activity.getTheme(), R.attr.remove_subscribe_btn_text_color);
                        holder.userFollowState.setBackgroundAttr(activity.getTheme(), R.attr.remove_subscribe_btn_bkg);
                    }
                    else if (app.peopleCache2.isSubscribed(people.id) == true) {
                        holder.userFollowState.setText(app.getText(R.string.followed));
                        holder.userFollowState.setTextColorAttr(activity.getTheme(), R.attr.remove_subscribe_btn_text_color);
                        holder.userFollowState.setBackgroundAttr(activity.getTheme(), R.attr.remove_subscribe_btn_bkg);
                    }
                    else {
                        holder.userFollowState.setText(app.getText(R.string.follow));
                        holder.userFollowState.setTextColorAttr(activity.getTheme(), R.attr.subscribe_btn_text_color);
                        holder.userFollowState.setBackgroundAttr(activity.getTheme(), R.attr.subscribe_btn_bkg);
                    }

                    // A new listener is attached on every bind, so a recycled button acts on the
                    // person it currently shows.
                    holder.userFollowState.setOnClickListener(new FollowClickListener(this, holder, people));
                }
            }

            //  初始化用户头像
            if (holder.userAvater != null) {
                String avater = people.avatar;
                // Cancels any load still pending for this recycled ImageView before showing the
                // placeholder. This keeps an earlier row's image from landing here. An empty
                // avatar keeps only the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder.userAvater);
                holder.userAvater.setImageResource(R.drawable.grey_portrait);
                if (!avater.isEmpty()) {
                    ImageLoader.getInstance().displayImage(avater, holder.userAvater);
                }
            }

            convertView.setOnClickListener(new PersonClickListener(this, people));
        }
        return convertView;
    }

    class PeopleViewHolder {
        @Bind(R.id.user_avater)
        ImageView userAvater;

        @Bind(R.id.user_nick_name)
        TextView  userNickName;

        @Bind(R.id.user_description)
        TextView  userDescription;

        @Bind(R.id.follow_state)
        ColorTextView userFollowState;

        PeopleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the adapter weakly, so a registered callback does not keep the adapter alive. It
     * refreshes only when loading or editing becomes true, not when either turns off.
     */
    static class WeakAdapterListener extends UiCallbackAdapter {
        private WeakReference<BasePeopleAdapter> adapterRef;

        public WeakAdapterListener(WeakReference<BasePeopleAdapter> adapterRef) {
            this.adapterRef = adapterRef;
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (isLoading == true)
                this.notifyAdapter();
        }

        @Override
        public void onEditableChanged(boolean isEditable) {
            if (isEditable == true)
                this.notifyAdapter();
        }

        /**
         * Does nothing when there is no reference or the adapter has already been collected.
         */
        private void notifyAdapter() {
            if (adapterRef != null) {
                BasePeopleAdapter adapter = adapterRef.get();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }
}
