package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.AppAction;
import com.jidesoft.chart.util.ChartUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.GregorianCalendar;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JOptionPane;

/**
 * Unlike the other graph actions, this one has a public constructor, so each chart can have its
 * own instance.
 */
@SuppressWarnings("serial")
public class PrintGraphAction extends AppAction {

	private static PrintGraphAction instance = null;
	private AbstractTagChart chart = null;
	private PageFormat pageFormat = null;
	private File tempFile = null;
	private int height = 300;
	private int width = 650;
	private int chartWidth = 650;
	private PageFormat printPageFormat = null;

	/**
	 * Constructor for the <code>PrintGraphAction</code> class
	 * 
	 * @param chart
	 *            the chart to provide to the action
	 */
	public PrintGraphAction(AbstractTagChart chart) {
		super("Print Graph...");
		this.chart = chart;
		// The chart width is captured here, at construction.
		this.chartWidth = chart.getWidth();
	}

	/**
	 * Prints the current chart
	 * 
	 * @param ae
	 *            the details of an action
	 */
	@Override
	public void performAction(ActionEvent ae) {
		// create unique file name for temp image
		this.tempFile = new File("chart.png_"
				+ GregorianCalendar.getInstance().getTimeInMillis()
				+ ".png");
		// paint the chart to a buffered image
		BufferedImage bufferedImage = new BufferedImage(this.width, this.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = bufferedImage.getGraphics();
		this.chart.print(g);

		try {
			// The chart is written as a PNG to a file in the working directory. The printable
			// reads the image back from that file.
			ChartUtils.writePngToFile(this.chart, this.tempFile);
		} catch (java.io.IOException fe) {
			fe.printStackTrace();
			JOptionPane.showMessageDialog(null, "Unable to create the chart image for printing.",
					"Print Graph", JOptionPane.ERROR_MESSAGE);
			this.tempFile.delete();
			return;
		}
		// create printer objects
		PrinterJob job = PrinterJob.getPrinterJob();
		Book book = new Book();
		HashPrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet();

		// The page is appended only after the dialog, so it uses the page format from the job.
		job.setPageable(book);

		if (job.printDialog()) {
			try {
				job.setJobName("Dataview Graph");
				PageFormat pageFormat = job.getPageFormat(attributeSet);
				book.append(new ChartPrintable(this.tempFile), pageFormat);
				job.print();
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, "Printing failed: " + ex.getMessage(),
						"Print Graph", JOptionPane.ERROR_MESSAGE);
			}
		}
		// The temporary file is deleted whether printing ran, failed or was cancelled.
		this.tempFile.delete();
	}

	/**
	 * Printable that draws the saved chart image
	 */
	class ChartPrintable extends Component implements Printable {

		private File file = null;

		/**
		 * Constructor for the <code>ChartPrintable</code> class
		 * 
		 * @param file
		 *            the image file to print
		 */
		public ChartPrintable(File file) {
			super();

			this.file = file;
		}

		/**
		 * Prints the graph to the specified page format
		 * 
		 * @param g
		 *            the Graphics to draw the graph to
		 * @param pf
		 *            a page format that specifies paper size and orientation
		 * @param pageNum
		 *            the index of the page to be printed
		 * @return an int value representing the printability state
		 */
		@Override
		public int print(Graphics g, PageFormat pf,
				int pageNum) {
			Graphics2D g2d = (Graphics2D) g;
			// Moves the origin into the imageable area, then down by a further 96 units.
			g2d.translate(pf.getImageableX(), pf.getImageableY() + 96);
			MediaTracker tracker = new MediaTracker(this);
			URL url = null;
			try {
				url = new URL(file.toURI().toURL(), "");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			Image theImage = Toolkit.getDefaultToolkit().getImage(url);
			tracker.addImage(theImage, 0, 1, 2);

			// Scales the image to the page width. For example, an imageable width of 468 and a
			// chart width of 650 give 0.72.
			double scale = pf.getImageableWidth() / PrintGraphAction.this.chart.getWidth();
			g2d.scale(scale, scale);

			try {
				// Waits for the image to load. An interruption is ignored and drawing goes ahead.
				tracker.waitForID(0);
			} catch (InterruptedException ie) {
			}
			g2d.drawImage(theImage, null, null);
			// Reports a page for every index. The book holds one page, so only index 0 is
			// requested.
			return Printable.PAGE_EXISTS;
		}
	}
}
