/*
 * Tests run the app's first screens under Robolectric through the shared Host helpers. They check
 * that the splash screen hands over to the login screen only once its GIF's duration has passed.
 * They check that the login screen either loads the login page or, when a user is already stored,
 * goes straight to the main screen. They also check that the page's login and logout messages over
 * the bridge store or clear the user and switch screens.
 */
package com.obneno.upai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ImageView;

import com.obneno.upai.activity.LoginActivity;
import com.obneno.upai.activity.MainActivity;
import com.obneno.upai.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;

public class StartAndLoginTest extends Host {

    @Test
    public void splashOpensLoginScreenAfterTheGifsDuration() {
        assertNotNull(App.getInstance());
        SplashActivity splash = Host.open(SplashActivity.class, null).get();
        GifDrawable gif = (GifDrawable) ((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable();
        assertTrue(gif.isRunning());
        // the placeholder's three frames of 0.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1450));
        // At 1450 ms, which is 50 ms short of the 1500 ms total, nothing has been started yet, so
        // the handover waits for the whole GIF and not just part of it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The extra 50 ms reaches exactly 1500 ms. The login screen is started and the splash
        // finishes, so it can't be returned to with back.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginScreenShowsLoginPageOrOpensMainScreenForStoredUser() throws Exception {
        LoginActivity login = Host.open(LoginActivity.class, null).get();
        // The app type parameter is added to the login page's address. The screen also asks for
        // the camera permission when it opens.
        assertEquals("http://app.shop.example/wap/upai/login.html?appType=2", Host.lastLoaded(Host.webView(login)));
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // With no stored user, the login screen stays and starts nothing.
        assertNull(Host.openNext());

        // Once a user is stored, the same screen finishes itself on opening and starts the main
        // screen instead.
        Host.login(1001, "token-1001");
        login = Host.open(LoginActivity.class, null).get();
        assertTrue(login.isFinishing());
        assertTrue(Host.openNext() instanceof MainActivity);
    }

    @Test
    public void loginMessageStoresUserAndOpensMainScreenLogoutOpensLoginScreen() throws Exception {
        LoginActivity login = Host.open(LoginActivity.class, null).get();
        // A login message with islogin "1" carries the user in datas. The numeric cid comes back
        // from App as the string "1001".
        Host.bridge(Host.webView(login), "{\"nativefunction\":\"login\",\"islogin\":\"1\",\"datas\":{\"cid\":1001,\"token\":\"token-1001\"}}");
        assertEquals("1001", App.getInstance().getUserId());
        assertEquals("token-1001", App.getInstance().getUserToken());
        assertTrue(login.isFinishing());
        MainActivity main = Host.openNext();

        // A login message with islogin "0" acts as logout: the user id is cleared to an empty
        // string and the main screen gives way to the login screen.
        Host.bridge(Host.webView(main), "{\"nativefunction\":\"login\",\"islogin\":\"0\"}");
        assertEquals("", App.getInstance().getUserId());
        assertTrue(main.isFinishing());
        assertTrue(Host.openNext() instanceof LoginActivity);
    }
}
