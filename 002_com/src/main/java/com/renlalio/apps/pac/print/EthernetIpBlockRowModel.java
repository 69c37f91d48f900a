/*
 * Builds the rows of a print table that lists an EtherNet/IP server's data blocks. listForPlc
 * walks the server's blocks in order and, for each one, adds an input row and then an output row
 * that share a block number starting at 1. buildRow copies each data group's values into a row,
 * and the row's enabled flag also depends on the server's enable. getCellValue turns the fields
 * into display text, and setCellValue parses that same text back into the fields. Header and
 * footer flags follow the row's input/output type.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataGroup;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Vector;

/**
 * One row of data in the EIP Data Block Print table
 */
public class EthernetIpBlockRowModel extends PrintTableBase {

	/**
	 * Column titles in the same order as the switch cases in getCellValue and setCellValue; titles
	 * that start with "<html>" let Swing render the "<br>" as a line break.
	 */
	static String[] COLUMN_NAMES = new String[11];

	static {
		COLUMN_NAMES[0] = "<html>Data<br>Block";
		COLUMN_NAMES[1] = "I/O Type";
		COLUMN_NAMES[2] = "Enabled";
		COLUMN_NAMES[3] = "Tag Name";
		COLUMN_NAMES[4] = "Data Type";
		COLUMN_NAMES[5] = "<html>Element<br>Count";
		COLUMN_NAMES[6] = "<html>Message<br>Size";
		COLUMN_NAMES[7] = "<html>Connection<br>Point (I/O)";
		COLUMN_NAMES[8] = "<html>Class<br>(Explicit)";
		COLUMN_NAMES[9] = "<html>Instance<br>(Explicit)";
		COLUMN_NAMES[10] = "<html>Attribute<br>(Explicit)";
	}
	
	/**
	 * Values for one row, set by buildRow and shown through getCellValue.
	 */
	int blockIndex;
	boolean isInput;
	boolean enabled;
	String tagName;
	String dataType;
	String elementCount;
	String messageSize;
	int connectionPoint;
	int classId;
	int instanceId;
	int attributeId;
	
	public static String[] getColumnNames() {
		return COLUMN_NAMES;
	}
	
	public static Integer[] getColumnWidths() {
		// One width per column in COLUMN_NAMES order, so both arrays must keep 11 entries.
		return new Integer[] {20,30,25,50,50,25,25,40,30,40,30};
	}
	
	public static Integer[] getColumnIndices() {
		// Only column 0, the block number, is listed here.
		return new Integer[] {0};
	}
	
    @Override
    public Object getCellValue(int column) {
        
        switch (column) {
            case 0: return String.valueOf(blockIndex);
            case 1: return (isInput ? "Input" : "Output");
            case 2: return (enabled ? "Yes" : "No");
            case 3: return tagName;
            case 4: return dataType;
            case 5: return elementCount;
            case 6: return messageSize;
            // "%1$d (0x%1$X)" uses the first argument twice, so 100 becomes "100 (0x64)" and 1
            // becomes "1 (0x1)".
            case 7: return String.format("%1$d (0x%1$X)", connectionPoint);
            case 8: return String.format("%1$d (0x%1$X)", classId);
            case 9: return String.format("%1$d (0x%1$X)", instanceId);
            case 10: return String.format("%1$d (0x%1$X)", attributeId);
            default: return null;
        }
    
    }

	@Override
	public void setCellValue(Object value, int column) {
		// value must not be null; each column parses the text form that getCellValue produces.
		String s = value.toString();
        switch (column) {
            case 0: blockIndex = Integer.valueOf(s); break;
            case 1: isInput = s.equals("Input"); break;
            // Accepts the display form "Yes" as well as "true"; Boolean.valueOf ignores case, so
            // "TRUE" also counts.
            case 2: enabled = s.equals("Yes") || Boolean.valueOf(s); break;
            case 3: tagName = s; break;
            case 4: dataType = s; break;
            case 5: elementCount = s; break;
            case 6: messageSize = s; break;
            // Keeps only the decimal part before the first space, so "100 (0x64)" gives back 100.
            case 7: connectionPoint = Integer.valueOf(s.substring(0, s.indexOf(" "))); break;
            case 8: classId = Integer.valueOf(s.substring(0, s.indexOf(" "))); break;
            case 9: instanceId = Integer.valueOf(s.substring(0, s.indexOf(" "))); break;
            case 10: attributeId = Integer.valueOf(s.substring(0, s.indexOf(" "))); break;
        }
    }

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}
	
    public static Vector<EthernetIpBlockRowModel> listForPlc(AdcPlc plc) {
    	Vector<EthernetIpBlockRowModel> blocks = new Vector<EthernetIpBlockRowModel>();
		AdcEthernetIPServer svr = plc.getInternalServer(AdcEthernetIPServer.class);
		// Read once here and combined into the enabled flag of every row.
		boolean svrEnabled = svr.getEnable();
		// The input and output rows of one block share this number, so three blocks give rows
		// numbered 1,1,2,2,3,3.
		int blockIndex = 1;
		for (AdcEthernetIPServerDataBlock block : svr.getDataBlocks()) {
			// The input row is always added before the output row of the same block.
			blocks.add(buildRow(block.getInputDataGroup(), blockIndex, svrEnabled));
			blocks.add(buildRow(block.getOutputDataGroup(), blockIndex, svrEnabled));
			++blockIndex;
		}
		return blocks;
	}
	
	private static EthernetIpBlockRowModel buildRow(AdcEthernetIPServerDataGroup group, int blockIndx,
			boolean svrEnabled) {
		EthernetIpBlockRowModel row = new EthernetIpBlockRowModel();
		row.blockIndex = blockIndx;
		// The row's type comes from the group's block type, not from which of the two calls built
		// it.
		row.isInput = DataGroup.BlockType.fromIntValue(group.getBlockType()) == DataGroup.BlockType.INPUT;
		// A row counts as enabled only when both the group and the server are enabled; & on
		// booleans evaluates both sides.
		row.enabled = group.getEnable() & svrEnabled;
		AdcDataOperand operand = group.getDataArray();
		// If there is no operand or no tag, the tag-related columns become empty strings rather
		// than null.
		AdcTag tag = (operand != null ? (AdcTag)operand.getTag() : null);
		row.tagName = (tag != null ? tag.getTagName() : "");
		row.dataType = (tag != null ? tag.getDisplayDataType() : "");
		int elements = group.getNumberElements();
		row.elementCount = (tag != null ? String.valueOf(elements) : "");
		// Element size times element count; for example, a size of 4 and 10 elements gives "40".
		row.messageSize = (tag != null ? String.valueOf(tag.getElementSize() * elements) : "");
		row.connectionPoint = group.getIOConnectionPoint();
		row.classId = group.getExpClassId();
		row.instanceId = group.getExpInstanceId();
		row.attributeId = group.getExpAttributeId();
		return row;
	}

	@Override
	public boolean isCellEditable(int column) {
		return false;
	}

	/**
	 * Input rows carry the header and output rows carry the footer.
	 */
	@Override
	public boolean getIncludeHeader() {
		return isInput;
	}

	@Override
	public boolean getIncludeFooter() {
		return !isInput;
	}
}
