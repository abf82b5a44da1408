package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.activity.BuyCarOrderActivity;
import com.symeto.huiche.activity.CarDetailsActivity;
import com.symeto.huiche.activity.ChangeInfoActivity;
import com.symeto.huiche.activity.CityActivity;
import com.symeto.huiche.activity.DepositActivity;
import com.symeto.huiche.activity.InputPriceActivity;
import com.symeto.huiche.activity.LanuchDeposiActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.LogisticsActivity;
import com.symeto.huiche.activity.LogisticsDetailsActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.OrderDetailsActivity;
import com.symeto.huiche.activity.OrderOkActivity;
import com.symeto.huiche.activity.OrderRemindActivity;
import com.symeto.huiche.activity.SellCarOrderActivity;
import com.symeto.huiche.message.RechargeMessage;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.request.RechargeRequest;
import com.symeto.huiche.request.SubmitSellCarRequest;
import com.symeto.huiche.util.AppGlobals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Guaranteed orders between a seller who published a car and a buyer, both registered through the app. */
public class OrderTest extends AppTestBase {
    private static final String PW = "123456";

    private String seller, buyer, carname;

    // ------------------------------------------------------------------ helpers

    /** Recharges the logged-in user's deposit account; the server stands in for Alipay's notice. */
    private static void recharge(int money) {
        server.payRecharge(((RechargeMessage) send(new RechargeRequest("" + money))).getOrderid());
    }

    /** The seller registers and publishes a car (诚意金 damages from a recharge); the buyer registers and logs in. */
    private MainPageActivity sellerAndBuyer(int damages) {
        seller = newPhone();
        registerAndLogin(seller, PW, "卖家" + seller.substring(7));
        if (damages > 0) {
            recharge(damages);
        }
        SellCarMessage car = new SellCarMessage();
        carname = "奥迪A4L " + seller;
        car.setAllname(carname);
        car.setIsjk("0");
        car.setBrand(1);
        car.setSubbrand(101);
        car.setSubsubbrand(1001);
        car.setPricetype("4");
        car.setPrice("29");
        car.setDamages("" + damages);
        send(new SubmitSellCarRequest(car));
        buyer = newPhone();
        register(buyer, PW, "买家" + buyer.substring(7));
        server.verify(seller); // only verified members see the car's 担保交易
        server.verify(buyer);
        return relogin(buyer, PW);
    }

    /** Home tab: the newest car (the seller's) → its details. */
    private static CarDetailsActivity openCar(MainPageActivity main) {
        ListView newCars = (ListView) main.findViewById(R.id.home_lv_newcars);
        waitUntil(() -> newCars.getCount() > 0);
        newCars.performItemClick(null, 0, 0);
        CarDetailsActivity details = follow(CarDetailsActivity.class);
        waitUntil(() -> ((TextView) details.findViewById(R.id.details_tv_name)).length() > 0);
        return details;
    }

    /** Picks the first province's first city in CityActivity and hands it back to the screen that asked. */
    private static void pickCity(Activity from) {
        Intent asked = nextStarted();
        CityActivity city = launch(asked);
        ((ListView) city.findViewById(R.id.city_content)).performItemClick(null, 0, 0);
        ((ListView) city.findViewById(R.id.sub_city)).performItemClick(null, 0, 0);
        shadowOf(from).receiveResult(asked, 3000, shadowOf(city).getResultIntent());
    }

