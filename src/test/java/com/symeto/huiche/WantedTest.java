/*
 * Tests wanted-car requests: posting through the ReleaseActivity form, browsing and filtering on
 * the buy-car tab, the user's own list with swipe delete, editing, and what a guest may not do.
 * The static helpers drive the app's choosers: tapping list rows, picking from the latest popup,
 * and handing a chooser's result back to the form that started it. Set-up data goes straight to
 * the server through post() with the app's AddFindCarModel, and mine() reads the user's requests
 * back with CarListRequest, so a test can check both the screen and what the server stored.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.symeto.huiche.activity.ChatActivity;
import com.symeto.huiche.activity.ChooseCarTypeActivity;
import com.symeto.huiche.activity.ChooseColorActivity;
import com.symeto.huiche.activity.ChooseTimeActivity;
import com.symeto.huiche.activity.CityActivity;
import com.symeto.huiche.activity.FindCarDetailsActivity;
import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.MyFindCarActivity;
import com.symeto.huiche.activity.ParChooseCarTypeActivity;
import com.symeto.huiche.activity.ReleaseActivity;
import com.symeto.huiche.message.AddFindCarMessage;
import com.symeto.huiche.message.FindCarDetailsMessage;
import com.symeto.huiche.message.FindCarMessage;
import com.symeto.huiche.message.FindCarSearchMsg;
import com.symeto.huiche.request.AddFindCarModel;
import com.symeto.huiche.request.CarDetailRequest;
import com.symeto.huiche.request.CarListRequest;
import com.symeto.huiche.view.swipelist.XListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Wanted-car requests (求购/寻车). */
public class WantedTest extends AppTestBase {

    /** Taps row pos of a list (its view when laid out). */
    static void tap(AdapterView<?> list, int pos) {
        // performItemClick needs the row's view, found by subtracting the first visible position;
        // the row must be laid out, and pos is passed as both position and id.
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
    }

    /** Taps option pos of the picker that popped up last. */
    static void pick(int pos) {
        // The popup's content view is taken to be a ListView of options.
        tap((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), pos);
    }

    /** Hands the chooser's result back to the screen that started it for one. */
    static void giveBack(Activity caller, Activity chooser) {
        waitUntil(chooser::isFinishing);
        // The chooser's own start intent identifies the request, so the caller receives the result
        // as if the chooser had returned through the system.
        shadowOf(caller).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    static MainPageActivity tab(MainPageActivity main, int index, int viewId) {
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(index));
        // The tab's fragment shows its view only after the switch, so this waits until the given
        // view exists and is shown.
        waitUntil(() -> main.findViewById(viewId) != null && main.findViewById(viewId).isShown());
        return main;
    }

