/*
 * Stores a like in the zans table keyed by contentid, with url and siteid kept beside it.
 */
package com.drabetro.cloud.entities;

import orm.base.core.api.Table;

/**
 * A like given on this device.
 */
@Table(name = "zans", key = "contentid")
public class ZanData {
    private String url;
    private String contentid;
    private String siteid;

    public ZanData() {
    }

    public ZanData(String url, String contentid, String siteid) {
        this.url = url;
        this.contentid = contentid;
        this.siteid = siteid;
    }
}
