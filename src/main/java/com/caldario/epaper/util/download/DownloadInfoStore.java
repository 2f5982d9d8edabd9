package com.caldario.epaper.util.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldario.epaper.application.EApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads, in the SQLite table download: one row per URL, with the status and the whole
 * DownloadInfo as JSON.
 */
public final class DownloadInfoStore {

    private static SQLiteOpenHelper helper;
    private static EApplication owner;

    private static synchronized SQLiteDatabase db() {
        // One database per application instance (tests make a new one for each test).
        if (helper == null || owner != EApplication.instance) {
            owner = EApplication.instance;
            helper = new SQLiteOpenHelper(EApplication.instance, "download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, status INTEGER, info TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    static void save(DownloadInfo info, String json) {
        ContentValues values = new ContentValues();
        values.put("url", info.getUrl());
        values.put("status", info.getStatus());
        values.put("info", json);
        db().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** In the order they were last saved. */
    public static List<DownloadInfo> getAll() {
        return query(null, null);
    }

    /** Those waiting or downloading. */
    public static List<DownloadInfo> getDownloads() {
        return query("status IN (?, ?)", new String[]{String.valueOf(DownloadManager.STATUS_WAITING),
                String.valueOf(DownloadManager.STATUS_DOWNLOADING)});
    }

    /** Null when the URL has no row. */
    public static DownloadInfo find(String url) {
        List<DownloadInfo> list = query("url = ?", new String[]{url});
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<DownloadInfo> query(String where, String[] args) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = db().query("download", new String[]{"info"}, where, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(new Gson().fromJson(cursor.getString(0), DownloadInfo.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
