/*
 * Hosts an XWPagerTitle between two red-spot image views, plus one more image view, all laid out
 * from the top edge. The constructor inflates the three image views from layouts looked up by
 * name, and passes its own XML attributes to the title, which reads its text style from them. The
 * title requires this strip as its parent and an XWViewPager above it, calls back the attach
 * listener stored here, and uses the static helper for all-caps styling.
 */
package com.xw.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.xw.utils.ResourceHelper;

public class XWPagerTitleStrip extends ViewGroup implements TitleStripHost
{
    private static final String TAG = "XWSDK-XWPagerTitleStrip";

    private static final boolean DEBUG = false;
    public XWPagerTitle titleView;
    /**
     * Chosen once from the platform version and shared by every instance.
     */
    private static PagerTitleStripImpl impl;

    static {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new ModernTitleStripImpl();
        } else {
            impl = new LegacyTitleStripImpl();
        }
    }

    private int stripHeight = 54;
    private int maxChildHeight = 0;

    public RedSpotImageView leftRedSpot;
    public RedSpotImageView rightRedSpot;
    public ImageView imageView;

    public XWPagerTitleStrip(Context context) {
        this(context, null);
    }

    public XWPagerTitleStrip(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        // Left and right padding are dropped so the red spots sit at the very edges.
        this.setPadding(0, this.getPaddingTop(), 0, this.getPaddingBottom());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both red spots come from the same layout; only their placement in onLayout differs.
        leftRedSpot = (RedSpotImageView) inflater.inflate(ResourceHelper.getInstance(context).getLayoutId("easy3d_redspot_image_custom"), null);

        rightRedSpot = (RedSpotImageView) inflater.inflate(ResourceHelper.getInstance(context).getLayoutId("easy3d_redspot_image_custom"), null);

        imageView = (ImageView) inflater.inflate(ResourceHelper.getInstance(context).getLayoutId("easy3d_image_custom"), null);

        titleView = new XWPagerTitle(context, attributeset);

        this.addView(titleView);
        this.addView(leftRedSpot);
        this.addView(rightRedSpot);
        this.addView(imageView);
    }

    static void applySingleLineAllCaps(TextView textView) {
        impl.setSingleLineAllCaps(textView);
    }

    int getBackgroundHeight() {
        Drawable drawable = getBackground();
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    /**
     * Shows or hides the red spot of the title at index; an index at or beyond the title count is
     * ignored.
     */
    public void setTitleRedSpot(int index, boolean isVis) {
        if (titleView != null && titleView.titleViews != null && titleView.titleViews.size() > index) {
            ((RedSpotTextView) titleView.titleViews.get(index)).setRedSpotVisible(isVis);
        }
    }

    public void setAttachStateListener(OnAttachStateChangeListener listener) {
        this.attachStateListener = listener;
    }

    OnAttachStateChangeListener attachStateListener = null;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The left spot goes at the top-left, while the right spot and the image view both go at
        // the top-right and overlap. The title fills the span between the two spots and is
        // centered vertically.
        leftRedSpot.layout(0, 0, leftRedSpot.getMeasuredWidth(), leftRedSpot.getMeasuredHeight());
        rightRedSpot.layout(getWidth() - rightRedSpot.getMeasuredWidth(), 0, getWidth(), rightRedSpot.getMeasuredHeight());
        imageView.layout(getWidth() - imageView.getMeasuredWidth(), 0, getWidth(), imageView.getMeasuredHeight());

        int rPaddingRight = rightRedSpot.getMeasuredWidth();
        if (rPaddingRight < 0)
        {
            rPaddingRight = 0;
        }

        int titleHeight = titleView.getMeasuredHeight();
        int titleChildTop = (getMeasuredHeight() - titleHeight) / 2;
        titleView.layout(leftRedSpot.getMeasuredWidth(), titleChildTop, getWidth() - rPaddingRight, titleChildTop + titleHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Must measure with an exact width");
        }
        int minHeight = getBackgroundHeight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * 0.8f), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - vPadding, MeasureSpec.AT_MOST);

        leftRedSpot.measure(childWidthSpec, childHeightSpec);
        rightRedSpot.measure(childWidthSpec, childHeightSpec);
        imageView.measure(childWidthSpec, childHeightSpec);
        titleView.measure(widthMeasureSpec, heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            int leftHeight = leftRedSpot.getMeasuredHeight();
            int rightHeight = rightRedSpot.getMeasuredHeight();
            int titleHeight = titleView.getMeasuredHeight();

            int tallest = Math.max(leftHeight, rightHeight);
            tallest = Math.max(tallest, titleHeight);

            // maxChildHeight only ever grows, so the strip never gets shorter after a taller pass;
            // the image view is not counted.
            if (tallest > maxChildHeight) {
                maxChildHeight = tallest;
            }

            setMeasuredDimension(widthSize, Math.max(minHeight, maxChildHeight + vPadding));
        }
    }
}
