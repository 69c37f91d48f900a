/*
 * Plain holder pairing a group number with a page number, both 0 by default and exposed as XML
 * elements through their getters.
 */
package com.renlalio.common.model.hmi;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * Stores the group number and page number of a widget.
 */
public class GroupPageIndex {

    /**
     * The fields are package-visible, so classes in this package can read them without the
     * getters.
     */
    int group = 0;
    int page = 0;

    public GroupPageIndex() {
    }

    public GroupPageIndex(int group, int page) {
        this.group = group;
        this.page = page;
    }

    @XmlElement
    public int getGroup() {
        return group;
    }

    @XmlElement
    public int getPage() {
        return page;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
