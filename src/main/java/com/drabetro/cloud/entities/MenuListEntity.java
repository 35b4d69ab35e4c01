/*
 * The list page sits under a "list" object, and that page carries the items, a total and nextpage.
 * YouLiaoNewsItemFragment treats a null page, null lists or an empty lists as an empty page, and a
 * false nextpage as the last page.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/** A paged news list of a menu / list type. */
public class MenuListEntity {
    private Page list;

    public Page getList() { return list; }
    public void setList(Page list) { this.list = list; }

    /**
     * This type is shared with RongMeiEntity, so both follow the same paging rules.
     */
    public static class Page {
        private List<NewItem> lists;
        private int total;
        private boolean nextpage;

        public List<NewItem> getLists() { return lists; }
        public void setLists(List<NewItem> lists) { this.lists = lists; }
        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public boolean isNextpage() { return nextpage; }
        public void setNextpage(boolean nextpage) { this.nextpage = nextpage; }
    }
}
