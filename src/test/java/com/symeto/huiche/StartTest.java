package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.activity.WelcomeActivity;
import com.symeto.huiche.util.AppGlobals;

import org.junit.Test;

/** J1: the first launch, the guide and the welcome screen. */
public class StartTest extends AppTestBase {

    // the page in view is the one laid out at the pager's left edge
    private static View pageInView(ViewPager pager) {
        return pager.getChildAt(0).getLeft() == 0 ? pager.getChildAt(0) : pager.getChildAt(1);
    }

    @Test
    public void firstLaunchShowsGuideThenWelcomeOpensFirstActivity() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        waitUntil(() -> pageInView(pager).findViewById(R.id.guide_btn_start).isShown());
        pageInView(pager).findViewById(R.id.guide_btn_start).performClick();

        follow(WelcomeActivity.class);
        follow(FirstActivity.class);
        assertTrue(AppGlobals.cacheKeyH.length() > 0);
        assertTrue(AppGlobals.cityList.size() > 0);
    }
}
