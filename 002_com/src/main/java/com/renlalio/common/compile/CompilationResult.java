/*
 * Collects what a compile produced: return code, messages, report, force data, sizes and the
 * layout objects. Most getters delegate to the layouts passed to setLayouts, so they need that
 * call first. setIndexMaps installs maps between task identifiers and integer indices and builds
 * sorted key lists from them. getTagAt, getIndicesOf and collectIndices search those lists to turn
 * identifiers into index arrays, expanding entries with a negative rung number recursively.
 */
package com.renlalio.common.compile;

import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.tag.AdcForceTagEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import unnamed.CompileError;
import unnamed.HexCodeList;
import unnamed.InstructionGroup;
import unnamed.IoMemoryLayout;
import unnamed.ScanLayout;
import unnamed.SystemTagTable;
import unnamed.TagBlockLayout;
import unnamed.TagManager;
import unnamed.TaskIdentifier;

/**
 * Holds the result of a compilation.
 *
 */
public class CompilationResult {
	
	/**
	 * The return code stays 1 until setReturnCode runs. messages stays null until setMessages
	 * runs, so getMessages can return null.
	 */
	private int returnCode = 1;
	private AdcRllProgram program = null;
	private InstructionGroup compileOptions = null;
	private HexCodeList report = null;
	private List<CompileError> messages = null;
	private String message  = "";
	private String progFileName = null;
	
	private TagManager objectIndex;
	private SystemTagTable primaryLayout;
	private IoMemoryLayout memoryLayout;
	private TagBlockLayout secondaryLayout;
	private ScanLayout extraLayout;
	
	private int totalSize;
	private int dataSize;
	private int offset;
	private SortedSet<TagLayoutEntry> groups;
	
	private Vector<AdcForceTagEntry> forceData;
	
	/**
	 * The maps start empty, so lookups before setIndexMaps give -1, null or empty results, and
	 * getIndicesOf throws NullPointerException.
	 */
	private TreeMap<TaskIdentifier,Integer> tagIndices;
	private TreeMap<Integer,TaskIdentifier> indexTags;
	private ArrayList<Integer> sortedIndices;
	private TreeMap<TaskIdentifier,ArrayList<Integer> > tagToIndices;
	private ArrayList<TaskIdentifier> sortedTags;
	
	public CompilationResult()
	{
		tagIndices = new TreeMap<TaskIdentifier,Integer>();
		indexTags = new TreeMap<Integer,TaskIdentifier>();
		sortedIndices = new ArrayList<Integer>();
		tagToIndices = new TreeMap<TaskIdentifier,ArrayList<Integer> >();
		sortedTags = new ArrayList<TaskIdentifier>();
	}
	
	public CompilationResult(String msg) {
		this();
		message = msg;
	}
	
	/**
	 * @return Compilation return code
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * @return List of CompileError
	 */
	public List<CompileError> getMessages() {
		return messages;
	}

	/**
	 * @return the number of messages that are errors; warnings don't count
	 */
	public int getErrorCount() {
		return messages == null ? 0 : (int) messages.stream().filter(m -> m.getSeverity() == CompileError.Severity.error).count();
	}
	
	/**
	 * @return true if there are no messages
	 */
	public boolean hasNoMessages() {
		return (messages == null || messages.isEmpty());
	}
	
	/**
	 * @return the assembly report.
	 */
	public HexCodeList getReport()
	{
		return report;
	}
	
	public List<TagBlock> findBlocks(int ioType, int intId, int ref)
	{
		return memoryLayout.getChannelsAt(ioType, intId, ref);
	}
	
	public int getTagSize(int ref)
	{
		return memoryLayout.getStartAddress(ref);
	}
	
	public int getStartOffset(int ref)
	{
		return memoryLayout.getTotalSlotSize(ref);
	}
		
	public TagGroup getGroup(int intId)
	{
		// Looks in the primary layout first and falls back to the secondary layout only when the
		// primary has no block for intId.
		return (primaryLayout.hasBlock(intId)
				? primaryLayout.getBlock(intId)
				: secondaryLayout.getBlock(intId));
	}
	
