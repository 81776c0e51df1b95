/*
 * Keeps ad records in one SQLite table behind a process-wide singleton. init builds the database
 * helper and a background HandlerThread. savePage, updatePage and deletePage post their work to
 * that thread and return at once, while loadPages queries on the caller's thread. All paths share
 * one SQLiteDatabase through openDatabase and closeDatabase, which count users: the connection
 * opens on the first acquire and closes when the last user releases it. The row id returned by an
 * insert is written back into the record's duration field and later appended to the update and
 * delete where clauses.
 */
package com.vivo.mobilead.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PageDatabase
{
    /**
     * Volatile, so the unlocked read in getInstance never sees a partly built object.
     */
    private volatile static PageDatabase instance;
    private DatabaseHelper helper;
    private HandlerThread handlerThread;
    /**
     * Stays null until init runs, and the three write methods silently drop requests while it is
     * null.
     */
    private Handler handler;
    /**
     * Non-null only while refCount is above zero, apart from the case where the open helper
     * throws.
     */
    private SQLiteDatabase database;
    /**
     * Number of outstanding acquires; changed only inside the synchronized openDatabase and
     * closeDatabase, together with database.
     */
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Forwards to openDatabase. Each call must be paired with releaseDatabase, as the finally
     * blocks below do, or the connection is never closed.
     */
    public static SQLiteDatabase acquireDatabase(PageDatabase dbDelegate) {
        return dbDelegate.openDatabase();
    }

    public static void releaseDatabase(PageDatabase dbDelegate) {
        dbDelegate.closeDatabase();
    }

    /**
     * Asynchronous insert. A null record is only detected on the background thread, where it is
     * skipped without touching the database.
     */
    public void savePage(final AdRecord record){
        if (handler == null){
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                LogUtil.logError(StringDecoder.decode(new byte[]{},242),
                        StringDecoder2.decode(new byte[]{},114)+System.currentTimeMillis());
                if (record == null){
                    return;
                }
                try {

                    LogUtil.logError(StringDecoder2.decode(new byte[]{},243), StringDecoder.decode(new byte[]{},254) + record.getContent()
                            + StringDecoder.decode(new byte[]{},37) + record.getSource() + StringDecoder2.decode(new byte[]{},62) + record.getToken());

                    // Returns null when init has not run, so insert throws and the catch below
                    // logs the failure.
                    SQLiteDatabase db = PageDatabase.acquireDatabase(PageDatabase.this);

                    ContentValues valueses = PageDatabase.toContentValues(PageDatabase.this, record);
                    long id = db.insert(StringDecoder2.decode(new byte[]{},176), null, valueses);
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure. Storing it
                    // as the duration lets updatePage and deletePage address this row later.
                    record.setDuration(id);
                    LogUtil.logError(StringDecoder2.decode(new byte[]{},82), StringDecoder.decode(new byte[]{},214)+System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decode(new byte[]{},192), StringDecoder2.decode(new byte[]{},207) + e);
                } finally {
                    // Runs even after a failure so the acquire above is balanced. If acquire
                    // returned null without counting, closeDatabase returns early and nothing is
                    // decremented.
                    PageDatabase.releaseDatabase(PageDatabase.this);
                }
            }
        });
    }

    /**
     * Asynchronous update of only the status column, for the rows matched by a where clause ending
     * in the record's duration. The logged flag is true when at least one row changed.
     */
    public void updatePage(final AdRecord record){
        if (handler == null){
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null){
                    return;
                }
                try {
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{},91), StringDecoder2.decode(new byte[]{},182) + record.getContent() + StringDecoder.decode(new byte[]{},120) +
                            record.getSource() + StringDecoder.decode(new byte[]{},95) + record.getDuration() + StringDecoder.decode(new byte[]{},173) + record.getStatus());

                    SQLiteDatabase db = PageDatabase.acquireDatabase(PageDatabase.this);

                    ContentValues values = new ContentValues();
                    values.put(StringDecoder2.decode(new byte[]{},168), record.getStatus());
                    // The duration is appended as text and no selection arguments are passed.
                    String where = StringDecoder.decode(new byte[]{},155) + record.getDuration();
                    int i = db.update(StringDecoder2.decode(new byte[]{},218), values, where, null);
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{},58), StringDecoder2.decode(new byte[]{},95) + record.getDuration() + StringDecoder.decode(new byte[]{},47) + (i > 0));
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decode(new byte[]{},55), StringDecoder2.decode(new byte[]{},51) + e);
                } finally {
                    PageDatabase.releaseDatabase(PageDatabase.this);
                }
            }
        });
    }

    /**
     * Forwards to the private buildValues.
     */
    public static ContentValues toContentValues(PageDatabase delegate, AdRecord adRecord) {
        return delegate.buildValues(adRecord);
    }

    /**
     * Lazily creates the instance; the lock is taken only while instance is still null.
     */
    public static PageDatabase getInstance()
    {
        if (instance == null)
        {
            // 双重检查锁定的单例
            synchronized (PageDatabase.class)
            {
                if (instance == null)
                {
                    instance = new PageDatabase();
                }
            }
        }
        return instance;
    }
    /**
     * Synchronized with closeDatabase so the count and the database field move together between
     * the handler thread and loadPages callers. For example, the first caller moves the count from
     * 0 to 1 and opens the connection, and a second caller moves it to 2 and gets the same object.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            LogUtil.logError(StringDecoder2.decode(new byte[]{},84),
                    StringDecoder.decode(new byte[]{},10));
            return null;
        }
        if (refCount.incrementAndGet() == 1) {
            // 开启了新的数据库连接
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Must run before the other methods do anything useful. The application context keeps the
     * helper from holding on to the caller's context. A second call replaces the helper, the
     * thread and the handler.
     */
    public synchronized void init(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{},53));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronous read on the caller's thread that turns every row into an AdRecord. An exception
     * partway through is logged, and the records read up to that point are still returned.
     */
    public List<AdRecord> loadPages(){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<AdRecord> pages = new ArrayList<>();
        try {
            try {
                db = openDatabase();
                cursor = queryPages(db);
                if (cursor != null){

                    while (cursor.moveToNext()){
                        int statusColumn = cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{},118));
                        int status = cursor.getInt(statusColumn);
                        // A negative stored status becomes 5 before the increment. So -1 loads as
                        // 6, 0 as 1 and 3 as 4.
                        if (status < 0) {
                            status = 5;
                        }
                        status = status + 1;
                        int durationColum = cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{},96));
                        long duration = cursor.getLong(durationColum);
                        int contentColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{},24));
                        String content = cursor.getString(contentColumn);
                        int sourceColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{},203));
                        String source = cursor.getString(sourceColumn);
                        int createTimeColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{},250));
                        long createTime = cursor.getLong(createTimeColumn);
                        int typeColumn = cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{},255));
                        int type = cursor.getInt(typeColumn);
                        int appIdColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{},130));
                        String appId = cursor.getString(appIdColumn);
                        int packageColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{},22));
                        String packageName = cursor.getString(packageColumn);
                        int tokenColumn = cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{},145));
                        String token = cursor.getString(tokenColumn);
                        int countColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{},220));
                        int count = cursor.getInt(countColumn);
                        int retryTimesColumn = cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{},80));
                        int retryTime = cursor.getInt(retryTimesColumn);
                        // The stored duration goes back into the duration slot, so a loaded record
                        // keeps the value that updatePage and deletePage append to their where
                        // clauses.
                        AdRecord record = new AdRecord(content,source,createTime,type,status,duration);
                        record.setAppId(appId);
                        record.setPackageName(packageName);
                        record.setToken(token);
                        record.setCount(count);
                        record.setRetryTimes(retryTime);
                        pages.add(record);
                    }
                } else {
                    LogUtil.logWarn(StringDecoder.decode(new byte[]{},171), StringDecoder2.decode(new byte[]{},183));
                }
            } catch (Exception e) {
                LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{},193), StringDecoder2.decode(new byte[]{},253), e);
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.logWarnWithThrowable(StringDecoder.decode(new byte[]{},150), StringDecoder2.decode(new byte[]{},38), e);
                }
            }
            closeDatabase();
            throw t;
        }
        // Normal-path cleanup: one closeDatabase for the one openDatabase above, even when the
        // query failed.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{},215), StringDecoder2.decode(new byte[]{},239), e);
            }
        }
        closeDatabase();
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{},157), StringDecoder2.decode(new byte[]{},13)+pages.size());
        return pages;
    }

    /**
     * Asynchronous delete of the rows matched by a where clause ending in the record's duration,
     * the same value updatePage uses. The logged flag is true when at least one row was removed.
     */
    public void deletePage(final AdRecord record){
        if (handler == null){
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null){
                    return;
                }
                try {
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{},104), StringDecoder.decode(new byte[]{},50) + record.getContent() + StringDecoder2.decode(new byte[]{},205) + record.getSource() +
                            StringDecoder2.decode(new byte[]{},177)+ record.getDuration() + StringDecoder2.decode(new byte[]{},40) + record.getStatus());
                    SQLiteDatabase db = PageDatabase.acquireDatabase(PageDatabase.this);
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder2.decode(new byte[]{},55), 2);
                    String where = StringDecoder2.decode(new byte[]{},203) + record.getDuration();
                    int i = db.delete(StringDecoder.decode(new byte[]{},79), where, null);
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{},10), StringDecoder.decode(new byte[]{},224) + record.getDuration() + StringDecoder2.decode(new byte[]{},152) + (i > 0));
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decode(new byte[]{},109), StringDecoder2.decode(new byte[]{},137) + e);
                } finally {
                    PageDatabase.releaseDatabase(PageDatabase.this);
                }
            }
        });
    }

    /**
     * Maps each record field to a column. Null boxed values are stored as SQL nulls.
     */
    private ContentValues buildValues(AdRecord adRecord){
        ContentValues values = new ContentValues();
        String content = adRecord.getContent();
        values.put(StringDecoder.decode(new byte[]{},208), content);
        Integer type = adRecord.getType();
        values.put(StringDecoder2.decode(new byte[]{},9), type);
        Long date = adRecord.getCreateTime();
        values.put(StringDecoder2.decode(new byte[]{},141), date);
        Integer status = adRecord.getStatus();
        values.put(StringDecoder.decode(new byte[]{},99), status);
        String source = adRecord.getSource();
        values.put(StringDecoder.decode(new byte[]{},170), source);
        String code = adRecord.parseCode();
        values.put(StringDecoder2.decode(new byte[]{},213), code);
        String packageName = adRecord.getPackageName();
        values.put(StringDecoder2.decode(new byte[]{},7), packageName);
        Integer count = adRecord.getCount();
        values.put(StringDecoder2.decode(new byte[]{},215), count);
        Integer retryTimes = adRecord.getRetryTimes();
        values.put(StringDecoder2.decode(new byte[]{},223), retryTimes);
        // An empty or null token is left out entirely, so on insert that column takes the table's
        // default.
        if (!TextUtils.isEmpty(adRecord.getToken())) {
            String token = adRecord.getToken();
            values.put(StringDecoder2.decode(new byte[]{},222), token);
        }
        return values;
    }

    /**
     * The selection joins three fixed fragments with no arguments. The query returns all columns
     * with no ordering, so rows come back in whatever order the database yields.
     */
    private Cursor queryPages(SQLiteDatabase db){
        StringBuffer selection = new StringBuffer();
        selection.append(StringDecoder2.decode(new byte[]{},9)).append(StringDecoder2.decode(new byte[]{},74))
                .append(StringDecoder2.decode(new byte[]{},30));
        Cursor cursor = db.query(StringDecoder2.decode(new byte[]{},69),
                null,
                selection.toString(),
                null,
                null,
                null,
                null);
        return cursor;
    }

    /**
     * Releases one acquire. A missing helper or an already cleared database is logged and returns
     * without decrementing. When the count reaches zero, the connection is closed and the field
     * cleared, so the next openDatabase reopens it.
     */
    private synchronized void closeDatabase() {
        if (helper == null) {
            LogUtil.logError(StringDecoder.decode(new byte[]{},173),
                    StringDecoder.decode(new byte[]{},35));
            return;
        }
        if (database == null) {
            LogUtil.logError(StringDecoder2.decode(new byte[]{},6),
                    StringDecoder2.decode(new byte[]{},88));
            return;
        }
        try {
            if (refCount.decrementAndGet() == 0) {
                // 连接数为0，数据库才关闭
                database.close();
                // Any exception from close is swallowed, as the comment above says.
                database = null;
            }
        } catch (Exception e) {
            // 关闭失败时忽略
        }
    }
}
