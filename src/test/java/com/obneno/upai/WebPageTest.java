/*
 * Tests the in-app web page screen and the main screen's link handling under Robolectric. Each
 * test starts with a stored user (1001) and a page screen opened on a goods page through the
 * h5_url extra. The tests then drive the screen's WebViewClient, WebChromeClient, bridge messages,
 * touch events and back key. They check which address is loaded, the cookies, the title bar's
 * views, the reload count, the back invocations and which screen opens next.
 */
package com.obneno.upai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obneno.upai.activity.LoginActivity;
import com.obneno.upai.activity.MainActivity;
import com.obneno.upai.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Scanner;

public class WebPageTest extends Host {

    /**
     * Base address of the shop's pages. The page tests build every URL from it.
     */
    private static final String PAGES = "http://app.shop.example/wap/upai/pages/";

    private WebViewActivity page;
    private WebView view;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        // The user is stored before the screen opens, so the screen can set the user cookies on
        // its first load.
        Host.login(1001, "token-1001");
        page = Host.open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("h5_url", PAGES + "goods.html?id=7")).get();
        view = Host.webView(page);
        client = shadowOf(view).getWebViewClient();
    }

    @Test
    public void pageLoadsWithAppTypeAndUserCookiesShowsTitleAndHidesBack() throws Exception {
        // The address already has a query, so appType=2 is joined with "&". The login page, which
        // has no query, gets "?appType=2" instead.
        assertEquals(PAGES + "goods.html?id=7&appType=2", Host.lastLoaded(view));
        String cookies = CookieManager.getInstance().getCookie(PAGES + "goods.html?id=7&appType=2");
        // Both cookies must be set for the loaded address, one holding the user id and one holding
        // the token.
        assertTrue(cookies, cookies.contains("973_user_id=1001") && cookies.contains("973_token=token-1001"));
        // A title reported by the page replaces the title bar's text.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "商品详情");
        assertEquals("商品详情", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_left).getVisibility());

        // A hideBack message hides the back arrow and shows a close text in its place. Clicking
        // that text finishes the screen.
        Host.bridge(view, "{\"nativefunction\":\"hideBack\"}");
        assertEquals(View.GONE, page.findViewById(R.id.iv_left).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_close).getVisibility());
        page.findViewById(R.id.tv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorShowsErrorPageWhoseLinkGoesBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a load error shows the bundled offline page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGES + "goods.html");
        assertEquals("file:///android_asset/neterror.html", Host.lastLoaded(view));

        // With a connected Wi-Fi network, the same kind of error callback shows the bundled 404
        // page instead.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        client.onReceivedError(view, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", PAGES + "goods.html");
        assertEquals("file:///android_asset/404.html", Host.lastLoaded(view));
        String errorPage = new Scanner(page.getAssets().open("404.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(errorPage.contains("href=\"ax_404_not_found\""));
        shadowOf(view).setCanGoBack(true);
        // Following that link is consumed by the client and turned into one goBack, because the
        // view reports history to go back to.
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/ax_404_not_found"));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    /**
     * Sends a 300 px drag down (y from 100 to 400) to the pull-to-refresh frame. This is far past
     * the touch slop, so each call counts as one pull.
     */
    private void pull() {
        View frame = page.findViewById(R.id.ptr_view);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void pullDownReloadsPageOnceUntilItHasLoaded() {
        pull();
        // The second pull comes while the first refresh is still running, so it starts no second
        // reload.
        pull();
        assertEquals(1, shadowOf(view).getReloadInvocations());
        // A finished page load ends the refresh, so the next pull reloads again and the count
        // reaches 2.
        client.onPageFinished(view, PAGES + "goods.html?id=7&appType=2");
        pull();
        assertEquals(2, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void backWalksHistoryAndCloseEventClosesPageScreen() throws Exception {
        // When the view has history, back walks one step back and leaves the screen open.
        shadowOf(view).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // A link to the login page is consumed. The screen finishes, the stored user is cleared
        // and the login screen opens.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://app.shop.example/wap/upai/login.html"));
        assertTrue(page.isFinishing());
        assertEquals("", App.getInstance().getUserId());
        assertTrue(Host.openNext() instanceof LoginActivity);
    }

    @Test
    public void mainScreenLoadsTabPagesInPlaceAndOpensOtherLinksInPageScreen() throws Exception {
        // The main screen loads tab pages such as mycart.html in its own view (not overridden).
        // Other shop pages open in a new page screen with appType added. The page screen itself
        // follows shop links in place.
        MainActivity main = Host.open(MainActivity.class, null).get();
        WebView home = Host.webView(main);
        WebViewClient tabs = shadowOf(home).getWebViewClient();
        assertFalse(tabs.shouldOverrideUrlLoading(home, PAGES + "mycart.html"));
        assertTrue(tabs.shouldOverrideUrlLoading(home, PAGES + "goods.html?id=8"));
        WebViewActivity opened = Host.openNext();
        assertEquals(PAGES + "goods.html?id=8&appType=2", Host.lastLoaded(Host.webView(opened)));
        assertFalse(client.shouldOverrideUrlLoading(view, PAGES + "goods.html?id=9"));

        // another site's page, followed in the page screen, gets no bridge
        assertFalse(client.shouldOverrideUrlLoading(view, "http://other.example/offer.html"));
        // The other site's address becomes the view's current URL. The login message below then
        // changes nothing, and the user stays 1001.
        shadowOf(view).pushEntryToHistory("http://other.example/offer.html");
        Host.bridge(view, "{\"nativefunction\":\"login\",\"islogin\":\"1\",\"datas\":{\"cid\":6666,\"token\":\"t\"}}");
        assertEquals("1001", App.getInstance().getUserId());
    }

    @Test
    public void backBeforeAnyPageHasLoadedClosesPageScreen() {
        // a device's WebView has no URL until its first page commits
        ReflectionHelpers.setField(shadowOf(view), "originalUrl", null);
        // With no URL yet, back finishes the screen rather than asking the view to go back.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
