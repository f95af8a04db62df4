/*
 * Opens MyFavoriteActivity for a clicked favorite group, handing the whole FavoriteGroupItem to it
 * under the group_argument extra.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.ui.activities.MyFavoriteActivity;

class FavoriteGroupClickListener2 implements View.OnClickListener {
    final FavoriteGroupItem item;
    final FavoriteGroupAdapter adapter;
    final Activity activity;

    FavoriteGroupClickListener2(FavoriteGroupAdapter adapter, Activity activity, FavoriteGroupItem item) {
        this.adapter = adapter;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyFavoriteActivity.class);
        // The object itself is passed, which compiles only because FavoriteGroupItem is one of the
        // Serializable or Parcelable types that putExtra accepts.
        intent.putExtra("group_argument",item);
        activity.startActivity(intent);
    }
}
