package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import app.core.AppConfig;

import com.tornerix.android.tv.App;

import java.security.Security;
import java.util.function.BooleanSupplier;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import prefs.Prefs;

import stubserver.CmsServer;

// The host for the app's tests: a device with an android id and AES/CBC/PKCS7Padding, the app
// created from its manifest, and cms_http pointing at the stand-in server on this machine.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTest {
    protected static CmsServer server;
    protected App app;

    @Before
    public void startApp() throws Exception {
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app = (App) RuntimeEnvironment.getApplication();
        if (server == null) server = CmsServer.start(0);
        Prefs.put("cms_http", "[\"" + server.url() + "\"]");
        AppConfig.init(app);
    }

    // Runs the main looper until the condition holds (network answers arrive on other threads).
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
