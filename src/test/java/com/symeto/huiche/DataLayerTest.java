/*
 * Checks that the manifest's Application class came up with its image loader, push service and
 * crash handler in place. It also checks that a login sent while the cached key is out of date
 * still returns success, and leaves a different key behind.
 */
package com.symeto.huiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.symeto.huiche.crash.CrashHandler;
import com.symeto.huiche.message.LoginMessage;
import com.symeto.huiche.request.LoginRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.MyApp;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The data layer: the Application from the manifest and the token renewal. */
public class DataLayerTest extends AppTestBase {

    @Test
    public void myAppStartsFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(JPushInterface.isInitialized());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void staleTokenIsRenewedAndTheRequestReplayed() {
        // The app must be started before anything is sent, so the dispatcher and a valid key
        // exist; the login below then runs as a freshly registered user.
        startApp();
        String phone = newPhone();
        register(phone, "secret1", "孙七");
        // The login passes only if the send path obtains a new key and answers the request despite
        // this value.
        AppGlobals.cacheKeyH = "stale";
        LoginMessage login = (LoginMessage) send(new LoginRequest(phone, "secret1"));
        assertEquals("true", login.getSucc());
        assertNotEquals("stale", AppGlobals.cacheKeyH);
    }
}
