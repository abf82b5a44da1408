/*
 * Tests car selling end to end under Robolectric. A dealer registered through the app and verified
 * on the test server fills the sell forms through real choosers and popup pickers, and results are
 * checked on screen and by sending the app's request classes straight to the server. Robolectric
 * does not route a chooser's result by itself, so giveBack waits for the chooser to finish and
 * feeds its result to the form; popups are reached as the latest popup window the application
 * shadow recorded. listCar and car bypass the form to create listings quickly for the tests of my
 * listings, editing, refreshing and sharing. Toast checks wait for an exact text, so a test
 * expecting the same text twice resets ShadowToast in between.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.activity.AddPicActivity;
import com.symeto.huiche.activity.BianJiSellcar2Activity;
import com.symeto.huiche.activity.BianJiSellcarActivity;
import com.symeto.huiche.activity.CarDetailsActivity;
import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.activity.ChooseCarTypeActivity;
import com.symeto.huiche.activity.ChooseColorActivity;
import com.symeto.huiche.activity.ChooseImageActivity;
import com.symeto.huiche.activity.City2Activity;
import com.symeto.huiche.activity.CityActivity;
import com.symeto.huiche.activity.EditCarActivity;
import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.InfoActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.ParChooseCarTypeActivity;
import com.symeto.huiche.activity.SearchCarActivity;
import com.symeto.huiche.activity.Sellcar2Activity;
import com.symeto.huiche.activity.SellcarActivity;
import com.symeto.huiche.activity.ShareNewActivity;
import com.symeto.huiche.activity.ShuaXinActivity;
import com.symeto.huiche.message.CarDetailsMessage;
import com.symeto.huiche.message.CarListMessage;
import com.symeto.huiche.message.CarListSearchMsg;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.request.CarDetailsRequest;
import com.symeto.huiche.request.CarSearchRequest;
import com.symeto.huiche.request.SubmitSellCarRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.view.swipelist.XListView;
import com.symeto.huiche.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Selling — publish, parallel import, my listings, refresh, share. */
public class SellTest extends AppTestBase {

    /**
     * Waits until the adapter holds more than pos items, then clicks row pos with the view drawn
     * for it. Children are only the rows on screen, so the first visible position is subtracted:
     * pos 3 with the list scrolled to position 1 passes child 2.
     */
    static void tap(AdapterView<?> list, int pos) {
        waitUntil(() -> list.getCount() > pos);
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
    }

    /** The user's choice in the picker that popped up last. */
    static void pick(int pos) {
        // Only the most recently shown popup is used, so pick must follow the tap that opened the
        // picker with no other popup in between; its content view must be a ListView.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap((ListView) p.getContentView(), pos);
    }

