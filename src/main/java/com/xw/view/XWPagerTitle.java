/*
 * Draws a row of page titles for a pager, with one text view per adapter page, and animates them
 * as the user scrolls. On attach it checks that the grandparent is an XWViewPager, builds the
 * titles from the adapter, and registers one TitleAdapterObserver as the page listener, the
 * adapter listener and the data-set observer; detach undoes that wiring. updateTitles takes a page
 * position and a 0..1 offset, then recolors, resizes, remeasures and places the previous, current,
 * next and following titles, and it remembers lastPage and lastOffset so that repeated calls can
 * be skipped. Taps to the left or right of the current title move the pager one page back or
 * forward.
 */
package com.xw.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import com.xw.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class XWPagerTitle extends ViewGroup
{
    /**
     * Holds the RedSpotTextView children in page order, and layout and touch handling index it by
     * page position; it stays null until an attach finds at least one page.
     */
    public ArrayList titleViews;
    /**
     * Set once a move passes touchSlop; after that, only a new ACTION_DOWN is consumed, so lifting
     * the finger after a drag does not count as a tap.
     */
    private boolean dragging;

    /**
     * Color of the titles other than the selected one; updateTitles blends it with textColor
     * during a scroll.
     */
    int otherColor;
    /**
     * Sizes in sp for the selected title and for the others; updateTitles interpolates between the
     * two.
     */
    float textSizeSelected;
    float textSizeNormal;
    /**
     * Color of the selected title, and also the starting color that applyTextStyle gives every
     * title.
     */
    int textColor;
    private float touchDownX;
    private float touchDownY;
    private int touchSlop;

    public XWPagerTitle(Context context) {
        this(context, null);
    }

    ViewGroup.LayoutParams layoutParams;
    private int gravity;
    /**
     * Set only while attached and null otherwise; updateTitles and the tap handling dereference
     * it.
     */
    XWViewPager viewPager;

    final int slotLeft = 0;
    final int slotCenter = 1;
    final int slotRight = 2;

    /**
     * Number of titles styled by applyTextStyle; it bounds the measure loops and the lookups of
     * the next and after-next titles.
     */
    int titleCount = 0;
    /**
     * The constructor reads these by index: 0 is the appearance, 1 the size, 2 the color and 3 the
     * gravity.
     */
    private static final int[] STYLE_ATTRS = { android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity };
    private static final int[] ALL_CAPS_ATTRS = { android.R.attr.textAllCaps };
    private static final float DEFAULT_TITLE_ALPHA = 0.6F;
    /**
     * Blends two ARGB ints channel by channel for a 0..1 fraction.
     */
    private static final ArgbEvaluator COLOR_EVALUATOR = new ArgbEvaluator();

    Context context;
    int textAppearanceRes;
    /**
     * Minimum horizontal gap in pixels kept between neighbouring titles.
     */
    private int titleSpacing;//间隔
    private static final int SPACING_DP = 16;//默认间隔dp

    boolean scrollStarted;
    /**
     * Adapter currently observed, held weakly; onAttachedToWindow passes it in as the old adapter
     * so that it gets unregistered.
     */
    private WeakReference adapterRef;
    boolean allCaps;
    /**
     * A value of -1 here and in lastOffset means nothing has been laid out yet, so the next
     * updateTitles call never takes its early return.
     */
    private int lastPage;
    float lastOffset;
    private final TitleAdapterObserver pageListener;
    private int alpha;

    /**
     * Reads the text appearance, size, color and vertical gravity from the XML attributes, reads
     * textAllCaps from the appearance, and converts the default spacing to pixels.
     */
    public XWPagerTitle(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        scrollStarted = false;
        lastPage = -1;
        lastOffset = -1F;
        pageListener = new TitleAdapterObserver(this);
        this.context = ctx;
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, STYLE_ATTRS);
        int appearanceID = typedArray.getResourceId(0, 0);
        textAppearanceRes = appearanceID;
        // The size arrives in pixels and is kept in sp because titles are later sized with
        // COMPLEX_UNIT_SP; a result of 0 means unset and leaves both sizes at 0.
        int textSize = AppUtils.pxToSp(ctx, typedArray.getDimensionPixelSize(1, 0));
        if (textSize != 0) {
            textSizeSelected = textSizeNormal = textSize;
        }
        if (typedArray.hasValue(2)) {
            textColor = typedArray.getColor(2, 0);
        }
        // Falls back to bottom alignment when the attribute is absent.
        gravity = typedArray.getInteger(3, Gravity.BOTTOM);
        typedArray.recycle();
        setTitleAlpha(DEFAULT_TITLE_ALPHA);
        boolean useCaps = false;
        if (appearanceID != 0) {
            TypedArray typedAp = ctx.obtainStyledAttributes(appearanceID, ALL_CAPS_ATTRS);
            useCaps = typedAp.getBoolean(0, false);
            typedAp.recycle();
        }
        allCaps = useCaps;
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        // Example: at density 2.0, 16 dp becomes 32 px.
        titleSpacing = (int) (ctx.getResources().getDisplayMetrics().density * SPACING_DP);
        // Top and bottom padding are forced to zero, while the horizontal padding from XML is
        // kept.
        this.setPadding(this.getPaddingLeft(), 0, this.getPaddingRight(), 0);
    }

    public int getTitleSpacing() {
        return titleSpacing;
    }

    /**
     * Converts a 0..1 fraction to a 0..255 alpha, so the default 0.6 gives (int)153.0 = 153; the
     * mask wraps larger results, so 2.0 gives 510 & 0xff = 254.
     */
    public void setTitleAlpha(float titleAlpha) {
        alpha = (int) (255F * titleAlpha) & 0xff;
        int fadedColor = (alpha << 24) | (otherColor & 0xffffff);
    }

    /**
     * Styles the first count titles and records count as titleCount, so titleViews must already
     * hold at least count entries. The appearance is applied first so that the explicit size and
     * color set afterwards override it.
     */
    void applyTextStyle(int count) {
        titleCount = count;
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) titleViews.get(i);
            textView.setTextAppearance(context, textAppearanceRes);
            // A size of 0 means none was configured, so the size from the appearance stays.
            if (textSizeNormal != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal);
            }
            textView.setTextColor(textColor);
            // All-caps styling is delegated to the strip's static helper, which is chosen by
            // platform version.
            if (allCaps) {
                XWPagerTitleStrip.applySingleLineAllCaps(textView);
            } else {
                textView.setSingleLine();
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
    }

    /**
     * Index 0 sets the selected color; any other index, including a negative one, sets the color
     * of all other titles. The change shows at the next updateTitles, because nothing is redrawn
     * here.
     */
    public void setTitleColor(int index, int newColor) {
        switch (index) {
            case 0:
                textColor = newColor;
                break;

            default:
                otherColor = newColor;
                break;
        }
    }

    /**
     * Uses the same index rule as setTitleColor: 0 sets the selected size and anything else sets
     * the normal size.
     */
    public void setTitleTextSize(int index, int unit, float size) {
        // unit is not applied
        switch (index) {
            case 0:
                textSizeSelected = size;
                break;

            default:
                textSizeNormal = size;
                break;
        }
    }

    @Override
    public void requestLayout() {
        // Layout requests are dropped while updatingAdapter is set, so changing the page inside
        // updateCurrentPage does not start another layout pass.
        if (!updatingAdapter) {
            super.requestLayout();
        }
    }

    private boolean updatingAdapter;
    private boolean inPageScroll;

    void updateCurrentPage(int position, PagerAdapter adapter) {
        if (adapter != null) {
            adapter.getCount();
        }
        updatingAdapter = true;
        lastPage = position;
        updatingAdapter = false;
    }

    /**
     * Moves the data-set observer from the old adapter to the new one. When attached, lastPage and
     * lastOffset are reset to -1 so that the following updateTitles redraws even if the position
     * and offset match the previous ones.
     */
    void setAdapterInternal(PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(pageListener);
            adapterRef = null;
        }
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(pageListener);
            adapterRef = new WeakReference(newAdapter);
        }
        if (viewPager != null) {
            lastPage = -1;
            lastOffset = -1F;
            updateCurrentPage(viewPager.getCurrentItem(), newAdapter);
            requestLayout();
        }
    }

    /**
     * Returns 0 without a background; otherwise it returns the drawable's intrinsic height, which
     * is -1 for drawables without one, so Math.max in onMeasure then ignores it.
     */
    int getBackgroundHeight() {
        Drawable background = getBackground();
        return background != null ? background.getIntrinsicHeight() : 0;
    }

    /**
     * The value is in pixels and replaces the 16 dp default.
     */
    public void setTitleSpacing(int value) {
        titleSpacing = value;
        requestLayout();
    }

    /**
     * Same effect as setTitleColor with index 0.
     */
    public void setTextColor(int value) {
        textColor = value;
    }

    /**
     * updateTitles reads only the vertical bits of this value.
     */
    public void setTitleGravity(int gravityFlag) {
        gravity = gravityFlag;
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hierarchy must be pager, then strip, then this view: the grandparent is checked here
        // and the parent is cast to XWPagerTitleStrip below, so any other placement throws.
        ViewParent parent = getParent().getParent();

        if (!(parent instanceof XWViewPager)) {
            throw new IllegalStateException("XWPagerTitleStrip must be a direct child of a XWViewPager.");
        }

        XWViewPager pager = (XWViewPager) parent;
        PagerAdapter adapter = pager.getAdapter();
        // One observer object receives page changes and adapter changes here, and data-set changes
        // through setAdapterInternal.
        pager.setOnPageChangeListener(pageListener);
        pager.setOnAdapterChangeListener(pageListener);
        viewPager = pager;

        {
            // initTitles reads viewPager, so it must come after the assignment above; it rebuilds
            // all children from the current adapter.
            initTitles();
        }

        // Unregisters from any adapter seen before an earlier detach and registers with the
        // current one.
        setAdapterInternal(adapterRef != null ? (PagerAdapter) adapterRef.get() : null, adapter);

        // The listener is notified last, so it sees this view with its titles and adapter already
        // in place.
        if (((XWPagerTitleStrip) getParent()).attachStateListener != null) {
            ((XWPagerTitleStrip) getParent()).attachStateListener.onViewAttachedToWindow(this);
        }

        return;
    }


    /**
     * Reverses the attach: the current adapter is unregistered, the pager's listeners are cleared
     * and viewPager becomes null. Title children are kept until the next attach rebuilds them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            setAdapterInternal(viewPager.getAdapter(), null);
            viewPager.setOnPageChangeListener((XWViewPager.OnPageChangeListener) null);
            viewPager.setOnAdapterChangeListener((XWViewPager.OnAdapterChangeListener) null);
            viewPager = null;
        }
    }

    /**
     * Replaces every child with one RedSpotTextView per adapter page, titled from getPageTitle.
     * With no adapter or zero pages the children are removed, but titleViews and titleCount keep
     * their previous values.
     */
    private void initTitles() {
        PagerAdapter adapter = viewPager.getAdapter();
        int childCount = adapter != null ? adapter.getCount() : 0;
        removeAllViews();
        if (childCount > 0) {
            titleViews = new ArrayList(childCount);
            for (int i = 0; i < childCount; i++) {
                RedSpotTextView childTextView = new RedSpotTextView(context);
                childTextView.setText(adapter.getPageTitle(i));
                titleViews.add(childTextView);
                addView(childTextView);
            }
            applyTextStyle(childCount);
        }
    }

    /**
     * Children are placed here only when the pager is on page 0, using the last offset (or 0 if
     * none was recorded) and forcing a redraw; on other pages this pass leaves children where the
     * last updateTitles put them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float offset = 0.0F;
        if (this.viewPager != null) {
            if (lastOffset >= 0.0F) {
                offset = lastOffset;
            }
            if (this.viewPager.getCurrentItem() == 0) {
                updateTitles(0, offset, true);
            }
        }
    }

    /**
     * An exact width is required, and each title is measured at most 80% as wide; for example, a
     * width of 500 px lets titles be at most 400 px wide.
     */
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

        if (titleCount > 0) {
            for (int i = 0; i < titleCount; i++) {
                RedSpotTextView textView = ((RedSpotTextView) titleViews.get(i));
                textView.measure(childWidthSpec, childHeightSpec);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {

            // Without an exact height, the height is the tallest title (at least 10 px) plus
            // vertical padding, but never below the background's height; for example, 40 px
            // titles, no padding and a 48 px background give 48.
            int maxHeight = 10;
            if (titleCount > 0) {
                for (int i = 0; i < titleCount; i++) {
                    RedSpotTextView textView = ((RedSpotTextView) titleViews.get(i));
                    int childHeight = textView.getMeasuredHeight();
                    if (childHeight > maxHeight) {
                        maxHeight = childHeight;
                    }
                }
            }
            getParent();
            setMeasuredDimension(widthSize, Math.max(minHeight, maxHeight + vPadding));
        }
    }

    /**
     * Consumes every event until a drag is detected; after that, only a new ACTION_DOWN is
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || !dragging) {
            float currentX = event.getX();
            float currentY = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = currentX;
                    touchDownY = currentY;
                    dragging = false;
                    break;

                case MotionEvent.ACTION_UP:
                    //根据触摸坐标判断是否触摸在目标区域
                    if (titleViews == null) {
                        break;
                    }
                    // A tap left of the current title's bounds goes one page back and a tap right
                    // of them goes one page forward; a tap on the title itself does nothing.
                    RedSpotTextView selectedTitle = ((RedSpotTextView) titleViews.get(viewPager.getCurrentItem()));
                    if (currentX < selectedTitle.getLeft())//往前翻
                    {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else if (currentX > selectedTitle.getRight()) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Movement beyond touchSlop on either axis marks a drag.
                    if (Math.abs(currentX - touchDownX) > touchSlop
                            || Math.abs(currentY - touchDownY) > touchSlop) {
                        dragging = true;
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Restyles and places the titles for a position that is scrolled by offset, from 0 to 1,
     * toward the next page. It skips the work when neither position nor offset changed, unless
     * force is set, and it records offset in lastOffset at the end.
     */
    void updateTitles(int position, float offset, boolean force) {
        if (position != lastPage) {
            PagerAdapter adapter = viewPager.getAdapter();
            updateCurrentPage(position, adapter);
        } else if (!force && offset == lastOffset) {
            return;
        }
        inPageScroll = true;
        if (position >= 0 && titleViews != null) {
            // As offset goes from 0 to 1, the current title fades from textColor to otherColor and
            // its neighbours fade the other way; the alpha byte is forced to 0xff. Sizes move the
            // same way: with 18 sp selected and 14 sp normal, offset 0.5 makes both the current
            // and next titles 16 sp.
            int title1Color = 0xff000000 | (Integer) COLOR_EVALUATOR.evaluate(offset, textColor, otherColor);
            int centerColor = 0xff000000 | (Integer) COLOR_EVALUATOR.evaluate(offset, otherColor, textColor);
            int rightColor = centerColor;
            int title3Color = otherColor;
            float title1Size = textSizeSelected - (textSizeSelected - textSizeNormal) * offset;
            float title0Size = textSizeNormal;
            float title2Size = textSizeNormal + (textSizeSelected - textSizeNormal) * offset;
            float title3Size = textSizeNormal;

            //左 中 右
            TextView title0 = (position >= 1) ? (RedSpotTextView) titleViews.get(position - 1) : null;
            // The window holds the previous, current, next and after-next titles; any that fall
            // past the ends of the list stay null.
            TextView title1 = (TextView) titleViews.get(position);
            TextView title2 = (position < titleCount - 1) ? (RedSpotTextView) titleViews.get(position + 1) : null;
            TextView title3 = (position < titleCount - 2) ? (TextView) titleViews.get(position + 2) : null;

            if (title0 != null) {
                title0.setTextColor(centerColor);
                title0.setTextSize(TypedValue.COMPLEX_UNIT_SP, title0Size);
            }

            title1.setTextColor(title1Color);
            title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, title1Size);

            if (title2 != null) {
                title2.setTextColor(centerColor);
                title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, title2Size);
            }
            if (title3 != null) {
                title3.setTextColor(title3Color);
                title3.setTextSize(TypedValue.COMPLEX_UNIT_SP, title3Size);
            }

            // Titles are remeasured because their sizes just changed, with the same 80% width
            // limit as onMeasure but based on the width inside the padding.
            int tWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int tHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (tWidth * 0.8f), MeasureSpec.AT_MOST);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(tHeight, MeasureSpec.AT_MOST);

            //titles width
            if (title0 != null) {
                title0.measure(childWidthSpec, childHeightSpec);
            }
            title1.measure(childWidthSpec, childHeightSpec);
            if (title2 != null) {
                title2.measure(childWidthSpec, childHeightSpec);
            }
            if (title3 != null) {
                title3.measure(childWidthSpec, childHeightSpec);
            }

            int width0 = title0 != null ? title0.getMeasuredWidth() : 0;
            int width1 = title1.getMeasuredWidth();
            int width2 = title2 != null ? title2.getMeasuredWidth() : 0;
            int width3 = title3 != null ? title3.getMeasuredWidth() : 0;
            int halfWidth1 = width1 / 2;

            int width = getWidth();
            int height = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();

            int leftContentEdge = paddingLeft + halfWidth1;
            int rightContentEdge = paddingRight + halfWidth1;

            // the current title slides from the center to the left edge as the offset grows
            int title1Left = (int) ((width / 2 - paddingLeft - halfWidth1) * (1.0 - offset) + (paddingLeft + halfWidth1)) - halfWidth1;
            // At offset 0 the current title is centered in the full width, and at offset 1 its
            // left edge reaches paddingLeft; for example, width 400, no padding and a title 100
            // wide give left 150 at 0, 75 at 0.5 and 0 at 1.
            int title1Right = title1Left + width1;

            int baseline0 = title0 != null ? title0.getBaseline() : 0;
            int baseline1 = title1.getBaseline();
            int baseline2 = title2 != null ? title2.getBaseline() : 0;
            int baseline3 = title3 != null ? title3.getBaseline() : 0;

            // Tops are shifted by each gap so that the baselines of the previous, current and next
            // titles line up; maxHeight is the tallest shifted title among those three and drives
            // the vertical gravity.
            int maxBaseline = Math.max(Math.max(baseline0, baseline1), baseline2);
            int gap0 = maxBaseline - baseline0;
            int gap1 = maxBaseline - baseline1;
            int gap2 = maxBaseline - baseline2;
            int gap3 = maxBaseline - baseline3;
            int min0 = gap0 + (title0 != null ? title0.getMeasuredHeight() : 0);
            int min1 = gap1 + title1.getMeasuredHeight();
            int min2 = (title2 != null ? title2.getMeasuredHeight() : 0) + gap2;
            int maxHeight = Math.max(Math.max(min0, min1), min2);

            int titleTop0;
            int titleTop1;
            int titleTop2;
            int titleTop3;
            // Centers, bottom-aligns or top-aligns the titles within the padding; any other
            // gravity value falls back to the top.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL: {
                    int vgrav = (height - paddingTop - paddingBottom - maxHeight) / 2;
                    titleTop0 = vgrav + gap0;
                    titleTop1 = vgrav + gap1;
                    titleTop2 = vgrav + gap2;
                    titleTop3 = vgrav + gap3;
                }
                break;

                case Gravity.BOTTOM: {
                    int bottomTop = height - paddingBottom - maxHeight;
                    titleTop0 = bottomTop + gap0;
                    titleTop1 = bottomTop + gap1;
                    titleTop2 = bottomTop + gap2;
                    titleTop3 = bottomTop + gap3;
                }
                break;

                default: {
                    titleTop0 = paddingTop + gap0;
                    titleTop1 = paddingTop + gap1;
                    titleTop2 = paddingTop + gap2;
                    titleTop3 = paddingTop + gap3;
                }
                break;
            }

            if (title0 != null) {
                // The previous title sits at paddingLeft or further left, keeping at least
                // titleSpacing away from the current title.
                int prep0Left = Math.min(paddingLeft, title1Left - titleSpacing - width0);
                title0.layout(prep0Left, titleTop0, width0 + prep0Left, title0.getMeasuredHeight() + titleTop0);
            }

            int prep2Left = 0;
            int prep2Right = 0;
            if (title2 != null) {
                // Below a quarter of the scroll the next title is right-aligned unless the current
                // title pushes it further right. From 0.25 to 1 it slides linearly to the center:
                // with width 400, no padding and a title 100 wide, its left edge is 300 at 0.25,
                // 225 at 0.625 and 150 at 1.
                if (offset < 0.25) {
                    prep2Left = Math.max(width - paddingRight - width2, titleSpacing + title1Right);
                } else if (offset >= 0.25) {
                    // after a quarter of the scroll the next title moves towards the center
                    prep2Left = (int) (width - paddingRight - width2 - (float) ((offset - 0.25) / 0.75)
                            * (width - paddingRight - width2 - (width - width2) / 2));
                }
                prep2Right = prep2Left + width2;
                title2.layout(prep2Left, titleTop2, prep2Right, title2.getMeasuredHeight() + titleTop2);
            }

            if (title3 != null) {
                // The after-next title is right-aligned, but kept at least titleSpacing past the
                // next title's right edge.
                int prep3Left = Math.max(width - paddingRight - width3, prep2Right + titleSpacing);
                if (offset < 0.25) {
                    prep2Left = Math.max(width - paddingRight - width2, titleSpacing + title1Right);
                } else if (offset >= 0.25) {
                    prep2Left = (int) (width - paddingRight - width2 - (float) ((offset - 0.25) / 0.75)
                            * (width - paddingRight - width2 - (width - width2) / 2));
                }
                title3.layout(prep3Left, titleTop3, prep3Left + width3, title3.getMeasuredHeight() + titleTop3);
            }

            // While scrolling, the current title is also kept titleSpacing to the left of the next
            // title so the two do not overlap; at rest it uses its computed slot.
            if (offset != 0.0F) {
                int prep1Left = Math.min(title1Left, prep2Left - titleSpacing - width1);
                title1.layout(prep1Left, titleTop1, prep1Left + width1, title1.getMeasuredHeight() + titleTop1);
            } else {
                title1.layout(title1Left, titleTop1, title1Right, title1.getMeasuredHeight() + titleTop1);
            }
        }

        // Recorded for the early return above and for onLayout.
        lastOffset = offset;
        inPageScroll = false;
    }
}
