/*
 * Modal dialog that collects print options on three tabs (ladders, tables, structured text) and
 * keeps them in the settings object held by the base class. The constructor picks a program
 * source, either the one passed in or the one from the selected desktop frame, then builds every
 * tab and packs. init copies the stored settings into the controls. applySettings copies the
 * controls back, clearing the task list first so the two program panels can add their tasks again.
 * createSettings wraps the same settings in a PrintConfigModel job.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.Desktop2;
import com.renlalio.apps.pac.editor.ProgramEditor;
import com.renlalio.apps.pac.editor.ladder.EditorHandle;
import com.renlalio.apps.pac.editor.stext.SyntaxStylePanel;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewRegistry;
import com.renlalio.common.model.project.ProgramSource;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import unnamed.ResourceLoader;

/** A dialog that sets printer properties. */
public class PrinterPropertiesDialog extends PrintDialogBase {

    // Controls
    private ProgramPrintPanel ladderListPanel;
    private LadderOptionsPanel ladderOptionsPanel;
    private FontOptionsPanel fontOptionsPanel;
    /**
     * Not the same control as ladderListPanel: this one is a LadderListPanel built from the
     * settings, while ladderListPanel is the ProgramPrintPanel that lists ladder programs.
     */
    private LadderListPanel ladderListView;
    private JCheckBox ioConfigCheck;
    private JCheckBox eipAdapterCheck;
    private TagDatabaseOption tagDatabaseOption;
    private JCheckBox tagCrossRefCheck;
    private DataViewsPanel dataViewsPanel;
    private TagListPanel tagListPanel;
    private PrinterButtonBar buttonBar;
    /**
     * May be null when no editor frame is selected. It is passed to both ProgramPrintPanels when
     * they are built.
     */
    private ProgramSource programSource;
    /**
     * Built from the same program source as ladderListPanel but with the flag false. Its tasks are
     * saved after TASKS has been cleared, just like the ladder panel's.
     */
    private ProgramPrintPanel structuredTextPanel;
    /**
     * Provides the option and font panels on the structured text tab. It is saved through its own
     * apply() rather than through the settings object.
     */
    private SyntaxStylePanel structuredTextEditor;

    /**
     * Returns null if no internal frame is selected or the selected handle has no editor.
     * Otherwise it returns that editor's program source.
     */
    private static ProgramSource activeProgramSource() {
        EditorHandle handle =
                (EditorHandle) Desktop2.getInstance().getDesktopPane().getSelectedFrame();
        ProgramEditor editor;
        // The editor is assigned inside the condition. Short-circuit evaluation means getEditor()
        // is called only when handle is non-null, and getProgramSource() only when the editor is
        // non-null.
        return
            ( handle == null || (editor = handle.getEditor()) == null
              ?   null
              : editor.getProgramSource()
            );
    }
    /**
     * Creates a new PrinterPropertiesDialog instance.
     *
     * @param owner
     *            the parent frame.
     */
    public PrinterPropertiesDialog( Window owner ) {
        // The program source is resolved once, at construction time. Changing the selected frame
        // later does not affect an open dialog.
        this( owner, activeProgramSource() );
    }

    public PrinterPropertiesDialog( Window owner
        , ProgramSource programSource )
    {
        super(owner, ResourceLoader.getText("apps/uilabels/AdcPrinterProperties", "DLG_TITLE"), true, false,
                new PrintSettings());

        // Must be assigned before buildUi, which passes it to both ProgramPrintPanels.
        this.programSource = programSource;

        buildUi();

        // Packing after buildUi sizes the dialog to fit the largest tab and the button bar.
        pack();
    }

    @Override
    protected PrintJob createSettings() {
        // The job wraps the dialog's current settings object rather than a copy made here.
        return new PrintConfigModel(settings);
    }

    @Override
    protected void init() {
        ladderOptionsPanel.loadSettings(settings);
        fontOptionsPanel.loadSettings(settings);
        ladderListView.loadSettings(settings);

        // Tables
        ioConfigCheck.setSelected(settings.getBoolean(PrintSettings.SettingKey.IO_CONFIG));
        // Reads the same keys that applySettings writes, so reopening the dialog shows the values
        // that were last applied.
        eipAdapterCheck.setSelected(settings.getBoolean(PrintSettings.SettingKey.EIP_ADAPTER));
        tagDatabaseOption.loadSettings(settings);
        tagCrossRefCheck.setSelected(settings.getBoolean(PrintSettings.SettingKey.TAG_CROSS_REF));
        dataViewsPanel.loadSettings(settings);
        tagListPanel.loadSettings(settings);

        buttonBar.loadSettings(settings);
    }

