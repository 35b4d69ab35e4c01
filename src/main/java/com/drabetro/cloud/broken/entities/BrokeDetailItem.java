/*
 * Holds one report's full detail. It extends the list item with body text, address, reply, a
 * statistics url and the attachment list. Only the detail screen reads these fields.
 */
package com.drabetro.cloud.broken.entities;

import java.util.List;

/**
 * An ask's detail (requestPoliticsDetail): the list fields plus content, attachments, reply and
 * the statistics url.
 */
public class BrokeDetailItem extends BrokeItem {

    private String content;
    /**
     * The detail screen joins this with the author and date on the info line.
     */
    private String address;
    /**
     * Empty or null means no reply, and the detail screen then hides the reply block.
     */
    private String reply;
    private String stat_url;
    /**
     * Can be null; the detail screen skips the media section when it is.
     */
    private List<BrokeDataInfoEntity> attachments;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public List<BrokeDataInfoEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<BrokeDataInfoEntity> attachments) {
        this.attachments = attachments;
    }
}
