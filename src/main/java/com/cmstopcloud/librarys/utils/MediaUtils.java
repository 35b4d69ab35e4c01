package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.drabetro.cloud.activities.CameraActivity;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.UploadFileEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Camera pictures and the compressed copies of pictures that are uploaded. */
public class MediaUtils {
    /** Longest side of a compressed copy, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final List<String> bakFiles = new CopyOnWriteArrayList<>();

    /** The compressed copy of an image, which is uploaded in its place while it exists. */
    public static File getBakFile(String path) {
        return new File(path + ".bak");
    }

    /**
     * On a background thread writes a compressed JPEG copy next to each image (type "image"), leaving the
     * entries' paths as they are, then sends the handler a message with what.
     */
    public static void startTransformImageTask(final List<UploadFileEntity> files, final int what, final Handler handler) {
        new Thread(() -> {
            for (UploadFileEntity file : files) {
                if ("image".equals(file.getType())) {
                    compress(file.getPath());
                }
            }
            handler.sendEmptyMessage(what);
        }, "TransformImageTask").start();
    }

    private static void compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File bak = getBakFile(path);
        try {
            decode(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(path, options);
            if (bitmap == null) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(bak)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            bakFiles.add(bak.getPath());
        } catch (IOException | RuntimeException e) {
            bak.delete(); // no copy: the original is uploaded
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public static void deleteBakFile() {
        for (String path : bakFiles) {
            new File(path).delete();
            bakFiles.remove(path);
        }
    }

    /** Asks the camera (a device: its stand-in screen) for a picture written to AppConfig.IMAGE_FLODER_PATH + fileName. */
    public static void startCamera(Activity activity, int requestCode, String fileName) {
        File file = new File(AppConfig.IMAGE_FLODER_PATH + fileName);
        file.getParentFile().mkdirs();
        Intent intent = new Intent(activity, CameraActivity.class).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Makes a taken picture visible to the media store. */
    public static void afterCamera(Context context, String fullPath) {
        MediaScannerConnection.scanFile(context, new String[]{fullPath}, null, null);
    }
}
