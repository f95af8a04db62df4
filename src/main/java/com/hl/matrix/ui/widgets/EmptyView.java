/*
 * Builds the placeholder shown when an article list is empty. setup inflates empty_layout and
 * binds the annotated fields through ButterKnife, so it must run before getView or updateState.
 * updateState picks the image, note and button texts from login status, listType and the display
 * state's classType and displayType. While the user is logged out, both buttons open
 * LoginActivity; once logged in, they call the optional EmptyActionListener.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.ui.activities.LoginActivity;

/**
 * 空列表View
 * 对应布局文件: empty_layout.xml
 * 代表空列表默认元素
 */
public class EmptyView {

    private View rootView;
    private int listType;

    @Bind(R.id.empty_view)
    View emptyView;
    @Bind(R.id.empty_bkg)
    ImageView emptyBkg;
    @Bind(R.id.empty_note)
    TextView emptyNote;
    @Bind(R.id.left_btn)
    TextView leftBtn;
    @Bind(R.id.right_btn)
    TextView rightBtn;

    private EmptyActionListener listener = null;
    private Activity activity;

    /**
     * Taken from the static instance when the object is created, not from the activity passed to
     * setup.
     */
    private MatrixApplication app = MatrixApplication.instance;

    public void setup(Activity activity, int listType, EmptyActionListener listener) {
        this.listType = listType;
        this.activity = activity;
        this.listener = listener;
        rootView = LayoutInflater.from(activity).inflate(R.layout.empty_layout, null);
        ButterKnife.bind(this, rootView);
    }

    public View getView() {
        return rootView;
    }

    @OnClick(R.id.left_btn)
    void OnLeftBtnClick() {
        if (app.isLoggedIn()) {
            if (listener != null) {
                listener.onLeftClick();
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.right_btn)
    void OnRightBtnClick() {
        if (app.isLoggedIn()) {
            if (listener != null) {
                listener.onRightClick();
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * retry can only make the view visible, never hide it. Each branch sets only what it names;
     * any other view keeps the value from the layout or an earlier call.
     */
    public void updateState(UIDefine.DisplayState state, boolean retry) {
        if (retry) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Logged-out state wins over every list type and returns before the right button is
        // touched.
        if (!app.isLoggedIn()) {
            emptyBkg.setBackgroundResource(R.drawable.no_login_in);
            emptyNote.setText(R.string.unlogin_state);
            leftBtn.setText(R.string.go_login);
            return;
        }

        // listType 1 always shows the favourites-empty look, whatever the state.
        if (listType == 1) {
            emptyBkg.setBackgroundResource(R.drawable.empty_favorite);
            emptyNote.setText(R.string.favorite_no_article);
            rightBtn.setText(R.string.refresh_text);
            leftBtn.setVisibility(View.GONE);
            return;
        }

        // For listType 0, classType is checked first (5, then 6), then displayType "all", "unread"
        // and "history"; any other combination, or any other listType, leaves the views unchanged.
        if (listType == 0) {
            if (state.classType == 5) {
                emptyBkg.setBackgroundResource(R.drawable.empty_favorite);
                emptyNote.setText(R.string.empty_favorite_note);
                rightBtn.setText(R.string.refresh_text);
                leftBtn.setVisibility(View.GONE);
                return;
            }

            if (state.classType == 6) {
                UserProfile profile = app.accountManager.getAccount();
                // No subscribed people gives the follow prompt; having some gives the no-likes
                // note.
                if (app.peopleCache2.getSubscribedIds(profile._id).isEmpty()) {
                    emptyNote.setText(R.string.empty_followee_list);
                    emptyBkg.setBackgroundResource(R.drawable.empty_follow);
                } else {
                    emptyNote.setText(R.string.empty_followee_like);
                    emptyBkg.setBackgroundResource(R.drawable.empty_follow_like);
                }
                rightBtn.setText(R.string.refresh_text);
                leftBtn.setVisibility(View.GONE);
                return;
            }

            if (state.displayType.equals("all")) {
                emptyBkg.setBackgroundResource(R.drawable.empty_article);
                emptyNote.setText(R.string.all_article_empty_note);
                rightBtn.setText(R.string.refresh_text);
                leftBtn.setVisibility(View.GONE);
                return;
            }

            if (state.displayType.equals("unread")) {
                emptyBkg.setBackgroundResource(R.drawable.empty_unread);
                emptyNote.setText(R.string.unread_article_empty_note);
                rightBtn.setText(R.string.refresh_text);
                leftBtn.setVisibility(View.VISIBLE);
                // classType 3 offers the next subscription, any other classType the next group.
                if (state.classType == 3)
                    leftBtn.setText(R.string.read_next_subscribe);
                else
                    leftBtn.setText(R.string.read_next_group);
                return;
            }

            if (state.displayType.equals("history")) {
                emptyBkg.setBackgroundResource(R.drawable.empty_history);
                emptyNote.setText(R.string.history_article_empty_note);
                rightBtn.setText(R.string.refresh_text);
                leftBtn.setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * Called by the two buttons only when the user is logged in.
     */
    public interface EmptyActionListener {
        void onLeftClick();

        void onRightClick();
    }
}
