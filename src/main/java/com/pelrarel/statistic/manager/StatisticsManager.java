package com.pelrarel.statistic.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ox.component.log.Logger;
import com.pelrarel.statistic.beans.PostBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * Sends statistic records to the statistics server and keeps the ones that fail in SQLite.
 */
public class StatisticsManager {
    private static final String TAG = "StatisticsManager";
    private static final int TIMEOUT = 15000;
    private static final String TABLE = "statistic_data";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_EVENT_NAME = "event_name";
    private static final String COLUMN_DATA = "data";

    private static volatile String sServerUrl;
    private static StatisticsManager sInstance;

    private final Context mContext;
    private final StatisticDbHelper mDbHelper;

    private StatisticsManager(Context context) {
        mContext = context;
        mDbHelper = new StatisticDbHelper(context);
    }

    /**
     * The statistics server's address; with none set every upload fails and its record is kept.
     */
    public static void setServerUrl(String url) {
        sServerUrl = url;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new Application (a new process, or a new test) gets its own store.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new StatisticsManager(appContext);
        }
        return sInstance;
    }

    /**
     * Sends the record in the calling thread; when that fails the record is kept under the title.
     *
     * @param isOnlyNet        the record goes over the network only (the one way there is here)
     * @param isShowFailDialog there is no UI here: a failure is only logged
     */
    public void upLoadStaticData(boolean isOnlyNet, boolean isShowFailDialog, String title, String data) {
        if (post(data)) {
            return;
        }
        saveData(title, data);
        if (isShowFailDialog) {
            Logger.w(TAG, "upload failed, kept: " + title);
        }
    }

    public synchronized LinkedList<PostBean> getStatisticDatas() {
        LinkedList<PostBean> datas = new LinkedList<PostBean>();
        Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE,
                new String[]{COLUMN_ID, COLUMN_EVENT_NAME, COLUMN_DATA}, null, null, null, null, COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                datas.add(new PostBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return datas;
    }

    public synchronized void deleteOldData(List<PostBean> datas) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PostBean bean : datas) {
                if (bean != null) {
                    db.delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(bean.mId)});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private synchronized void saveData(String title, String data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT_NAME, title);
        values.put(COLUMN_DATA, data);
        mDbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    private boolean post(String data) {
        String serverUrl = sServerUrl;
        if (TextUtils.isEmpty(serverUrl)) {
            Logger.w(TAG, "no statistics server set");
            return false;
        }
        HttpURLConnection connection = null;
        try {
            byte[] body = data.getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            Logger.w(TAG, "upload error: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class StatisticDbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "pelrarel_statistic.db";
        private static final int DB_VERSION = 1;

        StatisticDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_EVENT_NAME + " TEXT, " + COLUMN_DATA + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
