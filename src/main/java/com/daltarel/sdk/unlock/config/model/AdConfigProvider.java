/*
 * Wraps one ad part's settings so each part reads typed values with its own defaults. Every getter
 * trims the property text and parses it, falling back to its default only when the name is absent.
 * An empty or non-numeric value therefore throws NumberFormatException.
 */
package com.daltarel.sdk.unlock.config.model;

import java.util.Properties;

/**
 * Provides the ad configs kept in AdConfigRegistry.
 */
public class AdConfigProvider {

    /**
     * One ad part's settings by name. Times are in milliseconds.
     */
    public static class AdConfig {
        private final Properties values;

        public AdConfig(Properties values) {
            this.values = values;
        }

        private int getInt(String key, int def) {
            // The default is written as text and parsed back, so a default never fails to parse.
            return Integer.parseInt(values.getProperty(key, String.valueOf(def)).trim());
        }

        /**
         * Times such as freeze_time parse as long, so values past the int range still read.
         */
        private long getLong(String key, long def) {
            return Long.parseLong(values.getProperty(key, String.valueOf(def)).trim());
        }

        /**
         * A configured uid other than 0 replaces the given one.
         */
        public String resolveUid(String uid) {
            String value = values.getProperty("uid", "0").trim();
            // A uid of " 0 " keeps the given uid, while "12" returns "12".
            return "0".equals(value) ? uid : value;
        }

        public boolean isEnabled() {
            // Any number but 0 counts as on, e.g. "2"; an absent value is off.
            return getInt("enabled", 0) != 0;
        }

        public long getFreezeTime() {
            return getLong("freeze_time", 0L);
        }

        public int getAdType() {
            return getInt("ad_type", 1);
        }

        public int getDailyLimit() {
            // An absent value leaves the daily count effectively uncapped.
            return getInt("daily_limit", Integer.MAX_VALUE);
        }

        public int getSlot() {
            return getInt("slot", 0);
        }

        public int getCountLimit() {
            return getInt("count_limit", 0);
        }

        /**
         * Configured in percent.
         */
        public float getSizeScale() {
            // 150 gives 1.5, and an absent value gives 1.0.
            return getInt("size_scale", 100) / 100f;
        }

        public float getScanRatio() {
            // Also in percent: 50 gives 0.5.
            return getInt("scan_ratio", 100) / 100f;
        }

        /**
         * A configured unit id of "0" or none keeps the given one.
         */
        public String getUnitId(String unitId) {
            String value = values.getProperty("unit_id", "0").trim();
            return "0".equals(value) ? unitId : value;
        }

        public long getScanInterval() {
            return getLong("scan_interval", 0L);
        }

        public int getPeriodShowTimes() {
            // An absent value leaves the shows per period effectively uncapped.
            return getInt("period_show_times", Integer.MAX_VALUE);
        }

        public long getDelayTime() {
            return getLong("delay_time", 0L);
        }

        public int getAdPosition() {
            return getInt("ad_position", 0);
        }

        public int getMaxAdCount() {
            return getInt("max_ad_count", 1);
        }

        public int getMasterSwitchId() {
            return getInt("master_switch_id", 78);
        }

        public int getAdGravity() {
            return getInt("ad_gravity", 0);
        }

        public int getBannerType() {
            return getInt("banner_type", 0);
        }

        public int getAdHeight() {
            return getInt("ad_height", 0);
        }

        /**
         * The most fills a day before the master switch check refuses this ad; 0 is no limit.
         */
        public int getStrategyLimit() {
            return getInt("strategy_limit", 0);
        }
    }
}
