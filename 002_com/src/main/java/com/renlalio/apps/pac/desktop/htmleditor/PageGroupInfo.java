/*
 * Mutable holder for one entry returned by HmiEditorWindow.searchForTag: page index, group name,
 * tab index and title, a tag, and a map from widget to a list of its properties. The protected
 * constructor limits creation to this package and subclasses. Fields start as zero, empty strings,
 * a null tag and an empty map.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.GadgetBase;
import unnamed.GadgetProperty;

public class PageGroupInfo
{
    /**
     * getWidgetMap hands out this live map and setWidgetMap replaces the reference without
     * copying. Edits through either are therefore seen by every holder of the same map.
     */
    private HashMap<GadgetBase, ArrayList<GadgetProperty>> widgetMap = new HashMap<GadgetBase, ArrayList<GadgetProperty>>();
    private int pageIndex = 0;
    private String groupName = "";
    private int tabIndex = 0;
    private String tabTitle = "";
    /**
     * Stays null until setTag is called, so readers must handle a null tag.
     */
    private AdcAbstractTag tag = null;

    //================================================================
    protected PageGroupInfo()
    {
    }

    //================================================================
    public HashMap<GadgetBase, ArrayList<GadgetProperty>> getWidgetMap()
    {
        return widgetMap;
    }

    //================================================================
    public void setWidgetMap(HashMap<GadgetBase, ArrayList<GadgetProperty>> map)
    {
        widgetMap = map;
    }

    //================================================================
    public int getPageIndex()
    {
        return pageIndex;
    }

    //================================================================
    public void setPageIndex(int index)
    {
        pageIndex = index;
    }

    //================================================================
    public String getGroupName()
    {
        return groupName;
    }

    //================================================================
    public void setGroupName(String name)
    {
        groupName = name;
    }

    //================================================================
    public int getTabIndex()
    {
        return tabIndex;
    }

    //================================================================
    public void setTabIndex(int index)
    {
        tabIndex = index;
    }

    //================================================================
    public String getTabTitle()
    {
        return tabTitle;
    }

    //================================================================
    public void setTabTitle(String title)
    {
        tabTitle = title;
    }

    //================================================================
    public AdcAbstractTag getTag()
    {
        return tag;
    }

    //================================================================
    public void setTag(AdcAbstractTag t)
    {
        tag = t;
    }
}
