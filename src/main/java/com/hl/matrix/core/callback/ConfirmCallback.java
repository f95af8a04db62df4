/*
 * Pair of notifications, onConfirm and onCancel, both without arguments or result.
 */
package com.hl.matrix.core.callback;

/**
 * Answer of CommonUtils.showConfirmDialog: its OK button calls onCancel, its cancel button
 * onConfirm.
 */
public interface ConfirmCallback {
	void onConfirm();
	void onCancel();
}
