/*
 * Robolectric tests of operator statistics sent through StatisticsManager to a local
 * StatisticsServerStub whose URL is set per test. Records must arrive with their fields in
 * pipe-separated order. Records made while the server is down are expected to be kept and sent
 * later. Saved operator data is handed out only once. App key and channel fall back to the values
 * saved by init. Server checks wait up to TIMEOUT (10 s), because records arrive after the upload
 * calls return.
 */
package com.pelrarel.statistic.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrarel.statistic.StatisticBuild;
import com.pelrarel.statistic.beans.PostBean;
import com.pelrarel.statistic.manager.StatisticsManager;
import com.pelrarel.statistic.server.StatisticsServerStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class BaseOperationStatisticTest {
    private static final long TIMEOUT = 10000;
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start a server, and stopped in tearDown when present.
     */
    private StatisticsServerStub mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    private void startServer() throws Exception {
        mServer = new StatisticsServerStub();
        // Points the manager at the new server's URL before anything is uploaded.
        StatisticsManager.setServerUrl(mServer.getUrl());
    }

    @Test
    public void operatorStatisticReachesServerWithItsFields() throws Exception {
        startServer();
        BaseOperationStatistic.sAppKey = "key7";
        BaseOperationStatistic.sChannel = "ch7";
        StatisticBuild build = new StatisticBuild();
        build.mCustomCode = "code7";
        build.mOperateType = StatisticBuild.OperateType.CLICK;
        build.mSenderId = "sender7";
        build.mTabCategory = "tab7";
        build.mType = "type7";
        build.mRemarks = "remarks7";
        BaseOperationStatistic.uploadOperatorStatisticData(mContext, build);
        // Waits for the record containing the custom code between pipes.
        String record = mServer.waitForRecord("|code7|", TIMEOUT);
        assertNotNull(record);
        // Expected order: the fixed leading fields 76 and 3, app key, channel, custom code, 2 for
        // the CLICK operate type set above, then sender, tab, type and remarks. The message
        // argument prints the record when the check fails.
        assertTrue(record, record.startsWith("76|3|key7|ch7|code7|2|sender7|tab7|type7|remarks7|"));
    }

    @Test
    public void keptWhenServerDownAndEveryKeptRecordSentLater() throws Exception {
        // Starting and stopping the server at once leaves a URL that nothing answers, so this
        // upload fails.
        StatisticsServerStub down = new StatisticsServerStub();
        StatisticsManager.setServerUrl(down.getUrl());
        down.stop();
        BaseOperationStatistic.uploadOperatorStatisticData(mContext, "ad7", "op7", "kept7");
        // Waits until the failed record appears in the manager's kept list, and takes the whole
        // list.
        LinkedList<PostBean> kept = waitForKept("|kept7|");
        startServer();
        // Once the server is up, the base upload must send a record starting with 75|1|, and every
        // kept record's data must reach the server as well.
        BaseOperationStatistic.uploadBaseStatisticData(mContext, false);
        assertNotNull(mServer.waitForRecord("75|1|", TIMEOUT));
        for (PostBean bean : kept) {
            assertNotNull(bean.mData, mServer.waitForRecord(bean.mData, TIMEOUT));
        }
    }

    @Test
    public void savedOperatorDataIsReturnedOnceWithSeparators() {
        // With the URL null, the two records are expected to be saved rather than sent.
        StatisticsManager.setServerUrl(null);
        StatisticsManager manager = StatisticsManager.getInstance(mContext);
        manager.upLoadStaticData(true, false, "a", "rec-a");
        manager.upLoadStaticData(true, false, "b", "rec-b");
        String saved = BaseOperationStatistic.getSaveOperatorData(mContext).toString();
        // Each saved record comes back ending in CR LF followed by a pipe.
        assertTrue(saved, saved.contains("rec-a\r\n|"));
        assertTrue(saved, saved.contains("rec-b\r\n|"));
        // A second call no longer contains rec-a, so reading the saved data also removes it.
        assertFalse(BaseOperationStatistic.getSaveOperatorData(mContext).toString().contains("rec-a"));
    }

    @Test
    public void appKeyAndChannelFallBackToSavedValues() {
        // init saves the key and channel, and afterwards a null key and an empty channel both fall
        // back to those saved values.
        BaseOperationStatistic.init(mContext, "saved-key", "saved-ch");
        BaseOperationStatistic.sAppKey = null;
        BaseOperationStatistic.sChannel = "";
        assertEquals("saved-key", BaseOperationStatistic.getAppKey(mContext));
        assertEquals("saved-ch", BaseOperationStatistic.getChannel(mContext));
    }

    /**
     * Polls the kept list every 50 ms until TIMEOUT. Returns the list once any record contains
     * part, and fails with AssertionError otherwise.
     */
    private LinkedList<PostBean> waitForKept(String part) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (System.currentTimeMillis() < end) {
            LinkedList<PostBean> kept = StatisticsManager.getInstance(mContext).getStatisticDatas();
            for (PostBean bean : kept) {
                if (bean.mData.contains(part)) {
                    return kept;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not kept: " + part);
    }
}
