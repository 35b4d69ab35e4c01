/*
 * Holds one picked media file as its type, local path and, for audio, length. Types 2, 3 and 4
 * pick how the form grid shows it.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A media file picked for an ask: type 2 image, 3 audio, 4 video.
 */
public class BrokeMediaIndex implements Serializable {

    private int type;
    private String path;
    /**
     * Stays 0 when the two-argument constructor is used. The grid shows it as seconds.
     */
    private int audioTime;

    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public BrokeMediaIndex(int type, String path, int audioTime) {
        this(type, path);
        this.audioTime = audioTime;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getAudioTime() {
        return audioTime;
    }
}
