/*
 * SQLite queue of payment receipts still to be reported, with one row per order number cno holding
 * its receipt, game id and channel. Orders are inserted or overwritten by cno, listed in full, and
 * deleted one at a time by cno.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.sdk.utils.MrLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上报的支付凭据
 */
public class PayOrderDBHandler extends SQLiteOpenHelper {

    /**
     * Kept apart from MrPayOrderDBHandler's table and file, although both use cno as the key.
     */
    private static final String TABLE_NAME = "R2_PAY_ORDER_TABLE";
    public static final String DATABASE_NAME = "R2PAYORDER.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * cno is the primary key, so a second receipt for the same order replaces the first.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    "cno TEXT PRIMARY KEY," +
                    "receiptdata TEXT," +
                    "gameid TEXT," +
                    "channel TEXT" + ")";

    /**
     * Immutable row holder. The constructor takes receiptdata before cno.
     */
    public static class R2PayOrder {
        private String receiptdata;
        private String cno;
        private String gameid;
        private String channel;

        public R2PayOrder(String receiptdata, String cno, String gameid, String channel) {
            this.receiptdata = receiptdata;
            this.cno = cno;
            this.gameid = gameid;
            this.channel = channel;
        }

        public String getReceiptdata() {
            return receiptdata;
        }

        public String getCno() {
            return cno;
        }

        public String getGameid() {
            return gameid;
        }

        public String getChannel() {
            return channel;
        }
    }

    public PayOrderDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Empty body. With the version fixed at 1, this method is never called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insertPayOrder(R2PayOrder order) {
        ContentValues values = new ContentValues();
        values.put("cno", order.getCno());
        values.put("receiptdata", order.getReceiptdata());
        values.put("gameid", order.getGameid());
        values.put("channel", order.getChannel());
        // replace keeps only the latest receipt per cno. A return of -1 means the write failed and
        // the caller gets false.
        boolean flag = getWritableDatabase().replace(TABLE_NAME, null, values) != -1;
        MrLogger.d("insert pay order to DB " + (flag ? "success" : "failed"));
        return flag;
    }

    /**
     * Returns all stored receipts in no defined order, or an empty list when none are stored.
     */
    public List<R2PayOrder> getAllPayOrders() {
        List<R2PayOrder> orders = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // The argument order follows the constructor: receiptdata, cno, gameid, channel.
            orders.add(new R2PayOrder(cursor.getString(cursor.getColumnIndex("receiptdata")),
                    cursor.getString(cursor.getColumnIndex("cno")),
                    cursor.getString(cursor.getColumnIndex("gameid")),
                    cursor.getString(cursor.getColumnIndex("channel"))));
        }
        cursor.close();
        return orders;
    }

    public void deletePayOrder(R2PayOrder order) {
        // Removes only the row whose cno matches, for example after the receipt has been reported.
        getWritableDatabase().delete(TABLE_NAME, "cno=?", new String[]{order.getCno()});
    }
}
