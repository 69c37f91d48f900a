package com.renlalio.apps.pac.plc;

import com.renlalio.apps.table.ComparatorRowSorter;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.model.ftp.ProjectLinkEntry;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import unnamed.FileUtils2;
import unnamed.FtpReplyData;
import unnamed.FtpReplyListener;
import unnamed.HelpManager;
import unnamed.ProjectExportFacade;
import unnamed.ProjectFileFacade;
import unnamed.TagDictionary;
import unnamed.NaturalOrderComparator;

/**
 * Modal dialog that, once shown, reads the tag list from the CPU. It then lists which retentive
 * tags match the project by both name and system ID, and which do not. Results arrive
 * asynchronously through handleStatus.
 */
public class CompareRetentiveTagsDialog
    extends BaseDialog
    implements ActionListener, WindowListener, FtpReplyListener
{
    private JButton closeButton;
    protected JButton helpButton;
    private AdcProject project;
    private File projectFile;
    private BusyIndicator progressDialog;
    private JLabel validTagCountLabel;
    private JLabel omittedTagCountLabel;
    private DefaultTableModel validTagsModel;
    private DefaultTableModel omittedTagsModel;
    /**
     * Stays null until a non-empty tag list has been read from the CPU, and handleStatus treats
     * null as a failed read. An empty vector means the read worked but no retentive tag matched.
     */
    protected Vector<AdcTag> validTags = null;
    /**
     * Set once any project tag is in retentive mode and never cleared afterwards.
     */
    protected boolean hasRetentiveTags = false;

    public CompareRetentiveTagsDialog(Window parentWnd, AdcProject project)
    {
        super(parentWnd);

        // Save reference to project associated with this dialog.
        this.project = project;

        setModal(true);
        setResizable(false);
        initWindow();

        // Add help button and attach context help topic
        helpButton = new JButton("Help");
        addEastButton(helpButton);
        HelpManager.bindHelpButton(getRootPane(), helpButton, "COMP_RETENTIVE_TAGS");

        pack();
    }

    protected void initWindow()
    {
        addWindowListener(this);
        setTitle("Compare Retentive Tags");

        // Add a close button
        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        addEastButton(closeButton);

        bindCloseButton(closeButton);

        getContentPane().add(createContentPanel(), BorderLayout.CENTER);
    }

    protected JComponent createContentPanel()
    {
        JPanel infoPanel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.insets.top = 6;
        c.insets.bottom = 1;
        infoPanel.add(new JLabel("Number of Valid Tags:"), c);

        validTagCountLabel = new JLabel();
        c.gridx++;
        c.weightx = 1f;
        c.insets.left = 6;
        infoPanel.add(validTagCountLabel, c);

        c.gridx = 0;
        c.gridy++;
        c.weightx = 0f;
        c.insets.top = 1;
        c.insets.bottom = 6;
        c.insets.left = 0;
        infoPanel.add(new JLabel("Number of Omitted Tags:"), c);

        omittedTagCountLabel = new JLabel();
        c.gridx++;
        c.weightx = 1f;
        c.insets.left = 6;
        infoPanel.add(omittedTagCountLabel, c);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(infoPanel, BorderLayout.NORTH);

        JTabbedPane tabbedPane = new JTabbedPane();

        // Create the cell renderer for use with both tables.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
        {
            // One renderer instance is shared by both tables. Selected cells keep the table's
            // selection colours; only unselected cells take the dialog background.
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column)
            {
                Component tableCellRendererComponent = super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);

                if (!isSelected)
                {
                    // Use the dialog's background color for unselected cells.
                    tableCellRendererComponent.setBackground(CompareRetentiveTagsDialog.this.getBackground());
                }

                return tableCellRendererComponent;
            }
        };

        // Every column reports String.class, so the renderer registered for String.class applies
        // to all of them.
        validTagsModel = new DefaultTableModel(new Object[]{"Tag Name", "System ID"}, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                // Make table read-only
                return false;
            }

            public Class<?> getColumnClass(int i)
            {
                return String.class;
            }
        };

        // The same comparator instance sorts both tables.
        NaturalOrderComparator comparator = new NaturalOrderComparator(true);

        JTable table = new JTable(validTagsModel);
        table.setDefaultRenderer(String.class, renderer);
        table.setRowSorter(new ComparatorRowSorter(validTagsModel, comparator));
        table.getTableHeader().setReorderingAllowed(false);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(250, 250));

        JPanel tabPanel = new JPanel();
        tabPanel.add(scrollPane);
        tabbedPane.add("Valid Tags", tabPanel);

        // Each omitted row pairs a project tag (first two columns) with a CPU tag (last two).
        // Empty strings mark the side that has no counterpart.
        omittedTagsModel = new DefaultTableModel(new Object[]{"<html>Tag Name<br>in Project</html>", "<html>System ID<br>in Project</html>", "<html>Tag Name<br>on CPU</html>", "<html>System ID<br>on CPU</html>"}, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                // Make table read-only
                return false;
            }

            public Class<?> getColumnClass(int i)
            {
                return String.class;
            }
        };

        table = new JTable(omittedTagsModel);
        table.setDefaultRenderer(String.class, renderer);
        table.setRowSorter(new ComparatorRowSorter(omittedTagsModel, comparator));
        table.getTableHeader().setReorderingAllowed(false);

        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 250));

        tabPanel = new JPanel();
        tabPanel.add(scrollPane);
        tabbedPane.add("Omitted Tags", tabPanel);

        panel.add(tabbedPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Fills both tables from the CPU tag list. A project tag is valid only when the lookup by name
     * and the lookup by system ID land on the same CPU tag. Every CPU tag that is matched or
     * reported in the first pass is removed from the maps, so the second pass reports only CPU
     * tags left unpaired. Rows are appended to the existing models and never cleared, while
     * validTags is replaced.
     */
    private void populateTables(Vector<? extends AdcAbstractTag> tagsOnCpu)
    {
        // Create tag name and ID maps for quick lookup of tags on CPU.
        HashMap<String, AdcAbstractTag> tagsOnCpuNameMap = new HashMap<String, AdcAbstractTag>();
        HashMap<String, AdcAbstractTag> tagsOnCpuIdMap = new HashMap<String, AdcAbstractTag>();

        // If two CPU tags share a name or a system ID, the later one overwrites the earlier in
        // that map. The earlier tag can then only be found through its other key.
        for (AdcAbstractTag tagOnCpu : tagsOnCpu)
        {
            tagsOnCpuNameMap.put(tagOnCpu.getTagName(), tagOnCpu);
            tagsOnCpuIdMap.put(tagOnCpu.getSystemId(), tagOnCpu);
        }

        // Initialize vector that will hold the valid tags.
        validTags = new Vector<AdcTag>();

        // Check all tags listed in the project source.
        for (AdcTag projectTag : project.getTags())
        {
            if (projectTag.isRetentiveMode())
            {
                hasRetentiveTags = true;

                // Save tag information for easy reference and faster code.
                String tagName = projectTag.getTagName();
                String systemID = projectTag.getSystemId();

                // Lookup the tag on the CPU that best matches the tag in the
                // project. First, lookup by tag name
                AdcAbstractTag tagOnCpu = tagsOnCpuNameMap.get(tagName);

                // Also, lookup by system ID.
                AdcAbstractTag tagOnCpu2 = tagsOnCpuIdMap.get(systemID);

                // Compares references: the name hit and the ID hit must be the very same CPU tag
                // object.
                if ((tagOnCpu != null) && (tagOnCpu == tagOnCpu2))
                {
                    // We've found a tag on the CPU that matches perfectly
                    // with the tag in the project.
                    validTagsModel.addRow(new Object[]{tagName, systemID});

                    // Add the tag to the collection of tags that we'll return
                    // to the calling object.
                    validTags.add(projectTag);

                    // We have a valid match, remove both matching entries from
                    // our copy of the list entries so the tag will not be
                    // reported in the Omitted Tags table.
                    tagsOnCpuNameMap.remove(tagName);
                    tagsOnCpuIdMap.remove(systemID);
                }
                else
                {
                    // The retentive tag in the project does not match a tag
                    // in the PLC.

                    if ((tagOnCpu == null) && (tagOnCpu2 == null))
                    {
                        // There are no matching tags on the PLC. Add an
                        // entry for the tag in the project and indicate
                        // there is no matched on the PLC.
                        omittedTagsModel.addRow(new Object[]{tagName, systemID, "", ""});
                    }

                    // Both this block and the next can run for one project tag, giving two omitted
                    // rows. Example: project tag "Pump1" with ID "7", while the CPU holds "Pump1"
                    // with ID "8" and "Pump2" with ID "7". The name lookup and the ID lookup
                    // return different CPU tags, so each gets its own row.
                    if (tagOnCpu != null)
                    {
                        // We have a tag with this name in the PLC, but the
                        // ID for that tag may not be the same as the ID for
                        // this tag. Let's create the record to identify the
                        // omitted tag from the project and identify the
                        // matching tag name in the PLC.
                        String tagOnCpuName = tagOnCpu.getTagName();
                        String tagOnCpuID = tagOnCpu.getSystemId();
                        omittedTagsModel.addRow(new Object[]{tagName, systemID, tagOnCpuName, tagOnCpuID});

                        // Remove entry from list since we've already
                        // reported this one.
                        tagsOnCpuNameMap.remove(tagOnCpuName);
                        // Removes by the CPU tag's own name and ID, not the project tag's, so the
                        // paired CPU tag drops out of both maps.
                        tagsOnCpuIdMap.remove(tagOnCpuID);
                    }

                    if (tagOnCpu2 != null)
                    {
                        // We have a tag with this ID in the PLC, but the
                        // name for that tag may not be the same as the name
                        // for this tag. Let's create the record to identify the
                        // omitted tag from the project and identify the
                        // matching tag name in the PLC.
                        String tagOnCpuName = tagOnCpu2.getTagName();
                        String tagOnCpuID = tagOnCpu2.getSystemId();
                        omittedTagsModel.addRow(new Object[]{tagName, systemID, tagOnCpuName, tagOnCpuID});

                        // Remove entry from list since we've already
                        // reported this one.
                        tagsOnCpuNameMap.remove(tagOnCpuName);
                        tagsOnCpuIdMap.remove(tagOnCpuID);
                    }
                }
            }
        }

        // Report any retentive tags from the PLC that are not present in the
        // project source. Start by getting a dictionary of the tags from the
        // project that will be used for quickly looking up tags by  tag name.
        TagDictionary tagDict = project.getTagnameDictionary();

        // Only the name map is walked here; the ID map is not read again. CPU tags that are not
        // AdcTag instances, or not in retentive mode, are never reported.
        for (AdcAbstractTag abstractTag : tagsOnCpuNameMap.values())
        {
            if (abstractTag instanceof AdcTag)
            {
                AdcTag tagOnCpu = (AdcTag)abstractTag;

                if (tagOnCpu.isRetentiveMode())
                {
                    // Save tag information for faster code and easy reference.
                    String tagName = tagOnCpu.getTagName();
                    String systemID = tagOnCpu.getSystemId();

                    // Lookup the tag in the project source that matches the
                    // retentive tag in the PLC. First, lookup by tag name.
                    AdcTag projectTag = (AdcTag)tagDict.getTagByName(tagName);

                    // Second, lookup by system ID.
                    AdcTag projectTag2 = project.findTagBySysId(systemID);

                    // A retentive project tag with this name and ID would have been matched and
                    // removed in the first pass, unless names or IDs repeat. A hit here therefore
                    // means the project has the tag but not in retentive mode, so it is still
                    // listed as omitted.
                    if ((projectTag != null) && (projectTag == projectTag2))
                    {
                        // We've found a tag in the project that perfectly
                        // matches the one on the CPU. Report this omitted
                        // tag from the project in the omitted tags table.
                        String tagName2 = projectTag.getTagName();
                        String systemID2 = projectTag.getSystemId();
                        omittedTagsModel.addRow(new Object[]{tagName2, systemID2, tagName, systemID});
                    }
                    else
                    {
                        // The retentive tag in the PLC does not match any tag in
                        // the project source.

                        if ((projectTag == null) && (projectTag2 == null))
                        {
                            // There are no matching tags in the project source. Add an
                            // entry for the tag in the PLC and indicate there is no match
                            // in the project.
                            omittedTagsModel.addRow(new Object[]{"", "", tagName, systemID});
                        }

                        // As in the first pass, a name hit and an ID hit on different project tags
                        // give two rows for one CPU tag.
                        if (projectTag != null)
                        {
                            // We have a tag with this name in the project source, but
                            // the ID for that tag may not be the same as the ID for
                            // this PLC tag. Let's create the record to identify the
                            // omitted tag from the PLC and identify the matching tag
                            // name in the project.
                            String tagName2 = projectTag.getTagName();
                            String systemID2 = projectTag.getSystemId();
                            omittedTagsModel.addRow(new Object[]{tagName2, systemID2, tagName, systemID});
                        }

                        if (projectTag2 != null)
                        {
                            // We have a tag with this ID in the project source, but
                            // the name for that tag may not be the same as the name for
                            // this PLC tag. Let's create the record to identify the
                            // omitted tag from the PLC and identify the matching tag
                            // name in the project.
                            String tagName2 = projectTag2.getTagName();
                            String systemID2 = projectTag2.getSystemId();
                            omittedTagsModel.addRow(new Object[]{tagName2, systemID2, tagName, systemID});
                        }
                    }
                }
            }
        }

        // Update labels showing row counts.
        validTagCountLabel.setText(String.valueOf(validTags.size()));
        // Counts rows, not tags, so a tag listed twice counts twice.
        omittedTagCountLabel.setText(String.valueOf(omittedTagsModel.getRowCount()));
        // Re-pack so the dialog resizes to the filled tables and labels.
        pack();
    }

    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == closeButton)
        {
            dispose();
        }
    }

    /**
     * Null when the read failed or has not finished; see validTags.
     */
    public Vector<AdcTag> getValidTags()
    {
        return this.validTags;
    }

    // Method for retrieving from PLC and processing the retentive tags.
    // Called after window is initialized to kick off the FTP operations.
    public void readProjectFromCpu(Window parentWnd)
    {
        // Show busy dialog while we download the tag list from the CPU.
        progressDialog = BusyIndicator.showBusy(parentWnd, "Reading project from CPU...");

        // Create a project link entry object.
        ProjectLinkEntry linkEntry = new ProjectLinkEntry();

        // Set the comm link to the CPU.
        linkEntry.setLink(PlcSessionManager.getActiveCommLink());

        // Set the handler to be notified when responses come back from the CPU.
        linkEntry.setStatusListener(this.getReplyHandler());

        // Save the name of the temporary file so we can clean it up after we use it.
        projectFile = FileUtils2.createTempFile();

        // Create FTP facade object that will initiate download the tag list file.
        ProjectFileFacade facade = new ProjectFileFacade();

        // With the request prepared, now we can request the tag list upload.
        facade.uploadFile(linkEntry, projectFile);
    }

    // handles windowOpened event; initiate download of tag table from CPU.
    public void windowOpened(WindowEvent evt)
    {
        // AWT fires windowOpened the first time the window becomes visible, so the CPU read starts
        // only then.
        readProjectFromCpu(this);
    }

    public void windowClosing(WindowEvent evt)
    {
    }

    public void windowClosed(WindowEvent evt)
    {
    }

    public void windowIconified(WindowEvent evt)
    {
    }

    public void windowDeiconified(WindowEvent evt)
    {
    }

    public void windowActivated(WindowEvent evt)
    {
    }

    public void windowDeactivated(WindowEvent evt)
    {
    }

    /**
     * readProjectFromCpu registers whatever this returns, so a subclass can route FTP replies
     * elsewhere.
     */
    protected FtpReplyListener getReplyHandler()
    {
        return this;
    }

    /**
     * The error code is not used; every failure shows the same message.
     */
    protected void showReadError(int error, Window parentWnd)
    {
        JOptionPane.showMessageDialog(parentWnd, "Cannot retrieve retentive tags from CPU.\nThe project source may be missing.", "Error", JOptionPane.ERROR_MESSAGE);
    }

    // FTP Status Listener Interface Methods
    public void handleStatus(Object source, FtpReplyData reply)
    {
        // Status 13 is interim: the busy indicator stays up and the temporary file is kept. Any
        // other status is final: it closes the busy indicator and deletes the temporary file
        // whether or not the read worked.
        int status = reply.getStatus();

        switch (status)
        {
        case 13:
            {
                // No further action.
                break;
            }

        default:
            {
                try
                {
                    BusyIndicator.releaseBusy(progressDialog);

                    if (status == 0)
                    {
                        // Only the first returned file is read as the tag list. An empty tag list
                        // skips populateTables, which leaves validTags null and leads to the error
                        // below.
                        Vector<FtpReplyFile> replyFiles = (Vector<FtpReplyFile>)reply.getExtra();

                        if (replyFiles != null)
                        {
                            // Pull the tag list file from the list of returned files.
                            FtpReplyFile replyFile = replyFiles.get(0);

                            AdcTagList tagOnCpuList = (new ProjectExportFacade()).loadTagList(replyFile.getFileName());
                            if ((tagOnCpuList != null) && (!tagOnCpuList.getTags().isEmpty()))
                            {
                                populateTables(tagOnCpuList.getTags());
                            }
                        }
                    }

                    // One check covers a non-zero status, no reply files, an unloadable file and
                    // an empty tag list alike.
                    if (validTags == null)
                    {
                        BusyIndicator.hideBusy();
                        showReadError(status, isVisible() ? this : getOwner());
                    }
                }
                finally
                {
                    // Clean up temporary project file.
                    FileUtils2.cleanUp(projectFile);
                }

                break;
            }
        }
    }
}
