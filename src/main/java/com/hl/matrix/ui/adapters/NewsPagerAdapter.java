/*
 * Supplies one NewsFragment per string item to a ViewPager, all created with the current
 * channelType. FragmentStatePagerAdapter reads getCount and getItem when it builds pages, so the
 * items and type should be set before the pager uses the adapter.
 */
package com.hl.matrix.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.hl.matrix.ui.fragments.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Owned copy: setItems copies the caller's list, so later changes to that list do not reach
     * the pager.
     */
    private List<String> items = new ArrayList<String>();
    private int channelType = 0;

    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChannelType(int type) {
        channelType = type;
    }

    public void setItems(List<String> list) {
        if (list != null) {
            this.items = new ArrayList<String>(list);
        } else {
            this.items = new ArrayList<String>();
        }
    }

    public void addItems(List<String> list) {
        if (list == null) {
            // A null list clears all pages rather than leaving them unchanged.
            this.items = new ArrayList<String>();
            return;
        }
        this.items.addAll(list);
    }

    public String getLastItem() {
        // Throws IndexOutOfBoundsException when there are no items.
        return items.get(items.size() - 1);
    }

    @Override
    public Fragment getItem(int i) {
        if (this.items != null && i >= 0 && i < this.items.size()) {
            return NewsFragment.newInstance(channelType, this.items.get(i));
        }
        // Returns null for an index outside the list.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        return super.instantiateItem(viewGroup, i);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        super.finishUpdate(viewGroup);
    }

    /**
     * Because every page is reported unchanged, notifyDataSetChanged does not rebuild pages
     * already created; new items appear, but existing fragments keep their content.
     */
    @Override
    public int getItemPosition(Object o) {
        // PagerAdapter.POSITION_UNCHANGED
        return -1;
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object o) {
        super.setPrimaryItem(viewGroup, i, o);
    }
}
