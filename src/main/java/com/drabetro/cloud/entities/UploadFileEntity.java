package com.drabetro.cloud.entities;

/** A local file waiting for upload: its path, its type (image, audio or video) and its index among that type. */
public class UploadFileEntity {
    private final String path;
    private final String type;
    private final int index;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() { return path; }
    public String getType() { return type; }
    public int getIndex() { return index; }
}
