/*
 * Covers the example game's start: the consent dialog, the init request to the platform, a start
 * without network, the exit dialog and the forwarding of activity lifecycle calls to a plugin
 * callback. Init requests are counted before and after each step, because the platform's request
 * log may already hold requests from earlier in the run.
 */
package com.pelrovio.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.pelrovio.game.sdk.XXActivityCallback;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.PelrovioAPI;
import com.pelrovio.gamesdk.activity.PelrovioCommonWebActivity;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.standin.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The example game's start: init with consent, exit and lifecycle, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends GameTest {

    @Test
    public void initAsksConsentOnceThenInitsWithThePlatformConfig() {
        // Counts init requests before the launch, so the test can check that exactly one more
        // follows.
        int inits = platform.requestsFor("init").size();
        MainActivity game = device.launch(MainActivity.class);
        // The consent text opens the common web page; back returns to the dialog.
        device.tap("pelrovio_before_init_text");
        assertTrue(device.top() instanceof PelrovioCommonWebActivity);
        device.back();
        device.tap("pelrovio_before_init_sure");
        assertTrue(results(game).contains("result 1 init success"));
        assertEquals(inits + 1, platform.requestsFor("init").size());
        // The request at index inits is the first new one, and it carries appid 1001.
        assertEquals("1001", platform.requestsFor("init").get(inits).get("appid"));

        // A second device launches without tapping consent and still reports init success, so
        // consent is asked once.
        MainActivity again = new Device().launch(MainActivity.class);
        assertTrue(results(again).contains("result 1 init success"));
    }

    @Test
    public void disagreeingShowsTheExitDialogAndNoInit() {
        int inits = platform.requestsFor("init").size();
        device.launch(MainActivity.class);
        // Declining shows the exit dialog and sends no init.
        device.tap("pelrovio_before_init_cencal");
        assertNotNull(device.find("pelrovio_exit_sure"));
        assertEquals(inits, platform.requestsFor("init").size());

        // turned, the game starts anew and asks again
        device.tap("pelrovio_exit_cencal");
        // Rotation recreates the activity, which asks for consent again; results reads
        // device.top() because the first activity has been replaced.
        device.rotate();
        device.tap("pelrovio_before_init_sure");
        assertTrue(results(device.top()).contains("result 1 init success"));
    }

    @Test
    public void withoutNetworkInitIsRefusedWithAToast() {
        // With no network the launch only toasts and shows no consent dialog.
        device.setNetwork(false);
        device.launch(MainActivity.class);
        assertEquals("网络错误，请检查网络环境", device.newToasts().get(0));
        assertNull(device.find("pelrovio_before_init_sure"));
    }

    @Test
    public void exitCancelClosesTheDialogAndConfirmGives34() {
        MainActivity game = startGame();
        device.tap("退出游戏");
        // Cancel closes the exit dialog; confirming later gives exit 34 and leaves no activity on
        // top.
        device.tap("pelrovio_exit_cencal");
        assertNull(device.find("pelrovio_exit_sure"));
        device.tap("退出游戏");
        device.tap("pelrovio_exit_sure");
        assertTrue(results(game).contains("exit 34"));
        assertNull(device.top());
    }

    @Test
    public void lifecycleReachesThePluginCallbacksAndQueriesAnswer() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records the name of each callback method it receives and returns null,
        // so the order of calls can be compared.
        XXSDK.getInstance().setActivityCallback((XXActivityCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{XXActivityCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // setup contributes onStart and onResume, and each later controller step adds its own
        // callback to the expected list in order.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onPause", "onStop", "onDestroy"), calls);

        // printVersion logs PelrovioBaseInfo.gVersion, the OAID query answers an empty string
        // here, and landscape sets SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        PelrovioAPI.getInstance().printVersion();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(PelrovioBaseInfo.gVersion)));
        assertEquals("", PelrovioAPI.getInstance().getOaidFormSdk());
        PelrovioAPI.getInstance().setScreenOrientation(PelrovioAPI.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, PelrovioBaseInfo.screenOrientation);
    }
}