    /**
     * Saves the settings to the model.
     */
    @Override
    protected void applySettings() {
        // clear the existing tasks, adding tasks is handled by the
        // this.ladderListPanel
        settings.put(PrintSettings.SettingKey.TASKS, null);
        // TASKS is set to null before any program panel saves. Without this, tasks from an earlier
        // apply would stay alongside the new ones.
        ladderListPanel.saveSettings(settings);

        ladderOptionsPanel.saveSettings(settings);
        fontOptionsPanel.saveSettings(settings);
        ladderListView.saveSettings(settings);

        
        tagDatabaseOption.saveSettings(settings);
        // The checkbox states are boxed so they are stored as Boolean objects and can be read back
        // with getBoolean in init.
        settings.put( PrintSettings.SettingKey.IO_CONFIG
            , Boolean.valueOf(ioConfigCheck.isSelected())
            );
        settings.put( PrintSettings.SettingKey.EIP_ADAPTER, Boolean.valueOf(eipAdapterCheck.isSelected()) );

        // Tag Cross Reference
        settings.put( PrintSettings.SettingKey.TAG_CROSS_REF, Boolean.valueOf(tagCrossRefCheck.isSelected()) );
        dataViewsPanel.saveSettings(settings);
        tagListPanel.saveSettings(settings);

        structuredTextPanel.saveSettings(settings);
        // Takes no settings argument, so the syntax style choices are stored through the panel
        // itself.
        structuredTextEditor.apply();
        
        // The button bar saves last, after every tab has written its values.
        buttonBar.saveSettings(settings);
    }

