/*
 * Modal preview window that shows one page of a PrintJob at a time on a scrollable canvas, with a
 * page selector, a zoom selector, and print, PDF, navigation and close buttons. The dialog listens
 * for the document's "PageCount" property to rebuild the one-based page list and keep the current
 * page in range. Combo box changes arrive through valueChanged and button clicks through
 * actionPerformed; printing is handed to the controlling PrintDialogBase. The canvas prepares the
 * document once, behind a busy dialog, on its first paint. After that, each repaint draws the
 * current page centered and scaled. dispose releases the document and the controller.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.formline.FormField;
import com.renlalio.apps.formline.LabeledComboBox;
import com.renlalio.apps.formline.LabeledTextField;
import com.renlalio.apps.formline.ValueChangeListener;
import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.apps.ui.ButtonBar;
import com.renlalio.apps.util.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import unnamed.VectorUtil;
import unnamed.ErrorLog;
import unnamed.ActionLabels;

/** Renders formatted pages to a screen window. */
public class PrintPreviewDialog extends AdcDialog 
    implements ValueChangeListener
    , ActionListener
    , PropertyChangeListener
{

    // Zoom values
    private static final String[] ZOOM_LEVELS = 
        {"50%", "75%", "100%" , "150%", "200%", "400%"};

    // Fields
    private PrintDialogBase controller;
    private JButton nextButton;
    /**
     * Zero-based. The page combo shows the same page as a one-based number.
     */
    private int currentPage = 0; // # page displayed
    /**
     * Stays 0 until the first PageCount event arrives, so navigation stays disabled until then.
     */
    private int pageCount;
    private JButton printPdfButton;
    private JButton printButton;
    private JButton previousButton;
    private JButton closeButton;
    
    // Components
    private PreviewCanvas previewCanvas;
    private LabeledTextField pageOfField;
    private LabeledComboBox pageField;
    private LabeledComboBox zoomField;

    /**
     * Creates a new PrintPreviewDialog instance.
     *
     * @param controller
     *            the controller dialog.
     * @param document
     *            the document to preview.
     */
    public PrintPreviewDialog( PrintDialogBase controller, PrintJob document ) {
        super( controller, ActionLabels.getLabel("apps/uilabels/AdcPrinterProperties", "PREVIEW_TITLE"), true );
        // Must run before the document is attached, because init creates the canvas that
        // setDocument is called on.
        init();
        this.controller = controller;
        // The page count reaches this dialog only through propertyChange, so the listener has to
        // be registered for the page list to be filled.
        document.addPropertyChangeListener(this);
        previewCanvas.setDocument(document);
    }

    /**
     * Packs to the canvas's preferred size at the current zoom, then positions the window relative
     * to the default owner before showing it.
     */
    public void showPreview() {
        pack();
        WindowUtil.positionWindow(this, WindowUtil.getDefaultOwner());
        setVisible(true);
    }

    @Override
    public void dispose() {
        super.dispose();

        // Release the references to the document and the components
        if (previewCanvas != null) {
            getContentPane().removeAll();
            this.setRootPane(null);
            controller = null;
            previewCanvas.setDocument(null);
            previewCanvas = null;
        }
    }

    @Override
    public void valueChanged(FormField field, Object value) {
        if (field == pageField) {
            // The combo values are one-based, so selecting "3" displays page index 2.
            setPage(Integer.parseInt(String.valueOf(value)) - 1);
        } else if (field == zoomField) {
            String valueStr = String.valueOf(value);
            // Removes the trailing percent sign and converts to a factor: "150%" becomes 150, then
            // 1.5.
            double zoom =
                Double.parseDouble(valueStr.substring(0, valueStr.length() - 1))
                / 100.0;
            // setZoom also recalculates the canvas's preferred size, so the scroll pane's extent
            // follows the zoom.
            previewCanvas.setZoom( zoom );
            previewCanvas.repaint();
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == printPdfButton) {
            // The controller does the printing and is given this dialog as the parent window.
            controller.printToPdf(this);
        } else if (source == printButton) {
            controller.printDocument(this);
        } else if (source == closeButton) {
            dispose();
        } else if (source == nextButton) {
            // setPage does not clamp its argument; the Next and Previous buttons are disabled at
            // the ends, which keeps the index in range. The combo is then synced to match the new
            // page.
            setPage(currentPage + 1);
            pageField.setSelectedIndex(currentPage);
        } else if (source == previousButton) {
            setPage(currentPage - 1);
            pageField.setSelectedIndex(currentPage);
        }
    }

    /** Initializes the components. */
    private void init() {
        // Created first, because setting the zoom value further down may notify valueChanged,
        // which uses the canvas.
        previewCanvas = new PreviewCanvas();
        JScrollPane scrollPane = new JScrollPane(previewCanvas);
        // The gray viewport shows around the white page rectangle the canvas draws.
        scrollPane.getViewport().setBackground(Color.gray);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        pageField = new LabeledComboBox();
        pageField.setLabel(ActionLabels.getLabel("apps/uilabels/AdcPrinterProperties", "PAGE"));

        pageOfField = new LabeledTextField();
        pageOfField.setLabel(ActionLabels.getLabel("apps/uilabels/AdcPrinterProperties", "OF"));

        zoomField = new LabeledComboBox();
        zoomField.setLabel("Zoom");

        Vector<String> zoomLevels = VectorUtil.toVector(ZOOM_LEVELS);
        // The same vector serves as both values and labels, so valueChanged receives strings such
        // as "100%".
        zoomField.setItems(zoomLevels, zoomLevels);
        zoomField.addValueChangeListener(this);
        // Default zoom of "100%", which matches the canvas's initial zoom of 1.0.
        zoomField.setValue(ZOOM_LEVELS[2]);

        pageField.addValueChangeListener(this);
        
        // Top panel
        JPanel topPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
        topPanel.add(pageField.getLabelComponent());
        topPanel.add(pageField.getFieldComponent());
        topPanel.add(pageOfField.getLabelComponent());
        topPanel.add(pageOfField.getFieldComponent());
        topPanel.add(Box.createHorizontalStrut(20));
        topPanel.add(zoomField.getLabelComponent());
        topPanel.add(zoomField.getFieldComponent());
        
        // Make the button bar
        ButtonBar buttonBar = new ButtonBar();
        printPdfButton = new JButton( "Print PDF" );
        printPdfButton.addActionListener( this );
        buttonBar.add( printPdfButton );

        printButton =
            new JButton(ActionLabels.getLabel("apps/uilabels/AdcPrinterProperties", "PRINT_BUTTON"));
        printButton.addActionListener( this );
        buttonBar.add(printButton);


        previousButton =
            new JButton(ActionLabels.getLabel("apps/uilabels/AdcPrinterProperties", "PREV_BUTTON"));
        previousButton.addActionListener( this );
        // Both navigation buttons start disabled. setPage enables them once a page count greater
        // than one is known.
        previousButton.setEnabled( false );
        buttonBar.add(previousButton);
        
        nextButton =
            new JButton(ActionLabels.getLabel("apps/uilabels/AdcPrinterProperties", "NEXT_BUTTON"));
        nextButton.addActionListener( this );
        nextButton.setEnabled( false );
        buttonBar.add(nextButton);

        closeButton =
            new JButton(ActionLabels.getLabel("apps/uilabels/AdcPrinterProperties", "CLOSE_BUTTON"));
        closeButton.addActionListener( this );
        setCloseButton( closeButton );
        buttonBar.add(closeButton);
        
        // Page and zoom controls sit on the left, buttons on the right, with a 10-pixel strut
        // above separating them from the canvas.
        JPanel bottomPanel = new JPanel( new BorderLayout() );
        bottomPanel.add( topPanel, BorderLayout.WEST );
        bottomPanel.add( buttonBar, BorderLayout.EAST );
        bottomPanel.add( Box.createVerticalStrut(10), BorderLayout.NORTH );

        getContentPane().add( bottomPanel, BorderLayout.SOUTH );
    }

    /** Sets the zero-based page number to display. */

    private void setPage(int pageNumber) {
        // Only enables the buttons; it does not clamp. Example with pageCount 3: page 0 gives
        // Previous off and Next on; page 2 gives Previous on and Next off; page 1 enables both.
        // With 0 or 1 pages, both are disabled.
        if ( pageCount > 1 ) {
            if ( pageNumber == 0 ) {
                previousButton.setEnabled( false );                
                nextButton.setEnabled( true );
            } else if ( pageNumber == pageCount - 1 ) {
                previousButton.setEnabled( true );
                nextButton.setEnabled( false );
            } else {
                previousButton.setEnabled( true );
                nextButton.setEnabled( true );
            }
        } else {
            previousButton.setEnabled( false );
            nextButton.setEnabled( false );
        }

        currentPage = pageNumber;
        previewCanvas.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Any other property name is ignored.
        if ( event.getPropertyName().equals("PageCount") ) {
            pageCount = ((Integer) event.getNewValue()).intValue();

            // make sure we modify the page number selection so the user
            // can't access pages that no longer exist
            if ( currentPage >= pageCount ) {
                // Keeps the selection on an existing page when the count shrinks, for example from
                // page 4 of 5 to a new count of 3, giving index 2. A count of 0 yields -1.
                currentPage = pageCount - 1;
            }
            
            // Set the total page count
            pageOfField.setValue( Integer.toString(pageCount) );

            // Create the new page count array with one-based numbers
            Vector<Integer> pageList = new Vector<>();

            // Builds the one-based labels: a count of 3 gives [1, 2, 3].
            for ( int i = 0; i < pageCount; i++ ) {
                pageList.add(new Integer(i + 1));
            }

            pageField.setItems(pageList, pageList);
            pageField.setSelectedIndex(currentPage);
            // Updates the navigation buttons for the new count and repaints the current page.
            setPage(currentPage);
            // Lays the content pane out again because the page field contents have changed.
            getContentPane().validate();
        }
    }

    // -------------------------

    /** Rendering canvas. */

    private class PreviewCanvas extends JComponent {
        /**
         * Fixed at the default page format when the canvas is created. Both the page rectangle and
         * the preferred size are computed from it.
         */
        private PageFormat pageFormat = PrintPageSetup.getDefaultPageFormat();
        private PrintJob document;
        private double zoom = 1.0;
        /**
         * True until the first preparation finishes. Nothing in the canvas sets it back to true,
         * so the document is prepared once per canvas.
         */
        private boolean needsPrepare = true;
        /**
         * True while preparation is running. It stops paints that arrive during that time from
         * starting another busy dialog.
         */
        private boolean rendering = false;
        
        /** Creates a new PreviewCanvas instance. */
        private PreviewCanvas() {
            // make double buffering enabled
            setDoubleBuffered(true);
            // Field initializers run before this body, so the page format is set and the preferred
            // size starts at zoom 1.0.
            updateSize();
        }

        /** Sets the document being previewed. */
        private void setDocument(PrintJob document) {
            this.document = document;
        }

        /** Sets the zoom factor to display at. */
        private void setZoom(double zoom) {
            this.zoom = zoom;
            updateSize();
        }

        /** Draws the page image. */
        @Override
        public void paintComponent(Graphics graphics) {
            final Graphics2D g2 = (Graphics2D) graphics;
            
            // Erase background
            g2.setColor(Color.white);

            Dimension size = getSize();
            // The page is centered in the component. For example, a width of 612 at zoom 1.5 gives
            // 918, and in a 1000-wide component left = (1000 - 918) / 2 = 41.
            int pageWidth = (int) (pageFormat.getWidth() * zoom);
            int pageHeight = (int) (pageFormat.getHeight() * zoom);
            int left = (size.width - pageWidth) / 2;
            int top = (size.height - pageHeight) / 2;
            // The blank white page is drawn on every paint, including while the document is still
            // being prepared.
            g2.fillRect(left, top, pageWidth, pageHeight);

            if ( document != null ) {
                // the rendering flag keeps the BusyDialog from being
                // started again while the document is being prepared
                if ( rendering ) {
                    return;
                }

                if ( needsPrepare ) {
                    rendering = true;
                    // Preparation uses this paint's graphics and the canvas page format. The
                    // runnable clears both flags and repaints, so the next paint takes the drawing
                    // branch.
                    BusyDialog.runWithBusy(
                        (Window) SwingUtilities.getRoot(this),
                        "Preparing preview...", true, new Runnable() {
                            public void run() {
                                document.prepare(g2, pageFormat);
                                needsPrepare = false;
                                rendering = false;
                                repaint();
                            }
                        });
                } else {
                    // Draw the page centered at the current zoom
                    try {
                        // Translating and then scaling maps page coordinates onto the centered,
                        // zoomed rectangle. The inverse calls afterwards restore the graphics
                        // transform.
                        g2.translate((float) left, (float) top);
                        g2.scale(zoom, zoom);
                        document.print( g2, pageFormat, currentPage );
                        g2.scale(1.0 / zoom, 1.0 / zoom);
                        g2.translate(-(float) left, -(float) top);
                    } catch (Exception e) {
                        // A failure while printing the page is logged and the paint continues.
                        ErrorLog.log(e);
                    }
                }
            }
        }

        /** Updates the scaled page size preferences. */
        private void updateSize() {
            // Skips the update when there is no page format or the zoom is not positive.
            if (pageFormat != null && zoom > 0) {
                int width = (int) (pageFormat.getWidth() * zoom);
                int height = (int) (pageFormat.getHeight() * zoom);
                // The preferred size sets the scroll pane's extent. revalidate lays the scroll
                // pane out again to match.
                setPreferredSize(new Dimension(width, height));
                revalidate();
                repaint();
            }
        }
    }
}
