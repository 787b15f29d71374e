/*
 * Logs in through the SDK's account form, taps the game's 支付 button and checks the pay dialog, the
 * orders the platform records and the result lines the game's callback writes. Whether the Alipay
 * and WeChat packages are set as installed changes the path: with both installed the tests see web
 * pay, with neither the scan-code page. The platform's per-game switches decide which pay types
 * may run at all, and lastOrder reads the newest order the platform holds.
 */
package com.pelrovio.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelrovio.gamesdk.activity.PelrovioWebReActivity;
import com.pelrovio.standin.Payments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Pay from the example game's 支付 button: the pay dialog, web pay, scan-code pay and the results. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends GameTest {
    /**
     * Package names marked installed through device.setInstalled.
     */
    private static final String ALIPAY = "com.eg.android.AlipayGphone";
    private static final String WECHAT = "com.tencent.mm";

    /**
     * Accepts consent first, then logs in on the same game.
     */
    private MainActivity loggedIn(String uname) {
        return login(startGame(), uname);
    }

    private MainActivity login(MainActivity game, String uname) {
        // Every account gets the password secret1, which the form below types.
        platform.accounts.create(uname, "secret1");
        device.tap("登录");
        if (device.find("pelrovio_btn_login_account") == null) {
            device.tap("pelrovio_account_login");
        }
        device.type("pelrovio_account_login_account", uname);
        device.type("pelrovio_account_login_password", "secret1");
        device.tap("pelrovio_btn_login_account");
        return game;
    }

    private Payments.Order lastOrder() {
        // The values are copied while holding the map's monitor, so an order added meanwhile
        // cannot change the map mid-copy; the last value is the newest only if the map keeps
        // insertion order, and an empty map gives null.
        synchronized (platform.payments.orders) {
            List<Payments.Order> orders = new ArrayList<>(platform.payments.orders.values());
            return orders.isEmpty() ? null : orders.get(orders.size() - 1);
        }
    }

    @Test
    public void payDialogShowsTheOrderAndClosingAsksBeforeCancel() {
        MainActivity game = startGame();
        device.tap("支付");
        // Paying before login only toasts.
        assertEquals(List.of("您尚未登陆"), device.newToasts());

        login(game, "pay_dialog");
        device.tap("支付");
        // The dialog shows the order's amount, server, role name and the platform's notice text.
        assertEquals("金额：6元", text("pelrovio_tv_price"));
        assertEquals("【一区】- ", text("pelrovio_tv_service_name"));
        assertEquals("勇者", text("pelrovio_tv_game_name"));
        assertEquals("首充任意金额，额外赠送10%钻石", text("pelrovio_tv_notify"));
        assertNotNull(device.find("微信支付"));
        assertNotNull(device.find("支付宝支付"));

        // Closing asks first: 继续支付 keeps the dialog, while 放弃支付 closes it and the game gets result
        // 33.
        device.tap("pelrovio_iv_close_dia");
        device.tap("继续支付");
        assertNotNull(device.find("pelrovio_tv_price"));
        device.tap("pelrovio_iv_close_dia");
        device.tap("放弃支付");
        assertNull(device.find("pelrovio_tv_price"));
        assertTrue(results(game).endsWith("result 33 pay cancel\n"));
    }

    @Test
    public void webPayOpensTheOrdersPageAndComingBackQueriesTheOrder() {
        MainActivity game = loggedIn("pay_web");
        device.setInstalled(ALIPAY, true);
        device.setInstalled(WECHAT, true);
        device.tap("支付");
        device.tap("支付宝支付");
        Payments.Order order = lastOrder();
        // With Alipay installed the tap creates a w_ym order of 6, the amount the dialog showed.
        assertEquals("w_ym", order.payType);
        assertEquals(6, order.money);
        assertTrue(device.top() instanceof PelrovioWebReActivity);
        assertEquals(order.payUrl, ((WebView) device.find("pelrovio_web_recharge")).getUrl());
        // Backing out of the pay page queries the order; an unpaid one gives a toast and result
        // 11.
        device.back();
        assertTrue(device.newToasts().contains("订单未支付"));
        assertTrue(results(game).endsWith("result 11 pay fail\n"));

        device.tap("支付");
        device.tap("微信支付");
        assertEquals("w_htm", lastOrder().payType);
        // The order is marked paid before leaving the page, so the same query now reports result
        // 10.
        platform.payments.markPaid(lastOrder().orderId);
        device.back();
        assertTrue(results(game).endsWith("result 10 pay success\n"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanCodePayShowsTheOrdersQrAndPollsUntilPaid() throws Exception {
        // NATIVE graphics mode draws real pixels into the bitmap, which the QR decoding below
        // reads.
        MainActivity game = loggedIn("pay_qr");
        device.tap("支付");
        device.tap("支付宝支付");
        Payments.Order order = lastOrder();
        assertEquals("qr_ym", order.payType);
        assertEquals("使用支付宝扫一扫，快速支付", text("pelrovio_tv_qr_hint"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) device.find("pelrovio_qr_img")).getDrawable()).getBitmap();
        // The bitmap's pixels go into an int array that ZXing decodes back to the order's payUrl.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(order.payUrl, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        // the logo in the middle
        assertEquals(0xFFF57C00, qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2));

        // Polling before payment gives no success line; after markPaid another 3500 ms lets the
        // poll see it, report result 10 and close the QR page.
        device.waitFor(3500);
        assertFalse(results(game).contains("result 10"));
        platform.payments.markPaid(order.orderId);
        device.waitFor(3500);
        assertTrue(results(game).endsWith("result 10 pay success\n"));
        assertNull(device.find("pelrovio_qr_img"));
    }

    @Test
    public void theSwitchesDecideWhichPayTypeRuns() {
        // Game 1001's switches are set to pay types that the SDK refuses here; the finally block
        // puts back ali_wap and wx_wap.
        Map<String, String> switches = platform.payments.switches.get("1001");
        switches.put("ali_switch", "ali_sdk_aop");
        switches.put("wx_switch", "wx_sdk_wft");
        try {
            loggedIn("pay_switch");
            device.setInstalled(ALIPAY, true);
            device.setInstalled(WECHAT, true);
            Payments.Order before = lastOrder();
            device.tap("支付");
            // Drops the toasts left from login, so the check below sees only the two from the pay
            // buttons.
            device.newToasts();
            device.tap("支付宝支付");
            device.tap("微信支付");
            assertEquals(List.of("未开通支付宝官方支付", "暂未开通微付通支付"), device.newToasts());
            // Neither tap reached the platform: the newest order is the one from before, and the
            // pay type list stays open.
            assertEquals(before, lastOrder());
            assertNotNull(device.find("pelrovio_pay_type_layout"));
        } finally {
            switches.put("ali_switch", "ali_wap");
            switches.put("wx_switch", "wx_wap");
        }
    }
}
