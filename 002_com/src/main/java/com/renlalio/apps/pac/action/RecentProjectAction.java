/*
 * Represents one project file, whose path is the action's name, and opens it after
 * CloseProjectAction's unsaved-changes check. When a project is open, proceed registers for
 * ProjectEvents and closes that project. viewChanged then waits for CLOSED, unregisters, and
 * passes the stored file path to ProjectExportFacade.clearOutput. With no project open, the path
 * is passed on at once.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.common.model.project.AdcProject;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.util.AppSettings;

import unnamed.ProjectExportFacade;
import unnamed.ResourceLoader;

public class RecentProjectAction extends CloseProjectAction implements ViewListener
{

	/**
	 * The name is treated as a file path: init sets the tooltip from it and stores it as the
	 * target without remembering its directory.
	 */
	public RecentProjectAction(String name)
	{
		super(name);
		init();
	}

	protected RecentProjectAction(String name, Image icon)
	{
		super(name, new ImageIcon(icon));
	}

	/**
	 * Keeps the target file and tooltip in step with the new name.
	 */
	public void updateName(String name)
	{
		setName(name);
		init();
	}

	private void init()
	{
		String name = (String) getValue(Action.NAME);
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "OPEN_SPECIFIED_PROJ_TT", name));
		openFile(new File(name), false);
	}

	@Override
	public void performAction(ActionEvent e)
	{
		confirmSave(e);
	}

	/**
	 * When saveDir is true, the file's parent also becomes the starting directory for later
	 * project searches.
	 */
	void openFile(File file, boolean saveDir)
	{
		// set the name of the file to open
		this.file = file;

        if (saveDir) {
    		// set the starting directory for the next search
    		AppSettings.setProjectDir(file.getParent());
        }
	}

	@Override
	protected void proceed(AdcProject project, ActionEvent e)
	{
		if(project != null) {
            // listen for view events
            ViewDispatcher.addListener(ProjectEvent.class, this);            
			ProjectManager.closeProject(project);
		}
		// no previous project to close so just open file
		else {
			new ProjectExportFacade().clearOutput(file.getPath());
		}
	}

    @Override
    public void viewChanged(ViewEvent<?> event)
    {
        // Only CLOSED is acted on; the listener stays registered through any other event.
        if(event.getNewState() == ProjectEvent.ProjectAction.CLOSED)
        {
            ViewDispatcher.removeListener(ProjectEvent.class, this);
            new ProjectExportFacade().clearOutput(file.getPath());
        }
    }
        
	private File file;

}
