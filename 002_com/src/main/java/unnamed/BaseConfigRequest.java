/*
 * Builds and parses the configure-base payload: a header with group, base, version, highest slot,
 * channel-type bytes and a critical-option byte, followed by one fixed-size entry per slot. The
 * multi-channel layout (version 1) has a 16-byte header and 44-byte entries. The other layout
 * (version 2) has a 32-byte header and 64-byte entries, and adds data flags, processor flags and
 * extra per-slot fields. Both constructors set version, dataOffset and entrySize first, and every
 * later offset depends on them. writeConfig then fills the buffer in order.
 */
package unnamed;

import java.util.Arrays;
import java.util.function.Predicate;

public class BaseConfigRequest extends Message implements Message.Request {
	
	/**
	 * Layout version: 1 or 2 when built here, or read from payload byte 2 when parsed.
	 */
	private int version;
	/**
	 * Header length in bytes, and so the offset of slot entry 0: 16 for version 1, 32 otherwise.
	 */
	private int dataOffset;
	/**
	 * Bytes per slot entry: 44 for version 1, 64 otherwise.
	 */
	private int entrySize;
	
	/**
	 * The arrays from firstLevel to channelTypeOptions are indexed per channel, and those from
	 * basesId on are indexed per slot; setChannelTypes and setSlotConfigs state the lengths each
	 * one needs.
	 */
	public BaseConfigRequest(
			boolean multiChannel,
			byte groupNumber,
			byte baseNumber,
			byte highestSlot,
			boolean[] firstLevel,
			boolean[] secondLevel,
			Enum<?>[] channelType,
			Enum<?>[] channelTypeOptions,
			boolean criticalOption,
			boolean mdi,
			boolean tti,
			int extraFlags,
			int processorFlags,
			int[] basesId,
			String[] basesName,
			int[][][]    data,
			boolean[][][] data2,
			int[][]       data1) {
		// The length is the header plus one entry per slot. For example, highestSlot 3 gives 16 +
		// 3 * 44 = 148 for multi-channel, or 32 + 3 * 64 = 224 otherwise. It is computed inline
		// because no field can be set before super runs.
		super(MessageCode.CONFIGURE_BASE, (multiChannel ? 16 + highestSlot * 44 : 32 + highestSlot * 64));
		this.version = multiChannel ? 1 : 2;
		dataOffset = multiChannel ? 16 : 32;
		entrySize = multiChannel ? 44 : 64;
		// version, dataOffset and entrySize must already be set here, because every offset written
		// below is derived from them.
		writeConfig(groupNumber, baseNumber, highestSlot, firstLevel, secondLevel, channelType, channelTypeOptions,
				criticalOption, mdi, tti, extraFlags, processorFlags, basesId, basesName, data, data2, data1);
	}

	public BaseConfigRequest(byte[] payload) {
		super(MessageCode.CONFIGURE_BASE, payload);
		version = getVersion();
		// version 1 uses the short slot layout, later versions the long one
		if (version <= 1) {
			// The byte is signed, so a stored version of 0, or of 128 and above, also reads as 1
			// or less and gets the short layout.
			dataOffset = 16;
			entrySize = 44;
		} else {
			dataOffset = 32;
			entrySize = 64;
		}
	}
	
	public byte getGroupNumber() {
		return getByte(0);
	}
	
	public byte getBaseNumber() {
		return getByte(1);
	}
	
	public byte getVersion() {
		return getByte(2);
	}
	
	public byte getHighestSlot() {
		return getByte(3);
	}
	
