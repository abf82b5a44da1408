/*
 * Pull-to-refresh list that calls a listener whenever the first row after its header rows comes
 * into view. It calls a second listener on each lifted touch. Both constructors install the scroll
 * listener through init. firstItemVisible and itemCount remember the last onScroll, so the
 * first-row call fires when that row appears and fires again only if the item count changes while
 * it stays in view.
 */
package com.symeto.huiche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The chat message list: reports when its first item comes into view (to load older messages)
 * and when a touch is lifted.
 */
public class ChatList extends PullToRefreshListView {

    /**
     * Reuses the library's last-item listener type. Its onLastItemVisible is called for the
     * first-item event.
     */
    private PullToRefreshBase.OnLastItemVisibleListener onFirstItemVisibleListener;
    private OnUpListener mOnUpListener;
    private boolean firstItemVisible;
    private int itemCount;

    public ChatList(Context context) {
        super(context);
        init();
    }

    public ChatList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first row after the list's header rows; reported again once new rows arrive.
                int headers = getRefreshableView().getHeaderViewsCount();
                // With 1 header and 21 items, firstVisibleItem 0 or 1 counts as visible and 2 does
                // not. If totalItemCount equals the header count, nothing is visible.
                boolean visible = totalItemCount > headers && firstVisibleItem <= headers;
                // Fires on the change from hidden to visible. It also fires while the row stays
                // visible if the count changes, for example from 21 to 41 items after older
                // messages are added.
                if (visible && (!firstItemVisible || totalItemCount != itemCount) && onFirstItemVisibleListener != null) {
                    onFirstItemVisibleListener.onLastItemVisible();
                }
                // The state is updated even with no listener set, so a listener added later starts
                // from the current position.
                firstItemVisible = visible;
                itemCount = totalItemCount;
            }
        });
    }

    /** null stops the reports. */
    public void setOnFirstItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        this.onFirstItemVisibleListener = listener;
    }

    public void setmOnUpListener(OnUpListener listener) {
        this.mOnUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP matches, so a second finger lifting (ACTION_POINTER_UP) is not reported.
        // onUp runs before the list itself sees the event.
        if (ev.getAction() == MotionEvent.ACTION_UP && mOnUpListener != null) {
            mOnUpListener.onUp();
        }
        // The event is always passed on, so reporting the lift never blocks scrolling or pulling.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnUpListener {
        void onUp();
    }
}
