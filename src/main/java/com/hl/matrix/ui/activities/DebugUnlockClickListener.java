/*
 * Counts taps on the about screen in the activity's clickCount field. On every tenth tap it shows
 * a hidden server-address input, prefilled with a fixed host and port, and sets
 * DebugUnlockConfirmListener as the input's OK button handler.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hl.matrix.R;

class DebugUnlockClickListener implements View.OnClickListener {
    final AboutActivity activity;

    DebugUnlockClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clickCount++;
        // The counter goes back to zero right after it reaches 10, so taps 10, 20, 30 and so on
        // each open the input again and set a new OK handler.
        if (activity.clickCount == 10) {
            LinearLayout inputLayout = (LinearLayout) activity.findViewById(R.id.input);
            EditText editText = (EditText) activity.findViewById(R.id.input_edit);
            editText.setText("192.168.1.40:5000");
            if (inputLayout != null) {
                inputLayout.setVisibility(View.VISIBLE);

                Button ok_btn = (Button) activity.findViewById(R.id.ok_btn);
                ok_btn.setOnClickListener(new DebugUnlockConfirmListener(this, editText, inputLayout));
            }
            activity.clickCount = 0;
        }
    }
}
