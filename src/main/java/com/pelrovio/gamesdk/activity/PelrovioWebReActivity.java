/*
 * Shows a full-screen web page for a payment URL passed in the launching intent, and hands
 * payment-scheme links to outside apps. onCreate reads the pay_url and bg extras and picks a
 * background drawable. It then configures the WebView with JavaScript, DOM storage and a JS
 * bridge. After that it either forwards a weixin: URL straight to another app or loads the page
 * under SampleWebViewClient. The lifecycle methods close the activity once the user leaves for an
 * outside app and returns, and both back paths post a close event on the default EventBus.
 */
package com.pelrovio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.mobile.eventbus.PelrovioGetEventNotify;
import de.greenrobot.event.EventBus;

public class PelrovioWebReActivity extends Activity {

    /**
     * Payment URL from the pay_url extra; it must be non-null because onCreate calls startsWith on
     * it.
     */
    private String mPath = "";
    private WebView mWeb_Recharge = null;

    /**
     * Intent extra keys, bg values and URL prefixes that drive the choices in onCreate and
     * SampleWebViewClient; the close string is the payload of the event posted when the page is
     * dismissed.
     */
    private final String PAY_URL = "pay_url";
    private final String BACKGROUND = "bg";
    private final String BACKGROUND_ALIPAY = "alipay";
    private final String BACKGROUND_UPMP = "upmp";
    private final String PAY_WX = "weixin:";
    private final String PAY_AL = "alipays://";
    private final String CLOSE = "close";

    /**
     * Set in onStop, so it becomes true once the page has been fully hidden, for example behind an
     * app opened for payment; onResume then finishes.
     */
    private boolean isEnter = false;
    /**
     * Counts onPause calls over the activity's life; onResume finishes once it reaches 2, even if
     * onStop never ran.
     */
    private int onPauseTimes = 0;


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        // Layout, view and drawable ids are looked up by name through PelrovioUtils.addRInfo
        // rather than through compile-time R constants.
        setContentView(PelrovioUtils.addRInfo("layout", "pelrovio_web_recharge"));

        Intent intent = this.getIntent();
        mPath = intent.getStringExtra(PAY_URL);


        mWeb_Recharge = (WebView) findViewById(PelrovioUtils.addRInfo("id", "pelrovio_web_recharge"));
        mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT);
        // The bg extra must be present, since equals is called on it; alipay and upmp pick a
        // matching portrait background, and any other value leaves the WebView transparent.
        if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)) {
            Log.i("bg", "enter ");
            mWeb_Recharge.setBackgroundResource(PelrovioUtils.addRInfo("drawable",
                    "pelrovio_alipay_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        } else if (intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
            mWeb_Recharge.setBackgroundResource(PelrovioUtils.addRInfo("drawable",
                    "pelrovio_pay_upmp_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        }


        // 启用支持javascript
        mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
        // 允许通过js打开新窗口
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 适应全屏
        mWeb_Recharge.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 启用localStorage 和 sessionStorage
        mWeb_Recharge.getSettings().setDomStorageEnabled(true);
        // 注册页面回调接口
        mWeb_Recharge.addJavascriptInterface(
                new JavascriptInterfaces(PelrovioWebReActivity.this), "imagelistner");


        Log.d("pelrovio", "aaaaaaaa----->" + mPath);
        // A weixin: URL is never loaded in the WebView: it is handed to whatever app handles that
        // scheme and this activity closes at once.
        if (mPath.startsWith(PAY_WX)) {
            Intent intent_wx = new Intent(Intent.ACTION_VIEW, Uri.parse(mPath));
            startActivity(intent_wx);
            finish();
        } else {

            mWeb_Recharge.loadUrl(mPath);

            // 拦截支付宝、微信跳转
            mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
        }
    }


    /**
     * Object exposed to page JavaScript as window.imagelistner; its one callable method ignores
     * its argument and closes the activity, and the Context argument is not kept.
     */
    public class JavascriptInterfaces {

        public JavascriptInterfaces(Context con) {
        }

        @JavascriptInterface
        public void openImage(String img) {
            finish();
        }
    }

    /**
     * Binds a click handler on the first anchor in the page that calls the bridge, so tapping that
     * link closes the activity; with no anchor on the page, objs[0] is undefined and the script
     * throws inside the page without binding anything.
     */
    private void openImage() {
        mWeb_Recharge
                .loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"a\");"
                        + "objs[0].onclick=function(){"
                        + "window.imagelistner.openImage(this.src);  }})()");
    }


    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; the following lines drop the
        // background drawable and post the close event so listeners learn the page was dismissed.
        super.onBackPressed();

        mWeb_Recharge.setBackground(null);
        finish();
        EventBus.getDefault().post(new PelrovioGetEventNotify(CLOSE));
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("pelrovio", "OnKeyDown:" + keyCode);
        // Returning true consumes the back key here, so this branch handles a hardware back press;
        // it does the same cleanup and posts the same close event as onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWeb_Recharge.setBackground(null);
            finish();

            EventBus.getDefault().post(new PelrovioGetEventNotify(CLOSE));
            return true;
        }
        // other keys (volume ...) keep their usual work
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            Log.i("pelrovio", "支付宝客户端返回浏览器");
        }
        finish();
    }


    @Override
    protected void onResume() {

        super.onResume();

        // Example: opening a payment app fires onPause (count 1) and onStop (isEnter true), so on
        // return onResume sees isEnter and closes; if the page is only partly covered twice
        // without stopping, the second return sees onPauseTimes of 2 and closes too.
        if (isEnter) {
            Log.i("pelrovio", "回到WebReActivity");
            finish();
        } else if (onPauseTimes >= 2) {
            finish();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        Log.i("pelrovio", "XxWebReActivity onpause");

        onPauseTimes++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("pelrovio", "XxWebReActivity onstop");
        isEnter = true;
    }

    // 支付宝、微信链接交给外部应用打开，其余在WebView中加载
    private class SampleWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("pelrovio", "url : " + url);
            if (parseAlipayScheme(url)) { // 支付宝scheme协议

                Uri uri = Uri.parse(url);
                Intent intent_alipay = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // Started for a result with request code 2, so onActivityResult closes this
                    // page when the user comes back.
                    startActivityForResult(intent_alipay, 2);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.toastShow(PelrovioWebReActivity.this, "您的手机没有安装支付宝");
                }
            } else if (url.startsWith(PAY_WX)) { // 微信

                Intent intent_wx = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent_wx);
                    // The activity closes only when the intent started; if no app handles weixin:,
                    // a toast shows and the page stays.
                    finish();
                } catch (ActivityNotFoundException e) {
                    ToastUtils.toastShow(PelrovioWebReActivity.this, "您的手机没有安装微信");
                }
            } else {
                // 其他协议交给WebView去处理
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Both handled schemes return true even when no app was found, so the WebView never
            // tries to load those URLs itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every finished page, so the close handler is bound on each newly loaded
            // document.
            openImage();
        }

        // 解析scheme
        private boolean parseAlipayScheme(String url) {

            boolean isAlipay = false;

            if (url.contains(PAY_AL)) {

                isAlipay = true;
            } else {

                Log.i("pay", "return fasle ");
            }

            return isAlipay;
        }
    }
}
