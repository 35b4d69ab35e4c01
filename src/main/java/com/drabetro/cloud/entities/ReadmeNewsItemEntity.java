/*
 * One section of the reading page as the server sends it. type picks how the section is laid out,
 * and lists holds its NewItem entries. part_name, status, link, menu_id and content_id are carried
 * exactly as sent. menu_id reads as 0 when absent.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/** A section of the reading page: "circle" sections scroll sideways, the others are titled grids. */
public class ReadmeNewsItemEntity {
    /**
     * Compared as a string, so a type the layout code does not know falls through to its default
     * handling.
     */
    private String type;
    private String part_name;
    private String status;
    private String link;
    /**
     * An int, while content_id beside it is a string, so the two ids cannot be used in each
     * other's place.
     */
    private int menu_id;
    private String content_id;
    /**
     * May be null when the section has no entries, so callers must check it before iterating.
     */
    private List<NewItem> lists;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPart_name() { return part_name; }
    public void setPart_name(String part_name) { this.part_name = part_name; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public int getMenu_id() { return menu_id; }
    public void setMenu_id(int menu_id) { this.menu_id = menu_id; }
    public String getContent_id() { return content_id; }
    public void setContent_id(String content_id) { this.content_id = content_id; }
    public List<NewItem> getLists() { return lists; }
    public void setLists(List<NewItem> lists) { this.lists = lists; }
}
