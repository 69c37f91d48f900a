/*
 * Builds the HTML editor's main toolbar. It holds preview, tree-view and object-ID toggles, page
 * and configuration buttons, import, export and help, and a webserver memory gauge. The
 * constructor creates the gauge, runs init to add the controls, shows a zero-usage gauge, and
 * subscribes to memory, search-view and user-security events. On each memory event, the listener
 * picks a capacity for the project's CPU module and redraws the gauge from the reported byte
 * count. The capacity is a static field shared by all instances. Permission changes and the search
 * view opening both rerun updateEnabledState.
 */
package unnamed;

import com.renlalio.apps.pac.action.TransferActions;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.data.UserAccountList;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.swing.JideToggleButton;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The main toolbar for the HTML editor.
 * 
 */
@SuppressWarnings("serial")
public class EditorToolbar extends com.renlalio.apps.pac.desktop.CompactToolBar implements com.renlalio.apps.pac.view.ViewListener {

    /**
     * Webserver memory capacity in megabytes.
     */
    public static float memoryCapacityMb = 2048.0f;
    /**
     * The numeric formats to display 1 or 0 decimal places.
     */
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    /**
     * Used for capacity figures: 2048.0 formats as "2048". oneDecimalFormat handles usage figures:
     * 12.34 formats as "12.3".
     */
    public static final DecimalFormat wholeFormat = new DecimalFormat("0");

    /** Toggle buttons */
    private JideToggleButton previewToggle = null;
    private JideToggleButton extraToggle = null;
    private JideToggleButton treeViewToggle = null;
    private JideToggleButton objectIdsToggle = null;

    /** Action Buttons */
    private ActionButton browserPreviewButton = null;

    /**
     * Gives the separators before the help button and before the gauge a fixed 11 by 2 size.
     */
    private Dimension separatorSize = new Dimension(11, 2);
    private ProgressStatusBarItem memoryProgressItem = null;
    /**
     * Returned by the gauge's overridden getPreferredSize, so the gauge keeps a 300 by 20 size no
     * matter how long its text is.
     */
    private Dimension progressSize = new Dimension(300, 20);

    /**
     * The buttons for the extra stuff.
     */
    private ActionButton addGroupButton = null;
    private ActionButton addPageButton = null;
    private ActionButton editorConfigButton = null;
    private ActionButton advancedConfigButton = null;
    private ActionButton pageSettingsButton = null;
    private ActionButton importButton = null;
    private ActionButton exportButton = null;

