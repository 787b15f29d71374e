/*
 * Shows a red envelope web page in a dialog for the logged-in user. initView wires the close icon,
 * turns on JavaScript and DOM storage, and loads the address from getRedBagUrl. getRedBagUrl
 * appends user, app and time-signed parameters to the base address held by PelrovioPlatformCenter.
 * It reads the shared session in PelrovioBaseInfo.gSessionObj, so that session must be set first.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * 红包活动页：平台配置的红包地址带上当前登录用户的参数
 */
public class RedBagDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_redbag";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(View view) {
        ImageView closeIv = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_redbag_close"));
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = (WebView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_redbag_wv"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient opens links inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getRedBagUrl();
        Log.i("pelrovio", "红包：" + url);
        webView.loadUrl(url);
    }

    /**
     * 与小助手页相同的参数：uname、uid、appid、sign=md5(appkey+time)、time、phpsessid
     */
    private String getRedBagUrl() {
        // The time is in seconds, and the same value goes into both the signature and the time
        // parameter. For example, app key "k" at time 1000 signs the text "k1000".
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(PelrovioPlatformCenter.getInstance().getAppKey() + time);
        // roleName, roleId and serverId are sent with empty values.
        return PelrovioPlatformCenter.getInstance().getRedBagUrl() + "?uname=" + PelrovioBaseInfo.gSessionObj.getUname()
                + "&uid=" + PelrovioBaseInfo.gSessionObj.getUid() + "&roleName=&roleId=&appid="
                + PelrovioPlatformCenter.getInstance().getAppId() + "&serverId=&sign=" + sign + "&time=" + time
                + "&phpsessid=" + PelrovioBaseInfo.gSessionObj.getSessionid();
    }
}
