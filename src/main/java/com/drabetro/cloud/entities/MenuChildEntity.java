/*
 * Serializable, so it can travel in a Bundle; both fragments below read it back under the key
 * "entity". YouLiaoNewsItemFragment uses menuid for its list request and cache keys, and an unset
 * menuid reads as 0.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** A menu (column) of the CMS. */
public class MenuChildEntity implements Serializable {
    private int menuid;
    private int parentid;
    private String name;
    private boolean is_black_mode;

    public int getMenuid() { return menuid; }
    public void setMenuid(int menuid) { this.menuid = menuid; }
    public int getParentid() { return parentid; }
    public void setParentid(int parentid) { this.parentid = parentid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isIs_black_mode() { return is_black_mode; }
    public void setIs_black_mode(boolean is_black_mode) { this.is_black_mode = is_black_mode; }
}
