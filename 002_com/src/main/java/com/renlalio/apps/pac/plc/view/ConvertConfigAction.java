/*
 * Offers a Swing action that converts the current project's hardware configuration to another CPU
 * family, either through a dialog or silently through convertToFamily. A ConversionPlan holds one
 * SlotTableModel per PLC chassis, each chained to the entry before it. The dialog shows one tab
 * per entry, while convertToFamily sets the families directly. Committing applies every entry to a
 * copy of the PLC configuration. When the copy differs from the original, a ConversionUndoEdit is
 * recorded inside an edit group that is kept only if the project then validates. The edit swaps
 * the project between both configurations, moving custom names, tag use counts, the watchdog timer
 * and added tags in a fixed order.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.view.SlotConfigTable.SlotTableModel;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.undoedits.ProjectEdit.ProjectEditImpl;
import com.renlalio.apps.pac.undoedits.TagAddEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent.ConfigType;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2.ValidationAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.BlockResourceUsageKeeper;
import com.renlalio.common.model.plc.UserDataProvider;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

import unnamed.AppLogger;
import unnamed.CommPortRegistryImpl;
import unnamed.EthernetPortRegistry;
import unnamed.HelpManager;
import unnamed.TagReferenceSearch.TagReferenceTracker;
import unnamed.TagUtils;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueListener;

import static com.renlalio.apps.pac.view.ViewDispatcher.dispatch;
import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

/**
 * This action is used to show a user dialog to convert hardware configuration
 * to a target CPU module and convert project data accordingly.
 *
 */
public class ConvertConfigAction extends AbstractAction {
    /**
     * Target family class, or null for the dummy instance. It is preselected in the dialog's first
     * tab, and confirmSystemMatch tests the current CPU against it.
     */
    private final Class<? extends ModelObject> plcFamilyClass;
    
    /**
     * Constructs this action with a dummy PLC family model definition.
     */
    public ConvertConfigAction() {
        // Delegates with a null definition, so plcFamilyClass stays null and no family is
        // preselected when the dialog opens.
        this(null);
    }
    
    /**
     * Constructs this action with the given PLC family model definition.
     *
     * @param familyDef the PLC family model definition. It can be null for a
     *                  dummy instance.
     */
    public ConvertConfigAction(AdcModuleDefine.PlcModelDef familyDef) {
        // The icon is loaded from the classpath through this class's resource lookup, next to the
        // action name.
        super("Convert Configuration", // NON-NLS
                new ImageIcon(ConvertConfigAction.class.getResource(
                        "/apps/images/convert.png"))); // NON-NLS
        // Reuses the action name as the short description, so the tooltip matches the menu text.
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        plcFamilyClass =
                familyDef == null ? null : familyDef.getPlcFamilyClass();
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // A null event is tolerated, and only a Component source is used as the dialog parent; any
        // other source gives a dialog with no parent.
        Object src = e == null ? null : e.getSource();
        new ModuleConversionDialog(src instanceof Component ? (Component) src :
                null, plcFamilyClass).setVisible(true);
    }
    
