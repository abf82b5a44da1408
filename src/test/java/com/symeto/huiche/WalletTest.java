/*
 * Tests the deposit wallet reached from the member-centre tab: balances, recharge through Alipay,
 * withdrawal to a card or to Alipay, the bill, and the order of the withdrawal form's checks. Each
 * test starts in wallet(), which registers a fresh phone, opens the tab, optionally funds the
 * account, and keeps the WalletActivity controller. fund and freeze change the balance on the test
 * server through the app's own request classes, outside any screen, and comeBack cycles the wallet
 * through stop and restart, then waits for the reloaded total.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.symeto.huiche.activity.BillActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.RechargeActivity;
import com.symeto.huiche.activity.RechargeHistoryActivity;
import com.symeto.huiche.activity.WalletActivity;
import com.symeto.huiche.activity.Withdrew2Activity;
import com.symeto.huiche.activity.WithdrewActivity;
import com.symeto.huiche.activity.WithdrewHistoryActivity;
import com.symeto.huiche.message.RechargeMessage;
import com.symeto.huiche.message.SellCarMessage;
import com.symeto.huiche.request.RechargeRequest;
import com.symeto.huiche.request.SubmitSellCarRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The deposit wallet, from the member centre of a user registered through the app. */
public class WalletTest extends AppTestBase {

    /**
     * Set by wallet(); the withdrawal tests type it as the phone and ask the server for its SMS
     * code.
     */
    private String phone;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void toast(String s) {
        // Toasts follow server replies, so this waits until the latest toast equals the text
        // instead of reading it once.
        waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Recharges through the app's request; the server is credited as by Alipay's notify. */
    static void fund(String amount) {
        RechargeMessage m = (RechargeMessage) send(new RechargeRequest(amount));
        // payRecharge marks the order paid on the server; the assertion fails if it reports false.
        assertTrue(server.payRecharge(m.getOrderid()));
    }

    /** Publishes a car with a deposit (诚意金) through the app's request: the server freezes it. */
    private static void freeze(String damages) {
        SellCarMessage car = new SellCarMessage();
        // damages carries the amount frozen: after funding 500 and then 100 and freezing 200, the
        // wallet shows 400 available, 200 frozen and 600 total.
        car.setIsjk("0");
        car.setPricetype("4");
        car.setPrice("20");
        car.setDamages(damages);
        send(new SubmitSellCarRequest(car));
    }

    /** Registers, logs in, opens 我的 and taps 我的钱包; the wallet's controller, for leaving and returning. */
    private ActivityController<WalletActivity> wallet(String amount) {
        phone = newPhone();
        MainPageActivity main = registerAndLogin(phone, "pw123456", "钱包车行");
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(4));
        // The member-centre fragment appears after the tab tap, so the wallet row may not exist
        // yet.
        waitUntil(() -> main.findViewById(R.id.my_rl_wallet) != null);
        // null skips funding, so the recharge test starts from an empty account.
        if (amount != null) {
            fund(amount);
        }
        tap(main.findViewById(R.id.my_rl_wallet));
        // The started intent is replayed into a controller so that a test can later stop and
        // resume the same wallet.
        ActivityController<WalletActivity> c = Robolectric.buildActivity(WalletActivity.class, nextStarted()).setup();
        // An empty count means the balance reply has not arrived yet.
        waitUntil(() -> text(c.get(), R.id.wallet_tv_count).length() > 0);
        return c;
    }

    private static void comeBack(ActivityController<WalletActivity> c, String total) {
        // Leaving and returning is played through the full lifecycle; the wait on the new total
        // checks that the wallet fetched the balance again.
        c.pause().stop().restart().start().resume();
        waitUntil(() -> text(c.get(), R.id.wallet_tv_count).equals(total));
    }

    @Test
    public void walletShowsAvailableFrozenTotalAndReloadsOnReturn() {
        ActivityController<WalletActivity> c = wallet("500");
        WalletActivity w = c.get();
        assertEquals("500", text(w, R.id.wallet_tv_money));
        assertEquals("0", text(w, R.id.wallet_tv_ice));
        fund("100");
        freeze("200");
        comeBack(c, "600");
        assertEquals("400", text(w, R.id.wallet_tv_money));
        assertEquals("200", text(w, R.id.wallet_tv_ice));
    }

    @Test
    public void rechargeHandsTheOrderToAlipayWhichAnswersUnpaid() {
        ActivityController<WalletActivity> c = wallet(null);
        tap(c.get().findViewById(R.id.wallet_rl_recharge));
        RechargeActivity r = follow(RechargeActivity.class);
        type(r, R.id.recharge_et_money, "300");
        tap(r.findViewById(R.id.recharge_tv_ok));
        // The Alipay step answers as unpaid here, so the screen shows 支付失败 while the order stays
        // on the server as 未付款.
        toast("支付失败");
        // The order string handed to Alipay is logged under this tag; it must carry the amount and
        // a notify URL on the test server.
        String payInfo = ShadowLog.getLogsForTag("payinfo3333333").get(0).msg;
        assertTrue(payInfo, payInfo.contains("total_fee=\"300\"")
                && payInfo.contains("notify_url=\"" + server.baseUrl() + "/include/alipay_mobile/mobile_url.php\""));

        tap(r.findViewById(R.id.recharge_tv_history));
        RechargeHistoryActivity h = follow(RechargeHistoryActivity.class);
        waitUntil(() -> screen(h).contains("+300.00"));
        assertTrue(screen(h).contains("未付款"));
    }

