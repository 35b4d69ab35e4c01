/*
 * A flat bean for one CMS news item, filled from the JSON lists of several answers (menu lists,
 * live list, collects, slides, reading sections). Every field is a String, an int or a boolean, so
 * the whole item can be serialized into a Bundle as it stands. Counters and flags are ints rather
 * than booleans or wrappers, so a value the server leaves out reads as 0, while absent strings
 * read as null. Getters and setters only copy values. rootMenuId and pageSource sit beside the
 * server fields and are set like any other field.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** A news item of the CMS (lists, live list, collects); passed to the detail screens in bundles. */
public class NewItem implements Serializable {
    /**
     * Both the ids are strings here, while appid is an int.
     */
    private String contentid;
    private String siteid;
    private int appid;
    private String title;
    private String summary;
    private String thumb;
    private String published;
    private String url;
    private String content;
    private String video;
    /**
     * An int rather than a boolean, so code that tests it must compare numbers; an absent value
     * reads as 0.
     */
    private int live_is_start;
    /**
     * Start and end times are kept as the strings sent and are not parsed here.
     */
    private String live_starttime;
    private String live_endtime;
    /**
     * The counters pv, comments, digg and collection read as 0 when absent, so a count of 0 cannot
     * be told apart from a missing one.
     */
    private int pv;
    private int comments;
    private int digg;
    /**
     * An int beside digg, as is_collected is beside collection; an absent value reads as 0.
     */
    private int is_digged;
    private int collection;
    private int is_collected;
    private String trsurl;
    /**
     * Because the field already begins with "is", the bean getter becomes isIsrefish.
     */
    private boolean isrefish;
    /**
     * Not filled from the list JSON in the code shown; it stays 0 unless a caller sets it.
     */
    private int rootMenuId;
    /**
     * A string, null unless set.
     */
    private String pageSource;

    public String getContentid() { return contentid; }
    public void setContentid(String contentid) { this.contentid = contentid; }
    public int getAppid() { return appid; }
    public void setAppid(int appid) { this.appid = appid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getPublished() { return published; }
    public void setPublished(String published) { this.published = published; }
    public String getSiteid() { return siteid; }
    public void setSiteid(String siteid) { this.siteid = siteid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public int getLive_is_start() { return live_is_start; }
    public void setLive_is_start(int live_is_start) { this.live_is_start = live_is_start; }
    public String getLive_starttime() { return live_starttime; }
    public void setLive_starttime(String live_starttime) { this.live_starttime = live_starttime; }
    public String getLive_endtime() { return live_endtime; }
    public void setLive_endtime(String live_endtime) { this.live_endtime = live_endtime; }
    public int getPv() { return pv; }
    public void setPv(int pv) { this.pv = pv; }
    public int getComments() { return comments; }
    public void setComments(int comments) { this.comments = comments; }
    public int getDigg() { return digg; }
    public void setDigg(int digg) { this.digg = digg; }
    public int getIs_digged() { return is_digged; }
    public void setIs_digged(int is_digged) { this.is_digged = is_digged; }
    public int getCollection() { return collection; }
    public void setCollection(int collection) { this.collection = collection; }
    public int getIs_collected() { return is_collected; }
    public void setIs_collected(int is_collected) { this.is_collected = is_collected; }
    public String getTrsurl() { return trsurl; }
    public void setTrsurl(String trsurl) { this.trsurl = trsurl; }
    public boolean isIsrefish() { return isrefish; }
    public void setIsrefish(boolean isrefish) { this.isrefish = isrefish; }
    public int getRootMenuId() { return rootMenuId; }
    public void setRootMenuId(int rootMenuId) { this.rootMenuId = rootMenuId; }
    public String getPageSource() { return pageSource; }
    public void setPageSource(String pageSource) { this.pageSource = pageSource; }
}
