/*
 * Click handler for one category row, holding that row's ItemInfo. It opens SubCategoryActivity
 * from the adapter's fragment and passes the category name under the category_name_extra key.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.ItemInfo;
import com.hl.matrix.ui.activities.SubCategoryActivity;

class CategoryItemClickListener implements View.OnClickListener {
    final CategoryFragment.CategoryAdapter holder;
    final ItemInfo category;

    CategoryItemClickListener(CategoryFragment.CategoryAdapter holder, ItemInfo category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.fragment.getActivity(), SubCategoryActivity.class);
        intent.putExtra("category_name_extra", category.name);
        holder.fragment.startActivity(intent);
    }
}
