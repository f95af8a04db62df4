/*
 * Handles a tap on one row of SubCategoryActivity's category list: it stores that row's category
 * and position as the selection, calls the activity's selectCategory, and redraws the list.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import com.hl.matrix.core.model.SiteGroup;

class CategoryItemClickListener implements View.OnClickListener{
    final SubCategoryActivity.CategoryAdapter holder;
    final SiteGroup category;
    final int position;


    CategoryItemClickListener(SubCategoryActivity.CategoryAdapter holder, SiteGroup category, int position) {
        this.holder = holder;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection is written before selectCategory is called, so that call sees the tapped
        // category.
        holder.activity.selectedCategory = category;
        holder.selectedIndex = position;
        holder.activity.selectCategory();
        // Redrawing lets the adapter render the row with the new selectedIndex.
        holder.notifyDataSetChanged();
    }
}
