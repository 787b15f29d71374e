/*
 * Static helpers with no shared state: reading a channel tag from the entry names of the installed
 * apk, checking for a connected network, and testing a string for null or empty.
 */
package com.pelrovio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XXSDKTools {

    /**
     * The logic channel is the name of an empty file put in the apk's META-INF when packing:
     * META-INF/&lt;prefix&gt;&lt;channel&gt;, e.g. META-INF/duoyuchannel_1001 gives "1001".
     * Returns "" when there is none.
     */
    public static String getLogicChannel(Application application, String prefix) {
        // Example: prefix "ch_" gives start "META-INF/ch_", 12 characters, so entry META-INF/ch_42
        // returns substring(12), "42"; the first matching entry in zip order wins.
        String start = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(application.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached both when no entry matches and when the apk cannot be opened, so the two cases
        // look the same to callers.
        return "";
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null here, which counts as unavailable, as does a network that
        // exists but is not connected.
        return info != null && info.isConnected();
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
