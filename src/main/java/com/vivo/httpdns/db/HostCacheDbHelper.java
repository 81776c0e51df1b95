/*
 * Stores DNS lookup records in a local SQLite database through Android's SQLiteOpenHelper and
 * loads them back as cached records. Callers write one record with save or a batch with saveAll,
 * remove a batch with deleteAll, prune by age with deleteExpired and read every row with queryAll.
 * Each of these opens the database itself and closes it before returning. Each one also logs an
 * Exception through FileLogger instead of throwing it, so a caller sees no effect, -1 or a partial
 * list. A record id of -1 selects insert over update, and the inserted row id is written back into
 * the record so a later save updates that row.
 */
package com.vivo.httpdns.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class HostCacheDbHelper extends SQLiteOpenHelper {
    /**
     * Schema version handed to SQLiteOpenHelper: a stored version lower than this triggers
     * onUpgrade, a higher one triggers onDowngrade.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String logTag = null;
    private static final String logTagSecondary = null;
    /**
     * Appended to every instance-level error message so that log lines identify which named
     * database failed.
     */
    private final String logSuffix;

    /**
     * The name and version strings only shape the database file name; the schema version passed to
     * the parent is always DATABASE_VERSION, so different name/version pairs open separate files
     * with the same schema.
     */
    public HostCacheDbHelper(Context context, String name, String version) {
        // The file name is built from a fixed prefix, a name segment added only when name is
        // non-empty, a version segment added only when version is non-empty, and a fixed suffix;
        // with both empty only prefix and suffix remain. The null factory selects the default
        // cursor factory.
        super(context, StringDecoder2.decode(new byte[]{}, 66) + (TextUtils.isEmpty(name) ? "" : StringDecoder.decode(new byte[]{}, 98) + name) + (!TextUtils.isEmpty(version) ? StringDecoder2.decode(new byte[]{}, 104) + version : "") + StringDecoder2.decode(new byte[]{}, 116), null, DATABASE_VERSION);
        this.logSuffix = StringDecoder2.decode(new byte[]{}, 11) + name;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // A single statement builds the schema; a failure is logged and not rethrown, so
            // opening the database does not fail on the caller's side.
            sqLiteDatabase.execSQL(StringDecoder.decode(new byte[]{}, 13));
        } catch (Exception e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 72) + this.logSuffix, e);
            }
        }
    }

    /**
     * Overriding with an empty body replaces SQLiteOpenHelper's default downgrade behaviour, which
     * throws, so an older build can still open a newer file with its rows left untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper only calls onUpgrade with differing versions, so this guard matters
        // only for direct calls.
        if (oldVersion != newVersion) {
            try {
                // One statement runs and commits in its own transaction before onCreate runs, so
                // the schema is rebuilt after that statement has taken effect.
                db.beginTransaction();
                db.execSQL(StringDecoder.decode(new byte[]{}, 139));
                db.setTransactionSuccessful();
                db.endTransaction();
                onCreate(db);
            } catch (Exception e) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 187) + this.logSuffix, e);
                }
            }
        }
    }

    /**
     * Writes one record, opening and closing the database around the single insert or update.
     */
    public void save(DnsRecord record) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            ContentValues dnsValues = new ContentValues();
            dnsValues.put(StringDecoder.decode(new byte[]{}, 82), record.getHost());
            dnsValues.put(StringDecoder2.decode(new byte[]{}, 91), HttpDnsUtils.join(record.getIps()));
            dnsValues.put(StringDecoder2.decode(new byte[]{}, 208), record.getCacheKey());
            dnsValues.put(StringDecoder2.decode(new byte[]{}, 15), Long.valueOf(record.getCreateTime()));
            dnsValues.put(StringDecoder2.decode(new byte[]{}, 23), Integer.valueOf(record.getQueryType()));
            dnsValues.put(StringDecoder2.decode(new byte[]{}, 227), Integer.valueOf(record.getTtl()));
            dnsValues.put(StringDecoder.decode(new byte[]{}, 232), Integer.valueOf(record.getOrigin()));
            // An id of -1 marks a record that has never been stored.
            if (record.getRecordId() == -1) {
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so a failed insert
                // leaves the record marked as new and the next save tries to insert it again.
                record.setRecordId(writableDatabase.insert(StringDecoder2.decode(new byte[]{}, 100), null, dnsValues));
            } else {
                // The record id is the only selection argument, so the update touches just the row
                // that was created when this record was first inserted.
                writableDatabase.update(StringDecoder2.decode(new byte[]{}, 209), dnsValues, StringDecoder2.decode(new byte[]{}, 166), new String[]{String.valueOf(record.getRecordId())});
            }
        } catch (Exception e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 3) + this.logSuffix, e);
            }
        } finally {
            if (writableDatabase != null) {
                closeDatabase(writableDatabase);
            }
        }
    }

    /**
     * Stores every record inside one transaction, choosing insert or update per record as save
     * does. An empty list commits a transaction with no changes.
     */
    public void saveAll(List<DnsRecord> records) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            for (DnsRecord record : records) {
                ContentValues dnsValues = new ContentValues();
                dnsValues.put(StringDecoder2.decode(new byte[]{}, 114), record.getHost());
                dnsValues.put(StringDecoder2.decode(new byte[]{}, 8), HttpDnsUtils.join(record.getIps()));
                dnsValues.put(StringDecoder.decode(new byte[]{}, 220), record.getCacheKey());
                dnsValues.put(StringDecoder.decode(new byte[]{}, 237), Long.valueOf(record.getCreateTime()));
                dnsValues.put(StringDecoder.decode(new byte[]{}, 24), Integer.valueOf(record.getQueryType()));
                dnsValues.put(StringDecoder.decode(new byte[]{}, 112), Integer.valueOf(record.getTtl()));
                dnsValues.put(StringDecoder2.decode(new byte[]{}, 32), Integer.valueOf(record.getOrigin()));
                if (record.getRecordId() == -1) {
                    record.setRecordId(writableDatabase.insert(StringDecoder.decode(new byte[]{}, 22), null, dnsValues));
                } else {
                    writableDatabase.update(StringDecoder.decode(new byte[]{}, 163), dnsValues, StringDecoder.decode(new byte[]{}, 47), new String[]{String.valueOf(record.getRecordId())});
                }
            }
            // This is reached only when every record was written; if an Exception skips it,
            // endTransaction below rolls back the whole batch.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 34) + this.logSuffix, e);
            }
        } catch (Throwable th) {
            // For a Throwable that is not an Exception, the transaction is ended without being
            // marked successful, which rolls it back, and the database is closed before the
            // Throwable is rethrown.
            if (writableDatabase != null) {
                endTransactionQuietly(writableDatabase);
                closeDatabase(writableDatabase);
            }
            throw th;
        }
        // Runs on both the success path and the logged-Exception path; the outcome depends only on
        // whether setTransactionSuccessful was reached.
        if (writableDatabase != null) {
            endTransactionQuietly(writableDatabase);
            closeDatabase(writableDatabase);
        }
    }

    /**
     * Deletes one row per record id inside a single transaction, so either every deletion commits
     * or an Exception rolls them all back.
     */
    public void deleteAll(List<DnsRecord> records) {
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase();
            writableDatabase.beginTransaction();
            for (DnsRecord record : records) {
                writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 118), new String[]{String.valueOf(record.getRecordId())});
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 146) + this.logSuffix, e);
            }
        } catch (Throwable th) {
            if (writableDatabase != null) {
                endTransactionQuietly(writableDatabase);
                closeDatabase(writableDatabase);
            }
            throw th;
        }
        if (writableDatabase != null) {
            endTransactionQuietly(writableDatabase);
            closeDatabase(writableDatabase);
        }
    }

    /**
     * Returns the number of rows deleted, or -1 when opening the database or deleting fails.
     */
    public int deleteExpired(Config config) {
        int deletedRow = -1;
        // TimeUnit.SECONDS.toSeconds(1) is 1, so validTime equals the configured cache time.
        long validTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // The cutoff is in epoch seconds: with the clock at 1,000,000,000 ms and a cache time of
        // 300, deadTime is 1,000,000 - 300 = 999,700.
        long deadTime = (System.currentTimeMillis() / 1000) - validTime;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            // The cutoff is the only selection argument and is passed as a decimal string.
            deletedRow = sqLiteDatabase.delete(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 174), new String[]{String.valueOf(deadTime)});
        } catch (Exception e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 166), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 127)).append(this.logSuffix).toString(), e);
            }
        } finally {
            if (sqLiteDatabase != null) {
                closeDatabase(sqLiteDatabase);
            }
        }
        return deletedRow;
    }

    /**
     * Builds a DnsRecord from each row with all columns selected. An empty table yields an empty
     * list, and after a caught Exception the records built so far are returned.
     */
    public List<DnsRecord> queryAll() {
        SQLiteDatabase db = null;
        ArrayList<DnsRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.query(StringDecoder2.decode(new byte[]{}, 166), null, null, null, null, null, null);
            // moveToFirst is called only once the count is known to be positive, so the do-while
            // never reads from an empty cursor.
            if (!(cursor == null || cursor.getCount() <= 0)) {
                cursor.moveToFirst();
                do {
                    DnsRecord record = new DnsRecord();
                    record.setRecordId(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 116))));
                    record.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 64))));
                    record.setIps(HttpDnsUtils.splitString(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 121)))));
                    record.setQueryType(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 239))));
                    record.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 40))));
                    record.setCreateTime(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 146))));
                    record.setOrigin(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 169))));
                    record.setCacheKey(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 123))));
                    // Marks each loaded record so that callers can tell it came from storage
                    // rather than from a fresh lookup.
                    record.setFromCache(true);
                    records.add(record);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                closeCursor(cursor);
            }
            // On success the cursor is closed first and then the database; the list is returned
            // either way.
            if (db == null) {
                return records;
            }
            closeDatabase(db);
            return records;
        } catch (Exception e) {
            // Cleanup then mirrors the success path, and the list is returned with only the
            // records that were finished before the failure.
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 81) + this.logSuffix, e);
            }
            if (cursor != null) {
                closeCursor(cursor);
            }
            if (db == null) {
                return records;
            }
            closeDatabase(db);
            return records;
        } catch (Throwable th) {
            // A Throwable that is not an Exception still releases the cursor and database before
            // it propagates.
            if (cursor != null) {
                closeCursor(cursor);
            }
            if (db != null) {
                closeDatabase(db);
            }
            throw th;
        }
    }

    /**
     * Null-safe and catches every Throwable, so a failure while ending a transaction during
     * cleanup cannot replace the outcome of the operation that called it.
     */
    public static void endTransactionQuietly(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Throwable th) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 251), th);
                }
            }
        }
    }

    /**
     * Closing after each operation means the next getWritableDatabase or getReadableDatabase call
     * reopens the file; close failures are logged only.
     */
    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Throwable th) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 168), th);
                }
            }
        }
    }

    /**
     * Null-safe cursor release that logs and swallows any Throwable, in the same way as
     * closeDatabase.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 119), th);
                }
            }
        }
    }

    /**
     * Holds eleven String constants, each declared null here.
     */
    public static class Columns {
        public static final String COLUMN_A = null;
        public static final String COLUMN_B = null;
        public static final String COLUMN_C = null;
        public static final String COLUMN_D = null;
        public static final String COLUMN_E = null;
        public static final String COLUMN_F = null;
        public static final String COLUMN_G = null;
        public static final String COLUMN_H = null;
        public static final String COLUMN_I = null;
        public static final String COLUMN_J = null;
        public static final String COLUMN_K = null;
    }
}
