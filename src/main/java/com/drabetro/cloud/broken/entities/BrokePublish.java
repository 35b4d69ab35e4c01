/*
 * Holds the server's answer to a publish request or a blacklist check: a report id, a sensitivity
 * value and a blacklist flag. Each is set and read through a plain getter and setter pair, with no
 * checks.
 */
package com.drabetro.cloud.broken.entities;

/**
 * Answer of sendAskPolitics and requestPoliticsBlackListData.
 */
public class BrokePublish {

    private String reportid;
    /**
     * The value is stored as an int exactly as received; nothing here maps it to true or false.
     */
    private int hasSensitive;
    private boolean is_in_blacklist;

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }

    public boolean isIs_in_blacklist() {
        return is_in_blacklist;
    }

    public void setIs_in_blacklist(boolean is_in_blacklist) {
        this.is_in_blacklist = is_in_blacklist;
    }
}
