/*
 * Holds one report as a list row. It is Serializable so it can travel as the entity extra that the
 * detail screen reads. The detail screen shows its title, author and date.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * One ask (report) of a list.
 */
public class BrokeItem implements Serializable {

    /**
     * The report's id.
     */
    private String reportid;
    private String brand_id;
    private String title;
    private String published;
    /**
     * Shown with a prefix only when the settings' is_show_pv is 1. It is 0 when not set.
     */
    private int pv;
    private String author;
    /**
     * This is a plain int; its meaning is not decoded in these files.
     */
    private int status;

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
