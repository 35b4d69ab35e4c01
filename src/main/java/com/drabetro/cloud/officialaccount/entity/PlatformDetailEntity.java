/*
 * Holds what an account card shows: name, description, avatar, background mode and image, and
 * subscription state, each with a plain getter and setter.
 */
package com.drabetro.cloud.officialaccount.entity;

/** A platform (official) account as its card shows it. */
public class PlatformDetailEntity {
    private String accountName;
    private String desc;
    private String avatar;
    private int bgmode;
    private String bgimg;
    /**
     * Subscription is kept as an int, not a boolean, so callers compare it with a number.
     */
    private int issubscribed;

    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getBgmode() { return bgmode; }
    public void setBgmode(int bgmode) { this.bgmode = bgmode; }
    public String getBgimg() { return bgimg; }
    public void setBgimg(String bgimg) { this.bgimg = bgimg; }
    public int getIssubscribed() { return issubscribed; }
    public void setIssubscribed(int issubscribed) { this.issubscribed = issubscribed; }
}
