/*
 * Top-level favorites page: a pager with one tab per favorite group, a "more" menu that acts on
 * the selected group, and a flow for setting a group cover image. setupTabs builds the tabs from
 * the account's groups plus the "" (all) and "none" pseudo groups, and runs again on unhide and
 * whenever onDone fires through the favorite group listener. In the cover flow, onSelect 19 opens
 * an image chooser. Result 2 (a picked image) and result 3 (the file at coverTempPath) both go to
 * a crop with request code 4. That crop's bitmap is saved to coverTempPath and uploaded for the
 * selected group.
 */
package com.hl.matrix.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.DoneCallback;
import com.hl.matrix.core.model.BaseGroupItem;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.widgets.FavoriteGroupDialogs;
import com.hl.matrix.ui.widgets.MorePopupWindow;
import com.hl.matrix.ui.widgets.SelectImagePopupWindow;
import com.hl.matrix.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoritePageFragment extends BaseArticleListPageFragment implements DoneCallback {
    /**
     * Empty until onCreateView points it at a user cache file; requests 3 and 4 read and write
     * this same path.
     */
    String coverTempPath = "";
    SelectImagePopupWindow imagePopup;
    MorePopupWindow morePopup;
    View anchorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        titleView.setText(R.string.all_favorite_group);
        morePopup = new MorePopupWindow(getActivity());
        morePopup.setMenuClickListener(this);
        morePopup.createContentView();
        anchorView = view.findViewById(R.id.more_btn);
        anchorView.setOnClickListener(new FavoriteMenuClickListener(this));
        coverTempPath = FileUtils.getUserCacheFile(app.getApplicationContext(), "coverTemp.png");
        BroadcastReceiverProxy.addFavoriteGroupListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        BroadcastReceiverProxy.removeFavoriteGroupListener(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked; each branch keys only on the request code.
        switch(requestCode) {
            case 2:
                // A null intent for a picked image raises a NullPointerException that is caught
                // and logged, so no crop starts.
                try {
                    Uri uri = data.getData();
                    startCrop(uri);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                Uri uri = Uri.fromFile(new File(coverTempPath));
                startCrop(uri);
                break;
            case 4:
                // The cropped image arrives as a "data" bitmap extra because startCrop asks for
                // return-data; it overwrites coverTempPath before the upload.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        if (bitmap != null) {
                            FileUtils.saveBitmap(bitmap, coverTempPath);
                            uploadCover();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The base class sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startCrop(Uri uri) {
        // Asks for a square 1:1 crop scaled to 300 by 300, returned inline so request 4 can read
        // it from the extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    private void uploadCover() {
        FavoriteGroupItem groupItem = getSelectedGroup();
        // With no current page fragment, the upload is skipped and the saved file is left in
        // place.
        if (groupItem != null) {
            app.themeManager.uploadAvatar(coverTempPath, groupItem);
        }
    }

    @Override
    public void setupTabs() {
        // Copied so that inserting the pseudo groups leaves the account manager's list untouched.
        List<BaseGroupItem> groups = new ArrayList<BaseGroupItem>(app.accountManager.getFavoriteGroups());
        // The "none" tab exists only while some favorites have no group.
        if (app.accountManager.getUnassignedFavoriteCount() > 0) {
            FavoriteGroupItem groupItem = new FavoriteGroupItem();
            groupItem._id = "none";
            groupItem.userId = app.accountManager.getUserId();
            groupItem.title = app.getString(R.string.unknow_favorite_group);
            groups.add(0, groupItem);
        }
        FavoriteGroupItem groupItem = new FavoriteGroupItem();
        groupItem._id = "";
        groupItem.userId = app.accountManager.getUserId();
        groupItem.title = app.getString(R.string.all_group_name);
        // Inserted at 0 after "none", so the order is all, none, then the real groups; e.g. two
        // groups and three unassigned favorites give [all, none, g1, g2].
        groups.add(0, groupItem);
        pagerAdapter.setItems(groups);
        pagerAdapter.notifyDataSetChanged();
        // The adapter is updated before the tab strip is rebuilt, so the tabs read the new items.
        tabStrip.populateTabs();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-evaluates which layout to show each time the enabled state is set.
        onVisibilityChanged();
    }

    @Override
    public void setTitle(String title) {
        showTitle(title);
    }

    @Override
    public void setPosition(int groupIndex, int afterBanners) {
    }

    /**
     * When the account has favorite groups, the article layout is shown, otherwise the bottom layout. The
     * visibility checks mean refreshCurrentList runs only when the article layout goes from hidden
     * to shown.
     */
    private void onVisibilityChanged() {
        if (!app.accountManager.getFavoriteGroups().isEmpty()) {
            if (hasArticleLayout.getVisibility() != View.VISIBLE) {
                hasArticleLayout.setVisibility(View.VISIBLE);
                refreshCurrentList(true);
            }
            if (bottomLayout.getVisibility() != View.GONE) bottomLayout.setVisibility(View.GONE);
        } else {
            if (hasArticleLayout.getVisibility() != View.GONE) hasArticleLayout.setVisibility(View.GONE);
            if (bottomLayout.getVisibility() != View.VISIBLE) bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            setupTabs();
    }

    @Override
    public void onDone() {
        setupTabs();
    }

    @Override
    protected void showTitle(String title) {
        // Titles pushed by page fragments are dropped while this fragment is not attached.
        if (isAdded())
            titleView.setText(title);
    }

    final FavoriteGroupItem getSelectedGroup() {
        BaseArticleListItemFragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment == null) return null;
        // The cast relies on setupTabs supplying only FavoriteGroupItem groups to the pager.
        return (FavoriteGroupItem)fragment.getGroup();
    }


    private View.OnClickListener imageChooserListener = new ImageChooserClickListener(this);

    @Override
    public void onSelect(int action, String value) {
        // Codes 16 to 23 each start one group action; all but 16 use the selected group, which may
        // be null, and other codes are ignored.
        switch (action) {
            case 16:
                FavoriteGroupDialogs.showNewGroupDialog(new WeakReference<Activity>(getActivity()));
                break;
            case 17:
                FavoriteGroupDialogs.showRenameGroupDialog(new WeakReference<Activity>(getActivity()), getSelectedGroup());
                break;
            case 18:
                FavoriteGroupDialogs.showEditDescriptionDialog(new WeakReference<Activity>(getActivity()), getSelectedGroup());
                break;
            case 19:
                showImageChooser();
                break;
            case 20:
                FavoriteGroupDialogs.makeGroupPublic(getSelectedGroup());
                break;
            case 21:
                FavoriteGroupDialogs.makeGroupPrivate(getSelectedGroup());
                break;
            case 22:
                FavoriteGroupDialogs.openSiteActivity(new WeakReference<Activity>(getActivity()), getSelectedGroup());
                break;
            case 23:
                FavoriteGroupDialogs.saveGroup(getSelectedGroup());
                break;
            default:
                break;
        }
    }

    private void showImageChooser() {
        // The chooser popup is created once on first use and reused after that.
        if (imagePopup == null) {
            imagePopup = new SelectImagePopupWindow(getActivity());
            imagePopup.bindClickListener(imageChooserListener);
        }
        imagePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

}
