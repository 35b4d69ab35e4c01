/*
 * The channel entries read from a TRS list url. Each ListEntity carries a title, a url and an icon
 * as strings. An answer without "list" leaves getList null, so callers must check before looping.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/** The channels of a TRS list url (requestDemand). */
public class TrsListEntity {
    private List<ListEntity> list;

    public List<ListEntity> getList() { return list; }
    public void setList(List<ListEntity> list) { this.list = list; }

    /**
     * One channel: channelUrl is the link to open, and channelTitle and channelIcon are what the
     * list shows.
     */
    public static class ListEntity {
        private String channelTitle;
        private String channelUrl;
        private String channelIcon;

        public String getChannelTitle() { return channelTitle; }
        public void setChannelTitle(String channelTitle) { this.channelTitle = channelTitle; }
        public String getChannelUrl() { return channelUrl; }
        public void setChannelUrl(String channelUrl) { this.channelUrl = channelUrl; }
        public String getChannelIcon() { return channelIcon; }
        public void setChannelIcon(String channelIcon) { this.channelIcon = channelIcon; }
    }
}
