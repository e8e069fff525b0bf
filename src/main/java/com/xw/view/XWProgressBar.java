package com.xw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class XWProgressBar extends TextView {

	public String label;
	public int progress = 0;
	int index;
	int trackColor = 0xAADDDDDD;
	int progressColor = 0xFF4BB5C1;
	int labelColor = 0xFFFFFFFF;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XWProgressBar(Context context) {
		this(context, null);
	}

	public XWProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XWProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getTextSize());
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTrackColor(int color) {
		trackColor = color;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setLabelSize(int size) {
		paint.setTextSize(size);
		invalidate();
	}

	public void setProgressValue(int value) {
		progress = Math.max(0, Math.min(100, value));
		invalidate();
	}

	public void updateProgress(int value) {
		setProgressValue(value);
	}

	public void setProgress(int value) {
		setProgressValue(value);
	}

	public void reset() {
		setProgressValue(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		paint.setColor(trackColor);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(progressColor);
		canvas.drawRect(0, 0, w * progress / 100f, h, paint);
		if (label != null) {
			paint.setColor(labelColor);
			float y = h / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(label, w / 2f, y, paint);
		}
		super.onDraw(canvas);
	}
}
