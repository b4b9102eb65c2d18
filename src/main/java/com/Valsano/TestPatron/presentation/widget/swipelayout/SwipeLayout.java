/*
 * Slides the row's own children sideways with translationX to uncover two LinearLayouts of action
 * buttons added behind them. Touches pass through onInterceptTouchEvent and onTouchEvent into
 * startGesture and checkDragStart, which decide when a drag begins. moveContent then stores the
 * shared offset, clamped by limit during a drag and snapped by settle on release. Setters only
 * store arrays, so invalidateSwipeItems must run after them to build the buttons.
 */
package com.Valsano.TestPatron.presentation.widget.swipelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List row with swipe actions behind its content. The child views of the layout are the content;
 * dragging it to the right shows the left actions, dragging it to the left the right ones. A tap
 * on an action reports onSwipeItemClick and a tap on the closed row onItemClick, both with the
 * position given to invalidateSwipeItems. A tap on an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeItemClickListener {
        void onSwipeItemClick(boolean isLeft, int position);

        void onItemClick(int position);
    }

    private static final int ITEM_WIDTH_DP = 96;
    private static final long ANIMATION_MILLIS = 200;

    private final LinearLayout leftItems;
    private final LinearLayout rightItems;
    /**
     * Width of one action in pixels. A side opens to this times its number of actions.
     */
    private final int itemWidth;
    /**
     * Minimum finger travel in pixels before a move can count as a drag, taken from the device's
     * ViewConfiguration.
     */
    private final int touchSlop;

    /**
     * Read only by invalidateSwipeItems, so changes take effect when it next runs. Index i of each
     * array belongs to action i.
     */
    private String[] leftTexts;
    private int[] leftTextColors;
    private int[] leftColors;
    private String[] rightTexts;
    private int[] rightColors;
    private int[] rightIcons;

    private OnSwipeItemClickListener listener;
    /**
     * Read when a tap happens, so clicks always report the position from the latest
     * invalidateSwipeItems.
     */
    private int position;

    /**
     * How far the content is moved: positive shows left actions, negative right ones.
     */
    private float offset = 0;
    /**
     * Touch point and content offset at ACTION_DOWN. Drags are measured from these, so an open row
     * continues from where it sits.
     */
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging = false;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Truncated to whole pixels: at density 2.0 this is 192 px, and at density 1.33 the value
        // 127.68 becomes 127.
        itemWidth = (int) (ITEM_WIDTH_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added before the layout's own children, so the actions lie behind the content.
        leftItems = addItemsLayout(Gravity.LEFT);
        rightItems = addItemsLayout(Gravity.RIGHT);
    }

    public void setLeftTexts(String[] leftTexts) {
        this.leftTexts = leftTexts;
    }

    public void setLeftTextColors(int[] leftTextColors) {
        this.leftTextColors = leftTextColors;
    }

    public void setLeftColors(int[] leftColors) {
        this.leftColors = leftColors;
    }

    public void setRightTexts(String[] rightTexts) {
        this.rightTexts = rightTexts;
    }

    public void setRightColors(int[] rightColors) {
        this.rightColors = rightColors;
    }

    /**
     * Drawable resources shown above the right texts; null for none.
     */
    public void setRightIcons(int[] rightIcons) {
        this.rightIcons = rightIcons;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the actions from the texts and colours set so far, for the row at this position, and
     * shows the row closed. A side whose texts are null has no actions.
     */
    public void invalidateSwipeItems(int position) {
        this.position = position;
        // The left side gets text colours but no icons. The right side gets icons but no text
        // colours, so its text is always white.
        fillItems(leftItems, true, leftTexts, leftTextColors, leftColors, null);
        fillItems(rightItems, false, rightTexts, null, rightColors, rightIcons);
        // Not animated, so the row shows closed at once instead of sliding shut.
        moveContent(0, false);
    }

    public void collapseAll(boolean animate) {
        moveContent(0, animate);
    }

    /**
     * Reports the tap on the row itself.
     */
    @Override
    public boolean performClick() {
        // super.performClick still runs any OnClickListener and the accessibility event. The
        // result is true even when neither exists, because onItemClick counts as handling the
        // click.
        super.performClick();
        if (listener != null) {
            listener.onItemClick(position);
        }
        return true;
    }

    /**
     * Takes the gesture over from the children once it turns into a horizontal drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When no child takes the down, it reaches both this method and onTouchEvent.
                // Starting the gesture twice records the same values.
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
        }
        // Returning true takes the rest of the gesture: the child under the finger gets
        // ACTION_CANCEL and later events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                if (dragging) {
                    // Example with two right actions of 192 px: an open row at -384 dragged 100 px
                    // right asks for -284. Dragged 500 px right it asks for 116, which is clamped
                    // to the left width, or to 0 when there are no left actions.
                    moveContent(limit(downOffset + event.getX() - downX), false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The content stops wherever the finger left it, so settle snaps it open or
                    // shut.
                    settle();
                } else if (offset != 0) {
                    // A tap on an uncovered row only closes it and reports no click.
                    collapseAll(true);
                } else {
                    // Reached only for a tap that came through this view, that is, when no child
                    // consumed the down.
                    performClick();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is snapped like a released one, so the row is not left half
                // open.
                if (dragging) {
                    settle();
                }
                dragging = false;
                break;
        }
        // Returning true for ACTION_DOWN keeps the later events of the gesture coming here.
        return true;
    }

    private void startGesture(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downOffset = offset;
        dragging = false;
    }

    /**
     * A drag is horizontal once it has gone past the touch slop more sideways than up or down.
     * From then on the list around the row may not scroll.
     */
    private void checkDragStart(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        // Example with a slop of 16 px: moving 20 px sideways and 10 px down starts a drag, while
        // 20 sideways and 30 down does not, so the list may still scroll. Once true it stays true
        // until the next down.
        if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Keeps the content within the width of the actions on the side it uncovers.
     */
    private float limit(float value) {
        // Example with two right actions of 192 px and no left ones: the range is -384 to 0.
        return Math.max(-itemsWidth(rightItems), Math.min(itemsWidth(leftItems), value));
    }

    /**
     * A side uncovered by more than half stays open, anything less closes.
     */
    private void settle() {
        float left = itemsWidth(leftItems);
        float right = itemsWidth(rightItems);
        // Example with a right width of 384: an offset of -200 is past -192 and opens fully, while
        // -150 closes to 0. The width checks keep a side with no actions from opening.
        if (left > 0 && offset > left / 2) {
            moveContent(left, true);
        } else if (right > 0 && offset < -right / 2) {
            moveContent(-right, true);
        } else {
            moveContent(0, true);
        }
    }

    private int itemsWidth(LinearLayout items) {
        // Uses the fixed action width, not measured widths, so it is correct before layout.
        return items.getChildCount() * itemWidth;
    }

    /**
     * Moves every content child. Only the side being uncovered is shown, so a closed row's
     * actions take no taps.
     */
    private void moveContent(float to, boolean animate) {
        // Stored at once, before any animation ends, so the next drag or settle starts from the
        // target.
        offset = to;
        // The side about to be uncovered becomes visible before the content slides off it.
        if (to > 0) {
            leftItems.setVisibility(VISIBLE);
        }
        if (to < 0) {
            rightItems.setVisibility(VISIBLE);
        }
        // Reads offset when it runs, so an end action hides according to the latest target, not
        // the one its animation started with.
        Runnable hideCovered = () -> {
            leftItems.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            rightItems.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        };
        boolean hideLater = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == leftItems || child == rightItems) {
                continue;
            }
            // Stops an earlier slide so it cannot keep moving the child toward an old target.
            child.animate().cancel();
            // A child already at the target is set directly, since animating it would change
            // nothing.
            if (animate && child.getTranslationX() != to) {
                child.animate().translationX(to).setDuration(ANIMATION_MILLIS).withEndAction(hideCovered);
                hideLater = true;
            } else {
                child.setTranslationX(to);
            }
        }
        // When nothing animates, as during a drag, visibility is updated immediately.
        if (!hideLater) {
            hideCovered.run();
        }
    }

    private LinearLayout addItemsLayout(int gravity) {
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(LinearLayout.HORIZONTAL);
        // Invisible until moveContent uncovers its side, so it takes no taps while covered.
        items.setVisibility(INVISIBLE);
        // WRAP_CONTENT lets the strip take its actions' total width at its own edge.
        addView(items, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return items;
    }

    /**
     * One action per text, each with its text colour (white when none is given), background colour
     * (grey when none is given) and icon.
     */
    private void fillItems(LinearLayout items, final boolean isLeft, String[] texts, int[] textColors, int[] colors, int[] icons) {
        // Old buttons are removed first, so calling this again replaces the actions instead of
        // adding to them.
        items.removeAllViews();
        // An empty array likewise leaves the side with no actions, which limit and settle then
        // keep closed.
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(texts[i]);
            // Arrays shorter than the texts are allowed, and missing entries fall back to the
            // defaults.
            item.setTextColor(textColors != null && i < textColors.length ? textColors[i] : Color.WHITE);
            item.setBackgroundColor(colors != null && i < colors.length ? colors[i] : Color.GRAY);
            if (icons != null && i < icons.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
            item.setOnClickListener(v -> {
                if (listener != null) {
                    // isLeft is fixed per side when the button is built.
                    listener.onSwipeItemClick(isLeft, position);
                }
            });
            items.addView(item, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
