/*
 * Full-screen web page Activity. onCreate inflates the layout, points the close icon at the same
 * back handling as the hardware key, and loads the address from the intent. The WebChromeClient
 * drives the progress bar and the title text, while the plain WebViewClient keeps navigation
 * inside this WebView so its history can grow.
 */
package com.pelrovio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 打开 intent 里 "url" 的网页（协议、公告、在线客服等），标题取网页标题，返回键先回退网页
 */
public class PelrovioCommonWebActivity extends Activity {

    /**
     * Intent extra key the caller must use for the address; without it the path is null.
     */
    private final String URL = "url";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleTv;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        setContentView(PelrovioUtils.addRInfo("layout", "pelrovio_activity_common_webview"));

        Intent intent = this.getIntent();
        String path = intent.getStringExtra(URL);

        mTitleTv = (TextView) findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_top_title"));
        ImageView backIv = (ImageView) findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the override below, so the close icon also steps back through page history
                // before closing.
                onBackPressed();
            }
        });
        mProgressBar = (ProgressBar) findViewById(PelrovioUtils.addRInfo("id", "pelrovio_webview_pb"));

        mWebView = (WebView) findViewById(PelrovioUtils.addRInfo("id", "webview"));
        WebSettings settings = mWebView.getSettings();
        // 启用支持javascript
        settings.setJavaScriptEnabled(true);
        // 启用localStorage 和 sessionStorage
        settings.setDomStorageEnabled(true);
        // 链接在本页内打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // Hidden once loading reaches 100 and shown again when a new page reports less.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header follows each page's title, so it changes as the user navigates.
                mTitleTv.setText(title);
            }
        });
        Log.d("pelrovio", "common web url: " + path);
        mWebView.loadUrl(path);
    }

    @Override
    public void onBackPressed() {
        // Back steps through visited pages first; only on the first page does it close the
        // Activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
