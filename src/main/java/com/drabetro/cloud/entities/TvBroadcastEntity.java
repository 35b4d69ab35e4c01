/*
 * Holds the broadcast answer as two lists. TvBroadcastFragment shows stream when isTV is true and
 * radio otherwise, and shows its empty state when the chosen list is null or empty.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/** The TV channels (stream) and the radio channels of requestTvBroadcast. */
public class TvBroadcastEntity {
    private List<TvBroadcastItemEntity> stream;
    private List<TvBroadcastItemEntity> radio;

    public List<TvBroadcastItemEntity> getStream() { return stream; }
    public void setStream(List<TvBroadcastItemEntity> stream) { this.stream = stream; }
    public List<TvBroadcastItemEntity> getRadio() { return radio; }
    public void setRadio(List<TvBroadcastItemEntity> radio) { this.radio = radio; }
}
