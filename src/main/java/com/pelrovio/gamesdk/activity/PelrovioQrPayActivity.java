/*
 * Shows the pay URL from the intent as a QR code in a full-screen layout; the Activity keeps no
 * fields and does no checking of its own.
 */
package com.pelrovio.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.QrUtils;

/**
 * 扫码支付：把订单的支付链接显示成二维码，返回即关闭（打开它的一方再去查订单结果）
 */
public class PelrovioQrPayActivity extends Activity {

    // ScanCodePayDecorator 放的就是 "pay_yrl"
    private final String PAY_URL = "pay_yrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        setContentView(PelrovioUtils.addRInfo("layout", "pelrovio_qr_pay"));

        Intent intent = this.getIntent();
        String payUrl = intent.getStringExtra(PAY_URL);
        Log.d("pelrovio", "qr pay url: " + payUrl);

        ImageView qrImg = (ImageView) findViewById(PelrovioUtils.addRInfo("id", "pelrovio_qr_img"));
        // The code is drawn once in onCreate; a missing pay_yrl extra passes null to QrUtils.
        qrImg.setImageBitmap(QrUtils.createQRCodeBitmap(payUrl, QrUtils.getBitmap(this)));
    }
}
