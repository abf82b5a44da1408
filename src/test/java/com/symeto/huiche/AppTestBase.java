package com.symeto.huiche;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import com.symeto.huiche.activity.ChooseImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;

import com.symeto.huiche.activity.FirstActivity;
import com.symeto.huiche.activity.GuideActivity;
import com.symeto.huiche.activity.LoginActivity;
import com.symeto.huiche.activity.MainPageActivity;
import com.symeto.huiche.activity.WelcomeActivity;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.RegisterRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.RequestDispatcher;

import standin.http.HttpCore;

import apiserver.ApiServer;
import apiserver.TlsFront;

/** Runs the app's screens under Robolectric against the API server stand-in on the manifest's port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(8089);
            // hard-coded hosts of the code reach the stand-in through the standard proxy setting
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "8089");
            TlsFront.start(server); // and the https ones through the https proxy setting
        }
    }

    /** Runs the main looper (and its delayed tasks) until cond holds; the HTTP replies arrive on it. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs what is due on the main looper now (fragment transactions, posted replies). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Ends the screens of the test, as when the app's process ends. */
    @After
    public void closeScreens() {
        // replies still on their way would otherwise land in the next test
        long end = System.currentTimeMillis() + 5000;
        while (HttpCore.inFlight() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(5);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /**
     * Creates, starts and resumes the screen that the intent names, as the system would: the screen
     * it covers is paused and stopped (and destroyed if it finished itself). Launching the launcher
     * starts the app anew: the screens of the earlier run are gone, and so is the logged-in user.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        if (intent.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            new AppTestBase() { }.closeScreens();
            AppGlobals.userInfo = null;
        } else if (!screens.isEmpty()) {
            ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
            if (!top.get().isDestroyed()) {
                top.pause().stop();
                if (top.get().isFinishing()) {
                    top.destroy();
                }
            }
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            screens.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Follows the app to the next screen it opens (which the manifest must register, as a phone checks) and launches it. */
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getName() + " but started " + intent.getComponent().getClassName());
        }
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            fail(expected.getName() + " is not in the manifest");
        }
        return launch(intent);
    }

    /** Taps a view as a finger does, once the screen has drawn: it must be shown on the screen, with a size. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            fail((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v) + " is not shown on the screen ("
                    + v.getWidth() + "x" + v.getHeight() + ")");
        }
        v.performClick();
    }

    /** Waits until a picture slot shows its loaded picture (not a placeholder bitmap); the slot keeps a size to tap again. */
    public static void showsPicture(ImageView slot) {
        waitUntil(() -> !(slot.getDrawable() instanceof BitmapDrawable));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (slot.getWidth() <= 1 || slot.getHeight() <= 1) {
            fail("the picture collapsed its slot to " + slot.getWidth() + "x" + slot.getHeight());
        }
    }

    /** Swipes a list row to the left, as a finger does, to show its menu. */
    public static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, y, 0));
    }

    /** All texts shown in a view tree, joined by newlines. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A phone number that no user of the (shared, in-memory) server has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Sends a request through the app's dispatcher (POST queue) and returns its parsed reply. */
    public static Object send(ApiRequest request) {
        final Message[] reply = new Message[1];
        RequestDispatcher.enqueueBlocking(request, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        });
        waitUntil(() -> reply[0] != null);
        return request.getResponse();
    }

    /** A later launch, as the app runs it: Guide -> Welcome (config, token, options, cities) -> First. */
    public static FirstActivity startApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.symeto.huiche", Context.MODE_PRIVATE)
                .edit().putBoolean("abcd", false).commit();
        launch(GuideActivity.class);
        follow(WelcomeActivity.class);
        return follow(FirstActivity.class);
    }

    /** Registers a dealer through the app's RegisterRequest (the app must have been started). */
    public static void register(String phone, String password, String name) {
        UserInfo user = new UserInfo();
        user.setMobilephone(phone);
        user.setPassword(password);
        user.setName(name);
        user.setIsdealer(2);
        user.setProvinceid(Integer.MIN_VALUE);
        user.setCityid(Integer.MIN_VALUE);
        user.setCompany(name + "车行");
        user.setAddress("");
        user.setTel("01012345678");
        send(new RegisterRequest(user));
    }

    /** Logs in again through LoginActivity (switching the user); returns the main page. */
    public static MainPageActivity relogin(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pw)).setText(password);
        tap(login.findViewById(R.id.login_tv_login));
        return follow(MainPageActivity.class);
    }

    /** Starts the app, registers the phone and logs in through LoginActivity; returns the main page. */
    public static MainPageActivity registerAndLogin(String phone, String password, String name) {
        FirstActivity first = startApp();
        register(phone, password, name);
        tap(first.findViewById(R.id.first_tv_login1));
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pw)).setText(password);
        tap(login.findViewById(R.id.login_tv_login));
        MainPageActivity main = follow(MainPageActivity.class);
        // the home tab has loaded when its new cars are shown
        waitUntil(() -> ((ListView) main.findViewById(R.id.home_lv_newcars)).getAdapter() != null);
        return main;
    }

    /** The phone's image store (MediaStore.Images, authority "media"): rows in SQLite, queried as the platform's provider does. */
    public static class MediaImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, "
                    + "bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (selection == null && uri.getPathSegments().size() > 3) {
                selection = "_id=?";
                args = new String[] {String.valueOf(ContentUris.parseId(uri))};
            }
            return db.rawQuery("SELECT " + TextUtils.join(",", projection) + " FROM images"
                    + (selection == null ? "" : " WHERE (" + selection + ")")
                    + (sort == null ? "" : " ORDER BY " + sort), args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        // hands the file the camera wrote on as a stream, as the platform's provider does
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Saves a 1600x1200 JPEG photo as a file and as a row of the image store; returns its Uri. */
    public static Uri picture(MediaImages store, String name, String album) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(album.hashCode()));
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        return store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Taps a picture row, takes a photo with the camera and hands it back to the screen. */
    public static void photo(Activity screen, int rowId) throws Exception {
        tap(screen.findViewById(rowId));
        ChooseImageActivity chooser = follow(ChooseImageActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        tap(chooser.findViewById(R.id.fromcamera));
        Intent camera = nextStarted();
        Uri out = camera.getParcelableExtra("output");
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(chooser::isFinishing);
        shadowOf(screen).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }
}
