package com.drabetro.cloud.curriculum;

/**
 * A course's detail. status: 1 not started, 2 running, 3 over; type: 1 live, 2 video; schedule: the
 * member's progress in percent; times are "yyyy-MM-dd HH:mm:ss".
 */
public class CourseInfoEntity {
    private String title;
    private String content;
    private String img;
    private String uri;
    private String start_time;
    private String end_time;
    private int type;
    private int status;
    private int schedule;
    private int history;
    private int score;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getSchedule() { return schedule; }
    public void setSchedule(int schedule) { this.schedule = schedule; }
    public int getHistory() { return history; }
    public void setHistory(int history) { this.history = history; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
