/*
 * A FrameLayout whose topmost child is shifted with translationX over the bottom child, kept
 * between 0 and minus the bottom child's width. onInterceptTouchEvent and onTouchEvent share
 * downX, downY, startOffset and dragging. A press records these values, and a move becomes a drag
 * only once it is past the touch slop and more sideways than vertical. On release the surface
 * snaps open or shut at the halfway point. With fewer than two children, every touch is left to
 * FrameLayout.
 */
package com.symeto.huiche.view.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A row whose last child (the surface) slides left to reveal its first child (the menu).
 * While swiping is enabled the row takes the touches itself, so a tap that is no swipe is handed
 * on as an item click of the AdapterView that holds the row (or closes an open menu).
 */
public class SwipeLayout extends FrameLayout {

    private boolean swipeEnabled = true;
    /**
     * Platform distance, in pixels, that a finger must move before it counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The surface's translation at the press, so a drag that starts on an open row continues from
     * its open position.
     */
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void close() {
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resets the surface and hides the menu once the children exist, so the row starts closed.
        close();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private View menu() {
        return getChildAt(0);
    }

    private void moveTo(float offset) {
        if (getChildCount() < 2) {
            return;
        }
        // Clamps the offset to the range from minus the menu width to 0: with a 150 px menu, -200
        // becomes -150 and +30 becomes 0.
        offset = Math.max(-menu().getWidth(), Math.min(0, offset));
        surface().setTranslationX(offset);
        // The menu is hidden whenever the surface is fully closed, so it cannot show through.
        menu().setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Horizontal travel must exceed both the slop and the vertical travel, so a mostly
        // vertical move is left for the list to scroll.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops the list from intercepting the rest of the gesture, so it does not start
                // scrolling in the middle of a swipe.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return false;
        }
        // The press is recorded here as well, because when a child consumes the down event, this
        // view's onTouchEvent never sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startOffset = surface().getTranslationX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Returning true takes the gesture from the child once it becomes a sideways drag; the
            // events that follow go to onTouchEvent.
            return startDragIfSideways(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            startOffset = surface().getTranslationX();
            dragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (startDragIfSideways(ev)) {
                // Adds the finger's travel to the offset at the press: dragging 60 px right from
                // open at -150 gives -90.
                moveTo(startOffset + ev.getX() - downX);
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                // Snaps open past half the menu width: with a 150 px menu, a release at -80 opens
                // fully (80 > 75), and a release at -70 closes.
                moveTo(-surface().getTranslationX() > menu().getWidth() / 2 ? -menu().getWidth() : 0);
            } else if (surface().getTranslationX() != 0) {
                close();
            } else {
                performItemClick();
            }
            dragging = false;
            return true;
        // Cancel and any other action settle the surface as a release does, but never count as a
        // tap.
        default:
            if (dragging) {
                moveTo(-surface().getTranslationX() > menu().getWidth() / 2 ? -menu().getWidth() : 0);
            }
            dragging = false;
            return true;
        }
    }

    private void performItemClick() {
        ViewParent parent = getParent();
        // Walks up through any intermediate groups to the nearest AdapterView ancestor; if there
        // is none, the tap is dropped.
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return;
        }
        AdapterView<?> list = (AdapterView<?>) parent;
        int position = list.getPositionForView(this);
        if (position != AdapterView.INVALID_POSITION) {
            // performItemClick needs the list's child view for the row, found by offsetting from
            // the first visible position: position 12 with 10 first visible is child 2.
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
    }
}
