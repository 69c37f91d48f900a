/*
 * Modal print dialog for the ladder rungs of one task: either the whole task, or only selected
 * rows copied into a new program. Both public constructors delegate to the private one, which
 * builds the option panels and packs the dialog, and then set task. init copies settings into the
 * panels and onPrepare copies the panel values back into settings. createPrintable returns an
 * inner adapter that picks a column or rung print job from the settings, forwards page calls to
 * it, and publishes the page count.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.pac.print.ColumnPrintJob;
import com.renlalio.apps.pac.print.FooterPrintPanel;
import com.renlalio.apps.pac.print.PrintColumnsPanel;
import com.renlalio.apps.pac.print.PrintDialogBase;
import com.renlalio.apps.pac.print.PrintSettings;
import com.renlalio.apps.pac.print.ReportPrintable;
import com.renlalio.apps.pac.print.RungPrintJob;
import com.renlalio.apps.pac.print.ScalePanel;
import com.renlalio.apps.pac.print.WrapOptionsPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrintRungsDialog extends PrintDialogBase {

    /**
     * These panels are created in buildLayout; init and onPrepare dereference them, so they must
     * not run before the constructor has finished.
     */
    private FooterPrintPanel toolbar;
    private WrapOptionsPanel optionsPanel;
    private PrintColumnsPanel fontPanel;
    private ScalePanel marginPanel;

    /**
     * Still null while the private constructor builds the layout; it is assigned only after that
     * constructor returns. PrintJobAdapter reads it when it is constructed.
     */
    private AdcTask task;

    /**
     * prints all rungs in a GridPanel
     *
     * @param grid active ladder editor
     */
    public PrintRungsDialog(GridPanel grid) {
        this(grid, "Print Task");
        // The grid's program source is cast to AdcTask, so the whole task is printed.
        task = (AdcTask) grid.getGrid2().getProgramSource();
    }

    /**
     * prints the selected rungs in a GridPanel
     *
     * @param grid active ladder editor
     * @param rungrows array of rung indexes (starts at 0)
     */
    public PrintRungsDialog(GridPanel grid, Integer[] rungrows) {
        this(grid, "Print Selected Rungs");
        GridModel gm = grid.getGrid2();
        GuiRllProgram rp = new GuiRllProgram();
        // Row indexes are read in array order. The first one that throws stops the loop and keeps
        // the rungs added so far; with rows {0, 1, 99}, a failure on 99 prints only rows 0 and 1.
        for (int rungrow : rungrows) {
            try {
                rp.addRung((AdcRllRung) gm.getRowData(rungrow));
            } catch (Exception e) {
                break;
            }
        }
        // The temporary program is wrapped in an AdcTask built from the grid's source task, so the
        // job prints only the gathered rungs.
        task = new AdcTask((AdcTask) gm.getProgramSource(), rp);
    }

    /**
     * builds the dialog for a GridPanel
     *
     * @param grid active ladder editor
     * @param title dialog title
     */
    private PrintRungsDialog(GridPanel grid, String title) {
        // Each dialog starts from a fresh PrintSettings object. The panels and the print job share
        // it through the settings field.
        super(UiUtils.windowOf(grid), title, true, false, new PrintSettings());
        buildLayout();
        pack();
    }

    /**
     * @return a UI printing object
     */
    @Override
    protected ReportPrintable createPrintable() {
        return new PrintJobAdapter();
    }

    @Override
    protected void init() {
        // Loads the option, font and scale panels from the shared settings; onPrepare writes them
        // back in the same order.
        optionsPanel.loadOptions(settings);
        fontPanel.load(settings);
        marginPanel.load(settings);
    }

    @Override
    protected void onPrepare() {
        optionsPanel.applyOptions(settings);
        fontPanel.save(settings);
        marginPanel.save(settings);
        // The footer panel is saved here too, although init does not load it.
        toolbar.save(settings);
    }

    private void buildLayout() {

        // footer
        toolbar = new FooterPrintPanel(settings, this, "PRINT");
        getContentPane().add(toolbar, BorderLayout.SOUTH);

        // center panel
        JPanel cpanel = new JPanel(new GridBagLayout());
        getContentPane().add(cpanel, BorderLayout.CENTER);

        // wrap options
        optionsPanel = new WrapOptionsPanel(settings, true, true, true);
        // GridBag rows 0 to 3 each span two columns: wrap options, the Fonts label, the font
        // panel, and the scale panel.
        cpanel.add(optionsPanel, new GridBagConstraints(0, 0, 2, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 10, 10), 0, 0));

        // Column font panel

        cpanel.add(new JLabel("Fonts"), new GridBagConstraints(0, 1, 2, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));

        fontPanel = new PrintColumnsPanel(settings, true);
        fontPanel.setPreferredSize(new Dimension(660, 220));
        // The font panel is the only one with horizontal weight, and it fills BOTH, so extra width
        // goes to it.
        cpanel.add(fontPanel, new GridBagConstraints(0, 2, 2, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 25, 10, 10), 0, 0));

        // margin panel
        marginPanel = new ScalePanel(settings);
        // Vertical weight 1.0 gives the scale panel all the extra height.
        cpanel.add(marginPanel, new GridBagConstraints(0, 3, 2, 1,
                0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 10, 5, 10), 0, 0));
    }

    /**
     * Wraps either a ColumnPrintJob or a RungPrintJob. It passes page calls through, mirrors the
     * page count into settings, and fires a "PageCount" property change.
     */
    private class PrintJobAdapter extends ReportPrintable {

        private ReportPrintable printer;
        /**
         * The page count last returned by the wrapped printer; release resets it to 0.
         */
        private int pageCount;
        /**
         * Listeners registered through addChangeListener receive the "PageCount" changes fired
         * from paintPage.
         */
        private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

        private PrintJobAdapter() {
            String projectName;
            String logo;
            projectName = ProjectManager.getCurrentProject().getFileName();
            logo = ((AdcModuleDefine.PlcModelDef)
                    PlcSessionManager.getCurrentPlc().getCpuModule().getModelDef()).getLogo();
            // The job type is fixed when the adapter is created, so a later change to the
            // wire-routed setting needs a new adapter.
            printer = settings.isWireRouted() ? new ColumnPrintJob(task, settings, projectName, logo)
                    : new RungPrintJob(task, settings, projectName, logo);
        }

        @Override public void onPageStart(int pageIndex) {
            printer.onPageStart(pageIndex);
        }

        @Override public int paintPage(Graphics2D g, PageFormat pf) {
            // The previous count is kept as the old value. PropertyChangeSupport sends no event
            // when the old and new counts are equal.
            int t = pageCount;
            pageCount = printer.paintPage(g, pf);
            settings.setPageCount(pageCount);
            changeSupport.firePropertyChange("PageCount", t, pageCount);
            return pageCount;
        }

        @Override public void release() {
            pageCount = 0;
            // The count is reset before the wrapped job is released, and settings is updated with
            // 0.
            printer.release();
            settings.setPageCount(pageCount);
        }

        @Override public void addChangeListener(PropertyChangeListener listener) {
            changeSupport.addPropertyChangeListener(listener);
        }

        @Override public String getName() {
            return task.getTaskName();
        }

        @Override public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
            Graphics2D g2 = (Graphics2D) g;
            // Painting first refreshes the page count and may fire "PageCount". The wrapped job's
            // return value then tells the print system whether pageIndex exists.
            paintPage(g2, pf);
            return printer.print(g, pf, pageIndex);
        }
    }
}
