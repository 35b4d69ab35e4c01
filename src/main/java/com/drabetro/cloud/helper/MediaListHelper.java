/*
 * Checks whether a file list already holds a given path, and shows a throwable's message as a
 * toast.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.entities.FileEntity;

import java.util.List;

/** Helpers over the uploaded media of the edit form. */
public class MediaListHelper {

    /**
     * Walks the list until an entity's path equals path, so a null path always gives false.
     */
    public static boolean containsPath(List<FileEntity> files, String path) {
        for (FileEntity file : files) {
            if (path != null && path.equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    public static void showError(Context context, Throwable error) {
        ToastUtils.show(context, error == null ? "" : error.getMessage());
    }
}
