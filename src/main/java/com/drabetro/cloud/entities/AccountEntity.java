/*
 * Holds the signed-in member's id, name, avatar thumb and mobile as plain fields with getters and
 * setters. Being Serializable lets it be put into a Bundle or Intent extra.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** The signed-in member, as the sign-in service leaves it. */
public class AccountEntity implements Serializable {
    private String memberid;
    private String name;
    private String thumb;
    private String mobile;

    public String getMemberid() { return memberid; }
    public void setMemberid(String memberid) { this.memberid = memberid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
