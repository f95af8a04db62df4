/*
 * Lists system messages by ID, resolving each one through the application's peopleCache into its
 * text and relative time. Every row tap goes to SystemMessageDeleteClickListener with the row
 * position. showItemOptions opens a dialog with one remove option, whose choice goes to
 * RemoveMessageClickListener with the message ID.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.ChatMessage;
import com.hl.matrix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

    /**
     * Starts empty, and setMessageIds ignores null, so this stays non-null.
     */
    private List<String> messageIds = new ArrayList<String>();
    MatrixApplication app;
    private Activity activity;

    public SystemMessageAdapter(Activity activity) {
        super();
        app = MatrixApplication.instance;
        this.activity = activity;
    }

    public void setMessageIds(List<String> messageIds) {
        if (messageIds != null) {
            this.messageIds = messageIds;
        }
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
    public View getView(final int position, View view, ViewGroup parent) {
        SystemMsgViewHolder holder;
        // There is one row layout, so a recycled view's tag is reused without checking the view
        // ID.
        if (view == null) {// view is null
            holder = new SystemMsgViewHolder(
                    view = LayoutInflater.from(activity).inflate(R.layout.item_system_message, null));
            view.setTag(holder);
        }
        else {
            // view is recycled
            holder = (SystemMsgViewHolder) view.getTag();
        }

        String messageId = (String) getItem(position);
        if (messageId != null) {
            ChatMessage msg = app.peopleCache.getExtra(messageId);
            // When the cache has no message for this ID, the text and time are left as they were.
            if (msg != null) {
                if (holder.messageText != null) {
                    holder.messageText.setText(msg.content);
                }

                if (holder.timeText != null) {
                    holder.timeText.setText(TimeUtils
                            .formatRelativeTime(TimeUtils.toLocalTime(msg.time)));
                }
            }
        }

        // Attached even when no message was resolved; the listener receives the position, not the
        // message ID.
        view.setOnClickListener(new SystemMessageDeleteClickListener(this, position));
        return view;
    }

    /**
     * Returns false after showing the dialog, and true when the position holds no message ID.
     */
    boolean showItemOptions(final int position) {
        final String messageItem = (String) getItem(position);
        if (messageItem != null) {
            final List<String> optionNames = new ArrayList<String>();
            optionNames.add(app.getString(R.string.remove_message_item));

            final String[] options = new String[optionNames.size()];
            optionNames.toArray(options);

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    MatrixApplication.displayMode);

            // RemoveMessageClickListener gets the options array and the message ID read now, not
            // the position.
            builder.setItems(options, new RemoveMessageClickListener(this, options, messageItem));

            final AlertDialog alertDialog = builder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();

            return false;
        }
        return true;
    }

    /**
     * Holds the two views of one system message row, filled by its ViewBinder.
     */
    class SystemMsgViewHolder {

        @Bind(R.id.message)
        TextView messageText;

        @Bind(R.id.time_text)
        TextView timeText;

        public SystemMsgViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
