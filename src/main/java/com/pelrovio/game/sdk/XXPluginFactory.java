/*
 * Turns two asset files and the manifest into runtime configuration. loadPluginInfo fills a map
 * from plugin type to class name, and initPlugin later looks a type up in that map and builds the
 * class by reflection with the Activity from XXSDK, so loadPluginInfo must run first or every type
 * comes back null. getSDKParams turns the developer properties file into an XXSDKParams, and
 * getMetaData returns the application's manifest meta-data.
 */
package com.pelrovio.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.pelrovio.gamesdk.log.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the plugin list and developer parameters from assets and creates plugins by type.
 */
public class XXPluginFactory {

    private static final String PLUGIN_CONFIG = "xinxin_plugin_config.xml";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    /**
     * Created on the first getInstance call; being static, it and its plugin map are shared by all
     * callers for the life of the process.
     */
    private static XXPluginFactory instance;

    // plugin type -> plugin class name
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private XXPluginFactory() {
    }

    public static XXPluginFactory getInstance() {
        if (instance == null) {
            instance = new XXPluginFactory();
        }
        return instance;
    }

    /**
     * Reads assets/xinxin_plugin_config.xml: &lt;plugin type="1" name="class.Name"/&gt; entries.
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        // Clearing first means a repeated load replaces the old entries instead of merging with
        // them.
        supportedPlugins.clear();
        InputStream in;
        try {
            in = context.getAssets().open(PLUGIN_CONFIG);
        } catch (IOException e) {
            // An unreadable asset reaches the caller as FileNotFoundException naming the file, and
            // the map is left empty.
            throw new FileNotFoundException(PLUGIN_CONFIG);
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only start tags named plugin count; other elements are skipped, and a later
                // entry with the same type overwrites the earlier one.
                if (eventType == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    // A missing or non-numeric type attribute throws NumberFormatException, which
                    // the catches below do not handle, so it leaves this method after the finally
                    // block closes the stream.
                    int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    supportedPlugins.put(type, name);
                    Log.d("pelrovio", "plugin config, type : " + type + ", name : " + name);
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse errors are only printed, and the entries read before the error stay in the
            // map.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads assets/developer_config.properties (KEY=value lines); null when it cannot be read.
     */
    public XXSDKParams getSDKParams(Context context) {
        try {
            InputStream in = context.getAssets().open(DEVELOPER_CONFIG);
            Properties props = new Properties();
            try {
                // Reading through a UTF-8 reader keeps non-ASCII values intact; Properties.load on
                // a raw stream would decode them as ISO-8859-1.
                props.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            Map<String, String> configs = new HashMap<String, String>();
            for (String key : props.stringPropertyNames()) {
                configs.put(key, props.getProperty(key));
            }
            return new XXSDKParams(configs);
        } catch (IOException e) {
            Log.w("pelrovio", "fail to load " + DEVELOPER_CONFIG);
            // Callers get null rather than empty params, so they must check for null before
            // reading any key.
            return null;
        }
    }

    /**
     * The application's meta-data; an empty Bundle when there is none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A NameNotFoundException or absent meta-data both end here, so callers get an empty
        // Bundle instead of null.
        return new Bundle();
    }

    /**
     * Creates the configured plugin of the type through its (Activity) constructor; null when
     * none is configured or creation fails.
     */
    public Object initPlugin(int type) {
        String pluginName = supportedPlugins.get(type);
        if (pluginName == null) {
            Log.w("pelrovio", "no plugin configured for type " + type);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(pluginName);
            // The plugin class needs a declared constructor taking exactly an Activity, and
            // XXSDK.getContext() is passed as that argument; a missing class or constructor, or
            // any exception from the constructor, is logged and becomes null.
            return clazz.getDeclaredConstructor(Activity.class).newInstance(XXSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("pelrovio", "fail to create plugin " + pluginName, e);
            return null;
        }
    }
}
