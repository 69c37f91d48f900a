/*
 * Writes a histogram's series and settings as deflate-compressed CSV text, and reads such bytes
 * back into a new HistogramSettings. The stream holds three header lines: the series names, the
 * series descriptions of the form offset:rgb, and the settings line from buildHeader. One row per
 * x value follows, with one column per series. encodeWithTags replaces the series with empty ones
 * named after each tag before encoding, so its output holds the header lines only. decodeBytes
 * undoes the per-series offset shift of the integer encoding, while decodeBytesRaw keeps the float
 * values as written.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.DataArrayKind;
import unnamed.LegacyErrorLogger;
import unnamed.TagDataTypeMap;
import unnamed.TagUtils;

/**
 * Converts histogram data to compressed CSV byte arrays and back.
 */
public class HistogramCsvHelper {
	/**
	 * MODE_OFF marks a third line that carries settings; MODE_ON marks a third line that is
	 * already a data row.
	 */
	public static int MODE_OFF = 0;
	public static int MODE_ON = 1;

	/**
	 * Encode with tags. Creates one series per tag, described by its offset and color.
	 *
	 * @param histogramSetup the histogram setup
	 * @param channels the channels
	 * @param offsetToPacBaseLogix0 whether the values are written as offset integers
	 * @return the byte[]
	 */
	public static byte[] encodeWithTags(HistogramSettings histogramSetup, Vector<TagSeries> channels, boolean offsetToPacBaseLogix0) {
		XYSeriesCollection dataset = histogramSetup.getDataset();
		// Clearing the dataset drops any recorded data, so the bytes returned hold the three
		// header lines and no data rows.
		dataset.removeAllSeries();
		for (TagSeries channel : channels) {
			XYSeries s = new XYSeries(channel.getTagName());
			dataset.addSeries(s);
			// encodeToBytes and decodeBytes split this description at its first colon to get the
			// offset; for example, offset 3 with pure red gives "3:-65536".
			s.setDescription(channel.getOffset() + ":" + channel.getColor().getRGB());
		}
		return encodeToBytes(histogramSetup, offsetToPacBaseLogix0);
	}

	/**
	 * Returns null if any step throws, after logging the exception. Series 0 sets the row count
	 * and supplies each row's x value, so every other series needs at least as many items;
	 * otherwise getDataItem throws and null is returned.
	 */
	public static byte[] encodeToBytes(HistogramSettings histogramSetup, boolean offsetToPacBaseLogix0) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream zippedByteArrayStream = new DeflaterOutputStream(out);

