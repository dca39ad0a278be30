/*
 * Main screen with four web-page tabs switched by a radio group, a cart badge, and an in-app
 * update path. Each tab's fragment is created on first use and kept in a map keyed by tab index;
 * it is also tagged from TAB_TAGS so it can be found again after recreation. EventBus events can
 * finish the screen, switch tabs, refresh the badge or report download progress. Tab switches that
 * arrive while the screen is stopped wait in pendingEvent until onResume. The update path
 * downloads the APK, saves it to external storage and opens the installer only if the signatures
 * match.
 */
package com.obneno.upai.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.obneno.upai.App;
import com.obneno.upai.R;
import com.obneno.upai.api.ApiException;
import com.obneno.upai.api.ApiRequester;
import com.obneno.upai.api.ResponseSubscriber;
import com.obneno.upai.util.DownloadUtil;
import com.obneno.upai.util.ToastUtil;
import com.obneno.upai.bean.BaseMessageEvent;
import com.obneno.upai.bean.ResponseObject;
import com.obneno.upai.bean.UpdateBean;
import com.obneno.upai.download.DownloadProgress;
import com.obneno.upai.download.MyProvider;
import com.obneno.upai.fragment.WebViewFragment;
import com.obneno.upai.view.BadgeView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends RxAppCompatActivity {
    /**
     * Fragment tags in tab order. An index into this array is the same index used by fragments,
     * showFragment and currentIndex.
     */
    private static final String[] TAB_TAGS = {"home","query","cart","mine"};
    private Map<Integer, Fragment> fragments;
    private FragmentManager fragmentManager;
    private RadioGroup menuGroup;
    /**
     * Index of the visible tab, set by showFragment; 2 is the cart tab, which onResume and the
     * cart event check.
     */
    private int currentIndex = 0;
    /**
     * Stays true for 2000 ms after the first back press at a page's root, so a second press in
     * that window leaves.
     */
    private boolean backPressedOnce;
    private BadgeView cartBadge;
    /**
     * Tab-switch event received while not resumed; onResume replays it and then clears it.
     */
    private BaseMessageEvent pendingEvent = null;
    /**
     * Set when the cart count changes while the cart tab is hidden or the screen is stopped, so
     * that onResume reloads the cart page.
     */
    private boolean cartDirty;
    /**
     * True from onResume until onStop; decides whether tab events are applied at once or deferred.
     */
    private boolean resumed;
    private ProgressDialog progressDialog;
    /**
     * Last progress value drawn, used to skip steps of two points or less.
     */
    private int downloadProgress = 0;
    /**
     * Cleared on the first successful save, so a repeated onNext cannot open the installer twice.
     */
    private boolean installPending = true;
    private String apkPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        initViews();
        initFragments(savedInstanceState);
        initListeners();
        checkUpdate();//检测更新
    }

    private void initViews() {

        menuGroup = findViewById(R.id.rg_menus);
        Button cartHint = findViewById(R.id.btn_cart_hint);
        cartBadge = new BadgeView(this);
        cartBadge.setTargetView(cartHint);
    }

    private void initFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        fragments = new HashMap<>();
        // After recreation the fragment manager has already restored the tab fragments, so they
        // are looked up by tag. Without this, showFragment would add a second fragment for the
        // same tab.
        if (savedInstanceState != null) {
            for (int i = 0; i < TAB_TAGS.length; i++) {
                if (fragments.get(i) == null) {
                    fragments.put(i, fragmentManager.findFragmentByTag(TAB_TAGS[i]));
                }
            }
        }
        // 初始化第一个fragment
        showFragment(0);
        loadCartCount();
        // saveAndInstall writes the download to this path, and installApk reads it back for the
        // signature check.
        apkPath = Environment.getExternalStorageDirectory() + "/U牌.apk";
    }
    private void initListeners() {
        // Checking a radio button, whether by the user or by selectTab, lands here and maps the
        // button id to a tab index for showFragment.
        menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int currentCheckedMenuId) {
                switch (currentCheckedMenuId) {
                    case R.id.rb_menu_home:
                        showFragment(0);
                        break;
                    case R.id.rb_menu_query:
                        showFragment(1);
                        break;
                    case R.id.rb_menu_cart:
                        showFragment(2);
                        break;
                    case R.id.rb_menu_mine:
                        showFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    private void loadCartCount() {
        // Fetches the badge count for the saved user. "0" hides the badge, and any other value is
        // parsed with Integer.valueOf, so non-numeric text would throw NumberFormatException. A
        // failure leaves the badge as it was.
        new ApiRequester(this).getCartInfo(
                App.getInstance().getUserId(),App.getInstance().getUserToken(),"973",new ResponseSubscriber<ResponseObject<String>>() {
                    @Override
                    public void onSuccess(ResponseObject<String> t) {
                        if (TextUtils.equals(t.getDatas(),"0")){
                            cartBadge.setVisibility(View.GONE);
                        }else {
                            cartBadge.setVisibility(View.VISIBLE);
                            cartBadge.setBadgeCount(Integer.valueOf(t.getDatas()));
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {

                    }
                }
        );
    }
    private void checkUpdate(){
        new ApiRequester(this).getVersion("1", "973", new ResponseSubscriber<ResponseObject<List<UpdateBean>>>() {
            @Override
            public void onSuccess(ResponseObject<List<UpdateBean>> t) {
                // Only the first entry is used, and an empty or missing list means no update. Any
                // version text other than "1.1", whether higher or lower, opens the dialog.
                if (t !=null && t.getDatas() !=null && t.getDatas().size() > 0){
                    if (!TextUtils.equals(t.getDatas().get(0).getVersion(),"1.1")){
                        showUpdateDialog(t.getDatas().get(0).getRemark(),t.getDatas().get(0).getUrl());
                    }
                }
            }

            @Override
            public void onFailure(ApiException error) {

            }
        });
    }
    private void downloadApk(String url){
        // ApiRequester.download delivers on an io thread, so the body is saved off the main
        // thread. Errors switch back to the main thread to close the dialog and show the message.
        new ApiRequester(this).download(url, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody body) {
                saveAndInstall(body);

            }

            @Override
            public void onError(final Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtil.showToast(e.getMessage());
                    }
                });
            }

            @Override
            public void onComplete() {
                Log.e("complete","===========");
            }
        });


    }

    private void saveAndInstall(ResponseBody body){
          // The save must succeed and installPending must still be set. The progress dialog stays
          // up only when the installer was opened; in every other case it is dismissed.
          if (DownloadUtil.saveToFile(body, apkPath) && installPending){
              installPending = false;
              if (installApk(this,apkPath)) {
                  return;
              }
          }
          progressDialog.dismiss();

    }
    private void showUpdateDialog(String message,final String url){
        // Not cancelable and with only a download button, so the dialog can only be left by
        // starting the download.
        new AlertDialog.Builder(this)
                .setTitle("检测到新版本！")
                .setMessage(message)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                        downloadApk(url);
                    }
                })
                .setCancelable(false)
                .create().show();
    }
    public void showDownloadDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在下载...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMax(100);//设置水平进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Consumes back key events with repeat count 0, the down and up of a normal press, so back
        // cannot close the dialog while the download runs.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    private boolean installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        // Opens the installer only for a non-empty regular file that passes isSignedAsThisApp.
        // Otherwise it returns false, and saveAndInstall then dismisses the progress dialog.
        if (file.exists() && file.isFile() && file.length() > 0 && isSignedAsThisApp(context, file)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri data = MyProvider.getUriForFile(context,"com.obneno.upai.provider",file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the archive only if it has this app's package name and exactly the same set of
     * signatures as the installed copy; the sets ignore order. An unreadable archive, missing
     * signatures on either side or a missing installed package all give false.
     */
    private boolean isSignedAsThisApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !TextUtils.equals(context.getPackageName(), archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent e) {
        switch (e.type) {
            // ResponseSubscriber posts this after it clears the saved user, so this screen closes
            // while LoginActivity opens.
            case "0005":
                finish();
                break;
            case "download_progress":
                DownloadProgress p = (DownloadProgress) e.data;
                // Skips steps of two points or less unless the value is 100. For example, with 10
                // drawn, 12 is skipped and 13 is drawn. A value lower than the last one drawn also
                // gives a difference of two or less and is skipped.
                if ((p.getProgress() - downloadProgress <=2) && p.getProgress() != 100){
                    return;
                }
                downloadProgress = p.getProgress();
                progressDialog.setProgress(downloadProgress);
                break;
            case "updateCartCount":
                // The badge is always updated. The cart page itself is only marked for reload when
                // it is not the visible tab of a resumed screen.
                if (currentIndex!=2 || !resumed){
                    cartDirty = true;
                }

                String count = (String) e.data;
               if (TextUtils.equals(count,"0")){
                   cartBadge.setVisibility(View.GONE);
               }else {
                   cartBadge.setVisibility(View.VISIBLE);
                   cartBadge.setBadgeCount(Integer.valueOf(count));
               }
                break;

            default:
                // Any other type is a page path for selectTab. While stopped it is held in
                // pendingEvent, and only the latest such event is kept.
                if (!resumed){
                    pendingEvent = e;
                    return;
                }
                selectTab(e.type);
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // A deferred tab switch is replayed first and leaves cartDirty as it is. Otherwise the
        // cart page reloads only if it is the visible tab.
        if (pendingEvent!=null){
            selectTab(pendingEvent.type);
            pendingEvent = null;
        }else if (currentIndex == 2 && cartDirty) {
            ((WebViewFragment)fragments.get(2)).reload();
            cartDirty = false;
        }
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so events that arrive between the two still act
        // immediately.
        resumed = false;
    }

    /**
     * Maps a page path from an event to its radio button; checking the button triggers the group
     * listener, which calls showFragment. Unknown paths do nothing.
     */
    private void selectTab(String tabTag) {
      switch (tabTag){
          case "home.html":
              RadioButton rbHome = findViewById(R.id.rb_menu_home);
              rbHome.setChecked(true);
              break;
          case "pages/myfans.html?see_id=":
              RadioButton rbQuery = findViewById(R.id.rb_menu_query);
              rbQuery.setChecked(true);
              break;
          case "pages/mycart.html":
              RadioButton rbCart = findViewById(R.id.rb_menu_cart);

              rbCart.setChecked(true);

              break;
          case "pages/personal_center.html":
              RadioButton rbMine = findViewById(R.id.rb_menu_mine);
              rbMine.setChecked(true);
              break;
      }
    }

    /**
     *  显示fragment
     * @param index 对应的索引
     */
    private void showFragment(int index) {
        // All tab fragments are hidden and the target is shown in one transaction, which commits
        // at the end.
        Fragment toFragment=fragments.get(index);
        FragmentTransaction t = fragmentManager.beginTransaction();
        hideAllFragments(t);
        // Index 0 to 3 gets a new fragment with its page URL, which is stored in the map and added
        // under its tag so later calls find it.
        if (toFragment == null) {
            switch (index) {
                case 0:

                    toFragment = WebViewFragment.newInstance("http://app.shop.example/wap/upai/home.html");

                    break;
                case 1:
                    toFragment = WebViewFragment.newInstance("http://app.shop.example/wap/upai/pages/myfans.html?see_id=" + App.getInstance().getUserId());
                    break;
                case 2:
                    toFragment = WebViewFragment.newInstance("http://app.shop.example/wap/upai/pages/mycart.html");
                    break;
                case 3:
                    toFragment = WebViewFragment.newInstance("http://app.shop.example/wap/upai/pages/personal_center.html");
                    break;
            }
            fragments.put(index, toFragment);
            t.add(R.id.fl_content, toFragment,TAB_TAGS[index]);
        } else {
            t.show(toFragment);
            // The query page URL carries the user id, so it is loaded again to use the id saved
            // when the tab is shown; the cart and mine pages are reloaded.
            if (index == 1){
                ((WebViewFragment)toFragment).loadUrl("http://app.shop.example/wap/upai/pages/myfans.html?see_id=" + App.getInstance().getUserId());
            }
            if (index ==3 || index ==2){
               ((WebViewFragment)toFragment).reload();
            }
        }
        currentIndex = index;
        t.commit();
    }
    /**
     * 隐藏所有的Frament
     *
     * @param transaction FragmentTransaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment f=fragments.get(i);
            if (f != null) {
                transaction.hide(f);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Inside a page, back goes through the web history. At the page's root two presses within
        // 2000 ms are needed to leave: a press at 0 ms shows the toast, a press at 1500 ms exits,
        // and a press at 2500 ms would show the toast again.
        if (fragments.get(currentIndex) != null && fragments.get(currentIndex) instanceof WebViewFragment){
            if (((WebViewFragment)fragments.get(currentIndex)).canGoBack()){
                ((WebViewFragment)fragments.get(currentIndex)).onBackPressed();
            }else {
                if (!backPressedOnce) {
                    backPressedOnce = true;
                    ToastUtil.showToast("再按一次退出程序");
                    new Handler().postDelayed( new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 2000);
                    return;
                }
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
