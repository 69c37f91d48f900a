package com.renlalio.apps.pac.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements ReportPrintable for comprehensive, multi-section documents that share a common
 * header and footer.
 * 
 */
public class PrintableReport extends ReportPrintable
{
	private HeaderFooter headerFooter;
	private PrintSettings source;
	private List<TablePrinter> sections = new ArrayList<>();
	/**
	 * Zero means the layout has not run yet; paintPage fills this and release clears it.
	 */
	private int pageCount = 0;
	
	/**
	 * Create a new PrintableReport
	 * @param p the print settings supplying the font, footer text and page count
	 * @param title the title of the report
	 * @param sysId the system name shown in the header
	 * @param modified the modification text shown in the header
	 */
	public PrintableReport(PrintSettings p, String title, String sysId, String modified)
	{
		source = p;
		headerFooter = new HeaderFooter(p.getDefaultFont(), title, sysId, p.getFooterText(), modified);
	}

	/**
	 * Add a section to the report.
	 */
	public void addSection(TablePrinter tp)
	{
		sections.add(tp);
	}
	
	@Override
	public void onPageStart(int page)
	{
		for (TablePrinter s : sections)
		{
			s.onPageStart(page);
		}
	}
	
	@Override
	public void release()
	{
		for (TablePrinter s : sections)
		{
			s.release();
		}
		pageCount = 0;
	}

	@Override
	public int paintPage(Graphics2D g2d, PageFormat pf)
	{
		// Layout runs once. Later calls return the stored count until release resets it.
		if (pageCount == 0)
		{
			int startPage = 0;
			int startY = 0;
			
			// compute imageable region
			PageFormat usePF = computeFormat(g2d, pf);
			
			for (TablePrinter s : sections)
			{
				// Each section starts on the last page of the previous one, at that section's
				// height, so sections share pages instead of each starting a new page.
				s.setStartPosition(startPage, startY);
				s.paintPage(g2d, usePF);
				startPage = s.getLastPage();
				startY = s.getTotalHeight();
				pageCount += s.getPageCount();
			}
		}
		
		return pageCount;
	}
	
	@Override
	public int print(Graphics g, PageFormat pf, int page)
	{
		// paint the header and footer
		Rectangle pageSize = new Rectangle();
		pageSize.setRect(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight());
		// The print page index is zero-based while the header shows one-based numbers. The total
		// comes from the settings, not from pageCount.
		headerFooter.paint(g, pageSize, page + 1, source.getPageCount());
		
		// Uses the same reduced format as paintPage so that printing matches the layout.
		PageFormat usePF = computeFormat(g, pf);
		
		// iterate over sections until one reports a printed page
		boolean first = false;
		// Once a section prints this page, the following sections print onto it too, until one has
		// no such page, which ends the page.
		for (TablePrinter s : sections)
		{
			if (!first)
			{
				int res = s.print(g, usePF, page);
				if (res == PAGE_EXISTS) first = true;
			}
			else
			{
				int res = s.print(g, usePF, page);
				// a later section without this page ends the page
				if (res == NO_SUCH_PAGE) return PAGE_EXISTS;
			}
		}
			
		return first ? PAGE_EXISTS : NO_SUCH_PAGE;
	}
	
	private PageFormat computeFormat(Graphics g, PageFormat pf)
	{
		// compute imageable region
		double imgW = pf.getImageableWidth();
		int hfH = headerFooter.measureHeight(g, imgW);
		int ftH = headerFooter.getLineHeight(g);
		
		double imgX = pf.getImageableX();
		double imgY = pf.getImageableY() + hfH;
		// For example, a height of 700 with a 60-point header and a 12-point footer line leaves
		// 628 for the tables.
		double imgH = pf.getImageableHeight() - hfH - ftH;
		PageFormat usePF = new PrintSupport.PageSetup(pf, imgX, imgY, imgW, imgH);
		
		return usePF;
	}
	

}
