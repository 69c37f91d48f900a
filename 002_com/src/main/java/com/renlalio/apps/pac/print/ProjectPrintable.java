/*
 * Builds and prints a whole project report as one printable made of ordered sections: one rung or
 * column listing per selected task first, then table sections and grouped reports for each option
 * turned on in the print settings. The constructor creates all sections at once, from the current
 * project and current PLC. The total page count is worked out lazily by paintPage, which sums each
 * section's pages and caches the result in the shared PrintSettings. print then uses that total to
 * route a page index to the section that owns it. release resets the cached count to zero so the
 * next paintPage recounts.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewScrollPane;
import com.renlalio.apps.pac.print.EthernetIpDeviceTableModel.EthernetIpIoDataTableModel;
import com.renlalio.apps.pac.print.EthernetIpDeviceTableModel.EthernetIpMessageTableModel;
import com.renlalio.apps.pac.print.EthernetIpDeviceTableModel.EthernetIpParameterTableModel;
import com.renlalio.apps.pac.print.ModuleTableModel.PxModuleTableModel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.FeatureMatrix;
import unnamed.TagCrossRefWindow;

public class ProjectPrintable extends ReportPrintable
{
    /**
     * Shared print settings; they also hold the cached total page count, where zero means not yet
     * counted.
     */
    private PrintSettings printJob;
    /**
     * Taken once at construction; names and tag tables in every section come from this project.
     */
    private AdcProject project = ProjectManager.getCurrentProject();
    /**
     * Sections in print order; page numbering follows this order, so task listings always come
     * before the tables.
     */
    private List<ReportPrintable> sections = new ArrayList();
    /**
     * Tells listeners the total page count once paintPage has counted it.
     */
    private PropertyChangeSupport pageCountSupport;
    private AdcPlc plc;
    private String logo;

    public ProjectPrintable(PrintSettings printSettings)
    {
        pageCountSupport = new PropertyChangeSupport(this);
        
        // Copied into a fresh list so later changes to the settings' task list do not change which
        // tasks are printed; a null selection gives no task sections.
        List<AdcTask> taskList = new ArrayList();
        List<AdcTask> selectedTasks = (List<AdcTask>) printSettings.getSetting(PrintSettings.PrintSettingKey.TASKS);
        if (selectedTasks != null)
        {
            for (AdcTask task : selectedTasks)
                taskList.add(task);
        }

        plc = PlcSessionManager.getCurrentPlc();
        // The logo comes from the CPU module's model definition, so a current PLC with a CPU
        // module must exist before a report is built.
        logo = ((AdcModuleDefine.PlcModelDef) plc.getCpuModule().getModelDef()).getLogo();     

        // Clearing the cached count before the sections are built makes the first paintPage
        // recount pages for this new set of sections.
        printSettings.setPageCount(0);
        printJob = printSettings;
        
        createSections(taskList);
        buildSections();
    }
    
    @Override
    public String getName()
    {
        return project.getFileName();
    }

    @Override
    public void release()
    {
        // Each section releases its own resources; the count is then cleared so a reused settings
        // object does not report this report's stale page total.
        for (ReportPrintable int_base : sections)
            int_base.release();
        
        printJob.setPageCount(0);
    } 
    
    /**
     * Adds one section per task, in the order given; wire-routed printing uses the column layout,
     * and any other choice uses the rung layout.
     */
    private void createSections(List<AdcTask> taskList)
    {
        String appName = project.getFileName();

        for (AdcTask task : taskList)
        {
            // Add a section for each task
            RungPrintJob taskSection = (printJob.isWireRouted() ? new ColumnPrintJob(task, printJob, appName, logo) :
                new RungPrintJob(task, printJob, appName, logo));

            sections.add(taskSection);
        }
    }
    
    /**
     * Appends sections in a fixed order, one check per option: a standalone table with its own
     * title, or a PrintableReport that groups several captioned tables under one title. Some
     * tables also depend on feature flags or on the PLC's configuration.
     */
    private void buildSections()
    {
        String appName = project.getFileName();

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.IO_CONFIG))
        {
            PrintableReport report = new PrintableReport(printJob, "I/O Configuration", appName, logo);

            report.addSection(new TablePrinter(new String[][] { new String[] { "I/O Modules" } }, ModuleTableModel.getColumnNames(),
                ModuleTableModel.fromPlc(plc), ModuleTableModel.getColumnWidths(), null, null, printJob));

            report.addSection(new TablePrinter(new String[][] { new String[] { "GS Drives" } }, GsDriveTableModel.getColumnNames(),
                GsDriveTableModel.fromPlc(plc), GsDriveTableModel.getColumnWidths(), null, null, printJob));

            // The Protos X table, and the Modbus table below, are added only when their feature
            // flag is on, even if I/O configuration printing is selected.
            if (FeatureMatrix.Feature.PX.isEnabled())
            {
                report.addSection(new TablePrinter(new String[][] { new String[] { "Protos X" }}, PxModuleTableModel.getColumnNames(),
                    PxModuleTableModel.fromPlc(plc), PxModuleTableModel.getColumnWidths(), null, null, printJob));
            }

            if (FeatureMatrix.Feature.VCI2.isEnabled())
            {
                report.addSection(new TablePrinter(new String[][] { new String[] { "Modbus Devices" } }, ModbusDeviceTable.getHeaders(),
                    ModbusDeviceTable.fromPlc(plc), ModbusDeviceTable.getColumnWidths(), null, null, printJob));
            }

            sections.add(report);
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.EIP_ADAPTER))
        {
            // The adapter table is its own titled section, added before the grouped device report.
            sections.add(new TablePrinter(null, EthernetIpBlockRowModel.getColumnNames(), EthernetIpBlockRowModel.listForPlc(plc), EthernetIpBlockRowModel.getColumnWidths(),
                null, EthernetIpBlockRowModel.getColumnIndices(), printJob, "EtherNet/IP Adapters", appName, logo));

            PrintableReport report = new PrintableReport(printJob, "EtherNet/IP Devices", appName, logo);

            report.addSection(new TablePrinter(new String[][] { new String[] { "Devices" } }, EthernetIpDeviceTableModel.getColumnNames(),
                EthernetIpDeviceTableModel.fromPlc(plc), EthernetIpDeviceTableModel.getColumnWidths(), null, null, printJob));

            report.addSection(new TablePrinter(new String[][] { new String[] { "Messages" } }, EthernetIpMessageTableModel.getColumnNames(true),
                EthernetIpMessageTableModel.fromPlc(plc), EthernetIpMessageTableModel.getColumnWidths(), null, EthernetIpMessageTableModel.getKeyColumns(), printJob));

            report.addSection(new TablePrinter(new String[][] { new String[] { "Data" } }, EthernetIpIoDataTableModel.getColumnNames(true),
                EthernetIpIoDataTableModel.fromPlc(plc), EthernetIpIoDataTableModel.getColumnWidths(), null, EthernetIpIoDataTableModel.getKeyColumns(), printJob));

            // The configuration parameter table is added only when the PLC has enabled scalar
            // configuration; otherwise the device report has three tables.
            if (EthernetIpParameterTableModel.hasEnabledScalarConfig(plc))
            {
                Vector rows = EthernetIpParameterTableModel.fromPlc(plc);
                report.addSection(new TablePrinter(new String[][] { new String[] { "Config Parameters" } }, EthernetIpParameterTableModel.getColumnNames(true),
                    rows, EthernetIpParameterTableModel.getColumnWidths(), null, EthernetIpParameterTableModel.getKeyColumns(), printJob));
            }

            sections.add(report);
        }
           
        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.DI_TAGS))
        {
            sections.add(new TablePrinter(null, PrintTagTable.getHeaders(false), PrintTagTable.forKind11(project), PrintTagTable.getColumnWidths(false),
                null, null, printJob, "Tag DB (Discrete Input Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.DO_TAGS))
        {
            sections.add(new TablePrinter(null, PrintTagTable.getHeaders(false), PrintTagTable.forKind12(project), PrintTagTable.getColumnWidths(false),
                null, null, printJob, "Tag DB (Discrete Output Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.AI_TAGS))
        {
            sections.add(new TablePrinter(null, PrintTagTable.getHeaders(true), PrintTagTable.forKinds41And61(project), PrintTagTable.getColumnWidths(true),
                null, null, printJob, "Tag DB (Analog Input Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.AO_TAGS))
        {
            sections.add(new TablePrinter(null, PrintTagTable.getHeaders(true), PrintTagTable.forKinds42And62(project), PrintTagTable.getColumnWidths(true),
                null, null, printJob, "Tag DB (Analog Output Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.BOOLEAN_TAGS))
        {
            sections.add(new TablePrinter(null, TagPrintTableModel.getColumnNames(false, false), TagPrintTableModel.forTagGroup14(project),
                TagPrintTableModel.getColumnWidths(false, false), null, null, printJob, "Tag DB (Boolean Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.INTEGER_TAGS))
        {
            sections.add(new TablePrinter(null, TagPrintTableModel.getColumnNames(true, false), TagPrintTableModel.forTagGroup23(project),
                TagPrintTableModel.getColumnWidths(true, false), null, null, printJob, "Tag DB (Integer Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.FLOAT_TAGS))
        {
            sections.add(new TablePrinter(null, TagPrintTableModel.getColumnNames(false, false), TagPrintTableModel.forTagGroup63(project),
                TagPrintTableModel.getColumnWidths(false, false), null, null, printJob, "Tag DB (Float Tags)", appName, logo));
        }

        if ((Boolean) printJob.getSetting(PrintSettings.PrintSettingKey.STRING_TAGS))
        {
            sections.add(new TablePrinter(null, TagPrintTableModel.getColumnNames(false, true), TagPrintTableModel.forTagGroup113(project),
                TagPrintTableModel.getColumnWidths(false, true), null, null, printJob, "Tag DB (String Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.ARRAY1D_TAGS))
        {
            sections.add(new TablePrinter(null, TagPrintColumns.getColumnNames(), TagPrintColumns.listForPrintSet1(project),
                TagPrintColumns.getColumnWidths(), null, TagPrintColumns.getColumnIndices(), printJob, "Tag DB (1D Array Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.ARRAY2D_TAGS))
        {
            sections.add(new TablePrinter(null, TagPrintColumns.getColumnNames(), TagPrintColumns.listForPrintSet2(project),
                TagPrintColumns.getColumnWidths(), null, TagPrintColumns.getColumnIndices(), printJob, "Tag DB (2D Array Tags)", appName, logo));
        }

        if ((Boolean) printJob.getSetting(PrintSettings.PrintSettingKey.STRUCT_TAGS))
        {
            sections.add(new TablePrinter(null, TagPrintTableModel.getColumnNames(true, true),
                TagPrintTableModel.forProjectStructureTags(project), TagPrintTableModel.getColumnWidths(true, true),
                null, null, printJob, "Tag DB (Structure Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.SYS_TAGS))
        {
            sections.add(new TablePrinter(null, TypedTagPrint.getColumnTitles(), TypedTagPrint.fromProject(project),
                TypedTagPrint.getColumnIds(), null, null, printJob, "Tag DB (System Tags)", appName, logo));
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.STATUS_TAGS))
        {
            sections.add(new TablePrinter(null, RetentiveTagPrint.getColumnTitles(), RetentiveTagPrint.fromProject(project),
                RetentiveTagPrint.getColumnIds(), null, null, printJob, "Tag DB (Status Tags)", appName, logo));
        }

        // The data view option is a list of tab titles, not a flag, so it must be non-null; an
        // empty list adds no data view sections.
        List<String> dataViewTabNames = (List<String>) printJob.getSetting(PrintSettings.PrintSettingKey.DATA_VIEWS);
        if (dataViewTabNames.size() > 0)
        {
            DataViewPanel dataViewPanel = DataViewPanel.getInstance();

            List<String> tabNames = dataViewPanel.getTabTitles();
            List<DataViewScrollPane> tabs = dataViewPanel.getTabs();

            for (String dataViewTabName : dataViewTabNames)
            {
                // Tabs are found by title in the data view panel singleton, so each chosen name
                // must match a current tab title. Titles and tabs are read as parallel lists.
                int index = tabNames.indexOf(dataViewTabName);
                DataViewScrollPane tab = tabs.get(index);

                sections.add(new TablePrinter(null, PrintTagRow.getColumnNames(), PrintTagRow.fromDataView(tab),
                    PrintTagRow.getColumnWidths(), null, null, printJob, "Data View (" + dataViewTabName + ")", appName, logo));
            }
        }

        if (printJob.getBooleanSetting(PrintSettings.PrintSettingKey.TAG_CROSS_REF))
        {
            TagCrossRefWindow crossRefWindow = (TagCrossRefWindow) TagCrossRefWindow.getInstance();

            // Headers are built only from the cross-reference window's non-empty filters, in tag,
            // task, instruction order; if all three are empty, headers stays null and no header
            // rows print.
            String[] prefixStrings = { "{Tag: ", "{Task: ", "{Instruction: " };
            String[] filterStrings = { crossRefWindow.getTagFilter(), crossRefWindow.getTaskFilter(),
                crossRefWindow.getInstructionFilter() };

            String[][] headers = null;
            int numHeaders = 0;
            // Each hit grows the array by one row, copies the earlier filter texts, and writes the
            // label only into row 0. Example: tag filter "A" and instruction filter "B" give
            // {{"Filters:  ", "{Tag: A}"}, {null, "{Instruction: B}"}}.
            for (int i = 0; i < 3; i++)
            {
                if (!filterStrings[i].isEmpty())
                {
                    String[][] newHeaders = new String[numHeaders + 1][2];
                    newHeaders[0][0] = "Filters:  ";
                    for (int row = 0; row < numHeaders; row++)
                    {
                        newHeaders[row][1] = headers[row][1];
                    }
                    newHeaders[numHeaders++][1] = prefixStrings[i] + filterStrings[i] + "}";
                    headers = newHeaders;
                }
            }

            sections.add(new TablePrinter(headers, RungTagTable.getLabels(), RungTagTable.buildRows(project, crossRefWindow.getRows()),
                RungTagTable.getWidths(), null, RungTagTable.getKeyColumns(), printJob, "Tag Cross Reference", appName, logo));
        }
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
    throws PrinterException
    {
        // The first call counts the pages; later calls read the cached total.
        int numFooterPages = paintPage((Graphics2D) graphics, pageFormat);
        Graphics2D g2d = (Graphics2D) graphics;
        // Returns 0 (page exists) when the index is inside the report and 1 (no such page)
        // otherwise, as the Printable contract expects.
        if (pageIndex < numFooterPages)
        {
            int relPage = pageIndex;
            // Finds the owning section by taking each section's page count off relPage. Example:
            // sections of 3 and 5 pages with pageIndex 4 give relPage 1 after the first section,
            // so the second section prints; that section's print gets the same pageIndex.
            for (int i = 0, size = sections.size(); i < size; i++)
            {
                ReportPrintable section = sections.get(i);

                numFooterPages = section.paintPage(g2d, pageFormat);
                if (relPage < numFooterPages)
                {
                    section.print(g2d, pageFormat, pageIndex);
                    break;
                }

                relPage -= numFooterPages;
            }

            return 0;
        }

        return 1;
    }

    @Override
    public void addChangeListener(PropertyChangeListener pcl)
    {
        pageCountSupport.addPropertyChangeListener(pcl);
    }

    /**
     * The project report is the top-level printable, so it ignores a start page passed to it.
     */
    @Override
    public void onPageStart(int firstPage)
    {
    }

    @Override
    public int paintPage(Graphics2D g2d, PageFormat pageFormat)
    {
        int nextPage = printJob.getPageCount();
        // Counting runs only while the cached total is zero; a report whose sections yield no
        // pages therefore recounts on each call.
        if (nextPage == 0)
        {
            for (ReportPrintable section : sections)
            {
                // Each section learns its first absolute page before it reports its own page
                // count, so section numbering runs on from the pages before it.
                section.onPageStart(nextPage);
                nextPage += section.paintPage(g2d, pageFormat);
            }

            printJob.setPageCount(nextPage);
            // The old value is given as 0 so the change event fires for any nonzero total.
            pageCountSupport.firePropertyChange("PageCount", 0, nextPage);
        }

        return nextPage;
    }
}
