/*
 * Opens a single-choice dialog listing the max_num array so the user can pick how many articles to
 * download. The stored setting is pre-selected, and MaxArticleNumChoiceListener handles the pick.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;

class MaxArticleNumClickListener implements View.OnClickListener {

    final OfflineDownloadActivity activity;

    MaxArticleNumClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] values = activity.getResources().getStringArray(R.array.max_num);
        // Falls back to the first entry when nothing matches. For example, a stored "30" against
        // options "10" and "20" pre-selects index 0.
        int checkedIndex = 0;
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Compares the stored value with each array string through equals.
            if (activity.app.settings.getMaxArticleNum().equals(value)) {
                checkedIndex = i;
                break;
            }
        }
        // The dialog theme comes from the app-wide displayMode.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
        builder.setSingleChoiceItems(values, checkedIndex, new MaxArticleNumChoiceListener(this, values));
        // A null listener makes Cancel simply close the dialog without changing anything.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.select_max_article_num);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
