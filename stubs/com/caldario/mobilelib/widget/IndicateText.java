package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the maker's shared library (mobilelib): a small badge that shows a count, white
 * on a red round background.
 */
public class IndicateText extends TextView {

	public IndicateText(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		GradientDrawable badge = new GradientDrawable();
		badge.setColor(Color.RED);
		badge.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
		setBackground(badge);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
	}
}