    static String toast() {
        // Reads the latest toast at once, without waiting.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the car source (0 普通, 1 平行进口) in its picker. */
    static void source(ReleaseActivity rel, int which) {
        tap(rel.findViewById(R.id.release_rl_cartype));
        // The source popup must be opened first, so pick finds its list as the latest popup.
        pick(which);
    }

    /** Chooses brand, series and style (the first of each) in ChooseCarTypeActivity. */
    static void carType(ReleaseActivity rel) {
        tap(rel.findViewById(R.id.release_rl_type));
        ChooseCarTypeActivity type = follow(ChooseCarTypeActivity.class);
        ListView brands = (ListView) type.findViewById(R.id.choose_type_content);
        waitUntil(() -> brands.isShown() && brands.getCount() > 0);
        // The first brand is row 0; the expandable series and style lists are then tapped at
        // position 1, below position 0, once each has more than one row.
        tap(brands, 0);
        ExpandableListView series = (ExpandableListView) type.findViewById(R.id.car_type_sub_brand_message);
        waitUntil(() -> series.isShown() && series.getCount() > 1);
        tap(series, 1);
        ExpandableListView styles = (ExpandableListView) type.findViewById(R.id.car_type_subsub_brand_message);
        waitUntil(() -> styles.isShown() && styles.getCount() > 1);
        tap(styles, 1);
        // Only brand, series and style come back through giveBack; the colour and time choosers
        // are not handed back here.
        giveBack(rel, type);
    }

    static void colour(ReleaseActivity rel, int rowId, int row) {
        tap(rel.findViewById(rowId));
        ChooseColorActivity color = follow(ChooseColorActivity.class);
        ListView colors = ((PullToRefreshListView) color.findViewById(R.id.xlistview)).getRefreshableView();
        waitUntil(() -> colors.getCount() > 1);
        // row + 1 skips the pull-to-refresh list's header position.
        tap(colors, row + 1);
    }

    static void city(ReleaseActivity rel) {
        tap(rel.findViewById(R.id.release_rl_address));
        CityActivity city = follow(CityActivity.class);
        ListView provinces = (ListView) city.findViewById(R.id.city_content);
        waitUntil(() -> provinces.getCount() > 0);
        // The first province, then the first of its cities; fillForm's choice is stored as cid
        // 101.
        tap(provinces, 0);
        ListView cities = (ListView) city.findViewById(R.id.sub_city);
        waitUntil(() -> cities.getCount() > 0);
        tap(cities, 0);
        giveBack(rel, city);
    }

    static void days(ReleaseActivity rel, int rowId) {
        tap(rel.findViewById(R.id.release_rl_time));
        // Tapping a duration row is the whole choice; time_rl_day3 gives a validdate of 3.
        tap(follow(ChooseTimeActivity.class).findViewById(rowId));
    }

    /** Fills the release form as a user: ordinary source, 奥迪 A4L style, 中规, colours, 北京, 3 days. */
    static void fillForm(ReleaseActivity rel) {
        source(rel, 0);
        carType(rel);
        tap(rel.findViewById(R.id.release_rl_model));
        // Option 0 of the spec picker reads 中规, option 1 国产.
        pick(0);
        colour(rel, R.id.release_rl_innercolor, 0);
        colour(rel, R.id.release_rl_outcolor, 1);
        city(rel);
        days(rel, R.id.time_rl_day3);
        ((EditText) rel.findViewById(R.id.release_et_price)).setText("30");
        ((EditText) rel.findViewById(R.id.release_et_details)).setText("要现车");
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Posts a request through the app's own AddFindCarModel (set-up data for the list screens). */
    static void post(String details, int isjk, int brand, int series, int style, int model, int aid, int cid) {
        AddFindCarMessage m = new AddFindCarMessage();
        m.setIsjk(isjk);
        m.setBrand(brand);
        m.setSubbrand(series);
        m.setSubsubbrand(style);
        // The model is sent as a string although the helper takes an int.
        m.setModel(model + "");
        m.setAid(aid);
        m.setCid(cid);
        // The validity is 7 days and the colours are fixed: 黑色 inside and 白色 outside, which the
        // colour filters later rely on.
        m.setValiddate("7");
        m.setInsidecolor("黑色");
        m.setOutercolor("白色");
        m.setDetails(details);
        send(new AddFindCarModel(m, false));
    }

    /** Runs the action and waits for the list it reloads. */
    static void reload(ListView list, Runnable action) {
        // Reloads are detected by a new adapter object; an action that reloads by updating the
        // same adapter would leave this waiting.
        Object before = list.getAdapter();
        action.run();
        waitUntil(() -> list.getAdapter() != before);
    }

    static int rows(ListView list) {
        // -1 means no adapter yet, which the tests use to wait for the first load; otherwise
        // headers and footers are removed, so a count of 4 with one header and one footer gives 2.
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The requests of the logged-in user, as the "mine" list asks for them. */
    static FindCarMessage mine() {
        FindCarSearchMsg q = new FindCarSearchMsg();
        // The request asks for page 1 with isjk 2 and my set, as the app's own list does.
        q.setIsjk(2);
        q.setMy(true);
        return (FindCarMessage) send(new CarListRequest("1", q));
    }

    @Test
    public void postWantedCarFromReleaseTab() {
        // Footer child 2 is the release tab, whose fglayout3 opens ReleaseActivity.
        MainPageActivity main = tab(registerAndLogin(newPhone(), "pw1234", "求购甲"), 2, R.id.fglayout3);
        tap(main.findViewById(R.id.fglayout3));
        ReleaseActivity rel = follow(ReleaseActivity.class);
        fillForm(rel);
        tap(rel.findViewById(R.id.release_tv_ok));
        waitUntil(rel::isFinishing);
        assertEquals("发布成功", toast());

        FindCarMessage list = mine();
        assertEquals(1, list.getList().size());
        FindCarDetailsMessage d = (FindCarDetailsMessage) send(new CarDetailRequest(list.getList().get(0).getId()));
        // The stored fields are joined with | into one string so a mismatch shows all of them; 101
        // is the city chosen by city(), 3 the days and 30 the price.
        assertEquals("奥迪 奥迪A4L 2016款 35 TFSI 自动标准型|0|中规|黑色|白色|101|3|30|要现车", d.getCarname() + "|" + d.getIsjk()
                + "|" + d.getModel() + "|" + d.getInsidecolor() + "|" + d.getOutercolor() + "|" + d.getCid() + "|"
                + d.getValiddate() + "|" + d.getPrice() + "|" + d.getDetails());
    }

    @Test
    public void browseFilterAndContactThePoster() {
        // The key is unique to this phone, so searching for it shows only this test's posts.
        String phone = newPhone(), key = "K" + phone;
        MainPageActivity main = registerAndLogin(phone, "pw1234", "浏览乙");
        post(key, 0, 1, 101, 1001, 1, 3, 301);
        // The second post differs in every field, with isjk 1 and city 401, so the filters and the
        // detail can tell the two apart.
        post(key, 1, 51, 501, 5001, 2, 4, 401);
        tab(main, 3, R.id.xlistview);
        XListView list = (XListView) main.findViewById(R.id.xlistview);
        // The first load must finish before the search changes the list.
        waitUntil(() -> rows(list) >= 0);
        reload(list, () -> ((EditText) main.findViewById(R.id.search_et)).setText(key));
        assertEquals(2, rows(list));

        tap(main.findViewById(R.id.buycar_ll_search));
        tap(main.findViewById(R.id.search_ll_isjk));
        tap((ListView) main.findViewById(R.id.search_lv_isjk), 2);
        // Choosing a source updates only the count label to (1条); the list keeps its 2 rows until
        // OK is tapped.
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(1条)"));
        assertEquals(2, rows(list));
        reload(list, () -> tap(main.findViewById(R.id.search_tv_ok)));
        assertEquals(1, rows(list));

        // Position 2 is the remaining request, past the list's header positions.
        tap(list, 2);
        FindCarDetailsActivity detail = follow(FindCarDetailsActivity.class);
        waitUntil(() -> label(detail, R.id.details_tv_name).startsWith("丰田(平行进口) 陆地巡洋舰"));
        // The poster is this user, so the dealer name 浏览乙车行 appears in the detail and becomes the
        // chat's username.
        assertEquals("浏览乙车行", label(detail, R.id.details_tv_address));
        assertEquals("杭州", label(detail, R.id.details_tv_selladdress));
        tap(detail.findViewById(R.id.details_ll_msg));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("浏览乙车行", chat.getStringExtra("username"));
    }

    @Test
    public void eachMissingFieldShowsItsMessageAndSendsNothing() {
        MainPageActivity main = tab(registerAndLogin(newPhone(), "pw1234", "求购丙"), 3, R.id.buycar_ll_find);
        tap(main.findViewById(R.id.buycar_ll_find));
        ReleaseActivity rel = follow(ReleaseActivity.class);
        View ok = rel.findViewById(R.id.release_tv_ok);
        tap(rel.findViewById(R.id.release_rl_type));
        // Before a source is chosen, both the type and the spec rows refuse with 请选择车源类型.
        assertEquals("请选择车源类型", toast());
        tap(rel.findViewById(R.id.release_rl_model));
        assertEquals("请选择车源类型", toast());
        source(rel, 1);
        tap(rel.findViewById(R.id.release_rl_type));
        // With the parallel-import source, the type row opens ParChooseCarTypeActivity instead of
        // ChooseCarTypeActivity.
        assertEquals(ParChooseCarTypeActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(rel.findViewById(R.id.release_rl_innercolor));
        // Colours need a brand first, and OK reports the brand as missing.
        assertEquals("选择颜色前请先选择品牌", toast());
        tap(ok);
        assertEquals("请选择品牌", toast());

        source(rel, 0);
        carType(rel);
        tap(ok);
        // From here each OK tap reports the next missing field in the form's order: spec, inner
        // colour, outer colour, then province and city.
        assertEquals("请选择规格", toast());
        tap(rel.findViewById(R.id.release_rl_model));
        pick(1);
        assertEquals("国产", label(rel, R.id.release_tv_model));
        tap(ok);
        assertEquals("请输入内饰颜色", toast());
        colour(rel, R.id.release_rl_innercolor, 0);
        tap(ok);
        assertEquals("请输入外观颜色", toast());
        colour(rel, R.id.release_rl_outcolor, 0);
        tap(ok);
        assertEquals("请选择省市", toast());
        // a new source clears the brand, spec and colours again
        source(rel, 1);
        assertEquals("请选择|请选择|请选择", label(rel, R.id.release_tv_name) + "|" + label(rel, R.id.release_tv_model)
                + "|" + label(rel, R.id.release_tv_innercolor));
        tap(ok);
        assertEquals("请选择规格", toast());

        // Every refusal keeps the form open and the server holds no request for this user.
        assertFalse(rel.isFinishing());
        assertEquals(0, mine().getList().size());
    }

    @Test
    public void myListShowsOnlyMineAndSwipeDeletes() {
        registerAndLogin(newPhone(), "pw1234", "别人");
        // Another user's request exists first, so the list must filter to the logged-in user.
        post("别人的", 0, 1, 101, 1001, 1, 3, 301);
        String phone = newPhone();
        register(phone, "pw1234", "求购丁");
        // The second user logs in through the login screen rather than registerAndLogin.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pw)).setText("pw1234");
        tap(login.findViewById(R.id.login_tv_login));
        MainPageActivity main = tab(follow(MainPageActivity.class), 4, R.id.my_rl_find);
        post("第一条", 0, 1, 101, 1001, 1, 3, 301);
        post("第二条", 0, 2, 201, 2001, 11, 4, 401);
        tap(main.findViewById(R.id.my_rl_find));
        MyFindCarActivity my = follow(MyFindCarActivity.class);
        XListView list = (XListView) my.findViewById(R.id.xlistview);
        waitUntil(() -> rows(list) == 2);
        assertEquals("我的寻车", label(my, R.id.title));
        assertTrue(texts(list).contains("宝马 宝马3系"));

        // a row the list binds again (as when its view comes back for another request) shows the menu closed
        View row = list.getChildAt(2);
        // Swiping opens the row's menu; binding the same view to position 3 must hide it, and
        // binding it back to 2 leaves it closed, so it is swiped again.
        swipeLeft(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_menu).getVisibility());
        list.getAdapter().getView(3, row, list);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ll_menu).getVisibility());
        list.getAdapter().getView(2, row, list);
        swipeLeft(list.getChildAt(2));
        // The menu tap deletes; reload waits for the list the deletion rebuilds.
        reload(list, () -> tap(list.getChildAt(2).findViewById(R.id.ll_menu)));
        assertEquals("删除成功", toast());
        assertEquals(1, rows(list));
        assertEquals(1, mine().getList().size());
        // The deleted row was the 宝马 request, since only the 奥迪 one remains.
        assertTrue(texts(list).contains("奥迪"));
    }

    @Test
    public void editFromMyRequestChangesIt() {
        MainPageActivity main = tab(registerAndLogin(newPhone(), "pw1234", "求购戊"), 4, R.id.my_rl_find);
        post("旧的要求", 0, 1, 101, 1001, 1, 3, 301);
        tap(main.findViewById(R.id.my_rl_find));
        MyFindCarActivity my = follow(MyFindCarActivity.class);
        XListView list = (XListView) my.findViewById(R.id.xlistview);
        waitUntil(() -> rows(list) == 1);
        tap(list, 2);
        FindCarDetailsActivity detail = follow(FindCarDetailsActivity.class);
        // The posted validdate of 7 shows as 7天 once the detail has loaded.
        waitUntil(() -> label(detail, R.id.details_tv_level).equals("7天"));
        tap(detail.findViewById(R.id.details_ll_edit));

        ReleaseActivity rel = follow(ReleaseActivity.class);
        assertEquals("编辑寻车", label(rel, R.id.title));
        // The edit form starts filled from the request: city 301 reads 广州 and 7 days reads 1周.
        assertEquals("奥迪 奥迪A4L 2016款 35 TFSI 自动标准型|中规|广州|1周|普通车源", label(rel, R.id.release_tv_name) + "|"
                + label(rel, R.id.release_tv_model) + "|" + label(rel, R.id.release_tv_address) + "|"
                + label(rel, R.id.release_tv_time) + "|" + label(rel, R.id.release_tv_carname));
        days(rel, R.id.time_rl_day1);
        ((EditText) rel.findViewById(R.id.release_et_details)).setText("新的要求");
        tap(rel.findViewById(R.id.release_tv_ok));
        waitUntil(rel::isFinishing);
        assertEquals("修改成功", toast());

        FindCarMessage mine = mine();
        assertEquals(1, mine.getList().size());
        FindCarDetailsMessage d = (FindCarDetailsMessage) send(new CarDetailRequest(mine.getList().get(0).getId()));
        // Only the days and details change; the spec and city are sent back unchanged.
        assertEquals("1|新的要求|中规|301", d.getValiddate() + "|" + d.getDetails() + "|" + d.getModel() + "|" + d.getCid());
    }

    @Test
    public void guestCannotPostAndSeesNoContactRows() {
        String key = "G" + newPhone();
        registerAndLogin(newPhone(), "pw1234", "求购己");
        post(key, 0, 1, 101, 1001, 1, 3, 301);
        tap(launch(FirstActivity.class).findViewById(R.id.first_tv_login2));
        MainPageActivity main = tab(follow(MainPageActivity.class), 3, R.id.buycar_ll_find);
        tap(main.findViewById(R.id.buycar_ll_find));
        // A guest may browse but the find button refuses to open the form.
        assertEquals("当前未登录，无法进行发布", toast());
        XListView list = (XListView) main.findViewById(R.id.xlistview);
        waitUntil(() -> rows(list) >= 0);
        reload(list, () -> ((EditText) main.findViewById(R.id.search_et)).setText(key));
        assertEquals(1, rows(list));
        tap(list, 2);
        FindCarDetailsActivity detail = follow(FindCarDetailsActivity.class);
        waitUntil(() -> label(detail, R.id.details_tv_details).equals(key));
        // For a guest the message, phone and address rows are all hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.details_ll_msg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.details_ll_phone).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.details_rl_address).getVisibility());
    }

    @Test
    public void brandSpecCityAndColourFiltersNarrowTheCount() {
        String phone = newPhone(), key = "F" + phone;
        MainPageActivity main = registerAndLogin(phone, "pw1234", "筛选庚");
        // Four posts: three ordinary and one parallel import; two share brand 1, one of those with
        // spec 11 and city 401.
        post(key, 0, 1, 101, 1001, 1, 3, 301);
        post(key, 0, 1, 101, 1001, 11, 4, 401);
        post(key, 0, 2, 201, 2001, 1, 3, 301);
        post(key, 1, 51, 501, 5001, 2, 4, 401);
        tab(main, 3, R.id.xlistview);
        XListView list = (XListView) main.findViewById(R.id.xlistview);
        waitUntil(() -> rows(list) >= 0);
        reload(list, () -> ((EditText) main.findViewById(R.id.search_et)).setText(key));
        assertEquals(4, rows(list));

        tap(main.findViewById(R.id.buycar_ll_search));
        tap(main.findViewById(R.id.search_ll_brand));
        // Brand needs a source first.
        assertEquals("请先选择车源类型", toast());
        tap(main.findViewById(R.id.search_ll_isjk));
        tap((ListView) main.findViewById(R.id.search_lv_isjk), 1);
        // Source row 1 keeps the three ordinary posts, and brand row 1 (奥迪) keeps two.
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(3条)"));
        tap(main.findViewById(R.id.search_ll_brand));
        tap((ListView) main.findViewById(R.id.search_lv_brand), 1);
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(2条)"));
        assertEquals("奥迪", label(main, R.id.search_tv_brand));
        tap(main.findViewById(R.id.search_ll_model));
        ListView models = (ListView) main.findViewById(R.id.search_lv_model);
        // Spec row 2 narrows to one; the header row resets the spec to all, back to two.
        tap(models, 2);
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(1条)"));
        tap(models.getChildAt(0)); // its "all" header
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(2条)"));
        tap(main.findViewById(R.id.search_ll_city));
        ExpandableListView cities = (ExpandableListView) main.findViewById(R.id.search_lv_city);
        // Group position 4 and child position 5 select 杭州, city 401, which only one of the two
        // matches.
        tap(cities, 4);
        tap(cities, 5);
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(1条)"));
        assertEquals("杭州", label(main, R.id.search_tv_city));
        // the requests are 白色 outside and 黑色 inside
        tap(main.findViewById(R.id.search_ll_color));
        ListView colors = (ListView) main.findViewById(R.id.search_lv_color);
        // Outer colour row 1 matches none and row 2 matches the 白色 request.
        tap(colors, 1);
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(0条)"));
        tap(colors, 2);
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(1条)"));
        tap(main.findViewById(R.id.search_ll_innercolor));
        // Inner colour row 2 matches none; its header resets to all.
        tap((ListView) main.findViewById(R.id.search_lv_innercolor), 2);
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(0条)"));
        tap(((ListView) main.findViewById(R.id.search_lv_innercolor)).getChildAt(0)); // its "all" header
        waitUntil(() -> label(main, R.id.search_tv_num).equals("(1条)"));

        // Only OK reloads the list, which then holds the one request left by all the filters.
        reload(list, () -> tap(main.findViewById(R.id.search_tv_ok)));
        assertEquals(1, rows(list));
        assertTrue(texts(list).contains("奥迪 奥迪A4L"));
    }
}
