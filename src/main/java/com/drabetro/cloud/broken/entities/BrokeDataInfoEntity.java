package com.drabetro.cloud.broken.entities;

/**
 * An uploaded attachment of an ask: type "image" with its data, or "audio"/"video" with the vid.
 * Sent as JSON with sendAskPolitics; the detail lists the stored ones with data filled in.
 */
public class BrokeDataInfoEntity {

    private String type;
    private BrokeImageDataEntity data;
    private String vid;

    public BrokeDataInfoEntity() {
    }

    public BrokeDataInfoEntity(String type, BrokeImageDataEntity data) {
        this.type = type;
        this.data = data;
    }

    public BrokeDataInfoEntity(String type, String vid) {
        this.type = type;
        this.vid = vid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BrokeImageDataEntity getData() {
        return data;
    }

    public void setData(BrokeImageDataEntity data) {
        this.data = data;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
