/*
 * Same shape as LiveListEntity, a list of NewItem plus nextpage. lists stays null when the answer
 * has none, and nextpage then reads false.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * A page of news items, as myCollections answers.
 */
public class NewsItemEntity {
    private List<NewItem> lists;
    private boolean nextpage;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
