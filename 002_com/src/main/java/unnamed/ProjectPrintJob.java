/*
 * Assembles a comparison report from several printables and prints them as one document. The
 * constructor adds one TablePrinter for each tag-type flag index that yields rows, then one
 * AnalogyPrinter for each task comparison. paintPage sums their page counts once, caches the total
 * in the shared ComparePrintSettings and fires a PageCount change; release resets the cache so the
 * next paintPage recounts. print finds the printable holding a requested page by subtracting each
 * printable's page count in turn.
 */
package unnamed;

import com.renlalio.apps.pac.print.ReportPrintable;
import com.renlalio.apps.pac.print.TablePrinter;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.TagDbAnalogy;
import com.renlalio.common.model.project.TaskAnalogy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ProjectPrintJob extends ReportPrintable {
    /**
     * Also holds the cached total page count shared by paintPage and release.
     */
    private ComparePrintSettings printJob;
    private ProjectAnalogy.AnalogyTitle analogyTitle;
    private List<ReportPrintable> pages;
    private PropertyChangeSupport changeSupport = 
            new PropertyChangeSupport(this);
        
    public ProjectPrintJob(ComparePrintSettings pj) {
        printJob = pj;
        // A zero count makes the first paintPage compute the total.
        pj.setPageCount(0);
        ProjectAnalogy analogy = pj.getProjectAnalogy();
        String logo = analogy.getLogo();
        pages = new ArrayList<ReportPrintable>();
        TagDbAnalogy tagDbAnalogy = analogy.getTagDbAnalogy();
        List flags = pj.getTagTypeFlags();
        boolean printOne =  pj.getSetting(
                ComparePrintSettings.ComparePrintOption.MATCHING_TAGS_PRINT);
        boolean printTwo =  pj.getSetting(
                ComparePrintSettings.ComparePrintOption.MISSING_TAGS_PRINT);
        boolean printThree =  pj.getSetting(
                ComparePrintSettings.ComparePrintOption.DIFFERENT_TAGS_PRINT);
        boolean printFour =  pj.getSetting(
                ComparePrintSettings.ComparePrintOption.TAG_DIFFERENCES_PRINT);
        int tablesPerPage =  pj.getIntSetting(
                ComparePrintSettings.ComparePrintOption.TABLES_PER_PAGE);
        analogyTitle = analogy.getAnalogyTitle();
        String header = analogyTitle.getName1() 
                + " << >> " + analogyTitle.getName2();
        String[] columnHeaders = AnalogyRow.blankHeaders();
        Integer[] columnSizes = AnalogyRow.defaultColumnWidths();
        Integer[] minColumnSizes = AnalogyRow.minimumColumnWidths();
        Integer[] minGroupSizes = AnalogyRow.defaultGroupColumns();
        // Titles are indexed by flag position, so flag index i titles its table with
        // tableHeaders[i]. The flag list therefore cannot exceed these 13 entries.
        String[] tableHeaders = new String[] { "Discrete Input",
                "Discrete Output", "Analog Input", "Analog Output", 
                "Status", "System", "Boolean", "Integer", "Float",
                "String", "1D Array", "2D Array", "Structure" };
        int maxSize = flags.size();
        for (int i = 0; i < maxSize; i++) {
            Vector data = AnalogyRow.buildRows(tagDbAnalogy, 
                    flags, i, printOne, printTwo, printThree, printFour);
            // Categories with no rows produce no table and no pages.
            if (!data.isEmpty()) {
                pages.add(new TablePrinter(columnHeaders, data, 
                    columnSizes, minColumnSizes, minGroupSizes, pj,
                    "Tag DB (" + tableHeaders[i] + " Tags)", 
                    header, "", logo, tablesPerPage));
            }
        }
        // Task printers follow all tag tables, which fixes page order.
        for (TaskAnalogy task : analogy.getTaskAnalogyList()) {
            pages.add(new AnalogyPrinter(task, 
                pj, logo));
        }
    }

    @Override
    public String getName() {
        // Joins the last path element of both titles with "|". For example, "/a/x.prj" and
        // "/b/y.prj" give "x.prj|y.prj".
        return new File(analogyTitle.getName1()).getName() 
             + "|" + new File(analogyTitle.getName2()).getName();
    }

    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex)
            throws PrinterException {
        int total = paintPage((Graphics2D)g, pf);
        Graphics2D gCache = (Graphics2D)g;
        // Any index below the total reports PAGE_EXISTS. With sub-counts 3, 2 and 5, pageIndex 4
        // leaves offset 1 after the first printable, which falls inside the second one, so the
        // second is asked to print.
        if (pageIndex < total) {
            int offset = pageIndex;
            int maxSize = pages.size();
            for (int i = 0; i < maxSize; i++) {
                ReportPrintable print = pages.get(i);
                int pageCount = print.paintPage(gCache, pf);
                if (offset >= pageCount) {
                    offset -= pageCount;
                } else {
                    print.print(gCache, pf, pageIndex);
                    break;
                }
            }
            return Printable.PAGE_EXISTS;
        } else {
            return Printable.NO_SUCH_PAGE;
        }
    }
    
    @Override
    public void onPageStart(int pageIndex) { /* nothing */ }

    @Override
    public int paintPage(Graphics2D g, PageFormat pf) {
        // The cache is computed only while it is zero, so a report whose parts total zero pages is
        // recounted on every call.
        int total = printJob.getPageCount();
        if (total == 0) {
            int offset = 0;
            for (ReportPrintable print : pages) {
                // Each printable learns its starting page offset before its count is taken.
                print.onPageStart(offset);
                offset += print.paintPage(g, pf);
            }
            total = offset;
            printJob.setPageCount(total);
            changeSupport.firePropertyChange("PageCount", 0, total);
        }
        return total;
    }

    @Override
    public void release() {
        // Resetting the count lets a later paintPage recount after the parts are released.
        printJob.setPageCount(0);
        for (ReportPrintable print : pages) {
            print.release();
        }
    }
    
    @Override
    public void addChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }
}