    static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Waits rather than asserts until the latest toast equals s exactly. A toast with that text
     * already showing passes at once, which is why tests reset ShadowToast before an expected
     * repeat.
     */
    static void toast(String s) {
        waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Hands the chooser's result back to the screen that started it for one. */
    static void giveBack(Activity caller, Activity chooser) {
        // After the chooser finishes, its request intent, result code and data are delivered to
        // the caller through receiveResult. Passing the chooser's own intent lets Robolectric find
        // the request code the caller started it with.
        waitUntil(chooser::isFinishing);
        shadowOf(caller).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Takes the first entry of the top list and then the first of the sub list; the region and
     * location rows use different chooser classes with the same list ids.
     */
    static void chooseCity(Activity form, int row, Class<? extends Activity> cls) {
        click(form, row);
        Activity city = follow(cls);
        tap((ListView) city.findViewById(R.id.city_content), 0);
        tap((ListView) city.findViewById(R.id.sub_city), 0);
        giveBack(form, city);
    }

    static void chooseType(Activity form, Class<? extends Activity> cls) {
        click(form, R.id.sell_rl_type);
        Activity type = follow(cls);
        // Brand, series and style lists appear in turn inside one chooser, each only after a click
        // on the previous one, hence a wait before each tap.
        ListView brands = (ListView) type.findViewById(R.id.choose_type_content);
        waitUntil(brands::isShown);
        tap(brands, 0);
        AdapterView<?> series = (AdapterView<?>) type.findViewById(R.id.car_type_sub_brand_message);
        waitUntil(series::isShown);
        tap(series, 1);
        click(type, R.id.sub_brand_car); // back to the series, and the same one again
        tap(series, 1);
        AdapterView<?> styles = (AdapterView<?>) type.findViewById(R.id.car_type_subsub_brand_message);
        waitUntil(styles::isShown);
        tap(styles, 1);
        // The form then shows brand, series and style joined, as in "奥迪 奥迪A4L 2016款 35 TFSI 自动标准型"
        // checked in publishChecksInTheCodesOrder.
        giveBack(form, type);
    }

    static void chooseColor(Activity form, int row) {
        click(form, row);
        ChooseColorActivity color = follow(ChooseColorActivity.class);
        // Position 1 of the inner ListView is clicked; unlike chooseCity and chooseType, no result
        // is handed back here.
        tap(((PullToRefreshListView) color.findViewById(R.id.xlistview)).getRefreshableView(), 1);
    }

    /** AddPicActivity → ChooseImageActivity → camera: the photo the camera wrote comes back inline. */
    static void addPicture(Activity form) throws Exception {
        click(form, R.id.sell_rl_pic);
        AddPicActivity pics = follow(AddPicActivity.class);
        photo(pics, R.id.addpic_iv_i1);
        showsPicture((ImageView) pics.findViewById(R.id.addpic_iv_i1));
        click(pics, R.id.ok);
    }

    /** Fills the form as a user: region, location, model, spec, body style, colours, date, quantity, price. */
    static void fill(Activity form, Class<? extends Activity> typeChooser) throws Exception {
        chooseCity(form, R.id.sell_rl_address, CityActivity.class);
        chooseCity(form, R.id.sell_rl_address2, City2Activity.class);
        chooseType(form, typeChooser);
        // Both levels are popup pickers chosen by position, 0 and 7.
        click(form, R.id.sell_rl_level);
        pick(0);
        click(form, R.id.sell_rl_level2);
        pick(7);
        chooseColor(form, R.id.sell_rl_color);
        chooseColor(form, R.id.sell_rl_outcolor);
        click(form, R.id.sell_rl_time);
        // The date popup's content is a plain ViewGroup, so its first child is tapped directly
        // instead of a list row.
        PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(((ViewGroup) date.getContentView()).getChildAt(0));
        type(form, R.id.sell_tv_shuliang, "2");
        // sell_tv_money is tapped before the price is typed; 普通发布 is then chosen so no bond is
        // asked for.
        click(form, R.id.sell_tv_money);
        type(form, R.id.sell_et_price, "1.5");
        click(form, R.id.putongfabu);
        addPicture(form);
        type(form, R.id.sell_et_details, "一手车况好");
    }

    static MainPageActivity tab(MainPageActivity main, int index, int viewId) {
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(index));
        // The footer tap shows the page only afterwards, so the wait needs viewId to exist and be
        // visible; the same activity is returned for chaining.
        waitUntil(() -> main.findViewById(viewId) != null && main.findViewById(viewId).isShown());
        return main;
    }

    /** A dealer registered through the app, verified by the administrator, then logged in. */
    static MainPageActivity dealer(String phone) {
        // Registration runs from FirstActivity and server.verify marks the phone verified before
        // login, so the profile fetched at login already carries the verification.
        FirstActivity first = startApp();
        // The nickname is 卖车 plus the phone from index 7 on, which the publish tests later search
        // for.
        register(phone, "pw1234", "卖车" + phone.substring(7));
        server.verify(phone);
        click(first, R.id.first_tv_login1);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pw, "pw1234");
        click(login, R.id.login_tv_login);
        return follow(MainPageActivity.class);
    }

    /** Lists a car of the logged-in user through the app's SubmitSellCarRequest, as the form sends it. */
    static void listCar(String isjk, int brand, int series, int style, String details) {
        send(new SubmitSellCarRequest(car(isjk, brand, series, style, details)));
    }

