/*
 * Reads typed SDK settings from one Properties object by key, with a default for absent keys.
 * Every typed getter goes through getString, which trims the text, and then parses it. A bad
 * number therefore throws NumberFormatException, while a bad boolean reads as false. section cuts
 * out a prefixed group of keys for the ad parts.
 */
package com.daltarel.sdk;

import java.util.Properties;

/**
 * The app's SDK settings, read by the Application from its settings resource.
 */
public class SdkConfig {
    private final Properties settings;

    public SdkConfig(Properties settings) {
        this.settings = settings;
    }

    public String getString(String key, String def) {
        // The default is trimmed too, so a null default with an absent key throws
        // NullPointerException.
        return settings.getProperty(key, def).trim();
    }

    public int getInt(String key, int def) {
        // The default goes in as text and is parsed back, so " 12 " reads as 12, while "12.5" or
        // "" throws.
        return Integer.parseInt(getString(key, String.valueOf(def)));
    }

    public long getLong(String key, long def) {
        return Long.parseLong(getString(key, String.valueOf(def)));
    }

    public boolean getBoolean(String key, boolean def) {
        // Anything but "true", in any letter case, reads as false, e.g. "yes" or "1".
        return Boolean.parseBoolean(getString(key, String.valueOf(def)));
    }

    /**
     * The settings whose names start with prefix, with the prefix taken off.
     */
    public Properties section(String prefix) {
        Properties values = new Properties();
        for (String name : settings.stringPropertyNames()) {
            // Example: prefix "wifi." turns "wifi.unit_id=7" into "unit_id=7"; values are copied
            // untrimmed, and an empty prefix copies every key.
            if (name.startsWith(prefix)) {
                values.setProperty(name.substring(prefix.length()), settings.getProperty(name));
            }
        }
        return values;
    }

    public String getAppKey() {
        return getString("app_key", "");
    }

    public String getChannel() {
        return getString("channel", "");
    }

    public String getFlurryKey() {
        return getString("flurry_key", "");
    }

    public String getStatisticsServer() {
        return getString("statistics_server", "");
    }

    public String getDefaultUid() {
        return getString("default_uid", "");
    }

    public boolean isAppSwitchOn() {
        return getBoolean("app_switch", false);
    }

    public boolean isSegmentBlocked() {
        return getBoolean("segment_blocked", false);
    }

    public int getAdConfigId() {
        // AdStartupTask registers the wifi. section under this id; it is 0 when absent.
        return getInt("ad_config_id", 0);
    }

    public int getTouchType() {
        return getInt("touch_type", 0);
    }

    public int getType() {
        return getInt("type", 0);
    }

    public int getParam1() {
        return getInt("param1", 0);
    }

    public int getParam2() {
        return getInt("param2", 0);
    }

    public int getParam3() {
        return getInt("param3", 0);
    }

    public int getParam4() {
        return getInt("param4", 0);
    }

    public int getParam5() {
        return getInt("param5", 0);
    }

    public int getParam6() {
        return getInt("param6", 0);
    }

    public int getParam7() {
        return getInt("param7", 0);
    }

    public int getParam8() {
        return getInt("param8", 0);
    }

    public int getParam9() {
        return getInt("param9", 0);
    }

    public int getParam10() {
        return getInt("param10", 0);
    }
}
