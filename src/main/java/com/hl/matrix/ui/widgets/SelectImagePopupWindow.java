/*
 * A full-screen popup that offers three buttons: take a photo, pick a photo and cancel. The caller
 * supplies a single click listener for all three, and a touch listener on the root view is given
 * the popup.
 */
package com.hl.matrix.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hl.matrix.R;
import com.hl.matrix.modules.colorUi.widget.ColorLinerLayout;

public class SelectImagePopupWindow extends PopupWindow {
	private Context context;
	private Button takePhotoBtn, pickPhotoBtn, cancelBtn;
	private ColorLinerLayout popLayout;
	View contentView;

	@SuppressLint("InflateParams")
	public SelectImagePopupWindow(Context context) {
		super(context);
		this.context = context;
		
	}
	
	/**
	 * Must be called before showing, because the content view is inflated here and not in the
	 * constructor. All three buttons share clickListener, so the caller tells them apart by view
	 * id.
	 */
	public void bindClickListener(View.OnClickListener clickListener) {
		contentView = LayoutInflater.from(context).inflate(
				 R.layout.select_image, null);
			setContentView(contentView);

			setFocusable(true);
			popLayout = (ColorLinerLayout) contentView
					.findViewById(R.id.pop_layout);

			takePhotoBtn = (Button) contentView
					.findViewById(R.id.takePhotoBtn);
			pickPhotoBtn = (Button) contentView
					.findViewById(R.id.pickPhotoBtn);
			cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
			cancelBtn.setOnClickListener(clickListener);
			pickPhotoBtn.setOnClickListener(clickListener);
			takePhotoBtn.setOnClickListener(clickListener);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new ColorDrawable(0x60000000));
			setOutsideTouchable(true);
			contentView.setOnTouchListener(new SelectImageOutsideTouchListener(this));

	}
}
