/*
 * SQLite store of web-payment orders whose status is still to be checked, keyed by the order
 * number cno with its uid. Callers insert an order, read all orders back, and delete each one by
 * cno.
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
 * 待查询状态的网页支付订单
 */
public class MrPayOrderDBHandler extends SQLiteOpenHelper {

    /**
     * Lives in its own database file, separate from the receipt store in PayOrderDBHandler.
     */
    private static final String TABLE_NAME = "MR_PAY_ORDER_TABLE";
    public static final String DATABASE_NAME = "MRPAYORDER.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * cno is the primary key, so one row exists per order number.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    "cno TEXT PRIMARY KEY," +
                    "uid TEXT" + ")";

    /**
     * Plain pair of uid and cno, used both to read rows and to delete them.
     */
    public static class PayOrderEntity {
        private String uid;
        private String cno;

        public PayOrderEntity(String uid, String cno) {
            this.uid = uid;
            this.cno = cno;
        }

        public String getUid() {
            return uid;
        }

        public String getCno() {
            return cno;
        }
    }

    public MrPayOrderDBHandler(Context context) {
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

    public boolean insertPayOrder(String uid, String cno) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("cno", cno);
        // replace on the cno key overwrites an existing row for the same order. A return of -1
        // means the write failed.
        boolean flag = getWritableDatabase().replace(TABLE_NAME, null, values) != -1;
        MrLogger.d("insert pay order to DB " + (flag ? "success" : "failed"));
        return flag;
    }

    public List<PayOrderEntity> getAllPayOrder() {
        List<PayOrderEntity> orders = new ArrayList<>();
        // Reads every row with no ordering clause, so the list order is not defined.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            orders.add(new PayOrderEntity(cursor.getString(cursor.getColumnIndex("uid")),
                    cursor.getString(cursor.getColumnIndex("cno"))));
        }
        cursor.close();
        return orders;
    }

    public void deletePayOrder(PayOrderEntity order) {
        // Matches on cno only, so the uid in the entity does not affect which row is removed.
        getWritableDatabase().delete(TABLE_NAME, "cno=?", new String[]{order.getCno()});
    }
}
