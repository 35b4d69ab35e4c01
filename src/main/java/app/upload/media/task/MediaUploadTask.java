/*
 * Uploads one file over HTTP on its own thread and reports back on the main thread. start runs
 * upload on a new thread. upload picks the .bak copy when one exists, POSTs its raw bytes with a
 * fixed length, and posts progress after each chunk of up to 16 KB. It then reads the body (the
 * error stream for status 400 and up) and parses it as JSON; an empty answer or state false
 * becomes an IOException, which start delivers to onFailure.
 */
package app.upload.media.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads one file (its compressed copy while MediaUtils holds one) to the CMS server's /upload (the file as the request body, its type as a parameter) on a
 * background thread; the subscriber hears on the main thread: onLoading(sent, total) with total &gt; 0, then
 * onSuccess with the server's FileEntity or onFailure.
 */
public class MediaUploadTask {
    private final UploadFileEntity file;
    private final int timeoutSeconds;
    private final UploadSubscriber<FileEntity> subscriber;
    /**
     * Bound to the main looper: every subscriber callback is posted through it, so the subscriber
     * never runs on the upload thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaUploadTask(Context context, UploadFileEntity file, int timeoutSeconds, UploadSubscriber<FileEntity> subscriber) {
        this.file = file;
        this.timeoutSeconds = timeoutSeconds;
        this.subscriber = subscriber;
    }

    public void start() {
        new Thread(() -> {
            try {
                FileEntity entity = upload();
                mainHandler.post(() -> subscriber.onSuccess(entity));
            } catch (Exception e) {
                mainHandler.post(() -> subscriber.onFailure(e));
            }
        }, "MediaUploadTask").start();
    }

    private FileEntity upload() throws IOException {
        File local = MediaUtils.getBakFile(file.getPath()).exists() ? MediaUtils.getBakFile(file.getPath()) : new File(file.getPath());
        // At least 1, so a progress ratio sent/total never divides by zero for an empty file; the
        // request length below still uses the real size.
        long total = Math.max(1, local.length());
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getCmsBaseUrl() + "/upload?type="
                + URLEncoder.encode(file.getType(), "UTF-8")).openConnection();
        connection.setConnectTimeout(timeoutSeconds * 1000);
        connection.setReadTimeout(timeoutSeconds * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        // Streams the body without buffering all of it in memory; the bytes written must add up to
        // exactly local.length().
        connection.setFixedLengthStreamingMode(local.length());
        try (InputStream in = new FileInputStream(local); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[16 * 1024];
            long sent = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sent += n;
                // Copied to an effectively final local so each posted lambda reports its own
                // running count, e.g. 16384, then 32768.
                final long current = sent;
                mainHandler.post(() -> subscriber.onLoading(current, total));
            }
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[8192];
            // getErrorStream can return null when the server sent no body; answer then stays
            // empty, parsing gives null, and the check below reports "HTTP " plus the status code.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        JSONObject result = JSON.parseObject(answer.toString("UTF-8"));
        if (result == null || !result.getBooleanValue("state")) {
            throw new IOException(result == null ? "HTTP " + connection.getResponseCode() : result.getString("error"));
        }
        return result.getObject("data", FileEntity.class);
    }
}
