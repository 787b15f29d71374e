/*
 * Shows a web page in a dialog with a title bar and a close icon. setParam stores the title and
 * address. initView then puts the title in the header, makes the close icon dismiss the dialog,
 * and loads the address with JavaScript and DOM storage on.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 带标题的网页弹框，显示前先 setParam
 */
public class CommomWebDialog extends BaseDialogFragment {

    private String mTitle;
    private String mUrl;

    public void setParam(String title, String url) {
        mTitle = title;
        mUrl = url;
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_commom_web";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
        // Views are looked up by type and name through PelrovioUtils.addRInfo, so these names must
        // match the ids in the layout named by getLayoutId.
        TextView titleTv = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_commom_web_title"));
        titleTv.setText(mTitle);
        ImageView closeIv = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = (WebView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_commom_web"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面里的链接在本弹框内打开
        webView.setWebViewClient(new WebViewClient());
        Log.i("pelrovio", "CommomWebDialog url: " + mUrl);
        // mTitle and mUrl are read during initView, so setParam must be called before the dialog
        // is shown.
        webView.loadUrl(mUrl);
    }
}
