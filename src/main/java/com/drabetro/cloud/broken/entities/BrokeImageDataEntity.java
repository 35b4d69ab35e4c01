/*
 * Holds an uploaded file's id and url. The detail screen loads image attachments from the url.
 */
package com.drabetro.cloud.broken.entities;

/**
 * An uploaded file's id and url.
 */
public class BrokeImageDataEntity {

    private String id;
    private String url;

    public BrokeImageDataEntity() {
    }

    public BrokeImageDataEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
