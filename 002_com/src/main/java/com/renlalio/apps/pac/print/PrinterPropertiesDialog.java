/*
 * Builds a modal dialog with two tabs, "Ladders" and "Tables", whose controls are bound to a
 * single PrintSettings object, and creates a ProjectPrintable from those settings. The constructor
 * stores the task and builds the controls; building needs the current project from ProjectManager
 * and the DataViewPanel instance. The two overridden hooks move values in opposite directions:
 * init copies the settings into every control, and onPrepare writes every control back into the
 * settings. createPrintable hands the same settings object to the printable, so it sees whatever
 * onPrepare last stored.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Comparator;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import unnamed.ResourceLoader;

/**
 * <p>The print project dialog lets the user choose which parts of the
 * project are printed and with which settings. It creates the printable
 * object for the project.</p>
 *
 */
public class PrinterPropertiesDialog extends PrintDialogBase
{
    private SelectionPanel taskListPanel;
    private WrapOptionsPanel scanOptionsPanel;
    private PrintColumnsPanel fontPanel;
    private ScalePanel printRangePanel;
    private JCheckBox ioConfigCheckBox;
    private JCheckBox etherNetCheckBox;
    private TagListPanel tagDatabasePanel;
    private JCheckBox tagCrossRefCheckBox;
    private SelectionPanel dataViewListPanel;
    private FontPanel dataViewPanel;
    private FooterPrintPanel buttonPanel;
    /**
     * Task passed to the task selection panel; the one-argument constructor uses ProjectManager's
     * current task.
     */
    private AdcTask adcTask;

    public PrinterPropertiesDialog(Window iParent)
    {
        this(iParent, ProjectManager.getCurrentTask());

    }

