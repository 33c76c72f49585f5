// Stand-in for Flurry's marketing module (not served): hands a delivered push message to the options' listener.
package com.flurry.android.marketing;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.flurry.android.FlurryModule;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;

public class FlurryMarketingModule implements FlurryModule {
    private static FlurryMarketingModule sModule;
    private final FlurryMarketingOptions mOptions;

    public FlurryMarketingModule(FlurryMarketingOptions options) {
        mOptions = options;
        sModule = this;
    }

    /**
     * A message arrives: the listener may consume it, else it is shown on the default channel.
     * Returns whether the listener consumed it.
     */
    public static boolean receive(Context context, FlurryMessage message) {
        if (sModule.mOptions.mListener != null && sModule.mOptions.mListener.onNotificationReceived(message)) {
            return true;
        }
        Notification notification = new Notification.Builder(context, sModule.mOptions.mChannelId)
                .setSmallIcon(sModule.mOptions.mIconResourceId)
                .setContentText(message.getBody())
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(message.getNotificationId(), notification);
        return false;
    }

    public static boolean click(FlurryMessage message) {
        return sModule.mOptions.mListener != null && sModule.mOptions.mListener.onNotificationClicked(message);
    }

    public static void cancel(FlurryMessage message) {
        if (sModule.mOptions.mListener != null) {
            sModule.mOptions.mListener.onNotificationCancelled(message);
        }
    }
}
