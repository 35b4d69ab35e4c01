package com.drabetro.cloud.entities;

import java.io.Serializable;

/** A service entry of the home menu; {@link Trs} names the channel list it opens. */
public class ServiceListEntity implements Serializable {
    private String name;
    private String icon;
    private Trs trs;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public Trs getTrs() { return trs; }
    public void setTrs(Trs trs) { this.trs = trs; }

    public static class Trs implements Serializable {
        private String url;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
