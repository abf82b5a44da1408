/*
 * Shows a list of strings in a full-width popup and reports a tapped row by its position. The
 * listener interface takes three indices, but only the first is filled; the other two are always
 * 0. setItems and setOptions both pass straight to setPicker, and all four other selection setters
 * pass to setSelectOptions, so names in each group behave alike. The list has no items until one
 * of the setPicker paths installs an adapter.
 */
package com.symeto.huiche.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A popup list of options. Tapping an option closes the popup and reports (index, 0, 0).
 */
public class OptionPicker extends PopupWindow {

    /**
     * Kept so that setPicker can build adapters after construction.
     */
    private final Context context;
    private final ListView listView;
    private OnOptionsSelectListener onOptionsSelectListener;

    public OptionPicker(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the popup is gone when the listener runs; position is the
                // adapter row, e.g. 2 for the third string.
                dismiss();
                if (onOptionsSelectListener != null) {
                    onOptionsSelectListener.onOptionsSelect(position, 0, 0);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setPicker(ArrayList<String> items) {
        // Each call installs a new adapter, replacing the previous items; each string is shown in
        // the platform's one-line list row.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
    }

    public void setItems(ArrayList<String> items) {
        setPicker(items);
    }

    public void setOptions(ArrayList<String> items) {
        setPicker(items);
    }

    /** Scrolls the list to the option at index. */
    public void setSelectOptions(int index) {
        // The index refers to the items of the current adapter, so this is meaningful only after
        // setPicker.
        listView.setSelection(index);
    }

    public void setSelection(int index) {
        setSelectOptions(index);
    }

    public void setSelectedIndex(int index) {
        setSelectOptions(index);
    }

    public void setSelectedOption(int index) {
        setSelectOptions(index);
    }

    public void setSelectedPosition(int index) {
        setSelectOptions(index);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.onOptionsSelectListener = listener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}
