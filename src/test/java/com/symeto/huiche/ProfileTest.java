/*
 * Drives the profile screens under Robolectric as a logged-in dealer would, then checks what the
 * app shows against what the server returns for the same user. Each test starts from openInfo,
 * which registers a new phone, logs in and walks from the main page's footer to InfoActivity. From
 * there each sub-screen is entered by tapping a row and following the started activity, then
 * edited, confirmed and awaited until it finishes. userinfo re-reads the user's record through the
 * app's own UserInfoRequest, while pull starts the screen's refresh, which updates
 * AppGlobals.userInfo. Server state and in-app state are therefore checked separately, and toast
 * checks depend on the order of taps.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symeto.huiche.activity.AddBrandActivity;
import com.symeto.huiche.activity.CompanyActivity;
import com.symeto.huiche.activity.ContactActivity;
import com.symeto.huiche.activity.EditQQActivity;
import com.symeto.huiche.activity.EditWeiActivity;
import com.symeto.huiche.activity.IDCardActivity;
import com.symeto.huiche.activity.InfoActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.MyBrandActivity;
import com.symeto.huiche.activity.MyBrandCarTypeActivity;
import com.symeto.huiche.activity.ProfileActivity;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.util.AppGlobals;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The member's profile, verification documents and main brands. */
public class ProfileTest extends AppTestBase {

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads a TextView's current text by id; a view of another type throws ClassCastException, and
     * a missing id gives a NullPointerException.
     */
    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs a new dealer in and opens 我的 → 个人资料. */
    static InfoActivity openInfo(String name) {
        // A number from newPhone per call keeps each test's profile apart from the others', and
        // the given name is the one registered.
        MainPageActivity main = registerAndLogin(newPhone(), "pw1234", name);
        // Child 4 of the footer is the fifth tab. Its page is built after the tap, so my_rl_info
        // can be null until the wait passes.
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(4));
        waitUntil(() -> main.findViewById(R.id.my_rl_info) != null);
        tap(main.findViewById(R.id.my_rl_info));
        return follow(InfoActivity.class);
    }

    /** Pulls the screen's scroll view down, as a finger does. */
    static void pull(View v) {
        // All four events share the down time t and move the finger from y 10 through 150 to 300
        // before release. Callers confirm the refresh ran by waiting on AppGlobals.userInfo rather
        // than on the gesture itself.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 150, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    static LoginMessage userinfo() {
        // Asks the server directly, so the result reflects what was saved, not the screens' cached
        // profile; a response of another type fails the cast.
        return (LoginMessage) send(new UserInfoRequest(AppGlobals.userInfo.getUserid()));
    }

    /**
     * Opens a sub-screen from its row and types into one EditText without saving, so the caller
     * chooses how to confirm and can check validation before any save.
     */
    static <T extends Activity> T edit(Activity from, int rowId, Class<T> screen, int editId, String text) {
        tap(from.findViewById(rowId));
        T a = follow(screen);
        ((EditText) a.findViewById(editId)).setText(text);
        return a;
    }

    @Test
    public void editProfileFromInfo() throws Exception {
        InfoActivity info = openInfo("资料甲");
        // The logo is saved as soon as it is chosen; the toast is the only sign the upload
        // returned, so waiting on it keeps the later logo check from racing.
        photo(info, R.id.info_rl_logo);
        waitUntil(() -> "资料修改成功".equals(toast()));

        ProfileActivity profile = edit(info, R.id.info_rl_details, ProfileActivity.class, R.id.profile_et, "诚信经营，平行进口现车");
        tap(profile.findViewById(R.id.profile_ll_save));
        // The description label on InfoActivity is read only after ProfileActivity has finished,
        // so the save has completed before it is checked.
        waitUntil(profile::isFinishing);
        assertEquals("诚信经营，平行进口现车", label(info, R.id.info_tv_details));

        tap(info.findViewById(R.id.info_rl_contact));
        ContactActivity contact = follow(ContactActivity.class);
        EditQQActivity qq = edit(contact, R.id.contact_rl_qq, EditQQActivity.class, R.id.editqq_et_qq, "10001");
        tap(qq.findViewById(R.id.editqq_tv_ok));
        waitUntil(qq::isFinishing);
        EditWeiActivity wei = edit(contact, R.id.contact_rl_wei, EditWeiActivity.class, R.id.editwei_et_wei, "wx_jia");
        tap(wei.findViewById(R.id.editwei_tv_ok));
        waitUntil(wei::isFinishing);
        // Both values are read from ContactActivity after their editors close, joined so one
        // assertion reports both.
        assertEquals("10001|wx_jia", label(contact, R.id.contact_tv_qq) + "|" + label(contact, R.id.contact_tv_wei));

        // The server copy must hold all three edits, and its logo must be an uploaded .jpg under
        // the upload path.
        LoginMessage me = userinfo();
        assertEquals("诚信经营，平行进口现车|10001|wx_jia", me.getShopdetail() + "|" + me.getQq() + "|" + me.getWeixin());
        assertTrue(me.getLogo().matches("http://127.0.0.1:8089/upload/\\d+\\.jpg"));
        // The in-app logo is not assumed to match before the pull; the wait passes once the
        // refresh has put the server's logo into AppGlobals.userInfo.
        pull(info.findViewById(R.id.pull_refresh_scrollview));
        waitUntil(() -> me.getLogo().equals(AppGlobals.userInfo.getLogo()));
    }

    @Test
    public void introOverFiftyAndFixedRowsOnlyShowMessages() {
        InfoActivity info = openInfo("资料乙");
        // The name, city and registered-phone rows are read-only: a tap shows only a toast,
        // checked at once with no wait.
        tap(info.findViewById(R.id.info_rl_name));
        assertEquals("姓名不能自行修改,请联系客服", toast());
        tap(info.findViewById(R.id.info_rl_city));
        assertEquals("城市不能自行修改,请联系客服", toast());
        tap(info.findViewById(R.id.info_rl_contact));
        tap(follow(ContactActivity.class).findViewById(R.id.contact_rl_phone));
        assertEquals("注册手机号不能编辑", toast());

        // Fifty characters exactly; one more makes the counter read 50 − 51 = -1.
        String fifty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        ProfileActivity profile = edit(info, R.id.info_rl_details, ProfileActivity.class, R.id.profile_et, fifty + "多");
        assertEquals("-1字", label(profile, R.id.profile_tv_length));
        tap(profile.findViewById(R.id.profile_ll_save));
        assertEquals("简介不能大于50字", toast());
        // The rejected save neither closes the screen nor reaches the server, where the
        // description is still empty.
        assertFalse(profile.isFinishing());
        assertEquals("", userinfo().getShopdetail());
        ((EditText) profile.findViewById(R.id.profile_et)).setText(fifty);
        tap(profile.findViewById(R.id.profile_ll_save));
        waitUntil(profile::isFinishing);
        assertEquals(fifty, userinfo().getShopdetail());
    }

    @Test
    public void verificationDocumentsReachTheServer() throws Exception {
        InfoActivity info = openInfo("资料丙");
        // The ID screen gets the number, the name and two photos in slots i1 and i2 before OK
        // closes it.
        IDCardActivity id = edit(info, R.id.info_rl_id, IDCardActivity.class, R.id.idcard_et_num, "110101199001011234");
        ((EditText) id.findViewById(R.id.idcard_et_name)).setText("张三");
        photo(id, R.id.addpic_iv_i1);
        photo(id, R.id.addpic_iv_i2);
        tap(id.findViewById(R.id.idcard_tv_ok));
        waitUntil(id::isFinishing);

        CompanyActivity company = edit(info, R.id.info_rl_company, CompanyActivity.class, R.id.company_et_address, "广州市天河路1号");
        ((EditText) company.findViewById(R.id.company_et_name)).setText("丙记汽车贸易");
        photo(company, R.id.addpic_iv_i1);
        tap(company.findViewById(R.id.company_tv_ok));
        waitUntil(company::isFinishing);

        tap(info.findViewById(R.id.info_rl_addbrand));
        AddBrandActivity add = follow(AddBrandActivity.class);
        // an 汽车经销商 (isdealer 2) sends no ID photos here and one authorisation
        assertFalse(add.findViewById(R.id.addpic_iv_i3).isShown() || add.findViewById(R.id.addpic_iv_i7).isShown());
        photo(add, R.id.addpic_iv_i6);
        // showsPicture checks that the captured image is drawn into the slot before saving.
        showsPicture((ImageView) add.findViewById(R.id.addpic_iv_i6));
        photo(add, R.id.addpic_iv_i5);
        tap(add.findViewById(R.id.company_tv_ok));
        waitUntil(add::isFinishing);

        // The record must carry the typed texts, the ID photos, the licence and tallage pictures,
        // and the authorisation as an uploaded .jpg at index 5 of accredit, with index 0 reading
        // "1".
        LoginMessage me = userinfo();
        assertEquals("张三|110101199001011234|丙记汽车贸易|广州市天河路1号",
                me.getNicname() + "|" + me.getIdcard() + "|" + me.getCompany() + "|" + me.getAddress());
        String pic = "http://127.0.0.1:8089/upload/\\d+\\.jpg";
        assertTrue(me.getIdcardpicfront().matches(pic) && me.getIdcardpicreverse().matches(pic));
        assertTrue(me.getLicensepic().matches(pic) && me.getTallagepic().matches(pic));
        assertTrue(me.getAccredit()[5].matches(pic));
        assertEquals("1", me.getAccredit()[0]);

        // reopened after the profile is refreshed, the screen shows the authorisation it uploaded
        pull(info.findViewById(R.id.pull_refresh_scrollview));
        // Waiting on accredit index 5 ties the reopen to the refresh having reached
        // AppGlobals.userInfo, so the new screen is built from the refreshed profile.
        waitUntil(() -> me.getAccredit()[5].equals(AppGlobals.userInfo.getAccredit()[5]));
        tap(info.findViewById(R.id.info_rl_addbrand));
        AddBrandActivity reopened = follow(AddBrandActivity.class);
        showsPicture((ImageView) reopened.findViewById(R.id.addpic_iv_i5));
        showsPicture((ImageView) reopened.findViewById(R.id.addpic_iv_i6));
    }

    @Test
    public void companyScreenSendsTheAuthorisationOfADealerThatShowsIt() throws Exception {
        InfoActivity info = openInfo("资料戊");
        // the company screen shows the authorisation to every dealer type but 2
        AppGlobals.userInfo.setIsdealer(3);
        // setIsdealer changes only the local profile, and it is done before the company screen
        // opens.
        CompanyActivity company = edit(info, R.id.info_rl_company, CompanyActivity.class, R.id.company_et_address, "广州市天河路2号");
        // Slot i4 on this screen ends up at accredit index 5 on the server, the same index
        // AddBrandActivity writes in the test above.
        photo(company, R.id.addpic_iv_i4);
        tap(company.findViewById(R.id.company_tv_ok));
        waitUntil(company::isFinishing);
        assertTrue(userinfo().getAccredit()[5].matches("http://127.0.0.1:8089/upload/\\d+\\.jpg"));
    }

    @Test
    public void mainBrandsAddedRemovedAndSaved() {
        InfoActivity info = openInfo("资料丁");
        tap(info.findViewById(R.id.info_rl_brand));
        MyBrandActivity brands = follow(MyBrandActivity.class);
        ListView list = (ListView) brands.findViewById(R.id.xlistview);
        waitUntil(() -> list.getAdapter() != null);
        // Each pass opens the chooser and clicks row pos of its three-row list, so rows 0, 1 and 2
        // are each added once before returning to MyBrandActivity.
        for (int pos = 0; pos < 3; pos++) {
            tap(brands.findViewById(R.id.mybrand_tv_add));
            MyBrandCarTypeActivity type = follow(MyBrandCarTypeActivity.class);
            ListView all = (ListView) type.findViewById(R.id.choose_type_content);
            // The list must be both shown and fully loaded with three rows before a position is
            // clicked.
            waitUntil(() -> all.isShown() && all.getCount() == 3);
            all.performItemClick(null, pos, pos);
        }
        waitUntil(() -> list.getChildCount() == 3);
        // Removing the middle row leaves the first and third, which the saved value lists as
        // "1,3".
        tap(list.getChildAt(1).findViewById(R.id.mybrand_iv_lost));
        tap(brands.findViewById(R.id.mybrand_tv_ok));
        waitUntil(() -> "资料修改成功".equals(toast()));
        assertEquals("1,3", AppGlobals.userInfo.getMainbrand());

        tap(info.findViewById(R.id.info_rl_brand));
        MyBrandActivity again = follow(MyBrandActivity.class);
        ListView saved = (ListView) again.findViewById(R.id.xlistview);
        // The reopened screen loads from the saved value, so two rows appear, read back one name
        // per line.
        waitUntil(() -> saved.getChildCount() == 2);
        assertEquals("奥迪\n大众\n", texts(saved));
    }
}
