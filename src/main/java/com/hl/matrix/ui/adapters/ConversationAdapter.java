/*
 * Lists conversations by id, resolving each id through app.peopleCache.getProfile to a People2
 * when its row is drawn. getView reuses or inflates a row with a ConversationViewHolder in its
 * tag. It fills in the avatar and nickname from the profile's parent, an unread badge from level,
 * a relative time from joinTime, and message text from the profile's avatar field. Each row gets a
 * click listener carrying the id and a long-click listener carrying the position. showRemoveDialog
 * shows a one-entry menu that hands the id to RemoveConversationClickListener.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.hl.matrix.core.model.People2;
import com.hl.matrix.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {
    Activity activity;
    MatrixApplication app;
    /**
     * Starts empty, and setItems ignores null, so within these methods the list stays non-null.
     */
    private List<String> items = new ArrayList<>();

    public ConversationAdapter(Activity owner) {
        this.activity = owner;
        this.app = MatrixApplication.instance;
    }

    public void setItems(List<String> items) {
        // A null argument keeps the current list. Otherwise the caller's list is used by
        // reference, without a copy.
        if (items != null)
            this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ConversationViewHolder holder;
        // Any non-null recycled view is reused and its tag is assumed to be a
        // ConversationViewHolder. Only item_conversation rows are expected here.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_conversation, null);
            holder = new ConversationViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ConversationViewHolder) view.getTag();
        }


        String itemId = (String) getItem(position);
        if (itemId != null) {
            People2 conversation = app.peopleCache.getProfile(itemId);
            if (conversation != null) {
                if (holder.userAvater != null) {
                    // An empty avatar URL leaves the grey placeholder after any pending load for
                    // this recycled view has been cancelled.
                    String avater = conversation.parent.avatar;
                    ImageLoader.getInstance().cancelDisplayTask(holder.userAvater);
                    holder.userAvater.setImageResource(R.drawable.grey_portrait);
                    if (!avater.isEmpty())
                        ImageLoader.getInstance().displayImage(avater, holder.userAvater);
                }

                if (holder.nickName != null) {
                    // An empty nickname shows empty_nick_name with the id's last four characters,
                    // so id "c88123" gives "8123". Ids shorter than four leave the text unchanged.
                    if (conversation.parent.nickName.isEmpty()) {
                        if (conversation.parent.id.length() >= 4)
                            holder.nickName.setText(app.getString(R.string.empty_nick_name, conversation.parent.id.substring(conversation.parent.id.length() - 4)));
                    }
                    else {
                        holder.nickName.setText(conversation.parent.nickName);
                    }
                }

                if (holder.unreadCountText != null) {
                    // The badge appears only for a positive level: level 3 shows "3", while 0 or
                    // below hides it.
                    if (conversation.level > 0) {
                        holder.unreadCountText.setText(String.format("%d", conversation.level));
                        holder.unreadCountText.setVisibility(View.VISIBLE);
                    } else {
                        holder.unreadCountText.setVisibility(View.GONE);
                    }
                }

                if (holder.timeText != null) {
                    // joinTime is converted to local time before being formatted relative to now.
                    holder.timeText.setText(TimeUtils.formatRelativeTime(TimeUtils.toLocalTime(conversation.joinTime)));
                }

                if (holder.message != null) {
                    holder.message.setText(conversation.avatar);
                }
            }
        }

        // Both listeners are attached even when the id or profile is missing, so the click
        // listener may receive a null id.
        view.setOnClickListener(new ConversationClickListener(this, itemId));

        // Captures the position rather than the id. A long click therefore acts on whatever item
        // sits at that position when it fires.
        view.setOnLongClickListener(new ConversationLongClickListener(this, position));

        return view;
    }

    /**
     * Returns true without showing anything when the position has no id. Otherwise it shows the
     * menu and returns false.
     */
    boolean showRemoveDialog(int position) {
        String itemId = (String) getItem(position);
        if (itemId == null) {
            return true;
        }

        // The menu has a single remove entry, copied into an array because builder.setItems takes
        // a String array.
        List<String> menuItems = new ArrayList<String>();
        menuItems.add(app.getString(R.string.remove_conversation_item));

        // 显示Dialog
        String[] items = new String[menuItems.size()];
        menuItems.toArray(items);

        // The dialog theme comes from MatrixApplication.displayMode.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, MatrixApplication.displayMode);
        builder.setItems(items, new RemoveConversationClickListener(this, items, itemId));

        final AlertDialog dialog = builder.create();
        // The title feature is requested before show, because Android only accepts window features
        // before the dialog's content is installed.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return false;
    }

    class ConversationViewHolder {
        @Bind(R.id.user_avater)
        ImageView userAvater;

        @Bind(R.id.user_nick_name)
        TextView nickName;

        @Bind(R.id.unread_count_text)
        TextView unreadCountText;

        @Bind(R.id.time_text)
        TextView timeText;

        @Bind(R.id.message)
        TextView message;

        public ConversationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
