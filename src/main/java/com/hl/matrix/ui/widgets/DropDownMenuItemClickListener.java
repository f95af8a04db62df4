/*
 * Item-click handler for a DropDownMenu's list: it closes the menu, then reports the chosen
 * ListItem's keyHash and url to the menu's itemListener if one is set.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

import com.hl.matrix.core.model.ListItem;

class DropDownMenuItemClickListener implements AdapterView.OnItemClickListener
{
    final DropDownMenu menu;

    DropDownMenuItemClickListener(DropDownMenu m)
    {
        menu = m;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        menu.dismiss();

        if(menu.itemListener != null)
        {
            // The menu's adapter must hold a ListItem at every position, or this cast throws.
            ListItem item = (ListItem)menu.adapter.getItem(position);
            menu.itemListener.onSelect(item.keyHash, item.url);
        }
    }
}
