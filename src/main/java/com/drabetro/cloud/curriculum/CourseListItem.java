package com.drabetro.cloud.curriculum;

/** A row of the course list. status: 1 not started, 2 running, 3 over; type: 1 live, 2 video. */
public class CourseListItem {
    private String id;
    private String title;
    private String img;
    private String start_time;
    private String end_time;
    private int status;
    private int type;
    private int online;
    private int schedule;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getOnline() { return online; }
    public void setOnline(int online) { this.online = online; }
    public int getSchedule() { return schedule; }
    public void setSchedule(int schedule) { this.schedule = schedule; }
}
