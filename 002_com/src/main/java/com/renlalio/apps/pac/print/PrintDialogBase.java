/*
 * Provides the base for print-configuration dialogs that turn the user's settings into a report
 * and send it to a preview, a PDF file or a printer. Subclasses supply init, onPrepare and
 * createPrintable. preparePrintable first calls onPrepare, then builds the printable and
 * pre-renders it once under a busy indicator to count its pages; it returns null after a warning
 * when there are no pages. Each output path calls release on the printable before use, and the PDF
 * and printer paths first save the settings to preferences and dispose the dialog. reset restores
 * the default settings and calls init again.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.HtmlPane;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import unnamed.AppLogger;
import unnamed.ResourceLoader;

/**
 * The Print Configuration Dialog.
 */
@SuppressWarnings("serial")
public abstract class PrintDialogBase extends BaseDialog implements HyperlinkListener {
	/**
	 * Shared with subclasses; saved to preferences before PDF export or printing, and restored to
	 * defaults by reset.
	 */
	protected PrintSettings settings;
	
    //  <editor-fold defaultstate="collapsed" desc="Constructors">  
    public PrintDialogBase(Window owner, String title, boolean scrollable,
    		boolean wrapInComponent, PrintSettings settings) {
        super(owner, title, scrollable, wrapInComponent);
        this.settings = settings;
    }
    // </editor-fold>

    protected abstract void init();
    protected abstract void onPrepare(); //called before the printable is created
    protected abstract ReportPrintable createPrintable(); //builds the report to print
    
    /**
     * Shows the Print Preview dialog.
     */
    public void showPreview() {
    	// A null result means there are no pages, and the user has already been warned.
    	ReportPrintable printable = preparePrintable(this, "preview");
    	if (printable != null) {
    		printable.release();
	    	PrintPreviewDialog previewDialog = new PrintPreviewDialog(this, printable);
	    	previewDialog.display();
    	}
    }
    
