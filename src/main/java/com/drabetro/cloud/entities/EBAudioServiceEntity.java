package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/** EventBus event telling the audio player service what to do. */
public class EBAudioServiceEntity {
    private final AudioPlayerType type;

    public EBAudioServiceEntity(AudioPlayerType type) {
        this.type = type;
    }
}