    @Test
    public void withdrawToBankCard() {
        ActivityController<WalletActivity> c = wallet("500");
        tap(c.get().findViewById(R.id.wallet_rl_get));
        WithdrewActivity w = follow(WithdrewActivity.class);
        assertEquals("账户余额: 500元", text(w, R.id.with_tv_balance));
        // A code must be requested before submitting; the typed code is the one the server sent to
        // this phone.
        tap(w.findViewById(R.id.reg_tv_ver));
        toast("验证码已发送");
        type(w, R.id.reg_et_ver, server.smsCode(phone));
        type(w, R.id.with_et_money, "200");
        type(w, R.id.with_et_bankno, "6222020200112233445");
        type(w, R.id.with_et_bankname, "张三");
        type(w, R.id.with_et_bank, "工商银行");
        tap(w.findViewById(R.id.with_tv_ok));
        WithdrewHistoryActivity h = follow(WithdrewHistoryActivity.class);
        waitUntil(() -> screen(h).contains("+200.00"));
        assertTrue(screen(h).contains("提现中"));
        // The pending withdrawal of 200 lowers the total at once: 500 - 200 = 300.
        comeBack(c, "300");
    }

    @Test
    public void withdrawToAlipay() {
        ActivityController<WalletActivity> c = wallet("500");
        tap(c.get().findViewById(R.id.wallet_rl_getpay));
        Withdrew2Activity w = follow(Withdrew2Activity.class);
        tap(w.findViewById(R.id.reg_tv_ver));
        toast("验证码已发送");
        type(w, R.id.reg_et_ver, server.smsCode(phone));
        type(w, R.id.with_et_money, "150");
        // In the Alipay form the bank-number field takes the Alipay account, and there is no bank
        // field.
        type(w, R.id.with_et_bankno, "zhangsan@example.com");
        type(w, R.id.with_et_bankname, "张三");
        tap(w.findViewById(R.id.with_tv_ok));
        WithdrewHistoryActivity h = follow(WithdrewHistoryActivity.class);
        waitUntil(() -> screen(h).contains("+150.00"));
        // 500 - 150 = 350 once the withdrawal is pending.
        comeBack(c, "350");
    }

    @Test
    public void billListsEntriesWithCurrentBond() {
        ActivityController<WalletActivity> c = wallet("500");
        freeze("200");
        tap(c.get().findViewById(R.id.wallet_rl_order));
        BillActivity b = follow(BillActivity.class);
        // 300元 is the 500 balance less the 200 frozen by freeze; the frozen entry lists 200.00.
        waitUntil(() -> screen(b).contains("300元"));
        assertTrue(screen(b), screen(b).contains("冻结\n200.00"));
    }

    // Rules: the checks in the code's order; a refused withdrawal stays on the screen
    @Test
    public void withdrawChecksInOrderAndSendsNothingUntilTheyPass() {
        ActivityController<WalletActivity> c = wallet("500");
        tap(c.get().findViewById(R.id.wallet_rl_get));
        WithdrewActivity w = follow(WithdrewActivity.class);
        // The phone is checked before any code is sent: a four-digit number is refused.
        type(w, R.id.reg_et_phone, "1234");
        tap(w.findViewById(R.id.reg_tv_ver));
        toast("请输入正确的手机号码");
        type(w, R.id.reg_et_phone, phone);
        tap(w.findViewById(R.id.reg_tv_ver));
        toast("验证码已发送");
        // Each step types its value into the named field; a non-null third entry is the toast the
        // next OK tap must show. Each fix exposes the next check: a 15-digit bank number is
        // refused and 16 digits pass, and 900 is more than the 500 available. The null step only
        // fills the bank field.
        String[][] steps = {
                {"reg_et_ver", "000", "验证码错误"}, {"reg_et_ver", server.smsCode(phone), "请输入提现金额"},
                {"with_et_money", "200", "请输入银行账号"}, {"with_et_bankno", "622202020011223", "银行账号位数不对"},
                {"with_et_bankno", "6222020200112233", "请输入开户名"}, {"with_et_bankname", "张三", "请输入开户行"},
                {"with_et_bank", "工商银行", null}, {"with_et_money", "900", "可用余额不足"}};
        for (String[] step : steps) {
            // Field names are turned into ids at run time with getIdentifier.
            type(w, w.getResources().getIdentifier(step[0], "id", w.getPackageName()), step[1]);
            if (step[2] != null) {
                tap(w.findViewById(R.id.with_tv_ok));
                toast(step[2]);
            }
        }
        // a withdrawal sent past a failed check would have opened the history
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
