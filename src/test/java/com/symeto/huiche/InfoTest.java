package com.symeto.huiche;

import static com.symeto.huiche.PickerTest.clickRow;
import static com.symeto.huiche.PickerTest.label;
import static com.symeto.huiche.PickerTest.tabRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.activity.AboutActivity;
import com.symeto.huiche.activity.CarBuySellActivity;
import com.symeto.huiche.activity.ChangeInfoActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.NewsDetailsActivity;
import com.symeto.huiche.activity.NewsMainDetailsActivity;
import com.symeto.huiche.activity.NewslistActivity;
import com.symeto.huiche.activity.RegActivity;
import com.symeto.huiche.activity.RuleActivity;
import com.symeto.huiche.activity.SetActivity;
import com.symeto.huiche.activity.UseActivity;
import com.symeto.huiche.message.NewsListMessage;
import com.symeto.huiche.util.AppGlobals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** News, help and contracts, agreements, about, updates. */
public class InfoTest extends AppTestBase {

    /** The page the server gives for a URL, as the WebView would load it. */
    static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The URL the screen's WebView was asked to load, once it is asked. */
    static String loadedUrl(Activity screen) {
        WebView web = (WebView) screen.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The list of a pull-to-refresh list screen, once its adapter holds count rows and they are laid out. */
    static ListView rows(Activity screen, int count) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.xlistview)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count);
        return list;
    }

    /** Scrolls the list to its top (bottom), then drags a finger down from its top edge (up from its bottom edge). */
    static void pull(PullToRefreshListView list, boolean up) {
        ListView rows = list.getRefreshableView();
        rows.setSelection(up ? rows.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        int x = list.getWidth() / 2;
        int from = up ? list.getHeight() - 5 : 5;
        int to = up ? from - 300 : from + 300;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Clicks the row with the title; its details screen must load the server's page of that item. */
    static void opensItemPage(ListView list, String key, String id, String title) throws Exception {
        clickRow(list, title);
        String url = loadedUrl(follow(NewsDetailsActivity.class));
        assertTrue(url, url.startsWith(AppGlobals.webViewUrl + "?m=news&" + key + "=" + id + "&token="));
        assertTrue(page(url).contains(title));
    }

    /** The main page as a guest sees it (FirstActivity's look-around entry). */
    static MainPageActivity home() {
        tap(startApp().findViewById(R.id.first_tv_login2));
        return follow(MainPageActivity.class);
    }

    static NewslistActivity newsList() {
        ViewGroup menu = (ViewGroup) home().findViewById(R.id.home_rv_menu);
        waitUntil(() -> menu.getChildCount() == 8);
        assertEquals("资讯", ((TextView) menu.getChildAt(5).findViewById(R.id.tv_name)).getText().toString());
        tap(menu.getChildAt(5));
        return follow(NewslistActivity.class);
    }

    static SetActivity settings() {
        tabRow(4, R.id.my_ll_set);
        return follow(SetActivity.class);
    }

    // The home tab's news shortcut lists the server's news; a row opens that item's page.
    @Test
    public void newsShortcutListsNewsAndRowOpensItsPage() throws Exception {
        opensItemPage(rows(newsList(), 10), "id", "2", "五月车市行情观察");
    }

    // Paging: a full page lets the list be pulled up for the next page; the short last page ends the
    // pulling up; pulling down starts again from page 1.
    @Test
    public void newsListLoadsPageByPageUntilAShortPage() {
        NewslistActivity news = newsList();
        PullToRefreshListView pullList = (PullToRefreshListView) news.findViewById(R.id.xlistview);
        rows(news, 10);
        pull(pullList, true);
        assertEquals("夏季车市促销前瞻", ((NewsListMessage.News) rows(news, 12).getItemAtPosition(12)).getTitle());
        pull(pullList, true);
        assertFalse(pullList.isRefreshing());
        pull(pullList, false);
        rows(news, 10);
    }

    // A category of the home tab lists its news; the tabs switch category, and the third tab's rows
    // open the member page (memid).
    @Test
    public void categoryTabsListTheirNews() throws Exception {
        ViewGroup finds = (ViewGroup) home().findViewById(R.id.home_ll_find);
        waitUntil(() -> finds.getChildCount() == 4);
        assertEquals("行业资讯", ((TextView) finds.getChildAt(0)).getText().toString());
        tap(finds.getChildAt(0));
        ChangeInfoActivity info = follow(ChangeInfoActivity.class);
        assertEquals("行业资讯", label(info, R.id.title));
        rows(info, 9);
        tap(info.findViewById(R.id.search_re2));
        opensItemPage(rows(info, 1), "id", "3", "平台上线诚意金车源");
        tap(info.findViewById(R.id.search_re3));
        opensItemPage(rows(info, 1), "memid", "4", "优秀经销商专访");
    }

    // Banners: a banner with a url opens that page, one without opens its news item.
    @Test
    public void bannersOpenTheirPageOrNewsItem() throws Exception {
        ViewGroup banners = (ViewGroup) home().findViewById(R.id.home_ll_banner);
        waitUntil(() -> banners.getChildCount() == 2);
        assertEquals("诚意金车源", banners.getChildAt(1).getContentDescription());
        tap(banners.getChildAt(1));
        assertEquals(server.baseUrl() + "/index.php?m=news&id=3", loadedUrl(follow(NewsMainDetailsActivity.class)));
        tap(banners.getChildAt(0));
        String url = loadedUrl(follow(NewsDetailsActivity.class));
        assertTrue(url.startsWith(AppGlobals.webViewUrl + "?m=news&id=1&token="));
        assertTrue(page(url).contains("平行进口车试点扩大"));
    }

    // The settings' help row lists the help entries, the contracts row the contract templates; a row
    // opens its page.
    @Test
    public void helpAndContractListsOpenTheirPages() throws Exception {
        SetActivity set = settings();
        tap(set.findViewById(R.id.set_rl_problem));
        opensItemPage(rows(follow(UseActivity.class), 3), "id", "102", "如何充值保证金");
        tap(set.findViewById(R.id.set_rl_huiche));
        opensItemPage(rows(follow(CarBuySellActivity.class), 2), "id", "201", "车辆买卖合同范本");
    }

    // The registration screen's agreement link shows the registration agreement; any other title (the
    // one the car details screen passes) shows the guarantee agreement.
    @Test
    public void agreementsShowTheirUrlByTitle() throws Exception {
        tap(startApp().findViewById(R.id.first_rl_toreg));
        RegActivity reg = follow(RegActivity.class);
        tap(reg.findViewById(R.id.reg_tv_rule));
        RuleActivity rule = follow(RuleActivity.class);
        assertEquals("用户注册服务协议", label(rule, R.id.title));
        String url = loadedUrl(rule);
        assertEquals(server.baseUrl() + "/index.php?m=agreement&type=reg", url);
        assertTrue(page(url).contains("用户注册协议"));

        RuleActivity.start(reg, "保证金担保相关规定");
        assertTrue(page(loadedUrl(follow(RuleActivity.class))).contains("保证金担保协议"));
    }

    // About shows the server's phone, address and intro and the app's version name.
    @Test
    public void aboutShowsServerInfoAndVersion() {
        tabRow(4, R.id.my_rl_about);
        AboutActivity about = follow(AboutActivity.class);
        waitUntil(() -> label(about, R.id.about_tv_info).length() > 0);
        assertEquals("汇车是一个面向汽车经销商的车源交易平台。", label(about, R.id.about_tv_info));
        assertEquals("服务电话: 400-000-0000", label(about, R.id.about_tv_tel));
        assertEquals("地址 :示例市示例区车市路1号", label(about, R.id.about_tv_address));
        assertEquals("惠车界 当前版本: 1.0", label(about, R.id.about_tv_ver));
    }

    // With a newer version on the server, the welcome screen marks it and the update row opens the
    // download page.
    @Test
    public void newerVersionUpdateRowOpensDownloadPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        SetActivity set = settings();
        assertEquals(1, app.getSharedPreferences("com.symeto.huiche", Context.MODE_PRIVATE).getInt("gengxin", 0));
        tap(set.findViewById(R.id.set_rl_gx));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.autotrade.example/app/mdown.html", browser.getDataString());
        assertTrue(page(browser.getDataString()).contains("下载安装包"));
    }

    // Rule: the same version code means up to date.
    @Test
    public void sameVersionUpdateRowSaysLatest() {
        tap(settings().findViewById(R.id.set_rl_gx));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
