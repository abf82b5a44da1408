package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.symeto.huiche.activity.AttenActivity;
import com.symeto.huiche.activity.AttenCarSearchActivity;
import com.symeto.huiche.activity.AttenPeopleActivity;
import com.symeto.huiche.activity.CarDetailImageActivity;
import com.symeto.huiche.activity.CarDetailsActivity;
import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.activity.FindCarDetailsActivity;
import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.MyCollActivity;
import com.symeto.huiche.activity.PeopleInfoActivity;
import com.symeto.huiche.activity.SanCarSearchActivity;
import com.symeto.huiche.activity.SanCarsActivity;
import com.symeto.huiche.activity.SearchCarActivity;
import com.symeto.huiche.activity.ShopDetailsActivity;
import com.symeto.huiche.activity.SubBrandActivity;
import com.symeto.huiche.message.AddFindCarMessage;
import com.symeto.huiche.message.FindCarMessage;
import com.symeto.huiche.message.FindCarSearchMsg;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.RechargeMessage;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.AddFindCarModel;
import com.symeto.huiche.request.AttentionRequest;
import com.symeto.huiche.request.CarListRequest;
import com.symeto.huiche.request.LoginRequest;
import com.symeto.huiche.request.RechargeRequest;
import com.symeto.huiche.request.RegisterRequest;
import com.symeto.huiche.request.SubmitSellCarRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.view.swipelist.XListView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Finding cars (tab 1, home channels, details, favourites, phone, dealers, followed dealers). */
public class FindCarsTest extends AppTestBase {
    /**
     * The one password every account made here uses, so signIn and the login screen never need a
     * per-phone password.
     */
    static final String PW = "pw1234";
    // published once per JVM (the server outlives a test): dealer A (品牌授权, verified) and B (汽车经销商)
    static String run, phoneA, phoneB;
    /**
     * User ids taken from signIn while the fixture runs; being static, they stay valid for every
     * later test in the JVM.
     */
    static int uidA, uidB;

    /** Car i's name as its row shows it. */
    static String car(int i) {
        // Example: with run "R123456", car 3 is "寻车3号 R123456". Car 11's name "寻车11号 …" does not
        // contain car 1's name, so mine never counts the paging filler.
        return "寻车" + i + "号 " + run;
    }

    /**
     * Unlike AppTestBase.register, this sets a real province and city (1/101) and the given dealer
     * type; the address includes that type, so A's and B's addresses differ.
     */
    static void registerAs(String phone, String name, int isdealer) {
        UserInfo user = new UserInfo();
        user.setMobilephone(phone);
        user.setPassword(PW);
        user.setName(name);
        user.setIsdealer(isdealer);
        user.setProvinceid(1);
        user.setCityid(101);
        user.setCompany(name + "车行");
        user.setAddress("车市路" + isdealer + "号");
        user.setTel("01012345678");
        send(new RegisterRequest(user));
    }

    /**
     * Saves the login into AppGlobals as the login screen does, so later send calls act as this
     * dealer. Returns the user id parsed from the saved user info.
     */
    static int signIn(String phone) {
        AppGlobals.saveLoginInfo((LoginMessage) send(new LoginRequest(phone, PW)), phone, PW);
        return Integer.parseInt(AppGlobals.userInfo.getUserid());
    }

    /**
     * An 8x8 blank bitmap, compressed to JPEG and Base64-encoded, which is the form the picture
     * fields of a car take.
     */
    static String jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Publishes car i as the sell screen builds it (subcars). */
    static void publish(int i, int isjk, int brand, int series, int style, String outer, String inner, int model,
                        int aid, int cid, int carsstyle, String pricetype, String price, String damages) {
        SellCarMessage m = new SellCarMessage();
        m.setIsjk(isjk + "");
        m.setDamages(damages);
        m.setNumber(2);
        m.setBrand(brand);
        m.setSubbrand(series);
        m.setSubsubbrand(style);
        m.setAllname(car(i));
        m.setOutercolor(outer);
        m.setColor(inner);
        m.setModel(model + "");
        m.setAid(aid);
        m.setCid(cid);
        m.setAid2(aid);
        m.setCid2(cid);
        m.setCarsstyle(carsstyle + "");
        m.setStatus("随车");
        m.setCarstatus("现车");
        m.setFactorydate("2016-05");
        m.setPricetype(pricetype);
        m.setPrice(price);
        m.setDetails("车况好");
        // Only car 1 carries pictures; the detail test counts these two as two gallery marks.
        if (i == 1) {
            m.setPic1(jpeg());
            m.setPic2(jpeg());
        }
        send(new SubmitSellCarRequest(m));
    }

