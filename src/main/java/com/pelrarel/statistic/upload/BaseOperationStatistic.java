/*
 * Builds analytics records and hands them to StatisticsManager for upload. init keeps the app key
 * and channel both in static fields and in preferences, and starts the scheduled task handler;
 * getAppKey and getChannel read the static value first and fall back to preferences. The upload
 * methods assemble a protocol record into a StringBuffer on a new background thread and pass it to
 * uploadStatisticData. Stored records are read from StatisticsManager and deleted once they have
 * been sent or concatenated.
 */
package com.pelrarel.statistic.upload;

import android.content.Context;
import android.os.Process;

import com.pelrarel.statistic.StatisticBuild;
import com.pelrarel.statistic.beans.PostBean;
import com.pelrarel.statistic.manager.StatisticsManager;
import com.pelrarel.statistic.pref.PrefUtils;
import com.pelrarel.statistic.utiltool.StringUtils;

import java.util.LinkedList;

/**
 * 基本操作统计处理
 */
public class BaseOperationStatistic {
    /**
     * Function id 1 is paired with protocol 75 for the base record, and function id 3 with
     * protocol 76 for operation records.
     */
    public static final int GENERAL_PROTOCOL_FUNID = 1;
    public static final int OPERATION_PROTOCOL_FUNID = 3;
    public static final int GENERAL_PROTOCOL_75 = 75;
    public static final int OPERATION_PROTOCOL_76 = 76;
    // 数据分隔符
    protected static final String LAYOUT_STATISTICS_DATA_SEPARATE = "|";
    public static String sAppKey;
    public static String sChannel;

    /**
     * The lock is held only while each upload thread is created and started; building and sending
     * the record inside run happen after it is released.
     */
    private static Object mLock = new Object();

    /**
     * 初始化函数设置 appkey, 由于激活的code
     *
     * @param context
     * @param appKey
     */
    public static void init(Context context, String appKey) {
        // Passes an empty channel, which getChannel treats as unset, so lookups then go to the
        // preference entry that this call also writes.
        init(context, appKey, "");
    }

    public static void init(Context context, String appKey, String channel) {
        // 保存信息
        sAppKey = appKey;
        sChannel = channel;
        // Persisting the values lets getAppKey and getChannel still return them whenever the
        // static fields are null or empty.
        PrefUtils.setString(context, "statistic_appkey", appKey);
        PrefUtils.setString(context, "statistic_channel", channel);
        ScheduleTaskHandler scheduleTaskHandler = ScheduleTaskHandler.getScheduleTaskHandler(context);
        scheduleTaskHandler.startTask();
    }

