/*
 * Holds one memory-map record: a 12-byte name, a packed 32-bit attribute, a start address, an
 * entry count and a slot index. The five-argument constructors pack four bytes into the attribute
 * and leave the index at 0. The function-based constructor keeps a read function and a write
 * function, which refresh later calls to recompute the start address and the count from objects
 * the caller supplies.
 */
package com.renlalio.common.model.ftp;

import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;

import java.util.function.Function;

public class MemMapEntry {
	
	private int startAddr = 0;
	private int attribute = 0;
	private int numEntries = 0;
	/**
	 * Fixed at 12 bytes. setName copies at most 12 bytes of the name's default-charset encoding,
	 * and bytes past a shorter name keep their prior contents, which are zero on a new entry.
	 */
	private byte[] nameBytes = new byte[12];
	private int index;
	private Function<Object, Integer> readFunc;
	private Function<Object, Integer> writeFunc;

	public MemMapEntry(String name, int idx,
							    int s, 
							    Function<Object, Integer> rf,
							    Function<Object, Integer> wf) {
		setName(name);
		setAttribute(s);
		index = idx;
		readFunc = rf;
		writeFunc = wf;
	}
	
	/**
	 * Example: attribute 33 and tagType 2 give 0x21000002. An attribute of 128 or more makes the
	 * packed int negative.
	 */
	public MemMapEntry(String name, int attribute, int startAddress, int numberOfEntries, int tagType) {
		setName(name);
		// Packs the four low bytes into the attribute word, most significant first.
		setAttribute(((attribute & 0xFF) << 24) + ((startAddress & 0xFF) << 16) + ((numberOfEntries & 0xFF) << 8) + (tagType & 0xFF));
	}

	public MemMapEntry(TagDataType tagType, int attribute, int startAddress, int numberOfEntries, int wordSwapOption) {
		this(tagType.name(), attribute, startAddress, numberOfEntries, wordSwapOption);
	}
	
	public int getStartAddr() {
		return startAddr;
	}

	public int getAttribute() {
		return attribute;
	}

	public int getNumEntries() {
		return numEntries;
	}

	public byte[] getNameBytes() {
		return nameBytes;
	}

	public void setStartAddr(int startAddress) {
		this.startAddr = startAddress;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute ;
	}

	public void setNumEntries(int numberOfEntries) {
		this.numEntries = numberOfEntries;
	}

	public void setName(String name) {
		byte[] nameByteArray = name.getBytes();
		int len = nameByteArray.length;
		if (len > 12)
			len = 12;
		for (int idx=0; idx<len; idx++)
			nameBytes[idx] = nameByteArray[idx];
	}
	
	public int getIndex() {
		return index;
	}

	/**
	 * Each function runs only when it is set. A function that casts its argument throws
	 * ClassCastException if it is handed the wrong type.
	 */
	public void refresh(Object bcr, Object cr) {
		if (readFunc != null) {
			startAddr = readFunc.apply(bcr);
		}
		if (writeFunc != null) {
			numEntries =  writeFunc.apply(cr);
		}
	}
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(", startAddr=");
		buff.append(getStartAddr());
		buff.append(", attribute=");
		buff.append(getAttribute());
		buff.append(", numEntries=");
		buff.append(getNumEntries());
		return buff.toString();
	}
}
