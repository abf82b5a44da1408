/*
 * Launch screen. It first fills AppGlobals with payment identifiers from Util and a preferences
 * name, then checks a stored flag to decide whether to show the guide. On first launch the "abcd"
 * preference is absent, so the default true shows five GuideFragment pages in a ViewPager with a
 * matching row of radio-button dots, and false is then saved. Later launches go straight to
 * WelcomeActivity. JPush is notified of each pause and resume.
 */
package com.symeto.huiche.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.symeto.huiche.R;
import com.symeto.huiche.base.BaseFragmentActivity;
import com.symeto.huiche.guide.GuideFragment;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DensityUtil;
import com.symeto.zhongli.Util;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<Fragment> pages = new ArrayList<>();

    private RadioGroup indicatorGroup;

    /**
     * Clears every key in the "com.symeto.huiche" preferences before writing, so afterwards the
     * file holds only this entry. Mode 0 is Context.MODE_PRIVATE.
     */
    private void saveBoolean(String key, boolean value) {
        SharedPreferences prefs = this.getSharedPreferences("com.symeto.huiche", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns the given value when the key has never been written.
     */
    private boolean loadBoolean(String key, boolean value) {
        SharedPreferences prefs = this.getSharedPreferences("com.symeto.huiche", 0);
        return prefs.getBoolean(key, value);
    }

    private void initPages() {
        pages.add(new GuideFragment(0));
        pages.add(new GuideFragment(1));
        pages.add(new GuideFragment(2));
        pages.add(new GuideFragment(3));
        pages.add(new GuideFragment(4));

        // Position maps straight to the list index. Because both the page count and the dot count
        // are five, onPageSelected's getChildAt(position) stays in range.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // indicatorGroup is set in initIndicators, which onCreate runs before initPages.
                if (null != indicatorGroup) {
                    indicatorGroup.check(indicatorGroup.getChildAt(position).getId());
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    private void resetGuideFlag() {
        saveBoolean("abcd", false);
    }

    private void initIndicators() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        indicatorGroup = (RadioGroup) findViewById(R.id.home_pop_gallery_mark);

        // Each dot's size is the point_1 bitmap's width and height passed through dip2px.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(this, bitmap.getWidth()),
                DensityUtil.dip2px(this, bitmap.getHeight()));

        // One button per page; the loop count must match the five fragments added in initPages.
        for (int i = 0; i < 5; i++) {
            RadioButton btn = new RadioButton(this);

            // Distinct ids let RadioGroup.check pick out each button; they run from 0x1234 to
            // 0x1234 + 4.
            btn.setId(0x1234 + i);
            btn.setButtonDrawable(getResources().getDrawable(R.drawable.gallery_selector));
            indicatorGroup.addView(btn, params);
        }

        // Marks the first dot to match page 0.
        indicatorGroup.check(indicatorGroup.getChildAt(0).getId());
    }

    @Override
    public void dispatchMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        Util un = new Util();

        AppGlobals.partnerId = un.getPayId();
        AppGlobals.sellerId = un.getSeller();
        AppGlobals.privateKey = un.getPrivate();
        AppGlobals.prefsName = "phpstats";

        // Guide pages are shown only on first launch
        if (loadBoolean("abcd", true)) {
            // Must run before initPages, which sets the adapter on the ViewPager found here.
            initIndicators();
            // The flag is saved as false before any page is shown, so leaving the guide early
            // still skips it on the next launch.
            resetGuideFlag();
            initPages();
        }
        else {
            WelcomeActivity.start(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);
    }
}