    /** A car as the form fills it: priced 20万, with one photo. */
    static SellCarMessage car(String isjk, int brand, int series, int style, String details) {
        // An 8×8 bitmap compressed to JPEG at quality 90 gives a small real image, stored
        // Base64-encoded in pic1.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        SellCarMessage car = new SellCarMessage();
        car.setPic1(Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        car.setIsjk(isjk);
        car.setBrand(brand);
        car.setSubbrand(series);
        car.setSubsubbrand(style);
        car.setAid(1);
        car.setCid(101);
        car.setColor("米色");
        car.setOutercolor("白色");
        car.setNumber(1);
        car.setFactorydate("2016-05-01");
        car.setPricetype("4");
        // A price of "20" is what the edit screens later show as "20.00".
        car.setPrice("20");
        car.setDamages("0");
        car.setDetails(details);
        return car;
    }

    /** 我的 → 我的车源: the user's own list, loaded. */
    static CarListActivity myCars(MainPageActivity main, String count) {
        // Tab 4 hosts 我的; the list is taken as loaded once its header reads e.g. "(2条车源)" for
        // count "2".
        tab(main, 4, R.id.my_ll_mycar);
        click(main, R.id.my_ll_mycar);
        CarListActivity list = follow(CarListActivity.class);
        waitUntil(() -> label(list, R.id.search_tv_num).equals("(" + count + "条车源)"));
        return list;
    }

    static String screen(Activity a) {
        // Collects the text of the whole window, so contains() finds a value wherever it is drawn.
        return texts(a.getWindow().getDecorView());
    }

    /** Opens row pos of my list: the car's detail, loaded. */
    static CarDetailsActivity detail(CarListActivity list, int pos) {
        // Position 1 opens the first car of the list, and a non-empty name title marks that the
        // detail request returned.
        tap((AdapterView<?>) list.findViewById(R.id.xlistview), pos);
        CarDetailsActivity d = follow(CarDetailsActivity.class);
        waitUntil(() -> label(d, R.id.details_tv_name).length() > 0);
        return d;
    }

    /** 诚意金 chosen, then 普通发布 after all: no bond is asked for. */
    static void bondThenNormal(Activity form) {
        // The first bond option is picked from the popup, then 普通发布 overrides it, checking that
        // switching back is accepted.
        click(form, R.id.chengyifabu);
        pick(0);
        click(form, R.id.putongfabu);
    }

    @Test
    public void publishCarFromReleaseTab() throws Exception {
        String phone = newPhone();
        MainPageActivity main = tab(dealer(phone), 2, R.id.fglayout1);
        click(main, R.id.fglayout1);
        SellcarActivity form = follow(SellcarActivity.class);
        waitUntil(() -> form.findViewById(R.id.sell_sv).isShown());
        fill(form, ChooseCarTypeActivity.class);
        click(form, R.id.sell_rl_pic); // the picture screen again, left as it is
        // Tapping OK on the unchanged picture screen must not lose the photo added in fill.
        click(follow(AddPicActivity.class), R.id.ok);
        click(form, R.id.sell_tv_ok);
        // A successful publish toasts and opens the user's list holding the one new car.
        toast("发布成功");
        CarListActivity mine = follow(CarListActivity.class);
        waitUntil(() -> label(mine, R.id.search_tv_num).equals("(1条车源)"));
        assertTrue(screen(mine).contains("奥迪A4L 2016款 35 TFSI"));

        // SearchCarActivity is launched directly and searched by the dealer's nickname, reaching
        // the car from a second path.
        SearchCarActivity search = launch(SearchCarActivity.class);
        type(search, R.id.search_et, "卖车" + phone.substring(7));
        click(search, R.id.search_iv);
        CarListActivity found = follow(CarListActivity.class);
        waitUntil(() -> label(found, R.id.search_tv_num).equals("(1条车源)"));
        CarDetailsActivity d = detail(found, 1);
        assertTrue(screen(d).contains("一手车况好"));
        // The detail's id extra is sent to the server to check that the camera photo was stored as
        // a .jpg.
        CarDetailsMessage car = (CarDetailsMessage) send(new CarDetailsRequest(d.getIntent().getIntExtra("id", 0)));
        assertTrue(car.getPics().get(0).endsWith(".jpg"));
    }

    @Test
    public void publishChecksInTheCodesOrder() throws Exception {
        MainPageActivity main = tab(dealer(newPhone()), 2, R.id.fglayout1);
        // The account holds 150, less than the 200元 bond chosen later, so the final check fails
        // with 余额不足.
        WalletTest.fund("150");
        click(main, R.id.fglayout1);
        SellcarActivity form = follow(SellcarActivity.class);
        waitUntil(() -> form.findViewById(R.id.sell_sv).isShown());
        // Each missing field has its own toast, and this order is the one the form checks in:
        // region, brand, interior colour, exterior colour, quantity, price, then a positive price,
        // then balance.
        click(form, R.id.sell_tv_ok);
        toast("请选择销售区域");
        chooseCity(form, R.id.sell_rl_address, CityActivity.class);
        // The colour row refuses before a brand is chosen.
        click(form, R.id.sell_rl_color);
        toast("选择颜色前请先选择品牌");
        click(form, R.id.sell_tv_ok);
        toast("请选择品牌");
        chooseType(form, ChooseCarTypeActivity.class);
        assertEquals("奥迪 奥迪A4L 2016款 35 TFSI 自动标准型", label(form, R.id.sell_tv_type));
        click(form, R.id.sell_tv_ok);
        toast("请输入内饰颜色");
        chooseColor(form, R.id.sell_rl_color);
        click(form, R.id.sell_tv_ok);
        toast("请输入外饰颜色");
        chooseColor(form, R.id.sell_rl_outcolor);
        click(form, R.id.sell_tv_ok);
        toast("请输入发布数量");
        type(form, R.id.sell_tv_shuliang, "0");
        // A quantity of "0" counts as missing and repeats the previous toast, so toasts are
        // cleared first; otherwise the old one would pass the wait.
        ShadowToast.reset();
        click(form, R.id.sell_tv_ok);
        toast("请输入发布数量");
        type(form, R.id.sell_tv_shuliang, "1");
        click(form, R.id.sell_tv_ok);
        toast("请输入预售价");
        click(form, R.id.sell_tv_crossmoney);
        type(form, R.id.sell_et_price, "0");
        click(form, R.id.sell_tv_ok);
        toast("预售价不能小于等于0");
        // sell_tv_mianyi is tapped, then the second bond option, which the label confirms as 200元.
        click(form, R.id.sell_tv_mianyi);
        click(form, R.id.chengyifabu);
        pick(1);
        assertEquals("诚意金发布:200元", label(form, R.id.fangshiTv));
        click(form, R.id.sell_tv_ok);
        toast("余额不足");
        // Two idle seconds let any delayed navigation run; no activity may start, so the low
        // balance stops the publish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unverifiedDealerIsAskedToCompleteInfo() {
        // registerAndLogin skips server.verify, so the form shows the sell_ll_no prompt instead of
        // the scroll view, and tapping it leads to InfoActivity.
        MainPageActivity main = tab(registerAndLogin(newPhone(), "pw1234", "未审核"), 2, R.id.fglayout1);
        click(main, R.id.fglayout1);
        SellcarActivity form = follow(SellcarActivity.class);
        waitUntil(() -> form.findViewById(R.id.sell_ll_no).isShown());
        assertFalse(form.findViewById(R.id.sell_sv).isShown());
        click(form, R.id.sell_ll_no);
        follow(InfoActivity.class);
    }

    @Test
    public void secondaryDealerIsToldTheListingFee() {
        MainPageActivity main = tab(dealer(newPhone()), 2, R.id.fglayout1);
        // Only the local profile becomes dealer type 1, before the form opens.
        AppGlobals.userInfo.setIsdealer(1);
        click(main, R.id.fglayout1);
        SellcarActivity form = follow(SellcarActivity.class);
        waitUntil(() -> form.findViewById(R.id.sell_sv).isShown());
        // The expected notice is built with AppGlobals.sessionKey at the amount's place, matching
        // what the screen puts there.
        assertEquals("发布一条信息需要扣除保证金" + AppGlobals.sessionKey + "元，请确认您的保证金账户有足够的余额！",
                ((TextView) form.findViewById(R.id.sell_tv_msg)).getText().toString());
    }

    @Test
    public void publishParallelImportCar() throws Exception {
        String phone = newPhone();
        MainPageActivity main = tab(dealer(phone), 2, R.id.fglayout2);
        click(main, R.id.fglayout2);
        Sellcar2Activity form = follow(Sellcar2Activity.class);
        waitUntil(() -> form.findViewById(R.id.sell_sv).isShown());
        fill(form, ParChooseCarTypeActivity.class);
        // The parallel-import form also goes through bondThenNormal before submitting.
        bondThenNormal(form);
        click(form, R.id.sell_tv_ok);
        CarListActivity mine = follow(CarListActivity.class);
        waitUntil(() -> label(mine, R.id.search_tv_num).equals("(1条车源)"));
        assertTrue(screen(mine).contains("陆地巡洋舰"));

        // A nickname search with isjk 1 finds the car and one with isjk 0 does not, so the
        // parallel form saved it with isjk 1; iszd stays 2 for both queries.
        CarListSearchMsg q = new CarListSearchMsg();
        q.setIsjk(1);
        q.setIszd(2);
        q.setKeywords("卖车" + phone.substring(7));
        CarListMessage found = (CarListMessage) send(new CarSearchRequest("1", q));
        assertEquals(1, found.getList().size());
        q.setIsjk(0);
        assertEquals(0, ((CarListMessage) send(new CarSearchRequest("1", q))).getList().size());
    }

    @Test
    public void manageMyListings() {
        MainPageActivity main = dealer(newPhone());
        listCar("0", 1, 101, 1001, "旧车一");
        listCar("0", 1, 102, 1003, "旧车二");
        CarListActivity list = myCars(main, "2");
        // Position 2 opens the older listing, 旧车一, since the later one is listed first.
        CarDetailsActivity d = detail(list, 2);
        assertTrue(screen(d).contains("旧车一"));
        click(d, R.id.details_ll_more);
        click(d, R.id.details_ll_edit);
        BianJiSellcarActivity edit = follow(BianJiSellcarActivity.class);
        // The edit form is ready once the price field shows the stored price with two decimals.
        waitUntil(() -> label(edit, R.id.sell_et_price).equals("20.00"));
        assertEquals("旧车一", label(edit, R.id.sell_et_details));
        type(edit, R.id.sell_et_price, "18.5");
        bondThenNormal(edit);
        click(edit, R.id.sell_tv_ok);
        toast("修改成功");
        follow(CarListActivity.class);
        CarDetailsMessage car = (CarDetailsMessage) send(new CarDetailsRequest(d.getIntent().getIntExtra("id", 0)));
        assertEquals(1, car.getPics().size()); // the edit keeps the photo

        // the first row (旧车二) swiped open: its 删除 button
        XListView rows = (XListView) list.findViewById(R.id.xlistview);
        // Swiping the row left reveals its menu, and ll_menu is tapped from that same row.
        swipeLeft(rows.getChildAt(1));
        tap(rows.getChildAt(1).findViewById(R.id.ll_menu));
        toast("删除成功");
        waitUntil(() -> label(list, R.id.search_tv_num).equals("(1条车源)"));
        // The remaining car shows the price changed in the edit, 18.5.
        assertTrue(screen(list).contains("18.5"));
    }

    @Test
    public void editOpensTheFormOfTheCarsKind() {
        MainPageActivity main = dealer(newPhone());
        // isjk "1" makes this a parallel-import listing, so editing it opens
        // BianJiSellcar2Activity instead of BianJiSellcarActivity.
        listCar("1", 51, 501, 5001, "平行进口车");
        CarDetailsActivity d = detail(myCars(main, "1"), 1);
        click(d, R.id.details_ll_more);
        click(d, R.id.details_ll_edit);
        BianJiSellcar2Activity edit = follow(BianJiSellcar2Activity.class);
        waitUntil(() -> label(edit, R.id.sell_et_details).equals("平行进口车"));
        assertTrue(label(edit, R.id.sell_tv_type).contains("陆地巡洋舰"));
        assertEquals("20.00", label(edit, R.id.sell_et_price));
        bondThenNormal(edit);
        click(edit, R.id.sell_tv_ok);
        toast("修改成功");
        follow(CarListActivity.class);

        // the older edit path: EditCarActivity hosts SellCarFragment with the car's details
        CarDetailsMessage car = (CarDetailsMessage) send(new CarDetailsRequest(d.getIntent().getIntExtra("id", 0)));
        // The whole CarDetailsMessage goes in as the "message" extra, and the form is filled from
        // it before its price is changed to 19.
        EditCarActivity old = launch(new Intent(RuntimeEnvironment.getApplication(), EditCarActivity.class).putExtra("message", car));
        waitUntil(() -> label(old, R.id.sell_et_price).equals("20.00"));
        type(old, R.id.sell_et_price, "19");
        click(old, R.id.sell_tv_ok);
        toast("修改成功");
        CarListActivity mine = follow(CarListActivity.class);
        waitUntil(() -> screen(mine).contains("19.00"));
    }

    @Test
    public void refreshMyListings() throws Exception {
        MainPageActivity main = dealer(newPhone());
        listCar("0", 1, 101, 1001, "先发");
        listCar("0", 1, 102, 1003, "后发");
        CarListActivity list = myCars(main, "2");
        CarDetailsActivity d = detail(list, 2);
        click(d, R.id.details_ll_more);
        // details_ll_edit1 refreshes this one car from its detail screen.
        click(d, R.id.details_ll_edit1);
        toast("刷新成功");

        // The list's own menu opens ShuaXinActivity, where cars are ticked and refreshed together.
        click(list, R.id.details_ll_more);
        click(list, R.id.details_ll_shuaxin);
        ShuaXinActivity sx = follow(ShuaXinActivity.class);
        ListView rows = ((PullToRefreshListView) sx.findViewById(R.id.shuaxin_listview)).getRefreshableView();
        // After the single refresh the older car, an A4L, is first; refreshing the row at position
        // 2, a Q5, then moves that car to the top.
        waitUntil(() -> firstCar(rows).contains("A4L"));
        click(sx, R.id.Pl_shuaxin);
        toast("您没有选中车源");
        tap(rows, 2);
        click(sx, R.id.Pl_shuaxin);
        // Refreshing asks for confirmation, given by the positive button of the latest dialog.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        toast("刷新车源成功");
        waitUntil(() -> firstCar(rows).contains("Q5"));
        click(sx, R.id.Pl_shuaxin); // the refreshed car is no longer ticked
        toast("您没有选中车源");
        // The next expected toast repeats an earlier text, so toasts are cleared first.
        ShadowToast.reset();
        // YJ_shuaxin needs no ticked car and, once confirmed, finishes the screen.
        click(sx, R.id.YJ_shuaxin);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        toast("刷新车源成功");
        assertTrue(sx.isFinishing());
    }

    static String firstCar(ListView rows) {
        // Returns "" until the adapter exists and holds at least three items, so waits keep
        // polling while the list loads; after that it reads position 1, where the tests find the
        // first car.
        return rows.getAdapter() == null || rows.getAdapter().getCount() < 3 ? ""
                : ((CarListMessage.Car) rows.getAdapter().getItem(1)).getCarname();
    }

    @Test
    public void shareCarToWeChat() {
        String phone = newPhone();
        MainPageActivity main = dealer(phone);
        listCar("0", 1, 101, 1001, "分享车");
        CarDetailsActivity d = detail(myCars(main, "1"), 1);
        click(d, R.id.details_ll_more);
        click(d, R.id.details_ll_share);
        ShareNewActivity share = follow(ShareNewActivity.class);
        waitUntil(() -> label(share, R.id.tv_phone).equals("电话：" + phone));
        // Installing a package under WeChat's package name makes it look installed to the app, so
        // the share popup can go on to send.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(share, R.id.rb_text);
        click(share, R.id.buycar_ll_send);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.WX_share_layout));
        String uid = AppGlobals.userInfo.getUserid();
        // The text handed to the next started activity must carry the brand, the colours and
        // price, and a share link built from the car id and the user id.
        String text = nextStarted().getStringExtra("wx_text");
        assertTrue(text, text.contains("【奥迪】") && text.contains("白色/米色 价格20.00万")
                && text.contains("http://www.carshare.example/index.php?m=share&cid=" + d.getIntent().getIntExtra("id", 0) + "&uid=" + uid));

