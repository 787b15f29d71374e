package com.pelrovio.mobile.demo;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.gamesdk.AntiAddictionSystem;
import com.pelrovio.gamesdk.LoginControl;
import com.pelrovio.gamesdk.PelrovioAPI;
import com.pelrovio.gamesdk.assistant.AssistantUtil;
import com.pelrovio.gamesdk.floatView.FloatView;
import com.pelrovio.gamesdk.floatView.FloatViewOntouch;
import com.pelrovio.gamesdk.floatlink.PelrovioDeeplinkFloat;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.report_tw.TwReportBuilder;
import com.pelrovio.report_tw.TwReportUtil;
import com.pelrovio.standin.Device;
import com.pelrovio.standin.PlatformStandIn;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.Timer;

/** The example game on the device stand-in, against the platform's server stand-in. */
public abstract class GameTest {
    protected final Device device = new Device();
    protected PlatformStandIn platform;

    @Before
    public void startPlatform() throws Exception {
        platform = PlatformStandIn.start();
        // The SDK's singletons outlive a test in this process; each test starts the app anew.
        reset(PelrovioAPI.class, "mInstance");
        reset(PelroVioConnectSDK.class, "instance");
        reset(LoginControl.class, "mLoginControl");
        // timers of an earlier test must not tick into this one
        Field floatView = FloatView.class.getDeclaredField("mInstance");
        floatView.setAccessible(true);
        // Reads the timer off the current float instance, so this has to run before that instance
        // is reset below.
        stopTimer(FloatView.class, floatView.get(null));
        stopTimer(TwReportBuilder.class, TwReportUtil.getInstantce());
        reset(FloatView.class, "mInstance");
        reset(PelrovioBaseInfo.class, "gSessionObj");
        reset(FloatViewOntouch.class, "instance");
        reset(EventBus.class, "defaultInstance");
        // The countdowns stop on the old instances before their fields are cleared, since after
        // the reset nothing could reach them.
        AntiAddictionSystem.getDefault().stopCountDown();
        AssistantUtil.getDefault().stopCountDown();
        reset(AntiAddictionSystem.class, "defaultInstance");
        reset(AssistantUtil.class, "defaultInstance");
        reset(PelrovioDeeplinkFloat.class, "mInstance");
    }

    /** The game's timers stop, and requests still in flight answer while their session lasts. */
    @After
    public void stopGame() {
        AntiAddictionSystem.getDefault().stopCountDown();
        AssistantUtil.getDefault().stopCountDown();
        device.settle();
    }

    /**
     * Looks up the timer field declared on the owner class itself. A null instance or a null timer
     * is left alone, and nulling the field makes a second call do nothing.
     */
    private static void stopTimer(Class<?> owner, Object instance) throws Exception {
        Field timer = owner.getDeclaredField("mTimer");
        timer.setAccessible(true);
        if (instance != null && timer.get(instance) != null) {
            ((Timer) timer.get(instance)).cancel();
            timer.set(instance, null);
        }
    }

    /**
     * The field has to be static and not final: a null target on an instance field throws, and a
     * final field refuses the write.
     */
    private static void reset(Class<?> singleton, String field) throws Exception {
        Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the game and accepts the consent dialog. */
    protected MainActivity startGame() {
        MainActivity game = device.launch(MainActivity.class);
        // Accepting consent is what lets init run. Tests that need the refused path launch without
        // calling this.
        device.tap("pelrovio_before_init_sure");
        return game;
    }

    /** What the game's callback has shown. */
    static String results(Activity game) {
        // Walks the game's layout by position: the result text is the first child of the first
        // child of the first child of the content root. Reordering the game's layout breaks this.
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return ((TextView) buttons.getChildAt(0)).getText().toString();
    }

    /** The text of the view on screen that the target names. */
    protected String text(String target) {
        return ((TextView) device.find(target)).getText().toString();
    }

    /** The last code the platform texted to this phone. */
    protected String codeSentTo(String phone) {
        // Stays null when no text went to the number. A later text overrides an earlier one.
        String last = null;
        for (String sms : platform.outbox) {
            // The colon keeps a number from matching a longer number that starts with it.
            if (sms.startsWith(phone + ":")) {
                // Keeps the digits after the last 】, so "13800005555:【X】482913，..." gives
                // "482913". Without a match the whole text comes back.
                last = sms.replaceAll(".*】(\\d+).*", "$1");
            }
        }
        return last;
    }
}
