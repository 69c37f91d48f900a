/*
 * Converts the current project's PLC configuration to another CPU family, either through a tabbed
 * dialog or directly for a given model family. ConversionRunner builds one ModuleConversion for
 * each chassis whose model is a PlcModelDef, and links each conversion to the one built before it.
 * The dialog shows one tab per conversion, and each tab is linked to the next, so a base-type
 * change in one tab limits and adjusts the following tab. Applying a conversion builds a converted
 * copy of the PLC, checks the CPU web page limit and whether anything changed, then records a
 * ConversionUndoEdit between UndoManager begin and end calls. That edit swaps the project between
 * the original and converted PLC, and carries custom names, created tags, the watchdog timer and
 * module status tag comments along with it.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.undoedits.PlcDirtyEdit;
import com.renlalio.apps.pac.undoedits.SyncUndoEdit;
import com.renlalio.apps.pac.undoedits.TagCreateEdit;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.events.ConfigChangeEvent;
import com.renlalio.apps.pac.view.events.ModuleChangeEvent;
import com.renlalio.apps.pac.view.events.WarningEvent;
import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.WindowUtil;
import com.renlalio.comm.data.DataLocation;
import com.renlalio.common.model.PlcFamily;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.naming.ActionRecord;
import com.renlalio.common.model.naming.DictionaryContext;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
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
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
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
import java.util.stream.Collectors;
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
import javax.swing.tree.TreeNode;

import unnamed.BaseTypeComboBox;
import unnamed.ConversionSupport;
import unnamed.DataTypeFactory;
import unnamed.ErrorLog2;
import unnamed.HelpLinks;
import unnamed.PortKeyRegistry;
import unnamed.ProjectStateUpdater;
import unnamed.ValueComponent;
import unnamed.ValueListener;

/**
 * Action to convert the project configuration to another PLC family.
 */
public class ConvertConfigAction extends ActionBase {

    /** Family class to be preselected for the conversion, or null for none. */
    private Class<? extends PlcFamily> targetFamily;

    /**
     * Delegates with null, so targetFamily stays null and the dialog opens with no tab
     * preselected.
     */
    public ConvertConfigAction() {
        this(null);
    }

