/*
 * Stand-in for the platform's server (a game's server is not rebuilt): a plain HTTP server on
 * 127.0.0.1 that answers the do= actions and report URLs the SDK posts, each answer computed from
 * the request and the stand-in's in-memory state, in the JSON shapes the SDK's models read. It
 * routes every request for a host under .example to itself through a URLStreamHandlerFactory, so
 * the SDK's URLs stay as written and no product file knows of it. Used by the tests and the start.
 */
package com.pelrovio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformStandIn {
    /** Answers one request from its parameters; "_path" holds the request path. */
    public interface Action {
        Object answer(Map<String, String> params) throws Exception;
    }

    private static final String PORT_PROPERTY = "pelrovio.standin.port";
    private static PlatformStandIn instance;

    private final HttpServer server;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final Map<String, Action> actions = new HashMap<>();
    /** Every request received, in order: its parameters and "_path". */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    /** The games the platform knows: app id -> app key. */
    public final Map<String, String> appKeys = new HashMap<>();
    /** Each game's config, as do=init hands it out. */
    public final Map<String, JSONObject> gameConfigs = new HashMap<>();
    /** SMS the platform sent to phones, as "phone: text". */
    public final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    /** SMS phones sent to the platform's number: text -> the phone it came from. */
    private final Map<String, String> inbox = Collections.synchronizedMap(new HashMap<>());
    public final Accounts accounts;
    public final Payments payments;
    public final UserCenter userCenter;
    public final Background background;

    public static synchronized PlatformStandIn start() throws IOException {
        if (instance == null) {
            instance = new PlatformStandIn();
        }
        // the routing follows the server of the sandbox that runs now (tests of another graphics mode have their own)
        System.setProperty(PORT_PROPERTY, "" + instance.server.getAddress().getPort());
        return instance;
    }

    private PlatformStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        routeExampleHosts();
        registerGame("1001", "demo-app-key");
        Platform.register(this);
        accounts = new Accounts(this);
        payments = new Payments(this);
        userCenter = new UserCenter(this);
        background = new Background(this);
    }

    /** Answers this action from now on; returns the action that answered it before. */
    public Action on(String path, String doValue, Action action) {
        return actions.put(path + "#" + (doValue == null ? "" : doValue), action);
    }

    public void registerGame(String appId, String appKey) {
        appKeys.put(appId, appKey);
        try {
            gameConfigs.put(appId, new JSONObject()
                    .put("game_type", 1)
                    .put("openFeedback", 1)
                    .put("redbag_url", "https://h5.gamevendor.example/redpack888/index.html")
                    .put("fcm_cof", new JSONObject().put("login_fcm", 1).put("pay_fcm", 1))
                    .put("share_cof", new JSONObject().put("is_share", 1)
                            .put("show_url", "https://h5.gamevendor.example/share/" + appId + ".html")
                            .put("share_url", "https://h5.gamevendor.example/download/" + appId))
                    .put("bc_cof", new JSONObject().put("is_bc", 0).put("is_always_bc", 0))
                    .put("customer_cof", new JSONObject().put("kft", "4000000000").put("kfq", "10000")
                            .put("kfq_url", "mqqwpa://im/chat?chat_type=crm&uin=10000")
                            .put("contactURL", "https://h5.gamevendor.example/kf/" + appId + ".html")
                            .put("gzh_name", "pelrovio").put("gzh_url", "https://image.gamevendor.example/gzh.png")
                            .put("pyq", "0").put("pyq_key", "").put("pyq_url", "0").put("xzs", "0")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void sendSms(String phone, String text) {
        outbox.add(phone + ": " + text);
    }

    /** An SMS from a phone reaches the platform's number. */
    public void receiveSms(String fromPhone, String text) {
        inbox.put(text, fromPhone);
    }

    /** The phone that sent this text, or null while it has not arrived. */
    public String smsFrom(String text) {
        return text == null ? null : inbox.get(text);
    }

    /** Requests that are being answered now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** The requests received so far with this do= action (or report tag as the path's end). */
    public List<Map<String, String>> requestsFor(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> r : requests) {
                if (action.equals(r.get("do")) || r.get("_path").endsWith("/" + action)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String path = exchange.getRequestURI().getPath();
            params.put("_path", path);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parse(query, params);
            }
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            requests.add(params);
            Object body;
            try {
                body = answer(path, params);
            } catch (Exception e) {
                body = error(-500, "stand-in failed: " + e);
            }
            // an image is answered with its bytes
            boolean image = body instanceof byte[];
            byte[] bytes = image ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private synchronized Object answer(String path, Map<String, String> params) throws Exception {
        String doValue = params.get("do");
        Action action = actions.get(path + "#" + (doValue == null ? "" : doValue));
        if (action == null) {
            action = actions.get(path.substring(0, path.lastIndexOf('/') + 1) + "#");
        }
        if (action == null) {
            return error(-404, "unknown action " + path + " do=" + doValue);
        }
        if (path.startsWith("/mpsw/") && params.containsKey("sign") && !signed(params)) {
            return error(-2, "签名错误");
        }
        return action.answer(params);
    }

    /** The signs the SDK makes: md5(appkey + time), or md5(appid + time + channel). */
    private boolean signed(Map<String, String> params) {
        String appId = params.get("appid");
        String key = appKeys.get(appId);
        String time = params.get("time");
        String sign = params.get("sign");
        return key != null && (sign.equals(md5(key + time))
                || sign.equals(md5(appId + time + params.get("mtype"))));
    }

    private static void parse(String form, Map<String, String> params) {
        if (form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Form-decodes a key or value; one that is not valid encoding stands as sent, as a web server takes it. */
    private static String decode(String part) {
        try {
            return URLDecoder.decode(part, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return part;
        }
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String ok(JSONObject fields) throws Exception {
        return fields.put("ret", 1).put("error", 0).toString();
    }

    public static String error(int code, String msg) {
        try {
            return new JSONObject().put("ret", 0).put("error", code).put("msg", msg).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hosts under .example reach this server; every other URL goes where it says. */
    private static void routeExampleHosts() throws IOException {
        final URL http = new URL("http://127.0.0.1/");
        final URL https = new URL("https://127.0.0.1/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> {
                if (!"http".equals(protocol) && !"https".equals(protocol)) {
                    return null;
                }
                final URL direct = "http".equals(protocol) ? http : https;
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        if (u.getHost().endsWith(".example")) {
                            return new URL(http, "http://127.0.0.1:" + System.getProperty(PORT_PROPERTY)
                                    + u.getFile()).openConnection();
                        }
                        return new URL(direct, u.toExternalForm()).openConnection();
                    }
                };
            });
        } catch (Error alreadyRouted) {
            // a server of an earlier sandbox installed the factory; it follows the port property
        }
    }
}
