package com.drabetro.cloud.curriculum;

/** The number of members watching a course now. */
public class OnlineSumEntity {
    private int num;

    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
}
