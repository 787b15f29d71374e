/*
 * Drives the example game through the SDK's login, registration, password recovery and logout
 * screens on the device, and checks the game's result text, the toasts and the SDK's own queries
 * against accounts, texted codes and game configs held by the platform. Each test creates its own
 * accounts under distinct names, then reaches the account form through openAccountLogin or direct
 * taps. Tests that change the platform's game config or the service domain put the old value back
 * in a finally block, so the change does not carry into other tests.
 */
package com.pelrovio.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelrovio.gamesdk.PelrovioAPI;
import com.pelrovio.gamesdk.net.model.LoginInfo;
import com.pelrovio.gamesdk.utils.LoginInfoUtils;
import com.pelrovio.gamesdk.net.service.BaseService;
import com.pelrovio.gamesdk.utils.Constants;
import com.pelrovio.standin.Accounts;
import com.pelrovio.standin.PlatformStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/** Login, registration, password recovery, logout and the session queries, as the game reaches them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends GameTest {

    /**
     * After the 登录 tap the SDK may already show the account form or another login page; the second
     * tap runs only when the form's login button is missing, so callers can count on the form
     * being on screen afterwards.
     */
    private void openAccountLogin() {
        device.tap("登录");
        if (device.find("pelrovio_btn_login_account") == null) {
            device.tap("pelrovio_account_login");
        }
    }

    /**
     * Types into both fields and submits, but does not open the form: the caller must have it on
     * screen. Empty strings are typed as they are, which is how the first test gets the
     * empty-account toast.
     */
    private void login(String uname, String pwd) {
        device.type("pelrovio_account_login_account", uname);
        device.type("pelrovio_account_login_password", pwd);
        device.tap("pelrovio_btn_login_account");
    }

    /**
     * Searches the accounts the SDK has saved for one whose getU equals the name; an empty saved
     * list gives false.
     */
    private static boolean remembered(String uname) {
        for (LoginInfo info : LoginInfoUtils.getLoginInfoFormSDCard()) {
            if (uname.equals(info.getU())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void accountLoginShowsTheServersMessagesThenLogsInAndRemembersTheAccount() throws Exception {
        // The password mixes &, + and %, so the later successful login shows these characters
        // reached the platform unchanged.
        Accounts.Account account = platform.accounts.create("acc_login", "se&c+1%");
        MainActivity game = startGame();
        openAccountLogin();
        device.tap("pelrovio_cb_auto_login");
        login("", "");
        // Each newToasts check expects exactly the toasts raised since the previous check, here
        // one per failed attempt.
        assertEquals(List.of("请输入账号"), device.newToasts());
        login("acc_login", "wrong1");
        assertEquals(List.of("密码错误"), device.newToasts());
        login("acc_login", "se&c+1%");
        // The game writes a successful login as "login <uid> <uname>", so matching the platform's
        // uid ties the callback to this account.
        assertTrue(results(game).contains("login " + account.uid + " acc_login"));
        assertNotNull(device.find("pelrovio_img_floatwindows"));
        assertTrue(remembered("acc_login"));
        // the shared account file keeps the account, the password stays in the app's own storage
        assertFalse(Files.readString(Path.of(Constants.ACCOUNT_FILE_PATH)).contains("se&c"));

        // After logout the password field is cleared, so the password shown after picking the
        // account from the drop-down must come from the SDK's saved data.
        device.tap("注销");
        openAccountLogin();
        device.type("pelrovio_account_login_password", "");
        device.tap("pelrovio_account_login_more");
        device.tap("acc_login");
        assertEquals("se&c+1%", text("pelrovio_account_login_password"));
        device.tap("pelrovio_account_login_more");
        // Deleting the entry from the drop-down also removes it from the saved accounts that
        // remembered reads.
        device.tap("acc_login/删除");
        assertFalse(remembered("acc_login"));
    }

    @Test
    public void aPartnerPlatformWithoutAccountsForTheDeviceOpensAnEmptyAccountLogin() {
        // a partner's build asks its platform for the device's accounts; this one answers no list
        String domain = BaseService.DOMAIN;
        // Pointing BaseService.DOMAIN elsewhere makes the SDK act as a partner build, and the
        // getuuid handler is swapped for one that answers an empty object; on hands back the
        // previous handler, which the finally block restores along with the domain.
        BaseService.DOMAIN = "https://face.partnervendor.example";
        PlatformStandIn.Action accounts = platform.on("/mpsw/index.php", "getuuid", p -> PlatformStandIn.ok(new JSONObject()));
        try {
            startGame();
            openAccountLogin();
            // With no account list from the platform the form still opens, with an empty account
            // field.
            assertEquals("", text("pelrovio_account_login_account"));
        } finally {
            BaseService.DOMAIN = domain;
            platform.on("/mpsw/index.php", "getuuid", accounts);
        }
    }

    @Test
    public void autoLoginWaitsThenLogsInOrSwitchesAccount() {
        Accounts.Account account = platform.accounts.create("acc_auto", "secret1");
        MainActivity game = startGame();
        openAccountLogin();
        login("acc_auto", "secret1");
        device.tap("注销");
        device.tap("登录");
        // After one login and logout, the next 登录 shows the switch-account page instead of the
        // form.
        assertNotNull(device.find("pelrovio_btn_swi_account"));
        // No tap follows: 3500 ms of device time passes and the same account is logged in again,
        // and endsWith checks that this is the newest line of the results.
        device.waitFor(3500);
        assertTrue(results(game).endsWith("login " + account.uid + " acc_auto\n"));

        device.tap("注销");
        device.tap("登录");
        // Tapping 切换账号 on that page leads to the account form instead.
        device.tap("切换账号");
        assertNotNull(device.find("pelrovio_btn_login_account"));
    }

    @Test
    public void phoneCodeLoginNeedsACodeFirst() {
        MainActivity game = startGame();
        openAccountLogin();
        device.tap("pelrovio_phone_login");
        device.tap("pelrovio_btn_login_phonenum");
        // Pressing login before any code was requested only toasts.
        assertEquals(List.of("请先获取验证码"), device.newToasts());
        device.type("pelrovio_phonenum_input", "13800005555");
        device.tap("获取验证码");
        assertEquals("60秒后重发", text("pelrovio_btn_getverificationcode"));
        // The resend button counts down from 60; idling the main looper by 30 s leaves 30, so the
        // countdown runs on main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重发", text("pelrovio_btn_getverificationcode"));
        device.type("pelrovio_verificationcode_input", codeSentTo("13800005555"));
        device.tap("pelrovio_btn_login_phonenum");
        assertTrue(results(game).contains("login"));
        // A phone-code login gives the account the name "p" followed by the number.
        assertEquals("p13800005555", PelrovioAPI.getInstance().getAccountName(game));
    }

    @Test
    public void oneKeyLoginSendsAnSmsAndPollsUntilThePlatformHasIt() {
        MainActivity game = startGame();
        openAccountLogin();
        device.tap("pelrovio_phone_login");
        device.tap("一键登录");
        // Without a SIM the one-key login only toasts; once setSim gives the device a number, the
        // 2500 ms wait covers the polling until the platform has the SMS.
        assertEquals(List.of("您的手机没有可用的SIM卡"), device.newToasts());
        device.setSim("13900006666");
        device.tap("一键登录");
        device.waitFor(2500);
        assertEquals("p13900006666", PelrovioAPI.getInstance().getAccountName(game));
    }

    @Test
    public void quickRegisterNeedsTheAgreementThenShowsTheNewAccount() {
        MainActivity game = startGame();
        device.tap("登录");
        // The registration form may already be showing; otherwise the register tab is tapped to
        // open it.
        if (device.find("pelrovio_account_login_reg") == null) {
            device.tap("pelrovio_account_register");
        }
        device.type("pelrovio_account_login_account", "reg_user1");
        device.type("pelrovio_account_login_password", "secret1");
        device.tap("pelrovio_account_login_reg");
        // Registration is refused until the agreement box is ticked.
        assertEquals(List.of("请先同意协议"), device.newToasts());
        device.tap("pelrovio_cb_register_agreement");
        device.tap("pelrovio_account_login_reg");
        assertTrue(results(game).contains("reg_user1"));
        assertEquals("reg_user1", text("pelrovio_account_hint"));
        // Registration also saves a screenshot, announced by a toast, and rotate checks that the
        // new name survives the activity being recreated.
        assertTrue(device.newToasts().contains("截图已存至相册"));
        device.rotate();
        assertEquals("reg_user1", text("pelrovio_account_hint"));
    }

    @Test
    public void forgottenPasswordIsResetThroughTheBoundPhone() {
        // The account needs a bound phone, since recovery sends its code to that number.
        platform.accounts.create("acc_forgot", "oldpass1").phone = "13700007777";
        MainActivity game = startGame();
        openAccountLogin();
        device.tap("忘记密码");
        device.tap("pelrovio_btn_bind_phone");
        assertEquals(List.of("请输入用户名"), device.newToasts());
        device.type("pelrovio_input_account", "acc_forgot");
        device.type("pelrovio_input_phone", "13700007777");
        device.tap("pelrovio_btn_get_code");
        device.type("pelrovio_et_input_code", codeSentTo("13700007777"));
        device.tap("pelrovio_btn_bind_phone");
        device.type("pelrovio_input_newpsd", "newpass1");
        device.type("pelrovio_input_newpsd_again", "newpass1");
        device.tap("pelrovio_btn_set_psd");
        assertTrue(device.newToasts().contains("密码重置成功"));
        // The form is back on screen after the reset; logging in with the new password shows the
        // platform stored it.
        login("acc_forgot", "newpass1");
        assertTrue(results(game).contains("acc_forgot"));
    }

    @Test
    public void logoutEndsTheSessionAndTheQueriesAnswerForIt() {
        Accounts.Account account = platform.accounts.create("acc_session", "secret1");
        MainActivity game = startGame();
        openAccountLogin();
        login("acc_session", "secret1");
        PelrovioAPI api = PelrovioAPI.getInstance();
        assertEquals("acc_session", api.getAccountName(game));
        assertEquals("" + account.uid, api.getUid());
        // byToken maps the SDK's session id back to the platform's account, so the session belongs
        // to this login.
        assertEquals(platform.accounts.byToken(api.getSessionId(game)), account);
        assertEquals("acc_session", api.getUserInfo().getUsername());

        device.tap("注销");
        // Logout reports result 8, removes the float button and turns uid, session id and user
        // info to null.
        assertTrue(results(game).endsWith("result 8 logout success\n"));
        assertNull(device.find("pelrovio_img_floatwindows"));
        assertNull(api.getUid());
        assertNull(api.getSessionId(game));
        assertNull(api.getUserInfo());
    }

    @Test
    public void realNameTipsFollowThePlatformsLoginFcm() throws Exception {
        // Game 1001's fcm_cof is raised from 1 to 3 so that this login shows the real-name tips
        // view; the finally block sets 1 again.
        JSONObject fcm = platform.gameConfigs.get("1001").getJSONObject("fcm_cof");
        platform.accounts.create("acc_fcm", "secret1");
        fcm.put("login_fcm", 3);
        try {
            startGame();
            openAccountLogin();
            login("acc_fcm", "secret1");
            assertNotNull(device.find("tvTips"));
        } finally {
            fcm.put("login_fcm", 1);
        }
    }

    @Test
    public void loginBeforeInitIsRefused() {
        // Launching without accepting consent leaves the SDK uninitialised, so 登录 only toasts.
        device.launch(MainActivity.class);
        device.tap("登录");
        assertEquals(List.of("SDK未初始化！！"), device.newToasts());
    }

    @Test
    public void aMinorOutOfPlayTimeGetsTheAntiAddictionTips() {
        Accounts.Account minor = platform.accounts.create("acc_minor", "secret1");
        // The ID card number marks the account as a minor and gameTime 0 leaves no play time, so
        // login shows the anti-addiction content.
        minor.idCard = "110101201501010011";
        minor.gameTime = 0;
        startGame();
        openAccountLogin();
        login("acc_minor", "secret1");
        assertNotNull(device.find("pelrovio_antiaddication_content"));
    }
}
