/*
 * Prints the chart by first writing it as a PNG to a temporary file, then showing the print dialog
 * and, if the user accepts, printing a one-page Book whose page is a PrintableImage that reads
 * that file. The temporary file is deleted after the dialog whether or not printing ran.
 * PrintableImage draws from the file, not the live chart, but still uses the chart's current width
 * for scaling.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.ActionBase;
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.print.attribute.HashPrintRequestAttributeSet;

public class PrintGraphAction extends ActionBase {

	private static PrintGraphAction instance = null;

	private GraphChart chart = null;
	private PageFormat pageFormat = null;
	private File tempFile = null;

	private int imageHeight = 300;
	private int imageWidth = 650;
	private int chartWidth = 650;
	private PageFormat printFormat = null;

	public PrintGraphAction(GraphChart chart) {
		super("Print Graph...");
		this.chart = chart;
		chartWidth = chart.getWidth();
	}

	@Override
	public void performAction(ActionEvent e) {

		try {
			// If writing the PNG fails, the error is printed and no print dialog is shown.
			tempFile = File.createTempFile("chart.", ".png");
			BufferedImage img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			this.chart.print(g);
			ChartUtils.writePngToFile(this.chart, tempFile);

		} catch (IOException ioe) {
			ioe.printStackTrace();
			if (tempFile != null) {
				tempFile.delete();
			}
			return;
		}

		// Set a new print job
		PrinterJob printerJob = PrinterJob.getPrinterJob();

		Book book = new Book();
		HashPrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
		printerJob.setPageable(book);

		if (printerJob.printDialog()) {
			try {
				printerJob.setJobName("Dataview Graph");
				PageFormat pageFormat = printerJob.getPageFormat(printRequestAttributeSet);
				// The Book holds exactly one page, so the job asks PrintableImage only for page 0.
				book.append(new PrintableImage(tempFile), pageFormat);
				printerJob.print();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		tempFile.delete();
	}

	class PrintableImage extends Component implements Printable {

		private File imageFile = null;

		public PrintableImage(File imageFile) {
			this.imageFile = imageFile;
		}

		public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
			Graphics2D graphics2D = (Graphics2D) g;
			// Drawing starts at the page's printable origin, shifted 96 units further down.
			graphics2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY() + 96);
			MediaTracker mediaTracker = new MediaTracker(this);
			
			URL url = null;
			try {
				url = new URL(imageFile.toURI().toURL(), "");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			
			Image image = Toolkit.getDefaultToolkit().getImage(url);
			// The Toolkit loads images asynchronously; waiting on the tracker below makes sure the
			// image is complete before drawImage.
			mediaTracker.addImage(image, 0);
			
			// Scale the image to the width of the printer page 
			double scale = (double) pageFormat.getImageableWidth() / (double) chart.getWidth();
			graphics2D.scale(scale, scale);

			try {
				mediaTracker.waitForID(0);
			} catch (InterruptedException e) {
			}
			
			graphics2D.drawImage(image, null, null);
			return PAGE_EXISTS;
		}

	}

}