    public PrinterPropertiesDialog(Window iParent, AdcTask iTask)
    {
        // Each dialog starts with its own new PrintSettings object.
        super(iParent,
              ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                    "DLG_TITLE"),
              true, false, new PrintSettings());
        adcTask = iTask;
        // adcTask is assigned first because buildUi hands it to the task selection panel.
        buildUi();
        // Packed after the tabs exist so the dialog fits them.
        pack();
    }

    @Override
    protected ReportPrintable createPrintable()
    {
        // Uses the shared settings as they stand, so values entered in the controls reach the
        // printable only after onPrepare has copied them in.
        return new ProjectPrintable(settings);
    }

    @Override
    protected void init()
    {
        // Each panel loads its own part of the settings, and the three check boxes read their
        // boolean keys.
        taskListPanel.updateSelection(settings);
        scanOptionsPanel.loadOptions(settings);
        fontPanel.load(settings);
        printRangePanel.load(settings);
        ioConfigCheckBox.setSelected(settings.getBooleanSetting(PrintSettings.PrintSettingKey.IO_CONFIG));
        etherNetCheckBox.setSelected(settings.getBooleanSetting(PrintSettings.PrintSettingKey.EIP_ADAPTER));
        tagDatabasePanel.loadFrom(settings);
        tagCrossRefCheckBox.setSelected(settings.getBooleanSetting(PrintSettings.PrintSettingKey.TAG_CROSS_REF));
        dataViewListPanel.updateSelection(settings);
        dataViewPanel.showFont(settings);
        buttonPanel.load(settings);
    }

    @Override
    protected void onPrepare()
    {
        // Mirror of init, writing every control back into settings.
        taskListPanel.applySelection(settings);
        scanOptionsPanel.applyOptions(settings);
        fontPanel.save(settings);
        printRangePanel.save(settings);
        tagDatabasePanel.saveTo(settings);
        settings.setSetting(PrintSettings.PrintSettingKey.IO_CONFIG,
                            ioConfigCheckBox.isSelected());
        settings.setSetting(PrintSettings.PrintSettingKey.EIP_ADAPTER,
                            etherNetCheckBox.isSelected());
        settings.setSetting(PrintSettings.PrintSettingKey.TAG_CROSS_REF,
                            tagCrossRefCheckBox.isSelected());
        dataViewListPanel.applySelection(settings);
        dataViewPanel.applyFont(settings);
        buttonPanel.save(settings);
    }

    private void buildUi()
    {
        Container aContent = getContentPane();
        // Stacks the tabs, a 5-pixel strut and the footer panel vertically.
        aContent.setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        JTabbedPane tabs = new JTabbedPane();
        aContent.add(tabs);

        /////////////////
        // First tab.
        /////////////////

        // Ladder panel.
        JPanel ladderPanel = new JPanel(new GridBagLayout());
        ladderPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        tabs.addTab("Ladders",ladderPanel);

        // Orders tasks by scan option, then sequence number, then name.
        TreeSet<AdcTask> tasks = new TreeSet<AdcTask>(new Comparator() {
            // Same scan option falls through to sequence number and then name; for different
            // options among 2, 0, 1, 4 and 3, the order is exactly 2, 0, 1, 4, 3, and tasks equal
            // on all three keys are kept only once by the TreeSet.
            public int compareTask(AdcTask t1, AdcTask t2)
            {
                int t1opt = t1.getScanOption();
                int t2opt = t2.getScanOption();
                if (t1opt == t2opt)
                {
                    int t1seq = t1.getTaskSeqNum();
                    int t2seq = t2.getTaskSeqNum();

                    // For example, sequence 3 against 7 gives -4, so the task with 3 comes first.
                    if (t1seq == t2seq)
                        return t1.getTaskName().compareTo(t2.getTaskName());
                    else
                        return t1seq - t2seq;
                }
                else if (t1opt != 2 &&
                    !(t1opt == 0 &&
                      t2opt != 2) &&
                    !(t1opt == 1 &&
                      (t2opt == 4 ||
                       t2opt == 3)) &&
                    !(t1opt == 4 &&
                      t2opt == 3))
                    return 1;
                else
                    return -1;
            }
            @Override
            public int compare(Object o1, Object o2)
            {
                return compareTask((AdcTask)o1, (AdcTask)o2);
            }
        });
        // Every task of the current project goes in, and the comparator fixes the order the
        // selection panel receives.
        for (AdcTask t : ProjectManager.getCurrentProject().getTasks())
            tasks.add(t);

        ladderPanel.add(new JLabel("Tasks"),
                        new GridBagConstraints(0, 0, 2, 1, 0, 0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));

        taskListPanel = new SelectionPanel(settings, tasks, adcTask,
                              PrintSettings.PrintSettingKey.TASKS);
        ladderPanel.add(taskListPanel,
                        new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 15, 5, 5), 0, 0));

        scanOptionsPanel = new WrapOptionsPanel(settings, true, true, true);
        ladderPanel.add(scanOptionsPanel,
                        new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 5, 0), 0, 0));

        ladderPanel.add(new JLabel("Fonts"),
                        new GridBagConstraints(0, 2, 2, 1, 0, 0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 5, 0), 0, 0));

        fontPanel = new PrintColumnsPanel(settings, true);
        // Only the fonts row has horizontal weight, so it takes extra width on the Ladders tab.
        ladderPanel.add(fontPanel,
                        new GridBagConstraints(0, 3, 2, 1, 1, 0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 15, 5, 0), 0, 0));

        printRangePanel = new ScalePanel(settings);
        ladderPanel.add(printRangePanel,
                        new GridBagConstraints(0, 4, 2, 1, 0, 0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));

        /////////////////
        // Second tab.
        /////////////////
        JPanel tablePanel = new JPanel(new GridBagLayout());
        tablePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        tabs.addTab("Tables", tablePanel);

        ioConfigCheckBox = new JCheckBox();
        // The check box is set from the settings here and again by init.
        ioConfigCheckBox.setSelected(settings.getBooleanSetting(PrintSettings.PrintSettingKey.IO_CONFIG));
        ioConfigCheckBox.setText("I/O Configuration List");
        tablePanel.add(ioConfigCheckBox,
                       new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 5, 0), 0, 0));

        etherNetCheckBox = new JCheckBox();
        etherNetCheckBox.setSelected(settings.getBooleanSetting(PrintSettings.PrintSettingKey.EIP_ADAPTER));
        etherNetCheckBox.setText("EtherNet/IP Adapters & Devices");
        tablePanel.add(etherNetCheckBox,
                       new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 5, 0), 0, 0));

        tagDatabasePanel = new TagListPanel(settings, "Tag Database List");
        tablePanel.add(tagDatabasePanel,
                       new GridBagConstraints(0, 2, 1, 1, 0, 0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 5, 0), 0, 0));


        tagCrossRefCheckBox = new JCheckBox();
        tagCrossRefCheckBox.setSelected(settings.getBooleanSetting(PrintSettings.PrintSettingKey.TAG_CROSS_REF));
        tagCrossRefCheckBox.setText("Tag Cross Reference");
        tablePanel.add(tagCrossRefCheckBox,
                       new GridBagConstraints(0, 3, 1, 1, 0, 0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 10, 0), 0, 0));

        // Create the data view table for print settings
        DataViewPanel dvPanel =
                DataViewPanel.getInstance();
        // The TreeSet sorts the data view tab titles alphabetically and drops duplicates.
        TreeSet<String> views = new TreeSet<String>(dvPanel.getTabTitles());
        tablePanel.add(new JLabel("Data View"),
                       new GridBagConstraints(0, 4, 1, 1, 0, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 5, 5, 0), 0, 0));

        // Passes null where the task list passes the dialog's task.
        dataViewListPanel = new SelectionPanel(settings, views, null,
                                              PrintSettings.PrintSettingKey.DATA_VIEWS);
        tablePanel.add(dataViewListPanel,
                       new GridBagConstraints(0, 5, 1, 1, 0, 0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 20, 10, 0), 0, 0));

        dataViewPanel = new FontPanel(settings, this);
        // Weights of 1 in both directions give this last cell the leftover space, keeping the rows
        // above it at the top left.
        tablePanel.add(dataViewPanel,
                       new GridBagConstraints(0, 6, 1, 1, 1, 1,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 5, 0, 0), 0, 0));

        aContent.add(Box.createVerticalStrut(5));
        // The footer panel sits below the tabs and receives the shared settings, this dialog and
        // "PRINT".
        buttonPanel = new FooterPrintPanel(settings, this, "PRINT");
        aContent.add(buttonPanel);
    }
}
