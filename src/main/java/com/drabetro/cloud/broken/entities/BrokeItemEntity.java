package com.drabetro.cloud.broken.entities;

import java.util.List;

/**
 * One page of asks (requestPoliticsData) with the total count of the list.
 */
public class BrokeItemEntity {

    private int total;
    private List<BrokeItem> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BrokeItem> getList() {
        return list;
    }

    public void setList(List<BrokeItem> list) {
        this.list = list;
    }
}
