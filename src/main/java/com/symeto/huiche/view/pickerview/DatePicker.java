/*
 * Wraps a platform DatePicker under an "确定" bar in a white, full-width popup. The overloaded
 * showAtLocation loads a Date into the picker before showing it. A click on the bar turns the
 * picker's year, month and day into a Date, dismisses the popup, and then hands the Date to the
 * listener.
 */
package com.symeto.huiche.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A popup date picker. "确定" closes it and reports the chosen day.
 */
public class DatePicker extends PopupWindow {

    public enum DatePickerType {
        YEAR_MONTH_DAY
    }

    private final android.widget.DatePicker picker;
    private OnDateSelectedListener onDateSelectedListener;

    public DatePicker(Context context, DatePickerType type) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView okView = new TextView(context);
        okView.setText("确定");
        okView.setGravity(Gravity.RIGHT);
        okView.setPadding(padding, padding, padding, padding);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes every field first, so the Date is midnight of the chosen day in
                // the default time zone rather than carrying the current time of day.
                calendar.clear();
                // DatePicker.getMonth is 0-based, like Calendar.MONTH, so it passes through
                // unchanged.
                calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                // Dismissed before the callback, so the popup is already closed when the listener
                // runs.
                dismiss();
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(calendar.getTime());
                }
            }
        });
        layout.addView(okView);
        picker = new android.widget.DatePicker(context);
        layout.addView(picker);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable and outside-touchable: a tap outside closes the popup without calling the
        // listener.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /** Shows the picker set to the given date. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        // date must not be null, since Calendar.setTime needs a Date.
        calendar.setTime(date);
        // updateDate takes the same 0-based month, so January stays 0 on both sides.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        showAtLocation(parent, gravity, x, y);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }
}
