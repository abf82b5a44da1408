/*
 * Divides its height into one equal cell per entry of LETTERS, draws each letter centred in its
 * cell, and maps a touch's y position back to a cell index. The index under the finger is kept in
 * choose. That index highlights the letter in onDraw and keeps the listener from firing again
 * while the finger stays in the same cell. Up or cancel resets choose to -1, which clears the
 * highlight.
 */
package com.symeto.huiche.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z and "#" index drawn top to bottom. Touching a letter reports it to the listener and shows it
 * in the overlay TextView given by setTextView; releasing hides the overlay.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textView;
    /**
     * -1 means no letter is being touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        paint.setAntiAlias(true);
        // Text is 70% of the smaller of the cell height and the view width, so letters fit in both
        // narrow and short bars.
        paint.setTextSize(Math.min(cell, getWidth()) * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x2e, 0x7b, 0xe6) : Color.GRAY);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // Baseline 80% of the way down the cell: on a 540 px tall view each cell is 20 px, and
            // "C" (i = 2) is drawn at y = 56.
            canvas.drawText(LETTERS[i], x, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Y as a fraction of the height, times 27: y = 50 on a 540 px view gives 2, which is "C".
        // A finger below the view gives 27 or more, which the check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Reporting only when the cell changes keeps a finger held on one letter from firing the
        // listener on every move.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
