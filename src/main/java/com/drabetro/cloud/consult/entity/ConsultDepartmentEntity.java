package com.drabetro.cloud.consult.entity;

/** A department a consult can be ranked or filtered by; selected marks the picked one. */
public class ConsultDepartmentEntity {
    private String name;
    private boolean selected;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
