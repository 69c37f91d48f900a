package unnamed;

import com.renlalio.data.IpAddressUtils;

/**
 * Parses module info data: one block-size byte, then records laid out as [size, id, data...],
 * where size counts its own two header bytes.
 */
class InfoRecordParser {
	
	public static void parse(byte[] data, com.renlalio.comm.data.ModuleDetails moduleInfo) {
		int i = 0;
		boolean eof = false;
		int blocksize = 0; 			
		// The block size is a signed byte, so values above 127 read negative and parsing ends
		// after the first record.
		blocksize = data[i];
		i++;
		
		while (!eof) {
			// read next record size
			byte size = data[i];
			i++;
			
			// read next record id
			byte id = data[i];			
			i++;
				
			// calculate next record data size
			int rcdsize = size - 1 - 1;
						
			// parse record data
			switch (id) {
				case -1:
					copyRange(data, i, rcdsize);
					// this record also ends the data
				default:
					// Any id without its own case stops parsing here, and its data is not skipped.
					eof = true;
					break;
				case 1:
					copyRange(data, i, rcdsize);
					break;
				case 2:
					byte[] br = copyRange(data, i, rcdsize);
					moduleInfo.setRevisionLevel(new String(br));										
					break;
				case 4:
					byte[] bn = copyRange(data, i, rcdsize);
					String partNumber = new String(bn);
					moduleInfo.setPartNumber(partNumber);					
					break;
				case 5:
					byte[] md = copyRange(data, i, rcdsize);
					// Needs at least 4 data bytes. A shorter record throws, because copyRange
					// returns an empty array when the range is out of bounds.
					String dcode = new String(md, 0, 2) + "/" + new String(md, 2, 2);					
					moduleInfo.setDateCode(dcode);
					break;
				case 6:
					byte b = byteAt(data, i);
					// Shows the signed byte value, so 0xFF becomes "-1".
					moduleInfo.setLotNumber(Byte.toString(b));										
					break;
				case 7:
					short s = readShort(data, i);
					// Prints the high and low bytes as two decimals, e.g. 0x0A03 becomes "10-3".
					String locode = String.valueOf(((s & 0xFF00) >> 8)) + "-" + String.valueOf((s & 0xFF));					
					moduleInfo.setMfgLocationCode(locode);
					break;	
				case 9:
					byte[] rd = copyRange(data, i, rcdsize);
					String rdcode = new String(rd, 0, 2) + "/" + new String(rd, 2, 2) + "/" + new String(rd, 4, 2);										
					moduleInfo.setRepairDateCode(rdcode);
					break;
				case 10:
					copyRange(data, i, rcdsize);
					break;
				case 16:
					byte[] mac = copyRange(data, i, rcdsize);					
					moduleInfo.setMacId(IpAddressUtils.joinBytes(mac, ":", 16));
					break;
			}
			
			if (!eof) {
				i += rcdsize;				
				// check for end of record data
				if (i > blocksize) {
					eof = true;
				}
			}
		}
	}
	
	/**
	 * Returns 0 instead of throwing when the index is out of range.
	 */
	private static byte byteAt(byte[] data, int i) {
		if (data != null && data.length > i) { 
			return data[i];
		} 

		return 0x00;
	} 
	
	private static byte[] copyRange(byte[] data, int start, int size) {
		// A negative start, a size of zero or less, or a range past the end gives an empty array.
		if (start < 0 || size <= 0 || (data == null) || (data.length < (start + size))) { 
			return new byte[0];
		} else {
			byte[] sub = new byte[size];
			
			for (int j = 0; j < size; j++) {
				sub[j] = data[start + j];
			}
			
			return sub;
		}
	} 
	
	private static short readShort(byte[] data, int i) {
		// Big-endian, e.g. {0x12, 0x34} reads as 0x1234. Returns 0 when fewer than two bytes
		// remain.
		if (data == null || data.length < (i + 2)) { 
			return 0;
		} else {	
			short hi = (short) (((short) data[i] & 0xFF) << 8);
			short lo = (short) (((short) data[i + 1] & 0xFF));			
			 
			return (short) (hi + lo); 
		}
	} 
	
}
