// Stand-in for Flurry's push message (the marketing module is not served).
package com.flurry.android.marketing.messaging.notification;

import java.util.HashMap;

public class FlurryMessage {
    public HashMap<String, String> appData;
    private final int mNotificationId;
    private final String mBody;

    public FlurryMessage(int notificationId, String body, HashMap<String, String> appData) {
        mNotificationId = notificationId;
        mBody = body;
        this.appData = appData;
    }

    public HashMap<String, String> getAppData() {
        return appData;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public String getBody() {
        return mBody;
    }
}
