/*
 * The platform's user-center answers for the server stand-in (PlatformStandIn): phone binding and
 * change, password change, account upgrade, real-name authentication, complaints, and the game's
 * gift bags with their codes and images, all kept in memory. Codes go out as SMS through the
 * stand-in's outbox.
 */
package com.pelrovio.standin;

import static com.pelrovio.standin.PlatformStandIn.error;
import static com.pelrovio.standin.PlatformStandIn.md5;
import static com.pelrovio.standin.PlatformStandIn.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class UserCenter {
    static final String DATAS = "/mpsw/lyZt.php";
    static final String IMAGES = "https://image.gamevendor.example";

    /** A gift bag of a game: its codes still to hand out and who claimed which. */
    public static class Gift {
        public final String hd;
        final String name;
        final String content;
        final String endDate;
        final String usage;
        public final Deque<String> codes = new ArrayDeque<>();
        public final Map<Integer, String> claimed = new HashMap<>();

        Gift(String hd, String name, String content, String endDate, String usage) {
            this.hd = hd;
            this.name = name;
            this.content = content;
            this.endDate = endDate;
            this.usage = usage;
        }

        String img() {
            return IMAGES + "/gift/" + hd + ".png";
        }
    }

    /** A code sent for one step of an account's phone or upgrade flow. */
    private static class Code {
        final String kind;
        final String phone;
        final String code;
        final String uname;

        Code(String kind, String phone, String code, String uname) {
            this.kind = kind;
            this.phone = phone;
            this.code = code;
            this.uname = uname;
        }
    }

    private final PlatformStandIn s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Gift>> gifts = new HashMap<>();
    private final Map<Integer, Code> codes = new HashMap<>();
    /** Accounts whose old phone was verified for release: they may bind another. */
    private final Set<Integer> released = new HashSet<>();
    /** Each account's last complaint, answered as its result. */
    private final Map<Integer, String> complaints = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    UserCenter(PlatformStandIn s) {
        this.s = s;
        String account = Platform.ACCOUNT;
        s.on(account, "checkBindPhones", p -> {
            Accounts.Account a = s.accounts.session(p);
            if (a == null) {
                return expired();
            }
            return a.phone == null ? error(-16, "账号未绑定手机") : ok(new JSONObject().put("code", 1));
        });
        s.on(account, "bind_phone_code", this::bindPhoneCode);
        s.on(account, "bind_phone", p -> {
            Accounts.Account a = s.accounts.session(p);
            Code c = a == null ? null : codes.get(a.uid);
            if (a == null) {
                return expired();
            }
            if (c == null || !c.kind.equals("bind") || !c.code.equals(p.get("code"))) {
                return error(-9, "验证码错误");
            }
            codes.remove(a.uid);
            released.remove(a.uid);
            a.phone = c.phone;
            return ok(new JSONObject().put("msg", "绑定成功"));
        });
        s.on(account, "release_phone_code", p -> {
            Accounts.Account a = s.accounts.session(p);
            if (a == null) {
                return expired();
            }
            if (a.phone == null) {
                return error(-16, "账号未绑定手机");
            }
            if (!a.phone.equals(p.get("phone"))) {
                return error(-8, "手机号与账号绑定的不一致");
            }
            return sendCode(a, "release", a.phone, null);
        });
        s.on(account, "verify_release_phone", p -> {
            Accounts.Account a = s.accounts.session(p);
            Code c = a == null ? null : codes.get(a.uid);
            if (a == null) {
                return expired();
            }
            if (c == null || !c.kind.equals("release") || !c.code.equals(p.get("code"))) {
                return error(-9, "验证码错误");
            }
            codes.remove(a.uid);
            released.add(a.uid);
            return ok(new JSONObject());
        });
        s.on(account, "password", p -> {
            Accounts.Account a = s.accounts.session(p);
            String pwd = p.get("pwd");
            String newPwd = p.get("newpwd");
            if (a == null || !a.uname.equals(p.get("uname"))) {
                return expired();
            }
            if (pwd == null || !a.pwdHash.equals(md5(pwd))) {
                return error(-5, "原密码错误");
            }
            if (newPwd == null || newPwd.length() < 6) {
                return error(-10, "密码至少6位");
            }
            a.pwdHash = md5(newPwd);
            return ok(new JSONObject().put("msg", "修改成功"));
        });
        s.on(account, "accountUpCode", this::upgradeCode);
        s.on(account, "accountUp", this::upgrade);
        s.on(account, "setFcm", this::realName);
        s.on(account, "getUserComplaint", p -> {
            Accounts.Account a = s.accounts.session(p);
            return a == null ? expired() : ok(new JSONObject().put("msg", complaints.getOrDefault(a.uid, "")));
        });
        s.on(account, "sendUserComplaint", this::complain);
        s.on(DATAS, "gamecode", this::giftList);
        s.on(DATAS, "get_gamecode", this::claim);
        s.on("/gift/", null, this::image);
        s.on("/", null, this::image);
        images.put("/gzh.png", png(0xFF2E7D32));
    }

    private static String expired() {
        return error(-11, "登录已失效，请重新登录");
    }

    private Object sendCode(Accounts.Account a, String kind, String phone, String uname) throws Exception {
        String code = "" + (100000 + random.nextInt(900000));
        codes.put(a.uid, new Code(kind, phone, code, uname));
        s.sendSms(phone, "【验证码】" + code + "，5分钟内有效");
        return ok(new JSONObject().put("msg", "验证码已发送"));
    }

    private Object bindPhoneCode(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        String phone = p.get("phone");
        if (a == null) {
            return expired();
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error(-13, "请输入正确的手机号");
        }
        if (a.phone != null && !released.contains(a.uid)) {
            return error(-14, "该账号已绑定手机");
        }
        for (Accounts.Account other : s.accounts.byName.values()) {
            if (phone.equals(other.phone)) {
                return error(-15, "该手机号已绑定其他账号");
            }
        }
        return sendCode(a, "bind", phone, null);
    }

    /** Names the platform hands out (quick register's pv + 6 digits, phone login's p + number). */
    static boolean upgradeable(Accounts.Account a) {
        return a.uname.matches("pv\\d{6}|p1\\d{10}");
    }

    private Object upgradeCode(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        String uname = p.get("uname");
        String pwd = p.get("pwd");
        if (a == null) {
            return expired();
        }
        if (!upgradeable(a)) {
            return error(-17, "该账号无需升级");
        }
        if (uname == null || !uname.matches("[A-Za-z0-9_]{6,20}")) {
            return error(-12, "账号为6-20位字母、数字或下划线");
        }
        if (pwd == null || pwd.length() < 6) {
            return error(-10, "密码至少6位");
        }
        if (s.accounts.byName.containsKey(uname)) {
            return error(-7, "账号已存在");
        }
        if (a.phone == null) {
            return error(-16, "请先绑定手机");
        }
        return sendCode(a, "upgrade", a.phone, uname);
    }

    /** type 1 asks whether the session's account may be upgraded; type 2 upgrades it. */
    private Object upgrade(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        if (a == null) {
            return expired();
        }
        if ("1".equals(p.get("type"))) {
            return ok(new JSONObject().put("state", upgradeable(a) ? 1 : 0));
        }
        Code c = codes.get(a.uid);
        String uname = p.get("uname");
        String pwd = p.get("pwd");
        if (!upgradeable(a)) {
            return error(-17, "该账号无需升级");
        }
        if (c == null || !c.kind.equals("upgrade") || !c.code.equals(p.get("phone_code"))) {
            return error(-9, "验证码错误");
        }
        if (!c.uname.equals(uname)) {
            return error(-18, "账号与获取验证码时的不一致");
        }
        if (pwd == null || pwd.length() < 6) {
            return error(-10, "密码至少6位");
        }
        if (s.accounts.byName.containsKey(uname)) {
            return error(-7, "账号已存在");
        }
        codes.remove(a.uid);
        s.accounts.rename(a, uname);
        a.pwdHash = md5(pwd);
        return ok(new JSONObject().put("msg", "升级成功"));
    }

    private Object realName(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        String name = p.get("truename");
        String id = p.get("idcard");
        if (a == null) {
            return expired();
        }
        if (a.idCard != null) {
            return error(-19, "该账号已实名认证");
        }
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return error(-20, "请输入正确的真实姓名");
        }
        if (id == null || !validId(id.toUpperCase())) {
            return error(-21, "身份证号码有误，请重新输入");
        }
        a.trueName = name;
        a.idCard = id.toUpperCase();
        return ok(new JSONObject().put("data", new JSONObject().put("adult", a.adult() ? 1 : 0)));
    }

    /** An 18-character resident id: 17 digits, a real birth date and the check character. */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setLenient(false);
        try {
            if (day.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private Object complain(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        if (a == null) {
            return expired();
        }
        for (String field : new String[]{"rolename", "servername", "account", "contact", "content"}) {
            if (p.get(field) == null || p.get(field).trim().isEmpty()) {
                return error(-22, "请填写完整您的相关信息");
            }
        }
        complaints.put(a.uid, "您于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "反馈的问题（"
                + p.get("servername") + " " + p.get("rolename") + "：" + p.get("content") + "）已受理，客服将通过"
                + p.get("contact") + "与您联系");
        return ok(new JSONObject().put("msg", "提交成功，我们会尽快处理"));
    }

    /** The game's gift bags, made the first time the game asks. */
    public synchronized List<Gift> gifts(String appId) {
        return gifts.computeIfAbsent(appId, id -> {
            List<Gift> list = new ArrayList<>();
            list.add(stock(new Gift("1", "新手礼包", "金币x10000、体力药水x5、初级强化石x10", "2026-12-31",
                    "进入游戏后点击 设置-兑换码，输入礼包码领取"), 200));
            list.add(stock(new Gift("2", "公测限定礼包", "限定头像框x1、钻石x100", "2026-12-31",
                    "进入游戏后点击 设置-兑换码，输入礼包码领取"), 1));
            list.add(stock(new Gift("3", "开服冲级礼包", "经验药水x20", "2026-10-31",
                    "进入游戏后点击 设置-兑换码，输入礼包码领取"), 0));
            for (Gift gift : list) {
                images.put("/gift/" + gift.hd + ".png", png(0xFFFF8A00 - 0x2000 * Integer.parseInt(gift.hd)));
            }
            return list;
        });
    }

    private Gift stock(Gift gift, int count) {
        while (gift.codes.size() < count) {
            StringBuilder code = new StringBuilder("PV" + gift.hd);
            for (int i = 0; i < 8; i++) {
                code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            gift.codes.add(code.toString());
        }
        return gift;
    }

    /** Whether the account has a gift it has not claimed and that still has codes. */
    public boolean giftsWaiting(Accounts.Account a, String appId) {
        for (Gift gift : gifts(appId)) {
            if (!gift.claimed.containsKey(a.uid) && !gift.codes.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private Object giftList(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        if (a == null) {
            return expired();
        }
        JSONArray data = new JSONArray();
        for (Gift gift : gifts(p.get("appid"))) {
            String code = gift.claimed.get(a.uid);
            data.put(new JSONObject().put("hd", gift.hd).put("name", gift.name).put("content", gift.content)
                    .put("num", "" + gift.codes.size()).put("e_date", gift.endDate).put("img", gift.img())
                    .put("usage", gift.usage).put("had", code == null ? 0 : 1).put("code", code == null ? "" : code));
        }
        return ok(new JSONObject().put("data", data));
    }

    private Object claim(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        if (a == null) {
            return expired();
        }
        for (Gift gift : gifts(p.get("appid"))) {
            if (gift.hd.equals(p.get("hd"))) {
                if (gift.claimed.containsKey(a.uid)) {
                    return error(-24, "您已领取过该礼包");
                }
                if (gift.codes.isEmpty()) {
                    return error(-25, "礼包已领完");
                }
                String code = gift.codes.poll();
                gift.claimed.put(a.uid, code);
                return ok(new JSONObject().put("code", code));
            }
        }
        return error(-23, "礼包不存在");
    }

    private Object image(Map<String, String> p) {
        byte[] png = images.get(p.get("_path"));
        return png != null ? png : error(-404, "not found " + p.get("_path"));
    }

    /** A small PNG of one colour. */
    private static byte[] png(int argb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
