/*
 * Feeds a private chat list in which each row is a message ID, resolved to a ChatMessage through
 * the application's peopleCache. Each row uses the sent or received layout, depending on whether
 * the sender is the signed-in account. setMessageIds supplies the IDs and setSession supplies the
 * conversation partner. getView binds text, relative time and avatar, and attaches click listeners
 * that call back into this adapter. showItemOptions opens a remove/copy menu for one message and
 * hands the choice to MessageMenuListener.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ChatMessage;
import com.hl.matrix.core.model.People2;
import com.hl.matrix.core.model.People;
import com.hl.matrix.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Starts empty, and setMessageIds ignores null, so the adapter reports zero rows until IDs
     * arrive.
     */
    private List<String> messageIds = new ArrayList<String>();
    Activity activity;
    MatrixApplication app;
    People2 session;

    public MessageAdapter(Activity activity) {
        super();
        this.activity = activity;
        app = MatrixApplication.instance;
    }

    public void setMessageIds(List<String> messageIds) {
        if (messageIds != null) {
            // The caller's list is stored by reference, so later edits to it change what this
            // adapter reports.
            this.messageIds = messageIds;
        }
    }

    /**
     * Must be set before received messages are bound, since their avatar and click target come
     * from session.parent.
     */
    public void setSession(People2 session) {
        this.session = session;
    }

    @Override
    public int getCount() {
        return messageIds != null ? messageIds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messageIds != null ? messageIds.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows whose ID is null, or missing from peopleCache, skip all binding and fall through to
        // the fallback at the end.
        final String messageId = (String) getItem(position);
        if (messageId != null) {
            final ChatMessage msg = app.peopleCache.getExtra(messageId);
            if (msg != null) {
                MessageViewHolder holder;
                // Comparing the sender with the signed-in user's ID picks the layout: own messages
                // use the send layout and all others use the receive layout.
                final boolean sentByMe = msg.senderId.equals(app.accountManager.getUserId());

                if (sentByMe) {
                    // BaseAdapter reports one view type, so the list may offer a recycled row of
                    // either layout, and the root view ID tells them apart. For example, a receive
                    // row offered for an own message has ID receive_private_msg_item, so a fresh
                    // send layout is inflated instead of reusing the wrong holder.
                    if (view == null || view.getId() != R.id.send_private_msg_item) {// view is null
                                                                                     // or recycled
                                                                                     // from another
                        // view type
                        holder = new MessageViewHolder(
                                view = LayoutInflater.from(activity).inflate(
                                        R.layout.item_send_private_message, null));
                        // The holder is kept in the view's tag, so a later recycle of this row
                        // skips the ID lookups.
                        view.setTag(holder);
                    }
                    else {
                        // view is recycled from same view type
                        holder = (MessageViewHolder) view.getTag();
                    }
                }
                else {
                    if (view == null || view.getId() != R.id.receive_private_msg_item) {// view is
                                                                                        // null or
                                                                                        // recycled
                                                                                        // from
                                                                                        // another
                        // view type
                        holder = new MessageViewHolder(
                                view = LayoutInflater.from(activity).inflate(
                                        R.layout.item_receive_private_message, null));
                        view.setTag(holder);
                    }
                    else {
                        // view is recycled from same view type
                        holder = (MessageViewHolder) view.getTag();
                    }
                }

                if (msg != null) {
                    if (holder.messageText != null) {
                        holder.messageText.setText(msg.content);
                        // The listener is given this adapter and the row position, not the message
                        // ID.
                        holder.messageText
                                .setOnClickListener(new MessageItemClickListener(this, position));
                    }
                    if (holder.timeText != null) {
                        holder.timeText.setText(TimeUtils.formatRelativeTime(TimeUtils
                                .toLocalTime(msg.time)));
                    }
                    if (holder.userAvater != null) {
                        final String avater;
                        final People people;
                        // Own messages show the account's cropped avatar and open the account's
                        // own profile as a People object.
                        if (msg.senderId.equals(app.accountManager.getUserId())) {
                            avater = app.accountManager.getProfile().croppedAvatar;
                            people = app.accountManager.toPeople();
                        }
                        else {
                            avater = session.parent.avatar;
                            people = session.parent;
                        }

                        // Any image load still pending from this view's previous row is cancelled
                        // and the grey placeholder is shown, so a recycled row does not keep the
                        // old avatar; an empty URL leaves the placeholder in place.
                        ImageLoader.getInstance().cancelDisplayTask(holder.userAvater);
                        holder.userAvater.setImageResource(R.drawable.grey_portrait);
                        if (!avater.isEmpty()) {
                            ImageLoader.getInstance().displayImage(avater, holder.userAvater);
                        }

                        holder.userAvater.setOnClickListener(new PeopleClickListener(this, people));
                    }
                }
            }
        }

        // A row whose message could not be resolved becomes an empty View when there was no
        // recycled view; a recycled view is returned as it was.
        if (view == null) {
            view = new View(activity);
        }
        return view;
    }

    /**
     * Opens a title-less list dialog with remove and copy options for the message at position.
     * Returns false once the dialog is shown, and true when that position holds no message ID.
     */
    boolean showItemOptions(final int position) {
        final String messageItem = (String) getItem(position);
        if (messageItem != null) {
            final List<String> optionNames = new ArrayList<String>();
            optionNames.add(app.getString(R.string.remove_message_item));
            optionNames.add(app.getString(R.string.copy_message));

            final String[] options = new String[optionNames.size()];
            optionNames.toArray(options);

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    MatrixApplication.displayMode);

            // MessageMenuListener gets the same options array and the message ID, so the order of
            // optionNames is the order of choices it receives.
            builder.setItems(options,
                    new MessageMenuListener(this, options, messageItem));

            final AlertDialog alertDialog = builder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside closes the dialog without choosing an option.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();

            return false;
        }
        return true;

    }

    /**
     * Holds the three views of one message row; both the send and the receive layout need all
     * three IDs, because each lookup is required.
     */
    class MessageViewHolder {

        @Bind(R.id.user_avater)
        ImageView userAvater;

        @Bind(R.id.message_text)
        TextView messageText;

        @Bind(R.id.time_text)
        TextView timeText;

        MessageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
