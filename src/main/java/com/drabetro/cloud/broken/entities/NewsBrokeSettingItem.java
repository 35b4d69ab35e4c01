/*
 * Serializable, so it can travel in fragment arguments; BrokeContent reads it back with
 * getSerializable("settingsEntity").
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * Settings of the politics section (requestPoliticsSettingData).
 */
public class NewsBrokeSettingItem implements Serializable {

    private int is_show_pv;

    public int getIs_show_pv() {
        return is_show_pv;
    }

    public void setIs_show_pv(int is_show_pv) {
        this.is_show_pv = is_show_pv;
    }
}
