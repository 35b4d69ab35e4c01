package com.drabetro.cloud.entities;

/**
 * The answer of isCollected: whether the content is in the collects.
 */
public class Collection {
    private boolean collected;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
