package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * A consult (a question to a department): a news item with its kind (politics_type 2 is asked of a
 * political official account) and its audit status (0-6, see ConsultNewItemUtils.getAuditStatusText).
 */
public class ConsultNewsItem extends NewItem {
    private int politics_type;
    private int audit_status;

    public int getPolitics_type() { return politics_type; }
    public void setPolitics_type(int politics_type) { this.politics_type = politics_type; }
    public int getAudit_status() { return audit_status; }
    public void setAudit_status(int audit_status) { this.audit_status = audit_status; }
}
