package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The categories (brands) of the politics section, as requestPoliticsBrand returns them.
 */
public class BrokeMenuEntity implements Serializable {

    private List<BrokeMenuItem> list;
    private String pageSource;

    public List<BrokeMenuItem> getList() {
        return list;
    }

    public void setList(List<BrokeMenuItem> list) {
        this.list = list;
    }

    /** The page source of the tab that shows these categories. */
    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * One category. Two items are the same category when their ids are equal.
     */
    public class BrokeMenuItem implements Serializable {

        private String id;
        private String name;
        private String pageSource;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPageSource() {
            return pageSource;
        }

        public void setPageSource(String pageSource) {
            this.pageSource = pageSource;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BrokeMenuItem)) {
                return false;
            }
            String otherId = ((BrokeMenuItem) o).id;
            return id == null ? otherId == null : id.equals(otherId);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }
}
