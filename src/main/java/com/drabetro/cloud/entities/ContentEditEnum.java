package com.drabetro.cloud.entities;

/** EventBus event: content was edited; BROKE_ADD = a new report (ask) was posted. */
public enum ContentEditEnum {
    BROKE_ADD
}
