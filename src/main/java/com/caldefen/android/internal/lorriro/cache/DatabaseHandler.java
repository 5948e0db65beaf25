package com.caldefen.android.internal.lorriro.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldefen.android.ThreatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's local store: a log trail, the queue of HTTP requests waiting to be sent and the
 * threat records reported to the tracking server.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "sdk_cache.db";
    private static final int DATABASE_VERSION = 1;
    /** Log rows kept; older ones are dropped on insert. */
    private static final int MAX_LOG_ROWS = 1000;

    private static final String TABLE_LOG = "log";
    private static final String TABLE_REQUEST = "http_request";
    private static final String TABLE_THREAT = "threat_record";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, message TEXT,"
                + " flag INTEGER NOT NULL, time INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_REQUEST + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, payload TEXT,"
                + " method INTEGER NOT NULL, count INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_THREAT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, synchronised INTEGER NOT NULL,"
                + " remark INTEGER NOT NULL, active INTEGER NOT NULL, package TEXT, info TEXT, name TEXT, class TEXT, hash TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REQUEST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_THREAT);
        onCreate(db);
    }

    // ---- log trail ----

    /** Adds a log row; a failing store never breaks the caller. */
    public synchronized void log(String tag, String message, boolean flag) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("tag", tag == null ? "" : tag);
            values.put("message", message == null ? "" : message);
            values.put("flag", flag ? 1 : 0);
            values.put("time", System.currentTimeMillis());
            long id = db.insert(TABLE_LOG, null, values);
            if (id > MAX_LOG_ROWS) {
                db.delete(TABLE_LOG, "id <= ?", new String[]{String.valueOf(id - MAX_LOG_ROWS)});
            }
        } catch (RuntimeException e) {
            // logging is best effort
        }
    }

    /** Opens the database, creating the tables on first use. */
    public static void initialize(DatabaseHandler handler) {
        handler.getWritableDatabase();
    }

    /** Empties the log, the request queue and the threat records. */
    public static void reset(DatabaseHandler handler) {
        synchronized (handler) {
            SQLiteDatabase db = handler.getWritableDatabase();
            db.delete(TABLE_LOG, null, null);
            db.delete(TABLE_REQUEST, null, null);
            db.delete(TABLE_THREAT, null, null);
        }
    }

    /** The background form of {@link #log}, used by DatabaseWriteTask. */
    public static void writeEntry(DatabaseHandler handler, String tag, String message, boolean flag) {
        handler.log(tag, message, flag);
    }

    // ---- request queue ----

    public synchronized long insertHttpRequest(HttpRequest request) {
        ContentValues values = new ContentValues();
        values.put("type", request.type);
        values.put("payload", request.payload);
        values.put("method", request.method);
        values.put("count", request.count);
        request.id = getWritableDatabase().insert(TABLE_REQUEST, null, values);
        return request.id;
    }

    public synchronized void deleteRequest(HttpRequest request) {
        getWritableDatabase().delete(TABLE_REQUEST, "id = ?", new String[]{String.valueOf(request.id)});
    }

    /**
     * The oldest queued request, its take count raised by one. Index 0 holds the request (null
     * when the queue is empty), index 1 an error message (null when reading worked).
     */
    public synchronized List<Object> nextRequest() {
        List<Object> result = new ArrayList<>(2);
        HttpRequest request = null;
        String error = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            try (Cursor c = db.query(TABLE_REQUEST, new String[]{"id", "type", "payload", "method", "count"},
                    null, null, null, null, "id ASC", "1")) {
                if (c.moveToFirst()) {
                    request = new HttpRequest(c.getString(1), c.getString(2), c.getInt(3));
                    request.id = c.getLong(0);
                    request.count = c.getInt(4) + 1;
                }
            }
            if (request != null) {
                ContentValues values = new ContentValues();
                values.put("count", request.count);
                db.update(TABLE_REQUEST, values, "id = ?", new String[]{String.valueOf(request.id)});
            }
        } catch (RuntimeException e) {
            request = null;
            error = String.valueOf(e.getMessage());
        }
        result.add(request);
        result.add(error);
        return result;
    }

    // ---- threat records ----

    public synchronized List<ThreatRecord> getThreatRecords() {
        ArrayList<ThreatRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_THREAT,
                new String[]{"id", "synchronised", "remark", "active", "package", "info", "name", "class", "hash"},
                null, null, null, null, "id ASC")) {
            while (c.moveToNext()) {
                ThreatRecord r = new ThreatRecord();
                r.index = c.getInt(0);
                r.synchronised = c.getInt(1) != 0;
                r.remark = c.getInt(2);
                r.isActive = c.getInt(3) != 0;
                r.threatPackage = c.getString(4);
                r.threatInfo = c.getString(5);
                r.threatName = c.getString(6);
                r.threatClass = c.getString(7);
                r.threatHash = c.getString(8);
                records.add(r);
            }
        }
        return records;
    }

    /** Updates the record stored under its index, or stores it (and sets the index) when it is new. */
    public synchronized void updateThreatRecord(ThreatRecord record) {
        ContentValues values = new ContentValues();
        values.put("synchronised", record.synchronised ? 1 : 0);
        values.put("remark", record.remark);
        values.put("active", record.isActive ? 1 : 0);
        values.put("package", record.threatPackage);
        values.put("info", record.threatInfo);
        values.put("name", record.threatName);
        values.put("class", record.threatClass);
        values.put("hash", record.threatHash);
        SQLiteDatabase db = getWritableDatabase();
        int rows = record.index > 0
                ? db.update(TABLE_THREAT, values, "id = ?", new String[]{String.valueOf(record.index)})
                : 0;
        if (rows == 0) {
            record.index = (int) db.insert(TABLE_THREAT, null, values);
        }
    }
}