    public void saveAsPdf(Window owner) {
    	// The word "print" is passed in only for the empty-output message.
    	ReportPrintable printable = preparePrintable(owner, "print");
    	if (printable == null) {
    		return;
    	}

    	// Show File Chooser
    	DriveChooser fileDlg = new DriveChooser(AppSettings.getProjectDir(),
    			ResourceLoader.loadImageResource("apps/images/save.png"), true);
    	fileDlg.setFileFilter(new PdfFileFilter());
    	if (fileDlg.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
    		return;
    	}
    	File outputFile = fileDlg.getSelectedFile();

    	String name = outputFile.getName();
    	// The check is case-sensitive, so "report" becomes "report.pdf" and "report.PDF" becomes
    	// "report.PDF.pdf".
    	if (!name.endsWith(".pdf")) {
    		outputFile = new File(outputFile.getParent(), name + ".pdf");
    	}
    	if (outputFile.exists()) {
    		// The name variable is reused here to hold the confirmation text.
    		name = "The selected file already exists and will be overwritten.\n" +
    				"Are you sure that you want to continue?";
    		if (JOptionPane.showConfirmDialog(this, name, "Save", 
    				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
    			return;
    		}
    	}

    	// Settings are saved and the dialog is closed before rendering starts, so rendering runs
    	// after the dialog is gone.
    	settings.saveToPreferences();
    	dispose();

    	printable.release();

    	File pdfFile = outputFile;
    	// A one-element array lets the anonymous Runnable hand a failure back to this method,
    	// because captured locals must be effectively final.
    	final Exception[] errorContainer = new Exception[1];
    	JFrame frame = UiUtils.mainFrame();
    	BusyIndicator.showBusyTask(frame, "Printing to PDF file...", true, new Runnable() {
    		public void run() {
    			PageFormat pageFormat = PrintSupport.getPageSetup();
    			// The PDF page size is taken from the current page setup's width and height.
    			Rectangle pageSize = new Rectangle((float)pageFormat.getWidth(), (float)pageFormat.getHeight());
    			Document doc1 = new Document(pageSize, 0, 0, 0, 0);
    			PdfWriter w;
    			// The first pass renders to a null output stream only to learn the page count from
    			// paintPage; it returns early if the writer cannot be set up.
    			try { w = PdfWriter.getInstance(doc1, OutputStream.nullOutputStream()); } catch (com.lowagie.text.DocumentException ex) { errorContainer[0] = ex; return; }
    			doc1.open();
    			PdfContentByte cb = w.getDirectContent();
    			DefaultFontMapper fontMapper = UiUtils.getFontMapper();
    			Graphics2D g2d = cb.createGraphics(pageSize.getWidth(),
						pageSize.getHeight(), fontMapper); 
    			int pages = printable.paintPage(g2d, pageFormat);
    			g2d.dispose();
    			doc1.close();

    			// The second pass writes to the real file, with one new page and a fresh
    			// Graphics2D for each index; for 3 pages, print is called with 0, 1 and 2.
    			// try-with-resources closes the stream even on failure.
    			try (FileOutputStream os = new FileOutputStream(pdfFile)) {
    				Document doc = new Document(pageSize, 0, 0, 0, 0);
    				w = PdfWriter.getInstance(doc, os);
    				doc.open();
    				cb = w.getDirectContent();
    				for (int i=0; i<pages; ++i) {
    					doc.newPage();
    					g2d = cb.createGraphics(pageSize.getWidth(),
    							pageSize.getHeight(), fontMapper); 
    					printable.print(g2d, pageFormat, i);
    					g2d.dispose();
    				}
    				doc.close();
    			} catch (Exception ex) {
    				// The error is kept and logged here, and reported to the user only after the
    				// busy task has returned.
    				errorContainer[0] = ex;
    				AppLogger.logError(ex);
    			}
    		}
    	});

    	try {
    		// The file is opened with the desktop's default handler only when no error was
    		// recorded.
    		if (errorContainer[0] == null) {
    			Desktop.getDesktop().open(pdfFile);
    		} else {
    			String html;
    			html = "The PDF file cannot be created: " + errorContainer[0].getMessage();
    			JOptionPane.showMessageDialog(frame, html, "Create PDF", JOptionPane.ERROR_MESSAGE);
    		}
    	} catch (IOException ex) { // PDF reader not available
    		AppLogger.logMessage(AppLogger.warningLevel, ex.getMessage());
    		HtmlPane msgPane = new HtmlPane(this);
    		Element paragraph = msgPane.getParagraphElement();
    		try {
    			msgPane.appendHtml(paragraph,
    					"A PDF reader is not available to open the saved file.<br>" +
    					"You can install a PDF reader from&nbsp;");
    			msgPane.addUrlLink(paragraph, "http://get.adobe.com/reader");
    			JOptionPane.showMessageDialog(frame, msgPane, "Open PDF", JOptionPane.WARNING_MESSAGE);
    		} catch (IOException | BadLocationException ex2) {
    			AppLogger.logError(ex2);
    		}
    	}
    }
    /**
     * Starts printing the report using Java2D printing.
     * Prompts for user selection of printer and number of copies.
     */
    public void print2(Window owner) {
    	ReportPrintable printable = preparePrintable(owner, "print");
    	if (printable == null) {
    		return;
    	}
    	
    	settings.saveToPreferences();
    	dispose();
    	printable.release();
    	
    	// Held in an effectively final local so that both Runnables below can use the same job.
    	PrinterJob j = PrinterJob.getPrinterJob();
    	JFrame frame = UiUtils.mainFrame();
    	try {
    		// Checked exceptions inside the Runnables are wrapped in RuntimeException; the catch
    		// at the end of this method unwraps one level to show the inner message.
    		BusyIndicator.showBusyTask(frame, "Initializing printers...", true, new Runnable() {
				public void run() {
					try {
						j.setPrintService(PrintSupport.getPrintService());
						j.setPageable(new PrintSupport.PageableJob(printable));
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
				}
			});
	    	// printDialog returns false when the user cancels, and then nothing is printed.
	    	if (j.printDialog(PrintSupport.buildRequestAttributes(printable.getName()))) {
	    		BusyIndicator.showBusyTask(frame, "Printing...", true, new Runnable() {
					public void run() {
						try {
							// Passes the service chosen in the dialog to PrintSupport just before
							// printing.
							PrintSupport.applyService(j.getPrintService());
							j.print();
						} catch (PrinterAbortException ex) {
							//User cancelled
						} catch (Exception ex) {
							throw new RuntimeException(ex);
						}
					}
				});
	    	}
    	} catch (Throwable ex) {
    		// Unwraps a single level of cause: a RuntimeException wrapping an IOException shows
    		// the IOException's message, while the full exception is logged.
    		Throwable cause = ex;
    		Throwable inner;
    		if ((inner = ex.getCause()) != null) {
    			cause = inner;
    		}
    		AppLogger.logError(ex);
    		JOptionPane.showMessageDialog(frame, "Printer problem: " + cause.getMessage(),
    				"Error", JOptionPane.ERROR_MESSAGE);
    	}
    }
    
    public void reset() {
    	String fmt = "This will reset all settings to default values.\n" +
    			"Do you want to continue?";
    	// Only OK continues; cancel or close leaves the settings untouched.
    	if (JOptionPane.showConfirmDialog(this, fmt, "Reset Settings",
    			JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
    		return;
    	}
    	settings.reset();
    	// init runs after reset so that it sees the default values.
    	init();
    }
    
    /**
     * Opens the URL when a hyperlink is clicked.
     */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent ev) {
    	try {
    		// Only ACTIVATED (clicked) events open the browser; ENTERED and EXITED events are
    		// ignored.
    		if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
    			Desktop.getDesktop().browse(ev.getURL().toURI());
    		}
    	} catch (IOException | URISyntaxException ex) {
    		AppLogger.logError(ex);
    	}
	}

    // <editor-fold defaultstate="collapsed" desc="Private helpers">  

    private ReportPrintable preparePrintable(final Window owner, final String action) {
		// onPrepare runs on the calling thread before the busy task creates the printable.
		onPrepare();
    	// A one-element array returns the printable out of the Runnable; it stays null when there
    	// is nothing to output.
    	final ReportPrintable[] printableContainer = new ReportPrintable[1];
    	//Pre-render once to find out whether there is any output
    	BusyIndicator.showBusyTask(owner, "Initializing...", true, new Runnable() {
			public void run() {
				ReportPrintable printable = createPrintable();
				Graphics2D g = (Graphics2D)owner.getGraphics();
				int pages;
				try {
					// The pre-render uses the owner window's Graphics; the finally block disposes
					// it even if paintPage throws.
					pages = printable.paintPage(g, PrintSupport.getPageSetup());
				} finally {
					if (g != null) {
						g.dispose();
					}
				}
				if (pages == 0) {
					// The busy indicator is hidden before the modal warning appears.
					BusyIndicator.hideBusy();
					JOptionPane.showMessageDialog(owner, "There is nothing to " + action + ".",
							"Empty Output", JOptionPane.WARNING_MESSAGE);
				} else {
					printableContainer[0] = printable;
				}
			}
		});
    	return printableContainer[0];
    }
    
    /**
     * Shows directories and files whose text from the last dot is exactly ".pdf"; lastDot > 0
     * rejects names that start with the dot, and the match is case-sensitive.
     */
    private class PdfFileFilter extends FileFilter {
		public boolean accept(File f) {
			boolean rc = false;
			String name = f.getName();
			int lastDot = name.lastIndexOf(".");
			rc = f.isDirectory() || (lastDot > 0 && name.substring(lastDot).equals(".pdf"));
			return rc;
		}

		@Override
		public String getDescription() {
			return "PDF (*.pdf)";
		}
    	
    }
	
    // </editor-fold>  
}
