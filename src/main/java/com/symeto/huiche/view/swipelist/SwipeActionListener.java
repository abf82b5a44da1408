package com.symeto.huiche.view.swipelist;

/**
 * Called when the menu revealed by swiping a row is tapped.
 */
public interface SwipeActionListener {
    void onMenuClick(int position);
}
