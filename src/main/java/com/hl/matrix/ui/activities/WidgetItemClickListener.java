/*
 * Handles a tap on one entry in the widget configuration list. It builds a display state that
 * shows unread items for the chosen group or subscription and saves it under the configured widget
 * id. It then broadcasts a select-item action to the widget provider and returns RESULT_OK with
 * that id before closing the configure screen.
 */
package com.hl.matrix.ui.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.hl.matrix.core.model.UIDefine;
import com.hl.matrix.core.model.UserInfoRequest;
import com.hl.matrix.ui.widgets.YilanWidgetProvider;

class WidgetItemClickListener implements View.OnClickListener{

    final UserInfoRequest item;
    final YilanWidgetConfigure.SelectWidgetItemAdapter adapter;
    WidgetItemClickListener(YilanWidgetConfigure.SelectWidgetItemAdapter adapter, UserInfoRequest item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(adapter.configure);
        UIDefine.DisplayState state = new UIDefine.DisplayState();
        // The item's requestType decides which field, groupID or subscribeID, receives its label.
        state.classType = item.requestType;
        state.displayType = "unread";
        // class type 2 selects a group, anything else a single subscription
        if(state.classType == 2){
            state.groupID = item.label;
        }else{
            state.subscribeID = item.label;
        }
        // Saving happens before the broadcast, so the state is already stored when the provider
        // receives the action.
        adapter.configure.app.settings.saveWidgetState(adapter.configure.widgetId,state);
        Intent dataIntent = new Intent(adapter.configure,YilanWidgetProvider.class);
        dataIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,adapter.configure.widgetId);
        dataIntent.setAction("com.hl.matrix.select.item.action");
        adapter.configure.sendBroadcast(dataIntent);
        // The app-widget configure flow expects RESULT_OK with EXTRA_APPWIDGET_ID. Without it the
        // host does not keep the new widget.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, adapter.configure.widgetId);
        adapter.configure.setResult(adapter.configure.RESULT_OK, resultValue);

        adapter.configure.finish();
    }
}