    /**
     * Uses a vertical BoxLayout content pane: the tab pane goes on top and the printer button bar
     * below it.
     */
    private void buildUi() {
        Container pane = getContentPane();
        pane.setLayout( new BoxLayout(getContentPane(), BoxLayout.Y_AXIS) );

        JTabbedPane tabs = new JTabbedPane();
        pane.add(tabs);

        // Ladders
        // -------
        JPanel ladderPanel = new JPanel(new GridBagLayout());
        // Ladder tab grid: row 1 holds the program list in column 0 and the ladder options in
        // column 1. Rows 2 to 4 span both columns for the Fonts label, the font panel and the
        // ladder list view. Row 0 is left empty.
        tabs.addTab("Ladders", ladderPanel);

        ladderListPanel = new ProgramPrintPanel(programSource, true);
        ladderPanel.add( ladderListPanel
                        , new GridBagConstraints( 0, 1, 1, 1, 0, 0
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.NONE
                        , new Insets(5, 0, 5, 5), 0, 0) );

        ladderOptionsPanel = new LadderOptionsPanel(settings, true, true, true);
        ladderPanel.add( ladderOptionsPanel
                        , new GridBagConstraints( 1, 1, 1, 1, 0, 0
                        , GridBagConstraints.WEST
                        , GridBagConstraints.NONE
                        , new Insets(5, 0, 5, 5), 0, 0) );

        ladderPanel.add( new JLabel("Fonts")
                        , new GridBagConstraints( 0, 2, 2, 1, 0, 0
                        , GridBagConstraints.WEST
                        , GridBagConstraints.NONE
                        , new Insets(0, 5, 5, 0), 0, 0) );

        fontOptionsPanel = new FontOptionsPanel(settings, true);
        ladderPanel.add( fontOptionsPanel
                        , new GridBagConstraints( 0, 3, 2, 1, 1, 0
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.HORIZONTAL
                        , new Insets(0, 15, 5, 5), 0, 0) );

        ladderListView = new LadderListPanel(settings);
        // Weights of 1,1 with fill BOTH give this list all the spare space on the tab, so it grows
        // when the dialog is resized.
        ladderPanel.add( ladderListView
                        , new GridBagConstraints( 0, 4, 2, 1, 1, 1
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.BOTH
                        , new Insets(0, 5, 0, 5), 0, 0) );

        // Tables tab: a single column, rows 0 to 6, with 5-pixel empty margins around it.
        JPanel tablesPanel = new JPanel(new GridBagLayout());
        tablesPanel.setBorder( new EmptyBorder(5, 5, 5, 5) );
        tabs.addTab("Tables", tablesPanel);

        // I/O Configuration List
        ioConfigCheck = new JCheckBox();
        // The initial state comes from the settings here; init sets it again from the same key.
        ioConfigCheck.setSelected( settings.getBoolean(PrintSettings.SettingKey.IO_CONFIG) );
        ioConfigCheck.setText("I/O Configuration List");
        tablesPanel.add( ioConfigCheck
                        , new GridBagConstraints( 0, 0, 1, 1, 0, 0
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.NONE
                        , new Insets(0, 0, 5, 0), 0, 0) );

        // EtherNet/IP Adapters & Devices
        eipAdapterCheck = new JCheckBox();
        eipAdapterCheck.setSelected( settings.getBoolean(PrintSettings.SettingKey.EIP_ADAPTER) );
        eipAdapterCheck.setText("EtherNet/IP Adapters & Devices");
        tablesPanel.add( eipAdapterCheck
                        , new GridBagConstraints( 0, 1, 1, 1, 0, 0
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.NONE
                        , new Insets(0, 0, 5, 0), 0, 0) );

        // Tag Database List
        tagDatabaseOption = new TagDatabaseOption( settings,
                                                   "Tag Database List" );
        tablesPanel.add( tagDatabaseOption
                    , new GridBagConstraints( 0, 2, 1, 1, 0, 0
                    , GridBagConstraints.NORTHWEST
                    , GridBagConstraints.NONE
                    , new Insets(0, 0, 5, 0), 0, 0 ) );

        // Tag Cross Reference
        tagCrossRefCheck = new JCheckBox();
        tagCrossRefCheck.setSelected( settings.getBoolean(PrintSettings.SettingKey.TAG_CROSS_REF) );
        tagCrossRefCheck.setText("Tag Cross Reference");
        tablesPanel.add( tagCrossRefCheck
                        , new GridBagConstraints( 0, 3, 1, 1, 0, 0
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.NONE
                        , new Insets(0, 0, 10, 0), 0, 0) );
        // Data View
        DataViewRegistry dataViewRegistry =
            (DataViewRegistry) DataViewRegistry.getInstance();
        // Copying into a TreeSet sorts the names in natural String order and drops duplicates
        // before they are handed to the data view panel.
        TreeSet<String> dataViewNames =
            new TreeSet<>(dataViewRegistry.getDataViewNames());

        tablesPanel.add( new JLabel("Data View")
                        , new GridBagConstraints( 0, 4, 1, 1, 0, 0
                        , GridBagConstraints.WEST
                        , GridBagConstraints.NONE
                        , new Insets(0, 5, 5, 0), 0, 0) );

        // Stores its selection under the DATA_VIEWS key.
        dataViewsPanel = new DataViewsPanel( settings, dataViewNames, null,
                                             PrintSettings.SettingKey.DATA_VIEWS );
        tablesPanel.add( dataViewsPanel
                        , new GridBagConstraints( 0, 5, 1, 1, 0, 0
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.NONE
                        , new Insets(0, 20, 10, 0), 0, 0) );

        // Gets this dialog as its second argument. Row 6 has weight 1,1 but fill NONE, so it takes
        // the leftover space without stretching and stays anchored top-left.
        tagListPanel = new TagListPanel( settings, this );
        tablesPanel.add( tagListPanel
                        , new GridBagConstraints( 0, 6, 1, 1, 1, 1
                        , GridBagConstraints.NORTHWEST
                        , GridBagConstraints.NONE
                        , new Insets(0, 5, 0, 0), 0, 0) );

        // Structured Text
        JPanel panelST = new JPanel( new GridBagLayout() );
        tabs.addTab("Structured Text", panelST);
        // One constraints object is reused for all three components. GridBagLayout clones the
        // constraints, including insets, on each add, so later changes do not move components
        // already added.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        // Changes the default zero insets so every component on this tab has a 5-pixel top gap.
        c.insets.top = 5;
        structuredTextPanel = new ProgramPrintPanel( programSource, false );
        panelST.add( structuredTextPanel, c );
        structuredTextEditor = new SyntaxStylePanel();
        // The left inset of 5 applies only to the options panel placed beside the program panel.
        // It is reset to 0 before the fonts panel is added.
        c.insets.left = 5;
        panelST.add(structuredTextEditor.getOptionsPanel(), c);
        // The fonts panel starts row 1, spans both columns, and takes all extra space, stretching
        // horizontally.
        c.gridy=1;
        c.gridwidth=2;
        c.anchor=GridBagConstraints.NORTHWEST;
        c.weightx=1.0;
        c.weighty=1.0;
        c.fill=GridBagConstraints.HORIZONTAL;
        c.insets.left=0;
        panelST.add(structuredTextEditor.getFontsPanel(), c);

        // Added directly to the content pane, below the tabs, so it stays visible whichever tab is
        // selected.
        buttonBar = new PrinterButtonBar(settings, this, "PRINT");
        pane.add(buttonBar);
    }
}
