/*
 * The platform's answers for the server stand-in (PlatformStandIn): the game config at init,
 * activation and the data reports, each kept in the stand-in's memory.
 */
package com.pelrovio.standin;

import static com.pelrovio.standin.PlatformStandIn.error;
import static com.pelrovio.standin.PlatformStandIn.ok;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class Platform {
    static final String ACCOUNT = "/mpsw/index.php";
    static final String STATS = "/face/tj.php";

    static void register(PlatformStandIn s) {
        Set<String> activated = Collections.synchronizedSet(new HashSet<>());

        s.on(ACCOUNT, "init", p -> {
            JSONObject config = s.gameConfigs.get(p.get("appid"));
            return config == null ? error(-3, "游戏不存在") : ok(new JSONObject(config.toString()));
        });
        s.on(STATS, "activate", p -> activated.add(p.get("appid") + "/" + p.get("device_id"))
                ? ok(new JSONObject()) : error(-1, "已激活"));
        for (String report : new String[]{"login_log", "reg_log", "reg_error_log", "pay_log", "exit_log",
                "permission_log"}) {
            s.on(STATS, report, p -> ok(new JSONObject()));
        }
        s.on("/api/datahubp/", null, p -> ok(new JSONObject()));
        s.on("/face/andUserInfo.php", null, p -> ok(new JSONObject()));
        s.on("/mpsw/log.php", null, p -> "1");
        // the deeplink's visit count (stats.example/index.html) for a game the platform knows
        s.on("/index.html", null, p -> s.appKeys.containsKey(p.get("gid")) ? ok(new JSONObject())
                : error(-3, "游戏不存在"));
    }
}
