/*
 * Shows a two-tab message screen for private and system messages, switched by a pair of segmented
 * buttons, with a drop-down menu in the top bar. Clicks arrive through the Butter Knife handlers
 * and go to selectTab. selectTab restyles both buttons from theme attributes, creates the tab's
 * fragment on first use and hands it to switchFragment. switchFragment never removes a fragment it
 * has added to fragment_content; it only hides or shows them. That is why currentFragment must
 * always name the visible one.
 */
package com.hl.matrix.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.core.model.ListItem;
import com.hl.matrix.ui.fragments.PrivateMessageFragment;
import com.hl.matrix.ui.fragments.SystemMessageFragment;
import com.hl.matrix.ui.widgets.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity2 {

    @Bind(R.id.private_message_btn)
    TextView privateMessageBtn;
    @Bind(R.id.system_message_btn)
    TextView systemMessageBtn;

    private PrivateMessageFragment privateMessageFragment;
    private SystemMessageFragment systemMessageFragment;

    /**
     * The fragment now shown in fragment_content. It is null until the first selectTab, which
     * makes switchFragment add without hiding anything.
     */
    private Fragment currentFragment;
    DropDownMenu moreMenu;
    /**
     * Id of the last button passed to selectTab, recorded even when the id matches neither tab.
     */
    int currentTab;

    @OnClick(R.id.back_btn)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.private_message_btn)
    void onPrivateMessageClick() {
        selectTab(R.id.private_message_btn);
    }

    @OnClick(R.id.system_message_btn)
    void onSystemMessageClick() {
        selectTab(R.id.system_message_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setupTopBar();
        // Binding must run before selectTab, because selectTab styles privateMessageBtn and
        // systemMessageBtn, which stay null until here. The private tab is the one opened first.
        ButterKnife.bind(this);
        selectTab(R.id.private_message_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupTopBar() {
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE);
        TextView rightText = (TextView) findViewById(R.id.right_icon);
        rightText.setText(R.string.more_icon);
        rightLayout.setOnClickListener(new MessageMenuClickListener(this, rightLayout));
        setupMoreMenu();
    }

    private void setupMoreMenu() {
        // Builds the more menu with the application context, the popover background and a width
        // taken from dimension resources. MessageEventListener receives this activity to handle
        // item picks.
        moreMenu = new DropDownMenu(app.getApplicationContext());
        moreMenu.init();
        moreMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_menu_bkg_right));
        int width = app.getResources().getDimensionPixelSize(R.dimen.message_more_menu_width);
        moreMenu.setMenuWidth(width);
        List<ListItem> list = new ArrayList<ListItem>();
        list.add(new ListItem(R.string.mark_all_as_read_icon, getString(R.string.mark_all_readed), 24));
        list.add(new ListItem(R.string.delete_icon, getString(R.string.clear_all_message), 25));
        moreMenu.setItems(list);
        moreMenu.setItemListener(new MessageEventListener(this));
    }

    /**
     * Restyles both buttons on every call. The chosen one gets the selected corner background and
     * normal text color; the other gets the unselected background and white text. Each fragment is
     * created once and then reused, so a tab keeps its state across switches. Any other id only
     * updates currentTab.
     */
    private void selectTab(int id) {
        currentTab = id;
        switch (id) {
            case R.id.private_message_btn:
                privateMessageBtn.setBackgroundResource(app.getThemeResourceId(R.attr.left_edge_corner_selected));
                privateMessageBtn.setTextColor(app.getThemeColor(R.attr.normal_text_color));
                systemMessageBtn.setBackgroundResource(app.getThemeResourceId(R.attr.right_edge_corner_unselected));
                systemMessageBtn.setTextColor(app.getThemeColor(R.attr.white));

                if (privateMessageFragment == null) {
                    privateMessageFragment = PrivateMessageFragment.newInstance();
                }

                switchFragment(privateMessageFragment);
                break;
            case R.id.system_message_btn:
                systemMessageBtn.setBackgroundResource(app.getThemeResourceId(R.attr.right_edge_corner_selected));
                systemMessageBtn.setTextColor(app.getThemeColor(R.attr.normal_text_color));
                privateMessageBtn.setBackgroundResource(app.getThemeResourceId(R.attr.left_edge_corner_unselected));
                privateMessageBtn.setTextColor(app.getThemeColor(R.attr.white));

                if (systemMessageFragment == null) {
                    systemMessageFragment = SystemMessageFragment.newInstance();
                }

                switchFragment(systemMessageFragment);
                break;
            default:
                break;
        }
    }

    public void switchFragment(Fragment targetFragment) {
        // Selecting the fragment already on screen does nothing. The first display, such as
        // onCreate's private tab with currentFragment null, uses a plain add and commit. Later
        // switches hide the current fragment and either add the target on its first visit or show
        // it on a return visit, committing with state loss allowed.
        if (currentFragment != targetFragment) {
            android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!targetFragment.isAdded()) {
                if (currentFragment == null) {
                    transaction.add(R.id.fragment_content, targetFragment, null).commit();
                } else {
                    transaction.hide(currentFragment).add(R.id.fragment_content, targetFragment, null).commitAllowingStateLoss();
                }
            } else {
                transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
            // Updated once the transaction is committed, so the next switch hides the right
            // fragment.
            currentFragment = targetFragment;
        }
    }
}
