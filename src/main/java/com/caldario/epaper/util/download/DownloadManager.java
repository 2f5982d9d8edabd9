/*
 * Downloads queued packages one by one on a single worker thread and records each step. addTask
 * names the file, picks the save path and marks the task waiting before handing it to the worker.
 * download streams the body into a .part file, then unzips or renames it. update is the only place
 * a status changes.
 */
package com.caldario.epaper.util.download;

import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.UrlUtil;
import com.caldario.eventbus.EventBusHolder;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import de.greenrobot.event.EventBus;

/**
 * The download queue, one at a time. A zip is unzipped into its directory: a resource package
 * (type 1) into BitmapUtils.getWorkPath(package id, class id), an answer package into
 * BitmapUtils.getWorkDir(file name without ".zip"); any other file is saved under its name in the
 * resource directory. Every status change is saved in DownloadInfoStore and posted as a
 * DownloadEvent, with a copy of the info as it was then, on EventBusHolder.getMain().
 */
public class DownloadManager {

    /**
     * These numbers go into the status column and are matched in DownloadInfoStore.getDownloads
     * and DownloadOpener.isDownloaded, so stored rows depend on them keeping their values.
     */
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_FAILED = 4;

    private static DownloadManager instance;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    /** URLs queued and not yet finished. */
    private final Set<String> queued = Collections.synchronizedSet(new HashSet<String>());

    /** Downloads left unfinished last time are queued again. */
    private DownloadManager() {
        // addTask recomputes each save path and marks the task waiting again, so a download cut
        // off while running starts over from the beginning.
        for (DownloadInfo info : DownloadInfoStore.getDownloads()) {
            addTask(info);
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The listener gets onEventMainThread(DownloadEvent) from now on. */
    public void addListener(Object listener) {
        EventBus bus = EventBusHolder.getMain();
        if (!bus.isRegistered(listener)) {
            bus.register(listener);
        }
    }

    /** A URL already waiting or downloading is not queued twice. */
    public void addTask(final DownloadInfo info) {
        // The guard is by URL, while DownloadInfo equality is by package id and class id. The URL
        // leaves the set in download's finally, so a finished or failed URL can be queued again.
        if (!queued.add(info.getUrl())) {
            return;
        }
        if (info.getFileName() == null) {
            info.setFileName(UrlUtil.getFileName(info.getUrl()));
        }
        String name = info.getFileName();
        if (!name.endsWith(".zip")) {
            info.setSavePath(BitmapUtils.getResourceDir() + File.separator + name);
        } else if (info.getType() == 1) {
            info.setSavePath(BitmapUtils.getWorkPath(info.getPackageId(), info.getcId()));
        } else {
            // For example, answer.zip is unzipped into the work directory's answer.
            info.setSavePath(BitmapUtils.getWorkDir(name.substring(0, name.length() - 4)));
        }
        // The row is written as waiting before the worker runs, so getDownloads and
        // isDownloadInProgress report the task while it still sits in the queue.
        update(info, STATUS_WAITING);
        queue.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        update(info, STATUS_DOWNLOADING);
        // Tasks with the same file name share this .part path; the single-thread queue keeps two
        // of them from writing it at once.
        File part = new File(BitmapUtils.getResourceDir(), info.getFileName() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    copy(in, out);
                }
            } finally {
                connection.disconnect();
            }
            File target = new File(info.getSavePath());
            if (info.getFileName().endsWith(".zip")) {
                unzip(part, target);
                part.delete();
            } else if (!part.renameTo(target)) {
                throw new IOException("rename " + part);
            }
            update(info, STATUS_FINISHED);
        } catch (IOException e) {
            // An HTTP error, a failed rename and an unzip error all land here, and the partial
            // download is removed.
            part.delete();
            update(info, STATUS_FAILED);
        } finally {
            queued.remove(info.getUrl());
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent directories are created here because an archive need not list a
                    // directory entry before the files inside it.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The zip stream's read returns -1 at the end of the current entry, so
                        // copy writes just that entry.
                        copy(in, out);
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Synchronized because both the calling thread (through addTask) and the worker update tasks.
     * The JSON is made once; the same text is stored and parsed back into the posted copy, so
     * listeners never see the worker's later changes.
     */
    private static synchronized void update(DownloadInfo info, int status) {
        info.setDownloadStatus(status);
        String json = new Gson().toJson(info);
        DownloadInfoStore.save(info, json);
        EventBusHolder.getMain().post(new DownloadEvent(new Gson().fromJson(json, DownloadInfo.class)));
    }
}
