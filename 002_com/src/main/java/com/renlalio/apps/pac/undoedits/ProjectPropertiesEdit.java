/*
 * Records a change to project properties, each one identified by an integer key constant. The
 * caller supplies savedValues, which holds the new values and has no entry or a null for each
 * property that is left alone. The constructor snapshots every property from the project into
 * currentValues. Redo applies each non-null saved value and marks the project modified. Undo
 * writes the snapshot back and dispatches rename, boolean and index events only for values that
 * differ. Both finish with the ProjectEdit bookkeeping.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;

import unnamed.AppToolsWindow;
import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;
import unnamed.UdsDefinitionsAction;
import unnamed.UdsDefinitionsWindow;

public class ProjectPropertiesEdit extends ProjectEdit
{
    /**
     * This field is separate from the inherited project. Code in this class uses the constructor
     * argument, while the inherited undo and redo bookkeeping uses the project that was current at
     * construction.
     */
    AdcProject project;
    /**
     * The caller's map is stored by reference and read only in redo, so later changes to it affect
     * what redo applies.
     */
    HashMap<Integer, Object> savedValues;
    HashMap<Integer, Object> currentValues;
    /**
     * The keys are boxed Integers, and HashMap matches them by equals. A lookup with any Integer
     * of the same value therefore finds the entry, even though new Integer creates distinct
     * objects.
     */
    public final static Integer PROJECT_NAME_KEY = new Integer(1);
    public final static Integer AUTHOR_KEY = new Integer(2);
    public final static Integer AUTO_SAVE_MODE_KEY = new Integer(3);
    public final static Integer AUTO_SAVE_INTERVAL_KEY = new Integer(4);
    public final static Integer PATH_NAME_KEY = new Integer(5);
    public final static Integer AUTO_BACKUP_MODE_KEY = new Integer(6);
    public final static Integer ASSOCIATED_PLC_TYPE_KEY = new Integer(7);
    public final static Integer PROTECTION_KEY = new Integer(8);
    public final static Integer DESCRIPTION_KEY = new Integer(9);
    public final static Integer BACKUP_DIRECTORY_KEY = new Integer(10);
    /**
     * These three keys are autoboxed from int literals; for lookups they behave the same as the
     * keys above.
     */
    public final static Integer BIT_OF_WORD_ENABLED_KEY = 11;
    public final static Integer BIT_OF_WORD_TOKEN_KEY = 12;
    public final static Integer STRUCTURES_ENABLED_KEY = 13;

    /**
     * The implicit super() runs before this.project is assigned, so the base snapshot comes from
     * the manager's current project, not from the argument.
     */
    public ProjectPropertiesEdit(AdcProject project, HashMap<Integer,Object> savedValues)
    {
        this.project = project;
        this.savedValues = savedValues;
        currentValues = new HashMap<Integer,Object>();
        // Every key is filled, so undo can cast and unbox each entry. A property that is null on
        // the project is stored as a null value.
        currentValues.put(BIT_OF_WORD_ENABLED_KEY, Boolean.valueOf(this.project.isBitOfWordEnabled()));
        currentValues.put(BIT_OF_WORD_TOKEN_KEY, this.project.getBitOfWordToken());
        currentValues.put(STRUCTURES_ENABLED_KEY, Boolean.valueOf(this.project.isStructuresEnabled()));
        currentValues.put(PROJECT_NAME_KEY, this.project.getProjectName());
        currentValues.put(AUTHOR_KEY, this.project.getAuthor());
        currentValues.put(PATH_NAME_KEY, this.project.getPathName());
        currentValues.put(ASSOCIATED_PLC_TYPE_KEY, new Integer(this.project.getAssociatedPlcType()));
        currentValues.put(AUTO_SAVE_MODE_KEY, new Boolean(this.project.getAutoSaveMode()));
        currentValues.put(AUTO_SAVE_INTERVAL_KEY, new Integer(this.project.getAutoSaveInterval()));
        currentValues.put(AUTO_BACKUP_MODE_KEY, new Boolean(this.project.getAutoBackupMode()));
        currentValues.put(BACKUP_DIRECTORY_KEY, this.project.getBackupDirectory());
        currentValues.put(PROTECTION_KEY, new Boolean(this.project.getProtection()));
    }

    @Override
    public void undo()
    {
        // The setter runs only when the stored flag differs from the project's current value.
        if (this.project.isBitOfWordEnabled() != ((Boolean)this.currentValues.get(BIT_OF_WORD_ENABLED_KEY)).booleanValue())
        {
            this.project.setBitOfWordEnabled((Boolean)this.currentValues.get(BIT_OF_WORD_ENABLED_KEY));
        }
        // Equality is checked through the project's token, and the setter runs only on a
        // difference.
        if (!this.project.getBitOfWordToken().equals(this.currentValues.get(BIT_OF_WORD_TOKEN_KEY)))
        {
            this.project.setBitOfWordToken((String)this.currentValues.get(BIT_OF_WORD_TOKEN_KEY));
        }
        Boolean isEnabledBoolean = (Boolean)this.currentValues.get(STRUCTURES_ENABLED_KEY);
        // Toggling structures also opens or closes the UdsDefinitionsWindow view, enables or
        // disables the UdsDefinitionsAction, and repaints the tools window, so that view, action
        // and window stay in step with the flag.
        if ((isEnabledBoolean != null) && (this.project.isStructuresEnabled() != isEnabledBoolean.booleanValue()))
        {
            this.project.setStructuresEnabled(isEnabledBoolean);
            UdsDefinitionsWindow.getInstance().setViewOpen(isEnabledBoolean);
            UdsDefinitionsAction.getInstance().setEnabled(isEnabledBoolean);

            AppToolsWindow.getInstance().repaint();
        }

        String projectName0 = this.project.getProjectName();
        // String.valueOf turns a stored null into the text "null", so a project whose name was
        // null gets that text. Author, path name and backup directory are handled the same way.
        String projectName1 = String.valueOf(this.currentValues.get(PROJECT_NAME_KEY));
        // This comparison is null-safe, and RENAMED is dispatched only when the name really
        // changes.
        if ((projectName0 == null) ? (projectName1 != null) : !projectName0.equals(projectName1))
        {
            this.project.setProjectName(projectName1);
            ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(this.project, ViewEvents.ProjectEvent.ProjectAction.RENAMED));
        }
        // Author and path name are written back every time, with no comparison and no event.
        this.project.setAuthor(String.valueOf(this.currentValues.get(AUTHOR_KEY)));
        this.project.setPathName(String.valueOf(this.currentValues.get(PATH_NAME_KEY)));

        // At most one of two events goes out here. A change to auto-save mode sends the boolean
        // event. Only when the mode did not change does an interval change send the index event.
        boolean sentBooleanEvent = false;
        if (!((Boolean)this.currentValues.get(AUTO_SAVE_MODE_KEY)).equals(new Boolean(this.project.getAutoSaveMode())))
        {
            this.project.setAutoSaveMode((Boolean)this.currentValues.get(AUTO_SAVE_MODE_KEY));
            ViewDispatcher.dispatch(new ViewEvents.BooleanEvent(this.project, (Boolean)this.currentValues.get(AUTO_SAVE_MODE_KEY)));
            sentBooleanEvent = true;
        }
        if (!((Integer)this.currentValues.get(AUTO_SAVE_INTERVAL_KEY)).equals(new Integer(this.project.getAutoSaveInterval())))
        {
            this.project.setAutoSaveInterval((Integer)this.currentValues.get(AUTO_SAVE_INTERVAL_KEY));
            if (!sentBooleanEvent)
            {
                ViewDispatcher.dispatch(new ViewEvents.IndexEvent(this.project, (Integer)this.currentValues.get(AUTO_SAVE_INTERVAL_KEY)));
            }
        }

        // The remaining properties are restored every time, without comparison or event.
        this.project.setAssociatedPlcType((Integer)this.currentValues.get(ASSOCIATED_PLC_TYPE_KEY));
        this.project.setAutoBackupMode((Boolean)this.currentValues.get(AUTO_BACKUP_MODE_KEY));
        this.project.setBackupDirectory(String.valueOf(this.currentValues.get(BACKUP_DIRECTORY_KEY)));
        this.project.setProtection((Boolean)this.currentValues.get(PROTECTION_KEY));
        // The inherited undo runs after every property has been written back.
        super.undo();
    }

    @Override
    public void redo()
    {
        // In redo, each key is optional, and a missing key or null value leaves that property as
        // it is.
        Object obj = this.savedValues.get(BIT_OF_WORD_ENABLED_KEY);
        if (obj != null)
        {
            this.project.setBitOfWordEnabled((Boolean)obj);
        }
        obj = this.savedValues.get(BIT_OF_WORD_TOKEN_KEY);
        if (obj != null)
        {
            this.project.setBitOfWordToken((String)obj);
        }
        // Structures follow the same compare-then-toggle rule as in undo, keeping the window,
        // action and repaint in step.
        Boolean isEnabledBoolean = (Boolean)this.savedValues.get(STRUCTURES_ENABLED_KEY);
        if ((isEnabledBoolean != null) && (this.project.isStructuresEnabled() != isEnabledBoolean.booleanValue()))
        {
            this.project.setStructuresEnabled(isEnabledBoolean);
            UdsDefinitionsWindow.getInstance().setViewOpen(isEnabledBoolean);
            UdsDefinitionsAction.getInstance().setEnabled(isEnabledBoolean);

            AppToolsWindow.getInstance().repaint();
        }

        obj = this.savedValues.get(PROJECT_NAME_KEY);
        if (obj != null)
        {
            this.project.setProjectName(String.valueOf(obj));
            // Unlike undo, RENAMED is sent whenever a name is supplied, even if it equals the
            // current name.
            ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(this.project, ViewEvents.ProjectEvent.ProjectAction.RENAMED));
        }
        obj = this.savedValues.get(AUTHOR_KEY);
        if (obj != null)
        {
            this.project.setAuthor(String.valueOf(obj));
        }
        obj = this.savedValues.get(PATH_NAME_KEY);
        if (obj != null)
        {
            this.project.setPathName(String.valueOf(obj));
        }
        obj = this.savedValues.get(ASSOCIATED_PLC_TYPE_KEY);
        if (obj != null)
        {
            this.project.setAssociatedPlcType((Integer)obj);
        }
        obj = this.savedValues.get(AUTO_SAVE_MODE_KEY);
        if (obj != null)
        {
            this.project.setAutoSaveMode((Boolean)obj);
            ViewDispatcher.dispatch(new ViewEvents.BooleanEvent(this.project, (Boolean)obj));
        }
        obj = this.savedValues.get(AUTO_SAVE_INTERVAL_KEY);
        if (obj != null)
        {
            try
            {
                // The interval is parsed from the value's text, so either an Integer or a numeric
                // String works. Example: "15" gives 15. A parse failure is logged, the interval
                // stays unchanged, and redo goes on with the remaining keys.
                Integer index = new Integer(String.valueOf(obj));
                this.project.setAutoSaveInterval(index);
                // The index event is sent only when no auto-save mode was supplied, the same
                // one-event rule that undo follows.
                if (this.savedValues.get(AUTO_SAVE_MODE_KEY) == null)
                {
                    ViewDispatcher.dispatch(new ViewEvents.IndexEvent(this.project, index));
                }
            }
            catch (Exception e)
            {
                LegacyErrorLogger.logError(e);
            }
        }
        obj = this.savedValues.get(AUTO_BACKUP_MODE_KEY);
        if (obj != null)
        {
            this.project.setAutoBackupMode((Boolean)obj);
        }
        obj = this.savedValues.get(BACKUP_DIRECTORY_KEY);
        if (obj != null)
        {
            this.project.setBackupDirectory(String.valueOf(obj));
        }
        obj = this.savedValues.get(PROTECTION_KEY);
        if (obj != null)
        {
            this.project.setProtection((Boolean)obj);
        }
        // The modified flag is set first, and then the inherited redo marks the project dirty or
        // resets it according to redoDirty.
        ProjectManager.setModifiedFlag(true);
        super.redo();
    }

    @Override
    public String getPresentationName()
    {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "PROJ_PROPERTY");
    }
}
