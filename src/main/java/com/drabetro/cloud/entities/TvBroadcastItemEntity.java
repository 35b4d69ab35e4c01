/*
 * One channel: its name plus two images, thumb and default_thumb. It is Serializable, and
 * TvBroadcastFragment passes whole items to TvBroadcastDetailActivity.start.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/** One TV or radio channel. */
public class TvBroadcastItemEntity implements Serializable {
    private String name;
    private String thumb;
    private String default_thumb;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getDefault_thumb() { return default_thumb; }
    public void setDefault_thumb(String default_thumb) { this.default_thumb = default_thumb; }
}