		try {
			XYSeriesCollection dataset = histogramSetup.getDataset();
			// Extract header data
			int dataSize = dataset.getSeriesCount();

			// The name line and the description line both start with a comma, so their columns
			// line up with the data rows, whose first column is the x value.
			String writeString = ",";
			writeText(zippedByteArrayStream, writeString);

			boolean firstOne = true;
			for (int index = 0; index < dataSize; index++) {
				writeString = firstOne ? "" : ",";
				writeString += (String) dataset.getSeriesKey(index);
				writeText(zippedByteArrayStream, writeString);
				firstOne = false;
			}
			writeText(zippedByteArrayStream, "\n");

			writeString = ",";
			writeText(zippedByteArrayStream, writeString);
			firstOne = true;
			for (int index = 0; index < dataSize; index++) {
				writeString = firstOne ? "" : ",";
				writeString += dataset.getSeries(index).getDescription();
				writeText(zippedByteArrayStream, writeString);
				firstOne = false;
			}
			writeText(zippedByteArrayStream, "\n");

			// buildHeader starts with " ,", which begins with a comma once trimmed; the decoders
			// use that comma to tell this settings line from a data row.
			writeText(zippedByteArrayStream, histogramSetup.buildHeader() + "\n");

			if (dataSize > 0) {
				if (offsetToPacBaseLogix0) {
					// Extract data
					int rows = dataset.getSeries(0).getItemCount();
					for (int row = 0; row < rows; row++) {
						XYDataItem item = dataset.getSeries(0).getDataItem(row);
						// x is rounded to a whole number because decodeBytes reads it with
						// Long.parseLong.
						writeText(zippedByteArrayStream, Math.round(item.getX().floatValue()) + ",");
						for (int col = 0; col < dataSize; col++) {
							XYSeries seriesData = dataset.getSeries(col);
							XYDataItem columnDataItem = seriesData.getDataItem(row);
							Number data = columnDataItem.getY();
							String buffer = seriesData.getDescription();
							// The offset is the text before the first colon of the description,
							// e.g. "3:-65536" gives 3; a description without a colon throws, and
							// the method then returns null.
							int index = Integer.parseInt(buffer.substring(0, buffer.indexOf(":")));
							int saveData = scaleValue(data, index);
							if (col == dataSize - 1) {
								writeText(zippedByteArrayStream, saveData + "\n");
							} else {
								writeText(zippedByteArrayStream, saveData + ",");
							}
						}
					}
				}
				else {
					int rows = dataset.getSeries(0).getItemCount();
					for (int row = 0; row < rows; row++) {
						XYDataItem item = dataset.getSeries(0).getDataItem(row);
						writeText(zippedByteArrayStream, Math.round(item.getX().floatValue()) + ",");
						for (int col = 0; col < dataSize; col++) {
							XYSeries seriesData = dataset.getSeries(col);
							XYDataItem columnDataItem = seriesData.getDataItem(row);
							Number data = columnDataItem.getY();
							if (col == dataSize - 1) {
								// Floats are written as Java prints them, e.g. 10.0, which
								// decodeBytesRaw reads back with Float.parseFloat.
								writeText(zippedByteArrayStream, data.floatValue() + "\n");
							} else {
								writeText(zippedByteArrayStream, data.floatValue() + ",");
							}
						}
					}
				}
			}

		} catch (Exception e1) {
			LegacyErrorLogger.logError(e1);
			return null;
		} finally {
			try {
				// Closing the deflater finishes compression and writes its trailer into out, so
				// out must not be read before this; errors from close are ignored.
				zippedByteArrayStream.close();
			} catch (Exception e2) {}
		}
		return out.toByteArray();
	}

	/**
	 * Decode bytes to create a histogram setup.
	 *
	 * @param fileBytes the file bytes
	 * @return the histogram setup
	 */
	public static HistogramSettings decodeBytes(byte[] fileBytes) {
		// Returns null when reading throws an IOException; parse errors such as
		// NumberFormatException are not caught here and reach the caller.
		HistogramSettings histogramSetup = new HistogramSettings();
		XYSeriesCollection histogramDataset = histogramSetup.getDataset();
		Vector<String> serieNamePositions = new Vector<String>();

		try {
			String line = null, nextLine = null;
			InputStream is = new ByteArrayInputStream(fileBytes);
			InputStream zippedByteArrayStream = new InflaterInputStream(is);
			BufferedReader br = new BufferedReader(new InputStreamReader(zippedByteArrayStream));
			// nextLine starts as null, so this branch always runs and the first line is read here.
			if ((line = nextLine) == null) {
				line = br.readLine();
				line = line.trim();
			}

			// Extract header data
			line = line.trim();
			// Names that contain commas are regrouped by isolate2DArrayNames into quote-separated
			// tokens; otherwise a plain comma split is used, and StringTokenizer skips the leading
			// empty column.
			StringTokenizer st = hasNestedSeriesNames(line) ?
					new StringTokenizer(isolate2DArrayNames(line), "\"") :
					new StringTokenizer(line, ",");
			ArrayList<Integer> seriesOffsets = new ArrayList<Integer>();

			String tempString;
			while (st.hasMoreTokens()) {
				tempString = st.nextToken();

				if (tempString == null || tempString.length() <= 0) {
					continue;
				}

				serieNamePositions.add(tempString);
				// Series are added in file order, so series i matches value column i of each data
				// row, counting after the x column.
				histogramDataset.addSeries(new XYSeries(tempString));
			}
			line = br.readLine();
			line = line.trim();
			st = new StringTokenizer(line, ",");

			int iterator = 0;
			while (st.hasMoreTokens()) {
				tempString = st.nextToken();
				if (tempString == null || tempString.length() <= 0) {
					iterator++;
					continue;
				}

				// seriesOffsets is filled in the same column order as the series, and is indexed
				// by seriesIndex below to undo the offset.
				seriesOffsets.add(Integer.parseInt(tempString.substring(0, tempString.indexOf(":"))));
				histogramDataset.getSeries(iterator++).setDescription(tempString);
			}

			line = br.readLine();
			line = line.trim();
			st = new StringTokenizer(line, ",");

			// A line starting with a comma holds the settings, otherwise it is already a data row
			int histogramSetupMode = line.startsWith(",") ? MODE_OFF : MODE_ON;
			if (histogramSetupMode == MODE_OFF) {
				// The four numbers are read in buildHeader's order: start offset, interval, sample
				// count, scale.
				int startOffset = Integer.parseInt(st.nextToken());
				histogramSetup.setStartOffset(startOffset);
				int interval = Integer.parseInt(st.nextToken());
				histogramSetup.setInterval(interval);
				int sampleCount = Integer.parseInt(st.nextToken());
				histogramSetup.setSampleCount(sampleCount);
				int scale = Integer.parseInt(st.nextToken());
				histogramSetup.setScale(scale);
				if (st.hasMoreTokens())
				{
					tempString = st.nextToken();
					if (!tempString.isEmpty()) {
						// The optional fifth token is the operand's tag name, parsed against the
						// project's tag dictionary. Member tags whose data type is 0 are marked
						// deleted, and the operand is stored either way.
						AdcDataOperand operand = TagUtils.parseOperand(tempString,ProjectManager.getTagDictionary(),new TagDataTypeMap(DataArrayKind.BOOLEAN_IN), false);
						for(AdcDataOperand member : operand.getMembers(AdcTag.class)){
							AdcAbstractTag data = member.getData();
							if(data instanceof AdcTag){
								AdcTag tag = (AdcTag)data;
								if(tag.getDataType() == 0)
								{
									tag.basicSetDeleted(true);
								}
							}
						}
						histogramSetup.setOperand(operand);
					}
				}
			}

			// In MODE_ON the third line is already a data row, so parsed starts false and the
			// first loop pass reuses that line instead of reading a new one.
			boolean parsed = histogramSetupMode == MODE_ON ? false : true;

			String seriesValue;
			// Every pass after the first reads and trims the next line; the loop ends when
			// readLine returns null.
			while ((line = parsed ? ((nextLine = br.readLine()) == null ? null : nextLine.trim()) : line) != null) {
				parsed = true;
				if (line.length() <= 0) {
					continue;
				}

				st = new StringTokenizer(line, ",");
				tempString = st.nextToken();
				if (tempString.isEmpty()) {
					continue;
				}
				int seriesIndex = 0;

				while (st.hasMoreTokens()) {
					seriesValue = st.nextToken();
					// Inverse of scaleValue: a stored 8 with offset 3 gives 8 + 6 - 3 - 1 = 10,
					// the value that encodeToBytes had rounded from 10.
					histogramDataset.getSeries(seriesIndex).add(Long.parseLong(tempString),
							(Integer.parseInt(seriesValue) + 6) - seriesOffsets.get(seriesIndex) - 1);
					seriesIndex++;
				}
			}
		} catch (FileNotFoundException e) {
			LegacyErrorLogger.logError(e);
			return null;
		} catch (IOException e) {
			LegacyErrorLogger.logError(e);
			return null;
		}
		return histogramSetup;
	}

	// Checks whether the line contains array element names such as "(1,2),(3,4)".
	private static boolean hasNestedSeriesNames(String line) {
		if (line.contains("),(")) {
			return true;
		}
		return false;
	}

	// Joins the comma-split parts of array element names and separates the names with quotes.
	private static String isolate2DArrayNames(String line) {
		if(hasNestedSeriesNames(line))
		{
			// Example: ",M(1),(2),N" splits into "M(1)", "(2)" and "N". "M(1)" is held in
			// prevLine, "(2)" is joined to it, and "N" is appended alone. The result is
			// M(1),(2)"N", which splits on quotes into the names M(1),(2) and N.
			String formattedLine = "";
			String prevLine = "";
			boolean lines = false;
			String tempString;

			StringTokenizer st = new StringTokenizer(line, ",");
			while (st.hasMoreTokens()) {
				tempString = st.nextToken();
				if (tempString == null || tempString.length() <= 0) {
					lines = false;
					prevLine = "";
				} else if (tempString.contains("(")) {
					if(tempString.indexOf("(") == 0)
					{
						if (lines) {
							formattedLine += prevLine + "," + tempString + "\"";
						} else {
							formattedLine += tempString + "\"";
							System.out.println("HistogramCsvHelper::isolate2DArrayNames, token not expected: " + tempString);
						}
						prevLine = "";
						lines = false;
					}else{
						if (lines) {
							formattedLine += prevLine + "\"";
						}
						lines = true;
						prevLine = tempString;
					}
				} else {
					if (lines) {
						formattedLine += prevLine + "\"";
					}
					formattedLine += tempString + "\"";
					lines = false;
				}
			}
			// Flushes a name still held when the line ends.
			if (lines && !prevLine.isEmpty()) {
				formattedLine += prevLine + "\"";

			}
			return formattedLine;
		}
		return line;
	}

	/**
	 * Decode bytes to create a raw histogram setup.
	 *
	 * @param fileBytes the file bytes
	 * @return the histogram setup
	 */
	public static HistogramSettings decodeBytesRaw(byte[] fileBytes) {
		// Uses the same layout as decodeBytes but keeps values as read: no offsets are collected
		// and each value is parsed as a float, matching the rows encodeToBytes writes when
		// offsetToPacBaseLogix0 is false.
		HistogramSettings histogramSetup = new HistogramSettings();
		XYSeriesCollection histogramDataset = histogramSetup.getDataset();
		Vector<String> lineData = new Vector<String>();

		try {
			String tempString = "";
			String line = null, nextLine = null;
			InputStream is = new ByteArrayInputStream(fileBytes);
			InputStream zippedByteArrayStream = new InflaterInputStream(is);
			BufferedReader br = new BufferedReader(new InputStreamReader(zippedByteArrayStream));
			if ((line = nextLine) == null) {
				line = br.readLine();
				line = line.trim();
			}

			// Extract header data
			line = line.trim();
			 StringTokenizer st = hasNestedSeriesNames(line) ? new
			 StringTokenizer(isolate2DArrayNames(line),"\"") : new
			 StringTokenizer(line, ",");

			while (st.hasMoreTokens()) {
				tempString = st.nextToken();

				if (tempString == null || tempString.length() <= 0) {
					continue;
				}

				lineData.add(tempString);
				histogramDataset.addSeries(new XYSeries(tempString));
			}
			line = br.readLine();
			line = line.trim();
			st = new StringTokenizer(line, ",");
			int iterator = 0;
			while (st.hasMoreTokens()) {
				tempString = st.nextToken();
				if (tempString == null || tempString.length() <= 0) {
					iterator++;
					continue;
				}
				histogramDataset.getSeries(iterator++).setDescription(tempString);
			}

			line = br.readLine();
			line = line.trim();
			st = new StringTokenizer(line, ",");

			// A line starting with a comma holds the settings, otherwise it is already a data row
			int histogramSetupMode = line.startsWith(",") ? MODE_OFF : MODE_ON;
			if (histogramSetupMode == MODE_OFF) {
				int startOffset = Integer.parseInt(st.nextToken());
				histogramSetup.setStartOffset(startOffset);
				int interval = Integer.parseInt(st.nextToken());
				histogramSetup.setInterval(interval);
				int sampleCount = Integer.parseInt(st.nextToken());
				histogramSetup.setSampleCount(sampleCount);
				int scale = Integer.parseInt(st.nextToken());
				histogramSetup.setScale(scale);
				if (st.hasMoreTokens())
				{
					tempString = st.nextToken();
					if (!tempString.isEmpty()) {
						AdcDataOperand operand = TagUtils.parseOperand(
								tempString,
								ProjectManager.getTagDictionary(),
								new TagDataTypeMap(DataArrayKind.BOOLEAN_IN), false);

						for(AdcDataOperand member : operand.getMembers(AdcTag.class)){
							AdcAbstractTag tag = member.getTag();
							if(tag instanceof AdcTag){
								if(tag.getDataType() == 0)
								{
									((AdcTag)tag).basicSetDeleted(true);
								}
							}
						}
						histogramSetup.setOperand(operand);
					}
				}
			}

			boolean parsed = histogramSetupMode == MODE_ON ? false : true;
			while ((line = parsed ? ((nextLine = br.readLine()) == null ? null : nextLine.trim()) : line) != null) {
				parsed = true;
				if (line.length() <= 0) {
					continue;
				}

				st = new StringTokenizer(line, ",");
				tempString = st.nextToken();
				if (tempString.isEmpty()) {
					continue;
				}
				iterator = 0;

				while (st.hasMoreTokens()) {
					line = st.nextToken();
					// line is reused here for the value token; the x value stays in tempString,
					// and the first value after it goes to series 0.
					histogramDataset.getSeries(iterator).add(Long.parseLong(tempString), Float.parseFloat(line));
					iterator++;
				}
			}
		} catch (FileNotFoundException e) {
			LegacyErrorLogger.logError(e);
			return null;
		} catch (IOException e) {
			LegacyErrorLogger.logError(e);
			return null;
		}
		return histogramSetup;
	}

	/**
	 * Encodes with the platform default charset, the same one the InputStreamReader in both
	 * decoders uses; a failed write is logged and later writes still go ahead.
	 */
	private static void writeText(OutputStream stream, String writeString) {
		try {
			stream.write(writeString.getBytes());
		} catch (Exception ex) {
			LegacyErrorLogger.logError(ex);
		}
	}

	/**
	 * Shifts a rounded value by its series offset for storage: value 10 with offset 3 gives 10 + 1
	 * + 3 - 6 = 8, which decodeBytes reverses.
	 */
	private static int scaleValue(Number data, int substituteOffset){
		return Math.round(data.floatValue()) + 1 + substituteOffset - 6;
	}
}
