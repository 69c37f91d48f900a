/*
 * Hosts the adapter configuration editor and its Monitor, Apply Changes and Help buttons, and
 * serves as the editor's PanelHost. open builds the editor for the current project, close discards
 * the editor and the buttons, and cleanUp also removes the three listeners the constructor added.
 * Apply wraps the save in a named edit group that is ended on success and cancelled otherwise.
 * Monitor sends the non-constant tags of the editor's operands to the data view. Tag renames and
 * tag open or close events reload the editor, and session state changes refresh the Apply button.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel for the EtherNet/IP adapter configuration.
 *
 */
public class EipAdapterPanel
    extends JPanel
    implements ProjectEventListener,
               PropertyChangeListener,
               PanelHost {

    /**
     * These labels double as action commands, so the shared listener tells the buttons apart by
     * these strings. The Apply button's caption differs, but its command is applyLabel.
     */
    private final String applyLabel = "Apply";
    private final String monitorLabel = "Monitor";
    private final String helpLabel = "Help";

    /**
     * Set by open and null until a project is open; buildLayout and setCpuModule read its PLC
     * configuration.
     */
    private AdcProject project = null;
    private JPanel actionPanel = null;
    private EipAdapterPanel2 configPanel = null;
    private JButton applyButton = null;
    private JButton monitorButton = null;
    /**
     * One listener shared by all three buttons. createButtonPanel creates it lazily, and close
     * drops it, so the next build creates a fresh one.
     */
    ActionListener actionListener = null;

    public EipAdapterPanel() {
        setLayout(new GridBagLayout());

        // Listens for renames of every AdcTag, and for tag and session-state changes. All three
        // listeners are removed again, in cleanUp.
        AdcTag.classAddPropertyChangeListener("tagname", this);
        TagManager2.getInstance().addTagListener(this);
        PlcSessionManager.addStateListener(this);
    }

    /**
     * Requires project to be set, so it is only called from open. Afterwards Monitor is enabled
     * only if a block is active, and Apply stays disabled until an edit.
     */
    private void buildLayout() {
        // Create the button and configuration panels.
        actionPanel = createButtonPanel();
        configPanel = new EipAdapterPanel2(this, project.getPlcConfig());

        GridBagConstraints gbc;
        gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5,5,5,5),0,0);
        add(configPanel, gbc);
        gbc = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,5,0), 0,0);
        add(actionPanel, gbc);

        // Update button state.
        setEipEnabled(true);
        setApplyEnabled(false);
    }

    @Override
    public Component getOwner() {
        return this;
    }

    private JPanel createButtonPanel() {
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
        if (actionListener == null) {
            actionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String cmd = e.getActionCommand();
                    if (cmd.equals(applyLabel)) {
                        EditManager.beginNamedGroup("EIP Adatper Edit");
                        // canApply is tested first, so verify and its dialogs run only when
                        // changes are pending and applying is allowed.
                        if (canApply() && verify()) {
                            try {
                                saveState();
                                EditManager.endGroup();
                                return;
                            }
                            catch (Exception ex) {
                                // Any exception from saveState is reported, and the group is then
                                // cancelled below instead of ended.
                                MessageDialogs.showError("The configuration could not be saved: " + ex.getMessage(), applyLabel);
                                // fall through and cancel the edit group
                            }
                        }
                        // Reached when a check fails or the save throws, so exactly one of
                        // endGroup or cancelGroup closes the group begun above.
                        EditManager.cancelGroup();
                    }
                    else if (cmd.equals(monitorLabel)) {
                        DataViewPanel dv = DataViewPanel.getInstance();
                        Vector monitorTags = new Vector();
                        // Skips null operands, operands without a tag, and constant tags. For
                        // example, three operands of which one is a constant yield two tags.
                        for (AdcDataOperand dop : getOperands()) {
                            if (dop != null && dop.getTag() != null) {
                                if (!(dop.getTag() instanceof AdcConstTag)) {
                                    monitorTags.add(dop.getTag());
                                }
                            }
                        }
                        if (monitorTags.size() > 0) {
                            dv.showTagWindow(monitorTags, "EtherNet/IP Adapter");
                        }
                        else {
                            MessageDialogs.showInfo("There are no tags to monitor.", monitorLabel);
                        }
                    }
                    else if (cmd.equals(helpLabel)) {
                    }
                }
            };
        }

        monitorButton = new JButton(monitorLabel);
        monitorButton.setActionCommand(monitorLabel);
        monitorButton.addActionListener(actionListener);
        btnPanel.add(monitorButton);

        JPanel mainPanel = new JPanel();
        FlowLayout fl = new FlowLayout(FlowLayout.RIGHT, 8, 2);
        mainPanel.setLayout(fl);

        applyButton = new JButton("Apply Changes");
        applyButton.setActionCommand(applyLabel);
        applyButton.addActionListener(actionListener);
        mainPanel.add(applyButton);

        JButton b = new JButton(helpLabel);
        b.setActionCommand(helpLabel);
        b.addActionListener(actionListener);
        HelpManager.bindHelpButton(this, b, "Ethernet_IP_Adapter_Config");
        mainPanel.add(b);

        btnPanel.add(mainPanel);
        return btnPanel;
    }

    /**
     * Save the state of the GUI to the configuration.
     */
    protected void saveState() {
        if (configPanel != null) {
            configPanel.saveState();
        }
        setApplyEnabled(false);
    }

    /**
     * Verify the data fields.
     */
    protected boolean verify() {
        boolean isOkay = true;
        if (configPanel != null) {
            isOkay = configPanel.verify();
        }
        return isOkay;
    }

    /**
     * Open the current project and update the UI.
     */
    protected void open() {
        // With no current project nothing is built, and the panel is left as it was.
        project = ProjectManager.getCurrentProject();
        if (project != null) {
            buildLayout();
            setVisible(true);
            // Applies the project's CPU so the editor and the button states match it.
            setCpuModule(project.getPlcConfig().getCpuModule());
            revalidate();
            repaint();
        }
    }

    /**
     * Clear and hide the panel.
     */
    void close() {
        // Listeners are detached before the references are dropped. The project field is kept.
        if (applyButton != null) {
            applyButton.removeActionListener(actionListener);
            applyButton = null;
        }

        if (monitorButton != null) {
            monitorButton.removeActionListener(actionListener);
            monitorButton = null;
        }

        actionListener = null;

        if (actionPanel != null) {
            actionPanel.removeAll();
            actionPanel = null;
        }

        if (configPanel != null) {
            configPanel.removeAll();
            configPanel = null;
        }

        removeAll();

        this.setVisible(false);
    }

    /**
     * Called when the frame disposes its content.
     */
    protected void cleanUp() {
        //Finish listening for scan mode changing
        PlcSessionManager.removeStateListener(this);
        // Reverses the registrations made in the constructor; close then releases the components.
        AdcTag.classRemovePropertyChangeListener("tagname", this);
        TagManager2.getInstance().removeTagListener(this);

        close();
    }

    /**
     * Get the list of data operands in the communication table.
     */
    protected List<AdcDataOperand> getOperands() {
        return (configPanel != null ? configPanel.getOperands() : new ArrayList<AdcDataOperand>());
    }

    /**
     * Return true if there are pending changes that can be applied.
     */
    private boolean canApply() {
        // Applying needs an editor, pending edits, and a display state other than 2, which the
        // tooltip in propertyChange calls debug mode.
        return (configPanel != null && PlcSessionManager.getDisplayState() != 2 && configPanel.isModified());
    }

    /**
     * Enable/disable the apply button.
     */
    private void setApplyEnabled(boolean enabled) {
        if (applyButton != null) {
            applyButton.setEnabled(enabled);
        }
    }

    @Override
    public void markChanged() {
        setApplyEnabled(canApply());
        if (configPanel != null) {
            setEipEnabled(true);
        }
    }

    /**
     * Enable/disable the monitor button.
     */
    @Override
    public void setEipEnabled(boolean enabled) {
        if (monitorButton != null && configPanel != null) {
            monitorButton.setEnabled(enabled && configPanel.isAnyBlockActive());
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Rename events come from the class-wide AdcTag listener; "State" events come from
        // PlcSessionManager and also refresh the Apply tooltip.
        if (e.getPropertyName().equals("tagname")) {
           onTagChanged((AdcTag)e.getSource());
        }
        else if (e.getPropertyName().equals("State") &&
                 applyButton != null) {
            applyButton.setEnabled(canApply());
            applyButton.setToolTipText(PlcSessionManager.getDisplayState() != 2 ? null : "Disabled in debug mode");
        }
    }

    @Override
    public void onOpened(TagEvent e) {
        onTagChanged(e.getTag());
    }

    @Override
    public void onClosed(TagEvent e) {
        onTagChanged(e.getTag());
    }

    private void onTagChanged(AdcTag tag) {
        // Reloads the editor only when one of its operands refers to this exact tag object,
        // compared by identity.
        if (configPanel != null) {
            boolean isMatch = configPanel.getOperands().stream().
                    anyMatch(o -> (o != null && o.getTag() == tag));
            if (isMatch) {
                // Reload the current values.
                configPanel.loadFromServer();
            }
        }
    }

    /**
     * Select the given group in the configuration panel.
     */
    void selectGroup(int group) {
        // Needs a built editor; configPanel is null before open and after close.
        configPanel.selectBlockTab(group);
    }

    /**
     * A null cpu means reload the values from the server and use the project's CPU; otherwise the
     * given module is applied directly. When the CPU lacks EtherNet/IP support, both buttons are
     * disabled. The buttons exist whenever configPanel does, because buildLayout creates them
     * together and close clears them together.
     */
    void setCpuModule(AdcCpuModule cpu) {
        if (configPanel != null) {
            if (cpu == null) {
                configPanel.loadFromServer();
                cpu = project.getPlcConfig().getCpuModule();
            }
            configPanel.updateForCpu(cpu);
            if (!cpu.supportsEip()) {
                applyButton.setEnabled(false);
                monitorButton.setEnabled(false);
            }
        }
    }
}
