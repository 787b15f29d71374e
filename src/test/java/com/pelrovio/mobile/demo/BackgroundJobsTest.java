/*
 * Drives the demo game end to end on Robolectric against the platform object inherited from
 * GameTest, acting through the device helper and then checking the requests the platform recorded
 * per action name. Most tests count an action's requests before acting and read only newer ones
 * through since(), so earlier steps and tests don't count. The anti-addiction tests reach private
 * members of AntiAddictionSystem by reflection, to run its timer task at once and to see whether
 * the timer is live. Game config 1001 is saved before each test and restored after, and update
 * releases are cleared, so config changes stay within one test.
 */
package com.pelrovio.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pelrovio.game.sdk.PelrovioUserExtraData;
import com.pelrovio.game.sdk.XXApplicationListener;
import com.pelrovio.game.sdk.XXPluginFactory;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.plugin.XinxinPay;
import com.pelrovio.gamesdk.AntiAddictionSystem;
import com.pelrovio.gamesdk.MobilePlatformApplication;
import com.pelrovio.gamesdk.PelrovioAPI;
import com.pelrovio.gamesdk.createpackage.PelrovioCreatePackage;
import com.pelrovio.gamesdk.dialog.UpdateDiglogFragment;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.standin.Accounts;
import com.pelrovio.standin.Background;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Role data, anti-addiction, assistant, update, notices, deeplink, reports, crash log and plugins. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends GameTest {
    /**
     * An ID card the SDK treats as a minor's: logging in with it starts the play-time timer.
     */
    private static final String MINOR_ID = "11010120120101001X";
    /**
     * An ID card the SDK treats as an adult's: no timer runs. The report test also uses it for
     * real-name verification.
     */
    private static final String ADULT_ID = "110101199001010015";
    /**
     * JSON text of game config 1001, taken before each test. It is kept as a string so edits to
     * the live JSONObject during the test can't reach the saved copy.
     */
    private String config;

    @Before
    public void keepTheGameConfig() {
        config = platform.gameConfigs.get("1001").toString();
    }

    @After
    public void restoreThePlatform() throws Exception {
        // A fresh JSONObject parsed from the saved text replaces whatever the test changed, such
        // as fcm_cof or bc_cof.
        platform.gameConfigs.put("1001", new JSONObject(config));
        // Left in place, a release would make the next startGame open an update dialog.
        platform.background.releases.clear();
    }

    private MainActivity loginAs(Accounts.Account account) {
        MainActivity game = startGame();
        login(account);
        return game;
    }

    private void login(Accounts.Account account) {
        device.tap("登录");
        // When a session is remembered, the login dialog first offers to switch account; tapping
        // that leads to the sign-in page.
        if (device.find("切换账号") != null) {
            device.tap("切换账号");
        }
        signIn(account);
    }

    /** Signs in on the login dialog's account page. */
    private void signIn(Accounts.Account account) {
        // The dialog may open on another page. If the account login button isn't shown, the
        // account-login tab is tapped first.
        if (device.find("pelrovio_btn_login_account") == null) {
            device.tap("pelrovio_account_login");
        }
        device.type("pelrovio_account_login_account", account.uname);
        device.type("pelrovio_account_login_password", "secret1");
        device.tap("pelrovio_btn_login_account");
    }

    /**
     * Returns the requests for an action from index from onward. Math.min keeps subList valid when
     * fewer requests exist than the earlier count: with 3 requests and from 5, it returns
     * subList(3, 3), an empty list, instead of throwing.
     */
    private List<Map<String, String>> since(int from, String action) {
        List<Map<String, String>> all = platform.requestsFor(action);
        return all.subList(Math.min(from, all.size()), all.size());
    }

    private void loginFcm(int value) throws Exception {
        // Changes the live config the platform serves, so it must run before the login that reads
        // it; the After step restores the config.
        platform.gameConfigs.get("1001").getJSONObject("fcm_cof").put("login_fcm", value);
    }

    /** The anti-addiction timer's task, run as when its period falls due. */
    private void clockIn() throws Exception {
        // clockInGame is private, so it is looked up and invoked by reflection on the default
        // instance. The device then settles so any dialog it opens is showing.
        Method task = AntiAddictionSystem.class.getDeclaredMethod("clockInGame");
        task.setAccessible(true);
        task.invoke(AntiAddictionSystem.getDefault());
        device.settle();
    }

    private static boolean counting() throws Exception {
        // mTimer is static, hence get(null). A non-null value means the play-time timer is
        // running.
        Field timer = AntiAddictionSystem.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        return timer.get(null) != null;
    }

    @Test
    public void submittedRoleIsKeptAndReachesThePlatformAndTheReport() {
        Accounts.Account account = platform.accounts.create("bg_role", "secret1");
        // Counts are taken before login so only the requests this test causes are checked.
        int roles = platform.requestsFor("andUserInfo.php").size();
        int reports = platform.requestsFor("ods_game_behavior_log").size();
        loginAs(account);
        device.tap("提交角色");
        // The first new andUserInfo request carries the submitted role: its name, datatype 1 and
        // the logged-in uid.
        Map<String, String> role = since(roles, "andUserInfo.php").get(0);
        assertEquals("勇者", role.get("role_name"));
        assertEquals("1", role.get("datatype"));
        assertEquals("" + account.uid, role.get("uid"));
        Map<String, String> report = since(reports, "ods_game_behavior_log").get(0);
        assertEquals("10001", report.get("role_id"));
        assertEquals("" + account.uid, report.get("uid"));
        // The role is also kept in the connect SDK, readable through getRoleParams.
        assertEquals("一区", PelroVioConnectSDK.getInstance().getRoleParams().getServerName());
    }

    @Test
    public void onlyDataTypesZeroToFiveAreSubmitted() {
        MainActivity game = startGame();
        int roles = platform.requestsFor("andUserInfo.php").size();
        // -1 and 6 lie outside the accepted range while 0 and 5 are its ends, so exactly two
        // requests are expected.
        for (int type : new int[]{-1, 0, 5, 6}) {
            PelrovioUserExtraData data = new PelrovioUserExtraData();
            data.setDataType(type);
            data.setRoleID("1");
            data.setRoleLevel("1");
            data.setMoneyNum("0");
            PelrovioAPI.getInstance().submitExtendData(game, data);
        }
        // Lets the submissions' requests finish before they are read.
        device.settle();
        List<String> types = new ArrayList<>();
        for (Map<String, String> r : since(roles, "andUserInfo.php")) {
            types.add(r.get("datatype"));
        }
        types.sort(null);
        assertEquals(List.of("0", "5"), types);
    }

    @Test
    public void aMinorsClockInsCountThePlayTimeDownThenLogOut() throws Exception {
        loginFcm(4);
        Accounts.Account minor = platform.accounts.create("bg_minor", "secret1");
        minor.idCard = MINOR_ID;
        // 600 left, and each clock-in takes 300: the first leaves 300 on both the platform and the
        // session, and the second uses the rest up.
        minor.gameTime = 600;
        MainActivity game = loginAs(minor);
        assertTrue(counting());
        clockIn();
        assertEquals(300, minor.gameTime);
        assertEquals(300, PelrovioBaseInfo.gSessionObj.getGame_time());
        clockIn();
        // Once the time is used up, the timer stops and the dialog's submit logs the player out,
        // shown as result 8 in the game's log.
        assertEquals("您今日的游戏时长已用完，请明天再来", text("pelrovio_antiaddication_content"));
        assertFalse(counting());
        device.tap("pelrovio_antiaddication_submit");
        assertTrue(results(game).endsWith("result 8 logout success\n"));
    }

    @Test
    public void clockInCountsMinorsAndTouristsButNotAdults() throws Exception {
        loginFcm(4);
        Accounts.Account adult = platform.accounts.create("bg_adult", "secret1");
        adult.idCard = ADULT_ID;
        loginAs(adult);
        // An adult with a verified ID starts no timer at all.
        assertFalse(counting());
        device.tap("注销");

        Accounts.Account tourist = platform.accounts.create("bg_tourist", "secret1");
        // A tourist with no ID card gets 300 left, so one clock-in ends the trial. The dialog's
        // submit then leads to the ID input page.
        tourist.gameTime = 300;
        login(tourist);
        assertTrue(counting());
        clockIn();
        assertEquals("您的游客体验时间已结束，请实名认证后继续游戏", text("pelrovio_antiaddication_content"));
        assertFalse(counting());
        device.tap("pelrovio_antiaddication_submit");
        assertNotNull(device.find("pelrovio_et_input_id"));
    }

    @Test
    public void assistantPollsAfterLoginAndShowsTheMessagePage() {
        Accounts.Account account = platform.accounts.create("bg_assist", "secret1");
        // The message is queued for the account before login, so the assistant's poll after login
        // finds it.
        platform.background.send("bg_assist", "您的反馈已处理");
        loginAs(account);
        // Gives the poll that follows login time to run before the page is looked for.
        device.waitFor(1500);
        assertNotNull(device.find("小助手"));
        String page = ((WebView) device.find("pelrovio_commom_web")).getUrl();
        // The page URL carries the user name and uid as query parameters.
        assertTrue(page.startsWith("https://h5.gamevendor.example/assistant/index.html?uname=bg_assist&uid=" + account.uid));
    }

    @Test
    public void optionalUpdateDownloadsTheApkWithProgressThenAsksToInstall() throws Exception {
        // Type 1 makes the update optional. The later tests show the dialog can then be left
        // without updating.
        platform.background.releases.put("com.pelrovio.mobile.demo", new Background.Release("7.0.2", 1, "新版本"));
        startGame();
        assertEquals("新版本", text("pelrovio_update_tv_content"));
        device.tap("立即更新");
        device.tap("选择更新");
        // The progress bar sits in the same dialog, so it is found from the root view of the
        // content text.
        ProgressBar progress = device.find("pelrovio_update_tv_content").getRootView()
                .findViewById(R.id.pelrovio_update_dialog_progress);
        assertEquals(100, progress.getProgress());
        assertEquals("更新完毕，点击可立即安装！", text("pelrovio_update_tv_content"));
        // The install request goes to another app, so it is recorded in device.elsewhere as an
        // intent with the APK type.
        assertEquals("application/vnd.android.package-archive", device.elsewhere.get(0).getType());
        File apk = new File(device.elsewhere.get(0).getData().getPath());
        // The file goes in a folder named for the package and is named package_version.apk.
        assertTrue(apk.getPath().endsWith("/com.pelrovio.mobile.demo/com.pelrovio.mobile.demo_7.0.2.apk"));
        // The downloaded content is what the platform served for that package and version.
        assertTrue(Files.readString(apk.toPath()).startsWith("com.pelrovio.mobile.demo 7.0.2\n"));
    }

    @Test
    public void aFailedOptionalDownloadCanStillBeLeft() throws Exception {
        platform.background.releases.put("com.pelrovio.mobile.demo", new Background.Release("7.0.2", 1, "新版本"));
        // a folder stands where the apk goes, so it cannot be written
        Field root = UpdateDiglogFragment.class.getDeclaredField("FILE_PATH");
        root.setAccessible(true);
        File apk = new File(root.get(null) + "/com.pelrovio.mobile.demo/com.pelrovio.mobile.demo_7.0.2.apk");
        // Deleting any earlier file and making a directory in its place makes the write fail
        // whatever ran before.
        apk.delete();
        apk.mkdirs();
        startGame();
        device.tap("立即更新");
        device.tap("选择更新");
        assertEquals("下载失败，网络不给力，请检查网络后重试！！", text("pelrovio_update_tv_content"));
        // An optional update can still be left after a failed download.
        device.tap("以后再说");
        assertNull(device.find("pelrovio_update_tv_content"));
    }

    @Test
    public void updateTypeDecidesWhetherTheDialogShowsAndCanBeLeft() {
        // A type 2 release at 7.0.1 shows no dialog, but at 7.1 it does, so the release version
        // decides whether any dialog appears.
        platform.background.releases.put("com.pelrovio.mobile.demo", new Background.Release("7.0.1", 2, "旧版本"));
        startGame();
        assertNull(device.find("pelrovio_update_tv_content"));

        platform.background.releases.put("com.pelrovio.mobile.demo", new Background.Release("7.0.2", 1, "可选"));
        device.launch(MainActivity.class);
        device.tap("以后再说");
        assertNull(device.find("pelrovio_update_tv_content"));

        platform.background.releases.put("com.pelrovio.mobile.demo", new Background.Release("7.1", 2, "强制"));
        MainActivity game = device.launch(MainActivity.class);
        // Back leaves the forced dialog up; the exit it offers here is quitting the game, which
        // finishes the activity.
        device.back();
        assertEquals("强制", text("pelrovio_update_tv_content"));
        device.tap("退出游戏");
        assertTrue(game.isFinishing());
    }

    @Test
    public void platformNoticesComeBeforeTheLoginOnce() throws Exception {
        // With is_always_bc 0 the notices show only once: after the first login they don't come
        // back on the next login in the same run.
        platform.gameConfigs.get("1001").put("bc_cof", new JSONObject().put("is_bc", 1).put("is_always_bc", 0)
                .put("bc_content", new JSONArray()
                        .put(new JSONObject().put("bc_id", 1).put("bc_title", "开服公告").put("bc_content", "<p>开服</p>"))
                        .put(new JSONObject().put("bc_id", 2).put("bc_title", "维护公告").put("bc_content", "<p>维护</p>"))));
        startGame();
        device.tap("登录");
        assertNotNull(device.find("维护公告"));
        // While the notices are up, the login page isn't shown yet.
        assertNull(device.find("pelrovio_btn_login_account"));
        device.tap("pelrovio_iv_close_dia");
        assertNull(device.find("维护公告"));
        signIn(platform.accounts.create("bg_notice", "secret1"));
        device.tap("注销");
        device.tap("登录");
        device.tap("切换账号");
        assertNull(device.find("维护公告"));
        assertNotNull(device.find("pelrovio_account_login_account"));
    }

    @Test
    public void deeplinkFloatShowsAfterASecondAndGoesAfterHalfAnHour() {
        startGame();
        // os=1 and type=1 schedule the float button. It appears after one second of main-looper
        // time and is gone thirty minutes later.
        device.open("pelrovio://game?os=1&type=1");
        assertNull(device.find("pelrovio_deeplink_IB"));
        // The main looper is paused under Robolectric, so idleFor moves its clock forward to run
        // the delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(device.find("pelrovio_deeplink_IB"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertNull(device.find("pelrovio_deeplink_IB"));
    }

    @Test
    public void deeplinkFloatOpensTheNewsAppAndCountsTheVisitOrGoesWithoutTheApp() {
        startGame();
        // With the news app marked installed, a tap opens it through a deep link. The visit is
        // recorded as an index.html request carrying gid, uid and sid.
        device.setInstalled("com.tencent.news", true);
        device.open("pelrovio://game?os=1&type=1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.tap("pelrovio_deeplink_IB");
        device.waitFor(300);
        assertEquals("qqnews://article_9528?act=restore&from=xinxin", device.elsewhere.get(0).getDataString());
        List<Map<String, String>> visits = platform.requestsFor("index.html");
        Map<String, String> visit = visits.get(visits.size() - 1);
        assertEquals("1001", visit.get("gid"));
        assertEquals("100", visit.get("uid"));
        assertEquals("200", visit.get("sid"));
        // Without the app, a tap only removes the button and starts nothing, so elsewhere still
        // holds just the first intent.
        device.setInstalled("com.tencent.news", false);
        device.tap("pelrovio_deeplink_IB");
        assertNull(device.find("pelrovio_deeplink_IB"));
        assertEquals(1, device.elsewhere.size());
    }

    @Test
    public void deeplinkNeedsOsAndTypeBothOne() {
        startGame();
        // Each link breaks one rule: a wrong, non-numeric or missing os, or a wrong or missing
        // type. None may show the button, even after two seconds.
        for (String link : new String[]{"pelrovio://game?os=2&type=1", "pelrovio://game?os=1&type=2",
                "pelrovio://game?os=1", "pelrovio://game?os=x&type=1", "pelrovio://game"}) {
            device.open(link);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(device.find("pelrovio_deeplink_IB"));
    }

    @Test
    public void reportsFollowTheGameFromActivationToLogout() {
        // Each report action the game should send from start through registration, verification
        // and logout. Counts are taken first so only this run's reports are read.
        String[] tags = {"activate", "ods_device_action_log", "ods_uid_reg_log", "reg_log", "ods_uid_login_log",
                "ods_sdk_step_log", "ods_sdk_heartbeat_log", "ods_user_info_log", "ods_uid_offline_log"};
        Map<String, Integer> before = new HashMap<>();
        for (String tag : tags) {
            before.put(tag, platform.requestsFor(tag).size());
        }
        startGame();
        device.tap("登录");
        // Switches to the register page when the dialog opens on another page.
        if (device.find("pelrovio_account_login_reg") == null) {
            device.tap("pelrovio_account_register");
        }
        device.type("pelrovio_account_login_account", "bg_report");
        device.type("pelrovio_account_login_password", "secret1");
        device.tap("pelrovio_cb_register_agreement");
        device.tap("pelrovio_account_login_reg");
        device.tap("pelrovio_iv_close_dia");
        device.waitFor(1500);
        // Real-name verification with the adult ID produces the ods_user_info_log report holding
        // the name and ID card.
        device.tap("实名认证");
        device.type("pelrovio_et_authentication", "张三");
        device.type("pelrovio_et_input_id", ADULT_ID);
        device.tap("pelrovio_btn_submit");
        device.tap("注销");

        String uid = "" + platform.accounts.byName.get("bg_report").uid;
        assertEquals("com.pelrovio.mobile.demo", since(before.get("activate"), "activate").get(0).get("package_name"));
        Map<String, String> action = since(before.get("ods_device_action_log"), "ods_device_action_log").get(0);
        assertEquals("1", action.get("action_id"));
        assertEquals("1.0", action.get("app_version"));
        assertEquals(uid, since(before.get("ods_uid_reg_log"), "ods_uid_reg_log").get(0).get("uid"));
        assertEquals(uid, since(before.get("reg_log"), "reg_log").get(0).get("uid"));
        assertEquals("bg_report", since(before.get("ods_uid_login_log"), "ods_uid_login_log").get(0).get("user_name"));
        // Any step report with sdk_action_id 60 is enough; the order and the other steps aren't
        // checked.
        assertTrue(since(before.get("ods_sdk_step_log"), "ods_sdk_step_log").stream()
                .anyMatch(r -> "60".equals(r.get("sdk_action_id"))));
        List<Map<String, String>> beats = since(before.get("ods_sdk_heartbeat_log"), "ods_sdk_heartbeat_log");
        assertEquals(uid, beats.get(0).get("uid"));
        // Only the newest heartbeat has to carry offline_time.
        assertTrue(beats.get(beats.size() - 1).containsKey("offline_time"));
        Map<String, String> info = since(before.get("ods_user_info_log"), "ods_user_info_log").get(0);
        assertEquals(ADULT_ID, info.get("id_card"));
        assertEquals("张三", info.get("true_name"));
        assertEquals(uid, since(before.get("ods_uid_offline_log"), "ods_uid_offline_log").get(0).get("uid"));
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        // Clearing the static app field and the default handler lets the next assertion see the
        // handler that startGame itself installs.
        Field app = MobilePlatformApplication.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            startGame();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MobilePlatformApplication);
            // Throwing on a separate thread sends the exception to the default handler without
            // failing the test thread.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("demo crash");
            });
            crash.start();
            crash.join();
            // The handler must leave exactly one crash_*.html file in this external-storage
            // folder, and it must contain the exception.
            File[] logs = new File(Environment.getExternalStorageDirectory(), "com.xinxin.mobile")
                    .listFiles((dir, name) -> name.startsWith("crash_") && name.endsWith(".html"));
            assertEquals(1, logs.length);
            assertTrue(Files.readString(logs[0].toPath()).contains("IllegalStateException: demo crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Records the application calls it gets, as a proxy named in the meta-data. */
    public static class Proxy implements XXApplicationListener {
        /**
         * Static and shared by Proxy and GameApp, so the order of calls across both is kept; the
         * test clears it before use.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * The runtime class name, so calls to GameApp read as GameApp even though the methods are
         * inherited.
         */
        final String name = getClass().getSimpleName();

        public void onXxProxyAttachBaseContext(android.content.Context base) {
            calls.add(name + " attach");
        }

        public void onXxProxyCreate() {
            calls.add(name + " create");
        }

        public void onXxProxyConfigurationChanged(Configuration config) {
            calls.add(name + " configuration");
        }
    }

    /**
     * Named as the game application in the meta-data, so the SDK calls it alongside the proxy.
     */
    public static class GameApp extends Proxy {
    }

    @Test
    public void pluginsRunAsConfiguredAndProxiesGetTheApplicationsCalls() throws Exception {
        MainActivity game = startGame();
        assertTrue(results(game).contains("result 1 init success"));
        assertTrue(XinxinPay.getInstance().isSupport("alipay"));
        Field plugins = XXPluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(XXPluginFactory.getInstance())).remove(2);
        XinxinPay.getInstance().init();
        assertFalse(XinxinPay.getInstance().isSupport("alipay"));

        android.app.Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName());
        // Trailing commas leave empty names in the proxy list, and these must be skipped: the
        // expected calls show one Proxy entry per phase.
        info.applicationInfo.metaData.putString("PELROVIO_APPLICATION_PROXY_NAME", Proxy.class.getName() + ",,");
        info.applicationInfo.metaData.putString("PELROVIO_Game_Application", GameApp.class.getName());
        Proxy.calls.clear();
        XXSDK.getInstance().onAppAttachBaseContext(application, application.getBaseContext());
        XXSDK.getInstance().onAppCreate(application);
        XXSDK.getInstance().onAppConfigurationChanged(application, new Configuration());
        // In each phase the proxy runs before the game application, and each phase finishes before
        // the next one starts.
        assertEquals(List.of("Proxy attach", "GameApp attach", "Proxy create", "GameApp create",
                "Proxy configuration", "GameApp configuration"), Proxy.calls);
    }

    @Test
    public void createPackageCopiesTheWxPayTemplateIntoTheFilesDirectory() throws Exception {
        MainActivity game = startGame();
        PelrovioCreatePackage.getInstance().createPackage(game);
        String copied = Files.readString(new File(game.getFilesDir(), "WXPayEntryActivity.java").toPath());
        // The copy's package is the game's package with .wxapi appended.
        assertTrue(copied.startsWith("package com.pelrovio.mobile.demo.wxapi;"));
        assertTrue(copied.contains("public class WXPayEntryActivity extends Activity"));
    }
}
