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
 * 下载任务的记录，存在 SQLite 表 download 中，每个下载地址一行（状态与整条 DownloadInfo 的 JSON）。
 */
public final class DownloadInfoStore {

    private static SQLiteOpenHelper helper;
    private static EApplication owner;

    private DownloadInfoStore() {
    }

    private static synchronized SQLiteDatabase db() {
        // 每个应用实例（测试中每次一个）一份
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

    /** 记下（或更新）一个任务 */
    static void save(DownloadInfo info, String json) {
        ContentValues values = new ContentValues();
        values.put("url", info.getUrl());
        values.put("status", info.getStatus());
        values.put("info", json);
        db().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 所有记录，按先后 */
    public static List<DownloadInfo> getAll() {
        return query(null, null);
    }

    /** 还在等待或正在下载的任务 */
    public static List<DownloadInfo> getDownloads() {
        return query("status IN (?, ?)", new String[]{String.valueOf(DownloadManager.STATUS_WAITING),
                String.valueOf(DownloadManager.STATUS_DOWNLOADING)});
    }

    /** 下载地址为 url 的记录，没有时为 null */
    public static DownloadInfo find(String url) {
        List<DownloadInfo> list = query("url = ?", new String[]{url});
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<DownloadInfo> query(String where, String[] args) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = db().query("download", new String[]{"info"}, where, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new Gson().fromJson(cursor.getString(0), DownloadInfo.class);
                info.setLocal(true);
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