    /**
     * 上传应用基本信息统计
     *
     * @param context context
     */
    public synchronized static void uploadBaseStatisticData(final Context context, final boolean isInit) {
        // The method's class-level lock covers only starting this thread, so the caller returns
        // before any data is built or sent.
        new Thread() {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                StringBuffer sb = new StringBuffer();
                // 应用安装相关的数据组装
                StatisticCombinationDataUtils.combinationProtocolAndFunId(sb, GENERAL_PROTOCOL_75, GENERAL_PROTOCOL_FUNID);
                StatisticCombinationDataUtils.getCommonData(context, getAppKey(context), getChannel(context), sb);
                StatisticCombinationDataUtils.getOtherData(context, sb);
                // 请求网络上传数据
                uploadStatisticData(context, true, true, null, StringUtils.toString(sb));
                // 判断是否是初始化启动的操作，根据参数决定是否要做操作统计数据的上传
                if (!isInit) {
                    // 数据库中操作统计数据的处理也一起在此处处理
                    uploadOperatorStatisticData(context);
                }
            }
        }.start();
    }

    public static void uploadOperatorStatisticData(final Context context, final StatisticBuild statisticBuild) {
        synchronized (mLock) {
            new Thread() {
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    StringBuffer sb = new StringBuffer();
                    // The builder's channel is used only when getChannel returns null; an empty
                    // string from preferences is kept as it is.
                    String channelId = getChannel(context) == null ? statisticBuild.mChannel : getChannel(context);
                    // The operate type is turned into its string form through getVlaue, and the
                    // custom code is also used as the upload title.
                    StatisticCombinationDataUtils.combinationProtocolUserOperator(context, sb, OPERATION_PROTOCOL_76, OPERATION_PROTOCOL_FUNID,
                            getAppKey(context), channelId, statisticBuild.mCustomCode,
                            statisticBuild.mOperateType.getVlaue() + "", statisticBuild.mSenderId, statisticBuild.mTabCategory, statisticBuild.mType, statisticBuild.mRemarks);
                    // 请求网络上传数据
                    uploadStatisticData(context, true, true, statisticBuild.mCustomCode, StringUtils.toString(sb));
                }
            }.start();
        }
    }

    /**
     * 直接上传统计数据
     *
     * @param context          context
     * @param adId             pid
     * @param operatorType     eid
     * @param locateDescibe    ename
     */
    public static void uploadOperatorStatisticData(final Context context, final String adId, final String operatorType,
                                                    final String locateDescibe) {
        synchronized (mLock) {
            new Thread() {
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    StringBuffer sb = new StringBuffer();
                    // locateDescibe fills the custom code slot and is also the title; the last
                    // three fields are sent as empty strings.
                    StatisticCombinationDataUtils.combinationProtocolUserOperator(context, sb, OPERATION_PROTOCOL_76, OPERATION_PROTOCOL_FUNID,
                            getAppKey(context), getChannel(context), locateDescibe, operatorType, adId, "", "", "");
                    uploadStatisticData(context, true, true, locateDescibe, StringUtils.toString(sb));
                }
            }.start();
        }
    }

    /**
     * 上传数据库中存储的用户操作统计数据
     *
     * @param context context
     */
    public synchronized static void uploadOperatorStatisticData(Context context) {
        // deleteOldData receives the whole list, null entries included, after every non-null entry
        // has been passed to uploadStatisticData.
        LinkedList<PostBean> oldDatas = StatisticsManager.getInstance(context).getStatisticDatas();
        if (oldDatas != null) {
            int length = oldDatas.size();
            // Every entry but null ones is uploaded; stored data is sent without a failure dialog.
            for (int i = 0; i < length; i++) {
                if (oldDatas.get(i) != null) {
                    uploadStatisticData(context, true, false, oldDatas.get(i).getEventName(), oldDatas.get(i).mData);
                }
            }
            // 删除以保存，已上传的数据
            StatisticsManager.getInstance(context).deleteOldData(oldDatas);
        }
    }

    /**
     * Joins each non-null stored record's data with CRLF and "|" after it, so records "a" and "b"
     * give "a\r\n|b\r\n|". Returns null when no list is stored, and the records are deleted after
     * they are read.
     */
    public static StringBuffer getSaveOperatorData(Context context) {
        StringBuffer oldDatasBuffer = null;
        LinkedList<PostBean> oldDatas = StatisticsManager.getInstance(context).getStatisticDatas();
        if (oldDatas != null) {
            oldDatasBuffer = new StringBuffer();
            for (PostBean bean : oldDatas) {
                if (bean != null) {
                    oldDatasBuffer.append(bean.mData);
                    oldDatasBuffer.append("\r\n");
                    oldDatasBuffer.append(LAYOUT_STATISTICS_DATA_SEPARATE);
                }
            }
            // 删除以保存，已上传的数据
            StatisticsManager.getInstance(context).deleteOldData(oldDatas);
        }
        return oldDatasBuffer;
    }

    /**
     * The static key wins unless it is null or empty; after init(context, "") this returns the
     * preference entry instead.
     */
    public static String getAppKey(Context context) {
        if (sAppKey != null && !"".equals(sAppKey))
            return sAppKey;
        return PrefUtils.getString(context, "statistic_appkey");
    }

    public static String getChannel(Context context) {
        if (sChannel != null && !"".equals(sChannel))
            return sChannel;
        return PrefUtils.getString(context, "statistic_channel");
    }

    /**
     * Being static synchronized, this shares the class monitor with uploadBaseStatisticData and
     * uploadOperatorStatisticData(Context), so upload calls on different threads run one at a
     * time.
     */
    protected synchronized static void uploadStatisticData(Context context, boolean isOnlyNet, boolean isShowFailDialog, String title, String sb,
                                                           Object... values) {
        StatisticsManager.getInstance(context).upLoadStaticData(isOnlyNet, isShowFailDialog, title, sb);
    }

}
