/*
 * The platform's payments for the server stand-in (PlatformStandIn): each game's pay-type switches,
 * the pay dialog's marquee, the orders the pay requests create and the order queries, all kept in
 * memory. An order stays unpaid until a test's own call marks it paid (markPaid).
 */
package com.pelrovio.standin;

import static com.pelrovio.standin.PlatformStandIn.error;
import static com.pelrovio.standin.PlatformStandIn.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Payments {
    public static class Order {
        public final String orderId;
        public final String appId;
        public final int uid;
        public final int money;
        /** The op it was last asked for: w_ym / w_htm (Alipay / WeChat page), qr_ym / qr_htm (QR). */
        public String payType;
        public String payUrl;
        public boolean paid;

        Order(String orderId, String appId, int uid, int money) {
            this.orderId = orderId;
            this.appId = appId;
            this.uid = uid;
            this.money = money;
        }
    }

    static final String PAY = "/mpsw/pm.php";
    static final String PAY_TYPE = "/mpsw/p_change.php";
    private static final Map<String, String> PAGES = Map.of(
            "w_ym", "h5/alipay", "w_htm", "h5/wxpay", "qr_ym", "qr/alipay", "qr_htm", "qr/wxpay");

    private final PlatformStandIn s;
    /** Each game's pay-type switches: "ali_switch" / "wx_switch" -> the pay_do it hands out. */
    public final Map<String, Map<String, String>> switches = new HashMap<>();
    /** Each game's notices for the pay dialog's marquee, newest first. */
    public final Map<String, List<String>> marquees = new HashMap<>();
    /** The orders by the game's order id. */
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());

    Payments(PlatformStandIn s) {
        this.s = s;
        switches.put("1001", new HashMap<>(Map.of("ali_switch", "ali_wap", "wx_switch", "wx_wap")));
        marquees.put("1001", new ArrayList<>(List.of("首充任意金额，额外赠送10%钻石")));

        s.on(PAY_TYPE, "ali_switch", p -> paySwitch(p, "ali_switch"));
        s.on(PAY_TYPE, "wx_switch", p -> paySwitch(p, "wx_switch"));
        s.on(Platform.ACCOUNT, "pmd", this::marquee);
        // The Alipay page request sends do=w_ym when the params carry it, the others no do at all.
        s.on(PAY, null, this::createOrder);
        s.on(PAY, "w_ym", this::createOrder);
        s.on(PAY, "Payquery", p -> {
            Order o = orders.get(p.get("oi"));
            if (o == null || !o.appId.equals(p.get("gmi"))) {
                return error(-20, "订单不存在");
            }
            return o.paid ? ok(new JSONObject().put("msg", "支付成功")) : error(-21, "订单未支付");
        });
        s.on(Platform.ACCOUNT, "getorderresult", p -> {
            Order o = orders.get(p.get("orderid"));
            return o != null && o.paid ? "1" : "0";
        });
    }

    /** The player has paid this order (what the pay provider would tell the platform). */
    public void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        o.paid = true;
    }

    private Object paySwitch(Map<String, String> p, String which) throws Exception {
        Map<String, String> game = switches.get(p.get("appid"));
        if (game == null || game.get(which) == null) {
            return error(-3, "游戏不存在");
        }
        return ok(new JSONObject().put("pay_do", game.get(which)));
    }

    private Object marquee(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        if (a == null || !("" + a.uid).equals(p.get("uname"))) {
            return error(-11, "登录已失效，请重新登录");
        }
        JSONArray data = new JSONArray();
        List<String> titles = marquees.getOrDefault(p.get("appid"), List.of());
        for (int i = 0; i < titles.size(); i++) {
            data.put(new JSONObject().put("notice_id", "" + (i + 1)).put("title", titles.get(i))
                    .put("tdate", LocalDate.now().toString()).put("URL", "").put("read", 0));
        }
        return ok(new JSONObject().put("data", data));
    }

    private Object createOrder(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        String appId = p.get("gmi");
        String orderId = p.get("oi");
        String page = PAGES.get(p.get("op"));
        if (a == null) {
            return error(-11, "登录已失效，请重新登录");
        }
        if (appId == null || !appId.equals(p.get("appid")) || !s.appKeys.containsKey(appId)) {
            return error(-3, "游戏不存在");
        }
        if (!("" + a.uid).equals(p.get("uri")) || !a.uname.equals(p.get("urN"))) {
            return error(-14, "用户信息不符");
        }
        if (orderId == null || orderId.isEmpty() || "null".equals(orderId)) {
            return error(-15, "缺少订单号");
        }
        if (page == null) {
            return error(-17, "不支持的支付方式");
        }
        int money;
        try {
            money = Integer.parseInt(p.get("oiM"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return error(-16, "金额错误");
        }
        Order o = orders.get(orderId);
        if (o != null && (o.uid != a.uid || !o.appId.equals(appId) || o.money != money)) {
            return error(-19, "订单号已存在");
        }
        if (o != null && o.paid) {
            return error(-18, "订单已支付");
        }
        if (o == null) {
            o = new Order(orderId, appId, a.uid, money);
            orders.put(orderId, o);
        }
        o.payType = p.get("op");
        o.payUrl = "https://pay.gamevendor.example/" + page + "?t=" + UUID.randomUUID().toString().replace("-", "");
        return ok(new JSONObject().put("oi", orderId).put("data", o.payUrl));
    }
}
