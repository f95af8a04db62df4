/*
 * Holds one object; the list stores the dragged row's item here.
 */
package com.hl.matrix.modules.draglist.bean;

public class DragItemHolder {
    public Object data;
}
