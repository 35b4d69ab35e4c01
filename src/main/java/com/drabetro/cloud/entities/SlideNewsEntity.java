package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The slide news above a news list (the "slide" of its first page).
 */
public class SlideNewsEntity {
    private List<NewItem> lists;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
