/*
 * Exercises the shared picker screens, namely city, car type, parallel-import car type, colour and
 * gallery image, each opened from a screen that uses it. The tests check what each picker lists
 * and what it hands back. Robolectric does not deliver activity results on its own, so giveBack
 * waits for the picker to finish, checks its result code and replays its result intent into the
 * caller. Rows are chosen by the text they show through clickRow, which polls the laid-out
 * children until one matches. tabRow and sellForm first register, verify and log in a fresh
 * dealer.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.symeto.huiche.activity.ChooseCarTypeActivity;
import com.symeto.huiche.activity.ChooseColorActivity;
import com.symeto.huiche.activity.ChooseImageActivity;
import com.symeto.huiche.activity.CityActivity;
import com.symeto.huiche.activity.InfoActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.activity.ParChooseCarTypeActivity;
import com.symeto.huiche.activity.RegActivity;
import com.symeto.huiche.activity.Sellcar2Activity;
import com.symeto.huiche.activity.SellcarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Base64;

/** The shared pickers, each opened from a screen that uses it. */
public class PickerTest extends AppTestBase {

    static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the row showing text, once a laid-out row shows it. */
    static void clickRow(AdapterView<?> list, String text) {
        // A one-element array lets the lambda hand the found row out, because captured locals must
        // be effectively final.
        View[] row = new View[1];
        waitUntil(() -> {
            // Only children that are laid out are searched, so the wanted row has to be on screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        // The view is turned into its adapter position, which counts header rows, and the id for
        // that position is passed with it.
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
    }

    static String shown(AdapterView<?> list) {
        // Trimming drops the newline after the last row.
        return texts(list).trim();
    }

    /** Hands the picker's result back to the screen that asked for it; returns the result. */
    static Intent giveBack(Activity caller, Activity picker, int resultCode) {
        // The result is read only after the picker finishes, once it is complete.
        waitUntil(picker::isFinishing);
        assertEquals(resultCode, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Replays the result against the intent the picker was started with, as the system would
        // call the caller's onActivityResult.
        shadowOf(caller).receiveResult(picker.getIntent(), resultCode, result);
        return result;
    }

    /** A finger on the side bar at a letter. */
    static void touchLetter(View sideBar, String letter) {
        // The bar is treated as 27 equal slots, A to Z and then #.
        int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter);
        // The touch lands at the middle of the slot; for T (index 19) on a 270-pixel bar, 19.5 ×
        // 270 / 27 gives y = 195.
        float y = (index + 0.5f) * sideBar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 5 pixels from the left edge, make a single tap.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        // Runs whatever the touch posted to the main looper, such as the list's scroll, before
        // callers read the position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in a new dealer, verified, opens a tab of the main page and clicks a row of it. */
    static void tabRow(int tab, int row) {
        // A new phone on each call keeps the tests from sharing a user.
        String phone = newPhone();
        startApp();
        register(phone, "123456", "选车车行");
        // Verification comes before relogin, so the logged-in session carries it.
        server.verify(phone);
        MainPageActivity main = relogin(phone, "123456");
        tap(((ViewGroup) main.findViewById(R.id.footviews)).getChildAt(tab));
        waitUntil(() -> main.findViewById(row) != null);
        click(main, row);
    }

    static SellcarActivity sellForm() {
        // Row fglayout1 of the third tab opens the sell form.
        tabRow(2, R.id.fglayout1);
        SellcarActivity form = follow(SellcarActivity.class);
        // The form's scroll view is shown only once the form is ready, so clicks made earlier
        // could miss.
        waitUntil(() -> form.findViewById(R.id.sell_sv).isShown());
        return form;
    }

    static String name(ListView list, int position) {
        // Reads the name from the adapter item, whatever the row's layout shows.
        return ((SortMessage) list.getItemAtPosition(position)).getName();
    }

    // The registration form's city picker lists the provinces by pinyin with their letters, the side
    // bar jumps to a letter's first province (a short screen, so the list scrolls), and the chosen city
    // returns with its province.
    @Test
    @Config(qualifiers = "h120dp")
    public void cityPickerListsByPinyinAndReturnsProvinceAndCity() {
        tap(startApp().findViewById(R.id.first_rl_toreg));
        RegActivity reg = follow(RegActivity.class);
        click(reg, R.id.reg_et_city);
        CityActivity city = follow(CityActivity.class);
        ListView provinces = (ListView) city.findViewById(R.id.city_content);
        waitUntil(() -> provinces.getChildCount() > 0);
        // The first row shows its letter header B above 北京, so the letter comes from the
        // province's pinyin.
        assertEquals("B\n北京\n", texts(provinces.getChildAt(0)));
        assertEquals("广东", name(provinces, 1));
        assertEquals("浙江", name(provinces, 3));

        View sideBar = city.findViewById(R.id.city_sidrbar);
        touchLetter(sideBar, "T");
        // The screen is short, so the list scrolls and the first visible row moves.
        assertEquals(2, provinces.getFirstVisiblePosition());
        touchLetter(sideBar, "A");
        // Touching A leaves the list where T put it, as no province in this list is under A.
        assertEquals(2, provinces.getFirstVisiblePosition());
        touchLetter(sideBar, "B");
        assertEquals(0, provinces.getFirstVisiblePosition());

        // clickRow finds the row by text, so the cities list needs no position.
        clickRow(provinces, "广东");
        ListView cities = (ListView) city.findViewById(R.id.sub_city);
        waitUntil(cities::isShown);
        clickRow(cities, "深圳");
        Intent picked = giveBack(reg, city, 3000);
        assertEquals(3, picked.getIntExtra("provinceId", 0));
        assertEquals(302, picked.getIntExtra("cityid", 0));
        assertEquals("深圳", label(reg, R.id.reg_et_city));
    }

    // The car-type picker goes brand → series (grouped by maker) → style and returns the three ids, the
    // name and the guide price; the colour picker then lists that series' colours and returns one by the bus.
    @Test
    public void carTypeAndColourReturnToTheSellForm() {
        SellcarActivity form = sellForm();
        click(form, R.id.sell_rl_type);
        ChooseCarTypeActivity type = follow(ChooseCarTypeActivity.class);
        ListView brands = (ListView) type.findViewById(R.id.choose_type_content);
        // Three brands, each row with its letter header.
        waitUntil(() -> brands.isShown() && brands.getChildCount() == 3);
        assertEquals("A\n奥迪\nB\n宝马\nD\n大众", shown(brands));
        clickRow(brands, "宝马");
        ExpandableListView series = (ExpandableListView) type.findViewById(R.id.car_type_sub_brand_message);
        // Four children are two maker group headers plus one series under each.
        waitUntil(() -> series.isShown() && series.getChildCount() == 4);
        assertEquals("华晨宝马\n宝马3系\n宝马(进口)\n宝马X5", shown(series));
        clickRow(series, "宝马X5");
        ExpandableListView styles = (ExpandableListView) type.findViewById(R.id.car_type_subsub_brand_message);
        waitUntil(() -> styles.isShown() && styles.getChildCount() == 2);
        clickRow(styles, "xDrive35i");

        // The car-type picker finishes with result code 2000; the ids and the name travel in its
        // result intent.
        Intent picked = giveBack(form, type, 2000);
        assertEquals(2, picked.getIntExtra("SubCarId", 0));
        assertEquals(202, picked.getIntExtra("secondCarId", 0));
        assertEquals(2003, picked.getIntExtra("carNameId", 0));
        assertEquals("宝马 宝马X5 2016款 xDrive35i 领先型", label(form, R.id.sell_tv_type));
        assertEquals("指导价: 78.80万元", label(form, R.id.sell_tv_returnprice));

        click(form, R.id.sell_rl_color);
        ChooseColorActivity color = follow(ChooseColorActivity.class);
        ListView colors = ((PullToRefreshListView) color.findViewById(R.id.xlistview)).getRefreshableView();
        // More than one child is needed, since the pull-to-refresh list shows an extra row besides
        // the colours.
        waitUntil(() -> colors.getChildCount() > 1);
        assertEquals("棕色", shown(colors));
        clickRow(colors, "棕色");
        // No giveBack here: the colour reaches the form by the bus, so finishing is enough before
        // the label is checked.
        waitUntil(color::isFinishing);
        assertEquals("棕色", label(form, R.id.sell_tv_innercolor));
    }

    // Rule: a typed car name returns no ids and isDiy; the colour picker then has no list and takes a
    // typed colour (not an empty one).
    @Test
    public void typedCarNameThenTypedColour() {
        SellcarActivity form = sellForm();
        click(form, R.id.sell_rl_type);
        ChooseCarTypeActivity type = follow(ChooseCarTypeActivity.class);
        // nocontent opens a dialog where the car name is typed.
        click(type, R.id.nocontent);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("改装房车");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Even with result code 0 the result intent carries the typed name.
        Intent picked = giveBack(form, type, 0);
        assertTrue(picked.getBooleanExtra("isDiy", false));
        // The default of -1 shows that the extra is present and holds 0.
        assertEquals(0, picked.getIntExtra("secondCarId", -1));
        // A typed name goes to sell_tv_type2, not to the label a picked car fills.
        assertEquals("改装房车", label(form, R.id.sell_tv_type2));

        click(form, R.id.sell_rl_outcolor);
        ChooseColorActivity color = follow(ChooseColorActivity.class);
        // After a typed car name the colour list is hidden, leaving only the input.
        assertFalse(color.findViewById(R.id.xlistview).isShown());
        click(color, R.id.color_tv_ok);
        // An empty input is refused with a toast and the picker stays open.
        assertEquals("手输颜色不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) color.findViewById(R.id.color_et_input)).setText("香槟金");
        click(color, R.id.color_tv_ok);
        // The typed colour reaches the form by the bus, as a picked one does.
        assertEquals("香槟金", label(form, R.id.sell_tv_outcolor));
    }

    // The parallel-import form's picker lists the parallel-import catalogue.
    @Test
    public void parallelImportPickerReturnsItsCatalogue() {
        // Row fglayout2 of the same tab opens the parallel-import form.
        tabRow(2, R.id.fglayout2);
        Sellcar2Activity form = follow(Sellcar2Activity.class);
        waitUntil(() -> form.findViewById(R.id.sell_sv).isShown());
        click(form, R.id.sell_rl_type);
        ParChooseCarTypeActivity type = follow(ParChooseCarTypeActivity.class);
        ListView brands = (ListView) type.findViewById(R.id.choose_type_content);
        waitUntil(() -> brands.isShown() && brands.getChildCount() == 2);
        assertEquals("F\n丰田(平行进口)\nL\n路虎(平行进口)", shown(brands));
        clickRow(brands, "路虎");
        // No explicit waits are needed here, since clickRow polls until the row is laid out.
        clickRow((ExpandableListView) type.findViewById(R.id.car_type_sub_brand_message), "揽胜");
        clickRow((ExpandableListView) type.findViewById(R.id.car_type_subsub_brand_message), "HSE");

        Intent picked = giveBack(form, type, 2000);
        assertEquals(52, picked.getIntExtra("SubCarId", 0));
        assertEquals(5101, picked.getIntExtra("carNameId", 0));
        assertEquals("路虎(平行进口) 揽胜 2016款 3.0T HSE 加版", label(form, R.id.sell_tv_type));
        assertEquals("指导价: 138.00万元", label(form, R.id.sell_tv_returnprice));
    }

    // The profile's gallery picker: a logo picked from the gallery returns as its path and its
    // compressed JPEG, encoded.
    @Test
    public void galleryPickerReturnsToTheProfile() throws Exception {
        tabRow(4, R.id.my_rl_info);
        InfoActivity info = follow(InfoActivity.class);
        // Inserts an image named logo.jpg into a MediaImages provider registered under
        // MediaStore's authority and keeps its uri.
        Uri picture = picture(Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY),
                "logo.jpg", "Camera");
        click(info, R.id.info_rl_logo);
        ChooseImageActivity chooser = follow(ChooseImageActivity.class);
        click(chooser, R.id.fromphoto);
        // The gallery request is only recorded, not launched, so its answer is given by hand next.
        Intent gallery = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers the pick with the picture's uri, as it would after a choice.
        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        Intent picked = giveBack(info, chooser, 0);
        // The chooser's copy sits in the app's cache directory under the picture's own name.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpg").getPath();
        assertEquals("file://" + path, picked.getStringExtra("url"));
        // The info extra is the compressed picture, Base64-encoded.
        byte[] jpeg = Base64.getDecoder().decode(picked.getStringExtra("info"));
        // The second byte of a JPEG's start-of-image marker is 0xD8.
        assertEquals((byte) 0xD8, jpeg[1]);
        // The encoded picture is at most 100 KiB (102 400 bytes).
        assertTrue(jpeg.length <= 100 * 1024);
    }
}
