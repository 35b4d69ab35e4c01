package com.drabetro.cloud.listener;

/** What the audio player service is told to do (sent in an EBAudioServiceEntity). */
public enum AudioPlayerType {
    SERVICE_RELEASE
}
