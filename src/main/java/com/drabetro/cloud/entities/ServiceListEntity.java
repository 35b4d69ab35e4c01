package com.drabetro.cloud.entities;

import java.io.Serializable;

/** A service entry of the home menu; {@link Trs} names the channel list it opens. */
public class ServiceListEntity implements Serializable {
    private String name;
    private String icon;
    private Trs trs;
    private String type;
    private String listid;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public Trs getTrs() { return trs; }
    public void setTrs(Trs trs) { this.trs = trs; }
    /** The screen ServiceHelper opens (e.g. "live", "special") and the list it shows there. */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getListid() { return listid; }
    public void setListid(String listid) { this.listid = listid; }

    public static class Trs implements Serializable {
        private String url;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
