/*
 * Wraps one FlurryMessage and, at construction, reads the known app-data entries (activity, url,
 * message id and app package) into fields. The full app data stays available as extra.
 */
package com.umeng.umengsdk.flurry;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;

import java.util.Map;

public class PushMessage {
    private final String TAG = PushMessage.class.getSimpleName();

    private FlurryMessage mFlurryMessage;
    /**
     * The message's app data, which FlurryPushManager passes on to the custom-message callback.
     */
    public Map<String, String> extra;
    private String mMessageId;
    private String mActivity;
    private String mUrl;
    private String mAppPackageName;

    /**
     * Fields whose key is absent from the app data stay null. The message id is the exception and
     * keeps the notification id instead.
     */
    public PushMessage(FlurryMessage flurryMessage) {
        this.mFlurryMessage = flurryMessage;
        extra = flurryMessage.appData;
        // 默认使用通知 id，若附加数据带有消息 id 则以其为准
        mMessageId = String.valueOf(flurryMessage.getNotificationId());
        if (flurryMessage.getAppData().containsKey(FlurryPushManager.MESSAGE_OPEN_ACTIVITY)) {
            mActivity = flurryMessage.getAppData().get(FlurryPushManager.MESSAGE_OPEN_ACTIVITY);
        }
        if (flurryMessage.getAppData().containsKey(FlurryPushManager.MESSAGE_OPEN_URL)) {
            mUrl = flurryMessage.getAppData().get(FlurryPushManager.MESSAGE_OPEN_URL);
        }
        if (flurryMessage.getAppData().containsKey(FlurryPushManager.MESSAGE_ID)) {
            mMessageId = flurryMessage.getAppData().get(FlurryPushManager.MESSAGE_ID);
        }
        if (flurryMessage.getAppData().containsKey(FlurryPushManager.MESSAGE_LAUNCHER_APP)) {
            mAppPackageName = flurryMessage.getAppData().get(FlurryPushManager.MESSAGE_LAUNCHER_APP);
        }
    }

    public FlurryMessage getFlurryMessage() {
        return mFlurryMessage;
    }

    public String getActivity() {
        return mActivity;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }
}
