// Stand-in for Flurry's marketing options (the marketing module is not served): keeps what the builder is given.
package com.flurry.android.marketing;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;

public class FlurryMarketingOptions {
    String mChannelId;
    int mIconResourceId;
    FlurryMessagingListener mListener;

    public static class Builder {
        private final FlurryMarketingOptions mOptions = new FlurryMarketingOptions();

        /**
         * This does nothing here, while the Flurry SDK uses it to set up messaging with automatic
         * integration.
         */
        public Builder setupMessagingWithAutoIntegration() {
            return this;
        }

        public Builder withDefaultNotificationChannelId(String channelId) {
            mOptions.mChannelId = channelId;
            return this;
        }

        public Builder withDefaultNotificationIconResourceId(int iconResourceId) {
            mOptions.mIconResourceId = iconResourceId;
            return this;
        }

        public Builder withFlurryMessagingListener(FlurryMessagingListener listener) {
            mOptions.mListener = listener;
            return this;
        }

        public FlurryMarketingOptions build() {
            return mOptions;
        }
    }
}
