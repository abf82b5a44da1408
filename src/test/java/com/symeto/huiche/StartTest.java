/*
 * Drives the app's start under Robolectric: the five-page guide, the welcome screen, the first
 * screen's register, login and guest choices, and the main page's footer tabs. Screens are reached
 * through the base class's launch, follow and tap helpers, with waitUntil for work that settles
 * later. Tests that need a stored user first call registerAndLogin and then relaunch from
 * GuideActivity, so the screen that follows welcome shows whether the stored login worked.
 * pageInView and visibleTab read which pager page or tab fragment is on screen.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.RegActivity;
import com.symeto.huiche.activity.WelcomeActivity;
import com.symeto.huiche.buycar.BuyCarFragment;
import com.symeto.huiche.buycar.CarSearchFragment;
import com.symeto.huiche.buycar.HomeFragment;
import com.symeto.huiche.buycar.ReleaseFragment;
import com.symeto.huiche.request.ModifyPasswordRequest;
import com.symeto.huiche.util.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start and the first choice: the launch path, the guide, the welcome screen, the main page's tabs. */
public class StartTest extends AppTestBase {

    // the page in view is the one laid out at the pager's left edge
    private static View pageInView(ViewPager pager) {
        // Only the first two children are compared: child 0 is returned when its left edge is at
        // 0, otherwise child 1 is taken as the page in view.
        return pager.getChildAt(0).getLeft() == 0 ? pager.getChildAt(0) : pager.getChildAt(1);
    }

    @Test
    public void firstLaunchShowsGuideThenWelcomeOpensFirstActivity() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp);
        assertEquals(5, pager.getAdapter().getCount());
        // On the first of the five pages the start button is GONE; the test expects it only on the
        // last page, index 4.
        assertEquals(View.GONE, pageInView(pager).findViewById(R.id.guide_btn_start).getVisibility());
        pager.setCurrentItem(4);
        // setCurrentItem may scroll before the new page is laid out, so the test waits until the
        // button is shown before tapping it.
        waitUntil(() -> pageInView(pager).findViewById(R.id.guide_btn_start).isShown());
        tap(pageInView(pager).findViewById(R.id.guide_btn_start));

        follow(WelcomeActivity.class);
        follow(FirstActivity.class);
        // Reaching FirstActivity means start-up loading ran: the cache key, the city list and the
        // option models must all be non-empty.
        assertTrue(AppGlobals.cacheKeyH.length() > 0);
        assertTrue(AppGlobals.cityList.size() > 0);
        assertTrue(AppGlobals.optionMessage.getModel().size() > 0);
    }

    @Test
    public void guidePagesKeepTheirPlaceWhenTheScreenIsRecreated() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        ((ViewPager) guide.get().findViewById(R.id.vp)).setCurrentItem(4);
        // idle lets the page switch settle, so the screen is recreated with index 4 as its current
        // page.
        idle();
        guide.recreate();
        // the system recreates the pages through the no-argument constructor
        Fragment last = guide.get().getFragmentManager().findFragmentByTag("pager:" + R.id.vp + ":4");
        // The restored page at index 4 is the last one, so its start button must be VISIBLE again
        // rather than GONE.
        assertEquals(View.VISIBLE, last.getView().findViewById(R.id.guide_btn_start).getVisibility());
        guide.pause().stop().destroy();
    }

    @Test
    public void laterLaunchWithStoredUserLogsInAndShowsHome() {
        String phone = newPhone();
        registerAndLogin(phone, "secret1", "王五");

        launch(GuideActivity.class);
        follow(WelcomeActivity.class);
        MainPageActivity main = follow(MainPageActivity.class);
        // With a stored user no guide button is tapped; welcome logs in with the stored phone and
        // opens MainPageActivity.
        assertEquals(phone, AppGlobals.userInfo.getMobilephone());
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.home_ll_banner);
        TextView number = (TextView) main.findViewById(R.id.home_tv_number);
        ViewGroup finds = (ViewGroup) main.findViewById(R.id.home_ll_find);
        TextView newJoin = (TextView) main.findViewById(R.id.home_tv_newjoin);
        // Home data arrives asynchronously; the new-join text must contain the registered name 王五
        // followed by 车行.
        waitUntil(() -> banners.getChildCount() > 0 && number.length() > 0 && finds.getChildCount() > 0
                && newJoin.getText().toString().contains("王五车行"));
    }

    @Test
    public void laterLaunchWithAPasswordChangedElsewhereOpensLogin() {
        registerAndLogin(newPhone(), "secret1", "王六");
        send(new ModifyPasswordRequest("secret2")); // as the member's other phone does

        launch(GuideActivity.class);
        follow(WelcomeActivity.class);
        follow(LoginActivity.class);
        // The stored password no longer matches, so welcome falls back to LoginActivity with the
        // 密码错误 toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstActivityLeadsToRegisterLoginAndGuestTabs() {
        FirstActivity first = startApp();
        tap(first.findViewById(R.id.first_rl_toreg));
        assertEquals(RegActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(first.findViewById(R.id.first_tv_login1));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(first.findViewById(R.id.first_tv_login2));
        MainPageActivity main = follow(MainPageActivity.class);
        assertEquals(2, AppGlobals.userInfo.getIscheck());
        ViewGroup footer = (ViewGroup) main.findViewById(R.id.footviews);
        Class<?>[] tabs = {HomeFragment.class, CarSearchFragment.class, ReleaseFragment.class, BuyCarFragment.class};
        // Tabs are tapped from the last to the first, so each tap moves away from the tab the
        // previous tap showed and the loop ends on home.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(footer.getChildAt(i));
            idle();
            assertTrue(tabs[i].getSimpleName(), visibleTab(main).getClass() == tabs[i]);
        }
        // For a guest, footer child 4 (the member centre) is refused: a toast, FirstActivity
        // started again, and home still the visible tab.
        tap(footer.getChildAt(4));
        assertEquals("请登录后使用会员中心功能", ShadowToast.getTextOfLatestToast());
        assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(HomeFragment.class, visibleTab(main).getClass());
    }

    private static Fragment visibleTab(MainPageActivity main) {
        Fragment shown = null;
        // A tag with no fragment gives null and is skipped; a second unhidden fragment, or none at
        // all, fails the test.
        for (String tag : new String[] {"one", "two", "three", "for", "five"}) {
            Fragment f = main.getFragmentManager().findFragmentByTag(tag);
            if (f != null && !f.isHidden()) {
                assertTrue("two tabs shown", shown == null);
                shown = f;
            }
        }
        assertNotNull(shown);
        return shown;
    }
}
