package com.drabetro.cloud.curriculum;

import java.util.List;

/** A page of the member's courses with the member's total study points. */
public class CourseListEntity {
    private int total_score;
    private List<CourseListItem> list;
    private boolean nextpage;

    public int getTotal_score() { return total_score; }
    public void setTotal_score(int total_score) { this.total_score = total_score; }
    public List<CourseListItem> getList() { return list; }
    public void setList(List<CourseListItem> list) { this.list = list; }
    public boolean getNextpage() { return nextpage; }
    public void setNextpage(boolean nextpage) { this.nextpage = nextpage; }
}
