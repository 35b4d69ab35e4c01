package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /** Moves the file at from to to, replacing what is there. */
    public static boolean rename(String from, String to) {
        return new File(from).renameTo(new File(to));
    }
}