	public boolean isCriticalOption() {
		return getByte(15) == 1;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", groupNumber=");
		sb.append(getGroupNumber());
		sb.append(", baseNumber=");
		sb.append(getBaseNumber());
		sb.append(", highestSlot=");
		sb.append(getHighestSlot());
		sb.append(", criticalOption=");
		sb.append(isCriticalOption());
		return sb.toString();
	}
	
	/**
	 * Fields are written in buffer order. The version-2 writes are guarded because in version 1
	 * bytes 16 to 23 belong to slot entry 0.
	 */
	private void writeConfig(
			byte groupNumber,
			byte baseNumber,
			byte highestSlot,
			boolean[] firstLevel,
			boolean[] secondLevel,
			Enum<?>[] channelType,
			Enum<?>[] channelTypeOptions,
			boolean criticalOption,
			boolean mdi,
			boolean tti,
			int extraFlags,
			int processorFlags,
			int[] basesId,
			String[] basesName,
			int[][][] data,
			boolean[][][] data2,
			int[][] data1) {
		setGroupNumber(groupNumber);
		setBaseNumber(baseNumber);
		setByte(2, (byte) version);
		setHighestSlot(highestSlot);
		setChannelTypes(firstLevel, secondLevel, channelType, channelTypeOptions);
		setCriticalOption(criticalOption);
		if (version > 1) {
			setDataFlags(mdi, tti, extraFlags);
			setInt(20, processorFlags);
		}
		setSlotConfigs(highestSlot, basesId, basesName, data, data2, data1);
		rewindBuffer();
	}
	
	private void setGroupNumber(byte groupNumber) {
		setByte(0, groupNumber);
	}
	
	private void setBaseNumber(byte baseNumber) {
		setByte(1, baseNumber);
	}
	
	private void setHighestSlot(byte highestSlot) {
		setByte(3, highestSlot);
	}
	
	/**
	 * Writes one byte per entry of firstLevel, so the other three arrays must be at least that
	 * long. Example: firstLevel true, secondLevel false, a channelType whose name contains "float"
	 * and a null option give 1 | 0b1100 | 0 = 0b1101, which is 13.
	 */
	private void setChannelTypes(
			boolean[] firstLevel,
			boolean[] secondLevel,
			Enum<?>[] channelType,
			Enum<?>[] channelTypeOptions) {
		for (int i = 0; i < firstLevel.length; i++) {
			// bits 0-1 hold the level flags, the higher bits the type codes of both channel types
			byte result = 0;
			result |= firstLevel[i] ? 1 : 0;
			result |= secondLevel[i] ? 1 << 1 : 0;
			String firstValue = channelType[i] != null ? channelType[i].name().toLowerCase() : "";
			// Checks run hybrid, then float, then int, then discrete, so a name that matches
			// several takes the first match. A null type becomes "" and adds no bits.
			Predicate<String> hybrid = (String s) -> { return s.contains("hybrid"); };
			Predicate<String> analog = (String s) -> { return s.contains("float"); };
			Predicate<String> digital  = (String s) -> { return s.contains("int"); };
			Predicate<String> discrete = (String s) -> { return s.contains("discrete"); };
			result |= hybrid.test(firstValue) ? 0b1001000 : (analog.test(firstValue) ? 0b1100 : (digital.test(firstValue) ? 0b1000 : (discrete.test(firstValue) ? 0b100 : 0b0)));
			String secondValue = channelTypeOptions[i] != null ? channelTypeOptions[i].name().toLowerCase() : "";
			result |= hybrid.test(secondValue) ? 0b10100000 : (analog.test(secondValue) ? 0b110000 : (digital.test(secondValue) ? 0b100000 : (discrete.test(secondValue) ? 0b10000 : 0b0)));
			// Indices 0-10 go to bytes 4-14, which skips byte 15 (criticalOption). Index 11 goes
			// to byte 24, which only the version 2 header holds.
			int position = i < 11 ? 4 + i : 13 + i;
			// In version 1 this drops index 11, because its byte 24 lies inside slot entry 0. In
			// either layout, indices from 19 on (byte 32 and up) are dropped.
			if (position < dataOffset) {
				setByte(position, result);
			}
		}
	} 
	
	private void setCriticalOption(boolean criticalOption) {
		setByte(15, criticalOption ? (byte) 1 : (byte) 0);
	}
	
	/**
	 * extraFlags supplies the low bits, and mdi and tti force bits 15 and 14; the cast keeps only
	 * 16 bits. Example: extraFlags 5 with mdi set and tti clear gives 0x8005.
	 */
	private void setDataFlags(boolean mdi, boolean tti, int extraFlags) {
		int data = extraFlags;
		if (mdi) {
			//0b1000_0000_0000_0000
			data |= 1 << 15;
		}
		if (tti) {
			//0b0100_0000_0000_0000
			data |= 1 << 14;
		}
		setShort(16, (short) data);
	}
	
	/**
	 * Loops over slots 0 to highestSlot - 1, and slot b starts at dataOffset + b * entrySize; for
	 * example, version-2 slot 2 starts at 32 + 2 * 64 = 160. A null data[b] skips the slot and
	 * leaves its bytes unwritten. Otherwise data[b][0] and data[b][1] each need six values (in
	 * low/high, out low/high, error low/high), and basesName[b] must not be null.
	 */
	private void setSlotConfigs(
			byte highestSlot,
			int[] basesId,
			String[] basesName,
			int[][][] data,
			boolean[][][] data2,
			int[][] data1) {
		for (int b = 0; b < highestSlot; b++) {
			int[][] data0 = data[b];
			if (data0 == null) {
				continue;
			}
			int bpos = dataOffset + (b * entrySize);
			int[] analog = data0[0];
			int[] discrete = data0[1];
			int inLoAddr = analog[0];
			int inHiAddr = analog[1];
			int outLoAddr = analog[2];
			int outHiAddr = analog[3];
			int errorLoAddr = analog[4];
			int errorHiAddr = analog[5];
			setInt(bpos + 0, basesId[b]);
			// A nonzero out address takes this field instead of the in address; in that case the
			// version-2 fields from bpos + 48 hold the in address.
			setInt(bpos + 4, outLoAddr != 0 ? outLoAddr : inLoAddr);
			setInt(bpos + 8, outHiAddr != 0 ? outHiAddr : inHiAddr);
			setInt(bpos + 12, errorLoAddr);
			setInt(bpos + 16, errorHiAddr);
			int sinLoAddr = discrete[0];
			int sinHiAddr = discrete[1];
			int soutLoAddr = discrete[2];
			int soutHiAddr = discrete[3];
			int serrorLoAddr = discrete[4];
			int serrorHiAddr = discrete[5];
			// The discrete block makes the same out-over-in choice, with each value cut to 16
			// bits.
			setShort(bpos + 20, (short) (soutLoAddr != 0 ? soutLoAddr : sinLoAddr));
			setShort(bpos + 22, (short) (soutHiAddr != 0 ? soutHiAddr : sinHiAddr));
			setShort(bpos + 24, (short) serrorLoAddr);
			setShort(bpos + 26, (short) serrorHiAddr);
			
			// Uses the platform default charset. The name is written at bpos + 28 with a limit of
			// 15, which ends at bpos + 42, and bpos + 43 is then zeroed.
			byte[] empty = basesName[b].getBytes();
			setBytesLimit(bpos + 28, empty, 15);
			setByte(bpos + 43, (byte) 0);
			// Version-2 entries carry 20 more bytes, from bpos + 44 to bpos + 63.
			if (version > 1) {
				boolean[][] data2_0 = data2[b];
				boolean[] data2_0_0 = data2_0[0];
				boolean[] data2_0_1 = data2_0[1];
				int[] data1_0 = data1[b];
				// data1[b] supplies two flag words, and data2[b][0] and data2[b][1] set bits 15
				// and 14 of each. For example, a value of 3 with both set gives 0xC003, a negative
				// short.
				short flags0 = (short) data1_0[0];
				if (data2_0_0[0]) {
					//0b1000_0000_0000_0000
					flags0 |= 1 << 15;
				}
				if (data2_0_1[0]) {
					//0b0100_0000_0000_0000
					flags0 |= 1 << 14;
				}
				setShort(bpos + 44, flags0);
				short flags1 = (short) data1_0[1];
				if (data2_0_0[1]) {
					//0b1000_0000_0000_0000
					flags1 |= 1 << 15;
				}
				if (data2_0_1[1]) {
					//0b0100_0000_0000_0000
					flags1 |= 1 << 14;
				}
				setShort(bpos + 46, flags1);
				// The in address is kept here only when both in and out are nonzero, because then
				// bpos + 4 took the out address. Example: in 0x100 with out 0x200 puts 0x200 at
				// bpos + 4 and 0x100 here; in 0x100 with out 0 puts 0x100 at bpos + 4 and 0 here.
				setInt(bpos + 48, inLoAddr != 0 && outLoAddr != 0 ? inLoAddr : 0);
				setInt(bpos + 52, inHiAddr != 0 && outHiAddr != 0 ? inHiAddr : 0);
				setShort(bpos + 56, (short) (sinLoAddr != 0 && soutLoAddr != 0 ? sinLoAddr : 0));
				setShort(bpos + 58, (short) (sinHiAddr != 0 && soutHiAddr != 0 ? sinHiAddr : 0));
				// The last four bytes of the entry are written as zeros.
				byte[] checksum = new byte[4];
				Arrays.fill(checksum, (byte) 0b00000000);
				setBytes(bpos + 60, checksum);
			}
		}
	}
}
