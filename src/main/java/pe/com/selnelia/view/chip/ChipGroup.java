/*
 * Custom ViewGroup whose children are TextView chips built by addChip. Each chip has a
 * selected-state background and text colour, so a change to its selected state restyles it with no
 * extra code. onMeasure simulates the line breaking to find the needed width and height, and
 * onLayout repeats the same walk to place each child. Both skip GONE children and use one spacing
 * value between chips and between lines. Click handlers capture each chip's index when it is
 * created and report it through the single ChipListener, which may be null.
 */
package pe.com.selnelia.view.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.List;

import pe.com.selnelia.R;

/**
 * Flow layout of selectable chips: each chip is a rounded TextView, the chips are placed left to
 * right and wrap to a new line when the width runs out. Tapping a chip toggles its selected state
 * and tells the listener the chip's index in the list given to addChips.
 * Not to be confused with com.google.android.material.chip.ChipGroup.
 */
public class ChipGroup extends ViewGroup {

    public interface ChipListener {
        void chipSelected(int index);

        void chipDeselected(int index);
    }

    /**
     * The listener is read at click time, so one set after the chips were added still receives
     * their events.
     */
    private ChipListener listener;
    private final int spacing;
    private final int chipPaddingH;
    private final int chipPaddingV;
    private final float cornerRadius;

    public ChipGroup(Context context) {
        this(context, null);
    }

    public ChipGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted from dp once, using the display density: at density 2 the spacing is
        // 16 px.
        spacing = dp(8);
        chipPaddingH = dp(12);
        chipPaddingV = dp(6);
        cornerRadius = dp(16);
    }

    public void setListener(ChipListener listener) {
        this.listener = listener;
    }

    /**
     * Adds one chip per item, after the chips already present; the index reported to the listener
     * is the item's position in this list plus the number of chips there were before. The label is
     * the item itself when it is text, otherwise its getDescription()/getDescripcion() when it has
     * one, otherwise toString().
     */
    public void addChips(List<?> items) {
        // A null list adds nothing; null items become chips with an empty label.
        if (items == null) {
            return;
        }
        for (Object item : items) {
            addChip(labelOf(item));
        }
    }

    /**
     * Adds one chip with the given text and returns it.
     */
    public TextView addChip(CharSequence text) {
        final TextView chip = new TextView(getContext());
        // The index is the child count before this chip is added, that is, its own position. The
        // click listener captures it and it is not updated if children are later removed.
        final int index = getChildCount();
        chip.setText(text);
        chip.setGravity(Gravity.CENTER);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        chip.setPadding(chipPaddingH, chipPaddingV, chipPaddingH, chipPaddingV);
        chip.setBackground(chipBackground());
        // State lists match in order: the selected colour comes first, and the empty state set is
        // the fallback for every other state.
        chip.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), R.color.sd_chip_text_selected),
                        ContextCompat.getColor(getContext(), R.color.sd_chip_text)}));
        chip.setClickable(true);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled first, and the new state then decides which callback fires.
                chip.setSelected(!chip.isSelected());
                if (listener != null) {
                    if (chip.isSelected()) {
                        listener.chipSelected(index);
                    } else {
                        listener.chipDeselected(index);
                    }
                }
            }
        });
        addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return chip;
    }

    /**
     * Selects or deselects a chip from code, without calling the listener.
     */
    public void setSelectedChip(int index, boolean selected) {
        // getChildAt returns null for an index outside 0 to childCount - 1, so an invalid index is
        // ignored.
        View chip = getChildAt(index);
        if (chip != null) {
            chip.setSelected(selected);
        }
    }

    private StateListDrawable chipBackground() {
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(cornerRadius);
        normal.setColor(ContextCompat.getColor(getContext(), R.color.sd_chip_background));
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(cornerRadius);
        selected.setColor(ContextCompat.getColor(getContext(), R.color.sd_chip_background_selected));
        StateListDrawable states = new StateListDrawable();
        // The empty state set matches any state, so it must be added last or it would hide the
        // selected drawable.
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{}, normal);
        return states;
    }

    private static CharSequence labelOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        // getMethod finds only public methods with no parameters, declared or inherited. The first
        // name that resolves and invokes without error wins, and its result is used even when it
        // is null. If neither getter works, the loop ends and toString is used.
        for (String name : new String[]{"getDescription", "getDescripcion"}) {
            try {
                Method method = item.getClass().getMethod(name);
                Object value = method.invoke(item);
                return value == null ? "" : value.toString();
            } catch (Exception ignored) {
                // no such getter, try the next one
            }
        }
        return item.toString();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means no wrapping; EXACTLY and AT_MOST both limit a line to the
        // spec size minus the horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        // Each child is measured to fit within one line, so a long label wraps inside its chip
        // instead of overflowing; heights are unconstrained.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                maxLineWidth == Integer.MAX_VALUE ? 0 : Math.max(0, maxLineWidth),
                maxLineWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A line breaks only when it already holds a chip, so a chip wider than the line still
            // goes on its own line. Example: a line width of 300, spacing 16 and chips of 120, 120
            // and 100 give 256 after two chips; 256 + 16 + 100 = 372 is over 300, so the third
            // chip starts line two.
            if (lineWidth > 0 && lineWidth + spacing + w > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line is never closed inside the loop, so its width and height are added here.
        // With no visible chips both stay 0 and only the padding remains.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // resolveSize keeps the content size under AT_MOST unless it is over the limit, and uses
        // the spec size under EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit is in this view's own coordinates, because l and r are given in the
        // parent's.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as onMeasure, written in positions: x already includes the spacing
            // after the previous chip, so x + w > maxRight equals lineWidth + spacing + w >
            // maxLineWidth when the final width is the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Spacing is added after every chip, so the next chip on the line starts one gap away.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
