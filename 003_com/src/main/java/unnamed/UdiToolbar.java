/*
 * Toolbar of UDI actions. Its buttons turn on and off with the current project, user rights,
 * application mode and the selection in a bound tree. init adds the buttons once, and
 * bindSelectionModel attaches the toolbar as a listener to a tree's selection model. Every
 * selection change, and every rebinding, runs updateEnabledState. That method recomputes which
 * buttons are enabled and adds a reason to each tooltip.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Dimension;
import java.util.stream.Stream;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.renlalio.apps.pac.desktop.CompactToolBar;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.ActionButton;

public class UdiToolbar
extends CompactToolBar
implements TreeSelectionListener
{
    private ActionButton createButton;
    private ActionButton openButton;
    private ActionButton removeButton;

    private ActionButton importButton;
    private ActionButton exportButton;

    private ActionButton securityButton;

    /**
     * The model currently listened to. It may be null, and then no UDI counts as selected.
     */
    private TreeSelectionModel selectionModel;


    public UdiToolbar()
    {
        super("UDI Toolbar");
        setStretch(true);
        init();
    }


    private void init()
    {
        setBorderPainted(true);
        // The gap used by each of the three separators between button groups.
        Dimension separatorDimension = new Dimension(11, 2);

        // Button: Add UDI
        createButton = new ActionButton( CreateUdiAction.getInstance() );

        // Button: Open/Edit UDI
        openButton = new ActionButton( UdiEditAction.getInstance() );

        // Button: Import UDIs
        importButton = new ActionButton( ImportUdiAction.getInstance() );

        // Button: Export UDIs
        exportButton = new ActionButton( ExportUdiAction.getInstance() );

        // Button: Manage Security
        securityButton = new ActionButton( ManageUdiSecurityAction.getInstance() );

        // Button: Remove UDI
        removeButton = new ActionButton( UdiDeleteAction.getInstance() );

        // The button order here sets the on-screen order: create, open and remove first, then
        // security, then import and export, then help.
        add(createButton);
        add(openButton);
        add(removeButton);

        addSeparator(separatorDimension);
        add(securityButton);

        addSeparator(separatorDimension);
        add(importButton);
        add(exportButton);


        addSeparator(separatorDimension);

        // Button: Help
        add( new ActionButton(UdiHelpAction.getInstance()) );

        // Set initial enabled states.
        refreshButtons();
    }


    /**
     * Moves the listener from the old model to the new one, so the toolbar never hears from two
     * trees at once. Passing null just detaches it.
     */
    public void bindSelectionModel(
        TreeSelectionModel newModel)
    {
        if (selectionModel != null)
        {
            selectionModel.removeTreeSelectionListener(this);
        }

        if (newModel != null)
        {
            newModel.addTreeSelectionListener(this);
        }

        selectionModel = newModel;

        // Refreshes at once, because binding alone fires no selection event.
        updateEnabledState();
    }


    public void updateEnabledState()
    {
        AdcProject project = AdcSystem.getCurrentProject();

        boolean isProjectLoaded = project != null;
        // Each flag includes isProjectLoaded, so project is never dereferenced when it is null.
        boolean hasUdis = isProjectLoaded && UDIDataManager.getInstance().hasUDIs();

        boolean isUdiOverrideEnabled = isProjectLoaded && project.getUserAccountList().isProjectChangeAllowed();

        // Export needs both existing UDIs and the right to change the project.
        boolean isExportEnabled = hasUdis && isUdiOverrideEnabled;
        exportButton.setEnabled(isExportEnabled);

        boolean isDataMode = ApplicationMode.getInstance().getMode() == 2;

        boolean isStructuresEnabled = isProjectLoaded && project.isStructuresEnabled();

        // Create and import also require that the mode is not 2 and that structures are enabled.
        boolean isUdisEditable = isUdiOverrideEnabled && !isDataMode && isStructuresEnabled;

        Stream.of(
            createButton,
            importButton
        ).forEach(button -> button.setEnabled(isUdisEditable));

        // Enable button only when UDI is selected.
        TreePath path = null;
        // Open and remove count as selected only when the last node on the selected path holds a
        // UDIDefinition.
        if (selectionModel != null)
        {
            path = selectionModel.getSelectionPath();
        }

        // The selected node is a UDI Alias node
        boolean isUdiSelected = hasUdis && isProjectLoaded && isUdiOverrideEnabled && (path != null) && (
                ((DefaultMutableTreeNode)path.getLastPathComponent())
                    .getUserObject() instanceof UDIDefinition);

        removeButton.setEnabled(isUdiSelected && isStructuresEnabled);
        openButton.setEnabled(isUdiSelected && isStructuresEnabled);

        // Security depends only on rights and structures, not on any selection.
        securityButton.setEnabled(isUdiOverrideEnabled && isStructuresEnabled);

        // The "<html>" prefix below makes Swing render these "<br>" parts as line breaks.
        final String securityTip = !isUdiOverrideEnabled ? "<br>Disabled due to security" : "";
        final String strTip = isStructuresEnabled ? "" : "<br>Structures are disabled";

        // Only one reason is appended. For example, a loaded project with UDIs, not in mode 2 and
        // without change rights has export disabled, so every button shows the security line, even
        // if structures are also disabled. In every other case the structures line shows, or
        // nothing.
        Stream.of(
            createButton,
            removeButton,
            importButton,
            exportButton,
            securityButton
        ).forEach(button -> button.setToolTipText("<html>" + ((AppAction)button.getAction()).getToolTip() +
                        (hasUdis && isProjectLoaded && !isDataMode && !isExportEnabled ? securityTip : strTip)));

        // The open button only ever gets the structures reason.
        openButton.setToolTipText("<html>" + ((AppAction)openButton.getAction()).getToolTip() + strTip);
    }


    /**
     * Each selection change recomputes all buttons, not just the ones that depend on the
     * selection.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        updateEnabledState();
    }


}
