package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symeto.huiche.crash.CrashHandler;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.message.UserInfo;
import com.symeto.huiche.request.LoginRequest;
import com.symeto.huiche.request.UserInfoRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.DataManager;
import com.symeto.huiche.util.MyApp;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The data layer: the Application from the manifest, the FinalDb store and request round trips. */
public class DataLayerTest extends AppTestBase {

    @Test
    public void myAppStartsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(JPushInterface.isInitialized());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void dataManagerSavesFindsAndDeletesTheUser() {
        DataManager store = new DataManager((MyApp) RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setMobilephone("13900000000");
        user.setPassword("secret1");
        store.save(user);
        List<UserInfo> found = store.findAll(UserInfo.class);
        assertEquals(1, found.size());
        assertEquals("13900000000", found.get(0).getMobilephone());
        assertEquals("secret1", found.get(0).getPassword());
        store.deleteAll(UserInfo.class);
        assertEquals(0, store.findAll(UserInfo.class).size());
    }

    @Test
    public void registeredUserLogsInWithItsPasswordOnly() {
        startApp();
        String phone = newPhone();
        register(phone, "secret1", "赵六");
        LoginMessage wrong = (LoginMessage) send(new LoginRequest(phone, "secret2"));
        assertEquals("false", wrong.getSucc());
        LoginMessage login = (LoginMessage) send(new LoginRequest(phone, "secret1"));
        assertEquals("true", login.getSucc());
        LoginMessage info = (LoginMessage) send(new UserInfoRequest(login.getUserid()));
        assertEquals(phone, info.getMobilephone());
        assertEquals("赵六", info.getNicname());
    }

    @Test
    public void staleTokenIsRenewedAndTheRequestReplayed() {
        startApp();
        String phone = newPhone();
        register(phone, "secret1", "孙七");
        AppGlobals.cacheKeyH = "stale";
        LoginMessage login = (LoginMessage) send(new LoginRequest(phone, "secret1"));
        assertEquals("true", login.getSucc());
        assertNotEquals("stale", AppGlobals.cacheKeyH);
    }
}
