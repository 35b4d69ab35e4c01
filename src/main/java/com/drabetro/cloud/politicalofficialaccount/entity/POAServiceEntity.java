package com.drabetro.cloud.politicalofficialaccount.entity;

/** A service a political official account offers (a row of its service popup). */
public class POAServiceEntity {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
