/*
 * Pairs a header object with a page of the menu's news list. The page reuses MenuListEntity.Page,
 * so it has the same lists, total and nextpage, and the same empty-page and last-page rules as the
 * plain menu lists. Either part is null when the answer leaves it out.
 */
package com.drabetro.cloud.entities;

/** The media hub page of a menu: its header ("shangyue") and a page of its news list. */
public class RongMeiEntity {
    /**
     * The JSON key is shangyue, and the field is bound through its getter and setter under that
     * same name.
     */
    private HeaderEntity shangyue;
    private MenuListEntity.Page list;

    public HeaderEntity getShangyue() { return shangyue; }
    public void setShangyue(HeaderEntity shangyue) { this.shangyue = shangyue; }
    public MenuListEntity.Page getList() { return list; }
    public void setList(MenuListEntity.Page list) { this.list = list; }

    /**
     * The header's background image, description, title and two links, url and listurl, each kept
     * as the string sent.
     */
    public static class HeaderEntity {
        private String bg;
        private String desc;
        private String title;
        private String url;
        private String listurl;

        public String getBg() { return bg; }
        public void setBg(String bg) { this.bg = bg; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getListurl() { return listurl; }
        public void setListurl(String listurl) { this.listurl = listurl; }
    }
}