	public SortedSet<TagDescriptor> getTagsAt(int intId)
	{
		// Entries from both layouts merge into one TreeSet, so they come back sorted, and entries
		// that compare equal appear once.
		SortedSet<TagDescriptor> entries = new TreeSet<TagDescriptor>();
		entries.addAll(primaryLayout.getBlockEntries(intId));
		entries.addAll(secondaryLayout.getBlockEntries(intId));
		return entries;
	}
									
	/**
	 * @return tag forcing data
	 */
	public Vector<AdcForceTagEntry> getForceData()
	{
		return forceData;
	}
	
	/**
	 * @return the total length of the primary layout.
	 */
	public int getLength()
	{
		return primaryLayout.getSize();
	}
	
	/**
	 * @return two percentages derived from the data, offset and total sizes.
	 */
	public int[] getProgress()
	{
		// Longs keep the products from overflowing. With dataSize 40, offset 10 and totalSize 200,
		// tu is 50 and tx is 240, giving {25, 41}. A totalSize of 0 throws ArithmeticException.
		long tu = (long) dataSize + offset;
		long tx = totalSize + (long) dataSize;
		return new int[] {(int) (tu*100/totalSize), (int) (tu*200/tx)};
	}
	
	public int getDataSize()
	{
		return dataSize;
	}
	
	public int getTotalSize()
	{
		return totalSize;
	}
	
	public Collection<TagLayoutEntry> getGroups()
	{
		return groups;
	}
	
	public MemoryBlock findMemoryBlock(int type, int intId, int modId)
	{
		return memoryLayout.getBitBlock(type, intId, modId);
	}
	
	public ModuleBlock findModuleBlock(int type, int intId, int modId)
	{
		return memoryLayout.getStatusBlock(type, intId, modId);
	}
	
	public int getInputSize()
	{
		return memoryLayout.getIoAreaSize();
	}
	
	public int getOutputSize()
	{
		return memoryLayout.getStatusDataSize();
	}
	
	public int getBitSize()
	{
		return memoryLayout.getIoAreaEnd();
	}
	
	public byte[] getInputBytes()
	{
		return memoryLayout.getInternetConfigBytes();
	}

	public int getInputBitCount()
	{
		return memoryLayout.getInternetConfigOffset();
	}
	
	public byte[] getBytes(int type)
	{
		return memoryLayout.getHmiConfigBytes(type);
	}
	
	public int getExtraSize()
	{
		return extraLayout.getSize();
	}
	
	public int getExtraCount()
	{
		return extraLayout.getSize();
	}
	
	public long getObjectKey(Object o)
	{
		// Only the low 28 bits are kept, so 0x12345678 becomes 0x02345678.
		return objectIndex.getValue(o) & 0x0FFFFFFFL;
	}

	/**
	 * @param returnCode Compilation return code
	 */
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * @param list List of CompileError
	 */
	public void setMessages(List<CompileError> list) {
		this.messages = list;
	}
	
	public void setCompileOptions(InstructionGroup options)
	{
		this.compileOptions = options;
	}
	
	/**
	 * @param report Report of the results of a compilation. 
	 */
	public void setReport(HexCodeList report)
	{
		this.report = report;
	}
	
	public void setLayouts(TagManager index, SystemTagTable primary,
			IoMemoryLayout memory, TagBlockLayout secondary,
			ScanLayout extra)
	{
		this.primaryLayout = primary;
		this.objectIndex = index;
		this.memoryLayout = memory;
		this.extraLayout  = extra;
		this.secondaryLayout = secondary;
	}
	
	public void setForceData(Vector<AdcForceTagEntry> forceData)
	{
		this.forceData = forceData;
	}

	public void setDataSize(int dataSize)
	{
		this.dataSize = dataSize;
	}
	
	public void setTotalSize(int totalSize)
	{
		this.totalSize = totalSize;
	}
	
	public void setGroups(SortedSet<TagLayoutEntry> groups)
	{
		this.groups = groups;
	}
	
