/*
 * Stand-in for the video cache library's PreloadManager (not served): each queued url has a background task
 * that reads the start of the video into the app's cache folder; removing the url cancels its task.
 */
package video.player.cache.preload;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PreloadManager {
    /** How much of each video is read ahead. */
    private static final int PRELOAD_LENGTH = 512 * 1024;
    private static PreloadManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();
    private final File dir;

    private PreloadManager(Context context) {
        dir = new File(context.getCacheDir(), "preload");
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) instance = new PreloadManager(context.getApplicationContext());
        return instance;
    }

    public void addPreloadTask(final String url, int position) {
        if (tasks.containsKey(url) || getCacheFile(url).exists()) return;
        tasks.put(url, executor.submit(() -> {
            File file = getCacheFile(url), tmp = new File(file.getPath() + ".tmp");
            dir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int total = 0, n;
                while (total < PRELOAD_LENGTH && !Thread.currentThread().isInterrupted() && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } catch (Exception e) {
                tmp.delete();
            }
            if (!Thread.currentThread().isInterrupted()) tmp.renameTo(file);
            else tmp.delete();
            tasks.remove(url);
        }));
    }

    public void removePreloadTask(String url) {
        Future<?> task = tasks.remove(url);
        if (task != null) task.cancel(true);
    }

    /** The file the start of url is read into. */
    private File getCacheFile(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()));
    }
}
