/*
 * Lays ButtonCardViews out as a grid: a vertical stack of horizontal rows, each holding up to
 * itemsPerRow cards of equal width. addCard appends to the last row, or opens a new row once that
 * row is full. It assumes every direct child is a row it created itself.
 */
package fma.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import fma.app.util.GeneralUtil;

public class ButtonCardViewContainerView extends LinearLayout {
    private int itemsPerRow = 2;
    private int margin = GeneralUtil.dpToPx(6);

    public ButtonCardViewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    private void addToRow(LinearLayout row, ButtonCardView buttonCardView) {
        // Zero width with weight 1 against a weightSum of itemsPerRow gives each card half the
        // row, so a lone card in the last row keeps that half width instead of stretching.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        int start = 0;
        int top = 0;
        int end = 0;
        int bottom = 0;
        // Only the first card in a row gets a start margin, and every card gets an end and a top
        // margin. A full row is therefore 6dp | card | 6dp | card | 6dp, with a single gap between
        // cards.
        if (row.getChildCount() == 0) start = margin;
        end = margin;
        top = margin;
        params.setMargins(start, top, end, bottom);
        buttonCardView.setLayoutParams(params);
        row.addView(buttonCardView);
    }

    private void addToNewRow(ButtonCardView buttonCardView) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setWeightSum(itemsPerRow);
        addView(row);
        addToRow(row, buttonCardView);
    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    public void addCard(ButtonCardView buttonCardView) {
        int childCount = getChildCount();
        if (childCount == 0) {
            addToNewRow(buttonCardView);
        } else {
            // Casting the last child to LinearLayout relies on every child having been added by
            // addToNewRow.
            LinearLayout row = (LinearLayout) getChildAt(childCount - 1);
            if (row.getChildCount() == itemsPerRow) {
                addToNewRow(buttonCardView);
            } else {
                addToRow(row, buttonCardView);
            }
        }
    }
}
