/*
 * Process-wide registry, created lazily by getInstance, that maps an owner object to a map of its
 * components and returns those components filtered by class. listItems asks for the entries owned
 * by the application's main frame.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ComponentRegistry {

    private HashMap itemsByOwner;
    private static ComponentRegistry instance;
    private String label = "";

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            instance = new ComponentRegistry();
        }
        return instance;
    }

    /**
     * Returns a List of all components registered to the main application.
     */
    public static List listItems(Class itemsClass) {
        // A null class returns every component of the main frame.
        return getInstance().collectItems( itemsClass, UiUtils.mainFrame());
    }

    protected ComponentRegistry() {
        itemsByOwner = new HashMap();
    }

    /**
     * Always returns a new list, which is empty when the owner has no entry. A null itemsClass
     * accepts everything; otherwise only instances of that class are kept, in the unspecified
     * HashMap iteration order.
     */
    private List collectItems( Class itemsClass, Object owner) {
        ArrayList itemList = new ArrayList();
        HashMap componentsInFloor = (HashMap) itemsByOwner.get(owner);
        if (componentsInFloor != null) {
            Collection components = componentsInFloor.values();
            Iterator it = components.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if ((itemsClass == null) || itemsClass.isInstance( obj)) {
                    itemList.add( obj);
                }
            }
        }
        return itemList;
    }
}
