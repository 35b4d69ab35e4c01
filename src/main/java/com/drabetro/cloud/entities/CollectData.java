/*
 * Holds one collect record as the ORM maps it to the collects table, with contentid named as the
 * table's key in the annotation. Every field is a plain string except appid, an int, so an unset
 * appid reads as 0 while unset strings read as null. The getters and setters only copy values in
 * and out.
 */
package com.drabetro.cloud.entities;

import orm.base.core.api.Table;

/**
 * A collect kept on the device until it is uploaded (CollectHelper.syncCollects).
 */
@Table(name = "collects", key = "contentid")
public class CollectData {
    /**
     * The table key from the annotation, so records are told apart by contentid alone.
     */
    private String contentid;
    private String siteid;
    private String sharesiteid;
    /**
     * A primitive int, so it can never be null; an absent value reads as 0.
     */
    private int appid;
    private String title;
    private String thumb;
    private String url;
    private String video;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSharesiteid() {
        return sharesiteid;
    }

    public void setSharesiteid(String sharesiteid) {
        this.sharesiteid = sharesiteid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
