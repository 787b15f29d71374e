/*
 * Runs under Robolectric so PelrovioUtils reaches real Android resources and shared preferences.
 * addRInfo maps a resource type and name to the generated R id. The preference readers and
 * getLoginInfo return what SPUtils stored and the accounts parsed from a JSON array.
 */
package com.pelrovio.gamesdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelrovio.gamesdk.net.model.LoginInfo;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.mobile.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Resources looked up by name, and the saved values and accounts the login screens read. */
@RunWith(RobolectricTestRunner.class)
public class PelrovioUtilsTest {

    @Test
    public void resourcesResolveByNameToTheirPinnedIds() {
        // addRInfo resolves names through the static gContext, so it must be set before any
        // lookup.
        PelrovioBaseInfo.gContext = Robolectric.buildActivity(Activity.class).get();
        assertEquals(R.color.pelrovio_blue, PelrovioUtils.addRInfo("color", "pelrovio_blue"));
        assertEquals(R.style.pelrovio_title_style, PelrovioUtils.addRInfo("style", "pelrovio_title_style"));
    }

    @Test
    public void savedValuesAndAccountsReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SPUtils.put(activity, "pelrovio_account", "player1");
        SPUtils.put(activity, "pelrovio_issave", true);
        assertEquals("player1", PelrovioUtils.getStringKeyForValue(activity, "pelrovio_account"));
        assertEquals(true, PelrovioUtils.getStringKeyForBoolValue(activity, "pelrovio_issave"));
        // After storing null, getStringKeyForValue returns the empty string, not null.
        SPUtils.put(activity, "pelrovio_account", null);
        assertEquals("", PelrovioUtils.getStringKeyForValue(activity, "pelrovio_account"));

        // Each array element is a one-key object from account to password. An empty password still
        // yields an entry, and the array order is kept.
        List<LoginInfo> accounts = PelrovioUtils.getLoginInfo(activity, "[{\"player1\":\"pw1\"},{\"player2\":\"\"}]");
        assertEquals(2, accounts.size());
        assertEquals("player2", accounts.get(1).getU());
        assertEquals("pw1", accounts.get(0).getP());
    }
}