    /**
     * Once: B (李…, 汽车经销商) publishes six older cars (11–16) and car 3; A (张…, 4S, verified) cars 1,
     * 2 (诚意金, 面议), 4 (平行进口), 5 and a wanted car.
     */
    static void fixture() {
        // A non-null run means the cars already exist on the shared server, so later tests reuse
        // them together with phoneA, phoneB, uidA and uidB.
        if (run != null) {
            return;
        }
        // The time in microseconds, kept to six digits: for example 1234567890123 gives "R890123".
        run = "R" + (System.nanoTime() / 1000) % 1000000;
        phoneA = newPhone();
        registerAs(phoneA, "张" + run, 3);
        server.verify(phoneA);
        phoneB = newPhone();
        registerAs(phoneB, "李" + run, 2);
        // B signs in first, so cars 11–16 and car 3 are published under B; each send acts as
        // whoever AppGlobals holds.
        uidB = signIn(phoneB);
        for (int i = 11; i <= 16; i++) {
            publish(i, 0, 3, 301, 3001, "银色", "黑色", 5, 3, 301, 3, "4", "18.00", "0");
        }
        publish(3, 0, 1, 101, 1001, "黑色", "米色", 1, 4, 401, 4, "4", "24.00", "0");
        uidA = signIn(phoneA);
        server.payRecharge(((RechargeMessage) send(new RechargeRequest("100"))).getOrderid());
        publish(1, 0, 1, 101, 1001, "黑色", "米色", 1, 4, 401, 4, "4", "25.00", "0");
        // Car 2 has an empty price, price type "6" and damages "100". The tests expect it to show
        // as 面议 and to be the only match for the 诚意金 filter.
        publish(2, 0, 1, 101, 1002, "白色", "黑色", 2, 2, 201, 8, "6", "", "100");
        // Car 4 is the only fixture car with isjk 1 and brand 51, so it alone answers the 平行进口车源
        // filter.
        publish(4, 1, 51, 501, 5001, "白色", "米色", 2, 1, 101, 8, "4", "70.00", "0");
        publish(5, 0, 2, 201, 2001, "黑色", "米色", 3, 2, 201, 5, "4", "33.00", "0");
        AddFindCarMessage w = new AddFindCarMessage();
        w.setBrand(1);
        w.setSubbrand(101);
        w.setSubsubbrand(1001);
        w.setAllname("求购" + run);
        w.setModel("1");
        w.setAid(4);
        w.setCid(401);
        w.setPrice("30");
        w.setOutercolor("黑色");
        w.setInsidecolor("米色");
        w.setValiddate("7");
        w.setDetails("要现车");
        // Posted while A is still signed in. dealerAndWantedCarPhonesLogAndDialProfilePhonesDial
        // finds it by the run keyword and expects A's phone behind it.
        send(new AddFindCarModel(w, false));
    }

