/*
 * Builds a 256-slot table of memory-map entries for a project. The constructor first fills fixed
 * default slots whose option bytes depend on the project's Modbus options. It then places a
 * scan-memory entry at slot 190 and each non-null owner entry of the given file entries at that
 * entry's own index, overwriting any default there. The scan-memory entry reads its start address
 * and count from a CompilationResult when refresh is called on it.
 */
package com.renlalio.common.model.ftp;

import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Stream;

public class PlcMemMap {
	/**
	 * Indexed by slot number 0 to 255. Slots that no default or owner entry fills stay null, and
	 * getEntry returns null for them.
	 */
	private MemMapEntry[] entries = new MemMapEntry[256];


	public PlcMemMap(AdcProject project, Collection<FileEntry> fileEntries) {
		// Runs before the stream so that owner entries at the same index replace the defaults
		// instead of being replaced by them.
		fillDefaults(project);
		
		// Both functions cast their argument, so refresh on this entry needs CompilationResult
		// objects for both arguments.
		Function<Object, Integer> getExtraSize = (cr) -> { return ((CompilationResult) cr).getExtraSize(); };  
		Function<Object, Integer> getExtraCount = (cr) -> { return ((CompilationResult) cr).getExtraCount(); };  

		// The attribute 33 << 24 equals the packing the five-argument constructors give for
		// attribute 33 with zero low bytes. Entries are stored in stream order, so a later owner
		// with the same index wins, and an index outside 0 to 255 throws
		// ArrayIndexOutOfBoundsException.
		Stream.concat( Stream.of(new MemMapEntry("SCAN_MEM", 190, 33 << 24,
														getExtraSize,
														getExtraCount)),
													  fileEntries.stream().map(fe -> fe.getOwner()))
			     .filter(me -> me != null)
			     .forEach(me -> entries[me.getIndex()] = me);
	}
	
	/**
	 * Returns the live array, so writes to it change this map.
	 */
	public MemMapEntry[] getEntries() {
		return entries;
	}
	
	public void setEntry(int index, MemMapEntry entry) {
		entries[index] = entry;
	}
	
	public MemMapEntry getEntry(int index) {
		return entries[index];
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(", projectMemMap=");
		buff.append(getEntries());
		return buff.toString();
	}