    /**
     * The Ctor for the default toolbar.
     */
    public EditorToolbar(final HtmlEditorFrame htmlEditor) {
        super("HTML Editor Toolbar");
        // Created before init because init adds it to the toolbar. A null field at that point
        // would fail the add.
        memoryProgressItem = new ProgressStatusBarItem() {
            @Override
            public Dimension getPreferredSize() {
                return progressSize;
            }
        };
        init();
        memoryProgressItem.setProgress(0);
        // Reads the static capacity. This shows 2048 on the first load, but a later toolbar shows
        // whatever the last memory event left there.
        final String progressText = "Webserver Memory 0.0%  [0.0M of "
            + wholeFormat.format(memoryCapacityMb) + "M]";
        memoryProgressItem.setProgressStatus(progressText);

        htmlEditor.getEditorContent().addPropertyChangeListener(
            HTMLEditorContent.memoryUsageProperty,
            new PropertyChangeListener() {
                @Override
                public void propertyChange(final PropertyChangeEvent event) {
                    // The CPU module checks run in order and the first match sets the capacity. If
                    // none matches, the initial 2048 is used.
                    if (ProjectManager.getCurrentProject().getPlcConfig().getCpuModule().isP2_722()) {
                        memoryCapacityMb = 100.0f;
                    } else if (ProjectManager.getCurrentProject().getPlcConfig().getCpuModule().isP2_622()) {
                        memoryCapacityMb = 50.0f;
                    } else {
                        if (ProjectManager.getCurrentProject().getPlcConfig().getCpuModule().isP3_622()) {
                            memoryCapacityMb = 75.0f;
                        } else {
                            if (ProjectManager.getCurrentProject().getPlcConfig().getCpuModule().isP1_622()) {
                                memoryCapacityMb = 30.0f;
                            } else {
                                if (ProjectManager.getCurrentProject().getPlcConfig().getCpuModule().isP1_1011()) {
                                    memoryCapacityMb = 30.0f;
                                } else {
                                    if (ProjectManager.getCurrentProject().getPlcConfig().getCpuModule().isP1_1022()) {
                                        memoryCapacityMb = 50.0f;
                                    } else {
                                        memoryCapacityMb = 2048.0f;
                                    }
                                }
                            }
                        }
                    }

                    // Example: with a capacity of 100 MB, capacityBytes is 104857600. A new value
                    // of 52428800 bytes gives 50.0 MB and 50.0 percent, so the text reads
                    // "Webserver Memory 50.0%  [50.0M of 100M]" and the progress is 50.
                    float capacityBytes = memoryCapacityMb * (1024 * 1024);
                    // The property's new value must be a Long for this unboxing cast to work. A
                    // null or any other type throws.
                    float memoryBytes = (long) event.getNewValue();
                    float memoryMb = memoryBytes / (1024 * 1024);
                    float memoryPercent = (memoryBytes / capacityBytes) * 100;

                    String memoryRatio = oneDecimalFormat.format(memoryMb) + "M of " + wholeFormat.format(memoryCapacityMb) + "M";
                    // The percent is rounded to an int and is not clamped, so usage above capacity
                    // passes values over 100 to the gauge.
                    memoryProgressItem.setProgress(Math.round(memoryPercent));
                    String progressText = "Webserver Memory " + oneDecimalFormat.format(memoryPercent) + "%  [" + memoryRatio + "]";
                    memoryProgressItem.setProgressStatus(progressText);
                    // Flag 4 is set on every event: true when usage exceeds capacity, false
                    // otherwise.
                    TransferActions.getInstance().setFlag(memoryPercent > 100, 4);
                }
            });

        // Add listener to this view
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);

        // Each user-security event reapplies the permission check to the stored buttons and
        // toggles.
        ViewDispatcher.addListener(ViewEvents.UserEvent.class, (e) -> {
        	updateEnabledState();
        });


