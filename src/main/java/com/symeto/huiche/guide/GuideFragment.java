/*
 * Shows one of five guide images, chosen by the page index in the fragment's arguments. Only the
 * last page keeps its start button, and clicking it opens WelcomeActivity.
 */
package com.symeto.huiche.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.WelcomeActivity;

/**
 * One page of the first-launch guide. The last page leads on to WelcomeActivity. The page number
 * is kept in the arguments, which a fragment recreated through the no-argument constructor gets back.
 */
public class GuideFragment extends Fragment implements View.OnClickListener {
    /**
     * Array order is page order. page must lie in 0 to 4, or PAGES[page] throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PAGES = {R.drawable.guide_0, R.drawable.guide_1, R.drawable.guide_2,
            R.drawable.guide_3, R.drawable.guide_4};
    /**
     * Equals 4 and follows the array length if pages are added.
     */
    private static final int LAST_PAGE = PAGES.length - 1;
    private int page;

    public GuideFragment() {
    }

    public GuideFragment(int page) {
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page is read on every view creation. A fragment made directly with the no-argument
        // constructor has no arguments to read.
        page = getArguments().getInt("page");
        View rootView = inflater.inflate(R.layout.fg_guide, container, false);
        ((ImageView) rootView.findViewById(R.id.guide_iv_page)).setImageResource(PAGES[page]);
        Button startButton = (Button) rootView.findViewById(R.id.guide_btn_start);
        if (page == LAST_PAGE) {
            startButton.setOnClickListener(this);
        } else {
            // Other pages hide the button and set no listener, so onClick is reached only from the
            // last page.
            startButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        WelcomeActivity.start(getActivity());
    }
}
