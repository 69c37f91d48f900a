package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.project.AdcProject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * A list of recently opened projects, the maximum number set by the user preference.
 * Newer projects are at the beginning of the list. Creating a new project doesn't
 * add it to the list; when it's saved and receives a pathname, it's added to the
 * beginning.
 * 
 * This is a singleton class.
 */
@SuppressWarnings("serial")
public class RecentProjectList extends Vector {
    private static RecentProjectList instance;
    private Preferences preferences;
    
    /**
     * Created on the first call. The constructor loads the stored list and subscribes to project
     * events, so that work happens once per process.
     */
    public static RecentProjectList getInstance() {    	
	    	if(instance == null) {
	    	    	instance = new RecentProjectList();
	    	}	    	
    	return instance;
    }
    
    /**
     * Returns the current recent project list. To keep the preferences in sync with any other
     * instances of the program, the list is read then written whenever this method is called.
     * The returned iterator is not synchronized.
     * @see java.util.List#iterator()
     */
    @Override
	public Iterator<String> iterator() {
    	// Reloading replaces the in-memory entries with the stored ones, so changes written by
    	// another running instance show up. Saving then rewrites the keys in the current
    	// numbering.
    	loadProjects();
        saveProjects();
		return super.iterator();
	}

	private RecentProjectList() {
	    	preferences = PreferenceNodes.userNode("com.renlalio.apps.pac.desktop");
        loadProjects();
        ViewDispatcher.addListener(ProjectEvent.class, new ViewListener() {
            @Override
            public void viewChanged(ViewEvent<?> event) {
                Enum<?> state = event.getNewState();
                // Only OPENED and SAVED move a project to the front. A project that has not been
                // saved yet has no path, so isSavable is checked first.
                if(state == ProjectAction.OPENED || state == ProjectAction.SAVED) {
                    AdcProject p = (AdcProject)event.getPayload();
                    if(p.isSavable()) {
                        // Removing before inserting keeps each path in the list at most once. If
                        // the path is absent, the remove changes nothing.
                        remove(p.getPathName());
                        add(0, p.getPathName());
                    }
                }
            }
        });
    }
    
    private void loadProjects() {
        removeAllElements();
        int maxP = maxProjects();
        for(int i = 0; i < maxP; i++) {
	    		// Keys run from "recent.project.name.0" to max-1. Empty values are skipped, so
	    		// gaps in the stored indices close up in memory.
	    		String pn =  preferences.get("recent.project.name." + i, "");
            if(pn.length() > 0) 
                {super.add(pn);}    		
        }
        trimProjects();
    }

    private void saveProjects() {
        try {
            // All old keys are removed first. Otherwise entries past the new count would linger:
            // if the maximum drops from 10 to 5, keys 5 to 9 would stay stored.
            for(String pname : preferences.keys()) {
                if(pname.startsWith("recent.project.name."))
                    {preferences.remove(pname);}            
            }
        
            // If the list is shorter than the maximum, only the existing entries are written.
            int maxP = Math.min(maxProjects(), size());
            for(int i = 0; i < maxP; i++)
                {preferences.put("recent.project.name." + i, (String)get(i));}
            // The flush forces the writes to the backing store now. A failure is only printed, and
            // the in-memory list stays as it is.
            preferences.flush();
        } catch(BackingStoreException e) {
            e.printStackTrace();
        }
    }
    
    
    private void trimProjects() {
        int maxP = maxProjects();
        // Extra entries are dropped from the end, where the oldest are. With a maximum of 5 and 7
        // entries, indices 5 and 6 are removed.
        if(this.size() > maxP) {
            this.removeRange(maxP, this.size());
        }
    }
    
    private int maxProjects() {
        return AppSettings.getRecentProjectsCount();
    }
    
    public synchronized void appendProject(String pathname) {
        super.addElement(pathname);
        trimProjects();
        saveProjects();
    }
    
    /**
     * Adds a new project path to the list. 
     * @param pathname
     * @return True if the list actually changed.
     */
    public synchronized boolean addProject(String pathname) {
        // super.add bypasses the override of add(Object) in this class, so there is no recursion
        // back into addProject.
        boolean changed = super.add(pathname);
        trimProjects();
        saveProjects();
        return changed;
    }
    
    /**
     * Inserts a new project path at a specified location in the list.
     */
	public void add(int index, String element) {
    	    super.add(index, element);
    	    trimProjects();
    	    saveProjects();
    }
    
    /**
     * Add the specified collection to this one.
     * If the result exceeds the maximum, the list is trimmed (from the end).
     */
    @Override
	public synchronized boolean addAll(Collection c) {
        boolean changed = super.addAll(c);
        trimProjects();
        saveProjects();
        return changed;
    }

	/**
     * Insert the specified collection into this one.
     * If the result exceeds the maximum, the list is trimmed (from the end).
	 */
    @Override
	public synchronized boolean addAll(int index, Collection c) {
    	    boolean changed = super.addAll(index, c);
        trimProjects();
        saveProjects();
    	    return changed;
    }

    //the following just cast to String and delegate to the String versions
    @Override
	public void add(int index, Object element) {
        // Any non-String element throws ClassCastException here, before the list changes.
        add(index, (String)element);
    }

    @Override
	public boolean add(Object o) {
        return addProject((String)o);
    }

    @Override
	public void addElement(Object obj) {
    	    appendProject((String)obj);
    }
}