    /** Fills the launch screen: trade mode, price and deposit (InputPriceActivity), city, the SMS code asked for. */
    private static void fill(LanuchDeposiActivity launch, String deposit) {
        tap(launch.findViewById(R.id.lanuch_rl_give));
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        tap(launch.findViewById(R.id.lanuch_rl_tomoney));
        InputPriceActivity price = follow(InputPriceActivity.class);
        ((EditText) price.findViewById(R.id.price_et_price)).setText("28.5");
        ((EditText) price.findViewById(R.id.price_et_deposit)).setText(deposit);
        tap(price.findViewById(R.id.price_tv_ok));
        tap(launch.findViewById(R.id.lanuch_rl_address));
        pickCity(launch);
        tap(launch.findViewById(R.id.reg_tv_ver));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The buyer launches an order for the seller's car through the screens; returns the buy-order list it opens. */
    private static BuyCarOrderActivity placeOrder(MainPageActivity main, String deposit) {
        tap(openCar(main).findViewById(R.id.details_ll_deposit));
        LanuchDeposiActivity launch = follow(LanuchDeposiActivity.class);
        fill(launch, deposit);
        ((EditText) launch.findViewById(R.id.reg_et_ver)).setText(server.smsCode(AppGlobals.userInfo.getMobilephone()));
        tap(launch.findViewById(R.id.lanuch_tv_ok));
        return follow(BuyCarOrderActivity.class);
    }

    /** 我的 tab → 我的卖车订单 / 我的买车订单; returns the list once it has rows. */
    private static Activity openList(MainPageActivity main, boolean sell) {
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(4));
        waitUntil(() -> main.findViewById(R.id.my_rl_sell) != null);
        tap(main.findViewById(sell ? R.id.my_rl_sell : R.id.my_rl_buy));
        Activity list = launch(nextStarted());
        waitUntil(() -> rows(list).getCount() > 1);
        return list;
    }

