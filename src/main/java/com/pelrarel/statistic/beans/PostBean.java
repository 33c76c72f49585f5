package com.pelrarel.statistic.beans;

/**
 * 一条保存在数据库中的统计数据
 */
public class PostBean {
    public long mId;
    public String mEventName;
    public String mData;

    public PostBean(long id, String eventName, String data) {
        mId = id;
        mEventName = eventName;
        mData = data;
    }

    public String getEventName() {
        return mEventName;
    }
}
