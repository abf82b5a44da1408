// Stand-in for the support library's android.support.v4.view.ViewPager: a small ViewGroup that
// shows the current page of its PagerAdapter at full size, keeps the pages next to it
// instantiated, and changes page on a horizontal swipe or setCurrentItem, telling the
// OnPageChangeListener.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewPager extends ViewGroup {

    /**
     * The methods have empty defaults here, but in the support library they are abstract, so
     * implementers must define all three or extend SimpleOnPageChangeListener.
     */
    public interface OnPageChangeListener {
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageSelected(int position) {
        }

        default void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * No settling state exists because page changes are not animated; the support class also has
     * SCROLL_STATE_SETTLING and makes these constants public.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private PagerAdapter adapter;
    private int currentItem;
    private OnPageChangeListener listener;
    // position -> page object given by the adapter
    private final Map<Integer, Object> items = new HashMap<Integer, Object>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
            }
            adapter.finishUpdate(this);
            items.clear();
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Jumps straight to the page without smooth scrolling, and onPageScrolled is never called,
     * unlike in the support ViewPager.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        requestLayout();
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    // Keeps the current page and its neighbours instantiated, destroys the others.
    private void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> item = it.next();
            int position = item.getKey();
            if (position >= count || Math.abs(position - currentItem) > 1) {
                adapter.destroyItem(this, position, item.getValue());
                it.remove();
            }
        }
        // Exactly one page on each side is kept, whereas the support class lets
        // setOffscreenPageLimit raise this.
        for (int position = currentItem - 1; position <= currentItem + 1; position++) {
            if (position >= 0 && position < count && !items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
    }

    private void dataSetChanged() {
        int count = adapter.getCount();
        Map<Integer, Object> moved = new HashMap<Integer, Object>();
        adapter.startUpdate(this);
        for (Map.Entry<Integer, Object> item : items.entrySet()) {
            int position = adapter.getItemPosition(item.getValue());
            if (position == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
            } else if (position == PagerAdapter.POSITION_UNCHANGED) {
                moved.put(item.getKey(), item.getValue());
            } else {
                moved.put(position, item.getValue());
            }
        }
        adapter.finishUpdate(this);
        items.clear();
        items.putAll(moved);
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        if (count > 0) {
            populate();
        }
        requestLayout();
    }

    // The adapter position of a child view, or -1.
    private int positionOf(View child) {
        if (adapter != null) {
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                if (adapter.isViewFromObject(child, item.getValue())) {
                    return item.getKey();
                }
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(
                width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    // Pages sit side by side, one page width apart, with the current page in view.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            int left = getPaddingLeft() + (position < 0 ? -1 : position - currentItem) * width;
            child.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pages do not follow the finger while dragging, whereas the support ViewPager
                // scrolls them as the touch moves.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float dx = event.getX() - downX;
                    dragging = false;
                    // Any release beyond touch slop turns the page; the support class also weighs
                    // fling velocity and distance.
                    if (dx < -touchSlop) {
                        setCurrentItem(currentItem + 1);
                    } else if (dx > touchSlop) {
                        setCurrentItem(currentItem - 1);
                    }
                    if (listener != null) {
                        listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    }
                }
                return true;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
        }
    }
}
