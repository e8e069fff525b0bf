package com.xw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// always focused, so a marquee title keeps scrolling
	@Override
	public boolean isFocused() {
		return true;
	}
}
