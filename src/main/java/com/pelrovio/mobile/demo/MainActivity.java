/*
 * An example game screen with one button per SDK call and a text log of what comes back. The
 * layout is built in code. Each button calls the PelrovioAPI singleton with this activity. initSDK
 * registers the callback that writes results and logins to the log. Every activity lifecycle and
 * result callback is forwarded to the SDK after the framework's own handling.
 */
package com.pelrovio.mobile.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.PelrovioUserExtraData;
import com.pelrovio.game.sdk.RenroRioCallBack;
import com.pelrovio.game.sdk.verify.PelrovioUser;
import com.pelrovio.gamesdk.PelrovioAPI;
import com.pelrovio.gamesdk.dialog.ExitDiglogFragment;

/**
 * The example game: calls PelrovioAPI the way a game does, shows each result the SDK gives back
 * and forwards its lifecycle.
 */
public class MainActivity extends Activity {
    /**
     * The running log. show appends to it and never clears it.
     */
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mResult = new TextView(this);
        layout.addView(mResult);
        // Each listener reads the singleton at click time and passes this activity as the context.
        addButton(layout, "登录", v -> PelrovioAPI.getInstance().login(this));
        addButton(layout, "支付", v -> PelrovioAPI.getInstance().pay(this, payParams()));
        addButton(layout, "提交角色", v -> PelrovioAPI.getInstance().submitExtendData(this, roleData()));
        addButton(layout, "实名认证", v -> PelrovioAPI.getInstance().authentication(this));
        addButton(layout, "账号信息", v -> showSession());
        addButton(layout, "注销", v -> PelrovioAPI.getInstance().logout(this));
        // Every exit code is logged, but the activity finishes only when the callback reports 34.
        addButton(layout, "退出游戏", v -> PelrovioAPI.getInstance().exit(this, exitCode -> {
            show("exit " + exitCode);
            if (exitCode == 34) {
                finish();
            }
        }));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);

        // The orientation is set before initSDK here.
        PelrovioAPI.getInstance().setScreenOrientation(PelrovioAPI.SCREEN_ORIENTATION_PORTRAIT);
        // onResult receives the SDK's general result codes, which are shown raw. onLoginSuccess
        // receives the logged-in user's id and name.
        PelrovioAPI.getInstance().initSDK(this, new RenroRioCallBack() {
            @Override
            public void onResult(int code, String msg) {
                show("result " + code + " " + msg);
            }

            @Override
            public void onLoginSuccess(PelrovioUser user) {
                show("login " + user.getUserID() + " " + user.getUsername());
            }
        });
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void show(String line) {
        mResult.append(line + "\n");
    }

    /**
     * printVersion runs on every press. A null getUserInfo is the demo's test for being logged
     * out, and in that case only the oaid is shown.
     */
    private void showSession() {
        PelrovioAPI api = PelrovioAPI.getInstance();
        api.printVersion();
        if (api.getUserInfo() == null) {
            show("not logged in, oaid " + api.getOaidFormSdk());
            return;
        }
        show("account " + api.getAccountName(this) + " uid " + api.getUid() + " session "
                + api.getSessionId(this) + " oaid " + api.getOaidFormSdk());
    }

    private PelrovioPayParams payParams() {
        PelrovioPayParams params = new PelrovioPayParams();
        // The timestamp suffix gives each press a different order id.
        params.setOrderID("demo" + System.currentTimeMillis());
        params.setPrice(6);
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setProductDesc("60钻石");
        params.setRoleId("10001");
        params.setRoleName("勇者");
        params.setRoleLevel(10);
        params.setServerId("1");
        params.setServerName("一区");
        params.setVip("1");
        params.setExtension("demo");
        return params;
    }

    private PelrovioUserExtraData roleData() {
        PelrovioUserExtraData data = new PelrovioUserExtraData();
        data.setDataType(1);
        data.setRoleID("10001");
        data.setRoleName("勇者");
        data.setRoleLevel("10");
        data.setServerID("1");
        data.setServerName("一区");
        data.setMoneyNum("100");
        data.setGender("男");
        data.setPower(1000);
        data.setVip(1);
        // Creation time in seconds, as in the exit report.
        data.setRoleCreateTime(System.currentTimeMillis() / 1000);
        data.setProfession("战士");
        return data;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarder calls super first and then the SDK, so the SDK sees the event after the
        // framework has handled it.
        PelrovioAPI.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PelrovioAPI.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PelrovioAPI.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PelrovioAPI.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PelrovioAPI.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PelrovioAPI.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PelrovioAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PelrovioAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the permission results lets the SDK handle the requests it started itself.
        PelrovioAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