	/**
	 * 
	 * Fills memory map entries with default values.
	 * 
	 * @param aProject the project whose Modbus options are used
	 * 
	 */
	private void fillDefaults(AdcProject aProject){
		// Getting Modbus options.
		AdcModbusAddress modbusAddrOption = aProject.getModbusAddrOption();
		// Word swap flag
		int wordSwapOption = modbusAddrOption.getWordSwap() ? 1 << 1 : 0;
		
		// Each default packs an attribute, a zero start address, a zero count and an option byte;
		// for example, entries[129] gets (33 << 24) + 1.
		entries[1]  = new MemMapEntry(TagDataType.C, 33, 0, 0, 0);
		entries[2]  = new MemMapEntry(TagDataType.SG, 33, 0, 0, 0);
		entries[17] = new MemMapEntry(TagDataType.US8, 178, 0, 0, 0);
		entries[33] = new MemMapEntry(TagDataType.S16, 181, 0, 0, 0);
		entries[34] = new MemMapEntry(TagDataType.BCD16, 184, 0, 0, 0);
		entries[35] = new MemMapEntry(TagDataType.US16, 182, 0, 0, 0);
		// Each Modbus single-mapping option picks attribute 181 instead of 187, here and for the
		// array, analog input and analog output 32-bit entries.
		if (modbusAddrOption.getInt32MapSingleOption()) {
			entries[49] = new MemMapEntry(TagDataType.S32, 181,
					0, 0, wordSwapOption);
		} else {
			entries[49] = new MemMapEntry(TagDataType.S32, 187,
					0, 0, wordSwapOption);
		}
		entries[50] = new MemMapEntry(TagDataType.BCD32, 189,
											  0, 0, wordSwapOption);
		entries[51] = new MemMapEntry(TagDataType.F32, 204,
									      0, 0, wordSwapOption);
		entries[65] = new MemMapEntry(TagDataType.AR1C, 33, 0, 0, 0);
		entries[66] = new MemMapEntry(TagDataType.AR2C, 33, 0, 0, 0);
		entries[81] = new MemMapEntry(TagDataType.AR1US8, 178, 
												   0, 0, 0);
		entries[82] = new MemMapEntry(TagDataType.AR2US8, 178, 
												   0, 0, 0);
		entries[84] = new MemMapEntry(TagDataType.SSTR, 51, 
												  0, 0, 1);
		entries[83] = new MemMapEntry(TagDataType.STR, 51, 
										   0, 0, 0);
		entries[85] = new MemMapEntry(TagDataType.AR1STR, 51, 
													0, 0, 0);
		entries[86] = new MemMapEntry(TagDataType.AR2STR, 51, 
													0, 0, 0);
		entries[97] = new MemMapEntry(TagDataType.AR1S16, 181, 0, 0, 0);
		entries[98] = new MemMapEntry(TagDataType.AR2S16, 181, 0, 0, 0);
		entries[101] = new MemMapEntry(TagDataType.AR1US16, 182, 0, 0, 0);
		entries[102] = new MemMapEntry(TagDataType.AR2US16, 182, 0, 0, 0);
		entries[103] = new MemMapEntry(TagDataType.AR1BCD16, 184, 0, 0, 0);
		entries[104] = new MemMapEntry(TagDataType.AR2BCD16, 184, 0, 0, 0);
		if (modbusAddrOption.getInt32ArrayMapSingleOption()) {
			entries[113] = new MemMapEntry(TagDataType.AR1S32, 181,
						0, 0, wordSwapOption);
			entries[114] = new MemMapEntry(TagDataType.AR2S32, 181,
						0, 0, wordSwapOption);
		} else {
			entries[113] = new MemMapEntry(TagDataType.AR1S32, 187,
						0, 0, wordSwapOption);
			entries[114] = new MemMapEntry(TagDataType.AR2S32, 187,
						0, 0, wordSwapOption);
		}
		entries[115] = new MemMapEntry(TagDataType.AR1BCD32, 189, 
													0, 0, wordSwapOption);
		entries[116] = new MemMapEntry(TagDataType.AR2BCD32, 189, 
													0, 0, wordSwapOption);
		entries[117] = new MemMapEntry(TagDataType.AR1F32, 204, 
													0, 0, wordSwapOption);
		entries[118] = new MemMapEntry(TagDataType.AR2F32, 204, 
													0, 0, wordSwapOption);

		entries[129] = new MemMapEntry(TagDataType.DI, 33, 0, 0, 1);
		entries[130] = new MemMapEntry(TagDataType.DO, 33, 0, 0, 0);
		entries[14] = new MemMapEntry(TagDataType.SBR, 33, 0, 0, 17);
		entries[15] = new MemMapEntry(TagDataType.SBRW, 33, 0, 0, 16);
		entries[46] = new MemMapEntry(TagDataType.SWR, 181, 0, 0, 17);
		entries[47] = new MemMapEntry(TagDataType.SWRW, 181, 0, 0, 16);

		// Single Mapping option
		if (modbusAddrOption.getAnalogInputMapSingleOption()) {
			// Analog inputs also set bit 0 of the option byte. With word swap on, the byte is 2 |
			// 1 = 3, so entries[179] packs to 0xCC000003, which as an int is -872415229.
			entries[177] = new MemMapEntry(TagDataType.AIS32, 181,
						0, 0, wordSwapOption | (1 << 0));
		} else {
			entries[177] = new MemMapEntry(TagDataType.AIS32, 187,
						0, 0, wordSwapOption | (1 << 0));
		}
		entries[179] = new MemMapEntry(TagDataType.AIF32, 204, 
													0, 0, wordSwapOption | (1 << 0));

		// Single Mapping option
		if (modbusAddrOption.getAnalogOutputMapSingleOption()) {
			entries[178] = new MemMapEntry(TagDataType.AOS32, 181, 
												    0, 0, wordSwapOption);
		} else {
			entries[178] = new MemMapEntry(TagDataType.AOS32, 187, 
												    0, 0, wordSwapOption);
		}
		entries[180] = new MemMapEntry(TagDataType.AOF32, 204, 0, 0, wordSwapOption);
		
		
		entries[143] = new MemMapEntry(TagDataType.MST, 33, 0, 0, 1);
	}

}
