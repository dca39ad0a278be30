/*
 * Hosts a shop web page in a WebView and bridges it to native screens. onCreateView configures the
 * WebView, appends appType=2 to the URL, writes the user id and token cookies, and then loads the
 * page. Pages send JSON messages to the "control" JavaScript object, and WebAppInterface handles
 * them on the UI thread: it opens the photo picker or QR scanner, stores login data, hides the
 * back button or posts EventBus events. Picker and scanner results return through takeSuccess and
 * onActivityResult as javascript: URLs that call the page back.
 */
package com.obneno.upai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.model.TResult;
import com.obneno.upai.App;
import com.obneno.upai.R;
import com.obneno.upai.activity.LoginActivity;
import com.obneno.upai.activity.MainActivity;
import com.obneno.upai.activity.WebViewActivity;
import com.obneno.upai.bean.BaseMessageEvent;
import com.obneno.upai.bean.BaseWebMessage;
import com.obneno.upai.bean.PhotoBean;
import com.obneno.upai.bean.UserInfoBean;
import com.obneno.upai.util.ImageBase64Util;
import com.obneno.upai.util.NetworkUtils;
import com.obneno.upai.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private WebView webView;

    private TextView titleView, closeButton;

    private ImageView backButton;

    /**
     * Payload of the last qrCode bridge message, sent back to the page together with the scan
     * result in onActivityResult.
     */
    private String qrCodeDatas;

    /**
     * Tag from the last openSystemPhoto request; it is returned with the images so the page can
     * match them to its request.
     */
    private int photoTag;

    /**
     * Set by loadUrl and consumed once by doUpdateVisitedHistory, which clears the back stack
     * after that load is recorded.
     */
    private boolean clearHistoryPending;

    /**
     * True when the request's image_editing is "1"; takeSuccess then encodes the compressed files
     * instead of the originals.
     */
    private boolean compressImage;

    /**
     * True when ismultiselect is "1"; it decides whether takeSuccess reads getImages() or
     * getImage().
     */
    private boolean multiSelect;

    /**
     * Set by the hideBack message and cleared when a link loads in place. While it is true, the
     * back and close buttons finish the activity instead of walking history.
     */
    private boolean backHidden;

    /**
     * URL of the last failed load, recorded by WebClient before the local error page replaces it.
     */
    private String failingUrl = "";

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Stores the URL under "h5_url", the key that onCreateView reads back; the intents that open
     * WebViewActivity use the same key.
     */
    public static WebViewFragment newInstance(String url) {

        WebViewFragment webViewFragment = new WebViewFragment();

        Bundle bundle = new Bundle();

        bundle.putString("h5_url", url);

        webViewFragment.setArguments(bundle);

        return webViewFragment;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Every later callback uses this stored activity; a context that is not an Activity throws
        // ClassCastException here.
        this.activity = (Activity) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        webView = view.findViewById(R.id.web_view);
        titleView = view.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_left);
        closeButton = view.findViewById(R.id.tv_close);
        refreshLayout = view.findViewById(R.id.ptr_view);

        // Requires creation through newInstance; without arguments, getArguments() returns null.
        String h5Url = getArguments().getString("h5_url");

        // Settings, clients and the JavaScript bridge must be in place before the first load
        // below. The views are looked up first because the chrome client writes to titleView and
        // the buttons.
        initWebSettings();

        loadPageWithParams(h5Url);

        bindClickListeners();

        initPullToRefresh();

        return view;
    }

    private void loadPageWithParams(String h5Url) {
        // Adds appType=2 unless the URL already contains appType. Example: "pages/a.html" becomes
        // "pages/a.html?appType=2", and "pages/a.html?id=5" becomes "pages/a.html?id=5&appType=2".
        if (!h5Url.contains("appType")) {
            h5Url = h5Url.contains("?") ?
                    h5Url + "&appType=2"
                    : h5Url + "?appType=2";
        }
        // Cookies are written before loadUrl so that the first request already carries the user id
        // and token.
        syncCookies("http://app.shop.example/wap/");
        webView.loadUrl(h5Url);
    }

    public void reload() {
        webView.reload();
    }


    public void loadUrl(String url) {

        // Acts only when the WebView already has history. The flag makes doUpdateVisitedHistory
        // clear that history once the new page is recorded, so back no longer returns to the
        // earlier pages.
        if (webView.canGoBack()) {
            clearHistoryPending = true;
            if (!url.contains("appType")) {
                url = url.contains("?") ?
                        url + "&appType=2"
                        : url + "?appType=2";
            }
            webView.loadUrl(url);
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * init pull to refresh
     */
    private void initPullToRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        // Keeps horizontal swipes inside the page from starting a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the WebView as the content, so a pull starts only when the page is
                // scrolled to its top.
                return checkContentCanBePulledDown(frame, webView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoLoadMore(frame, webView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the page, and onPageFinished then calls refreshComplete to close
                // the header.
                webView.reload();
            }
        });
    }

    private void syncCookies(String url) {
        // Drops cached pages so that the next load is fetched with the cookies set here.
        webView.clearCache(true);
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Lollipop and later block third-party cookies per WebView unless this is enabled; older
        // versions have no such setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().acceptCookie();
        }
        String cookies = cookieManager.getCookie(url);
        // Existing cookies only produce a log line; the setCookie calls below overwrite values
        // with the same names.
        if (!TextUtils.isEmpty(cookies)) {
            Log.e(getClass().getName(), "cookies already set for " + url);
        }
        // The user id and token are read from App at call time, so a page loaded after login sees
        // the current session.
        cookieManager.setCookie(url, String.format("973_user_id=%s", App.getInstance().getUserId()));
        cookieManager.setCookie(url, String.format("973_token=%s", App.getInstance().getUserToken()));
        // flush persists cookies on Lollipop and later, and CookieSyncManager.sync below covers
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }

        cookieSyncManager.sync();
    }

    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAllowFileAccess(false);

        // Inside MainActivity, pages use hardware layers on Marshmallow and later and software
        // layers below it; every other host activity uses hardware layers.
        if (activity instanceof MainActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        //设置ua
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";yj_native_app Android");

        //add js interface
        webView.addJavascriptInterface(new WebAppInterface(), "control");

        //add web client
        webView.setWebViewClient(new WebClient());

        webView.setWebChromeClient(new WebChromeClient() {

            //接收页面标题
            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);

                // A title containing appType is not shown, for example a page URL that carries the
                // parameter added by loadPageWithParams.
                if (!title.contains("appType")) {

                    titleView.setText(title);

                }

                // In WebViewActivity the buttons follow backHidden alone, and close replaces back
                // when it is set. Elsewhere, back shows only when history exists and close shows
                // only when backHidden is set.
                if (activity instanceof WebViewActivity) {

                    if (backHidden) {

                        backButton.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);

                    } else {

                        backButton.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.GONE);

                    }

                } else {

                    if (webView.canGoBack()) {

                        if (backHidden) {

                            closeButton.setVisibility(View.VISIBLE);

                        } else {

                            closeButton.setVisibility(View.GONE);

                        }

                        backButton.setVisibility(View.VISIBLE);

                    } else {

                        if (backHidden) {

                            closeButton.setVisibility(View.VISIBLE);

                        } else {

                            closeButton.setVisibility(View.GONE);

                        }

                        backButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {

        // Posted to the UI thread because the WebView must be called there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (multiSelect) {

                    // A missing or empty selection sends nothing to the page.
                    if (result.getImages() == null || result.getImages().size() <= 0) {
                        return;
                    }

                    // Builds a '*'-separated Base64 list. Example: images A and B give "*A" and
                    // then "*A*B", and replaceFirst removes the leading star so the page receives
                    // "A*B".
                    String images = "";

                    for (int i = 0; i < result.getImages().size(); i++) {

                        images = images + "*" +
                                ImageBase64Util.encodeToBase64(compressImage ? result.getImages().get(i).getCompressPath()
                                        : result.getImages().get(i).getOriginalPath());
                    }

                    // Calls the page's callback with the image data and the photoTag of the
                    // request being answered.
                    String loadUrl = String.format("javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('%s','%s')",
                            images.replaceFirst("[*]", ""), photoTag);

                    webView.loadUrl(loadUrl);

                } else {

                    // Returns without calling the page when the chosen path is empty.
                    if (result.getImage() == null || TextUtils.isEmpty(compressImage ? result.getImage().getCompressPath()
                            : result.getImage().getOriginalPath())) {
                        return;
                    }

                    String loadUrl = String.format("javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('%s','%s')",
                            ImageBase64Util.encodeToBase64(compressImage ? result.getImage().getCompressPath()
                                    : result.getImage().getOriginalPath()), photoTag);

                    webView.loadUrl(loadUrl);
                }
            }
        });

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_left:
            case R.id.tv_close:
                // Both buttons share the back logic, whose outcome depends on backHidden and the
                // history.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 2000 is the request code that openQrScanner uses.
        if (requestCode == 2000) {

            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();

            if (bundle == null) {
                return;
            }

            String qrCode = bundle.getString("result");

            // Both values are escaped because they sit inside single quotes in a javascript: URL;
            // a quote in the scan result would otherwise end the string early.
            String loadUrl = String.format("javascript:YouJueManager.getInstance().youJueQRCodeDidFinishInfo('%s','%s')",
                    escapeJs(qrCode), escapeJs(qrCodeDatas));

            webView.loadUrl(loadUrl);
        }
    }

    /**
     * escapes a value for use inside a single-quoted JavaScript string
     */
    private static String escapeJs(String value) {
        // A null value passes through unchanged, and String.format prints it as null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. Example: it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void onBackPressed() {

        // Local asset pages, such as the error screens loaded by WebClient, close the activity
        // instead of navigating back.
        if (webView.getUrl() != null && webView.getUrl().contains("file:///android_asset")) {
            activity.finish();
        } else {
            // With backHidden set, the activity closes even when history exists. Otherwise history
            // is walked back one step per press until it is empty.
            if (backHidden) {
                activity.finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        }
    }

    public boolean canGoBack() {
        // Mirrors onBackPressed: an asset page reports no history, so callers treat back as
        // leaving.
        if (webView.getUrl() != null && webView.getUrl().contains("file:///android_asset")) {
            return false;
        }
        return webView.canGoBack();
    }

    /**
     * open qr scanner
     */
    private void openQrScanner() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // This request code must match the 2000 checked in onActivityResult.
        startActivityForResult(intent, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the buttons in step with navigation, replaces failed loads with local error pages, and
     * decides which links load in place.
     */
    private class WebClient extends WebViewClient {
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Blanks the WebView first so that the failed page's content is replaced before the
            // local error page loads.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            WebViewFragment.this.failingUrl = failingUrl;

            // Without a network connection neterror.html is shown; any other failure shows
            // 404.html.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                webView.loadUrl("file:///android_asset/neterror.html");
            } else {
                webView.loadUrl("file:///android_asset/404.html");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            Log.e(getClass().getName(), error.toString());

            // Only logs the error; the default handling then cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

            // Runs once per loadUrl call. The flag is cleared before clearHistory so later history
            // updates are left alone, and the back button then follows whatever history remains.
            if (clearHistoryPending) {

                clearHistoryPending = false;
                webView.clearHistory();

                if (webView.canGoBack()) {

                    backButton.setVisibility(View.VISIBLE);

                } else {

                    backButton.setVisibility(View.GONE);

                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            // Repeats the button rules of onReceivedTitle when a load starts, except that outside
            // WebViewActivity the close button is left unchanged.
            if (activity instanceof WebViewActivity) {

                if (backHidden) {

                    backButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);

                } else {

                    backButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);

                }

            } else {

                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            refreshLayout.refreshComplete();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // URLs carrying either error marker step back instead of loading.
            if (url.contains("ax_404_not_found") || url.contains("ax_network_error")) {

                webView.goBack();

            } else if (url.contains("login.html")) {

                // Reaching the login page ends the session: this posts the "0005" event, clears
                // the stored user data, and opens the native LoginActivity.
                EventBus.getDefault().post(new BaseMessageEvent("0005", ""));
                App.getInstance().clearUserInfo();
                LoginActivity.launch(App.getInstance().getBaseContext());

            } else {

                // MainActivity keeps its four main pages in this WebView and opens every other
                // link in a new WebViewActivity. Other host activities load every link in place
                // and reset backHidden for the new page.
                if (activity instanceof MainActivity) {
                    if (url.contains("home.html") ||
                            url.contains("pages/mycart.html") ||
                            url.contains("pages/myfans.html?see_id=") ||
                            url.contains("pages/personal_center.html")) {

                        backHidden = false;

                        return super.shouldOverrideUrlLoading(view, url);

                    } else {

                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("h5_url", url);
                        activity.startActivity(intent);
                    }

                } else {

                    backHidden = false;

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // Returning true tells the WebView not to load the URL itself.
            return true;
        }
    }

    /**
     * Exposed to pages as the JavaScript object "control".
     */
    private class WebAppInterface {

        @JavascriptInterface
        public void nativeInteractionMessage(final String message) {

            // Bridge methods are called on a WebView background thread, while getUrl and the views
            // must be used on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // only the shop's own pages may use the bridge
                    if (webView.getUrl() == null || !TextUtils.equals(Uri.parse(webView.getUrl()).getHost(), "app.shop.example")) {
                        return;
                    }

                    // The first parse reads only nativefunction. Each case then parses again with
                    // a typed TypeToken, so Gson builds datas as the class that case casts it to.
                    BaseWebMessage baseWebMessage = new Gson().fromJson(message
                            , new TypeToken<BaseWebMessage>() {
                            }.getType());

                    switch (baseWebMessage.getNativefunction()) {

                        case "openSystemPhoto":

                            baseWebMessage = new Gson().fromJson(message
                                    , new TypeToken<BaseWebMessage<PhotoBean>>() {
                                    }.getType());

                            PhotoBean photoBean = (PhotoBean) baseWebMessage.getDatas();

                            photoTag = photoBean.getTag();
                            // These options are stored in fields because the picked images arrive
                            // later through takeSuccess, which reads them.
                            compressImage = TextUtils.equals(photoBean.getImage_editing(), "1");
                            multiSelect = TextUtils.equals(photoBean.getIsmultiselect(), "1");

                            if (!multiSelect) {
                                showPhotoChooseDialog(compressImage);
                            } else {
                                // Without max_number, up to 100 images may be chosen.
                                if (TextUtils.isEmpty(photoBean.getMax_number())) {
                                    showMultiPhotoChooseDialog(100, compressImage);
                                } else {
                                    showMultiPhotoChooseDialog(Integer.valueOf(photoBean.getMax_number()), compressImage);
                                }
                            }

                            break;

                        case "qrCode":

                            baseWebMessage = new Gson().fromJson(message
                                    , new TypeToken<BaseWebMessage<String>>() {
                                    }.getType());

                            // Kept until the scan result returns in onActivityResult.
                            qrCodeDatas = (String) baseWebMessage.getDatas();

                            openQrScanner();

                            break;

                        case "login":

                            baseWebMessage = new Gson().fromJson(message
                                    , new TypeToken<BaseWebMessage<UserInfoBean>>() {
                                    }.getType());

                            App.getInstance().saveUserInfo((UserInfoBean) baseWebMessage.getDatas());

                            // An islogin of "0" ends the session and opens the native login. Any
                            // other value moves a LoginActivity host on to MainActivity and closes
                            // it.
                            if (TextUtils.equals(baseWebMessage.getIslogin(), "0")) {

                                EventBus.getDefault().post(new BaseMessageEvent("0005", ""));

                                LoginActivity.launch(App.getInstance().getBaseContext());

                            } else {

                                if (activity instanceof LoginActivity) {

                                    Intent intent = new Intent(activity, MainActivity.class);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            }

                            break;

                        case "hideBack":

                            // From here on, the title and page-start handlers show close instead
                            // of back, and both buttons finish the activity.
                            backHidden = true;

                            backButton.setVisibility(View.GONE);
                            closeButton.setVisibility(View.VISIBLE);

                            break;

                        case "close":

                            // close, cart and userCenter each post an event naming a page path,
                            // then finish a WebViewActivity host; a MainActivity host stays open.
                            EventBus.getDefault().post(new BaseMessageEvent("home.html", ""));

                            if (activity instanceof WebViewActivity) {

                                activity.finish();

                            }

                            break;

                        case "cart":

                            EventBus.getDefault().post(new BaseMessageEvent("pages/mycart.html", ""));

                            if (activity instanceof WebViewActivity) {
                                activity.finish();
                            }

                            break;

                        case "userCenter":

                            EventBus.getDefault().post(new BaseMessageEvent("pages/personal_center.html", ""));

                            if (activity instanceof WebViewActivity) {
                                activity.finish();
                            }

                            break;

                        case "updateCartCount":

                            baseWebMessage = new Gson().fromJson(message
                                    , new TypeToken<BaseWebMessage<String>>() {
                                    }.getType());

                            EventBus.getDefault().post(new BaseMessageEvent("updateCartCount",
                                    baseWebMessage.getDatas()));

                            break;

                        case "setNavigation":

                        case "updateInfo":

                        case "goBack":

                        case "setPayment":

                        case "setShareContent":

                        case "setOptionMenu":

                        case "showOptionMenu":

                        case "hideOptionMenu":

                        case "allResignFirstResponder":

                        case "setTitleSearchBar":

                        case "showTitleSearchBar":

                        case "hideTitleSearchBar":

                        // These function names, and any unknown name, are accepted and ignored.
                        default:

                            break;
                    }

                }
            });

        }

    }
}
