/*
 * Material card that turns on compatibility padding and then pulls its margins in by that padding,
 * so the card's visible edge sits where the layout's margins place it.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;

/**
 * CardView con padding interno cero
 */
@SuppressWarnings("WeakerAccess")
public class NoPaddingCardView extends MaterialCardView {
    /**
     * The last params object whose margins were already adjusted, compared by identity.
     */
    private ViewGroup.LayoutParams mCompensatedParams;

    public NoPaddingCardView(Context context) {
        super(context);
        init();
    }

    public NoPaddingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoPaddingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof ViewGroup.MarginLayoutParams && params != mCompensatedParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            // Mutates the caller's params object. Setting the same instance again leaves the
            // margins as they are.
            mCompensatedParams = params;
            // Each margin shrinks by the padding added outside the content; with paddingLeft 12
            // and contentPaddingLeft 4, a left margin of 16 becomes 8.
            mlp.bottomMargin -= (getPaddingBottom() - getContentPaddingBottom());
            mlp.leftMargin   -= (getPaddingLeft()   - getContentPaddingLeft());
            mlp.rightMargin  -= (getPaddingRight()  - getContentPaddingRight());
            mlp.topMargin    -= (getPaddingTop()    - getContentPaddingTop());
        }
        super.setLayoutParams(params);
    }

    /**
     * Compat padding adds room for the shadow, and turning off corner-overlap prevention keeps the
     * corners from adding more padding.
     */
    private void init() {
        setPreventCornerOverlap(false);
        setUseCompatPadding(true);
    }
}
