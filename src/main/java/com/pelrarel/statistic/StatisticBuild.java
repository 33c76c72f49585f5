package com.pelrarel.statistic;

/**
 * 一条用户操作统计的字段
 */
public class StatisticBuild {
    public String mChannel;
    public String mCustomCode;
    public OperateType mOperateType;
    public String mSenderId;
    public String mTabCategory;
    public String mType;
    public String mRemarks;

    /**
     * 操作类型
     */
    public enum OperateType {
        SHOW(1), CLICK(2);

        private final int mValue;

        OperateType(int value) {
            mValue = value;
        }

        public int getVlaue() {
            return mValue;
        }
    }
}