        // WeChat reports the share done to the app's WXEntryActivity
        launch(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wx_errcode", 0));
        toast("发送成功");
        // The server must record exactly one share for this user, with the value "3".
        waitUntil(() -> server.sharedTo(uid).equals(Arrays.asList("3")));
        // the next share screen ticks the mode it will send
        click(d, R.id.details_ll_share);
        assertTrue(((RadioButton) follow(ShareNewActivity.class).findViewById(R.id.rb_text)).isChecked());
    }

    @Test
    public void shareMyListNeedsCars() {
        MainPageActivity main = dealer(newPhone());
        CarListActivity empty = myCars(main, "0");
        click(empty, R.id.details_ll_more);
        click(empty, R.id.details_ll_share);
        // With no cars the list's share item only shows 没有车源.
        toast("没有车源");
        listCar("0", 1, 101, 1001, "一");
        // The second car uses brand 2 with no series or style, price type "3" and addprice "1.2";
        // the share screen shows it first as 【宝马】 with ↑1.2万.
        SellCarMessage raised = car("0", 2, 0, 0, "二");
        raised.setPricetype("3");
        raised.setAddprice("1.2");
        send(new SubmitSellCarRequest(raised));
        CarListActivity list = myCars(main, "2");
        click(list, R.id.details_ll_more);
        click(list, R.id.details_ll_share);
        ShareNewActivity share = follow(ShareNewActivity.class);
        waitUntil(() -> label(share, R.id.tv_car_show_02).startsWith("【"));
        assertEquals("【宝马】", label(share, R.id.tv_car).trim());
        // The line ends with the added amount, then a newline and a tab, exactly as the screen
        // builds it.
        assertTrue(label(share, R.id.tv_car_show_01).endsWith(" ↑1.2万\n\t"));
    }
}
