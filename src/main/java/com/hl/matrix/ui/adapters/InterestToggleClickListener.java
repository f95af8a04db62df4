/*
 * Flips one interest's checked flag on tap and keeps the row's check icon in step: visible when
 * checked, invisible (still taking its space) when not. The adapter's listener, if set, is then
 * told the selection changed.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

class InterestToggleClickListener implements View.OnClickListener {

    final SelectInterestAdapter adapter;
    final SelectInterestAdapter.InterestItem item;
    final SelectInterestAdapter.InterestViewHolder holder;

    InterestToggleClickListener(SelectInterestAdapter a, SelectInterestAdapter.InterestItem i, SelectInterestAdapter.InterestViewHolder h) {
        adapter = a;
        item = i;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        if (item.checked) {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            item.checked = false;
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            item.checked = true;
        }
        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged();
        }
    }
}
