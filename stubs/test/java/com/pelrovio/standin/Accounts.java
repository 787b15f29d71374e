/*
 * The platform's accounts for the server stand-in (PlatformStandIn): registration, password and
 * phone-code login, one-key SMS login, password recovery, sessions and the game login token, all
 * kept in memory. Codes go out as SMS through the stand-in's outbox.
 */
package com.pelrovio.standin;

import static com.pelrovio.standin.PlatformStandIn.error;
import static com.pelrovio.standin.PlatformStandIn.md5;
import static com.pelrovio.standin.PlatformStandIn.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Accounts {
    public static class Account {
        public final int uid;
        public String uname;
        public String pwdHash;
        public String phone;
        public String idCard;
        public String trueName;
        /** Play time left (s); a console session may seed it with pelrovio.standin.game_time. */
        public int gameTime = Integer.getInteger("pelrovio.standin.game_time", 5400);

        Account(int uid, String uname, String pwdHash) {
            this.uid = uid;
            this.uname = uname;
            this.pwdHash = pwdHash;
        }

        boolean adult() {
            if (idCard == null || idCard.length() != 18) {
                return false;
            }
            return 2026 - Integer.parseInt(idCard.substring(6, 10)) >= 18;
        }
    }

    /** A code sent to a phone, waiting to be checked under its session id. */
    private static class Code {
        final String phone;
        final String code;
        final String uname;
        boolean checked;

        Code(String phone, String code, String uname) {
            this.phone = phone;
            this.code = code;
            this.uname = uname;
        }
    }

    private final PlatformStandIn s;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private int nextUid = 10001;

    Accounts(PlatformStandIn s) {
        this.s = s;
        String account = Platform.ACCOUNT;
        s.on(account, "login", this::login);
        s.on(account, "kf", p -> ok(new JSONObject().put("is_remember_account", 1)
                .put("data", game(p).getJSONObject("customer_cof"))));
        s.on(account, "getuuid", this::deviceAccounts);
        s.on(account, "get_reg_user", p -> {
            String uname;
            do {
                uname = "pv" + (100000 + random.nextInt(900000));
            } while (byName.containsKey(uname));
            return ok(new JSONObject().put("uname", uname).put("pwd", "" + (10000000 + random.nextInt(90000000))));
        });
        s.on(account, "reg", this::register);
        s.on(account, "get_login_phone_code", p -> sendCode(p.get("phone"), null));
        s.on(account, "check_login_phone_code", this::phoneLogin);
        s.on(account, "reg_msg", this::oneKeyLogin);
        s.on(account, "getpwd_mobile_code", p -> {
            Account a = byName.get(p.get("uname"));
            if (a == null) {
                return error(-6, "账号不存在");
            }
            if (a.phone == null || !a.phone.equals(p.get("phone"))) {
                return error(-8, "手机号与账号绑定的不一致");
            }
            return sendCode(a.phone, a.uname);
        });
        s.on(account, "getpwd_mobile_check", p -> {
            Code c = codes.get(p.get("phpsessid"));
            if (c == null || !c.code.equals(p.get("code")) || !c.uname.equals(p.get("uname"))) {
                return error(-9, "验证码错误");
            }
            c.checked = true;
            return ok(new JSONObject());
        });
        s.on(account, "getpwd_mobile_reset", p -> {
            Code c = codes.get(p.get("phpsessid"));
            String pwd = p.get("newpwd");
            if (c == null || !c.checked || !c.uname.equals(p.get("uname"))) {
                return error(-9, "请先验证手机");
            }
            if (pwd == null || pwd.length() < 6) {
                return error(-10, "密码至少6位");
            }
            byName.get(c.uname).pwdHash = md5(pwd);
            codes.remove(p.get("phpsessid"));
            return ok(new JSONObject());
        });
        s.on(account, "extLogin", this::extLogin);
        s.on(account, "unlogin", p -> {
            Account a = session(p);
            if (a == null) {
                return error(-11, "未登录");
            }
            sessions.values().removeIf(a::equals);
            return ok(new JSONObject().put("uname", a.uname));
        });
    }

    /** The account of the request's session, or null. */
    public Account session(Map<String, String> p) {
        Account a = sessions.get(p.get("sessionid"));
        return a != null ? a : sessions.get(p.get("phpsessid"));
    }

    /** The account a game login token was handed out for, or null. */
    public Account byToken(String token) {
        return tokens.get(token);
    }

    /** The account takes a new name (an upgrade), on this device's list too. */
    public void rename(Account a, String uname) {
        byName.remove(a.uname);
        for (Set<String> names : devices.values()) {
            if (names.remove(a.uname)) {
                names.add(uname);
            }
        }
        a.uname = uname;
        byName.put(uname, a);
    }

    public Account create(String uname, String pwd) {
        Account a = new Account(nextUid++, uname, md5(pwd));
        byName.put(uname, a);
        return a;
    }

    private JSONObject game(Map<String, String> p) {
        return s.gameConfigs.get(p.get("appid"));
    }

    private Object login(Map<String, String> p) throws Exception {
        String uname = p.get("uname");
        String pwd = p.get("pwd");
        if (uname == null || uname.isEmpty()) {
            return error(-4, "请输入账号");
        }
        if (pwd == null || pwd.isEmpty()) {
            return error(-4, "请输入密码");
        }
        Account a = byName.get(uname);
        if (a == null) {
            return error(-6, "账号不存在");
        }
        String hash = "2".equals(p.get("type")) ? pwd : md5(pwd);
        if (!a.pwdHash.equals(hash)) {
            return error(-5, "密码错误");
        }
        return loggedIn(a, p, false);
    }

    private Object register(Map<String, String> p) throws Exception {
        String uname = p.get("uname");
        String pwd = p.get("pwd");
        if (uname == null || !uname.matches("[A-Za-z0-9_]{6,20}")) {
            return error(-12, "账号为6-20位字母、数字或下划线");
        }
        if (pwd == null || pwd.length() < 6) {
            return error(-10, "密码至少6位");
        }
        if (byName.containsKey(uname)) {
            return error(-7, "账号已存在");
        }
        return loggedIn(create(uname, pwd), p, true);
    }

    private Object sendCode(String phone, String uname) throws Exception {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error(-13, "请输入正确的手机号");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String code = "" + (100000 + random.nextInt(900000));
        codes.put(sessionId, new Code(phone, code, uname));
        s.sendSms(phone, "【验证码】" + code + "，5分钟内有效");
        return ok(new JSONObject().put("sessionid", sessionId));
    }

    private Object phoneLogin(Map<String, String> p) throws Exception {
        Code c = codes.get(p.get("phpsessid"));
        if (c == null || !c.code.equals(p.get("code"))) {
            return error(-9, "验证码错误");
        }
        codes.remove(p.get("phpsessid"));
        return byPhone(c.phone, p);
    }

    /** The one-key login: the device's SMS carries a token that the platform's inbox received. */
    private Object oneKeyLogin(Map<String, String> p) throws Exception {
        String phone = s.smsFrom(p.get("msg"));
        return phone == null ? error(-1, "短信未到达") : byPhone(phone, p);
    }

    private Object byPhone(String phone, Map<String, String> p) throws Exception {
        for (Account a : byName.values()) {
            if (phone.equals(a.phone)) {
                return loggedIn(a, p, false);
            }
        }
        Account a = create("p" + phone, UUID.randomUUID().toString());
        a.phone = phone;
        return loggedIn(a, p, true);
    }

    private Object loggedIn(Account a, Map<String, String> p, boolean isNew) throws Exception {
        if (a.idCard != null && !a.adult() && a.gameTime <= 0) {
            return error(-1001, "您今日的游戏时长已用完，请明天再来");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, a);
        devices.computeIfAbsent(p.get("device_id"), d -> new LinkedHashSet<>()).add(a.uname);
        JSONObject fcm = game(p).getJSONObject("fcm_cof");
        return ok(new JSONObject()
                .put("sessionid", sessionId)
                .put("uname", a.uname)
                .put("uid", "" + a.uid)
                .put("platuserid", "" + a.uid)
                .put("p", a.pwdHash)
                .put("bindPhone", a.phone == null ? "0" : "1")
                .put("phone", a.phone == null ? "" : a.phone)
                .put("fcm", a.idCard == null ? "0" : "1")
                .put("adult", a.adult() ? 1 : 0)
                .put("game_time", a.gameTime)
                .put("sm_s", new JSONObject().put("login", fcm.getInt("login_fcm")).put("ys_0001", 0))
                .put("isNew", isNew ? 1 : 0)
                .put("giftflag", s.userCenter.giftsWaiting(a, p.get("appid")))
                .put("msg", "登录成功"));
    }

    /** The accounts that logged in on this device, the last one last. */
    private Object deviceAccounts(Map<String, String> p) throws Exception {
        JSONArray data = new JSONArray();
        for (String uname : devices.getOrDefault(p.get("device_id"), new LinkedHashSet<>())) {
            data.put(new JSONObject().put("u", uname).put("p", byName.get(uname).pwdHash));
        }
        return ok(new JSONObject().put("data", data));
    }

    /** The game's login: the platform session becomes a token for the game's own server. */
    private Object extLogin(Map<String, String> p) throws Exception {
        Account a = sessions.get(p.get("phpsessid"));
        JSONObject extension = new JSONObject(p.get("extension"));
        if (a == null || !a.uname.equals(extension.optString("openid"))) {
            return error(-11, "登录已失效，请重新登录");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return ok(new JSONObject()
                .put("userID", "" + a.uid)
                .put("thirdUserID", "" + a.uid)
                .put("username", a.uname)
                .put("thirdUsername", a.uname)
                .put("token", token)
                .put("extension", extension.toString()));
    }
}
