/*
 * Decodes one fixed-size histogram record from a big-endian byte buffer. Type 0 records are 16
 * bytes: an 8-byte timestamp followed by six single-byte values, with the last two bytes not read.
 * Type 1 records are 20 bytes: a timestamp followed by three 4-byte ints. Any other type yields
 * null.
 */
package unnamed;

import com.renlalio.common.model.histogram.AdcHistogramRecord;

public class HistogramRecordParser {
	public static AdcHistogramRecord parseRecord(int dataType, int index, byte[] bytes) {
		AdcHistogramRecord record = new AdcHistogramRecord();
		int temp = 0;
		if (dataType == 0) {
			// Example: index 3 starts at byte 48, with the timestamp in bytes 48 to 55 and the
			// values in bytes 56 to 61.
			int offset = (index * 16) + 0;
			record.setTimeStamp(readLong(bytes, offset + temp));
			temp += 8;
			for (int i = 0 ; i < 6; i ++) {
				record.setDataValue(i, readByte(bytes, offset + temp));
				temp ++;
			}
			record.setDataType(0);
			return record;
		} else if (dataType == 1) {
			// Example: index 2 starts at byte 40, with the values at bytes 48, 52 and 56.
			int offset = (index * 20) + 0;
			record.setTimeStamp(readLong(bytes, offset + temp));
			temp += 8;

			for (int i = 0 ; i < 3 ; i ++) {
				record.setDataValue(i, readInt(bytes, offset + temp));
				temp += 4;
			}
			record.setDataType(1);
			return record;
		} else {
			return null;
		}
	}

	public static byte readByte(byte[] bytes, int offset) {
		if (bytes != null) {
			// The byte is signed, so 0xFF reads as -1; a null buffer reads as 0.
			return bytes[(0 + offset)];
		}
		else {
			return 0;
		}
	}

	public static int readInt(byte[] bytes, int offset) {
		if (bytes != null) {
			// Big-endian: bytes 00 00 01 02 give 258.
			return (((bytes[(3 + offset)] & 0xFF) <<  0) +
					((bytes[(2 + offset)] & 0xFF) <<  8) +
					((bytes[(1 + offset)] & 0xFF) << 16) +
					((bytes[(0 + offset)] & 0xFF) << 24));
		}
		else {
			return 0;
		}
	}

	public static long readLong(byte[] bytes, int offset) {
		if (bytes != null) {
			// Big-endian over eight bytes; each byte is masked to 0..255 before shifting, so no
			// sign bits leak.
			return ((long)((bytes[(7 + offset)] & 0xFF) <<  0) +
					((long)(bytes[(6 + offset)] & 0xFF) << 8) +
					((long)(bytes[(5 + offset)] & 0xFF) << 16) +
					((long)(bytes[(4 + offset)] & 0xFF) << 24) +
					((long)(bytes[(3 + offset)] & 0xFF) << 32) +
					((long)(bytes[(2 + offset)] & 0xFF) << 40) +
					((long)(bytes[(1 + offset)] & 0xFF) << 48) +
					((long)(bytes[(0 + offset)] & 0xFF) << 56));
		}
		else {
			return 0;
		}
	}
	
}
