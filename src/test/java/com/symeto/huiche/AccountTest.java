/*
 * Robolectric tests of the account screens, each driving activities the way a user would. Tests
 * type into fields and tap views and list rows. They then check the latest toast, the next started
 * activity, AppGlobals.userInfo, the UserInfo rows kept by DataManager, and the JPushInterface
 * tags. The server-side outcome is checked separately with login, which sends a LoginRequest
 * without going through any screen. Results that come back from a request are awaited with
 * waitUntil on a toast, a label or a finishing activity. idle runs before assertions that nothing
 * happened.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.symeto.huiche.activity.CityActivity;
import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.ForgetPwActivity;
import com.symeto.huiche.activity.InfoActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.ModifyPwActivity;
import com.symeto.huiche.activity.NewPhoneActivity;
import com.symeto.huiche.activity.RegActivity;
import com.symeto.huiche.activity.SetActivity;
import com.symeto.huiche.activity.SetPhoneActivity;
import com.symeto.huiche.activity.SetPwActivity;
import com.symeto.huiche.activity.VerActivity;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.LoginRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.MyApp;
import com.symeto.huiche.view.MainPageFooter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Register, log in, forgotten password, change password, change phone, log out, forced logout. */
public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly, so no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * Only the most recent toast is visible through this helper.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls until the latest toast has exactly this text, for messages that arrive after a
     * request.
     */
    private static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /**
     * Builds the row from the adapter with no recycled view and clicks it, using the position as
     * the id too, so the activity's item listener runs without a laid-out list.
     */
    private static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Counts the UserInfo rows kept by DataManager; the tests expect 1 while a user is logged in
     * and 0 after logout.
     */
    private static int storedUsers() {
        return new DataManager(MyApp.instance).findAll(UserInfo.class).size();
    }

    /**
     * Checks credentials through a LoginRequest sent outside the UI; true only when the succ field
     * is the string "true".
     */
    private static boolean login(String phone, String password) {
        return "true".equals(((LoginMessage) send(new LoginRequest(phone, password))).getSucc());
    }

    /** Main page -> tab 4 (member centre) -> the row with this id -> the screen it opens. */
    private static <T extends Activity> T fromMyPage(MainPageActivity main, int row, Class<T> expected) {
        // Child 4 is the fifth tab, "我的"; idle runs pending work before the row is clicked.
        tap(((MainPageFooter) main.findViewById(R.id.footviews)).getChildAt(4));
        idle();
        click(main, row);
        return follow(expected);
    }

    /** Opens RegActivity from FirstActivity, types the phone and asks for the code. */
    private static RegActivity regWithCode(String phone) {
        click(startApp(), R.id.first_rl_toreg);
        RegActivity reg = follow(RegActivity.class);
        type(reg, R.id.reg_et_phone, phone);
        click(reg, R.id.reg_tv_ver);
        return reg;
    }

    @Test
    public void registerFromFirstScreenLogsIn() {
        String phone = newPhone();
        RegActivity reg = regWithCode(phone);
        TextView ver = (TextView) reg.findViewById(R.id.reg_tv_ver);
        // The code is read only after the countdown label, ending in 秒, appears.
        waitUntil(() -> ver.getText().toString().endsWith("秒"));
        type(reg, R.id.reg_et_ver, server.smsCode(phone));
        type(reg, R.id.reg_et_name, "张三");
        type(reg, R.id.reg_et_tel, "01088886666");
        type(reg, R.id.reg_et_pw, "secret1");
        type(reg, R.id.reg_et_company, "张三车行");
        click(reg, R.id.reg_et_city);
        CityActivity city = follow(CityActivity.class);
        // Robolectric delivers no activity result on its own, so the request intent is kept and
        // CityActivity's result is passed back through receiveResult.
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        // Row 0 of city_content, then row 0 of sub_city, chooses the city that fills reg_et_city.
        clickItem((ListView) city.findViewById(R.id.city_content), 0);
        clickItem((ListView) city.findViewById(R.id.sub_city), 0);
        ShadowActivity picked = shadowOf(city);
        shadowOf(reg).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertFalse(((EditText) reg.findViewById(R.id.reg_et_city)).getText().toString().isEmpty());

        click(reg, R.id.reg_tv_ok);
        follow(MainPageActivity.class);
        // Registering also logs the user in: the new user is in AppGlobals, with one stored row.
        assertEquals(phone, AppGlobals.userInfo.getMobilephone());
        assertEquals("张三", AppGlobals.userInfo.getName());
        assertEquals(1, storedUsers());
    }

    @Test
    public void registeredPhoneIsRefusedBeforeAnyCode() {
        String phone = newPhone();
        register(phone, "secret1", "李四");
        regWithCode(phone);
        // A phone that already has an account is refused at the code request.
        waitToast("该手机号已注册");
        assertEquals("", server.smsCode(phone));
    }

    @Test
    public void submitChecksInTheCodesOrderAndSendsNothing() {
        String phone = newPhone();
        RegActivity reg = regWithCode(phone);
        waitUntil(() -> ((TextView) reg.findViewById(R.id.reg_tv_ver)).getText().toString().endsWith("秒"));
        // Each row holds the expected toast, then the field and the text to type first. The first
        // step types nothing, so the empty code field fails. A 5-character password gives the
        // length message; typing 6 characters then moves on to the city check. Together the rows
        // fix the order: code, name, landline, empty password, password length, city.
        Object[][] steps = {
                {"验证码错误", null, null},
                {"请输入姓名", R.id.reg_et_ver, server.smsCode(phone)},
                {"请输入公司座机", R.id.reg_et_name, "王五"},
                {"密码不能为空", R.id.reg_et_tel, "01088886666"},
                {"密码为6-20位", R.id.reg_et_pw, "12345"},
                {"请选择城市", R.id.reg_et_pw, "123456"},
        };
        for (Object[] step : steps) {
            if (step[2] != null) {
                type(reg, (Integer) step[1], (String) step[2]);
            }
            click(reg, R.id.reg_tv_ok);
            assertEquals(step[0], toast());
        }
        idle();
        // No screen was started and the server refuses the login, so nothing was registered.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login(phone, "123456"));
    }

    @Test
    public void loginStoresUserAndPushTags() {
        registerAndLogin(newPhone(), "secret1", "赵六");
        // The push tags are exactly the logged-in user's id.
        assertEquals(Collections.singleton(AppGlobals.userInfo.getUserid()), JPushInterface.getRecordedTags());
        assertEquals(1, storedUsers());
    }

    @Test
    public void loginChecksPhoneThenPasswordWithTheServersMessage() {
        String phone = newPhone();
        FirstActivity first = startApp();
        register(phone, "secret1", "孙七");
        click(first, R.id.first_tv_login1);
        LoginActivity login = follow(LoginActivity.class);
        // Empty fields are reported without a wait: the phone first, then the password.
        click(login, R.id.login_tv_login);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.login_et_phone, phone);
        click(login, R.id.login_tv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_et_pw, "wrong1");
        click(login, R.id.login_tv_login);
        // For a wrong password the server's message is the toast, and the latest dialog is closed
        // again.
        waitToast("密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, storedUsers());
    }

    @Test
    public void loginWithTheServerUnreachableToastsAndStays() {
        LoginActivity login = launch(LoginActivity.class);
        // appUrl is static and shared with other tests, so finally restores it even when the wait
        // fails.
        String appUrl = AppGlobals.appUrl;
        AppGlobals.appUrl = "http://127.0.0.1:1/api.php?m=index"; // nothing listens there
        try {
            type(login, R.id.login_et_phone, newPhone());
            type(login, R.id.login_et_pw, "secret1");
            click(login, R.id.login_tv_login);
            waitToast("您当前的网络不稳定，请重试");
        } finally {
            AppGlobals.appUrl = appUrl;
        }
        // The login screen stays open and no other screen is started.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetThroughSmsCode() {
        String phone = newPhone();
        FirstActivity first = startApp();
        register(phone, "secret1", "周八");
        click(first, R.id.first_tv_login1);
        click(follow(LoginActivity.class), R.id.login_tv_forget);
        ForgetPwActivity forget = follow(ForgetPwActivity.class);
        type(forget, R.id.forget_et_phone, phone);
        click(forget, R.id.forget_tv_ok);
        VerActivity ver = follow(VerActivity.class);
        // The code is read only after the verification screen shows the phone.
        waitUntil(() -> ((TextView) ver.findViewById(R.id.ver_tv_info)).getText().toString().contains(phone));
        type(ver, R.id.ver_et_ver, server.smsCode(phone));
        click(ver, R.id.ver_tv_ok);
        SetPwActivity set = follow(SetPwActivity.class);
        type(set, R.id.setpw_et_pw, "newpass1");
        type(set, R.id.setpw_et_pw1, "newpass1");
        click(set, R.id.setpw_tv_ok);

        // After the reset, the flow returns to login: the old password now fails and the new one
        // reaches the main page.
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pw, "secret1");
        click(login, R.id.login_tv_login);
        waitToast("密码错误");
        type(login, R.id.login_et_pw, "newpass1");
        click(login, R.id.login_tv_login);
        follow(MainPageActivity.class);
    }

    @Test
    public void checksRegisteredPhoneCodeAndRepeatedPassword() {
        startApp();
        // Opened directly, not from the login screen, to check an unregistered phone first.
        ForgetPwActivity forget = launch(ForgetPwActivity.class);
        type(forget, R.id.forget_et_phone, newPhone());
        click(forget, R.id.forget_tv_ok);
        waitToast("该手机号尚未注册");

        String phone = newPhone();
        register(phone, "secret1", "吴九");
        type(forget, R.id.forget_et_phone, phone);
        click(forget, R.id.forget_tv_ok);
        VerActivity ver = follow(VerActivity.class);
        // Waits until a code exists for the phone before a wrong one is typed.
        waitUntil(() -> !server.smsCode(phone).isEmpty());
        type(ver, R.id.ver_et_ver, "1");
        click(ver, R.id.ver_tv_ok);
        assertEquals("验证码错误", toast());

        // SetPwActivity is opened directly with the phone extra, so its own checks are tested
        // without a valid code.
        SetPwActivity set = launch(new Intent(ver, SetPwActivity.class).putExtra("phone", phone));
        type(set, R.id.setpw_et_pw, "newpass1");
        click(set, R.id.setpw_tv_ok);
        assertEquals("确认密码不能为空", toast());
        type(set, R.id.setpw_et_pw1, "newpass2");
        click(set, R.id.setpw_tv_ok);
        assertEquals("2次密码输入不一样", toast());
        // None of the failed attempts changed the password.
        assertTrue(login(phone, "secret1"));
    }

    @Test
    public void changePasswordFromSettings() {
        String phone = newPhone();
        MainPageActivity main = registerAndLogin(phone, "secret1", "郑十");
        // Settings are reached from the member centre; its password row opens ModifyPwActivity.
        click(fromMyPage(main, R.id.my_ll_set, SetActivity.class), R.id.set_rl_pw);
        ModifyPwActivity modify = follow(ModifyPwActivity.class);
        type(modify, R.id.pw_et_old, "secret1");
        type(modify, R.id.pw_et_new, "newpass1");
        type(modify, R.id.pw_et_check, "newpass1");
        click(modify, R.id.pw_tv_ok);
        // The screen finishes itself after a successful change.
        waitUntil(modify::isFinishing);
        assertTrue(login(phone, "newpass1"));
        assertFalse(login(phone, "secret1"));
    }

    @Test
    public void checksNewPasswordConfirmationAndOldPassword() {
        String phone = newPhone();
        registerAndLogin(phone, "secret1", "钱一");
        ModifyPwActivity modify = launch(ModifyPwActivity.class);
        type(modify, R.id.pw_et_old, "wrong1");
        type(modify, R.id.pw_et_new, "12345");
        click(modify, R.id.pw_tv_ok);
        // The new password's length is checked first, before the confirmation and the old
        // password.
        assertEquals("新密码长度为6-20位", toast());
        type(modify, R.id.pw_et_new, "newpass1");
        type(modify, R.id.pw_et_check, "newpass2");
        click(modify, R.id.pw_tv_ok);
        assertEquals("两次新密码不同", toast());
        type(modify, R.id.pw_et_check, "newpass1");
        click(modify, R.id.pw_tv_ok);
        assertEquals("旧密码不正确", toast());
        // idle runs pending work before the check that the password is unchanged.
        idle();
        assertTrue(login(phone, "secret1"));
    }

    @Test
    public void newPhoneIsCheckedByCodeThenLogsIn() {
        String phone = newPhone();
        MainPageActivity main = registerAndLogin(phone, "secret1", "冯二");
        click(fromMyPage(main, R.id.my_rl_info, InfoActivity.class), R.id.info_rl_phone);
        SetPhoneActivity setPhone = follow(SetPhoneActivity.class);
        // The current phone is shown, and a wrong password is refused before the next step.
        assertEquals(phone, ((TextView) setPhone.findViewById(R.id.setphone_tv_phone)).getText().toString());
        type(setPhone, R.id.setphone_et_pw, "secret2");
        click(setPhone, R.id.setphone_tv_next);
        assertEquals("密码不正确", toast());
        type(setPhone, R.id.setphone_et_pw, "secret1");
        click(setPhone, R.id.setphone_tv_next);
        NewPhoneActivity newPhone = follow(NewPhoneActivity.class);
        // another member's phone is refused, and both keep their own
        String taken = newPhone();
        // A second account owns this phone.
        register(taken, "secret3", "卫三");
        type(newPhone, R.id.newphone_et_phone, taken);
        click(newPhone, R.id.newphone_tv_next);
        VerActivity refused = follow(VerActivity.class);
        waitUntil(() -> ((TextView) refused.findViewById(R.id.ver_tv_info)).getText().toString().contains(taken));
        type(refused, R.id.ver_et_ver, server.smsCode(taken));
        click(refused, R.id.ver_tv_ok);
        // A taken phone is refused only after a valid code; the screen stays open, and neither
        // account changes its phone.
        waitToast("该手机号已注册");
        assertFalse(refused.isFinishing());
        assertEquals(phone, AppGlobals.userInfo.getMobilephone());
        assertTrue(login(taken, "secret3"));
        String other = newPhone();
        type(newPhone, R.id.newphone_et_phone, other);
        click(newPhone, R.id.newphone_tv_next);
        VerActivity ver = follow(VerActivity.class);
        waitUntil(() -> ((TextView) ver.findViewById(R.id.ver_tv_info)).getText().toString().contains(other));
        type(ver, R.id.ver_et_ver, "1");
        click(ver, R.id.ver_tv_ok);
        assertEquals("验证码错误", toast());
        type(ver, R.id.ver_et_ver, server.smsCode(other));
        click(ver, R.id.ver_tv_ok);
        // A valid code for a free phone finishes the screen with a success toast. It also returns
        // to InfoActivity showing the new phone, updates the stored user, and moves the login to
        // the new phone.
        waitUntil(ver::isFinishing);
        assertEquals("资料修改成功", toast());
        assertEquals(other, ((TextView) follow(InfoActivity.class).findViewById(R.id.info_tv_phone)).getText().toString());
        assertEquals(other, new DataManager(MyApp.instance).findAll(UserInfo.class).get(0).getMobilephone());
        assertTrue(login(other, "secret1"));
        assertFalse(login(phone, "secret1"));
    }

    @Test
    public void logoutClearsUserAndTagsAndNextLaunchStaysOut() {
        MainPageActivity main = registerAndLogin(newPhone(), "secret1", "陈三");
        // Logging out from settings returns to FirstActivity.
        click(fromMyPage(main, R.id.my_ll_set, SetActivity.class), R.id.set_tv_loginout);
        follow(FirstActivity.class);
        assertNull(AppGlobals.userInfo);
        assertEquals(0, storedUsers());
        // idle runs pending work before the tags are checked.
        idle();
        assertTrue(JPushInterface.getRecordedTags().isEmpty());
        // A new launch opens the first screen again, as the helper's return type shows.
        startApp();
    }

    /**
     * A JPush custom-message broadcast for this package, whose extras JSON holds flag 1, the uid
     * unquoted and randcode as a string; uid 42 and randcode 1 give
     * {"flag":1,"uid":42,"randcode":"1"}.
     */
    private static Intent pushMessage(String uid, String randcode) {
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage("com.symeto.huiche")
                .addCategory("com.symeto.huiche")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"flag\":1,\"uid\":" + uid + ",\"randcode\":\"" + randcode + "\"}");
    }

    @Test
    public void loginElsewhereForcesLogout() {
        registerAndLogin(newPhone(), "secret1", "褚四");
        // A push for this user with randcode "1" logs them out, clears the stored user and shows a
        // toast on the first screen.
        RuntimeEnvironment.getApplication().sendBroadcast(pushMessage(AppGlobals.userInfo.getUserid(), "1"));
        follow(FirstActivity.class);
        assertEquals("您的账号在另一台设备上登录", toast());
        assertNull(AppGlobals.userInfo);
        assertEquals(0, storedUsers());
    }

    @Test
    public void ownLoginAndOtherUsersPushesKeepTheUser() {
        registerAndLogin(newPhone(), "secret1", "卫五");
        String uid = AppGlobals.userInfo.getUserid();
        // The same uid with this login's pendingToken, then a different uid (the id with 0
        // appended), must both be ignored.
        RuntimeEnvironment.getApplication().sendBroadcast(pushMessage(uid, AppGlobals.pendingToken));
        RuntimeEnvironment.getApplication().sendBroadcast(pushMessage(uid + "0", "1"));
        idle();
        assertNotNull(AppGlobals.userInfo);
        assertEquals(1, storedUsers());
        // Neither push starts a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
