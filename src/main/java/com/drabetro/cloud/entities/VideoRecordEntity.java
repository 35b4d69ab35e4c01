package com.drabetro.cloud.entities;

import orm.base.core.api.Table;

/**
 * The kept play position (ms) of a video, by its url.
 */
@Table(name = "video_record", key = "url")
public class VideoRecordEntity {
    private String url;
    private int pos;

    public VideoRecordEntity() {
    }

    public VideoRecordEntity(String url, int pos) {
        this.url = url;
        this.pos = pos;
    }

    public String getUrl() {
        return url;
    }

    public int getPos() {
        return pos;
    }
}
