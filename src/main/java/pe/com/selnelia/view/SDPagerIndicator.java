/*
 * A row of dot images, one per ViewPager page, that highlights the current page by scaling,
 * recoloring and making its dot opaque. XML attributes set dot size, selected scale, both colors,
 * spacing, icon and whether unselected dots are dimmed. setupWithViewPager reads the adapter
 * count, rebuilds the dots through setPageCount and registers an inner listener. That listener's
 * onPageSelected moves the highlight, and every callback is then forwarded to the single listener
 * stored by addOnPageChangeListener. In the layout editor a fixed five-dot preview is built
 * instead.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.R;

public class SDPagerIndicator extends LinearLayoutCompat {

    private static final float ALPHA = 0.4f;
    private static final int DEF_VALUE = 10;
    private static final float NO_SCALE = 1.0f;
    private static final int DEF_ICON = R.drawable.white_circle;
    /**
     * Holds the inner ImageView of each boxed dot in page order; setSelectedIndex indexes it by
     * page position, so it must stay in step with the child views.
     */
    private final List<ImageView> mIndexImages = new ArrayList<>();
    private boolean mAlpha = true;
    private int mDelimiterSize = DEF_VALUE;
    /**
     * This is never changed from ALPHA and is applied to unselected dots only when mAlpha is true.
     */
    private float mItemAlphaValue = ALPHA;
    private int mItemColor = Color.WHITE;
    /**
     * The initializer is replaced in the constructor by the itemIcon resource id, or DEF_ICON when
     * the attribute is absent.
     */
    private int mItemIcon = DEF_VALUE;
    private float mItemScale = NO_SCALE;
    private int mItemSelectedColor = Color.WHITE;
    private int mItemSize = DEF_VALUE;
    private int mPageCount;
    private int mSelectedIndex;
    private ViewPager.OnPageChangeListener mListener;

    public SDPagerIndicator(Context context) {
        this(context, null);
    }

    public SDPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);

        // Each attribute falls back to its own default when absent; itemSize and delimiterSize
        // default to 10 raw pixels, not dp.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SDPagerIndicator, 0, 0);
        try {
            mItemSize = a.getDimensionPixelSize(R.styleable.SDPagerIndicator_itemSize, DEF_VALUE);
            mItemScale = a.getFloat(R.styleable.SDPagerIndicator_itemScale, NO_SCALE);
            mItemSelectedColor = a.getColor(R.styleable.SDPagerIndicator_itemSelectedTint, Color.WHITE);

            mAlpha = a.getBoolean(R.styleable.SDPagerIndicator_itemAlpha, true);
            mItemColor = a.getColor(R.styleable.SDPagerIndicator_itemTint, Color.WHITE);

            mDelimiterSize = a.getDimensionPixelSize(R.styleable.SDPagerIndicator_delimiterSize, DEF_VALUE);
            mItemIcon = a.getResourceId(R.styleable.SDPagerIndicator_itemIcon, DEF_ICON);
        } finally {
            // Recycling happens in finally so the TypedArray is released even if a lookup throws.
            a.recycle();
        }

        if (isInEditMode()) {
            createEditModeLayout();
        }
    }

    /**
     * Only one listener is kept, so a second call replaces the first rather than adding to it.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mListener = listener;
    }

    private FrameLayout createBoxedItem(int pPosition) {
        FrameLayout boxedItem = new FrameLayout(getContext());

        ImageView item = createItem();
        boxedItem.addView(item);

        if (mAlpha) {
            item.setAlpha(mItemAlphaValue);
        }
        mIndexImages.add(item);

        // The box takes the scaled, selected size so a dot can grow inside it without shifting the
        // row; with itemSize 10 and scale 1.5, a 10-pixel dot sits centered in a 15-pixel box.
        int size = (int) (mItemSize * mItemScale);
        LinearLayoutCompat.LayoutParams lp = new LayoutParams(size, size);
        // Only dots after the first get a left margin, so the gap appears between dots and not
        // before the row.
        if (pPosition > 0) {
            lp.setMargins(mDelimiterSize, 0, 0, 0);
        }
        boxedItem.setLayoutParams(lp);
        return boxedItem;
    }

    private void createEditModeLayout() {
        for (int i = 0; i < 5; i++) {
            FrameLayout boxedItem = createBoxedItem(i);
            addView(boxedItem);
            // The second dot is previewed as selected by enlarging its layout size, whereas
            // setSelectedIndex uses view scale instead.
            if (i == 1) {
                View subItem = boxedItem.getChildAt(0);
                ViewGroup.LayoutParams layoutParams = subItem.getLayoutParams();
                layoutParams.height = (int) (layoutParams.height * mItemScale);
                layoutParams.width = (int) (layoutParams.width * mItemScale);
                subItem.setAlpha(1f);
                subItem.setLayoutParams(layoutParams);
            }
        }
    }

    private ImageView createItem() {
        ImageView iv = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mItemSize, mItemSize);
        lp.gravity = Gravity.CENTER;
        iv.setLayoutParams(lp);
        iv.setImageResource(mItemIcon);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // SRC_IN recolors the icon's opaque pixels with mItemColor while keeping its shape.
        iv.setColorFilter(mItemColor, PorterDuff.Mode.SRC_IN);
        return iv;
    }

    private void setPageCount(int pPageCount) {
        mPageCount = pPageCount;
        // The selection is reset before rebuilding, so setSelectedIndex(0) treats dot 0 as both
        // old and new and leaves it highlighted; with a count of 0 the range check returns before
        // any list lookup.
        mSelectedIndex = 0;

        removeAllViews();
        mIndexImages.clear();
        for (int i = 0; i < pPageCount; i++) {
            FrameLayout v = createBoxedItem(i);
            addView(v);
        }

        setSelectedIndex(mSelectedIndex);
    }

    private void setSelectedIndex(int pIndex) {
        // Positions outside 0 to mPageCount - 1 are ignored and leave the current highlight as it
        // is.
        if (pIndex < 0 || pIndex > mPageCount - 1) return;
        ImageView currIv = mIndexImages.get(mSelectedIndex);
        // The previous dot is demoted first; when pIndex equals the current index, the block below
        // re-highlights it, so the net result is still selected.
        currIv.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
        currIv.setColorFilter(mItemColor, PorterDuff.Mode.SRC_IN);
        if (mAlpha) {
            currIv.setAlpha(mItemAlphaValue);
        }

        ImageView newIv = mIndexImages.get(pIndex);
        newIv.animate().scaleX(mItemScale).scaleY(mItemScale).setDuration(300).start();
        newIv.setColorFilter(mItemSelectedColor, PorterDuff.Mode.SRC_IN);
        newIv.setAlpha(1f);

        mSelectedIndex = pIndex;
    }

    public void setupWithViewPager(ViewPager pViewPager) {
        // The pager must already have its adapter, and the count is read once, so later changes in
        // page count are not reflected; each call also adds another inner listener to the pager.
        setPageCount(pViewPager.getAdapter().getCount());
        pViewPager.addOnPageChangeListener(new OnPageChangeListener());
    }

    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (SDPagerIndicator.this.mListener != null) {
                SDPagerIndicator.this.mListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (SDPagerIndicator.this.mListener != null) {
                SDPagerIndicator.this.mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The highlight moves before the caller's listener is notified.
            SDPagerIndicator.this.setSelectedIndex(position);
            if (SDPagerIndicator.this.mListener != null) {
                SDPagerIndicator.this.mListener.onPageSelected(position);
            }
        }
    }
}
