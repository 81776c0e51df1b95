/*
 * Wraps a Context and reads from or writes to content providers chosen by an integer type code.
 * bulkInsertData maps types 6 and 7 to a URI ending in packageName and reports whether any row was
 * inserted. queryValue maps types 0 to 5 to a URI and returns one column from the first row.
 * Unknown types and exceptions give false or null, so a caller cannot tell a failure apart from an
 * empty result.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ProviderHelper {
    private Context context;

    public ProviderHelper(Context context) {
        this.context = context;
    }
    /**
     * 批量插入数据到指定URI
     * @param type 操作类型：6或7，其他值直接返回false
     * @param packageName 拼接到URI末尾的参数
     * @param values 需要插入的ContentValues数组
     * @return 插入是否成功（true-成功，false-失败）
     */
    public boolean bulkInsertData(int type, String packageName, ContentValues[] values) {
        // For any type other than 6 or 7, uri stays null and the method returns false without
        // calling the resolver.
        Uri uri = null;
        switch (type) {
            case 6:
                // packageName is appended as it is; a null value becomes the text "null" through
                // string concatenation.
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{},147) + packageName);
                break;
            case 7:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{},178) + packageName);
                break;
        }
        if(uri == null) {
            return false;
        }
        int count = 0;
        try {
            count = context.getContentResolver().bulkInsert(uri, values);
            AdLogger.logInfo(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decryptString(new byte[]{},134) + count);
            // bulkInsert returns the number of rows inserted: for example, 3 rows gives true, and
            // 0 rows gives false.
            return count == 0 ? false : true;
        } catch (Exception e) {
            // The failure is logged and control falls through to return false.
            AdLogger.logError(StringDecoder2.decode(new byte[]{},252), StringDecoder.decryptString(new byte[]{},76 == 0 ? 0 : 120));
        }
        return false;
    }
    /**
     * 从ContentProvider查询指定数据值
     *
     * <p>type取0到5，对应不同的URI；其中1、2、4会在URI末尾拼接参数
     *
     * @param type 查询类型，对应不同的URI路径
     * @param packageName 拼接到URI末尾的参数
     * @return 查询到的数据值，未找到返回null
     */
    public String queryValue(int type, String packageName) {
        String value = null;
        Uri uri = null;
        // Types 0, 3 and 5 use fixed URIs and ignore packageName; any type outside 0 to 5 returns
        // null.
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{},100));
                break;
            case 1:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{},98) + packageName);
                break;
            case 2:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{},128) + packageName);
                break;
            case 3:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{},182));
                break;
            case 4:
                uri = Uri.parse(StringDecoder2.decode(new byte[]{},30) + packageName);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decryptString(new byte[]{},151));
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; if there are no rows, value stays null.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{},118)));
                }
            } else {
                AdLogger.logInfo(StringDecoder.decryptString(new byte[]{},112), StringDecoder.decryptString(new byte[]{}, 24));
            }
        } catch (Exception e) {
            AdLogger.logError(StringDecoder2.decode(new byte[]{}, 56), StringDecoder.decryptString(new byte[]{},76));
        } finally {
            // Closing in finally releases the cursor both after a successful read and after an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

}
