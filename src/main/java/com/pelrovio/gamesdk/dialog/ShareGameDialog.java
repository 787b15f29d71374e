/*
 * Loads a page into a WebView with JavaScript enabled. After each page finishes loading, it
 * injects a script that sets an onclick on every img element, calling back into Java through the
 * imagelistner bridge. The bridge logs the image source and starts a system text share. The shared
 * text is the platform share URL, not the image source. onStart sizes the dialog window according
 * to whether the screen is wider than it is tall.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.ShareUtils;

/**
 * Shows the share page from PelrovioPlatformCenter in a WebView; tapping any image on it opens the
 * system share with the platform share URL.
 */
public class ShareGameDialog extends BaseDialogFragment{

    private WebView webView;
    private ImageView iv_close_dia;

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_share_game";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
       webView = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_share_web"));
       iv_close_dia = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
       iv_close_dia.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dismiss();
           }
       });

       WebSettings settings = webView.getSettings();
       // JavaScript must be on for both the injected click script and the bridge calls to run.
       settings.setJavaScriptEnabled(true);
       webView.loadUrl(PelrovioPlatformCenter.getInstance().getShareShowUrl());
       // The name imagelistner must match window.imagelistner in the injected script, or image
       // taps reach nothing.
       webView.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "imagelistner");
       // This client's onPageFinished is what triggers the injection; without it the images get no
       // click handlers.
       webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Runs on every finished page load, so a reloaded page is wired again; running it twice on one
     * page just reassigns each onclick.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " + // 通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
                "    }  " +
                "}" +
                "})()");
    }

    // 注入js函数监听
    public class JavascriptInterfaces{
        /**
         * The context argument is not kept.
         */
        JavascriptInterfaces(Context context) {
        }

        /**
         * The annotation is what makes this method callable from page script.
         */
        @JavascriptInterface
        public void openImage(String img){
            Log.i("gameimg:" + img);
            shareGame(img);
        }
    }

    private class MyWebViewClient extends WebViewClient{
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            addImageClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    /**
     * Landscape makes the window screen-height wide and 95% of screen height tall, for example
     * 1920x1080 gives 1080x1026. Portrait uses 80% of each side, for example 1080x1920 gives
     * 864x1536.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and sizing is then
        // skipped.
        if (dialog != null) {
            DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(dmDisplayMetrics);
            if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
                dialog.getWindow()
                        .setLayout(PelrovioUtils.getScreenHeight(getActivity()), (int) (PelrovioUtils.getScreenHeight(getActivity())*0.95));
            }else{
                dialog.getWindow()
                        .setLayout((int) (PelrovioUtils.getScreenWidth(getActivity()) * .8), (int) (PelrovioUtils.getScreenHeight(getActivity()) * .8));
            }
        }
    }

    private void shareGame(String img) {
        // The img argument only reaches the log; the text shared is always the platform share URL.
        ShareUtils.getInstance().shareTextBySystem(getActivity(),PelrovioPlatformCenter.getInstance().getShareUrl());
    }
}
