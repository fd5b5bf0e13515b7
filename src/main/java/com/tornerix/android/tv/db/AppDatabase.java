/*
 * Lazily creates one SQLiteOpenHelper over app.db at version 1, whose only table is keep, keyed by
 * the pair of key and configId. getKeepDao wraps the writable database in a small DAO that finds,
 * inserts or deletes one row by that pair.
 */
package com.tornerix.android.tv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tornerix.android.tv.App;

import model.Keep;

// The app's SQLite database: the keep (favourites) table.
public final class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;

    private AppDatabase() {
        super(App.instance, "app.db", null, 1);
    }

    /**
     * Synchronized so that two threads making the first call build only one helper.
     */
    public static synchronized AppDatabase get() {
        if (instance == null) instance = new AppDatabase();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keep (key TEXT NOT NULL, configId INTEGER NOT NULL, siteName TEXT, pic TEXT, name TEXT,"
                + " createTime INTEGER, PRIMARY KEY (key, configId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public KeepDao getKeepDao() {
        // Each call returns a new DAO. getWritableDatabase opens or creates the file on first use,
        // so this can block on disk on the calling thread.
        return new KeepDao(getWritableDatabase());
    }

    public static final class KeepDao {
        private final SQLiteDatabase db;

        KeepDao(SQLiteDatabase db) {
            this.db = db;
        }

        public Keep find(int configId, String key) {
            try (Cursor c = db.query("keep", null, "configId = ? AND key = ?", new String[] {String.valueOf(configId), key}, null, null, null)) {
                // No matching row gives null, which refreshKeep reads as not kept.
                if (!c.moveToFirst()) return null;
                Keep keep = new Keep();
                // Key and configId come from the arguments, which equal the row's values because
                // the query matched on both.
                keep.setKey(key);
                keep.setConfigId(configId);
                keep.setSiteName(c.getString(c.getColumnIndexOrThrow("siteName")));
                keep.setPic(c.getString(c.getColumnIndexOrThrow("pic")));
                keep.setName(c.getString(c.getColumnIndexOrThrow("name")));
                keep.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
                return keep;
            }
        }

        public void insert(Keep keep) {
            ContentValues values = new ContentValues();
            values.put("key", keep.key);
            values.put("configId", keep.configId);
            values.put("siteName", keep.siteName);
            values.put("pic", keep.pic);
            values.put("name", keep.name);
            values.put("createTime", keep.createTime);
            // CONFLICT_REPLACE makes this an upsert: keeping the same key and configId again
            // replaces the old row, createTime included.
            db.insertWithOnConflict("keep", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void delete(int configId, String key) {
            db.delete("keep", "configId = ? AND key = ?", new String[] {String.valueOf(configId), key});
        }
    }
}
