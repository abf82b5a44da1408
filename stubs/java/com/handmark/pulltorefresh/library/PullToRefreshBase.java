// Stand-in for PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase: a vertical
// LinearLayout holding a label row, the refreshable view and a label row. Pulling down when the view
// is at its top (or up when it is at its bottom, if the mode allows) and letting go far enough starts
// refreshing and calls the refresh listener; onRefreshComplete ends it. Children declared inside it in
// XML go into the refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only these three modes exist in this stub; the library's Mode also has DISABLED and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // used by list views that report reaching an end item
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int NO_PULL = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    final T refreshableView;
    final FrameLayout refreshableViewWrapper;
    private final TextView startLabel;
    private final TextView endLabel;
    final Labels startLabels = new Labels("下拉刷新", "释放即可刷新", "正在刷新...");
    final Labels endLabels = new Labels("上拉加载更多", "释放即可加载更多", "正在加载...");
    Mode mode = Mode.PULL_FROM_START;
    Object refreshListener;

    private final boolean built;
    private final int touchSlop;
    private final int releaseDistance;
    private boolean refreshing;
    private int pull = NO_PULL;
    private float downX, downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A pull counts as far enough at a fixed 40dp from the press point, for example 60px at
        // density 1.5; the library instead compares the pull with the size of its loading layout,
        // which it scrolls into view as the finger moves.
        releaseDistance = (int) (40 * getResources().getDisplayMetrics().density);

        refreshableView = createRefreshableView(context, attrs);
        // The view was built from this widget's own XML attributes; the id and visibility stay
        // with this widget.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Plain text rows take the place of the library's animated loading layouts with their icon
        // and progress indicator; the content is never moved during a pull here, and a label is
        // only made visible.
        startLabel = newLabel(context);
        endLabel = newLabel(context);
        super.addView(startLabel, -1, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(refreshableViewWrapper, -1, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(endLabel, -1, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        built = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(View.GONE);
        return label;
    }

    // Views added after construction (the XML children) go into the refreshable view.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!built) {
            super.addView(child, index, params);
        } else if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Refreshing ends at once by hiding both labels, where the library scrolls its loading layout
     * back out of sight.
     */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            startLabel.setVisibility(View.GONE);
            endLabel.setVisibility(View.GONE);
        }
    }

    public final void setRefreshing() {
        if (!refreshing) {
            startRefreshing(true);
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    private boolean allowsStart() {
        return mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
    }

    private boolean allowsEnd() {
        return mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        TextView label = fromStart ? startLabel : endLabel;
        label.setText((fromStart ? startLabels : endLabels).refreshing);
        label.setVisibility(View.VISIBLE);
        callRefreshListener(fromStart);
    }

    @SuppressWarnings("unchecked")
    private void callRefreshListener(boolean fromStart) {
        if (refreshListener instanceof OnRefreshListener) {
            ((OnRefreshListener<T>) refreshListener).onRefresh(this);
        } else if (refreshListener instanceof OnRefreshListener2) {
            OnRefreshListener2<T> listener = (OnRefreshListener2<T>) refreshListener;
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    // Starts a pull once the finger has moved vertically past the touch slop, towards the start
    // with the view at its top or towards the end with the view at its bottom.
    private void checkForPull(MotionEvent event) {
        if (refreshing) {
            return;
        }
        float dy = event.getY() - downY;
        float dx = event.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        if (dy > 0 && allowsStart() && !refreshableView.canScrollVertically(-1)) {
            pull = PULL_START;
        } else if (dy < 0 && allowsEnd() && !refreshableView.canScrollVertically(1)) {
            pull = PULL_END;
        }
        if (pull != NO_PULL) {
            showPullLabel(Math.abs(dy));
        }
    }

    private void showPullLabel(float distance) {
        Labels labels = pull == PULL_START ? startLabels : endLabels;
        TextView label = pull == PULL_START ? startLabel : endLabel;
        label.setText(distance >= releaseDistance ? labels.release : labels.pull);
        label.setVisibility(View.VISIBLE);
    }

    private void endPull(MotionEvent event, boolean cancelled) {
        boolean fromStart = pull == PULL_START;
        float distance = Math.abs(event.getY() - downY);
        pull = NO_PULL;
        startLabel.setVisibility(View.GONE);
        endLabel.setVisibility(View.GONE);
        if (!cancelled && distance >= releaseDistance) {
            startRefreshing(fromStart);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pull = NO_PULL;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == NO_PULL) {
                    checkForPull(event);
                }
                break;
        }
        return pull != NO_PULL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pull = NO_PULL;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == NO_PULL) {
                    checkForPull(event);
                } else {
                    showPullLabel(Math.abs(event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != NO_PULL) {
                    endPull(event, event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                }
                return true;
        }
        return true;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart,
            final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) {
                    startLabels.setPullLabel(pullLabel);
                }
                if (includeEnd) {
                    endLabels.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) {
                    startLabels.setRefreshingLabel(refreshingLabel);
                }
                if (includeEnd) {
                    endLabels.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) {
                    startLabels.setReleaseLabel(releaseLabel);
                }
                if (includeEnd) {
                    endLabels.setReleaseLabel(releaseLabel);
                }
            }
        };
    }

    static final class Labels implements ILoadingLayout {
        CharSequence pull;
        CharSequence release;
        CharSequence refreshing;

        Labels(CharSequence pull, CharSequence release, CharSequence refreshing) {
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }
}
