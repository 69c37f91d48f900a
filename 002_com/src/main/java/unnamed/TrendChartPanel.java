/*
 * Draws tag values over time in two stacked JFreeChart time-series charts, one for each list of
 * TagSeries passed in. The constructor indexes every tag by name, creates one TimeSeries per tag
 * in the matching TimeSeriesCollection, and only then builds the charts, which read those series.
 * The vectors series1 and series2 mirror the datasets, so addSample can find a series by tag name.
 * Samples are stamped with the current second and trimmed by both item count and age. updateLists
 * switches which series positions each chart shows between two layouts and assigns the datasets to
 * the plots again.
 */
package unnamed;

import com.renlalio.apps.pac.plc.histogram.TagSeries;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.SeriesException;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TrendChartPanel extends JPanel
{

	/**
	 * Read once when the class loads; addSeries passes it to setMaximumItemAge, which JFreeChart
	 * counts in periods of the series, here seconds.
	 */
	public static final int maxItemAge = AdcSystem.getHistoryCount();

	/**
	 * Holds the same TimeSeries objects as dataset1, in the same order, so addSample can look them
	 * up by key.
	 */
	protected Vector			series1;

	protected Vector			series2;

	protected TimeSeriesCollection	dataset1;

	protected TimeSeriesCollection	dataset2;

	/**
	 * These lists are the caller's own objects; addSeries may append to them and updateLists
	 * replaces them.
	 */
	private LinkedList		plot1Tags;

	private LinkedList		plot2Tags;

	/**
	 * Maps each tag name to its TagSeries across both lists and is filled only in the constructor;
	 * when a name is in both lists, the later plot2 entry wins.
	 */
	private HashMap			tagMap;

	protected ChartPanel		chartPanel1;

	protected ChartPanel		chartPanel2;

	public TrendChartPanel(LinkedList plot1Tags, LinkedList plot2Tags)
	{
		this.plot1Tags = plot1Tags;
		this.plot2Tags = plot2Tags;
		tagMap = new HashMap();

		indexTags(this.plot1Tags);
		indexTags(this.plot2Tags);
		// Series must exist before the charts are built, since initChart1 and initChart2 read
		// series straight from the datasets.
		this.initSeries();
		this.initChart1();
		this.initChart2();
	}

	protected JPanel getChartPanel1()
	{
		return chartPanel1;
	}

	protected void setPlotBackground(boolean isWhiteBackground)
	{
		if (isWhiteBackground)
		{
			this.chartPanel1.getChart().getXYPlot().setBackgroundPaint(java.awt.Color.WHITE);
			this.chartPanel2.getChart().getXYPlot().setBackgroundPaint(java.awt.Color.WHITE);
		}
		else
		{
			this.chartPanel1.getChart().getXYPlot().setBackgroundPaint(java.awt.Color.GRAY);
			this.chartPanel2.getChart().getXYPlot().setBackgroundPaint(java.awt.Color.GRAY);
		}

	}

	protected JPanel getChartPanel2()
	{
		return chartPanel2;
	}

	private void initSeries()
	{
		// series contains all of the tag/timseries information for the x-axis
		// values
		this.series1 = new Vector();
		this.series2 = new Vector();

		// dataset is the actual data within the seriesXX
		dataset1 = new TimeSeriesCollection();
		dataset2 = new TimeSeriesCollection();

		this.createSeries();
	}

	private void indexTags(LinkedList list)
	{
		Iterator i = list.iterator();
		while (i.hasNext())
		{
			TagSeries tag = (TagSeries) i.next();
			tagMap.put(tag.getTagName(), tag);
		}
	}

	private void createSeries()
	{
		for (int i = 0; i < plot1Tags.size(); i++)
		{
			this.addSeries(((TagSeries) plot1Tags.get(i)).getTagName(), 1);
		}

		for (int i = 0; i < plot2Tags.size(); i++)
		{
			this.addSeries(((TagSeries) plot2Tags.get(i)).getTagName(), 2);
		}

	}

	protected void updateLists(LinkedList plot1Tags, LinkedList plot2Tags, boolean primaryLayout)
	{
		try
		{
			this.plot1Tags = plot1Tags;
			this.plot2Tags = plot2Tags;

			// Each existing series on chart 1 is capped at 300 items, oldest dropped first, which
			// at one sample per second is five minutes; dataset2 must hold at least one series,
			// since its first is read without a size check.
			if (dataset1.getSeries().size() > 0)
			{
				((TimeSeries) dataset1.getSeries().get(0)).setMaximumItemCount(300);
			}
			if (dataset1.getSeries().size() > 1)
			{
				((TimeSeries) dataset1.getSeries().get(1)).setMaximumItemCount(300);
			}
			if (dataset1.getSeries().size() > 2)
			{
				((TimeSeries) dataset1.getSeries().get(2)).setMaximumItemCount(300);
			}
			if (dataset1.getSeries().size() > 3)
			{
				((TimeSeries) dataset1.getSeries().get(3)).setMaximumItemCount(300);
			}
			if (dataset1.getSeries().size() > 4)
			{
				((TimeSeries) dataset1.getSeries().get(4)).setMaximumItemCount(300);
			}
			if (dataset1.getSeries().size() > 5)
			{
				((TimeSeries) dataset1.getSeries().get(5)).setMaximumItemCount(300);
			}
			((TimeSeries) dataset2.getSeries().get(0)).setMaximumItemCount(300);
			if (dataset2.getSeries().size() > 1)
			{
				((TimeSeries) dataset2.getSeries().get(1)).setMaximumItemCount(300);
			}

			// The primary layout shows chart 1 positions 2 to 4 and chart 2 positions 2 and 3,
			// hides the rest and recolours them; the other layout shows positions 0, 1 and 5 on
			// chart 1 and 0 and 1 on chart 2.
			if (primaryLayout)
			{
				showSeries(2, 1);
				showSeries(3, 1);
				showSeries(4, 1);
				hideSeries(0, 1);
				hideSeries(1, 1);
				hideSeries(5, 1);

				showSeries(2, 2);
				showSeries(3, 2);
				hideSeries(0, 2);
				hideSeries(1, 2);

				chartPanel1.getChart().getXYPlot().getRenderer().setSeriesPaint(3, java.awt.Color.red);
				chartPanel1.getChart().getXYPlot().getRenderer().setSeriesPaint(4, new java.awt.Color(153, 204, 153));
				chartPanel1.getChart().getXYPlot().getRenderer().setSeriesPaint(2, java.awt.Color.blue);
				chartPanel2.getChart().getXYPlot().getRenderer().setSeriesPaint(0, java.awt.Color.red);
				chartPanel2.getChart().getXYPlot().getRenderer().setSeriesPaint(1, new java.awt.Color(153, 204, 153));
				chartPanel2.getChart().getXYPlot().getRenderer().setSeriesPaint(2, java.awt.Color.red);
				chartPanel2.getChart().getXYPlot().getRenderer().setSeriesPaint(3, new java.awt.Color(153, 204, 153));
			}
			else
			{
				hideSeries(2, 1);
				hideSeries(3, 1);
				hideSeries(4, 1);
				showSeries(0, 1);
				showSeries(1, 1);
				showSeries(5, 1);

				hideSeries(2, 2);
				hideSeries(3, 2);
				showSeries(0, 2);
				showSeries(1, 2);
			}

			// set the new dataset(s)
			chartPanel1.getChart().getXYPlot().setDataset(dataset1);
			chartPanel2.getChart().getXYPlot().setDataset(dataset2);
		}
		catch (Exception e)
		{
			// Any exception, such as a missing series position, is logged and the rest of the
			// update is skipped, leaving the earlier steps applied.
			AppLogger.logError(e);
		}
	}

	protected void addSeries(String tagName, int plotNum)
	{
		// one time series per tag, sampled per second
		TimeSeries nextSeries = new TimeSeries(tagName);
		// The series key is the tag name, which addSample matches against.
		nextSeries.setMaximumItemAge(maxItemAge);

		if (plotNum == 1)
		{
			series1.add(nextSeries);
			dataset1.addSeries(nextSeries);
			// The tag is appended to the plot list only if no entry with that name is there yet,
			// taking the TagSeries from tagMap; during construction every tag is already listed,
			// so nothing is added.
			if (findTag(tagName, plotNum) == null)
			{
				plot1Tags.add(tagMap.get(tagName));
			}
		}
		else if (plotNum == 2)
		{
			series2.add(nextSeries);
			dataset2.addSeries(nextSeries);
			if (findTag(tagName, plotNum) == null)
			{
				plot2Tags.add(tagMap.get(tagName));
			}
		}

	}

	protected void clearChartPanel1()
	{
		// Reads dataset 0 of the plot and empties each of its series; the series stay registered,
		// so new samples still land in them.
		TimeSeriesCollection ds = (TimeSeriesCollection) chartPanel1.getChart().getXYPlot().getDataset(0);
		int size = ds.getSeriesCount();
		for (int i = 0; i < size; i++)
		{
			TimeSeries timeSeries = ds.getSeries(i);
			timeSeries.clear();
		}
	}

	protected void clearChartPanel2()
	{
		TimeSeriesCollection ds = (TimeSeriesCollection) chartPanel2.getChart().getXYPlot().getDataset(0);
		int size = ds.getSeriesCount();
		for (int i = 0; i < size; i++)
		{
			TimeSeries timeSeries = ds.getSeries(i);
			timeSeries.clear();
		}
	}

	protected void editChartPanel1()
	{
		chartPanel1.doEditChartProperties();
	}

	protected void editChartPanel2()
	{
		chartPanel2.doEditChartProperties();
	}

	protected void showSeries(int series, int chart)
	{
		// Any chart number other than 1 addresses chart 2; the index is a series position in that
		// chart's renderer.
		if (chart == 1)
		{
			chartPanel1.getChart().getXYPlot().getRenderer().setSeriesVisible(series, true);
		}
		else
		{
			chartPanel2.getChart().getXYPlot().getRenderer().setSeriesVisible(series, true);
		}
	}

	protected void hideSeries(int series, int chart)
	{
		if (chart == 1)
		{
			chartPanel1.getChart().getXYPlot().getRenderer().setSeriesVisible(series, false);
		}
		else
		{
			chartPanel2.getChart().getXYPlot().getRenderer().setSeriesVisible(series, false);
		}
	}

	/**
	 * Needs at least two series in dataset1, since the first two are capped without a size check,
	 * and a third is capped when present; series 0, 1 and 2 are painted red, light green and blue.
	 */
	protected void initChart1()
	{
		((TimeSeries) dataset1.getSeries().get(0)).setMaximumItemCount(300);
		((TimeSeries) dataset1.getSeries().get(1)).setMaximumItemCount(300);
		if (dataset1.getSeries().size() > 2)
		{
			((TimeSeries) dataset1.getSeries().get(2)).setMaximumItemCount(300);
		}

		JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, null, dataset1, false, false, false);
		chart.getXYPlot().getRenderer().setSeriesPaint(0, java.awt.Color.red);
		chart.getXYPlot().getRenderer().setSeriesPaint(1, new java.awt.Color(153, 204, 153));
		chart.getXYPlot().getRenderer().setSeriesPaint(2, java.awt.Color.blue);

		chartPanel1 = new ChartPanel(chart);

		chartPanel1.setPreferredSize(new java.awt.Dimension(660, 200));

	}

	/**
	 * Needs at least one series in dataset2; series 0 and 1 are painted red and light green, and
	 * the panel gets the same 660 by 200 preferred size as chart 1.
	 */
	protected void initChart2()
	{
		((TimeSeries) dataset2.getSeries().get(0)).setMaximumItemCount(300);
		if (dataset2.getSeries().size() > 1)
		{
			((TimeSeries) dataset2.getSeries().get(1)).setMaximumItemCount(300);
		}

		JFreeChart chart = ChartFactory.createTimeSeriesChart(null, null, null, dataset2, false, false, false);
		chart.getXYPlot().getRenderer().setSeriesPaint(0, java.awt.Color.red);
		chart.getXYPlot().getRenderer().setSeriesPaint(1, new java.awt.Color(153, 204, 153));

		chartPanel2 = new ChartPanel(chart);
		chartPanel2.setPreferredSize(new java.awt.Dimension(660, 200));
	}

	protected void addSample(AdcAbstractTag tag, Number value, int plotNum)
	{
		Vector series = null;
		// plotNum must be 1 or 2; any other value leaves series null, and the loop then throws
		// NullPointerException.
		if (plotNum == 1)
		{
			series = series1;
		}
		else if (plotNum == 2)
		{
			series = series2;
		}
		for (int i = 0; i < series.size(); i++)
		{
			TimeSeries current = (TimeSeries) series.elementAt(i);

			// Every series whose key equals the tag name receives the value.
			if (((String) current.getKey()).equals(tag.getTagName()))
			{
				try
				{
					// need to add this to the existing series for this tag
					if ("PO1".equals(tag.getTagName()))
					{
						// Writes a diagnostic line to standard output, only for the tag named PO1.
						System.out.println("Sample Count: " + current.getItemCount() + "(" + value + ")");
					}
					// new Second() stamps the current second, and addOrUpdate overwrites an
					// existing period, so two samples within one second leave only the later
					// value.
					current.addOrUpdate(new Second(), value);
				}
				catch (SeriesException e)
				{
					AppLogger.logError(e);
				}

			}
		}
	}

	protected TagSeries findTag(String tagName, int plotNum)
	{
		Object tag = null;
		LinkedList list;
		// Any plotNum other than 1 searches plot2Tags.
		if (plotNum == 1)
		{
			list = plot1Tags;
		}
		else
		{
			list = plot2Tags;
		}
		// Linear search that returns the first exact, case-sensitive name match, or null.
		for (int i = 0; i < list.size(); i++)
		{
			TagSeries cur = (TagSeries) list.get(i);
			if (cur.getTagName().equals(tagName))
			{
				return cur;
			}
		}
		return null;
	}
}
