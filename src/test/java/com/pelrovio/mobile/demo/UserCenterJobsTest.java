/*
 * Logs in through the SDK's account form, then works the float button and the user center pages it
 * opens, checking screens, toasts, the clipboard, intents sent to other apps and the accounts and
 * gifts the platform holds. loginAs leaves the game logged in with its toasts already read, open
 * taps the float button and then an entry, and floatLook and floatX tell where the button sits and
 * which drawable it shows. Tests that change game 1001's config or gifts restore it in a finally
 * block or work on values created for that test.
 */
package com.pelrovio.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelrovio.gamesdk.PelrovioAPI;
import com.pelrovio.gamesdk.activity.PelrovioCommonWebActivity;
import com.pelrovio.standin.Accounts;
import com.pelrovio.standin.UserCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/** The float button and the user center's pages, as the example game reaches them. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest extends GameTest {

    /**
     * Always types secret1, so the account must have been created with that password; the closing
     * newToasts drops the login's toasts so each test's first check starts after login.
     */
    private MainActivity loginAs(Accounts.Account account) {
        MainActivity game = startGame();
        device.tap("登录");
        if (device.find("pelrovio_btn_login_account") == null) {
            device.tap("pelrovio_account_login");
        }
        device.type("pelrovio_account_login_account", account.uname);
        device.type("pelrovio_account_login_password", "secret1");
        device.tap("pelrovio_btn_login_account");
        device.newToasts();
        return game;
    }

    /**
     * Creates the account with secret1 and logs it in.
     */
    private MainActivity loginAs(String uname) {
        return loginAs(platform.accounts.create(uname, "secret1"));
    }

    /** Logs out from the game, then its login shows the account page. */
    private void relogin() {
        device.tap("注销");
        device.tap("登录");
        // The switch page may show after logout; tapping its button opens the account form, and
        // without it the form is already there.
        if (device.find("pelrovio_btn_swi_account") != null) {
            device.tap("pelrovio_btn_swi_account");
        }
    }

    /**
     * The float button must be on screen, which needs a login first.
     */
    private void open(String entry) {
        device.tap("pelrovio_img_floatwindows");
        device.tap(entry);
    }

    /** The drawable the float button shows, by resource name. */
    private String floatLook() {
        View button = device.find("pelrovio_img_floatwindows");
        // getCreatedFromResId gives the resource the background was made from, and its entry name
        // lets tests compare drawables by name.
        int id = shadowOf(button.getBackground()).getCreatedFromResId();
        return button.getResources().getResourceEntryName(id);
    }

    /**
     * The button lives in its own window, so its root view carries WindowManager.LayoutParams; x
     * is 0 when the button sits at the left edge.
     */
    private int floatX() {
        return ((WindowManager.LayoutParams) device.find("pelrovio_img_floatwindows").getRootView()
                .getLayoutParams()).x;
    }

    /**
     * Callers read this only after a copy, since it takes the first item of the primary clip.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Finds game 1001's gift by hd; an unknown hd throws with that hd as the message.
     */
    private UserCenter.Gift gift(String hd) {
        for (UserCenter.Gift gift : platform.userCenter.gifts("1001")) {
            if (gift.hd.equals(hd)) {
                return gift;
            }
        }
        throw new IllegalArgumentException(hd);
    }

    @Test
    public void floatButtonShowsAfterLoginSnapsToTheNearerEdgeShrinksAndGoesOnLogout() {
        loginAs("uc_float");
        assertEquals(0, floatX());
        assertEquals("pelrovio_float_nomal_left_hb", floatLook());
        // Dragging 200 px right moves the button to the right edge, with the right-hand look;
        // after 3500 ms idle it shrinks to the small right look.
        device.drag("pelrovio_img_floatwindows", 200, -40);
        assertTrue(floatX() > 160);
        assertEquals("pelrovio_float_nomal_right_hb", floatLook());
        device.waitFor(3500);
        assertEquals("pelrovio_float_small_right_hb", floatLook());
        // Two 250 px drags to the left bring it back to x 0 and the normal left look.
        device.drag("pelrovio_img_floatwindows", -250, 0);
        device.drag("pelrovio_img_floatwindows", -250, 0);
        assertEquals(0, floatX());
        assertEquals("pelrovio_float_nomal_left_hb", floatLook());

        device.tap("注销");
        assertNull(device.find("pelrovio_img_floatwindows"));
    }

    @Test
    public void userCenterOpensFromTheFloatButtonWithEveryEntryTheConfigTurnsOn() {
        loginAs("uc_center");
        device.tap("pelrovio_img_floatwindows");
        // The default config turns on all six entries and the gift reminder.
        for (String entry : new String[]{"账号管理", "礼包领取", "客户服务", "红包福利", "分享游戏", "问题反馈"}) {
            assertNotNull(entry, device.find(entry));
        }
        assertNotNull(device.find("pelrovio_center_gift_remind"));
    }

    @Test
    public void withRedBagShareAndFeedbackOffTheCenterHidesThemAndTheButtonLooksPlain() throws Exception {
        JSONObject config = platform.gameConfigs.get("1001");
        Accounts.Account account = platform.accounts.create("uc_plain", "secret1");
        // Every gift is claimed for this account and game_type, openFeedback and is_share are 0,
        // so the reminder and three entries go and the button takes the pelrovio_float_nomal look;
        // the finally block sets the three flags back to 1.
        for (UserCenter.Gift gift : platform.userCenter.gifts("1001")) {
            gift.claimed.put(account.uid, "used");
        }
        config.put("game_type", 0).put("openFeedback", 0).getJSONObject("share_cof").put("is_share", 0);
        try {
            loginAs(account);
            assertEquals("pelrovio_float_nomal", floatLook());
            device.tap("pelrovio_img_floatwindows");
            assertNotNull(device.find("账号管理"));
            assertNotNull(device.find("礼包领取"));
            assertNotNull(device.find("客户服务"));
            assertNull(device.find("红包福利"));
            assertNull(device.find("分享游戏"));
            assertNull(device.find("问题反馈"));
            assertNull(device.find("pelrovio_center_gift_remind"));
        } finally {
            config.put("game_type", 1).put("openFeedback", 1).getJSONObject("share_cof").put("is_share", 1);
        }
    }

    @Test
    public void bindPhoneNeedsTheTextedCodeThenTheAccountShowsItBound() {
        loginAs("uc_bind");
        open("账号管理");
        device.tap("绑定手机");
        device.tap("获取验证码");
        // Asking for a code with no number only toasts.
        assertEquals(List.of("请输入手机号"), device.newToasts());
        device.type("pelrovio_account_phone", "13811112222");
        device.tap("获取验证码");
        // A wrong code gives the sent toast followed by the error, in that order.
        device.type("pelrovio_et_input_code", "000000");
        device.tap("pelrovio_btn_bind_phone");
        assertEquals(List.of("验证码已发送", "验证码错误"), device.newToasts());
        device.type("pelrovio_et_input_code", codeSentTo("13811112222"));
        device.tap("pelrovio_btn_bind_phone");
        assertEquals(List.of("手机绑定成功"), device.newToasts());
        // Once bound, the entry changes from 绑定手机 to 更换手机 and the platform's account holds the
        // number.
        assertNull(device.find("绑定手机"));
        assertNotNull(device.find("更换手机"));
        assertEquals("13811112222", platform.accounts.byName.get("uc_bind").phone);
    }

    @Test
    public void changePhoneChecksTheOldNumberThenBindsTheNewOne() {
        Accounts.Account account = platform.accounts.create("uc_change", "secret1");
        account.phone = "13822223333";
        loginAs(account);
        open("账号管理");
        device.tap("更换手机");
        // The old number is shown masked, with its first three and last four digits.
        assertEquals("138****3333", text("pelrovio_tv_old_phone"));
        device.tap("获取验证码");
        device.type("pelrovio_et_input_code", codeSentTo("13822223333"));
        // The old number's code moves the page on to 修改绑定, where the new number gets its own code.
        device.tap("下一步");
        assertEquals("修改绑定", text("pelrovio_tv_top_title"));
        device.type("pelrovio_account_phone", "13822224444");
        device.tap("获取验证码");
        device.type("pelrovio_et_input_code", codeSentTo("13822224444"));
        device.tap("pelrovio_btn_bind_phone");
        // The account object is the one the platform holds, so the rebinding shows on it directly.
        assertEquals("13822224444", account.phone);
        device.tap("更换手机");
        assertEquals("138****4444", text("pelrovio_tv_old_phone"));
    }

    @Test
    public void aPhoneBoundToAnotherAccountIsRefused() {
        platform.accounts.create("uc_owner", "secret1").phone = "13833334444";
        loginAs("uc_other");
        open("账号管理");
        device.tap("绑定手机");
        device.type("pelrovio_account_phone", "13833334444");
        device.tap("获取验证码");
        // The number is refused before any code is sent, so the button keeps its label and no
        // countdown starts.
        assertEquals(List.of("该手机号已绑定其他账号"), device.newToasts());
        assertEquals("获取验证码", text("pelrovio_btn_get_code"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenTheNewOneLogsIn() {
        MainActivity game = loginAs("uc_pwd");
        open("账号管理");
        device.tap("修改密码");
        device.tap("确认修改");
        // An empty old password and a wrong one are refused with their own toasts; the 400 ms wait
        // spaces the next 确认修改 tap from the previous one.
        assertEquals(List.of("请输入原密码"), device.newToasts());
        device.type("pelrovio_old_psd", "wrong1");
        device.type("pelrovio_new_psd", "newpass1");
        device.type("pelrovio_again_new_psd", "newpass1");
        device.tap("确认修改");
        assertEquals(List.of("原密码错误"), device.newToasts());
        device.type("pelrovio_old_psd", "secret1");
        device.waitFor(400);
        device.tap("确认修改");
        assertEquals(List.of("修改密码成功"), device.newToasts());

        device.tap("pelrovio_iv_close_dia");
        // After relogin the old password is refused and the new one logs in, and the result line
        // ends with the account's uid and name.
        relogin();
        device.type("pelrovio_account_login_account", "uc_pwd");
        device.type("pelrovio_account_login_password", "secret1");
        device.tap("pelrovio_btn_login_account");
        assertTrue(device.newToasts().contains("密码错误"));
        device.type("pelrovio_account_login_password", "newpass1");
        device.tap("pelrovio_btn_login_account");
        assertTrue(results(game).endsWith("login " + platform.accounts.byName.get("uc_pwd").uid + " uc_pwd\n"));
    }

    @Test
    public void aPlatformNamedAccountBindsAPhoneThenUpgradesToItsOwnName() {
        MainActivity game = loginAs("pv900001");
        open("账号管理");
        // The account has no phone yet, so the upgrade page first offers 去绑定手机.
        device.tap("账号升级");
        assertEquals("去绑定手机", text("pelrovio_btn_upgrade_account"));
        device.tap("去绑定手机");
        device.type("pelrovio_account_phone", "13844445555");
        device.tap("获取验证码");
        device.type("pelrovio_et_input_code", codeSentTo("13844445555"));
        device.tap("pelrovio_btn_bind_phone");

        // With the phone bound, the upgrade page asks for a name; requesting a code with none
        // typed toasts the naming rule.
        device.tap("账号升级");
        device.newToasts();
        device.tap("获取验证码"); // the page ignores a tap within 300 ms of the last, hence the waits
        assertEquals(List.of("账号为6-20位字母、数字或下划线"), device.newToasts());
        device.type("pelrovio_account_input_account", "uc_upgraded");
        device.type("pelrovio_et_ungraccount_password", "newpass1");
        device.waitFor(400);
        device.tap("获取验证码");
        device.type("pelrovio_verificationcode_input", codeSentTo("13844445555"));
        device.waitFor(400);
        device.tap("升级账号");
        // The upgrade renames the account: the callback line ends with the new name,
        // getAccountName returns it and the upgrade entry is gone.
        assertTrue(device.newToasts().contains("账号升级成功"));
        assertTrue(results(game).endsWith(" uc_upgraded\n"));
        assertEquals("uc_upgraded", PelrovioAPI.getInstance().getAccountName(game));
        assertNull(device.find("账号升级"));
    }

    @Test
    public void realNameChecksItsFieldsTellsTheGameAndIsNotAskedAgain() {
        MainActivity game = loginAs("uc_real");
        open("账号管理");
        device.tap("实名认证");
        device.tap("提交认证");
        // Each field is checked: an empty name toasts, and of two ID numbers that differ only in
        // the last digit just the second is accepted.
        assertEquals(List.of("请输入真实姓名"), device.newToasts());
        device.type("pelrovio_et_authentication", "张三");
        device.type("pelrovio_et_input_id", "110101199003071234");
        device.tap("提交认证");
        assertEquals(List.of("身份证号码有误，请重新输入"), device.newToasts());
        device.type("pelrovio_et_input_id", "110101199003071233");
        device.tap("提交认证");
        assertEquals(List.of("认证成功"), device.newToasts());
        // Success sends result 37 to the game and removes the registration view; a second attempt
        // only toasts.
        assertTrue(results(game).endsWith("result 37 fcm success\n"));
        assertNull(device.find("pelrovio_tv_registration"));

        device.tap("pelrovio_iv_close_dia");
        device.tap("实名认证");
        assertEquals(List.of("你已经实名认证过了"), device.newToasts());
    }

    @Test
    public void unloginFromTheAccountPageLogsTheGameOut() {
        MainActivity game = loginAs("uc_unlogin");
        open("账号管理");
        // 注销登录 on the account page reports result 8 and removes both the float button and the
        // page.
        device.tap("注销登录");
        assertTrue(results(game).endsWith("result 8 logout success\n"));
        assertNull(device.find("pelrovio_img_floatwindows"));
        assertNull(device.find("账号管理"));

        // the account page that the system made anew on a rotation logs out as well
        device.tap("登录");
        // The form still holds the account, so the login button is tapped without typing; rotation
        // recreates the account page, and its 注销登录 logs out too.
        device.tap("pelrovio_btn_login_account");
        open("账号管理");
        device.rotate();
        device.tap("注销登录");
        assertTrue(results(device.top()).endsWith("result 8 logout success\n"));
        assertNull(device.find("账号管理"));
    }

    @Test
    public void giftBagClaimsACodeToTheClipboardAndShowsItUnderMyCodes() throws Exception {
        Accounts.Account account = platform.accounts.create("uc_gift", "secret1");
        loginAs(account);
        open("礼包领取");
        // The list shows 剩余量: followed by the number of codes the platform still holds for gift 1.
        assertEquals("剩余量:" + gift("1").codes.size(), text("新手礼包/pelrovio_tv_gift_surplus"));
        device.tap("新手礼包");
        // After 300 ms the detail shows the same count and the game icon as a loaded bitmap, and
        // rotation keeps the count.
        device.waitFor(300);
        assertEquals("" + gift("1").codes.size(), text("pelrovio_tv_gift_surplus_detail"));
        assertTrue(((ImageView) device.find("pelrovio_gift_gameicon_detail")).getDrawable() instanceof BitmapDrawable);
        device.rotate();
        assertEquals("" + gift("1").codes.size(), text("pelrovio_tv_gift_surplus_detail"));
        device.tap("pelrovio_iv_close_dia");

        device.tap("新手礼包/领取");
        // The code the platform recorded for this uid is the one shown, kept over rotation, copied
        // and later listed under 我的礼包码.
        String code = gift("1").claimed.get(account.uid);
        assertEquals(code, text("pelrovio_tv_giftcode"));
        device.rotate();
        assertEquals(code, text("pelrovio_tv_giftcode"));
        device.tap("复制礼包码");
        assertEquals(code, clipboard());
        assertEquals("已领取", text("新手礼包/pelrovio_btn_getgift"));
        device.tap("我的礼包码");
        assertEquals(code, text("新手礼包/pelrovio_tv_gift_code"));
    }

    @Test
    public void claimedAndRunOutGiftsShowTheirStateAndClaimingTheLastClearsTheGiftFlag() {
        // Emptying gift 2's codes makes it show as 已领完.
        gift("2").codes.clear();
        loginAs("uc_gift_states");
        open("礼包领取");
        device.tap("公测限定礼包/已领完");
        assertEquals(List.of("礼包已领完"), device.newToasts());
        device.tap("新手礼包/领取");
        device.tap("pelrovio_iv_close_dia");
        device.tap("新手礼包/已领取");
        assertEquals(List.of("您已领取过该礼包"), device.newToasts());
        // Claiming is done, and the float button look is checked while the center is open.
        assertEquals("pelrovio_float_nomal_hb", floatLook());

        device.tap("pelrovio_iv_close_dia");
        relogin();
        // After relogin the account field keeps the name, so only the password is typed; the gift
        // reminder is gone.
        device.type("pelrovio_account_login_password", "secret1");
        device.tap("pelrovio_btn_login_account");
        device.tap("pelrovio_img_floatwindows");
        assertNull(device.find("pelrovio_center_gift_remind"));
    }

    @Test
    public void customerServiceShowsThePlatformsContactsAndSaysWhatIsNotInstalled() {
        loginAs("uc_kf");
        open("客户服务");
        // This config has no QQ group or assistant entries.
        assertNull(device.find("玩家QQ群"));
        assertNull(device.find("游戏小助手"));
        device.tap("客服QQ");
        assertEquals(List.of("QQ复制成功！"), device.newToasts());
        assertEquals("10000", clipboard());
        // The device cannot make calls, so the phone entry only toasts.
        device.tap("客服电话");
        assertEquals(List.of("该设备暂不支持电话功能"), device.newToasts());
        device.tap("微信公众号");
        device.waitFor(300);
        assertEquals("pelrovio", text("pelrovio_gongzhonghao_name"));
        assertTrue(((ImageView) device.find("pelrovio_gongzhonghao_img")).getDrawable() instanceof BitmapDrawable);
        device.tap("pelrovio_gongzhonghao_btn");
        // Without WeChat the name is copied and a second toast follows; once it is installed the
        // tap starts an intent to com.tencent.mm, kept in device.elsewhere.
        assertEquals(List.of("复制成功！", "未安装微信或安装的版本不支持"), device.newToasts());
        device.setInstalled("com.tencent.mm", true);
        device.tap("pelrovio_gongzhonghao_btn");
        assertEquals(List.of("复制成功！"), device.newToasts());
        assertEquals("com.tencent.mm", device.elsewhere.get(0).getComponent().getPackageName());
        device.tap("pelrovio_iv_close_dia");
        // Online service opens the common web page with the platform's URL for game 1001 as its
        // url extra.
        device.tap("在线客服");
        assertTrue(device.top() instanceof PelrovioCommonWebActivity);
        assertEquals("https://h5.gamevendor.example/kf/1001.html", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void shareShowsThePageAndSharesThePlatformsUrlThroughAnInstalledApp() throws Exception {
        loginAs("uc_share");
        open("分享游戏");
        WebView page = (WebView) device.find("pelrovio_share_web");
        assertEquals("https://h5.gamevendor.example/share/1001.html", page.getUrl());
        // The page's imagelistner object is reached through the shadow, and openImage is called by
        // reflection.
        Object images = shadowOf(page).getJavascriptInterface("imagelistner");
        Method openImage = images.getClass().getMethod("openImage", String.class);
        openImage.invoke(images, "https://h5.gamevendor.example/share/a.png");
        assertEquals(List.of("没有可以分享的应用"), device.newToasts());

        // Registering QQ's activity for text/plain ACTION_SEND and the system chooser for
        // ACTION_CHOOSER gives the share something to resolve.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity");
        apps.addActivityIfNotPresent(qq);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(qq, send);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        apps.addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(chooser, choose);
        openImage.invoke(images, "https://h5.gamevendor.example/share/a.png");
        // After settle the last intent sent out is the chooser, whose EXTRA_INTENT targets QQ with
        // the platform's download URL as text.
        device.settle();
        Intent shared = device.elsewhere.get(device.elsewhere.size() - 1);
        Intent target = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        assertEquals("com.tencent.mobileqq", target.getPackage());
        assertEquals("https://h5.gamevendor.example/download/1001", target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackNeedsEveryFieldThenShowsItsResult() {
        loginAs("uc_feedback");
        // 提交角色 passes the role to the SDK, so the feedback page shows 勇者.
        device.tap("提交角色");
        open("问题反馈");
        assertEquals("勇者", text("pelrovio_feedback_role"));
        device.tap("查看上次反馈结果");
        // With no earlier feedback and empty fields, two toasts come in that order.
        device.tap("提交反馈");
        assertEquals(List.of("暂无投诉反馈结果！", "请填写完整您的相关信息"), device.newToasts());
        device.type("pelrovio_feedback_account", "uc_feedback");
        device.type("pelrovio_feedback_contact", "13855556666");
        device.type("pelrovio_feedback_content", "充值后钻石未到账");
        device.tap("提交反馈");
        assertEquals(List.of("提交成功，我们会尽快处理"), device.newToasts());
        // Reopening the page shows the submitted content as the last result.
        open("问题反馈");
        device.tap("查看上次反馈结果");
        assertTrue(text("pelrovio_tv_dialog_content").contains("充值后钻石未到账"));
    }

    @Test
    public void redBagShowsTheSessionsPage() {
        loginAs("uc_redbag");
        open("红包福利");
        // The red bag URL carries the account's name and uid, then the session id after
        // &phpsessid=.
        String url = ((WebView) device.find("pelrovio_redbag_wv")).getUrl();
        assertTrue(url.startsWith("https://h5.gamevendor.example/redpack888/index.html?uname=uc_redbag&uid="
                + platform.accounts.byName.get("uc_redbag").uid + "&"));
        // The session id starts 11 characters after the index of &phpsessid=, the length of that
        // marker, and the platform maps it back to the account.
        String session = url.substring(url.indexOf("&phpsessid=") + 11);
        assertEquals("uc_redbag", platform.accounts.session(Map.of("sessionid", session)).uname);
    }
}
