/*
 * Builds flat statistic records by appending fields to a StringBuffer the caller passes through
 * several calls. Every field except the very first is preceded by
 * BaseOperationStatistic.LAYOUT_STATISTICS_DATA_SEPARATE, and null is written as an empty field.
 * combinationProtocolAndFunId writes its first value with no separator, so it starts a record. The
 * other methods add fields after it.
 */
package com.pelrarel.statistic.upload;

import android.content.Context;
import android.os.Build;

import com.ox.component.utils.AppUtils;
import com.pelrarel.statistic.utiltool.StringUtils;

import java.util.Locale;

/**
 * 统计数据组装, fields separated by BaseOperationStatistic.LAYOUT_STATISTICS_DATA_SEPARATE
 */
public class StatisticCombinationDataUtils {

    public static void combinationProtocolAndFunId(StringBuffer sb, int protocolId, int funId) {
        // With separator S, protocol 5 and fun 12 give "5S12", with no separator before the
        // protocol id.
        sb.append(protocolId);
        append(sb, funId);
    }

    /**
     * app key, channel, device id, version code, version name
     */
    public static void getCommonData(Context context, String appKey, String channel, StringBuffer sb) {
        append(sb, appKey);
        append(sb, channel);
        append(sb, AppUtils.getDeviceId(context));
        append(sb, AppUtils.getVersionCode(context));
        append(sb, AppUtils.getVersionName(context));
    }

    /**
     * package name, model, Android version, locale, time
     */
    public static void getOtherData(Context context, StringBuffer sb) {
        append(sb, context.getPackageName());
        append(sb, Build.MODEL);
        append(sb, Build.VERSION.RELEASE);
        // Locale.toString joins language and country with an underscore, for example en_US.
        append(sb, Locale.getDefault());
        // Epoch milliseconds at the moment of the call, as a decimal number.
        append(sb, System.currentTimeMillis());
    }

    /**
     * protocol id, fun id, then the operation fields in this order, then the device id
     */
    public static void combinationProtocolUserOperator(Context context, StringBuffer sb, int protocolId, int funId,
                                                       String appKey, String channel, String customCode, String operateType,
                                                       String senderId, String tabCategory, String type, String remarks) {
        combinationProtocolAndFunId(sb, protocolId, funId);
        // A null argument still takes its place as an empty field, so the field positions never
        // shift.
        append(sb, appKey);
        append(sb, channel);
        append(sb, customCode);
        append(sb, operateType);
        append(sb, senderId);
        append(sb, tabCategory);
        append(sb, type);
        append(sb, remarks);
        append(sb, AppUtils.getDeviceId(context));
    }

    /**
     * StringUtils.toString turns null into "", so each call adds exactly one separator and one
     * field.
     */
    private static void append(StringBuffer sb, Object value) {
        sb.append(BaseOperationStatistic.LAYOUT_STATISTICS_DATA_SEPARATE).append(StringUtils.toString(value));
    }
}
