package com.daltarel.sdk.util;

import com.daltarel.sdk.options.SdkOptions;
import com.ox.component.AppContext;
import com.pelrarel.statistic.upload.BaseOperationStatistic;

/**
 * Readies the offline job's figures and flushes the statistics kept while offline.
 */
public class StatsJobHelper {
    public static void prepare() {
        SdkOptions.getInstance().updateSource();
    }

    public static void flush() {
        BaseOperationStatistic.uploadBaseStatisticData(AppContext.get(), false);
    }
}
