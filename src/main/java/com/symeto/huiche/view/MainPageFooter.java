/*
 * Builds a row of equally wide text tabs from TAB_NAMES and keeps one index, currentTab, as the
 * selected tab. A click sets currentTab and recolours every tab through refreshTabs before it
 * calls the listener, so the listener runs with the new highlight already shown. setCurrentTab
 * changes only the index, so callers follow it with refreshTabs to see the change.
 */
package com.symeto.huiche.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main page's five tabs: 0 home, 1 car sources, 2 release, 3 wanted cars, 4 my page.
 * A tap marks the tab and reports it; setCurrentTab only records the tab until refreshTabs redraws.
 */
public class MainPageFooter extends LinearLayout {

    private static final String[] TAB_NAMES = {"首页", "车源", "发布", "寻车", "我的"};

    /**
     * One TextView per name, in the same order, so index i here is the index passed to the
     * listener.
     */
    private final TextView[] tabs = new TextView[TAB_NAMES.length];
    private int currentTab;
    private OnTabSelectListener listener;

    public MainPageFooter(Context context) {
        this(context, null);
    }

    public MainPageFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 10 dp in pixels; at density 2.0 this gives 20 px above and below each label.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // A final copy for the click listener to capture, since the loop counter itself keeps
            // changing.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TAB_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentTab = index;
                    refreshTabs();
                    if (listener != null) {
                        listener.onTabSelected(index);
                    }
                }
            });
            // Width 0 with weight 1 gives all five tabs equal widths whatever their label lengths.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        // Draws the starting state: currentTab starts at 0, so the first tab is highlighted.
        refreshTabs();
    }

    /**
     * No bounds check: an index outside 0-4 leaves every tab unselected at the next refreshTabs.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void refreshTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == currentTab);
            tabs[i].setTextColor(i == currentTab ? Color.rgb(0x2e, 0x7b, 0xe6) : Color.GRAY);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }
}
