/*
 * Manages the SQLite database that stores ad data, opening it through SQLiteOpenHelper under a
 * decoded name at schema version 4. On first open it runs a CREATE statement assembled from
 * decoded fragments; any version change drops the table and rebuilds it, discarding every stored
 * row. Failures while creating or dropping are logged as warnings instead of thrown, so opening
 * the database continues even when the schema step fails.
 */
package com.vivo.mobilead.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passing the application context keeps a long-lived helper from holding an Activity.
     */
    public DatabaseHelper(Context context) {
        this(context.getApplicationContext(), StringDecoder.decryptString(new byte[]{}, 250));
    }

    public DatabaseHelper(Context context, String name) {
        // Version 4 is the schema version SQLiteOpenHelper compares with the stored one to choose
        // onUpgrade or onDowngrade.
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        // A null cursor factory makes SQLite use its default cursors.
        this(context, name, (SQLiteDatabase.CursorFactory) null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createTable already catches its own exceptions, so this outer catch only sees errors
        // raised outside that call.
        try {
            this.createTable(db);
        } catch (Exception e) {
            String message = StringDecoder2.decode(new byte[]{}, 157);
            LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 137), message + e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rebuilding on upgrade keeps no earlier rows; changing the schema while keeping data
        // would need a migration here.
        if (newVersion > oldVersion) {
            this.dropTable(db);
            this.onCreate(db);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper refuses a downgrade; here the table is dropped
        // and rebuilt in the same way as an upgrade.
        if (newVersion < oldVersion) {
            this.dropTable(db);
            this.onCreate(db);
        }

    }

    private void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(this.buildCreateSql(StringDecoder2.decode(new byte[]{}, 55)));
        } catch (Exception e) {
            String message = StringDecoder2.decode(new byte[]{}, 173) + e.getMessage();
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 99), message);
        }

    }

    private void dropTable(SQLiteDatabase db) {
        try {
            db.execSQL(this.buildDropSql(StringDecoder.decryptString(new byte[]{}, 235)));
        } catch (Exception e) {
            String message = StringDecoder.decryptString(new byte[]{}, 91) + e.getMessage();
            LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 169), message);
        }

    }

    private String buildCreateSql(String table) {
        // The statement is a plain concatenation of decoded pieces around the table name, so
        // changing a column means changing the matching fragment.
        return StringDecoder.decryptString(new byte[]{}, 121) + table + StringDecoder.decryptString(new byte[]{}, 189) + StringDecoder2.decode(new byte[]{}, 246) + StringDecoder.decryptString(new byte[]{}, 239) + StringDecoder2.decode(new byte[]{}, 183) + StringDecoder2.decode(new byte[]{}, 151) + StringDecoder.decryptString(new byte[]{}, 75) + StringDecoder2.decode(new byte[]{}, 14) + StringDecoder.decryptString(new byte[]{}, 154) + StringDecoder2.decode(new byte[]{}, 76) + StringDecoder.decryptString(new byte[]{}, 47) + StringDecoder2.decode(new byte[]{}, 187) + StringDecoder2.decode(new byte[]{}, 33) + StringDecoder.decryptString(new byte[]{}, 100) + StringDecoder.decryptString(new byte[]{}, 208) + StringDecoder2.decode(new byte[]{}, 95) + StringDecoder.decryptString(new byte[]{}, 205) + StringDecoder.decryptString(new byte[]{}, 184) + StringDecoder2.decode(new byte[]{}, 66) + StringDecoder2.decode(new byte[]{}, 245) + StringDecoder2.decode(new byte[]{}, 27) + StringDecoder2.decode(new byte[]{}, 79) + StringDecoder.decryptString(new byte[]{}, 234) + StringDecoder.decryptString(new byte[]{}, 157);
    }

    private String buildDropSql(String table) {
        return StringDecoder2.decode(new byte[]{}, 161) + table;
    }
}
