/*
 * Records a change to the project's upload and download security options. The constructor
 * snapshots the previous options from the project's current security context. Undo and redo each
 * install a new AdcProjectSecurity built from the old or new pair, dispatch a SECURITY project
 * event, and then run the ProjectEdit bookkeeping.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectSecurity;

import unnamed.ResourceLoader;

public class ProjectSecurityEdit extends ProjectEdit
{
    /**
     * This field holds the constructor argument and is separate from the project field inherited
     * from ProjectEdit.
     */
    AdcProject project;
    boolean previousUploadOption;

    boolean uploadOption;
    boolean previousDownloadOption;

    boolean downloadOption;

    public ProjectSecurityEdit(AdcProject project, boolean uploadOption, boolean downloadOption)
    {
        this.project = project;

        this.uploadOption = uploadOption;
        this.downloadOption = downloadOption;

        // The previous options are read at construction, so the edit has to be built before the
        // new security context is applied.
        previousUploadOption = project.getSecurityContext().getUploadOption();
        previousDownloadOption = project.getSecurityContext().getDownloadOption();
    }

    @Override
    public boolean isSignificant()
    {
        // The edit counts as significant only if at least one option changes. For example, upload
        // true to true with download false to true is significant.
        if ((uploadOption != previousUploadOption) || (downloadOption != previousDownloadOption))
        {
            return true;
        }
        return false;
    }

    @Override
    public void undo()
    {
        // Each call installs a new security object rather than altering the existing context.
        project.setSecurityContext(new AdcProjectSecurity(previousUploadOption, previousDownloadOption));

        ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(project, ViewEvents.ProjectEvent.ProjectAction.SECURITY));
        super.undo();
    }

    @Override
    public void redo()
    {
        project.setSecurityContext(new AdcProjectSecurity(uploadOption, downloadOption));

        ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(project, ViewEvents.ProjectEvent.ProjectAction.SECURITY));
        super.redo();
    }

    @Override
    public String getPresentationName()
    {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "PROJ_SECURITY");
    }
}