    /**
     * Constructor
     *
     * @param family Family to target or null for none.
     */
    public ConvertConfigAction(AdcModuleDefine.PlcModelDef family) {
        super("Convert Configuration", new ImageIcon(ConvertConfigAction.class.getResource("/apps/images/convert.png")));

        // Reuses the action name as the tooltip text.
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));

        // Only the family class is kept; a null model leaves the field null, which
        // confirmSystemMismatch cannot accept.
        targetFamily = family == null ? null : family.getPlcFamilyClass();

        // Runs after the name, icon, tooltip and target family are all set.
        initAction();
    }

    /**
     * Convert to another class family.
     *
     * @param e The action event context.
     */
    @Override
    public void actionPerformed2(ActionEvent e) {
        // A null event, or a source that is not a Component, gives a null parent for the dialog's
        // window lookup.
        Object source = e == null ? null : e.getSource();

        // Each invocation builds a new dialog, and with it a new ConversionRunner, so nothing
        // carries over from a previous run.
        new ModuleConversionDialog(source instanceof Component ? (Component)source : null, targetFamily).setVisible(true);
    }

    /**
     * Convert to compatible system, or cancel if the user does not want to convert this system.
     *
     * @param parent The parent component
     * @return True if the project already matches the target family, otherwise false.
     */
    public boolean confirmSystemMismatch(Component parent) {
        // Requires a non-null targetFamily. The test uses the concrete class of the project's CPU
        // module, so a CPU whose class is a subclass of the target family counts as a match and no
        // prompt appears.
        if (targetFamily.isAssignableFrom(AppContext.getProject().getPlcConfig().getCpuModule().getClass())) {
            return true;
        }

        JButton next = new JButton("Next");
        JButton cancel = new JButton("Cancel");
        JButton help = new JButton("Help");

        // Cancel's preferred size is applied to Next and Help so the three buttons share one
        // width.
        Dimension dim = cancel.getPreferredSize();
        next.setPreferredSize(dim);
        help.setPreferredSize(dim);

        // Passing the buttons themselves as options makes JOptionPane show them in place of its
        // own buttons; next is the initial value, so it gets the default focus.
        Object[] options = {next, cancel, help};

        JOptionPane pane = new JOptionPane("<html>Read hardware configuration is disabled due to system mismatch.<br>" +
                                           "You must convert the project before continuing.<br>" +
                                           "Choose Next to continue or Cancel to quit.<br><br>" +
                                           "<b>Note: For more information, please refer to the help file for details.",
                                           JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, next);

        JDialog dialog = pane.createDialog(parent, "System Mismatch");

        // Custom option buttons do not close the dialog by themselves. The listener stores the
        // clicked button as the pane value and disposes the dialog. Help gets no listener here;
        // its behaviour comes only from HelpLinks.attachHelp.
        ActionListener listener = new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                pane.setValue(e.getSource());

                dialog.dispose();
            }
        };

        next.addActionListener(listener);
        cancel.addActionListener(listener);

        HelpLinks.attachHelp(pane, help, "HW_CONFIG");

        // Option pane dialogs are modal, so this blocks until the listener disposes the dialog or
        // the window is closed.
        dialog.setVisible(true);

        // Closing the window without a button leaves a value other than next, so only an explicit
        // Next opens the conversion dialog.
        if (pane.getValue() == next) {
            new ModuleConversionDialog(parent, targetFamily).setVisible(true);
        }

        // Returns false even after the user converts through the dialog, so the caller always
        // stops its current operation on a mismatch.
        return false;
    }

    /**
     * Apply module conversions for the given model family.
     *
     * @param family Family to target.
     * @return True if the conversion has been applied, or false.
     */
    public boolean applyFamilyConversion(AdcModuleDefine.PlcModelDef family) {
        // Builds conversions from the live configuration and passes false as DEC_ONLY, where the
        // dialog passes true. Requires at least one chassis with a PlcModelDef; with none, get(0)
        // below throws IndexOutOfBoundsException.
        ConversionRunner converter = new ConversionRunner(false);
        List<ModuleConversionTable.ModuleConversion> moduleConversions = converter.getModuleConversions();
        Class<? extends PlcFamily> familyClass = family.getPlcFamilyClass();
        ModuleConversionTable.ModuleConversion firstConversion = moduleConversions.get(0);

        // Set the family on the first conversion.
        firstConversion.setNewBaseType(familyClass, true);

        // Read only after the first conversion has been switched to familyClass.
        List<Class<? extends PlcFamily>> newBaseTypes = firstConversion.getAvailableBaseTypes();
        int conversionCount = moduleConversions.size();

        // Starts at 1 because index 0 was set above. A conversion whose new base type is in the
        // first conversion's list follows the family; any other keeps its base type, but is still
        // set again with the true flag. Example: if the list holds A and B, a conversion at B
        // becomes familyClass and one at C stays at C.
        for (int ix = 1; ix < conversionCount; ++ix) {
            ModuleConversionTable.ModuleConversion conversion = moduleConversions.get(ix);
            Class<? extends PlcFamily> newBaseType = conversion.getNewBaseType();

            // Follow the family where the current base type is one of the first conversion's base types.
            if (newBaseTypes.contains(newBaseType)) {
                newBaseType = familyClass;
            }

            conversion.setNewBaseType(newBaseType, true);
        }

        // The conversion runs only if applying the model on the first conversion succeeds. The
        // empty runnable means nothing extra happens after completion, refusal or a no-change
        // result.
        if (firstConversion.applyModel(0, 2, family, false)) {
            converter.applyConversion(() -> {});

            // True only means applyConversion was called; it can still stop for the page limit,
            // for no change, or for a failed project update.
            return true;
        }

        return false;
    }

    /**
     * Manage the operation of converting the current project configuration into a new CPU family.
     */
    private static class ConversionRunner {
        /** The local project. */
        private AdcProject project = AdcSystem.getProject();

        /** Active PLC configuration to be converted. */
        private AdcPlc plc = project.getPlcConfig();

        /** Maintained state information for the session. */
        private ConversionSupport.ConversionState conversionState;

        /** List of module group conversions. */
        private List<ModuleConversionTable.ModuleConversion> moduleConversions = new ArrayList<>();

        /**
         * Private constructor.
         */
        private ConversionRunner(boolean DEC_ONLY) {
            // Create the conversion state manager to handle mapping and tracking of associated items to be converted.
            conversionState = new ConversionSupport.ConversionState(project, false, DEC_ONLY);

            // prior links each conversion to the one built just before it, in group order and then
            // chassis order; the first conversion gets null.
            ModuleConversionTable.ModuleConversion prior = null;

            for (AdcBaseGroup group : plc.getPlcSystem()) {
                for (AdcBaseChassis base : group.getChassis()) {
                    // A chassis whose model definition is not a PlcModelDef gets no conversion and
                    // is left out of the chain.
                    if (base.getModelDef() instanceof AdcModuleDefine.PlcModelDef modelDef) {
                        ModuleConversionTable.ModuleConversion moduleConversion = new ModuleConversionTable.ModuleConversion(group.getGroupNumber(), base, modelDef.getPlcFamilyClass(), conversionState, prior);

                        moduleConversions.add(moduleConversion);

                        prior = moduleConversion;
                    }
                }
            }
        }

        /**
         * Return the Conversion State implementation to be used for state and settings.
         *
         * @return Active conversion state implementation
         */
        private ConversionSupport.ConversionState getConversionState() {
            return conversionState;
        }

        /**
         * Return the set of module conversions
         *
         * @return Set of module conversions
         */
        private List<ModuleConversionTable.ModuleConversion> getModuleConversions() {
            // Returns the live list, so changes made by callers such as applyFamilyConversion are
            // the ones applyConversion later applies.
            return moduleConversions;
        }

        /**
         * Applies the selected conversions.
         * <br>This will create a new PLC instance from the current configuration and apply it as an undoable edit.
         *
         * @param postConversionRunnable Run when the conversion completes, is not needed or is refused for the web page limit.
         */
        private void applyConversion(Runnable postConversionRunnable) {
            // Conversions are applied to a new AdcPlc built from the current one. The project's
            // configuration is left untouched until the undo edit swaps the new PLC in.
            AdcPlc newPlc = new AdcPlc(plc, false, true);
            Map<List<DataLocation>, List<DataLocation>> moduleLocationMap = new HashMap<>();

            // Apply the module conversions to the new configuration and collect the module locations.
            try {
                // peek applies each conversion to newPlc before forEach collects that conversion's
                // map from original location lists to new location lists, so each mapping is read
                // after its conversion has run. An exception is logged, and the conversion stops
                // without changing the project.
                moduleConversions.stream().peek((conversion) -> conversion.applyTo(newPlc)).forEach((conversion) -> { moduleLocationMap.putAll(conversion.getModuleLocations()); });
            }
            catch (Exception ex) {
                ErrorLog2.log(ex);

                return;
            }

            // Verify web page limit, if new CPU is not a legacy CPU.
            if (!newPlc.getCpuModule().isLegacy()) {
                // When headless, the page count comes from HMIDataManager instead of the HTML
                // editor frame, and messages go to standard error instead of a dialog.
                boolean HEADLESS = GraphicsEnvironment.isHeadless();
                int pageCount = HEADLESS ? HMIDataManager.getInstance().getMaxPageCount() : HtmlEditorFrame.getInstance().getPageCount();
                int maxNumPages= HTMLEditorContent.getCPUPageLimit(newPlc.getCpuModule().getPartNumber());

                // Example: 12 pages against a CPU limit of 10 stops here. The runnable still runs,
                // so the dialog closes without any change to the project.
                if (pageCount > maxNumPages) {
                    String message = "The number of web pages exceed the allowed number for the selected CPU.";

                    if (!HEADLESS) {
                        JOptionPane.showMessageDialog(WindowUtil.getMainFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        System.err.println(message);
                    }

                    postConversionRunnable.run();

                    return;
                }
            }

            // Verify that the assignments changed, early abort if nothing to do.
            if (newPlc.getPlcSystem().matches(plc.getPlcSystem())) {
                // The converted system matches the current one, so there is nothing to record. The
                // runnable runs and no undo edit is begun.
                postConversionRunnable.run();

                return;
            }

            // From here on everything forms one undo step. It ends with endEdit only after a
            // successful project update; every other path reaches cancelEdit.
            UndoManager.beginEdit();

            // Create the undo action to handle the conversion.
            if (conversionState.hasConversions()) {
                // Taken from the converted PLC's CPU before its web server ports are adjusted; it
                // decides whether the port warning below is shown.
                boolean isPreviousCPULegacy = newPlc.getCpuModule().isLegacy();
                // Constructing the edit already changes newPlc: it copies module settings, creates
                // tags and records the custom-name moves.
                ConversionUndoEdit conversionEdit = new ConversionUndoEdit(plc, newPlc, conversionState, moduleLocationMap);

                // Only the converted CPU's ports are adjusted, and this happens before the edit is
                // added.
                boolean updatedPorts = updateWebServerPorts(newPlc.getCpuModule());

                // Apply the conversion as an undoable edit.
                UndoManager.addEdit(conversionEdit);

                // Reset the resource usage of the converted bases.
                newPlc.getPlcSystem().stream().flatMap(i -> i.getChassis().stream()).filter(i -> i instanceof BlockResourceUsageKeeper).map(i -> (BlockResourceUsageKeeper)i).forEach(BlockResourceUsageKeeper::resetResourceUsage);

                // endEdit runs only when updateProject reports success; otherwise control falls
                // through to cancelEdit.
                if (AppContext.updateProject(project)) {
                    UndoManager.endEdit();

                    // Warn user if the web server port has been changed for a legacy CPU.
                    if (isPreviousCPULegacy && updatedPorts) {
                        String message = "Web server port(s) updated to port 80. Secure port 443 is not supported on this CPU.";

                        if (!GraphicsEnvironment.isHeadless()) {
                            JOptionPane.showMessageDialog(WindowUtil.getMainFrame(), message, "Web Server Port", JOptionPane.INFORMATION_MESSAGE);
                        }
                        else {
                            System.err.println(message);
                        }
                    }

                    postConversionRunnable.run();

                    return;
                }
            }

            // Reached when there were no conversions or the project update failed. The runnable
            // does not run on this path, so the dialog's OK handler leaves the dialog open.
            UndoManager.cancelEdit();
        }

        /**
         * Update the web server port(s) to supported values, if not already correct value for CPU model.
         *
         * @return True if any port has been modified, or false.
         */
        private static boolean updateWebServerPorts(AdcCpuModule cpuModule) {
            boolean anyPortChanged = false;

            // A legacy CPU has any port at 443 set to 80, and its other values are left alone; a
            // non-legacy CPU gets 443 on every port. Example: a legacy CPU with ports 443 and 8080
            // ends with 80 and 8080 and returns true; a non-legacy CPU already at 443 on every
            // port returns false.
            for (AdcEthernetPort ethernetPort : cpuModule.getEthernetPorts()) {
                if (cpuModule.isLegacy()) {
                    if (ethernetPort.getWebServerPort() == 443) {
                        ethernetPort.setWebServerPort(80);

                        anyPortChanged = true;
                    }
                }
                else if (ethernetPort.getWebServerPort() != 443) {
                    ethernetPort.setWebServerPort(443);

                    anyPortChanged = true;
                }
            }

            return anyPortChanged;
        }
    }

    /**
     * Implement the module conversion dialog and utilities.
     */
    private static class ModuleConversionDialog extends AdcDialog {
        /** Conversion manager. */
        private ConversionRunner converter;

        /** The tabbed pane content of the dialog. */
        private JideTabbedPane tabs;

        /**
         * Construct a Module Conversion Dialog for the given family.
         *
         * @param parent Parent for the dialog
         * @param targetFamily Target family to be selected or null for no default.
         */
        public ModuleConversionDialog(Component parent, Class<? extends PlcFamily> targetFamily) {
            // The true argument requests a modal dialog, owned by the window that contains the
            // parent.
            super(WindowUtil.getWindow(parent), "Module Conversion", true);

            Container content = getContentPane();

            ((JComponent)content).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            content.setLayout(new GridBagLayout());

            tabs = new JideTabbedPane();
            tabs.setBoldActiveTab(true);

            ListCellRenderer<? super Object> defaultRenderer = tabs.getTabListCellRenderer();

            // Wraps the default tab-list renderer so modified tabs also show MODIFIED_COLOR in the
            // tab list. The cast requires every tab component to be a ConversionTabPanel.
            tabs.setTabListCellRenderer((list, value, index, isSelected, cellHasFocus) -> {
                Component c = defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (((ConversionTabPanel)tabs.getComponentAt(index)).isModified()) {
                    c.setBackground(ModuleConversionTable.MODIFIED_COLOR);
                }

                return c;
            });

            // The runner and all tabs are built inside the busy dialog. Here DEC_ONLY is true,
            // unlike applyFamilyConversion.
            BusyDialog.openBusy(WindowUtil.getActiveWindow(), "Calculating...", true, () -> {
                converter = new ConversionRunner(true);

                List<ModuleConversionTable.ModuleConversion> moduleConversions = converter.getModuleConversions();
                ConversionTabPanel priorDialogTab = null;
                int conversionCount = moduleConversions.size();

                for (int ix = 0; ix < conversionCount; ++ix) {
                    // TAB_INDEX is captured so each tab's title listener renames its own position
                    // in the pane.
                    final int TAB_INDEX = ix;
                    // Passing the previously built panel lets the new panel register itself as
                    // that panel's linked follower.
                    ConversionTabPanel moduleConversionTab = new ConversionTabPanel(moduleConversions.get(TAB_INDEX), (evt) -> {
                        tabs.setTitleAt(TAB_INDEX, (String)evt.getNewValue());
                    }, priorDialogTab);

                    // The tab order matches the conversion order, so tab 0 always holds the first
                    // conversion, which supplies the choices for the other tabs.
                    tabs.addTab(moduleConversionTab.getTitle(), moduleConversionTab);

                    priorDialogTab = moduleConversionTab;
                }
            });

            // Row 0 holds the tabs and takes all extra space; the notes go in row 1 and the
            // buttons in row 2.
            content.add(tabs, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            // Depends on the tabs built by the busy task above and on there being at least one
            // tab. Only the first tab's combo is set directly.
            if (targetFamily != null) {
                ((ConversionTabPanel)tabs.getComponentAt(0)).selectBaseType(targetFamily);
            }

            JButton okay = new JButton("OK");

            // Duplicate tags are reported before applying. The dialog closes only through the
            // completion runnable, so the cancelEdit path leaves it open.
            okay.addActionListener((evt) -> {
                showDuplicateTags(converter.getConversionState());

                converter.applyConversion(() -> dispose());
            });

            setOkButton(okay);

            JButton cancel = new JButton("Cancel");

            cancel.addActionListener((evt) -> dispose());

            setCancelButton(cancel);

            JButton help = new JButton("Help");
            HelpLinks.attachHelp((JComponent)content, help, "PROJ_CONV");
            JPanel buttonsPanel = new JPanel(new GridLayout(1, 0, 5, 0));

            buttonsPanel.add(okay);
            buttonsPanel.add(cancel);
            buttonsPanel.add(help);

            JPanel buttonsCenterPanel = new JPanel();

            buttonsCenterPanel.add(buttonsPanel);

            // Produces labels such as "Note&nbsp;1:"; the non-breaking space keeps the word and
            // number together when the HTML wraps.
            Function<Integer, String> formatNote = (i) -> "Note&nbsp;" + i + ":";

            // The notes panel is given the tabbed pane's preferred width, so its text wraps to
            // match the tabs.
            content.add(WindowUtil.createNotesPanel(this, Arrays.asList(
                Arrays.asList(formatNote.apply(1), "Slot numbers for the new modules will be made close to the original slot numbers but may change " +
                        "if the new CPU requires different module arrangement or an original module is split into multiple new modules. " +
                        "Bases and modules can be reconfigured or moved in the Hardware Configuration panel after conversion is complete."),
                Arrays.asList(formatNote.apply(2), "Right click on a module to combine a single or multiple modules into a new module. " +
                        "The slot number of the new module will be listed in parentheses for each of the original modules with decimals indicating " +
                        "the order of original modules in the combination."),
                Arrays.asList(formatNote.apply(3), "Right click on a module to split into multiple new modules. " +
                        "The new modules will be assigned new slots and shown in the same row as the original module."))
                , tabs.getPreferredSize().width, true), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            content.add(buttonsCenterPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            // Sizes the dialog after all three rows have been added.
            pack();
        }

        /**
         * Fills dupTagList through the conversion state under a busy dialog. If the list is not
         * empty, shows a read-only tree with one node per entry and a Copy action for the whole
         * text. An empty result shows nothing, and the method never stops the conversion.
         */
        private void showDuplicateTags(ConversionSupport.ConversionState conversionState) {
            Vector<Vector<String>> dupTagList = new Vector<>();

            BusyDialog.openBusy(this, "Finding duplicate tags...", true, () -> conversionState.findDuplicateTags(dupTagList));

            if (!dupTagList.isEmpty()) {
                // The Vector constructor creates a hidden root whose children are built from the
                // inner Vectors.
                JTree tree = new JTree(dupTagList);
                TreeNode root = (TreeNode)tree.getModel().getRoot();

                // Nodes without children are shown as leaves.
                IntStream.range(0, root.getChildCount()).mapToObj((ix) -> (DefaultMutableTreeNode)root.getChildAt(ix)).forEach((node) -> node.setAllowsChildren(node.getChildCount() > 0));

                // A null selection model disables selection in the tree.
                tree.setSelectionModel(null);

                // Icons are removed only when the default tree renderer is in use.
                if (tree.getCellRenderer() instanceof DefaultTreeCellRenderer) {
                    DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)tree.getCellRenderer();

                    renderer.setOpenIcon(null);
                    renderer.setClosedIcon(null);
                    renderer.setLeafIcon(null);
                }

                Action copyAction = new AbstractAction("Copy") {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Each entry becomes its bracketed toString, followed by its elements on
                        // tab-indented lines, and entries are joined by newlines. Example: the
                        // entry [a, b] gives "[a, b]\n\ta\n\tb".
                        String tagText = dupTagList.stream().map((vec) -> vec.toString() + (vec.isEmpty() ? "" : ("\n\t" + vec.stream().collect(Collectors.joining("\n\t"))))).collect(Collectors.joining("\n"));
                        final StringSelection stringSelection = new StringSelection(tagText);
                        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

                        clipboard.setContents(stringSelection, null);
                    }

                };
                // Binding through the tree's input and action maps makes Ctrl+C work while the
                // tree has focus; the accelerator only labels the menu item.
                KeyStroke CTRL_C = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);

                copyAction.putValue(Action.ACCELERATOR_KEY, CTRL_C);

                String copyKey = "copy";

                tree.getInputMap().put(CTRL_C, copyKey);
                tree.getActionMap().put(copyKey, copyAction);
                tree.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseReleased(MouseEvent evt) {
                        // Checked on release, where some platforms report the popup trigger.
                        if (evt.isPopupTrigger()) {
                            JPopupMenu menu = new JPopupMenu();

                            menu.add(copyAction);

                            menu.show(tree, evt.getX(), evt.getY());
                        }
                    }
                });

                JScrollPane scrollPane = new JScrollPane(tree);
                scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

                JLabel note = new JLabel("<html>Duplicate module status tags are found and will be deleted and replaced by tags of the merged modules. " +
                                         "The following list shows the affected tags and their substitutes by tag names and I/O addresses as well as their " +
                                         "places of reference." +
                                         "<br>Please verify that the substitute tags perform correctly after conversion.");
                Box warnPanel = Box.createVerticalBox();

                // A fixed preferred size keeps a long list scrolling inside the message dialog.
                warnPanel.setPreferredSize(new Dimension(400, 220));
                warnPanel.add(note);
                warnPanel.add(Box.createVerticalStrut(5));
                warnPanel.add(scrollPane);

                JOptionPane.showMessageDialog(this, warnPanel, "Duplicate Module Status Tags", JOptionPane.INFORMATION_MESSAGE);
            }
        }

        /**
         * Dialog tab panel manager for each original to new module conversion.
         */
        private static class ConversionTabPanel extends JPanel implements ValueListener, TableModelListener {
            /** List of all base types, used for index conversion. */
            private static final List<String> baseTypeNames = new ArrayList<>(ModuleConversionTable.ModuleConversion.BASE_TYPES.keySet());

            /** Nesting depth of value change handling. */
            private static int nestingDepth;
            
            /** The combo-box */
            private BaseTypeComboBox baseTypeCombo;
            
            /** The module conversion maintained for this tab. */
            private ModuleConversionTable.ModuleConversion moduleConversion;
            
            /** The displayed tab title. */
            private String title;
            
            /** Link to the tab panel that follows this one, set when that panel is created. */
            private ConversionTabPanel previousTab;
            
            /**
             * Construct a panel to manage the specified module conversion.
             *
             * @param moduleConversion The module conversion to manage for this tab.
             * @param titleChangeListener Handler to perform title change notification to the containing tabbed pane.
             * @param previousTab The prior tab panel, which gets linked to this one.
             */
            private ConversionTabPanel(ModuleConversionTable.ModuleConversion moduleConversion, PropertyChangeListener titleChangeListener, ConversionTabPanel previousTab) {
                // Builds a panel with a base-type combo at the top and the conversion table in the
                // center, then sets the combo's initial value before attaching itself as the
                // combo's listener.
                setLayout(new BorderLayout());

                this.moduleConversion = moduleConversion;

                // Create the base types selection row.
                JPanel baseTypePanel = new JPanel();

                add(baseTypePanel, BorderLayout.NORTH);

                baseTypePanel.add(new JLabel("Change new base type"));

                baseTypeCombo = new BaseTypeComboBox();

                // Filtering is enabled so later setFilter calls can limit the choices; the first
                // tab is never filtered.
                baseTypeCombo.setFiltered(true);

                baseTypePanel.add(baseTypeCombo);

                // export title change property to the tabbed panel
                addPropertyChangeListener("tabTitle", titleChangeListener);

                // The link runs backwards: the earlier panel's previousTab is set to this panel,
                // so that field actually points to the following tab.
                if (previousTab != null) {
                    previousTab.previousTab = this;
                }

                // Names and classes are passed as parallel lists. Later code converts between them
                // by index, so both lists must keep the same order.
                baseTypeCombo.setChoices(baseTypeNames, ModuleConversionTable.ModuleConversion.BASE_TYPE_CLASSES);

                // Default to the new base type for this module.
                baseTypeCombo.setNewValue(this.moduleConversion.getNewBaseType());

                // Register for change notification from the table, looking to update tab title (name).
                this.moduleConversion.addTableModelListener(this);

                // Add the conversion table.
                ModuleConversionTable moduleConversionTable = new ModuleConversionTable(this.moduleConversion);

                add(new JScrollPane(moduleConversionTable) {
                    @Override
                    public void setColumnHeaderView(Component view) {
                        super.setColumnHeaderView(view);

                        // The header is named whenever it is set, which happens when the table is
                        // placed in the scroll pane.
                        getColumnHeader().setName("columnHeader");
                    }
                }, BorderLayout.CENTER);

                moduleConversionTable.configureColumns(this, 150, 150, 400);

                // Attached only after the initial value is set, so setting that value cannot reach
                // valueChanged.
                baseTypeCombo.setValueChangeListener(this);

                // init the tab title
                title = this.moduleConversion.getTitle();
            }

            /**
             * Invoked when the panel and its ancestors have become displayable.
             * <p>Restricts the base type choices to those of the first tab.</p>
             */
            @Override
            public void addNotify() {
                super.addNotify();

                // Filtering needs the parent tabbed pane, which exists only once the panel has
                // been added, so it happens here and not in the constructor.
                refreshBaseTypeChoices(null);
            }

            private String getTitle() {
                return title;
            }

            @Override
            public void valueChanged(ValueComponent source, Object oldValue) {
                // These hold what must be reverted on failure: this conversion's base-type change,
                // plus the linked combo and the filter it had before being cleared.
                ModuleConversionTable.ModuleConversion.BaseTypeChange priorChange = null;
                BaseTypeComboBox priorCombo = null;
                Object[] priorChoices = null;

                try {
                    // Nested calls rethrow the exception, the outermost call handles it.
                    ++nestingDepth;
                    
                    // The combo's value is a family class; oldValue, by contrast, is the previous
                    // selection's name.
                    Class<? extends PlcFamily> newBaseType = (Class<? extends PlcFamily>)source.getValue();
                    
                    priorChange = moduleConversion.setNewBaseType(newBaseType, true);
                    
                    // Choices always come from the first tab's conversion, so after a change on
                    // the first tab they already reflect its new base type.
                    Object[] choices = getBaseTypeChoices();
                    
                    // Adjust the base type selection of the linked tab to the changed choices.
                    if (previousTab != null) {
                        priorCombo = previousTab.baseTypeCombo;
                        
                        Object currentSelectedBaseType = priorCombo.getValue();
                        
                        // Is the currently selected base type still available?
                        if (Stream.of(choices).anyMatch((v) -> v == currentSelectedBaseType)) {
                            // If so, clear the linked combo's restriction and select the new base type.
                            priorChoices = priorCombo.getFilter();

                            priorCombo.clearFilter();
                            // The linked tab follows this tab's new base type when its current one
                            // is still allowed. The index is looked up in BASE_TYPE_CLASSES.
                            priorCombo.setSelectedIndex(ModuleConversionTable.ModuleConversion.BASE_TYPE_CLASSES.indexOf(newBaseType));
                        }
                        else {
                            // Otherwise the linked tab's current base type is reapplied by calling
                            // its handler directly, with the name of its current selection as the
                            // old value. An IllegalArgumentException there is reverted inside that
                            // tab and rethrown here, because nestingDepth is above 1.
                            previousTab.valueChanged(priorCombo, baseTypeNames.get(priorCombo.getSelectedIndex()));
                        }
                    }
                    
                    // Finally limits this tab's own combo to the same choices, unless this is the
                    // first tab.
                    refreshBaseTypeChoices(choices);
                }
                catch (IllegalArgumentException ex) {
                    // 1. Set value-change listener temporarily to null
                    // 2. Change value back to the old value
                    // 3. Reset value-change listener to this
                    baseTypeCombo.setValueChangeListener(null);
                    // oldValue is turned back into an index through baseTypeNames. The listener is
                    // detached so that restoring the old selection does not rerun this handler.
                    baseTypeCombo.setSelectedIndex(baseTypeNames.indexOf((String)oldValue));
                    baseTypeCombo.setValueChangeListener(this);

                    // priorChange is null when setNewBaseType itself threw, in which case this
                    // conversion has nothing to revert.
                    if (priorChange != null) {
                        priorChange.revert();

                        if (priorCombo != null && priorChoices != null) {
                            priorCombo.setFilter(priorChoices);
                        }
                    }

                    // Example: a change on tab 1 makes tab 2 fail inside the nested call at depth
                    // 2. Tab 2 reverts and rethrows, then tab 1, at depth 1, reverts and keeps the
                    // exception.
                    if (nestingDepth > 1) {
                        throw ex;
                    }
                }
                finally {
                    // Always decremented, including when the exception is rethrown, so the shared
                    // depth returns to 0 after the outermost call.
                    --nestingDepth;
                }
            }

            /**
             * Direct set the selected new base type for this conversion module configuration.
             *
             * @param baseType The new base type to be set as selected and update the UX appropriately.
             */
            private void selectBaseType(Class<? extends PlcFamily> baseType) {
                // Looks up the index in BASE_TYPE_CLASSES; a class that is not in the list gives
                // -1.
                baseTypeCombo.setSelectedIndex(ModuleConversionTable.ModuleConversion.BASE_TYPE_CLASSES.indexOf(baseType));
            }

            /**
             * Indicates if this tab has any settings that have been modified by the user.
             *
             * @return true if this tab has modified settings, or false.
             */
            private boolean isModified() {
                return moduleConversion.isModified();
            }

            /**
             * Update the color of this tab to match if it is modified or not.
             */
            private void updateTabColor() {
                // Requires the parent to be the JideTabbedPane; a null background clears the
                // highlight.
                JideTabbedPane tabbedPane = (JideTabbedPane)getParent();

                tabbedPane.setBackgroundAt(tabbedPane.indexOfComponent(this), isModified() ? ModuleConversionTable.MODIFIED_COLOR : null);
            }

            private Object[] getBaseTypeChoices() {
                // Always reads the first tab's conversion, whichever tab calls this.
                return ((ConversionTabPanel)((JideTabbedPane)getParent()).getComponentAt(0)).moduleConversion.getAvailableBaseTypes().toArray();
            }

            private void refreshBaseTypeChoices(Object[] choices) {
                // The first tab keeps its full list of choices; every other tab is limited to the
                // first tab's available base types.
                if (((JideTabbedPane)getParent()).getComponentAt(0) != this) {
                    baseTypeCombo.setFilter(choices != null ? choices : getBaseTypeChoices());
                }
            }

            /**
             * Update the tab panel when table content is changed.
             *
             * @param event The table change event.
             */
            @Override public void tableChanged(TableModelEvent event) {
                // Only a single-cell update of row 0, column 2 refreshes the title; every other
                // table change is ignored here.
                if (event.getType() == TableModelEvent.UPDATE && event.getColumn() == 2 && event.getFirstRow() == 0 && event.getLastRow() == 0) {
                    String oldTitle = title;
                    String newTitle = moduleConversion.getTitle();

                    // The "tabTitle" event reaches the listener installed by the dialog, which
                    // renames this tab.
                    firePropertyChange("tabTitle", oldTitle, newTitle);

                    title = newTitle;

                    updateTabColor();

                    // A change on the first tab changes the base type choices of the linked tab.
                    JideTabbedPane tabbedPane = (JideTabbedPane)getParent();

                    // Only the first tab drives its linked tab here, and only once the panel sits
                    // in a tabbed pane.
                    if (tabbedPane != null && tabbedPane.getComponentAt(0) == this && previousTab != null) {
                        Object[] choices = getBaseTypeChoices();
                        Object currentSelectedBaseType = previousTab.baseTypeCombo.getValue();

                        // Is the currently selected base type still available?
                        if (Stream.of(choices).anyMatch((v) -> v == currentSelectedBaseType)) {
                            // If so, clear the linked combo's restriction and select this tab's new base type.
                            previousTab.baseTypeCombo.clearFilter();
                            previousTab.baseTypeCombo.setSelectedIndex(ModuleConversionTable.ModuleConversion.BASE_TYPE_CLASSES.indexOf(moduleConversion.getNewBaseType()));
                        }
                        else {
                            // Same fallback as in valueChanged: the linked tab reapplies its
                            // current base type, with that type's name as the old value.
                            previousTab.valueChanged(previousTab.baseTypeCombo, baseTypeNames.get(previousTab.baseTypeCombo.getSelectedIndex()));
                        }

                        refreshBaseTypeChoices(choices);
                    }
                }
            }

        }
    }

    /**
     * Implementation to apply module conversions to the target PLC.
     */
    private static class ConversionUndoEdit extends PlcDirtyEdit {
        /**
         * Configuration restored by undo.
         */
        private AdcPlc originalPlc;
        /**
         * Converted configuration installed by redo.
         */
        private AdcPlc newPlc;
        /**
         * Project watchdog value before conversion, restored by undo.
         */
        private int originalWatchdogTimer;
        /**
         * The original watchdog value clamped to the new CPU's allowed range.
         */
        private int newWatchdogTimer;
        /**
         * One toggle per new module location; each receives false on undo and true on redo.
         */
        private List<Consumer<Boolean>> moduleUndoActions;
        /**
         * Maps the first original location to its first new location, or to null for a deleted
         * module; any other merged-in original locations map to null.
         */
        private Map<DataLocation, DataLocation> originalSlotMoves = new HashMap<>();
        /**
         * Maps the first new location back to the original source location; any additional new
         * locations map to null.
         */
        private Map<DataLocation, DataLocation> newSlotMoves = new HashMap<>();
        /**
         * Custom-name instructions of the source modules, captured before conversion.
         */
        private Map<ActionRecord, List<CustomNameInstruction>> originalCustomNames = new HashMap<>();
        /**
         * The same names remapped onto the identifiable parts of the new modules.
         */
        private Map<ActionRecord, List<CustomNameInstruction>> newCustomNames = new HashMap<>();

        // Keep whatever has to be applied in order.
        private List<UndoEdit> undoActions = new ArrayList<>();

        /**
         * Construct and perform initialization of the Conversion UndoEdit class.
         *
         * @param originalPlc The PLC instance to have a conversion applied.
         * @param newPlc The converted PLC instance.
         * @param conversionManager The conversion manager to be used to extract details for conversion.
         * @param moduleLocations The map of source to target locations.
         */
        private ConversionUndoEdit(AdcPlc originalPlc, AdcPlc newPlc, ConversionSupport.ConversionState conversionManager, Map<List<DataLocation>, List<DataLocation>> moduleLocations) {
            this.originalPlc = originalPlc;
            this.newPlc = newPlc;

            // Read before any configuration swap, so undo can restore it.
            this.originalWatchdogTimer = project.getWatchdogTimer();

            AdcCpuModule currentCpu = originalPlc.getCpuModule();
            AdcCpuModule newCpu = newPlc.getCpuModule();

            // Index 0 serves as the lower bound and index 1 as the upper bound.
            int[] watchdogRange = newCpu.getScanWatchdogRange();

            // Example: with a range of {10, 1000}, 5 becomes 10, 2000 becomes 1000, and 200 stays
            // 200.
            this.newWatchdogTimer = originalWatchdogTimer < watchdogRange[0] ? watchdogRange[0] : (originalWatchdogTimer > watchdogRange[1] ? watchdogRange[1] : originalWatchdogTimer);

            moduleLocations.forEach((originalModuleLocation, newModuleLocations) -> {
                // The first original location names the source module; for a merged module, the
                // other locations only get null entries.
                DataLocation originalSourceLocation = originalModuleLocation.get(0);
                // null when the module is deleted rather than converted.
                DataLocation newFirstTargetLocation = newModuleLocations.isEmpty() ? null : newModuleLocations.get(0);
                AdcModule sourceModule = originalPlc.getAdminModule(originalSourceLocation.getGroup(), originalSourceLocation.getBase(), originalSourceLocation.getSlot());
                List sourceIdentifiables = null;

                // Only source modules that are DictionaryContexts carry custom names and get slot
                // moves recorded.
                if (sourceModule instanceof DictionaryContext) {
                    originalSlotMoves.put(originalSourceLocation, newFirstTargetLocation);

                    // default all other source locations to null
                    IntStream.range(1, originalModuleLocation.size()).forEach((ix) -> originalSlotMoves.put(originalModuleLocation.get(ix), null));

                    sourceIdentifiables = ((DictionaryContext)sourceModule).getIdentifiableParts();

                    // Names from all source modules are merged into one map; a later module
                    // overwrites any key already present.
                    originalCustomNames.putAll(project.getCustomNameInstructions(sourceIdentifiables));
                }

                // If the conversion is not just a delete action, then apply into the target module.
                if (!newModuleLocations.isEmpty()) {
                    // Every new module gets the source module's settings through duplicate,
                    // including each part of a split module.
                    newModuleLocations.forEach((newModuleLocation) -> {
                        AdcModule targetModule = newPlc.getAdminModule(newModuleLocation.getGroup(), newModuleLocation.getBase(), newModuleLocation.getSlot());

                        targetModule.duplicate(sourceModule);
                    });

                    // Map the custom names of the source module to the new modules.
                    if (sourceIdentifiables != null && !sourceIdentifiables.isEmpty()) {
                        // newFirstTargetLocation cannot be null here, because newModuleLocations
                        // is not empty.
                        if (newPlc.getAdminModule(newFirstTargetLocation.getGroup(), newFirstTargetLocation.getBase(), newFirstTargetLocation.getSlot()) instanceof DictionaryContext) {
                            newSlotMoves.put(newModuleLocations.get(0), originalSourceLocation);

                            // default all other target locations to null
                            IntStream.range(1, newModuleLocations.size()).forEach((ix) -> newSlotMoves.put(newModuleLocations.get(ix), null));
                        }

                        // The identifiable parts of every new DictionaryContext module, in
                        // location order, become the targets of the remap.
                        List newIdentifiables = newModuleLocations.stream().map((newModuleLocation) -> newPlc.getAdminModule(newModuleLocation.getGroup(), newModuleLocation.getBase(), newModuleLocation.getSlot())).filter((module) -> module instanceof DictionaryContext).flatMap((module) -> ((DictionaryContext)module).getIdentifiableParts().stream()).toList();

                        // remapCustomNames receives every custom name collected so far, not only
                        // this module's.
                        newCustomNames.putAll(remapCustomNames(originalCustomNames, sourceIdentifiables, newIdentifiables));
                    }
                }

                // Obtain set of tag addresses to leave alone when updating the base.
                Set<?> tagAddresses = conversionManager.getRetainedAddresses(originalModuleLocation.stream().map((moduleLocation) -> originalPlc.getAdminModule(moduleLocation.getGroup(), moduleLocation.getBase(), moduleLocation.getSlot())).toList());
                // Base tags are auto-created unless the default tag names preference is set.
                boolean autoCreateBaseTags = !AppPreferences.isDefaultTagnames();

                // Create the tags of the new modules on their bases.
                newModuleLocations.forEach((slotToApplyTags) -> {
                    int group = slotToApplyTags.getGroup();
                    int slot = slotToApplyTags.getSlot();
                    AdcBaseChassis base = newPlc.getBaseChassis(group, slotToApplyTags.getBase());
                    AdcModule newModule = base.getAdminModule(slot);

                    // Tags whose I/O address is in the retained set are left out of the record.
                    // Every other created tag gets a TagCreateEdit, so undo and redo can remove
                    // and restore it.
                    base.createTags(group, newCpu.getSlotPosition(slot), newModule, autoCreateBaseTags, null, newCpu.getIOPlaceholderTagnames()).stream().filter((tag) -> !tagAddresses.contains(tag.getIOAddress())).forEach((tag) -> undoActions.add(new TagCreateEdit(tag, null)));
                });
            });

            // Builds one verify toggle for every new location across all mappings, with the module
            // looked up in that location's base group of the new PLC.
            moduleUndoActions = moduleLocations.values().stream().<DataLocation>flatMap(List::stream).flatMap((moduleLocation) -> Stream.of(newPlc.getBaseGroup(moduleLocation.getGroup())).map((parent) -> autoVerifyToggle(parent.getAdminModule(moduleLocation.getBase(), moduleLocation.getSlot()), parent))).collect(Collectors.toList());

            newPlc.resetConfigModules();

            // Update the comments of module status tags as an undoable action.
            Map<AdcTag, String> newMstLabels = newPlc.getCpuModule().getNewMstLabels(currentCpu, DataTypeFactory.create(project, currentCpu), AdcAbstractTag::getComment);

            // Skipped when no status tag comment changes, so no empty sync edit is recorded.
            if (!newMstLabels.isEmpty()) {
                // The current comments are captured before any update, so one action can restore
                // them while the other writes the new labels.
                final Map<AdcTag, String> oldMstLabels = newMstLabels.keySet().stream().collect(Collectors.toMap(Function.<AdcTag>identity(), AdcAbstractTag::getComment));

                undoActions.add(new SyncUndoEdit.DefaultSyncEdit(
                        () -> newMstLabels.forEach(AdcTag::updateComment),
                        () -> oldMstLabels.forEach(AdcTag::updateComment)));
            }
        }

        /**
         * Undo the action
         */
        @Override
        public void undo() {
            // Reverses redo. The new modules lose their custom names, the original configuration
            // is reattached, and then the original names are reapplied.
            moduleUndoActions.forEach((verifyToggle) -> verifyToggle.accept(false));

            // Decrement user data tag provider usages.
            newPlc.applyOnModules(UserDataProvider.class, (modUserData) -> modUserData.decTagUseCounts());

            // Move the custom names of the new modules back.
            newSlotMoves.forEach((newLocation, oldLocation) -> {
                int group = newLocation.getGroup();
                AdcModule newModule = newPlc.getAdminModule(group, newLocation.getBase(), newLocation.getSlot());

                ((DictionaryContext)newModule).moveCustomNames(project, true, null, null, newCustomNames);

                // With no original location, the event uses the new PLC's base group.
                AdcBaseGroup baseGroup = oldLocation == null ? newPlc.getBaseGroup(group) : originalPlc.getBaseGroup(oldLocation.getGroup());

                ViewEventBus.fireEvent(new ModuleChangeEvent(oldLocation, baseGroup, newModule, newLocation));
            });

            // Attach and restore the previous module configuration settings.
            project.setPlcConfig(originalPlc);
            project.setWatchdogTimer(originalWatchdogTimer);
            // Called after setPlcConfig, so the registry sees the restored configuration.
            ActionRegistry.update(originalPlc);

            // Reapply the custom names of the original modules.
            originalSlotMoves.forEach((oldLocation, newLocation) -> {
                final int group = oldLocation.getGroup();
                // toArray gives group, base and slot at indices 0, 1 and 2, matching how
                // getAdminModule is called.
                int[] vals = oldLocation.toArray();
                AdcModule oldModule = originalPlc.getAdminModule(group, vals[1], vals[2]);

                // remap slot number
                vals[2] = originalPlc.getCpuModule().getSlotPosition(vals[2]);

                // Names are moved back only for modules that had a first target; merged-in modules
                // and deleted modules are skipped.
                if (newLocation != null) {
                    // Each array's slot is converted through its own PLC's CPU, since the two CPUs
                    // can place the same slot at different positions.
                    int[] warn = newLocation.toArray();

                    // remap slot number
                    warn[2] = newPlc.getCpuModule().getSlotPosition(warn[2]);

                    ((DictionaryContext)oldModule).moveCustomNames(project, false, warn, vals, originalCustomNames);
                    ViewEventBus.fireEvent(new ModuleChangeEvent(oldLocation, originalPlc.getBaseGroup(group), oldModule, null));
                }
            });

            // Undo the recorded actions in reverse order.
            int actionCount = undoActions.size();

            // Walks undoActions backwards. With three actions, ix 0, 1 and 2 undo indices 2, 1 and
            // 0.
            IntStream.range(0, actionCount).mapToObj((ix) -> undoActions.get(actionCount - ix - 1)).forEach((undoAction) -> undoAction.undo());

            // Increment user data tag provider usages.
            originalPlc.applyOnModules(UserDataProvider.class, (modUserData) -> modUserData.incTagUseCounts());

            // Runs after all module, name and tag changes have been reverted.
            super.undo();

            // Raised only when the original modules carried custom names.
            if (!originalCustomNames.isEmpty()) {
                ViewEventBus.fireEvent(new WarningEvent(this, WarningEvent.Action.VALIDATED));
            }

            // Notify listeners of the restored configuration.
            PortKeyRegistry.update(project);
            // Refreshes port keys and project state for the now-attached original configuration
            // before the view events fire.
            ProjectStateUpdater.update(project);
            // Announces the restored CPU, followed by an I/O configuration change, so views
            // rebuild from the original PLC.
            ViewEventBus.fireEvent(new ModuleChangeEvent(originalPlc.getLocalBaseGroup(), new DataLocation(0, 1, 0), originalPlc.getCpuModule(), ModuleChangeEvent.Type.CPU_ADDED));
            ViewEventBus.fireEvent(new ConfigChangeEvent(originalPlc, ConfigChangeEvent.Type.IO_CONFIG));
        }

        /**
         * Redo the action
         */
        @Override
        public void redo() {
            // Mirrors undo in forward order: toggles are turned on, tag usage counts move from the
            // original PLC to the new one, and recorded actions are replayed in order.
            moduleUndoActions.forEach((verifyToggle) -> verifyToggle.accept(true));

            // Decrement user data tag provider usages.
            originalPlc.applyOnModules(UserDataProvider.class, (modUserData) -> modUserData.decTagUseCounts());

            // Redo the recorded actions in order.
            undoActions.forEach((undoAction) -> undoAction.redo());

            // Move the custom names of the original modules away.
            originalSlotMoves.forEach((oldLocation, newLocation) -> {
                final int group = oldLocation.getGroup();
                AdcModule oldModule = originalPlc.getAdminModule(group, oldLocation.getBase(), oldLocation.getSlot());

                ((DictionaryContext)oldModule).moveCustomNames(project, true, null, null, originalCustomNames);

                // Passes the old location as the event's last argument with a null first location,
                // the reverse of the undo event.
                ViewEventBus.fireEvent(new ModuleChangeEvent(null, originalPlc.getBaseGroup(group), oldModule, oldLocation));
            });

            // Attach the new module configuration settings.
            project.setPlcConfig(newPlc);
            project.setWatchdogTimer(newWatchdogTimer);
            // Called after setPlcConfig, so the registry sees the new configuration.
            ActionRegistry.update(newPlc);

            // Apply the custom names to the new modules.
            for (DataLocation newLocation : newSlotMoves.keySet()) {
                int group = newLocation.getGroup();
                int[] vals = newLocation.toArray();
                // The unremapped base and slot values locate the module; only the copy passed to
                // moveCustomNames gets a converted slot.
                AdcModule newModule = newPlc.getAdminModule(group, vals[1], vals[2]);

                // remap slot number
                vals[2] = newPlc.getCpuModule().getSlotPosition(vals[2]);

                // Only the first new location of each converted module maps to an original
                // location; any others receive no custom names.
                DataLocation oldLocation = newSlotMoves.get(newLocation);

                if (oldLocation != null) {
                    int[] warn = oldLocation.toArray();

                    // remap slot number
                    warn[2] = originalPlc.getCpuModule().getSlotPosition(warn[2]);

                    ((DictionaryContext)newModule).moveCustomNames(project, false, warn, vals, newCustomNames);
                    // Fired only for modules that actually received names.
                    ViewEventBus.fireEvent(new ModuleChangeEvent(newLocation, newPlc.getBaseGroup(group), newModule, null));
                }
            }

            // Increment user data tag provider usages.
            newPlc.applyOnModules(UserDataProvider.class, (modUserData) -> modUserData.incTagUseCounts());

            // Runs after the configuration, names and tags are all in their converted state.
            super.redo();

            if (!newCustomNames.isEmpty()) {
                ViewEventBus.fireEvent(new WarningEvent(this, WarningEvent.Action.VALIDATED));
            }

            // Notify listeners of the new configuration.
            PortKeyRegistry.update(project);
            ProjectStateUpdater.update(project);
            ViewEventBus.fireEvent(new ModuleChangeEvent(newPlc.getLocalBaseGroup(), new DataLocation(0, 1, 0), newPlc.getCpuModule(), ModuleChangeEvent.Type.CPU_ADDED));
            // Announces the new CPU and an I/O configuration change so views rebuild from the
            // converted PLC.
            ViewEventBus.fireEvent(new ConfigChangeEvent(newPlc, ConfigChangeEvent.Type.IO_CONFIG));
        }
    }
}
