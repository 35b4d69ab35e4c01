package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;

/** EventBus event: an attachment was deleted from a consult's attachment grid. */
public class EBConsultDeleteFileEntity {
    private final BrokeMediaIndex file;

    public EBConsultDeleteFileEntity(BrokeMediaIndex file) {
        this.file = file;
    }

    public BrokeMediaIndex getFile() {
        return file;
    }
}
