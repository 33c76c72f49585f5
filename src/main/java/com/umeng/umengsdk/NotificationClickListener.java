package com.umeng.umengsdk;

import android.content.Context;

import com.umeng.umengsdk.flurry.PushMessage;

/**
 * What FlurryPushManager does with a push notification that is clicked or cancelled.
 */
public interface NotificationClickListener {

    void onNotificationCancelled(PushMessage message);

    void openUrl(Context context, PushMessage message);

    void openActivity(Context context, PushMessage message);

    void launchApp(Context context, PushMessage message);

    void dealWithCustomAction(Context context, PushMessage message);
}
