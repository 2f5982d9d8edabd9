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
 * 下载队列：一次下一个，存到应用目录下。zip 包解压到它的目录：资源包（type 1）到
 * BitmapUtils.getWorkPath(资源包 id, 目录 id)，作答包到 BitmapUtils.getWorkDir(文件名去掉扩展名)；
 * 其他文件存为资源目录下的同名文件。每次状态变化都记进 DownloadInfoStore，
 * 并在 EventBusHolder.getMain() 上发一个 DownloadEvent（带当时那份任务的副本）。
 */
public class DownloadManager {

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_FAILED = 4;

    private static DownloadManager instance;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    /** 已排进队列、还没下完的地址 */
    private final Set<String> queued = Collections.synchronizedSet(new HashSet<String>());

    /** 上次没下完的任务重新排进队列 */
    private DownloadManager() {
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

    /** listener 从此收到下载事件（onEventMainThread(DownloadEvent)） */
    public void addListener(Object listener) {
        EventBus bus = EventBusHolder.getMain();
        if (!bus.isRegistered(listener)) {
            bus.register(listener);
        }
    }

    /** 排进队列；同一地址已在等待或下载时不再排 */
    public void addTask(final DownloadInfo info) {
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
            info.setSavePath(BitmapUtils.getWorkDir(name.substring(0, name.length() - 4)));
        }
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
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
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

    private static synchronized void update(DownloadInfo info, int status) {
        info.setDownloadStatus(status);
        String json = new Gson().toJson(info);
        DownloadInfoStore.save(info, json);
        EventBusHolder.getMain().post(new DownloadEvent(new Gson().fromJson(json, DownloadInfo.class)));
    }
}
