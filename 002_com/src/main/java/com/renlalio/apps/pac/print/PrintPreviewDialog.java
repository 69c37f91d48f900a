/*
 * Shows a modal preview of a ReportPrintable one page at a time. It offers page navigation and a
 * zoom choice, and its print and PDF buttons hand the work back to the PrintDialogBase that opened
 * it. The inner PreviewPanel paints a white page rectangle centred in its area; after one
 * background pass has finished, it also draws the job's current page, scaled, into that rectangle.
 * The dialog listens to the job for "PageCount" property changes, which rebuild the page list and
 * clamp the current page. Page and zoom choices arrive through onValueChanged and button clicks
 * through actionPerformed, and all of them end in the shared currentPage field or the panel's
 * scale.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.formline.FormItem;
import com.renlalio.apps.formline.ComboLine;
import com.renlalio.apps.formline.FormListener;
import com.renlalio.apps.formline.LabelLine;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.ButtonPanel;
import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

/**
 * A dialog that shows a preview of a given printable job with print features.
 *
 */
public class PrintPreviewDialog extends BaseDialog implements FormListener,
                                                        ActionListener,
                                                        PropertyChangeListener
{
    /**
     * Scrolled view of the page whose preferred size follows page size times zoom; when painting
     * it reads the outer dialog's currentPage to choose which page the job prints.
     */
    private class PreviewPanel extends JComponent
    {
        private ReportPrintable printJob;
        /**
         * Taken once from PrintSupport when the panel is built; every size and offset computed
         * below comes from it.
         */
        private PageFormat pageFormat = PrintSupport.getPageSetup();
        /**
         * Zoom factor where 1 is 100%; set from the zoom combo through setScale.
         */
        private double scale = 1;
        /**
         * Stays true until the first background pass ends, so every paint before then stops at a
         * blank page.
         */
        private boolean firstPaint = true;
        /**
         * True while the background pass runs, so paints arriving meanwhile return early instead
         * of starting a second pass.
         */
        private boolean rendering = false;

        private PreviewPanel()
        {
            super();
            setDoubleBuffered(true);
            // Gives the scroll pane a preferred size before any zoom is chosen.
            updatePreviewSize();
        }

        private void setPrintJob(ReportPrintable iJob)
        {
            printJob = iJob;
        }

        private void setScale(double iScale)
        {
            scale = iScale;
            // Changing the scale changes the preferred size, and revalidate lets the scroll pane
            // adjust its scroll bars.
            updatePreviewSize();
        }

        @Override
        public void paintComponent(Graphics iG)
        {
            // Fill the background
            Graphics2D g2 = (Graphics2D)iG;
            g2.setColor(Color.white);
            Dimension viewSize = getSize();
            // Drawn page size in pixels, for example a page 612 wide at scale 0.5 is drawn 306
            // wide.
            final int pageWidth = (int)(pageFormat.getWidth() * scale);
            final int pageHeight = (int)(pageFormat.getHeight() * scale);
            // Centres the page in the panel; with a panel 800 wide and a page 306 wide the page
            // starts at x 247, and at the preferred size the offsets are zero.
            final int offsetX = (viewSize.width - pageWidth) / 2;
            final int offsetY = (viewSize.height - pageHeight) / 2;
            g2.fillRect(offsetX, offsetY, pageWidth, pageHeight);

            // Without a job, or while the background pass runs, only the blank page is shown.
            if (printJob == null || rendering)
                return;

            // The first time it is printed, create it in background. Otherwise
            // print it normally.
            if (firstPaint)
            {
                // Set before the pass starts so the repaints it triggers hit the early return
                // above.
                rendering = true;
                // Runs the pass under a busy indicator owned by the dialog's root window with the
                // text "Preparing preview...".
                BusyIndicator.runInBackground((Window)SwingUtilities.getRoot(this),
                                                "Preparing preview...",
                                                true,
                                                new Runnable() {
                                                    @Override
                                                    public void run()
                                                    {
                                                        // Render into an offscreen image owned by this
                                                        // thread, since the paint Graphics is only valid
                                                        // during paintComponent.
                                                        BufferedImage image =
                                                                new BufferedImage(Math.max(1, (int)pageFormat.getWidth()),
                                                                                  Math.max(1, (int)pageFormat.getHeight()),
                                                                                  BufferedImage.TYPE_INT_RGB);
                                                        Graphics2D ig = image.createGraphics();
                                                        try
                                                        {
                                                            printJob.paintPage(ig, pageFormat);
                                                        }
                                                        finally
                                                        {
                                                            ig.dispose();
                                                        }
                                                        // Clearing both flags and repainting sends the next
                                                        // paint to the branch below, which prints the page
                                                        // directly.
                                                        firstPaint = false;
                                                        rendering = false;
                                                        repaint();
                                                    }
                                                });
            }
            else
            {
                try
                {
                    // Translating and then scaling maps page coordinates into the centred, zoomed
                    // rectangle; the inverse scale and translate afterwards return the Graphics to
                    // its earlier transform.
                    g2.translate((float)offsetX, (float)offsetY);
                    g2.scale(scale, scale);
                    printJob.print(g2, pageFormat, currentPage);
                    g2.scale(1 / scale, 1 / scale);
                    g2.translate(-(float)offsetX, -(float)offsetY);
                }
                catch (Exception e)
                {
                    // A failure in the job is logged and the blank page stays on screen.
                    LegacyErrorLogger.logError(e);
                }
            }
        }

        private void updatePreviewSize()
        {
            // Skips resizing when there is no page format or the scale is not positive, which
            // would give an empty or negative size.
            if (pageFormat != null && scale > 0)
            {
                int w = (int)(pageFormat.getWidth() * scale);
                int h = (int)(pageFormat.getHeight() * scale);
                setPreferredSize(new Dimension(w, h));
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Zoom choices; each must end with '%' because onValueChanged strips the last character, and
     * the entry at index 2 is the starting value.
     */
    private static final String[] ZOOM_LABELS =
    { "50%", "75%", "100%", "150%", "200%", "400%" };

    /**
     * Receives the print and PDF requests; cleared on dispose.
     */
    private PrintDialogBase printController;
    private JButton nextButton;
    /**
     * Zero-based index of the page shown, while the page combo lists one-based numbers.
     */
    private int currentPage = 0;
    /**
     * Set only by "PageCount" events, so until the first one arrives it is zero and both
     * navigation buttons stay disabled.
     */
    private int pageCount;
    private JButton printPdfButton;
    private JButton printButton;
    private JButton prevButton;
    private JButton closeButton;
    private PreviewPanel previewPanel;
    private LabelLine ofLabelField;
    private ComboLine pageField;
    private ComboLine zoomField;

    /**
     * init runs first so the fields and panel exist before the job is registered and can send
     * page-count changes.
     */
    public PrintPreviewDialog(PrintDialogBase iDlg, ReportPrintable iJob)
    {
        super(iDlg,
              ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                    "PREVIEW_TITLE"),
              true);
        init();
        printController = iDlg;
        iJob.addChangeListener(this);
        previewPanel.setPrintJob(iJob);
    }

    public void display()
    {
        // pack sizes the dialog from the preview's preferred size at 100% zoom plus the controls,
        // before it is centred over the main frame.
        pack();
        UiUtils.centerOver(this, UiUtils.mainFrame());
        setVisible(true);
    }

    @Override
    public void dispose()
    {
        // The null check makes a second dispose do nothing, since the first one clears
        // previewPanel.
        super.dispose();
        if (previewPanel != null)
        {
            getContentPane().removeAll();
            setRootPane(null);
            printController = null;
            previewPanel.setPrintJob(null);
            previewPanel = null;
        }
    }

    @Override
    public void onValueChanged(FormItem item, Object iNewValue)
    {
        // Combo values are one-based page numbers, so "3" shows index 2.
        if (item == pageField)
            showPage(Integer.parseInt(String.valueOf(iNewValue)) - 1);
        else if (item == zoomField)
        {
            String s = String.valueOf(iNewValue);
            // For example "150%" becomes "150" and then a scale of 1.5.
            s = s.substring(0, s.length() - 1); // Strip off the ending '%'
            double scale = Double.parseDouble(s) / 100.0;
            previewPanel.setScale(scale);
            previewPanel.repaint();
        }
    }

    @Override
    public void actionPerformed(ActionEvent iE)
    {
        Object btn = iE.getSource();
        if (btn == printPdfButton)
            printController.saveAsPdf(this);
        else if (btn == printButton)
            printController.print2(this);
        else if (btn == closeButton)
            dispose();
        else if (btn == nextButton)
        {
            // No bounds check here, because showPage disables the button at each end; selectIndex
            // then keeps the page combo in step with the new page.
            showPage(currentPage + 1);
            pageField.selectIndex(currentPage);
        }
        else if (btn == prevButton)
        {
            showPage(currentPage - 1);
            pageField.selectIndex(currentPage);
        }
    }

    private void init()
    {
        // Preview area
        previewPanel = new PreviewPanel();
        // The grey viewport frames the white page the panel paints.
        JScrollPane scrollPanel = new JScrollPane(previewPanel);
        scrollPanel.getViewport().setBackground(Color.gray);
        getContentPane().add(scrollPanel, BorderLayout.CENTER);

        // Page and zoom fields
        pageField = new ComboLine();
        pageField.setLabel(ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                                    "PAGE"));
        ofLabelField = new LabelLine();
        ofLabelField.setLabel(ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                                "OF"));
        zoomField = new ComboLine();
        zoomField.setLabel("Zoom");
        // Create basic zoom values
        Vector<String> zoomValues = new Vector<String>(java.util.Arrays.asList(ZOOM_LABELS));
        // The same list serves as labels and values, so the value handed to onValueChanged is the
        // label text such as "100%".
        zoomField.setItems(zoomValues, zoomValues);
        zoomField.setListener(this);
        // Starts at "100%", matching the panel's initial scale of 1.
        zoomField.setValue(ZOOM_LABELS[2]);
        pageField.setListener(this);

        // Add up all the fields
        JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // Add fields into the frame
        fieldPanel.add(pageField.getLabelComponent());
        fieldPanel.add(pageField.getPanel());
        fieldPanel.add(ofLabelField.getLabelComponent());
        fieldPanel.add(ofLabelField.getPanel());
        // Add a gap
        fieldPanel.add(Box.createHorizontalStrut(20));
        // Add zoom panel
        fieldPanel.add(zoomField.getLabelComponent());
        fieldPanel.add(zoomField.getPanel());

        // Button area
        ButtonPanel panel = new ButtonPanel();
        printPdfButton = new JButton("Print PDF");
        printPdfButton.addActionListener(this);
        panel.add(printPdfButton);

        printButton =
                new JButton(ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                                  "PRINT_BUTTON"));
        printButton.addActionListener(this);
        panel.add(printButton);

        prevButton =
                new JButton(ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                                  "PREV_BUTTON"));
        prevButton.addActionListener(this);
        // Both navigation buttons start disabled; showPage enables them once there is more than
        // one page.
        prevButton.setEnabled(false);
        panel.add(prevButton);

        nextButton =
                new JButton(ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                                  "NEXT_BUTTON"));
        nextButton.addActionListener(this);
        nextButton.setEnabled(false);
        panel.add(nextButton);

        closeButton =
                new JButton(ResourceLoader.getString("apps/uilabels/AdcPrinterProperties",
                                                  "CLOSE_BUTTON"));
        closeButton.addActionListener(this);
        bindCloseButton(closeButton);
        panel.add(closeButton);

        // Add both fields and buttons below the preview area
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(fieldPanel, BorderLayout.WEST);
        bottomPanel.add(panel, BorderLayout.EAST);
        bottomPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    private void showPage(int page)
    {
        // With 5 pages, index 0 turns prev off and next on, index 4 turns prev on and next off,
        // and index 2 turns both on; with one page or none, both are off.
        if (pageCount > 1)
        {
            if (page == 0)
            {
                prevButton.setEnabled(false);
                nextButton.setEnabled(true);
            }
            else if (page == pageCount - 1)
            {
                prevButton.setEnabled(true);
                nextButton.setEnabled(false);
            }
            else
            {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }
        else
        {
            prevButton.setEnabled(false);
            nextButton.setEnabled(false);
        }

        // Stored without a range check, so callers must pass an index inside 0 to pageCount - 1.
        currentPage = page;
        previewPanel.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent iE)
    {
        // Only "PageCount" events are handled, and their new value must be an Integer.
        if (iE.getPropertyName().equals("PageCount"))
        {
            pageCount = (Integer)iE.getNewValue();
            // If the job shrinks from 5 pages to 3 while index 4 is shown, the view moves to index
            // 2.
            if (currentPage >= pageCount)
                currentPage = pageCount - 1;
            ofLabelField.setValue(Integer.toString(pageCount));
            Vector<Integer> pageValues = new Vector<Integer>();
            for (int i = 0; i < pageCount; i++)
                pageValues.add(new Integer(i + 1));
            pageField.setItems(pageValues, pageValues);
            pageField.selectIndex(currentPage);
            showPage(currentPage);
            // Lays the controls out again because the page list and the page-count label may have
            // changed width.
            getContentPane().validate();
        }
    }
}
