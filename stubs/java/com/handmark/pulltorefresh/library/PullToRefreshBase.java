// Stand-in for PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase: the real
// names over the obfuscated base e, which does the work.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PullToRefreshBase<T extends View> extends e<T> {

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

    // OnLastItemVisibleListener (used by list views that report reaching an end item)
    public interface c_2 {
        void a();
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return k();
    }

    public final void onRefreshComplete() {
        l();
    }

    public final void setRefreshing() {
        m();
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
}