        // Add listener to this view
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
    }

    public void deselectPreview() {
        previewToggle.setSelected(false);
    }

    public void setPreviewSelected(boolean selected) {
        previewToggle.setSelected(selected);
    }

    /**
     * Handles the view changed event of the search view.
     * 
     * Closing the search view deselects preview if active.
     * 
     * @param viewEvent The event for this change.
     */
    @Override
    public void viewChanged(final ViewEvents.ViewEvent<?> viewEvent) {
        final Enum<?> state = viewEvent.getState();
        // Closing the search view ends in-editor preview if it was on.
        if (state == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
            // The search view closed, disable preview mode if selected
            if (previewToggle.isSelected()) {
                previewToggle.setSelected(false);
            }
        }
        // Update the enabled states when the search view opens
        if (state == ViewEvents.ProjectEvent.ProjectAction.OPENED) {
            // Opening the search view reapplies the current permission check.
            updateEnabledState();
        }
    }

    /**
     * Initialize the panel objects.
     */
    private void init() {
        this.setBorderPainted(true);
        this.setStretch(true);

        // ////////////////////////
        // * Editor Operations *
        // ////////////////////////
        browserPreviewButton = new ActionButton(BrowserPreviewAction.getInstance());
        previewToggle = new JideToggleButton(PreviewAction.getInstance());
        previewToggle.setToolTipText("Preview in Editor");
        add(previewToggle);
        previewToggle.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                // The browser preview button is disabled while in-editor preview is selected and
                // re-enabled when it is cleared.
                browserPreviewButton.setEnabled(!previewToggle.isSelected());
            }
        });
        browserPreviewButton.setToolTipText("Preview in Web Browser");
        add(browserPreviewButton);
        addSeparator();
        treeViewToggle = new JideToggleButton(ToggleTreeViewAction.getInstance());
        // The tree-view and object-ID toggles start from the frame's current display settings.
        treeViewToggle.setSelected(HtmlEditorFrame.getInstance().showTreeView());
        treeViewToggle.setToolTipText("Toggle Tree View");
        add(treeViewToggle);
        objectIdsToggle = new JideToggleButton(ToggleObjectIdsAction.getInstance());
        objectIdsToggle.setSelected(HtmlEditorFrame.getInstance().showObjectIds());
        objectIdsToggle.setToolTipText("Toggle Object IDs");
        add(objectIdsToggle);
        addSeparator();
        // ////////////////////
        // * Page Controls *
        // ////////////////////
        addGroupButton = new ActionButton(AddPageGroupAction.getInstance());
        addGroupButton.setToolTipText("Add Page Group");
        add(addGroupButton);
        addPageButton = new ActionButton(AddPageAction.getInstance());
        addPageButton.setToolTipText("Add Page to Selected Group");
        add(addPageButton);
        addSeparator();
        // ////////////////////////////////
        // * Extra Utility controls  *
        // ////////////////////////////////
        extraToggle = new JideToggleButton(ShowExtrasAction.getInstance());
        add(extraToggle);
        addSeparator();
        editorConfigButton = new ActionButton(EditorConfigAction.getInstance());
        editorConfigButton.setToolTipText("Editor Configuration...");
        add(editorConfigButton);
        advancedConfigButton = new ActionButton(AdvancedWebserverAction.getInstance());
        advancedConfigButton.setToolTipText("Advanced Webserver Configuration...");
        add(advancedConfigButton);
        final ActionButton devicePropertiesButton = new ActionButton(new WebserverDisplayAction());
        devicePropertiesButton.setToolTipText("Webserver Display Configuration...");
        add(devicePropertiesButton);
        pageSettingsButton = new ActionButton(new DeletePageMenuItem());
        pageSettingsButton.setToolTipText("Page Settings...");
        add(pageSettingsButton);
        addSeparator();
        // Import Button
        importButton = new ActionButton(ImportAction.getInstance());
        importButton.setToolTipText("Import...");
        add(importButton);
        // Export Button
        exportButton = new ActionButton(ExportAction.getInstance());
        exportButton.setToolTipText("Export...");
        add(exportButton);
        addSeparator(separatorSize);
        // ////////////////////
        // * Help controls *
        // ////////////////////
        final ActionButton helpButton = new ActionButton(WebServerHelpAction.getInstance());
        helpButton.setToolTipText("Advanced Web Server Help");
        add(helpButton);
        addSeparator(separatorSize);
        // The memory gauge is added last, after the help button and a fixed-size separator.
        add(memoryProgressItem);
        finishInit();
    }

    public boolean isInPreviewMode() {
        return previewToggle.isSelected();
    }

    /**
     * Updates the enabled states for the toolbar elements.
     */
    private synchronized void updateEnabledState() {      
        // Uses the same rule as the option toolbar: project changes allowed, or a non-null account
        // list that grants general write. Every stored control then gets the same flag.
        final UserAccountList accountList = PlcSessionManager.getUserAccounts();
        final boolean allowed = !ProjectManager.isLocked()
                || (accountList != null && accountList.isGeneralWriteAllowed());

        previewToggle.setEnabled(allowed);
        extraToggle.setEnabled(allowed);
        treeViewToggle.setEnabled(allowed);
        objectIdsToggle.setEnabled(allowed);
        browserPreviewButton.setEnabled(allowed);
        addGroupButton.setEnabled(allowed);
        addPageButton.setEnabled(allowed);
        editorConfigButton.setEnabled(allowed);
        advancedConfigButton.setEnabled(allowed);
        pageSettingsButton.setEnabled(allowed);
        importButton.setEnabled(allowed);
        exportButton.setEnabled(allowed);
    }
}
