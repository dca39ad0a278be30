/*
 * Runs MainActivity against the shop API server that Host starts. The tests cover tab fragments,
 * messages that pages send over the JavaScript bridge, the cart badge, the update download and
 * install, logout on a rejected token, and the back key. Each test logs in before opening a
 * screen, and screens are opened through Host so they are closed after the test.
 */
package com.obneno.upai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obneno.upai.activity.LoginActivity;
import com.obneno.upai.activity.MainActivity;
import com.obneno.upai.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class MainScreenTest extends Host {

    /**
     * Base for the pages the tabs load; it ends in a slash, so a file name can be appended.
     */
    private static final String PAGES = "http://app.shop.example/wap/upai/pages/";

    /**
     * Checking the radio button fires the tab switch, and idle lets the fragment work posted for
     * it finish before any assert.
     */
    private static void select(MainActivity main, int tab) {
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        Host.idle();
    }

    @Test
    public void tabsAreAddedOnceThenShownAndHidden() {
        Host.login(1001, "token-1001");
        MainActivity main = Host.open(MainActivity.class, null).get();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment home = fragments.findFragmentByTag("home");
        // Only the home tab exists on open; the other tabs are added on their first selection.
        assertNull(fragments.findFragmentByTag("cart"));

        select(main, R.id.rb_menu_query);
        Fragment fans = fragments.findFragmentByTag("query");
        assertEquals(PAGES + "myfans.html?see_id=1001&appType=2", Host.lastLoaded(Host.webView(fans)));
        select(main, R.id.rb_menu_cart);
        Fragment cart = fragments.findFragmentByTag("cart");
        // Switching hides the other tabs rather than removing them, so each keeps its page.
        assertTrue(home.isHidden() && fans.isHidden() && !cart.isHidden());

        // Navigates inside the fans tab with back history; going back to the tab must load its
        // start page again, as the next assert shows.
        shadowOf(Host.webView(fans)).setCanGoBack(true);
        Host.webView(fans).loadUrl(PAGES + "fan_detail.html");
        select(main, R.id.rb_menu_query);
        assertEquals(PAGES + "myfans.html?see_id=1001&appType=2", Host.lastLoaded(Host.webView(fans)));
        select(main, R.id.rb_menu_cart);
        // The second selection reuses the fragment added the first time.
        assertSame(cart, fragments.findFragmentByTag("cart"));
        assertTrue(fans.isHidden() && !cart.isHidden());
        // The first selection loaded the cart page and the second one only reloaded it, so the
        // count is one.
        assertEquals(1, shadowOf(Host.webView(cart)).getReloadInvocations());
    }

    @Test
    public void cartMessageFromPageScreenSelectsCartTabOnceMainScreenResumes() throws Exception {
        Host.login(1001, "token-1001");
        ActivityController<MainActivity> main = Host.open(MainActivity.class, null);
        // The main screen is stopped, as when another screen covers it.
        main.pause().stop();
        WebViewActivity page = Host.open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("h5_url", PAGES + "goods.html")).get();

        Host.bridge(Host.webView(page), "{\"nativefunction\":\"cart\"}");
        // The cart message closes the page screen, but the main screen stays unchanged while it is
        // stopped.
        assertTrue(page.isFinishing());
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("cart"));
        // The tab switch happens only once the main screen is running again.
        main.restart().start().resume();
        Host.idle();
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_menu_cart)).isChecked());
        assertFalse(main.get().getSupportFragmentManager().findFragmentByTag("cart").isHidden());
    }

    private static TextView badge(MainActivity main) {
        // The badge is child 1 of the frame that BadgeView.setTargetView puts in the cart button's
        // place; child 0 is the button.
        return (TextView) ((ViewGroup) main.findViewById(R.id.btn_cart_hint).getParent()).getChildAt(1);
    }

    @Test
    public void cartBadgeShowsCountFromShopAndMessagesHiddenAtZero() throws Exception {
        Host.login(1001, "token-1001");
        MainActivity main = Host.open(MainActivity.class, null).get();
        // The cart count is fetched when the screen opens, so the badge is filled before any page
        // message arrives.
        assertEquals(View.VISIBLE, badge(main).getVisibility());
        assertEquals("3", badge(main).getText().toString());

        Host.bridge(Host.webView(main), "{\"nativefunction\":\"updateCartCount\",\"datas\":\"5\"}");
        assertEquals("5", badge(main).getText().toString());
        Host.bridge(Host.webView(main), "{\"nativefunction\":\"updateCartCount\",\"datas\":\"0\"}");
        // A count of zero hides the badge instead of showing "0".
        assertEquals(View.GONE, badge(main).getVisibility());

        Host.login(1002, "token-1002");
        assertEquals(View.GONE, badge(Host.open(MainActivity.class, null).get()).getVisibility());
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndOnlyThisAppsPackageInstalled() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The installed app's signature; the downloaded archive gets a different one in the first
        // run.
        Signature[] ours = {new Signature("0a0b0c")};
        shadowOf(pm).getInternalMutablePackageInfo("com.obneno.upai").signatures = ours;
        // The test reads back the download from this path and gives package info to the archive
        // found there.
        File apk = new File(Environment.getExternalStorageDirectory(), "U牌.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.obneno.upai";
        archive.signatures = new Signature[]{new Signature("0d0e0f")};
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
        Host.login(1001, "token-1001");
        byte[] served = Files.readAllBytes(new File("stubs/shopapi/files/upai-1.2.apk").toPath());

        // Run 0 has a signature mismatch, and run 1 follows after the archive is made to match.
        for (int run = 0; run < 2; run++) {
            Host.open(MainActivity.class, null);
            // The update dialog shows the newest version's remark as its message.
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("1. 购物车数量实时更新\n2. 修复已知问题",
                    ((TextView) update.findViewById(android.R.id.message)).getText().toString());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.idle();
            // The progress dialog reached 100, and the file on disk must equal the bytes served.
            assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (run == 0) {
                // signed with another certificate
                assertNull(install);
                // No installer was started, and the progress dialog is gone.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                // From now on the archive matches the installed app, so run 1 expects an install.
                archive.signatures = ours;
            } else {
                assertEquals(Intent.ACTION_VIEW, install.getAction());
                assertEquals("application/vnd.android.package-archive", install.getType());
                assertEquals("com.obneno.upai.provider", install.getData().getAuthority());
                // Read permission goes with the intent so that the installer can open the provider
                // URI.
                assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            }
        }

        // a failed download: a missing file, answered with an empty body
        MainActivity main = Host.open(MainActivity.class, null).get();
        main.showDownloadDialog();
        // Turns the API host into a files URL by replacing "app-manage/" with a file name that the
        // server doesn't have, so it answers 404.
        String missing = System.getProperty("upai.api.host").replace("app-manage/", "files/upai-0.9.apk");
        // downloadApk isn't public, so the test calls it by reflection.
        ReflectionHelpers.callInstanceMethod(main, "downloadApk", ClassParameter.from(String.class, missing));
        Host.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed download closes the progress dialog and shows the HTTP error text as a toast.
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedTokenLogsOutToLoginScreen() throws Exception {
        // The shop server rejects this token as soon as the screen makes its first call.
        Host.login(1001, "expired");
        MainActivity main = Host.open(MainActivity.class, null).get();
        assertTrue(main.isFinishing());
        // The saved token is cleared to an empty string, not to null.
        assertEquals("", App.getInstance().getUserToken());
        assertTrue(Host.openNext() instanceof LoginActivity);
    }

    @Test
    public void backWalksPageHistoryThenAsksAgainBeforeClosing() {
        Host.login(1001, "token-1001");
        MainActivity main = Host.open(MainActivity.class, null).get();
        shadowOf(Host.webView(main)).setCanGoBack(true);
        // With page history, back goes back in the page instead of closing.
        main.onBackPressed();
        assertEquals(1, shadowOf(Host.webView(main)).getGoBackInvocations());

        shadowOf(Host.webView(main)).setCanGoBack(false);
        main.onBackPressed();
        // Without history, the first press only asks for a second one.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 2000 ms the earlier press has lapsed, so the next press asks again instead of
        // closing, and the press right after it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
