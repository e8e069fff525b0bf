package com.xw.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class MTextView extends TextView {

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setContent(CharSequence content) {
		setText(content);
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
