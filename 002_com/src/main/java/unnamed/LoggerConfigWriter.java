package unnamed;

import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

/**
 * This class writes the data logger configuration of the project
 * into a binary file.
 * 
 * The configuration data is obtained from a call to getLoggerData() on the
 * project.
 */
public class LoggerConfigWriter extends FileGenerator {
	private AdcPlcLoggerData loggerData;

	public LoggerConfigWriter() {
	}

	/**
	 * Simple constructor.
	 * @param title - configuration title (file name).
	 * @param outputDir - directory in which the configuration will be written.
	 * @param project - the ADC project containing the configuration data.
	 */
	public LoggerConfigWriter (String title, File outputDir, AdcProject project)
	{
		super(title, outputDir);

		loggerData = project.getLoggerData();
		// tags stays null when the project has no logger data.
		tags = (loggerData == null) ? null : loggerData.getValidatedTags();
	}

	/**
	 * Writes the data logger configuration to the output file.
	 */
	@Override
	public Vector<File> generate() {
		File fout;
		if (outputDir == null) {
			fout = new File(getDefaultDir(), getOutputName());
		} else {
			fout = new File(outputDir, getOutputName());
		}

		try (DataOutputStream dout = openOutput(fout)) {
			// Without tags, the file is still created, left empty and reported as generated.
			if (hasTags()) {
				writeLoggerData(dout, loggerData);
			}
			addGenerated(fout);
			return getGeneratedFiles();
		} catch (IllegalArgumentException iae) {
			// the error text is already held in message
		} catch (Exception ex) {
			AppLogger.logError(ex);
		}

		return null;
	}

	/**
	 * The layout is fixed: 8 + 8 + 64 + 8 + 64 × (8 + 64) = 4696 bytes, with all integers
	 * big-endian.
	 */
	private void writeLoggerData(DataOutputStream dout, AdcPlcLoggerData data) {
		/**
		 *  uint64 - 8 bytes - event tag ID
		 *  8 bytes - log interval type and timer fields
		 *  char - 64 bytes - filename
		 *  8 bytes - file interval type and timer fields
		 *  <tagID[8 bytes], tagName[64 bytes]> (x 64)
		 */

		try {
			long eventBitTagId = 0L;
			byte[] eventBitTagName = new byte[64];
			// Type 1 is interval logging and type 2 is event logging; only type 2 writes a tag id
			// in the first 8 bytes.
			if (data.getLoggingType() == 1) {
				dout.writeLong(0L);
			} else if (data.getLoggingType() == 2) {
				AdcAbstractTag t = data.getEventBitTag();
				if (t == null || t.isDeleted() ) {
					message = "An event bit tag is required for event data dogging";
					// This exception is rethrown below, so generate returns null; other failures
					// are logged here and rethrown as well.
					throw new IllegalArgumentException(message);
				}
				eventBitTagId = tagSystemId(t);
				eventBitTagName = tagNameBytes(t);


				dout.writeLong(eventBitTagId);
			} else {
				dout.writeLong(0L);	// event tag is not used
			}

			if (data.getLoggingType() == 1) {
				// Interval timing
				int intervalType = data.getLogIntervalOption();
				// A type byte is followed by 7 timer bytes: minute, hour, day of month, day, then
				// 3 zero bytes. Unused fields stay 0.
				dout.writeByte(intervalType);
				if (intervalType == 2) {
					// No timer fields
					for (int k = 0; k < 7; k++) {
						dout.writeByte(0);
					}
				} else if (intervalType == 3) {
					// Minute
					dout.writeByte(data.getLogMinute());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else if (intervalType == 4) {
					// Hour
					dout.writeByte(data.getLogMinute());
					dout.writeByte(data.getLogHour());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else if (intervalType == 5) {
					// Day
					dout.writeByte(data.getLogMinute());
					dout.writeByte(data.getLogHour());
					dout.writeByte(0);
					dout.writeByte(data.getLogDay());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else if (intervalType == 6) {
					// Date
					dout.writeByte(data.getLogMinute());
					dout.writeByte(data.getLogHour());
					dout.writeByte(data.getLogDom());
					dout.writeByte(data.getLogDay());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else {
					// No valid timer setting
					for (int k = 0; k < 7; k++) {
						dout.writeByte(0);
					}
				}
			} else {
				// No interval logging, so everything is zero
				for (int k = 0; k < 8; k++) {
					dout.writeByte(0);
				}
			}

			// Write filename
			byte[] fBuf = toFixedBytes(data.getFilename());
			// This field is always 64 bytes, truncated or zero-padded by toFixedBytes.
			dout.write(fBuf, 0, 64);

			if (data.getFileOption()) {
				// File naming is used
				int fnType = data.getFileIntervalOption();
				// This is the same 8-byte block as the log interval.
				dout.writeByte(fnType);
				if (fnType == 3) {
					// Minute
					dout.writeByte(data.getFileMinute());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else if (fnType == 4) {
					// Hour
					dout.writeByte(data.getFileMinute());
					dout.writeByte(data.getFileHour());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else if (fnType == 5) {
					// Day
					dout.writeByte(data.getFileMinute());
					dout.writeByte(data.getFileHour());
					dout.writeByte(0);
					dout.writeByte(data.getFileDay());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else if (fnType == 6) {
					// Date
					dout.writeByte(data.getFileMinute());
					dout.writeByte(data.getFileHour());
					dout.writeByte(data.getFileDom());
					dout.writeByte(data.getFileDay());
					dout.writeByte(0);
					dout.writeByte(0);
					dout.writeByte(0);
				} else {
					// No valid timer setting
					for (int k = 0; k < 7; k++) {
						dout.writeByte(0);
					}
				}
			} else {
				// No file naming, so everything is zero
				for (int k = 0; k < 8; k++) {
					dout.writeByte(0);
				}
			}

			int wTotal = 64;
			// Only the first 64 tags are written; the loop still visits the rest but skips them.
			for (AdcAbstractTag t : tags) {
				if (wTotal > 0) {
					long tagId = tagSystemId(t);
					byte[] tBuf = tagNameBytes(t);
					dout.writeLong(tagId);
					dout.write(tBuf, 0, 64);
					wTotal --;
				}
			}

			// pad the remaining tag entries with zeros
			byte[] rec = new byte[64];
			// This pads to exactly 64 entries, so 10 tags leave 54 zero records of 72 bytes each.
			for (int i = 0; i < wTotal; i ++) {
					dout.writeLong(0L);
					dout.write(rec, 0, 64);
				}
		}
		catch (IllegalArgumentException iae) {
			throw iae;
		}
		catch (Exception ex) {
			AppLogger.logError(ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Converts the specified string into a fixed-byte array.
	 * @param s - the string to convert.
	 * @return A 64-byte array representing the string.
	 */
	private byte[] toFixedBytes (String s) {
		byte[] arr = new byte[64];
		if (s != null) {
			byte[] b64 = s.getBytes();
			int len = b64.length;
			if (len > 64) {
				len = 64;
			}
			// At most 64 bytes of the default-charset encoding are copied; the rest of arr stays
			// zero.
			System.arraycopy(b64, 0, arr, 0, len);
		}
		return arr;
	}
}
