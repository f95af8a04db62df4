/*
 * Forwards messages to DragListView. A message with what 4098 runs onDragMove with arg1. A message
 * with what 4097 stops the drag and then releases it, using arg1 as the y.
 */
package com.hl.matrix.modules.draglist.list;

import android.os.Handler;
import android.os.Message;

class DragEventHandler extends Handler {

    final DragListView dragListView;

    DragEventHandler(DragListView alistview) {
        super();
        dragListView = alistview;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4098:
                dragListView.onDragMove(message.arg1);
                break;
            case 4097:
                dragListView.stopDrag();
                dragListView.onDragRelease(message.arg1);
                break;
        }
    }
}
