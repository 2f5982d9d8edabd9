package com.caldario.mobilelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's shared library (mobilelib): a confirm dialog built in code: a message,
 * a row with the negative and positive buttons and a full-width floor button, each shown once
 * set. A button tells its listener ({@link DialogInterface#BUTTON_NEGATIVE},
 * {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEUTRAL} for the floor
 * button) and closes the dialog.
 */
public class ConfirmDialog extends Dialog {

	private final TextView messageView;

	private final LinearLayout buttonRow;

	private final Button negativeButton;

	private final Button positiveButton;

	private final Button floorButton;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, pad, 0, pad);
		root.addView(messageView);
		buttonRow = new LinearLayout(context);
		buttonRow.setVisibility(View.GONE);
		negativeButton = addButton(buttonRow, context);
		positiveButton = addButton(buttonRow, context);
		root.addView(buttonRow);
		floorButton = new Button(context);
		floorButton.setVisibility(View.GONE);
		root.addView(floorButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private static Button addButton(LinearLayout row, Context context) {
		Button button = new Button(context);
		button.setVisibility(View.GONE);
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setMessageId(int resId) {
		messageView.setText(resId);
	}

	public void setMessageText(CharSequence text) {
		messageView.setText(text);
	}

	public ConfirmDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		bind(negativeButton, getContext().getText(textId), listener, DialogInterface.BUTTON_NEGATIVE, true);
		buttonRow.setVisibility(View.VISIBLE);
		return this;
	}

	public ConfirmDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		bind(positiveButton, getContext().getText(textId), listener, DialogInterface.BUTTON_POSITIVE, true);
		buttonRow.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * The full-width button under the others, with its background; it closes the dialog only when
	 * dismiss is true.
	 */
	public ConfirmDialog setFloorButton(CharSequence text, DialogInterface.OnClickListener listener, boolean dismiss,
			Drawable background) {
		bind(floorButton, text, listener, DialogInterface.BUTTON_NEUTRAL, dismiss);
		if (background != null) {
			floorButton.setBackground(background);
		}
		return this;
	}

	private void bind(Button button, CharSequence text, final DialogInterface.OnClickListener listener,
			final int which, final boolean dismiss) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(ConfirmDialog.this, which);
				}
				if (dismiss) {
					dismiss();
				}
			}
		});
	}
}