	public void setIndexMaps(
			TreeMap<TaskIdentifier,Integer> tagIndices,
			TreeMap<Integer,TaskIdentifier> indexTags,
			TreeMap<TaskIdentifier,ArrayList<Integer> > tagToIndices)
	{
		this.tagIndices = tagIndices;
		this.indexTags = indexTags;
		this.tagToIndices = tagToIndices;
		// TreeMap key sets iterate in ascending order, which leaves sortedIndices and sortedTags
		// sorted, as the binary searches below need. The lists are appended to and never cleared.
		for (Integer i : indexTags.keySet())
			sortedIndices.add(i);
		for (TaskIdentifier tid : tagIndices.keySet())
			sortedTags.add(tid);
	}
	
	public int getTagIndex(TaskIdentifier tid)
	{
		// An identifier absent from the map gives -1 rather than null.
		Integer i = tagIndices.get(tid);
		return (i == null ? -1 : i.intValue());
	}
	
	public int[] getIndicesFor(TaskIdentifier[] dims)
	{
		// An empty array, or a null first dimension, gives an empty result without searching.
		if (dims.length != 0 && dims[0] != null)
			return collectIndices(dims, 0);
		else return new int[0];
	}
	
	private int[] collectIndices(TaskIdentifier[] dims, int fd)
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		// A null comparator means natural ordering. A miss picks the next larger tag, or the last
		// tag when the key sorts past the end. For [A, C, E], D selects E and F also selects E.
		int i = Collections.binarySearch(sortedTags, dims[fd], null);
		if (i < 0) {
			i = -i - 1; // clip to ceiling
			if (i == sortedTags.size())
				i--;
		}
		TaskIdentifier tid = sortedTags.get(i);
		ArrayList<Integer> dups = tagToIndices.get(tid);
		for (int j = 0, n = dups.size(); j < n; ++j) {
			Integer tagIndex = dups.get(j);
			tid = getTagAt(tagIndex);
			// A negative rung number marks an entry that stands for further indices. It is
			// expanded with the next dimension when one is given, or fully through getIndicesOf. A
			// plain entry's own index is added only on the first dimension, or for the first
			// duplicate on deeper ones.
			if (tid.getRungNumber() < 0) {
				int nextFd = fd + 1;
				int[] fill = (dims.length == nextFd || dims[nextFd] == null ?
						getIndicesOf(tid) : collectIndices(dims, nextFd));
				for (int k = 0; k < fill.length; ++k) {
					list.add(fill[k]);
				}
			}
			else if (fd == 0 || j == 0)
				list.add(tagIndex);
		}
		int[] fill = new int[list.size()];
		for (i = 0; i < fill.length; ++i)
			fill[i] = list.get(i);
		return fill;
	}
	
	public int[] getIndicesOf(TaskIdentifier tid)
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		// tid must be a key of tagToIndices, otherwise dups is null and the loop throws. Entries
		// with a negative rung number are expanded recursively in place of their own index.
		ArrayList<Integer> dups = tagToIndices.get(tid);
		for (Integer j_I : dups) {
			tid = getTagAt(j_I);
			if (tid.getRungNumber() < 0) {
				int[] fill = getIndicesOf(tid);
				for (int i = 0; i < fill.length; ++i)
					list.add(fill[i]);
			}
			else list.add(j_I);
		}
		int[] fill = new int[list.size()];
		for (int i = 0; i < fill.length; ++i)
			fill[i] = list.get(i);
		return fill;
	}
	
	public TaskIdentifier getTagAt(int index)
	{
		// Floor lookup: an index of 0 or less, or an empty list, gives null.
		if (index > 0 && sortedIndices.size() != 0) {
			int i = Collections.binarySearch(sortedIndices, index);
			// An exact hit is used as is. An index below the first key (-1) maps to the first
			// entry, and any other miss maps to the largest key below it. With [10, 20, 30], 25
			// gives -3 and then 1, so it returns the tag at 20, and 5 returns the tag at 10.
			if (i >= 0)
				;
			else if (i == -1)
				i = 0;
			else i = -i - 2;
			Integer I = sortedIndices.get(i);
			return indexTags.get(I);
		} else
			return null;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("AdcCompilationResult::");
		buf.append("rc=");
		buf.append(returnCode);
		buf.append(", message=");
		buf.append(message);
		buf.append(", progFileName=");
		buf.append(progFileName);		
		return buf.toString();
	}
}
