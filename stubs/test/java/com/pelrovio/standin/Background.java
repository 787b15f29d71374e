/*
 * The platform's answers for the SDK's background jobs, for the server stand-in (PlatformStandIn):
 * the anti-addiction clock-in, the assistant's messages and the update check with its apk; all
 * kept in memory. For a console session the
 * properties pelrovio.standin.release ("version:update type"), pelrovio.standin.notices
 * ("always" or "once"), pelrovio.standin.assistant (a message to every player) and
 * pelrovio.standin.login_fcm (the example game's fcm_cof.login_fcm) seed that state
 * (pelrovio.standin.game_time, a new account's play time, is read by Accounts).
 */
package com.pelrovio.standin;

import static com.pelrovio.standin.PlatformStandIn.error;
import static com.pelrovio.standin.PlatformStandIn.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Background {
    /** The play time one clock-in stands for: the SDK clocks in once a period (s). */
    static final int PERIOD = 5 * 60;
    static final String GAME = "1001";
    static final String GAME_PACKAGE = "com.pelrovio.mobile.demo";
    static final String ASSISTANT_PAGE = "https://h5.gamevendor.example/assistant/index.html";
    static final String APK_HOST = "https://download.gamevendor.example";

    /** A game's latest release: its version, update type (0 none, 1 optional, 2 forced) and text. */
    public static class Release {
        public final String version;
        public final int update;
        public final String text;

        public Release(String version, int update, String text) {
            this.version = version;
            this.update = update;
            this.text = text;
        }

        String apkPath(String packageName) {
            return "/apk/" + packageName + "_" + version + ".apk";
        }

        /** The apk the platform serves: 96 KB standing for the package. */
        String apk(String packageName) {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 96 * 1024) {
                sb.append(packageName).append(' ').append(version).append('\n');
            }
            return sb.toString();
        }
    }

    /** Latest release by package name. */
    public final Map<String, Release> releases = Collections.synchronizedMap(new HashMap<>());
    /** Operators' messages to every player; each account gets each one once. */
    public final List<String> broadcasts = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> broadcastsSeen = new HashMap<>();
    private final Map<String, List<String>> inbox = new HashMap<>();
    private final PlatformStandIn s;

    Background(PlatformStandIn s) {
        this.s = s;
        s.on(Platform.ACCOUNT, "setClockIn", this::clockIn);
        s.on(Platform.ACCOUNT, "getNotification", this::notification);
        s.on(Platform.ACCOUNT, "forcedUpdate", this::update);
        s.on("/apk/", null, this::apk);
        try {
            seed();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An operator's message to one player, shown at the assistant's next poll. */
    public synchronized void send(String uname, String text) {
        inbox.computeIfAbsent(uname, u -> new ArrayList<>()).add(text);
    }

    /** Each clock-in counts a period off a minor's or unverified player's time. */
    private Object clockIn(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        if (a == null) {
            return error(-11, "登录已失效，请重新登录");
        }
        int login = s.gameConfigs.get(p.get("appid")).getJSONObject("fcm_cof").getInt("login_fcm");
        boolean counted = login >= 3 && !a.adult();
        if (counted) {
            a.gameTime = Math.max(0, a.gameTime - PERIOD);
            if (a.gameTime == 0) {
                return a.idCard == null ? error(-1008, "您的游客体验时间已结束，请实名认证后继续游戏")
                        : error(-1001, "您今日的游戏时长已用完，请明天再来");
            }
        }
        return ok(new JSONObject()
                .put("sessionid", p.get("phpsessid"))
                .put("fcm", a.idCard == null ? 0 : 1)
                .put("game_time", a.gameTime)
                .put("adult", a.adult() ? 1 : 0)
                .put("sm_s", new JSONObject().put("login", login).put("ys_0001", 0).put("game_time_switch", counted)));
    }

    /** The player's unread messages, each handed out once, and the assistant's page. */
    private synchronized Object notification(Map<String, String> p) throws Exception {
        Accounts.Account a = s.accounts.session(p);
        if (a == null) {
            return error(-11, "登录已失效，请重新登录");
        }
        JSONArray xzs = new JSONArray();
        int seen = broadcastsSeen.getOrDefault(a.uname, 0);
        for (String text : broadcasts.subList(seen, broadcasts.size())) {
            xzs.put(new JSONObject().put("content", text));
        }
        broadcastsSeen.put(a.uname, broadcasts.size());
        List<String> mine = inbox.remove(a.uname);
        for (String text : mine == null ? List.<String>of() : mine) {
            xzs.put(new JSONObject().put("content", text));
        }
        return ok(new JSONObject().put("url", ASSISTANT_PAGE)
                .put("data", new JSONObject().put("xzs", xzs).toString()));
    }

    /** The release to move to when the app's version is behind the game's latest. */
    private Object update(Map<String, String> p) throws Exception {
        String packageName = p.get("package_name");
        if (packageName == null || packageName.isEmpty()) {
            return error(-4, "缺少包名");
        }
        Release r = releases.get(packageName);
        if (r == null || compare(p.get("app_version"), r.version) >= 0) {
            return ok(new JSONObject().put("update", 0));
        }
        return ok(new JSONObject().put("update", r.update).put("text", r.text)
                .put("url", APK_HOST + r.apkPath(packageName)));
    }

    private Object apk(Map<String, String> p) {
        synchronized (releases) {
            for (Map.Entry<String, Release> e : releases.entrySet()) {
                if (e.getValue().apkPath(e.getKey()).equals(p.get("_path"))) {
                    return e.getValue().apk(e.getKey());
                }
            }
        }
        return error(-404, "文件不存在");
    }


    /** Dotted versions compared part by part: "7.0.10" is after "7.0.9". */
    static int compare(String v1, String v2) {
        String[] a = (v1 == null ? "0" : v1).split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private void seed() throws Exception {
        String release = System.getProperty("pelrovio.standin.release");
        if (release != null) {
            String[] parts = release.split(":");
            int update = Integer.parseInt(parts[1]);
            releases.put(GAME_PACKAGE, new Release(parts[0], update, "新版本 " + parts[0] + " 已发布："
                    + (update == 2 ? "本次为强制更新，更新后才能继续游戏。" : "修复了已知问题，建议更新。")));
        }
        String notices = System.getProperty("pelrovio.standin.notices");
        if (notices != null) {
            s.gameConfigs.get(GAME).put("bc_cof", new JSONObject()
                    .put("is_bc", 1).put("is_always_bc", "always".equals(notices) ? 1 : 0)
                    .put("bc_content", new JSONArray()
                            .put(new JSONObject().put("bc_id", 1).put("bc_title", "开服公告")
                                    .put("bc_content", "<p>新服「一区」今日10:00开启。</p>"))
                            .put(new JSONObject().put("bc_id", 2).put("bc_title", "维护公告")
                                    .put("bc_content", "<p>每周三6:00-8:00停服维护。</p>"))));
        }
        String loginFcm = System.getProperty("pelrovio.standin.login_fcm");
        if (loginFcm != null) {
            s.gameConfigs.get(GAME).getJSONObject("fcm_cof").put("login_fcm", Integer.parseInt(loginFcm));
        }
        String message = System.getProperty("pelrovio.standin.assistant");
        if (message != null) {
            broadcasts.add(message);
        }
    }
}
