/*
 * Renders an int score as a run of orange star characters in a TextView.
 */
package com.symeto.huiche.view.starscore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a score as that many stars, e.g. 3 as "★★★".
 */
public class StarScore extends TextView {

    public StarScore(Context context) {
        super(context);
        setTextColor(Color.rgb(0xff, 0x99, 0x00));
    }

    public StarScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.rgb(0xff, 0x99, 0x00));
    }

    /**
     * Zero or a negative score never enters the loop and shows empty text.
     */
    public void setScore(int score) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < score; i++) {
            stars.append('★');
        }
        setText(stars);
    }
}