    private static ListView rows(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.xlistview)).getRefreshableView();
    }

    /** Opens the newest order of the phone's user from its buy or sell list. */
    private static OrderDetailsActivity open(String phone, boolean sell) {
        Activity list = openList(relogin(phone, PW), sell);
        rows(list).performItemClick(null, 1, 1);
        return loaded(follow(OrderDetailsActivity.class));
    }

    private static OrderDetailsActivity loaded(OrderDetailsActivity d) {
        waitUntil(() -> ((TextView) d.findViewById(R.id.order_tv_no)).length() > 0);
        return d;
    }

    /** Taps a button of the details screen and confirms its dialog. */
    private static void tap(OrderDetailsActivity d, int button) {
        tap(d.findViewById(button));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Taps the 确认 button, waits for the screen to close on success and opens the order again. */
    private static OrderDetailsActivity act(OrderDetailsActivity d) {
        tap(d, R.id.order_tv_ok);
        waitUntil(d::isFinishing);
        return loaded(launch(d.getIntent()));
    }

    /** The seller's 确认订单 → OrderOkActivity: car location, price, 确认订购. */
    private static void sellerConfirms(OrderDetailsActivity d, String price) {
        tap(d, R.id.order_tv_ok);
        OrderOkActivity ok = follow(OrderOkActivity.class);
        ((EditText) ok.findViewById(R.id.sell_et_price)).setText(price);
        tap(ok.findViewById(R.id.order_rl_seller));
        pickCity(ok);
        tap(ok.findViewById(R.id.order_tv_cancel));
        waitUntil(ok::isFinishing);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The status text, the 确认 button (null: hidden) and the cancel button the side sees. */
    private static void assertButtons(OrderDetailsActivity d, String status, String ok, boolean cancel) {
        assertEquals(status, text(d, R.id.order_tv_status));
        assertEquals(ok != null, shown(d, R.id.order_tv_ok));
        if (ok != null) {
            assertEquals(ok, text(d, R.id.order_tv_ok));
        }
        assertEquals(cancel, shown(d, R.id.order_tv_cancel));
    }

    // ------------------------------------------------------------------ jobs

    /** The buyer launches an order from the car's details; the buy-order list shows it. */
    @Test
    public void buyerLaunchesOrderFromCarDetails() {
        BuyCarOrderActivity list = placeOrder(sellerAndBuyer(0), "1000");
        assertEquals("订单已提交，等待卖家确认", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> rows(list).getCount() > 1);
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains(carname) && shown.contains("待确认") && shown.contains("卖家")
                && shown.contains("担保保证金: ￥1000元|卖家发车"));
    }

    /** Checks: one's own car is refused before the screen opens; a wrong code or a bad phone sends nothing. */
    @Test
    public void launchRefusesOwnCarWrongCodeAndBadPhone() {
        tap(openCar(sellerAndBuyer(0)).findViewById(R.id.details_ll_deposit));
        LanuchDeposiActivity launch = follow(LanuchDeposiActivity.class);
        ((EditText) launch.findViewById(R.id.reg_et_phone)).setText("12345");
        tap(launch.findViewById(R.id.reg_tv_ver));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) launch.findViewById(R.id.reg_et_phone)).setText(buyer);
        fill(launch, "1000");
        ((EditText) launch.findViewById(R.id.reg_et_ver)).setText("000000");
        tap(launch.findViewById(R.id.lanuch_tv_ok));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        tap(openCar(relogin(seller, PW)).findViewById(R.id.details_ll_deposit));
        assertEquals("不能买自己车", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The seller's and the buyer's order lists show the order with its status; a row opens its details. */
    @Test
    public void bothSidesListTheOrderAndARowOpensIt() {
        placeOrder(sellerAndBuyer(0), "1000");
        Activity bought = openList(relogin(buyer, PW), false);
        String shown = texts(bought.getWindow().getDecorView());
        assertTrue(shown, shown.contains(carname) && shown.contains("待确认") && shown.contains("卖家: 卖家"));

        Activity sold = openList(relogin(seller, PW), true);
        assertTrue(sold instanceof SellCarOrderActivity);
        shown = texts(sold.getWindow().getDecorView());
        assertTrue(shown, shown.contains(carname) && shown.contains("待确认") && shown.contains("买家"));
        rows(sold).performItemClick(null, 1, 1);
        OrderDetailsActivity d = loaded(follow(OrderDetailsActivity.class));
        assertEquals(carname, text(d, R.id.order_tv_cartype));
        assertEquals("买家", text(d, R.id.order_tv_type));
        assertEquals("成交价: 28.5万", text(d, R.id.order_tv_price));
        assertTrue(text(d, R.id.order_tv_address1).trim().length() > 0);
    }

    /** Seller confirms, buyer pays, seller sends, buyer receives; each side sees only its button at its status. */
    @Test
    public void orderMovesToSuccessEachSideItsButton() {
        placeOrder(sellerAndBuyer(0), "0");
        OrderDetailsActivity d = open(buyer, false);
        assertButtons(d, "待确认", null, true);
        d = open(seller, true);
        assertButtons(d, "待确认", "确认订单", true);
        sellerConfirms(d, "30");
        assertEquals("订单已确认", ShadowToast.getTextOfLatestToast());
        d = loaded(launch(d.getIntent()));
        assertButtons(d, "待付款", null, false);
        assertTrue(text(d, R.id.order_tv_address2).trim().length() > 0);

        d = open(buyer, false);
        assertButtons(d, "待付款", "确认付款", false);
        assertButtons(act(d), "待发车", null, false);
        d = open(seller, true);
        assertButtons(d, "待发车", "确认发车", false);
        assertButtons(act(d), "待收车/提车", null, false);
        d = open(buyer, false);
        assertButtons(d, "待收车/提车", "确认收车", false);
        assertButtons(act(d), "交易成功", null, false);
    }

    /** Checks: 确认订购 needs the car's location and a price; the buyer cancels at status 0. */
    @Test
    public void confirmNeedsCityAndPriceThenBuyerCancels() {
        placeOrder(sellerAndBuyer(0), "0");
        tap(open(seller, true), R.id.order_tv_ok);
        OrderOkActivity ok = follow(OrderOkActivity.class);
        tap(ok.findViewById(R.id.order_tv_cancel));
        assertEquals("请选择车源所在地区", ShadowToast.getTextOfLatestToast());
        tap(ok.findViewById(R.id.order_rl_seller));
        pickCity(ok);
        tap(ok.findViewById(R.id.order_tv_cancel));
        assertEquals("请输入预售价", ShadowToast.getTextOfLatestToast());

        OrderDetailsActivity d = open(buyer, false);
        tap(d, R.id.order_tv_cancel);
        waitUntil(d::isFinishing);
        assertButtons(loaded(launch(d.getIntent())), "订单已被买家取消", null, false);
    }

    /** 诚意金: for an iszd 1 car the price may stay empty, and after receipt the seller completes the trade. */
    @Test
    public void earnestMoneyOrderIsCompletedBySeller() {
        placeOrder(sellerAndBuyer(5), "0");
        tap(open(seller, true), R.id.order_tv_ok);
        OrderOkActivity ok = follow(OrderOkActivity.class);
        assertEquals(View.GONE, ok.findViewById(R.id.sell_rl_Carnumber).getVisibility());
        tap(ok.findViewById(R.id.order_rl_seller));
        pickCity(ok);
        tap(ok.findViewById(R.id.order_tv_cancel));
        waitUntil(ok::isFinishing);
        act(open(buyer, false));
        act(open(seller, true));
        assertButtons(act(open(buyer, false)), "诚意金车源待确认完成交易", null, false);
        OrderDetailsActivity d = open(seller, true);
        assertButtons(d, "诚意金车源待确认完成交易", "诚意金车源确认完成交易", false);
        assertButtons(act(d), "诚意金车完成交易", null, false);
    }

    /** 我的 shows the server's reminder count (hidden at 0); 交易提醒 lists the reminder and a row opens the order. */
    @Test
    public void remindersShowCountAndOpenTheOrder() {
        placeOrder(sellerAndBuyer(0), "0");
        MainPageActivity main = relogin(seller, PW);
        ViewGroup footer = (ViewGroup) main.findViewById(R.id.footviews);
        tap(footer.getChildAt(4));
        waitUntil(() -> main.findViewById(R.id.my_tv_msg) != null && "1".equals(text(main, R.id.my_tv_msg)));
        assertTrue(shown(main, R.id.my_tv_msg));
        assertEquals(View.GONE, main.findViewById(R.id.my_tv_msg11).getVisibility());

        tap(main.findViewById(R.id.my_ll_change));
        OrderRemindActivity reminders = follow(OrderRemindActivity.class);
        waitUntil(() -> rows(reminders).getCount() > 1);
        assertTrue(texts(reminders.getWindow().getDecorView()).contains("新订单"));
        rows(reminders).performItemClick(null, 1, 1);
        OrderDetailsActivity d = loaded(follow(OrderDetailsActivity.class));
        assertEquals(carname, text(d, R.id.order_tv_cartype));
    }

    /** The home tab's 保证金交易 opens the hub; it lists the server's orders and its rows open the launch, lists and explanation. */
    @Test
    public void depositHubListsOrdersAndOpensItsScreens() {
        placeOrder(sellerAndBuyer(0), "1000");
        MainPageActivity main = relogin(buyer, PW);
        tap(((ViewGroup) main.findViewById(R.id.home_rv_menu)).getChildAt(6));
        DepositActivity hub = follow(DepositActivity.class);
        waitUntil(() -> texts(hub.getWindow().getDecorView()).contains(carname));

        tap(hub.findViewById(R.id.deposit_rl_launch));
        assertEquals("", text(follow(LanuchDeposiActivity.class), R.id.lanuch_tv_seller));
        tap(hub.findViewById(R.id.deposit_rl_buy));
        follow(BuyCarOrderActivity.class);
        tap(hub.findViewById(R.id.deposit_rl_sell));
        follow(SellCarOrderActivity.class);
        tap(hub.findViewById(R.id.deposit_rl_info));
        Intent info = nextStarted();
        assertEquals(ChangeInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("保证金交易说明", info.getStringExtra("title"));
        assertEquals("2", info.getStringExtra("id"));
    }

    /** Logistics: the launch screen's 物流 row lists the server's companies; a row opens the company's page. */
    @Test
    public void logisticsListsCompaniesAndOpensOne() {
        MainPageActivity main = registerAndLogin(newPhone(), PW, "买家");
        tap(((ViewGroup) main.findViewById(R.id.home_rv_menu)).getChildAt(6));
        tap(follow(DepositActivity.class).findViewById(R.id.deposit_rl_launch));
        tap(follow(LanuchDeposiActivity.class).findViewById(R.id.lanuch_rl_logistics));
        LogisticsActivity logistics = follow(LogisticsActivity.class);
        waitUntil(() -> rows(logistics).getCount() > 2);
        assertTrue(texts(logistics.getWindow().getDecorView()).contains("顺捷轿运"));
        rows(logistics).performItemClick(null, 2, 2);
        LogisticsDetailsActivity page = follow(LogisticsDetailsActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("?m=express&id=2&token="));
    }
}
