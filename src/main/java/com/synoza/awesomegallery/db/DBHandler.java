/*
 * Stores tracker rows (an id, a timestamp and an ad-blocked value, both kept as text) in one
 * SQLite table. updateTracker writes one row, updating it when its id exists and inserting a new
 * one otherwise. getTracker reads every row back into Tracker objects. Each call opens the
 * database and closes it before returning, and each write shows a Toast, so updateTracker must run
 * on a thread that has a Looper, such as the main thread.
 */
package com.synoza.awesomegallery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    /**
     * Used only to show the Toasts in updateTracker.
     */
    Context context;

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "GalleryApp";
    // Time tracker table name
    private static final String TABLE_TIME = "table_time";
    // Time tracker table column names
    private static final String KEY_AD_BLOCKED = "ad_blocked";
    private static final String KEY_TIME_STAMP = "time_stamp";
    private static final String KEY_ID = "_id";

    public DBHandler(Context context) {
        // The version stays 1, so onUpgrade, which drops all rows, does not run at present.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Time tracker table create query
        String CREATE_EVENT_TABLE = "CREATE TABLE " + TABLE_TIME + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TIME_STAMP + " TEXT,"
                + KEY_AD_BLOCKED + " TEXT" + ")";

        // Columns are created in the order _id, time_stamp, ad_blocked, and getTracker reads them
        // by index 0, 1 and 2 in that order.
        db.execSQL(CREATE_EVENT_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIME);
        // Create tables again
        onCreate(db);
    }

    /**
     * Works as an upsert keyed on the tracker id. The insert path does not write the id, so
     * AUTOINCREMENT gives the row a fresh one: saving a Tracker with id 5 when no row 5 exists
     * creates a row under the next free id, not 5.
     */
    public void updateTracker(Tracker time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String selectQuery = "SELECT _id FROM " + TABLE_TIME + " WHERE _id=" + time.getTrackerId();
        System.out.println("QUERY " + selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, null);
        // A count above zero means a row with this id exists, so it is updated in place rather
        // than a second row being added.
        if (cursor.getCount() > 0) {
            Toast.makeText(context, "Updated", Toast.LENGTH_SHORT).show();
            values.put(KEY_TIME_STAMP, time.getTimeStamp());
            values.put(KEY_AD_BLOCKED, time.getIsAdBlocked());
            db.update(TABLE_TIME, values, KEY_ID + "=" + time.getTrackerId(), null);
        } else {
            Toast.makeText(context, "Added", Toast.LENGTH_SHORT).show();
            values.put(KEY_TIME_STAMP, time.getTimeStamp());
            values.put(KEY_AD_BLOCKED, time.getIsAdBlocked());
            db.insert(TABLE_TIME, null, values);
        }
        // The cursor is closed before the database it came from.
        cursor.close();
        db.close();
    }

    public List<Tracker> getTracker() {
        List<Tracker> model = new ArrayList<Tracker>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_TIME, null);
        if (cursor.moveToFirst()) {
            do {
                Tracker trackerModel = new Tracker();
                // _id is an INTEGER column; it is read as text and parsed back to an int.
                trackerModel.setTrackerId(Integer.parseInt(cursor.getString(0)));
                trackerModel.setTimeStamp(cursor.getString(1));
                trackerModel.setIsAdBlocked(cursor.getString(2));
                model.add(trackerModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return model;
    }
}