    /**
     * Checks the PLC family of the target CPU and that of the project, and
     * returns true if they are the same. If they are different, this method
     * will either bring up the conversion dialog for the user to convert
     * the PLC family of the project to that of the target, thus returns false,
     * or do nothing else and returns false.
     *
     * @param focus the swing component that is the source of the
     *              conversion action. If it is not null, the conversion
     *              prompt will be displayed as modal with the focus as its
     *              parent.
     * @return true or false based on the result described above
     */
    public boolean confirmSystemMatch(Component focus) {
        // Returns early when the current CPU module's class is the target family or a subclass of
        // it. For example, a target of a base CPU class accepts any CPU module that extends it.
        if (plcFamilyClass.isAssignableFrom(ProjectManager.getCurrentProject()
                .getPlcConfig().getCpuModule().getClass())) return true;
        JButton next = new JButton("Next");
        JButton cancel = new JButton("Cancel");
        JButton help = new JButton("Help");
        // Next and Help take Cancel's preferred size, so all three buttons render with the same
        // width.
        Dimension prefSize = cancel.getPreferredSize();
        next.setPreferredSize(prefSize);
        help.setPreferredSize(prefSize);
        // Passing JButtons as options means JOptionPane does not close the dialog on its own when
        // they are pressed. The listener below has to set the value and dispose the dialog.
        JOptionPane optionPane =
                new JOptionPane("<html>Read hardware configuration is disabled"
                        + " due to system mismatch.<br>"
                        + "You must convert the project before continuing."
                        + "<br>Choose Next to continue or Cancel to quit."
                        + "<br><br><b>Note: For more information, please refer"
                        + " to the help file for details.", // NON-NLS
                        JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                        null, new Object[]{next, cancel, help}, next);
        JDialog dialog =
                optionPane.createDialog(focus, "System Mismatch"); // NON-NLS
        // Shared by Next and Cancel: it stores the pressed button as the pane value, which the
        // check after setVisible compares against next, then closes the dialog.
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                optionPane.setValue(evt.getSource());
                dialog.dispose();
            }
        };
        next.addActionListener(listener);
        cancel.addActionListener(listener);
        // Help gets no close listener, so pressing it shows help while the prompt stays open.
        HelpManager.bindHelpButton(optionPane, help, "HW_CONFIG"); // NON-NLS
        dialog.setVisible(true);
        // setVisible blocks for the modal dialog, so the value is final here. Cancel or closing
        // the window leaves a value other than next, and nothing more happens.
        if (optionPane.getValue() == next) {
            new ModuleConversionDialog(focus, plcFamilyClass).setVisible(true);
        }
        // False in every mismatch case, even after the conversion dialog was shown, because the
        // caller must not proceed with the unconverted project.
        return false;
    }
    
    /**
     * Convert the current project to the specified target PLC family. The
     * conversion is done automatically and silently without user intervention.
     *
     * @param familyDef the PLC family model definition that is the target
     *                  family to which the project is converted
     * @return true if modules could be chosen for the target family and the
     *         conversion was committed, false otherwise
     */
    public boolean convertToFamily(AdcModuleDefine.PlcModelDef familyDef) {
        // False is passed as the tracker's twoHUpgrade flag; the dialog passes true.
        ConversionPlan plan = new ConversionPlan(false);
        List<SlotTableModel> entries = plan.getEntries();
        Class<? extends ModelObject> rootType = familyDef.getPlcFamilyClass();
        // Assumes at least one PLC chassis entry. The first entry decides the family, and its
        // disallowed list drives the loop below.
        SlotTableModel rootEntry = entries.get(0);
        rootEntry.setFamilyClass(rootType, true);
        List excludedTypes = rootEntry.getDisallowedFamilies();
        
        // Bases whose family is listed by the first base are switched to the
        // target family.
        for (int i = 1, c = entries.size(); i < c; ++i) {
            // Each later entry is reassigned even when its family is kept. For example, if the
            // first base lists a family F and the third base is F, the third base becomes the
            // target family, while a base of some other family keeps that family.
            SlotTableModel entryModel = entries.get(i);
            Class newType = entryModel.getFamilyClass();
            if (excludedTypes.contains(newType)) {
                newType = rootType;
            }
            entryModel.setFamilyClass(newType, true);
        }
        
        // The argument values are passed through as they stand. Only a true result leads to a
        // commit.
        boolean match =
                rootEntry.chooseModel(0, 2, familyDef, false);
        
        if (match) {
            // The post task only records that the conversion finished, as there is no dialog to close.
            boolean[] done = {false};
            // commitConversion calls the post task synchronously, so done[0] is already set when
            // read. It is true only when the converted system matched the original, or when the
            // edit group was applied and the project validated. If apply or validation fails, the
            // group is cancelled and false is returned.
            plan.commitConversion(() -> done[0] = true);
            return done[0];
        }
        return false;
    }
    
    // This class is used to encapsulate the information and processing to cover
    // the whole conversion process.
    private static class ConversionPlan {
        /**
         * Project and PLC configuration are captured once, when the plan is built. Later commits
         * work against these references, not against whatever the system holds by then.
         */
        private AdcProject project = AdcSystem.getProject();
        private AdcPlc plc = project.getPlcConfig();
        private TagReferenceTracker options;
        /**
         * One entry per chassis whose model definition is a PlcModelDef, in base group order and
         * then chassis order.
         */
        private List<SlotTableModel> entries = new ArrayList<>();
        
        // Creates the initial conversion plan with one entry for each PLC
        // chassis, each entry chained to the previous one.
        private ConversionPlan(boolean twoHUpgrade) {
            // A single tracker is shared by every entry. Its apply step and its duplicate tag
            // export act on the combined choices of all bases.
            options = new TagReferenceTracker(project, false, twoHUpgrade);
            SlotTableModel prevEntry = null;
            for (AdcBaseGroup group : plc.getPlcSystem()) {
                for (AdcBaseChassis chassis : group.getChassis()) {
                    AdcModuleDefine.ModelDef chassisDef = chassis.getModelDef();
                    // Chassis with other model definitions get no entry, so they are not converted
                    // and do not break the chain of entries.
                    if (chassisDef instanceof AdcModuleDefine.PlcModelDef) {
                        SlotTableModel entry =
                                new SlotTableModel(group.getGroupNumber(),
                                        chassis, ((AdcModuleDefine.PlcModelDef) chassisDef)
                                        .getPlcFamilyClass(), options, prevEntry);
                        // Each new entry receives the entry created before it, so the first entry
                        // has no predecessor.
                        entries.add(entry);
                        prevEntry = entry;
                    }
                }
            }
        }
        
        // Returns the conversion options
        private TagReferenceTracker getOptions() {
            return options;
        }
        
        // Returns the list of bases in the system to be converted
        private List<SlotTableModel> getEntries() {
            return entries;
        }
        
        // Applies the conversion to a copy of the PLC configuration and records
        // it as an undoable edit. The post task runs when the conversion is done.
        private void commitConversion(Runnable postTask) {
            // The conversion is built on a copy, leaving the current configuration untouched until
            // the undo edit switches the project over.
            AdcPlc newPlc = new AdcPlc(plc, false, true);
            
            /*
             * This section converts the system from current to the new and at
             * the same time builds a map between locations of original modules
             * and their replacements.
             */
            Map<List<Location>, List<Location>> originalMap = new HashMap<>();
            // peek runs per element before forEach, so each entry is committed to newPlc before
            // its location map is read. An exception from any entry stops the stream there and is
            // only logged, and the steps below still run on whatever newPlc holds.
            try {
                entries.stream()
                        .peek(e -> e.commitToPlc(newPlc))
                        .forEach(e -> originalMap.putAll(e.getModuleLocations()));
            } catch (Exception x) {
                AppLogger.logError(x);
            }
            
            // If the new system and original system match, nothing has to be
            // changed. Continue on and finish the conversion.
            if (newPlc.getPlcSystem().matches(plc.getPlcSystem())) {
                // No edit group is opened and nothing is recorded in this case. The post task
                // still runs, so the dialog closes and convertToFamily reports success.
                postTask.run();
                return;
            }
            
            /*
             * This section contains the rest of conversion actions to be taken
             * apart from creating the converted system.
             */
            EditManager.beginGroup();
            // The tracker's apply runs before the undo edit is built, and a false result skips
            // straight to cancelGroup.
            if (options.apply()) {
                ConversionUndoEdit undoEdit =
                        new ConversionUndoEdit(plc, newPlc, options, originalMap);
                // Building the edit reads the project and both configurations, and
                // performAndRecord then runs it and records it.
                EditManager.performAndRecord(undoEdit);
                // After the switch, each chassis of the new system that keeps block resource usage
                // starts from a reset count.
                newPlc.getPlcSystem().stream()
                        .flatMap(g -> g.getChassis().stream())
                        .filter(c -> c instanceof BlockResourceUsageKeeper)
                        .map(c -> (BlockResourceUsageKeeper) c)
                        .forEach(BlockResourceUsageKeeper::resetResourceUsage);
                
                // The group is closed and the post task runs only if validation passes. On failure
                // the group is cancelled and the dialog stays open.
                if (ProjectManager.validateProject(project)) {
                    EditManager.endGroup();
                    postTask.run();
                    return;
                }
            }
            // Reached when apply or validation fails; the post task is not run.
            EditManager.cancelGroup();
        }
    }
    
    /**
     * The UI to show slots and replacement PLC modules.
     */
    private static class ModuleConversionDialog extends BaseDialog {
        /**
         * Assigned inside the busy task in the constructor, and read by the OK button's listener.
         */
        private ConversionPlan plan;
        private JideTabbedPane tabbedPane;
        
        /**
         * Builds the tabs, notes and buttons. The plan is created inside a busy indicator, and the
         * preferred family, when given, is selected in the first tab.
         */
        public ModuleConversionDialog(Component focus,
                                      Class<? extends ModelObject> preferredClass) {
            super(UiUtils.windowOf(focus), "Module Conversion", true);
            Container mainPage = getContentPane();
            ((JComponent) mainPage).setBorder(BorderFactory
                    .createEmptyBorder(5, 5, 5, 5));
            mainPage.setLayout(new GridBagLayout());
            
            tabbedPane = new JideTabbedPane();
            tabbedPane.setBoldActiveTab(true);
            // The original renderer is captured before it is replaced, so the wrapper below can
            // delegate to it.
            ListCellRenderer tabRenderer = tabbedPane.getTabListCellRenderer();
            
            // Add a renderer wrapper that can customize the component
            // returned by tabRenderer.
            tabbedPane.setTabListCellRenderer(
                    (list, value, index, isSelected, cellHasFocus) -> {
                        // The list index is also used as the tab index. A tab whose entry reports
                        // isRemoved gets the invalid color in the tab list.
                        Component comp = tabRenderer.getListCellRendererComponent(
                                list, value, index, isSelected, cellHasFocus);
                        ChassisTabPanel tabPanel =
                                (ChassisTabPanel) tabbedPane.getComponentAt(index);
                        if (tabPanel.hasChanges()) {
                            comp.setBackground(SlotConfigTable.INVALID_COLOR);
                        }
                        return comp;
                    });
            
            // Add tabs for each base module with logic to dynamically modify
            // the tab title.
            BusyIndicator.showBusyTask(UiUtils.activeWindow(),
                    "Calculating...", true, () -> { // NON-NLS
                        // True is passed as the tracker's twoHUpgrade flag, unlike the silent
                        // conversion.
                        plan = new ConversionPlan(true);
                        List<SlotTableModel> entries = plan.getEntries();
                        ChassisTabPanel prevPanel = null;
                        for (int i = 0, c = entries.size(); i < c; ++i) {
                            // A per-iteration copy of the loop index, so each panel's title
                            // listener updates its own tab.
                            int index = i;
                            ChassisTabPanel panel = new ChassisTabPanel(entries
                                    .get(index), pcEvt -> tabbedPane
                                    .setTitleAt(index, (String) pcEvt.getNewValue()),
                                    prevPanel);
                            // Tabs are added in entry order, so tab 0 is the first entry, which
                            // getAvailableTypes in each panel relies on.
                            tabbedPane.addTab(panel.getTitle(), panel);
                            prevPanel = panel;
                        }
                    });
            
            mainPage.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
            
            // Selecting a family in the first tab goes through that panel's combo box, and its
            // listener propagates the choice to later tabs.
            if (preferredClass != null) {
                ((ChassisTabPanel) tabbedPane.getComponentAt(0)).selectType(preferredClass);
            }
            
            JButton okButton = new JButton("OK");
            okButton.addActionListener(e -> {
                // The duplicate tag report is shown before the commit, so the user sees what will
                // be replaced whatever the commit's outcome.
                reportDuplicateTags(plan.getOptions());
                // dispose is the post task, so the dialog closes only when the commit finishes or
                // finds no change. A failed apply or validation leaves it open.
                plan.commitConversion(this::dispose);
            });
            // The OK button is set as the dialog's default button through makeDefaultButton.
            makeDefaultButton(okButton);
            JButton cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(e -> dispose());
            // The Cancel button is registered with bindCloseButton; its listener only disposes the
            // dialog, so nothing is committed.
            bindCloseButton(cancelButton);
            JButton helpButton = new JButton("Help");
            HelpManager.bindHelpButton((JComponent) mainPage, helpButton, "PROJ_CONV");
            
            JPanel buttonPane = new JPanel(new GridLayout(1, 0, 5, 0));
            buttonPane.add(okButton);
            buttonPane.add(cancelButton);
            buttonPane.add(helpButton);
            
            JPanel aligner = new JPanel();
            aligner.add(buttonPane);
            
            // The non-breaking space keeps "Note" and its number together when the HTML wraps,
            // e.g. "Note&nbsp;2:".
            Function<Integer, String> notePrefix = num -> "Note&nbsp;" + num + ":"; // NON-NLS
            
            // The notes panel is sized to the tabbed pane's preferred width, so the notes wrap to
            // the width of the tabs above them.
            mainPage.add(UiUtils.buildNotesPanel(this, Arrays.asList(
                    Arrays.asList(notePrefix.apply(1), // NON-NLS
                            "Slot numbers for the new modules will be made "
                                    + "close to the original slot numbers but may change if "
                                    + "the new CPU requires different module arrangement or an "
                                    + "original module is split into multiple new modules. "
                                    + "Bases and modules can be reconfigured or moved in the Hardware "
                                    + "Configuration panel after conversion is complete."), // NON-NLS
                    Arrays.asList(notePrefix.apply(2), // NON-NLS
                            "Right click on a module to combine a single or multiple modules "
                                    + "into a new module. The slot number of the new module will be listed "
                                    + "in parentheses for each of the original modules with decimals "
                                    + "indicating the order of original modules in the combination."), // NON-NLS
                    Arrays.asList(notePrefix.apply(3), // NON-NLS
                            "Right click on a module to split into multiple new modules. "
                                    + "The new modules will be assigned new slots and shown in the same row as "
                                    + "the original module.") // NON-NLS
            ), tabbedPane.getPreferredSize().width, true),
                    new GridBagConstraints(0, 1, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));
            mainPage.add(aligner, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 5, 0), 0, 0));
            // pack runs after all three rows are added, so the dialog's size comes from the tabs,
            // the notes and the buttons.
            pack();
        }
        
        // Builds a JTree to show duplicate tag information, and wraps the tree
        // with a JScrollPane to be used in an info dialog.
        private void reportDuplicateTags(TagReferenceTracker options) {
            // Filled by the tracker's export. Each inner vector becomes one node of the tree and
            // each of its strings a child node.
            Vector<Vector<String>> duplicateInfo = new Vector<>();
            
            // The export runs under a busy indicator owned by this dialog.
            BusyIndicator.showBusyTask(this, "Finding duplicate tags...",
                    true, () -> options.exportMergeInfo(duplicateInfo));
            
            // Nothing is shown when the export adds no rows.
            if (!duplicateInfo.isEmpty()) {
                // With the Vector constructor the root is hidden, so each inner vector shows as a
                // top-level node labelled by its toString, such as "[T1, X1]", with its strings
                // beneath it.
                JTree duplicateInfoTree = new JTree(duplicateInfo);
                TreeNode rootNode =
                        (TreeNode) duplicateInfoTree.getModel().getRoot();
                // Top-level nodes with no strings beneath them are set to disallow children.
                IntStream.range(0, rootNode.getChildCount())
                        .mapToObj(i -> (DefaultMutableTreeNode) rootNode.getChildAt(i))
                        .forEach(duplicateNode ->
                                duplicateNode.setAllowsChildren(duplicateNode
                                        .getChildCount() > 0));
                // JTree installs an empty selection model for null, so rows cannot be selected and
                // the tree is display-only.
                duplicateInfoTree.setSelectionModel(null);
                TreeCellRenderer renderer = duplicateInfoTree.getCellRenderer();
                // The icons are removed only when the renderer is the default renderer.
                if (renderer instanceof DefaultTreeCellRenderer) {
                    DefaultTreeCellRenderer defaultRenderer =
                            (DefaultTreeCellRenderer) renderer;
                    defaultRenderer.setOpenIcon(null);
                    defaultRenderer.setClosedIcon(null);
                    defaultRenderer.setLeafIcon(null);
                }
                
                // Builds the clipboard text from duplicateInfo itself rather than from the tree.
                // For example, the entry [T1, X1] becomes the line "[T1, X1]" followed by "\tT1"
                // and "\tX1".
                Action copyAction = new AbstractAction("Copy") { // NON-NLS
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Each entry takes a line, followed by its elements on
                        // indented lines.
                        String treeText = duplicateInfo.stream().map(nList ->
                                nList + (nList.isEmpty() ? "" : "\n\t" + // NON-NLS
                                        nList.stream().collect(joining("\n\t")))) // NON-NLS
                                .collect(joining("\n")); // NON-NLS
                        Toolkit.getDefaultToolkit().getSystemClipboard()
                                .setContents(new StringSelection(treeText), null);
                    }
                };
                // The same action is reached by Ctrl+C through the tree's input map and by the
                // popup menu. The accelerator value only displays the shortcut in the menu.
                KeyStroke ctlCtrl = KeyStroke.getKeyStroke(KeyEvent.VK_C,
                        KeyEvent.CTRL_DOWN_MASK);
                copyAction.putValue(Action.ACCELERATOR_KEY, ctlCtrl);
                String copyId = "copy"; // NON-NLS
                // Binds the keystroke to an action map key, so Ctrl+C copies while the tree has
                // focus.
                duplicateInfoTree.getInputMap().put(ctlCtrl, copyId);
                duplicateInfoTree.getActionMap().put(copyId, copyAction);
                
                duplicateInfoTree.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent evt) {
                        mouseReleased(evt);
                    }

                    @Override
                    public void mouseReleased(MouseEvent evt) {
                        // Also called on the press: platforms report the popup trigger on one or
                        // the other.
                        if (evt.isPopupTrigger()) {
                            JPopupMenu menu = new JPopupMenu();
                            menu.add(copyAction);
                            menu.show(duplicateInfoTree, evt.getX(), evt.getY());
                        }
                    }
                });
                
                // Placed in a fixed 400 by 220 box under the explanatory label and shown in a
                // blocking information dialog.
                JScrollPane scrollPane = new JScrollPane(duplicateInfoTree);
                scrollPane.setAlignmentX(LEFT_ALIGNMENT);
                JLabel infoLabel = new JLabel("<html>Duplicate module status" + // NON-NLS
                        " tags are found and will be deleted and replaced by tags " + // NON-NLS
                        "of the merged modules. The following list shows the" + // NON-NLS
                        " affected tags and their substitutes by tag names and " + // NON-NLS
                        "I/O addresses as well as their places of reference.<br>" + // NON-NLS
                        "Please verify that the substitute tags perform" + // NON-NLS
                        " correctly after conversion."); // NON-NLS
                Box infoPanel = Box.createVerticalBox();
                infoPanel.setPreferredSize(new Dimension(400, 220));
                infoPanel.add(infoLabel);
                infoPanel.add(Box.createVerticalStrut(5));
                infoPanel.add(scrollPane);
                // The call blocks, so the commit that follows in the OK listener waits until this
                // dialog is closed.
                JOptionPane.showMessageDialog(this, infoPanel,
                        "Duplicate Module Status Tags", // NON-NLS
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
        
        /**
         * Shows one chassis entry: a family chooser for the new base type and a slot table.
         * Changing the family reassigns the entry and adjusts the choices of the tab that follows.
         */
        private static class ChassisTabPanel extends JPanel implements ValueListener,
                TableModelListener {
            // Nesting depth of valueChanged calls. A rejected change is only
            // rethrown from nested calls.
            private static int nestingDepth;
            
            /**
             * Names in the key order of MODEL_BY_LOGO. Indices are matched against FAMILY_CLASSES,
             * so both lists are expected to align position by position.
             */
            private static final List<String> TYPE_NAMES =
                    new ArrayList<>(SlotTableModel.MODEL_BY_LOGO.keySet());
            private ValueComboBox typeCombo;
            private SlotTableModel entry;
            private String title;
            /**
             * Despite its name, this holds the panel of the next tab, because a newer panel writes
             * itself into the field of the panel passed to it.
             */
            private ChassisTabPanel previousPanel;
            
            // Builds the tab of one chassis entry with a base type chooser
            // above its slot table. The panel registers itself as the follower
            // of the given panel.
            private ChassisTabPanel(SlotTableModel entry, PropertyChangeListener pcl,
                                    ChassisTabPanel prevPanel) {
                setLayout(new BorderLayout());
                this.entry = entry;
                
                JPanel chooser = new JPanel();
                add(chooser, BorderLayout.NORTH);
                chooser.add(new JLabel("Change new base type")); // NON-NLS
                typeCombo = new ValueComboBox();
                // The selection lock is switched on before the combo box is filled with values.
                typeCombo.setSelectionLocked(true);
                chooser.add(typeCombo);
                
                // Title changes are fired under this property name, and the listener passed in
                // renames the matching tab.
                addPropertyChangeListener("tabTitle", pcl); // NON-NLS
                
                // The first panel gets null and is never linked to a preceding panel.
                if (prevPanel != null) {
                    prevPanel.previousPanel = this;
                }
                
                // FAMILY_CLASSES are the values, and TYPE_NAMES the matching display names.
                typeCombo.onValuesChanged(TYPE_NAMES, SlotTableModel.FAMILY_CLASSES);
                // Shows the entry's current family before the listener is attached at the end of
                // the constructor.
                typeCombo.setValue2(this.entry.getFamilyClass());
                // Listening to the model lets title edits in the table reach the tab through
                // tableChanged.
                this.entry.addTableModelListener(this);
                SlotConfigTable table = new SlotConfigTable(this.entry);
                add(new JScrollPane(table) {
                    @Override
                    public void setColumnHeaderView(Component view) {
                        super.setColumnHeaderView(view);
                        getColumnHeader().setName("columnHeader"); // NON-NLS
                    }
                }, BorderLayout.CENTER);
                // Sizes the table within the given limits before the panel is shown.
                table.fitPreferredSize(ChassisTabPanel.this, 150, 150, 400);
                // The listener is attached only after the combo's values, initial selection and
                // table are in place.
                typeCombo.setListener(this);
                // The cached title is compared against the next one when the first row changes.
                title = this.entry.getTitle();
            }
            
            @Override
            public void addNotify() {
                // getAvailableTypes casts the parent to the tabbed pane, which only works once the
                // panel has been added. That is why this runs here rather than in the constructor.
                super.addNotify();
                setAvailableTypes(null);
            }
            
            private String getTitle() {
                return title;
            }
            
            // When the PLC family is modified on this base, update type selection
            // indices of all the combo boxes.
            @Override
            public void valueChanged(ValueControl src, Object oldValue) {
                SlotTableModel.Snapshot thisSnapshot = null;
                ValueComboBox nextCombo = null;
                Object[] indices = null;
                try {
                    // The depth rises before any work, and the finally block lowers it on every
                    // path. For a change made by the user it is 1, and for the call made on the
                    // next panel it is 2.
                    ++nestingDepth;
                    Class<? extends ModelObject> newFamilyClass =
                            (Class<? extends ModelObject>) src.getValue();
                    // The snapshot taken here lets the catch block roll back the entry if this or
                    // a nested change is rejected.
                    thisSnapshot = entry.setFamilyClass(newFamilyClass, true);
                    // Families listed by the first tab's entry; they are applied to this panel's
                    // combo box at the end.
                    Object[] newTypes = getAvailableTypes();
                    if (previousPanel != null) {
                        nextCombo = previousPanel.typeCombo;
                        Object nextType = nextCombo.getValue();
                        // The next tab's family is compared by identity. If it is listed, its
                        // current selected values are saved and cleared, and it is switched to
                        // this tab's new family.
                        if (Stream.of(newTypes).anyMatch(o -> o == nextType)) {
                            indices = nextCombo.getSelectedValues();
                            nextCombo.setSelectedValues();
                            nextCombo.setSelectedIndex(SlotTableModel.FAMILY_CLASSES
                                    .indexOf(newFamilyClass));
                        } else {
                            // Otherwise the next panel re-runs its own change with its current
                            // name as the old value. A rejection there is rethrown from depth 2,
                            // so this call rolls back too.
                            previousPanel.valueChanged(nextCombo, TYPE_NAMES
                                    .get(nextCombo.getSelectedIndex()));
                        }
                    }
                    // Runs only when nothing above threw. It changes nothing on the first tab.
                    setAvailableTypes(newTypes);
                } catch (IllegalArgumentException e) {
                    // The listener is detached while the old name is reselected, so restoring the
                    // combo box does not start another valueChanged call.
                    typeCombo.setListener((ValueListener) null);
                    typeCombo.setSelectedIndex(TYPE_NAMES.indexOf((String) oldValue));
                    typeCombo.setListener(this);
                    // A null snapshot means setFamilyClass itself threw and there is nothing to
                    // roll back. The next combo's values are restored only if they were saved.
                    if (thisSnapshot != null) {
                        thisSnapshot.restoreState();
                        if (nextCombo != null && indices != null) {
                            nextCombo.setSelectedValues(indices);
                        }
                    }
                    // Nested calls rethrow so the caller rolls back as well. The outermost call
                    // swallows the exception after restoring its own state.
                    if (nestingDepth > 1) {
                        throw e;
                    }
                } finally {
                    --nestingDepth;
                }
            }
            
            // Selects a specific type in the combo box. The type index is based
            // on the entire list of types.
            private void selectType(Class<? extends ModelObject> clazz) {
                // An unknown class gives index -1, which is passed to setSelectedIndex as it
                // stands.
                typeCombo.setSelectedIndex(SlotTableModel.FAMILY_CLASSES.indexOf(clazz));
            }
            
            /**
             * A tab counts as changed only when its entry reports isRemoved.
             */
            private boolean hasChanges() {
                return entry.isRemoved();
            }
            
            /**
             * Uses the parent tabbed pane, so it can only run once the panel has been added to it.
             */
            private void updateTabBackground() {
                JideTabbedPane tp = (JideTabbedPane) getParent();
                tp.setBackgroundAt(tp.indexOfComponent(this), hasChanges() ?
                        SlotConfigTable.INVALID_COLOR : null);
            }
            
            // Returns the family list of the entry shown in the first tab.
            private Object[] getAvailableTypes() {
                // The families are always taken from tab 0's entry, whatever tab calls this.
                return ((ChassisTabPanel) ((JideTabbedPane) getParent())
                        .getComponentAt(0)).entry.getDisallowedFamilies().toArray();
            }
            
            // Applies the given types, or those of the first tab, to the combo
            // box of any tab but the first.
            private void setAvailableTypes(Object[] types) {
                // The first tab keeps its full choice, and every other tab is limited to the given
                // types or to those of the first tab.
                if (((JideTabbedPane) getParent()).getComponentAt(0) != this) {
                    typeCombo.setSelectedValues(types == null ? getAvailableTypes()
                            : types);
                }
            }
            
            // Report title changes of the first row back to the containing
            // tabbed pane.
            @Override
            public void tableChanged(TableModelEvent evt) {
                // Reacts only to a single-cell update of column 2 in row 0; any other table change
                // is ignored.
                if (evt.getType() == TableModelEvent.UPDATE
                        && evt.getColumn() == 2
                        && evt.getFirstRow() == 0 && evt.getLastRow() == 0) {
                    String newTitle = entry.getTitle();
                    // A property change is not fired when the old and new values are equal, so an
                    // unchanged title does not rename the tab.
                    firePropertyChange("tabTitle", title, newTitle); // NON-NLS
                    title = newTitle;
                    // Refreshes the tab's color after the title, since a changed row can change
                    // isRemoved.
                    updateTabBackground();
                }
            }
        }
    }
    
    // This UndoEdit is used to undo and redo all conversion actions.
    private static class ConversionUndoEdit extends AbstractUndoEdit {
        private AdcPlc plc;
        private AdcPlc newPlc;
        /**
         * Both values are fixed when the edit is built, so undo and redo set the project's
         * watchdog timer without recomputing it.
         */
        private int originalWatchdog;
        private int newWatchdog;
        /**
         * One setter per replacement module location. Undo passes false to each and redo passes
         * true.
         */
        private List<Consumer<Boolean>> restoreActions;
        /**
         * Original location to the first replacement. The other originals of a combination map to
         * null.
         */
        private Map<Location, Location> originalEntryMap = new HashMap<>();
        private Map<Location, Location> newEntryMap = new HashMap<>();
        /**
         * Custom name instructions captured from the original modules' parts, with the
         * replacements' mapping held in newNames.
         */
        private Map<IdentifiablePart, List<CustomNameInstruction>> originalNames =
                new HashMap<>();
        private Map<IdentifiablePart, List<CustomNameInstruction>> newNames =
                new HashMap<>();
        /**
         * Tag additions and the comment change. Redo runs them in order, and undo runs them in
         * reverse.
         */
        private List<AsyncUndoableEdit> edits = new ArrayList<>();
        
        // Builds the edits that turn the original configuration into the
        // converted one.
        private ConversionUndoEdit(AdcPlc plc, AdcPlc newPlc,
                                   TagReferenceTracker options,
                                   Map<List<Location>, List<Location>> originalMap) {
            this.plc = plc;
            this.newPlc = newPlc;
            // The new watchdog is clamped to the new CPU's range. For example, with a range of 10
            // to 200, 500 becomes 200, 5 becomes 10 and 100 stays 100.
            originalWatchdog = project.getWatchdogTimer();
            int[] watchdogRange = newPlc.getCpuModule().getScanWatchdogRange();
            newWatchdog = originalWatchdog < watchdogRange[0] ?
                    watchdogRange[0] : (originalWatchdog > watchdogRange[1] ?
                    watchdogRange[1] : originalWatchdog);
            // Each key lists the original locations and each value their replacements. Combining A
            // and B into X gives [A, B] to [X], and splitting A into X and Y gives [A] to [X, Y].
            originalMap.forEach((originalLocs, newLocs) -> {
                // Copy the original module into each of its replacements.
                Location originalLoc = originalLocs.get(0);
                // An empty replacement list leaves newLoc null, and every step using replacements
                // is then skipped.
                Location newLoc = newLocs.isEmpty() ? null : newLocs.get(0);
                // Only the first original module is taken as the source. In a combination the
                // other originals contribute addresses but are not copied.
                AdcModule admin = plc
                        .getAdminModule(originalLoc.getGroup(), originalLoc.getBase(),
                                originalLoc.getSlot());
                List<IdentifiablePart> partSwapCheck = null;
                // Name mapping is tracked only when the original module holds custom names. In the
                // combination example, A maps to X and B to null.
                if (admin instanceof CustomNameHolder) {
                    newEntryMap.put(originalLoc, newLoc);
                    IntStream.range(1, originalLocs.size()).forEach(i -> newEntryMap
                            .put(originalLocs.get(i), null));
                    partSwapCheck = ((CustomNameHolder) admin)
                            .getIdentifiableParts();
                    originalNames.putAll(project.getCustomNameInstructions(partSwapCheck));
                }
                // Every replacement becomes a duplicate of the first original module.
                if (!newLocs.isEmpty()) {
                    newLocs.forEach(loc -> newPlc
                            .getAdminModule(loc.getGroup(), loc.getBase(),
                                    loc.getSlot()).duplicate(admin));
                    // The reverse map is filled only when both sides hold custom names. In the
                    // split example, X maps to A and Y to null.
                    if (partSwapCheck != null && !partSwapCheck.isEmpty()) {
                        AdcModule otherAdmin = newPlc
                                .getAdminModule(newLoc.getGroup(), newLoc.getBase(),
                                        newLoc.getSlot());
                        if (otherAdmin instanceof CustomNameHolder) {
                            originalEntryMap.put(newLocs.get(0), originalLoc);
                            IntStream.range(1, newLocs.size())
                                    .forEach(i -> originalEntryMap.put(newLocs.get(i), null));
                        }
                        // Parts of every replacement holding custom names are gathered in location
                        // order, then mapped from the original parts.
                        List<IdentifiablePart> newSwapCheck = newLocs.stream()
                                .map(loc -> newPlc.getAdminModule(loc.getGroup(),
                                        loc.getBase(), loc.getSlot()))
                                .filter(o -> o instanceof CustomNameHolder)
                                .flatMap(o -> ((CustomNameHolder) o).getIdentifiableParts()
                                        .stream()).collect(toList());
                        newNames.putAll(remapCustomNames(originalNames,
                                partSwapCheck, newSwapCheck));
                    }
                }
                // Addresses of all original modules of this key, not only the first.
                Set<String> oldAddresses = options.getAddressStrings(
                        originalLocs.stream().map(loc -> plc.getAdminModule(
                                loc.getGroup(), loc.getBase(), loc.getSlot())).collect(toList()));
                // The setting's value is inverted before it is passed to createTags.
                boolean defaultName = !AppSettings.getDefaultTagnames();
                newLocs.forEach(loc -> {
                    int groupNumber = loc.getGroup();
                    int slot = loc.getSlot();
                    AdcBaseChassis chassis =
                            newPlc.getBaseChassis(groupNumber, loc.getBase());
                    // Creates tags for each replacement slot, and only tags whose I/O address was
                    // not used by the originals become TagAddEdits.
                    chassis.createTags(groupNumber, slot, chassis
                            .getAdminModule(slot), defaultName, null)
                            .stream().filter(t -> !oldAddresses
                            .contains(t.getIOAddress()))
                            .forEach(t -> edits.add(new TagAddEdit(t, null)));
                });
            });
            // Built only from the replacement locations, each paired with its group in the new
            // configuration.
            restoreActions = originalMap.values().stream()
                    .flatMap(list -> list.stream())
                    .flatMap(loc -> Stream.of(newPlc.getBaseGroup(loc.getGroup()))
                            .map(group -> createAutoVerifySetter(group.getAdminModule(
                                    loc.getBase(), loc.getSlot()), group)))
                    .collect(toList());
            // Runs after every replacement has been filled and tagged.
            newPlc.resetConfigModules();
            
            // Apply the new module status tag labels as an undoable edit
            AdcCpuModule oldCpu = plc.getCpuModule();
            // New module status tag labels are derived from the old CPU and its tags. The old
            // comments are captured now, so undo can restore them.
            Map<AdcTag, String> tagComments =
                    newPlc.getCpuModule().getNewMstLabels(oldCpu,
                            TagUtils.getModuleStatusTags(project, oldCpu),
                            AdcAbstractTag::getComment);
            if (!tagComments.isEmpty()) {
                Map<AdcTag, String> oldComments =
                        tagComments.keySet().stream().collect(toMap(t -> t,
                                AdcAbstractTag::getComment));
                // The first task applies the new comments and the second restores the old ones,
                // one ProjectEditImpl in the edits list.
                edits.add(new ProjectEditImpl(
                        () -> tagComments.forEach(AdcTag::updateComment),
                        () -> oldComments.forEach(AdcTag::updateComment)));
            }
        }
        
        // Restore original PLC configuration and update old tag address and name
        @Override
        public void undo() {
            // Undo mirrors redo: setters get false, tag use counts leave the new modules, names on
            // the new modules are updated, and only then is the original configuration put back on
            // the project.
            restoreActions.forEach(c -> c.accept(false));
            // Tag use counts are lowered on the new modules before the switch and raised on the
            // original modules after it, so only one configuration holds them.
            newPlc.applyOnModules(UserDataProvider.class,
                    UserDataProvider::decTagUseCounts);
            // Extra modules from a split have a null origin. Their event carries the new
            // configuration's group instead of the original group.
            originalEntryMap.forEach((rawLoc, auxLoc) -> {
                int group = rawLoc.getGroup();
                AdcModule newModule =
                        newPlc.getAdminModule(group, rawLoc.getBase(), rawLoc.getSlot());
                ((CustomNameHolder) newModule)
                        .updateCustomNames(project, true, null, null, newNames);
                AdcBaseGroup newGroup = auxLoc == null ?
                        newPlc.getBaseGroup(group) : plc
                        .getBaseGroup(auxLoc.getGroup());
                dispatch(new HardwareEvent(auxLoc, newGroup, newModule, rawLoc));
            });
            
            // From here on the project, its watchdog and the PLC session refer to the original
            // configuration again.
            project.setPlcConfig(plc);
            project.setWatchdogTimer(originalWatchdog);
            PlcSessionManager.assignPlc(plc);
            
            // Indices 1 and 2 of toIntArray are passed where base and slot go elsewhere. A null
            // target, such as the second original of a combination, is passed as null.
            newEntryMap.forEach((rawLoc, auxLoc) -> {
                int group = rawLoc.getGroup();
                int[] locationNums = rawLoc.toIntArray();
                AdcModule oldModule = plc.getAdminModule(group, locationNums[1], locationNums[2]);
                ((CustomNameHolder) oldModule)
                        .updateCustomNames(project, false, auxLoc == null ? null :
                                auxLoc.toIntArray(), locationNums, originalNames);
                dispatch(new HardwareEvent(rawLoc, plc.getBaseGroup(group), oldModule, null));
            });
            
            // Undone last to first. With three edits, i = 0, 1, 2 selects edits 2, 1, 0.
            int c = edits.size();
            IntStream.range(0, c).mapToObj(i -> edits.get(c - i - 1))
                    .forEach(AsyncUndoableEdit::undo);
            // Counts are raised only after the edits are undone, once the original configuration
            // is active.
            plc.applyOnModules(UserDataProvider.class,
                    UserDataProvider::incTagUseCounts);
            
            // The base class undo runs only after the configuration has been restored.
            super.undo();
            // Validation is announced only if names were captured from original modules.
            if (!originalNames.isEmpty()) {
                dispatch(new ValidationEvent2(this, ValidationAction.VALIDATED));
            }
            
            // The port registry entries are dropped after every switch. The CPU and I/O events
            // then describe the restored configuration.
            CommPortRegistryImpl.removeInstance(project);
            EthernetPortRegistry.release(project);
            dispatch(new HardwareEvent(plc.getLocalBaseGroup(),
                    new Location(0, 1, 0), plc.getCpuModule(),
                    HardwareAction.CPU_ADDED));
            dispatch(new ConfigEvent(plc, ConfigType.IO_CONFIG));
        }
        
        // Reapply converted PLC configuration and update new tag address and name
        @Override
        public void redo() {
            // Redo applies the steps of undo in the opposite direction: setters get true, and the
            // original modules give up their tag use counts.
            restoreActions.forEach(c -> c.accept(true));
            plc.applyOnModules(UserDataProvider.class,
                    UserDataProvider::decTagUseCounts);
            // Edits run first to last before the switch, the opposite of undo's reverse order
            // after it.
            edits.forEach(AsyncUndoableEdit::redo);
            // Names on the original modules are updated first, and their events carry no origin.
            newEntryMap.forEach((rawLoc, auxLoc) -> {
                int group = rawLoc.getGroup();
                AdcModule oldModule = plc.getAdminModule(group, rawLoc.getBase(), rawLoc.getSlot());
                ((CustomNameHolder) oldModule)
                        .updateCustomNames(project, true, null, null, originalNames);
                dispatch(new HardwareEvent(null, plc.getBaseGroup(group),
                        oldModule, rawLoc));
            });
            
            // From here on the project, its watchdog and the PLC session refer to the converted
            // configuration.
            project.setPlcConfig(newPlc);
            project.setWatchdogTimer(newWatchdog);
            PlcSessionManager.assignPlc(newPlc);
            
            // A null origin is passed for extra modules from a split, matching the null entries in
            // originalEntryMap.
            originalEntryMap.forEach((rawLoc, auxLoc) -> {
                int group = rawLoc.getGroup();
                int[] locationNums = rawLoc.toIntArray();
                AdcModule newModule = newPlc.getAdminModule(group, locationNums[1], locationNums[2]);
                int[] origin = auxLoc == null ? null : auxLoc.toIntArray();
                ((CustomNameHolder) newModule)
                        .updateCustomNames(project, false, origin, locationNums, newNames);
                dispatch(new HardwareEvent(rawLoc, newPlc.getBaseGroup(group), newModule, null));
            });
            
            // Counts are raised on the new modules only after the switch and name updates.
            newPlc.applyOnModules(UserDataProvider.class,
                    UserDataProvider::incTagUseCounts);
            
            super.redo();
            // Validation is announced only when names were mapped to replacements.
            if (!newNames.isEmpty()) {
                dispatch(new ValidationEvent2(this, ValidationAction.VALIDATED));
            }
            
            // As in undo, the registries are dropped and the CPU and I/O events are sent, this
            // time for the converted configuration.
            CommPortRegistryImpl.removeInstance(project);
            EthernetPortRegistry.release(project);
            dispatch(new HardwareEvent(newPlc.getLocalBaseGroup(),
                    new Location(0, 1, 0), newPlc.getCpuModule(),
                    HardwareAction.CPU_ADDED));
            dispatch(new ConfigEvent(newPlc, ConfigType.IO_CONFIG));
        }
    }
}