    /** Starts the app, publishes the cars once and logs in a new verified dealer: the main page. */
    static MainPageActivity signedIn() {
        // startApp comes before fixture because register and send need the started app's
        // dispatcher and key.
        FirstActivity first = startApp();
        fixture();
        // A new user for every test means its favourites and followed dealers start empty. For
        // example, collectTogglesAndMyCollectionListsTheCar expects exactly car 1, then nothing.
        String phone = newPhone();
        register(phone, PW, "王" + run);
        server.verify(phone);
        // Logging in through the screen replaces the fixture's last signIn (A), so the main page
        // belongs to the new user.
        tap(first.findViewById(R.id.first_tv_login1));
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pw)).setText(PW);
        tap(login.findViewById(R.id.login_tv_login));
        return follow(MainPageActivity.class);
    }

    static View tab(MainPageActivity main, int index, int viewId) {
        // Taps the footer child at the index, then waits, because the tab's views appear only
        // after the tap has been handled on the looper.
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(index));
        waitUntil(() -> main.findViewById(viewId) != null);
        return main.findViewById(viewId);
    }

    /** Lets replies in flight arrive. */
    static void settle() {
        // Runs the looper for 400 ms of wall time, so a reply still pending lands before the next
        // step.
        long end = System.currentTimeMillis() + 400;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts each row of the list shows (header and footer rows included). */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            // Each row is built fresh from the adapter instead of read from the screen's children,
            // so rows scrolled out of view are included. In XListView the data rows are therefore
            // 1 to count-2.
            rows.add(texts(adapter.getView(p, null, list)));
        }
        return rows;
    }

    /** Taps the row that shows the label as one of its texts. */
    static void tapRow(ListView list, String label) {
        waitUntil(() -> position(list, label) >= 0);
        int p = position(list, label);
        // Clicks by adapter position, with the header counted, as position returns it.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
    }

    static int position(ListView list, String label) {
        List<String> rows = rows(list);
        for (int p = 0; p < rows.size(); p++) {
            // Wrapping both sides in newlines matches whole texts only. For example, label "黑色"
            // matches a text "黑色" but not "黑色/米色"; the leading "\n" lets a row's first text match.
            if (("\n" + rows.get(p)).contains("\n" + label + "\n")) {
                return p;
            }
        }
        return -1;
    }

    /** Which of the fixture's cars the list shows. */
    static TreeSet<Integer> mine(ListView list) {
        TreeSet<Integer> shown = new TreeSet<Integer>();
        for (String row : rows(list)) {
            // Only cars 1–5 are checked; cars 11–16 exist to fill pages.
            for (int i = 1; i <= 5; i++) {
                if (row.contains(car(i))) {
                    shown.add(i);
                }
            }
        }
        return shown;
    }

    static TreeSet<Integer> cars(Integer... ids) {
        return new TreeSet<Integer>(java.util.Arrays.asList(ids));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Reloads the list with OK and waits for the new one. */
    static void ok(Activity a, XListView list) {
        // Reload is detected by the adapter becoming a different object from the one held before
        // the tap.
        ListAdapter before = list.getAdapter();
        // Settling first keeps a late reply from swapping the adapter and ending the wait before
        // OK's own reload.
        settle();
        tap(a.findViewById(R.id.search_tv_ok));
        waitUntil(() -> list.getAdapter() != before);
    }

    /** The series picker the brand list opened: picks the series and hands it back to the tab. */
    static void pickSeries(Activity main, String series) {
        // The brand row starts the series picker for a result. The picker is launched from that
        // same intent, and its result is handed back to the main screen by hand.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        SubBrandActivity sub = launch(started);
        tapRow(((PullToRefreshExpandableListView) sub.findViewById(R.id.elv)).getRefreshableView(), series);
        // Tapping a series must finish the picker; otherwise no result code or intent exists to
        // pass back.
        assertTrue(sub.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    @Test
    public void tab1ListsCarsAndFiltersByTypeBrandSeriesStyleColours() {
        MainPageActivity main = signedIn();
        XListView list = (XListView) tab(main, 1, R.id.xlistview);
        // All five fixture cars must show before any filter, so a narrowed set proves the filter
        // worked.
        waitUntil(() -> mine(list).size() == 5);

        tap(main.findViewById(R.id.buycar_ll_search));
        tap(main.findViewById(R.id.search_ll_isjk));
        tapRow((ListView) main.findViewById(R.id.search_lv_isjk), "普通车源");
        tap(main.findViewById(R.id.search_ll_pinpai));
        tapRow((ListView) main.findViewById(R.id.search_lv_pinpai), "奥迪");
        pickSeries(main, "奥迪A4L");
        tap(main.findViewById(R.id.search_ll_brand));
        tapRow((ListView) main.findViewById(R.id.search_lv_brand), "2016款 35 TFSI 自动标准型");
        tap(main.findViewById(R.id.search_ll_color));
        tapRow((ListView) main.findViewById(R.id.search_lv_color), "黑色");
        tap(main.findViewById(R.id.search_ll_innercolor));
        tapRow((ListView) main.findViewById(R.id.search_lv_innercolor), "米色");
        ok(main, list);

        // Only cars 1 and 3 share isjk 0, brand 1, series 101, style 1001 and 黑色 outside with 米色
        // inside; car 2 has style 1002 and is white.
        assertEquals(cars(1, 3), mine(list));
        // Header and footer are subtracted: for example, 4 adapter rows give "(2条)". subList(1,
        // shown + 1) then skips the header.
        int shown = rows(list).size() - 2;
        assertEquals("(" + shown + "条)", text(main, R.id.search_tv_num));
        for (String row : rows(list).subList(1, shown + 1)) {
            assertTrue(row, row.contains("黑色/"));
        }
    }

    @Test
    public void eachFilterSendsItsValueAndNarrowsTheList() {
        MainPageActivity main = signedIn();
        XListView list = (XListView) tab(main, 1, R.id.xlistview);
        waitUntil(() -> mine(list).size() == 5);
        tap(main.findViewById(R.id.buycar_ll_search));
        tap(main.findViewById(R.id.search_ll_pinpai));
        // The brand picker refuses until a source type has been chosen and shows this toast.
        assertEquals("请先选择车源类型", ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.buycar_ll_search));

        // Each entry holds the opener, the option list, the label to tap and the fixture cars
        // expected. For example, 中型车 is expected to match carsstyle 4, which only cars 1 and 3
        // have.
        Object[][] filters = {
                {R.id.search_ll_isjk, R.id.search_lv_isjk, "平行进口车源", cars(4)},
                {R.id.search_ll_model, R.id.search_lv_model, "中规", cars(1, 3)},
                {R.id.search_ll_city, R.id.search_lv_city, "杭州", cars(1, 3)},
                {R.id.search_ll_shop, R.id.search_lv_shop, "特别推荐车源", cars(1, 2, 4, 5)},
                {R.id.search_ll_iszd, R.id.search_lv_iszd, "诚意金", cars(2)},
                {R.id.search_ll_carsstyle, R.id.search_lv_carsstyle, "中型车", cars(1, 3)},
                {R.id.search_ll_isdealer, R.id.search_lv_isdealer, "汽车经销商", cars(3)}};
        for (Object[] f : filters) {
            tap(main.findViewById(R.id.buycar_ll_search));
            // Clearing first makes each filter narrow the full list alone, not on top of the
            // previous one.
            tap(main.findViewById(R.id.search_ll_clear));
            tap(main.findViewById((Integer) f[0]));
            ListView options = (ListView) main.findViewById((Integer) f[1]);
            // Cities are listed under their province, so the province row is tapped first.
            if (f[2].equals("杭州")) {
                tapRow(options, "浙江");
            }
            tapRow(options, (String) f[2]);
            ok(main, list);
            // The label is used as the assertion message, so a failure names the filter.
            assertEquals((String) f[2], f[3], mine(list));
        }
    }

    @Test
    public void pullingOnLoadsEveryPageAndStopsAtTheShortOne() {
        MainPageActivity main = signedIn();
        XListView list = (XListView) tab(main, 1, R.id.xlistview);
        waitUntil(() -> mine(list).size() == 5);
        settle();
        // The footer row's first child is the load-more text; loading continues while it stays
        // visible.
        TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
        int pages = 1;
        while (more.getVisibility() == View.VISIBLE) {
            list.setSelection(list.getCount() - 1); // scrolled to the end of the list
            tap(more);
            // The label returns to "查看更多" once the requested page has arrived.
            waitUntil(() -> more.getText().toString().equals("查看更多"));
            pages++;
        }
        String count = text(main, R.id.search_tv_num);
        assertEquals(count, "(" + (list.getCount() - 2) + "条)");
        // Pages hold 10 rows each: 23 data rows give 23/10+1 = 3 pages. The fixture's 11 cars
        // alone make at least 2 pages.
        assertTrue(pages >= 2 && pages == (list.getCount() - 2) / 10 + 1);
    }

    /** The home tab's menu entry with this label. */
    static void menu(MainPageActivity main, String label) {
        // Every entry whose texts contain the label is tapped, so a label shared by two entries
        // taps both.
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.home_rv_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains(label)) {
                tap(menu.getChildAt(i));
            }
        }
    }

    @Test
    public void homeSearchListsCarsMatchingTheKeyword() {
        MainPageActivity main = signedIn();
        waitUntil(() -> main.findViewById(R.id.home_rv_menu) != null);
        menu(main, "搜索");
        SearchCarActivity search = follow(SearchCarActivity.class);
        ((EditText) search.findViewById(R.id.search_et)).setText(run);
        tap(search.findViewById(R.id.search_iv));
        CarListActivity result = follow(CarListActivity.class);
        XListView list = (XListView) result.findViewById(R.id.xlistview);
        waitUntil(() -> mine(list).size() == 5);
        assertEquals(run, text(result, R.id.title));
        // Eleven is every published fixture car (1–5 and 11–16), since all their names contain the
        // run tag.
        assertEquals("(11条车源)", text(result, R.id.search_tv_num));
    }

    @Test
    public void seriesChosenInSubBrandListsThatSeries() {
        MainPageActivity main = signedIn();
        // flag 2 is the series picker's browse mode; nothing in the app starts it with flag 2
        SubBrandActivity sub = launch(new Intent(main, SubBrandActivity.class)
                .putExtra("id", 1).putExtra("title", "奥迪").putExtra("flag", 2));
        tapRow(((PullToRefreshExpandableListView) sub.findViewById(R.id.elv)).getRefreshableView(), "奥迪A4L");
        CarListActivity result = follow(CarListActivity.class);
        XListView list = (XListView) result.findViewById(R.id.xlistview);
        // Series 101 holds cars 1, 2 and 3.
        waitUntil(() -> mine(list).size() == 3);
        assertEquals(cars(1, 2, 3), mine(list));
        assertEquals("奥迪A4L", text(result, R.id.title));
    }

    @Test
    public void homeChannelsListWhatTheServerHoldsForThem() {
        MainPageActivity main = signedIn();
        waitUntil(() -> main.findViewById(R.id.home_rv_menu) != null);
        menu(main, "特别推荐车源");
        SanCarSearchActivity special = follow(SanCarSearchActivity.class);
        XListView list = (XListView) special.findViewById(R.id.xlistview);
        // The same four cars the 特别推荐车源 filter of tab 1 returns.
        waitUntil(() -> mine(list).size() == 4);
        assertEquals(cars(1, 2, 4, 5), mine(list));
        assertEquals("特别推荐车源", text(special, R.id.search_tv_shop));

        menu(main, "新车上架");
        SanCarsActivity newCars = follow(SanCarsActivity.class);
        ListView rows = ((PullToRefreshListView) newCars.findViewById(R.id.sancais_listview)).getRefreshableView();
        waitUntil(() -> mine(rows).size() == 5);
        // This list shows car 2's price as 面议, where tab 1 shows 价格面议.
        assertTrue(rows(rows).get(position(rows, car(2))).contains("\n面议\n"));
    }

    /** Tab 1's row of car i opens its details; returns them once shown. */
    static CarDetailsActivity details(MainPageActivity main, int i) {
        // Each call goes through tab 1, so it also works when another tab is showing.
        XListView list = (XListView) tab(main, 1, R.id.xlistview);
        tapRow(list, car(i));
        CarDetailsActivity details = follow(CarDetailsActivity.class);
        waitUntil(() -> text(details, R.id.details_tv_name).equals(car(i)));
        return details;
    }

    @Test
    public void carDetailShowsPriceColoursDealerAndPictures() {
        CarDetailsActivity details = details(signedIn(), 1);
        // Car 1 was published at "25.00"; the screen appends 万.
        assertEquals("25.00万", text(details, R.id.details_tv_price));
        assertEquals("黑色/米色", text(details, R.id.details_tv_color));
        assertEquals("张" + run + "车行", text(details, R.id.details_tv_address));
        // Two marks for car 1's two pictures; the full-screen pager below must hold the same two.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.home_pop_gallery_mark)).getChildCount());
        // The contact section shows for a logged-in verified dealer; the guest test expects it
        // hidden.
        assertTrue(details.findViewById(R.id.yincang).isShown());
        waitUntil(() -> details.findViewById(R.id.guide_iv) != null);
        tap(details.findViewById(R.id.guide_iv));
        CarDetailImageActivity full = follow(CarDetailImageActivity.class);
        assertEquals(2, ((android.support.v4.view.ViewPager) full.findViewById(R.id.full_vp)).getAdapter().getCount());
    }

    @Test
    public void guestSeesNeitherContactSectionNorMoreMenu() {
        // The fixture is still needed for car 1. The second button enters without logging in.
        FirstActivity first = startApp();
        fixture();
        tap(first.findViewById(R.id.first_tv_login2));
        CarDetailsActivity details = details(follow(MainPageActivity.class), 1);
        assertTrue(!details.findViewById(R.id.yincang).isShown() && !details.findViewById(R.id.details_ll_more).isShown());
    }

    @Test
    public void negotiablePriceShowsAsMianyi() {
        MainPageActivity main = signedIn();
        XListView list = (XListView) tab(main, 1, R.id.xlistview);
        waitUntil(() -> mine(list).size() == 5);
        assertTrue(rows(list).get(position(list, car(2))).contains("\n价格面议\n"));
        assertEquals("面议", text(details(main, 2), R.id.details_tv_price));
    }

    /**
     * Car 1 belongs to A, so the more menu offers collecting but neither sharing nor refreshing.
     * The helper waits for the button label to flip, then checks the toast.
     */
    static void collect(CarDetailsActivity details, String toast, String label) {
        tap(details.findViewById(R.id.details_ll_more));
        assertTrue(details.findViewById(R.id.details_ll_coll).isShown());
        // another member's car offers neither sharing nor refreshing it
        assertFalse(details.findViewById(R.id.details_ll_share).isShown() || details.findViewById(R.id.details_ll_edit1).isShown());
        tap(details.findViewById(R.id.details_ll_coll));
        waitUntil(() -> text(details, R.id.details_tv_coll).equals(label));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static TreeSet<Integer> collected(MainPageActivity main) {
        // Opens the favourites entry of tab 4. A HeaderViewListAdapter on the list is taken as the
        // sign that it has been filled.
        tap(tab(main, 4, R.id.my_rl_coll));
        MyCollActivity coll = follow(MyCollActivity.class);
        ListView list = ((PullToRefreshListView) coll.findViewById(R.id.xlistview)).getRefreshableView();
        waitUntil(() -> list.getAdapter() instanceof android.widget.HeaderViewListAdapter);
        return mine(list);
    }

    @Test
    public void collectTogglesAndMyCollectionListsTheCar() {
        MainPageActivity main = signedIn();
        CarDetailsActivity details = details(main, 1);
        collect(details, "收藏成功", "取消收藏");
        assertEquals(cars(1), collected(main));
        collect(details, "已取消收藏", "收藏");
        assertEquals(cars(), collected(main));
    }

    /** The dialer intent the screen handed the number to, after the call was logged when logged is set. */
    static void dialled(String phone, boolean logged) {
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        if (logged) {
            waitUntil(() -> server.calledNumbers(AppGlobals.userInfo.getUserid()).contains(phone));
        }
    }

    @Test
    public void carPhoneButtonLogsTheCallAndDials() {
        CarDetailsActivity details = details(signedIn(), 1);
        tap(details.findViewById(R.id.details_ll_phone));
        // Car 1 was published by A, so A's phone is expected.
        dialled(phoneA, true);
    }

    static AttenPeopleActivity dealer(Activity from, int uid) {
        // Opens a dealer's page directly with its user id under "atten"; a non-empty company text
        // shows the page has loaded.
        AttenPeopleActivity people = launch(new Intent(from, AttenPeopleActivity.class).putExtra("atten", uid));
        waitUntil(() -> text(people, R.id.people_tv_company).length() > 0);
        return people;
    }

    @Test
    public void dealerAndWantedCarPhonesLogAndDialProfilePhonesDial() {
        MainPageActivity main = signedIn();
        AttenPeopleActivity a = dealer(main, uidA);
        tap(a.findViewById(R.id.people_ll_phone));
        dialled(phoneA, true);
        tap(a.findViewById(R.id.people_ll_todetails));
        PeopleInfoActivity info = follow(PeopleInfoActivity.class);
        waitUntil(() -> text(info, R.id.info_tv_phone).equals(phoneA));
        tap(info.findViewById(R.id.info_ll_phone));
        // Profile pages dial without the call being recorded, hence false.
        dialled(phoneA, false);

        tap(dealer(main, uidB).findViewById(R.id.people_ll_todetails));
        ShopDetailsActivity shop = follow(ShopDetailsActivity.class);
        waitUntil(() -> text(shop, R.id.shop_tv_phone).equals(phoneB));
        PullToRefreshScrollView shopScroll = (PullToRefreshScrollView) shop.findViewById(R.id.pull_refresh_scrollview);
        // A pull must start a refresh and let it finish before the phone is tapped.
        ProfileTest.pull(shopScroll);
        assertTrue(shopScroll.isRefreshing());
        waitUntil(() -> !shopScroll.isRefreshing());
        tap(shop.findViewById(R.id.info_ll_phone));
        dialled(phoneB, false);

        FindCarSearchMsg search = new FindCarSearchMsg();
        // isjk 2 with the run keyword is expected to return the fixture's wanted car as the first
        // entry.
        search.setIsjk(2);
        search.setKeywords(run);
        int wanted = ((FindCarMessage) send(new CarListRequest("1", search))).getList().get(0).getId();
        FindCarDetailsActivity find = launch(new Intent(main, FindCarDetailsActivity.class).putExtra("id", wanted));
        waitUntil(() -> text(find, R.id.details_tv_name).equals("求购" + run));
        tap(find.findViewById(R.id.details_ll_phone));
        dialled(phoneA, true);
    }

    @Test
    public void dealerPageShowsCarsNarrowsToABrandAndTogglesFollow() {
        CarDetailsActivity details = details(signedIn(), 1);
        tap(details.findViewById(R.id.details_rl_address));
        AttenPeopleActivity people = follow(AttenPeopleActivity.class);
        ListView list = (ListView) people.findViewById(R.id.atten_lv_carlist);
        // A published four fixture cars: 1, 2, 4 and 5.
        waitUntil(() -> mine(list).size() == 4);
        assertEquals("张" + run + "车行", text(people, R.id.title));

        tap(people.findViewById(R.id.atten_ll_search));
        AttenCarSearchActivity brands = follow(AttenCarSearchActivity.class);
        tapRow(((PullToRefreshListView) brands.findViewById(R.id.xlistview)).getRefreshableView(), "宝马");
        assertTrue(brands.isFinishing());
        // Picking 宝马 must leave only car 5, the sole car A published under brand 2.
        waitUntil(() -> mine(list).equals(cars(5)));

        tap(people.findViewById(R.id.people_ll_atten));
        // Following toggles the label between 已关注 and 关注 on each tap.
        waitUntil(() -> text(people, R.id.people_tv_atten).equals("已关注"));
        tap(people.findViewById(R.id.people_ll_atten));
        waitUntil(() -> text(people, R.id.people_tv_atten).equals("关注"));
        tap(people.findViewById(R.id.people_ll_todetails));
        // The profile page is only checked as the started intent, not launched.
        assertEquals(PeopleInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void followedDealersAreSortedByPinyinAndOpenTheirPage() {
        MainPageActivity main = signedIn();
        // Follows are sent as the newly logged-in user, since the login screen replaced the
        // fixture's sign-in.
        send(new AttentionRequest(uidA + ""));
        send(new AttentionRequest(uidB + ""));
        tap(tab(main, 4, R.id.my_rl_atten));
        AttenActivity atten = follow(AttenActivity.class);
        ListView list = ((PullToRefreshListView) atten.findViewById(R.id.xlistview)).getRefreshableView();
        // Three rows: one header and the two followed dealers.
        waitUntil(() -> list.getCount() == 3);
        // B's name beginning 李 sorts before A's 张, as pinyin li comes before zhang.
        assertTrue(rows(list).get(1).contains("李" + run) && rows(list).get(2).contains("张" + run));
        list.performItemClick(null, 2, 2);
        // Row 2, A's row after the header, must open A's page through the "atten" extra.
        assertEquals(uidA, nextStarted().getIntExtra("atten", 0));
    }
}
