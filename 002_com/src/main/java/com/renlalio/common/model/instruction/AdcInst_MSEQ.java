package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * Model of the motion sequencer (MSEQ): runs a table of up to MAX_SEGMENTS segments on one axis
 * of a motion module. Each segment is a command (move or coast) with two attributes and two
 * parameters: a move goes a distance (param 1) at a speed (param 2), a coast holds for a time
 * (param 1). The compiler sends per segment the command and its attributes packed into one value
 * (see getCombinedAttributes) and the two parameters.
 */
public class AdcInst_MSEQ extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction
{
	/** The compiled table always has this many segments. */
	public static final int MAX_SEGMENTS = 25;

	/** Command names by command type. */
	private static final String[] COMMAND_NAMES = { "Move", "Coast" };
	/** Attribute 1 names of a move (how its distance counts), and of a coast. */
	private static final String[][] ATTR1_NAMES = { { "Relative", "Absolute" }, { "Time" } };
	/** Attribute 2 names: the segment output. */
	private static final String[] ATTR2_NAMES = { "Off", "On" };

	/**
	 * One row of the sequence table.
	 */
	public static class Segment
	{
		private int            commandType;
		private int            attr1;
		private int            attr2;
		private AdcDataOperand param1;
		private AdcDataOperand param2;

		public Segment()
		{
		}

		public Segment(int commandType, int attr1, int attr2, AdcDataOperand param1, AdcDataOperand param2)
		{
			this.commandType = commandType;
			this.attr1 = attr1;
			this.attr2 = attr2;
			this.param1 = param1;
			this.param2 = param2;
		}

		@XmlElement
		public int getCommandType() { return commandType; }

		@XmlElement
		public int getAttr1() { return attr1; }

		@XmlElement
		public int getAttr2() { return attr2; }

		@XmlElement
		public AdcDataOperand getParam1() { return param1; }

		@XmlElement
		public AdcDataOperand getParam2() { return param2; }

		public void setCommandType(int commandType) { this.commandType = commandType; }

		public void setAttr1(int attr1) { this.attr1 = attr1; }

		public void setAttr2(int attr2) { this.attr2 = attr2; }

		public void setParam1(AdcDataOperand param1) { this.param1 = param1; }

		public void setParam2(AdcDataOperand param2) { this.param2 = param2; }

		/**
		 * @return the command in the low byte, attribute 1 in the next four bits and attribute 2
		 *         in the four above
		 */
		public int getCombinedAttributes()
		{
			return (commandType & 0xFF) | (attr1 & 0xF) << 8 | (attr2 & 0xF) << 12;
		}

		Segment copy()
		{
			return new Segment(commandType, attr1, attr2,
					param1 != null ? (AdcDataOperand) param1.clone() : null,
					param2 != null ? (AdcDataOperand) param2.clone() : null);
		}
	}

	private String         moduleName             = "";
	private String         channelName;
	private int            channelNbr;
	private AdcDataOperand inProgressBit;
	private AdcDataOperand completeBit;
	private AdcDataOperand moveStatus;
	private AdcDataOperand currentSegment;
	private AdcDataOperand seqOutputArray;
	private AdcDataOperand seqInputArray;
	private AdcDataOperand rampRate;
	private AdcDataOperand jerk;
	private int            resetTableToSegmentId;
	private int            triggerInput;
	/** 0 rising, 1 falling */
	private int            triggerEdge;
	/** 0 immediate stop, 1 stop at the maximum deceleration rate */
	private int            stopOpt;
	private List<Segment>  segments               = new ArrayList<Segment>();

	public AdcInst_MSEQ()
	{
		super();
	}

	public AdcInst_MSEQ(String displayTitle)
	{
		super(displayTitle);
	}

	public static AdcInst_MSEQ DefaultInstance()
	{
		return new AdcInst_MSEQ("Motion Sequencer");
	}

	@Override
	@XmlElement
	public String getModuleName() { return moduleName; }

	@Override
	@XmlElement
	public String getChannelName() { return channelName; }

	@XmlElement
	public int getChannelNbr() { return channelNbr; }

	@XmlElement
	public AdcDataOperand getInProgressBit() { return resolveOperand(inProgressBit); }

	@XmlElement
	public AdcDataOperand getCompleteBit() { return resolveOperand(completeBit); }

	@XmlElement
	public AdcDataOperand getMoveStatus() { return resolveOperand(moveStatus); }

	@XmlElement
	public AdcDataOperand getCurrentSegment() { return resolveOperand(currentSegment); }

	@XmlElement
	public AdcDataOperand getSeqOutputArray() { return resolveOperand(seqOutputArray); }

	@XmlElement
	public AdcDataOperand getSeqInputArray() { return resolveOperand(seqInputArray); }

	@XmlElement
	public AdcDataOperand getRampRate() { return resolveOperand(rampRate); }

	@XmlElement
	public AdcDataOperand getJerk() { return resolveOperand(jerk); }

	@XmlElement
	public int getResetTableToSegmentId() { return resetTableToSegmentId; }

	@XmlElement
	public int getTriggerInput() { return triggerInput; }

	@XmlElement
	public int getTriggerEdge() { return triggerEdge; }

	@XmlElement
	public int getStopOpt() { return stopOpt; }

	@XmlElement(name = "segment")
	public List<Segment> getSegments() { return segments; }

	public int getNumberSegments() { return segments.size(); }

	/**
	 * @return per segment, the command and attributes packed as the PLC reads them
	 */
	public Vector<Integer> getCombinedAttributes()
	{
		Vector<Integer> values = new Vector<Integer>();
		segments.forEach(s -> values.add(s.getCombinedAttributes()));
		return values;
	}

	public Vector<AdcDataOperand> getParam1Values()
	{
		Vector<AdcDataOperand> values = new Vector<AdcDataOperand>();
		segments.forEach(s -> values.add(resolveOperand(s.getParam1())));
		return values;
	}

	public Vector<AdcDataOperand> getParam2Values()
	{
		Vector<AdcDataOperand> values = new Vector<AdcDataOperand>();
		segments.forEach(s -> values.add(resolveOperand(s.getParam2())));
		return values;
	}

	/**
	 * @return one row per segment: segment number (from 1), command type, attribute 1,
	 *         attribute 2, parameter 1, parameter 2
	 */
	public Vector<Vector<Object>> getSeqTable()
	{
		Vector<Vector<Object>> table = new Vector<Vector<Object>>();
		for (int i = 0; i < segments.size(); i++)
		{
			Segment s = segments.get(i);
			Vector<Object> row = new Vector<Object>();
			row.add(i + 1);
			row.add(s.getCommandType());
			row.add(s.getAttr1());
			row.add(s.getAttr2());
			row.add(resolveOperand(s.getParam1()));
			row.add(resolveOperand(s.getParam2()));
			table.add(row);
		}
		return table;
	}

	/**
	 * Replaces the segments with the rows of a table laid out as getSeqTable gives it; the segment
	 * number in column 0 is not read.
	 *
	 * @throws IllegalArgumentException for more than MAX_SEGMENTS rows
	 */
	public void setSeqTable(Vector<Vector<Object>> table)
	{
		List<Segment> rows = new ArrayList<Segment>();
		for (Vector<Object> row : table)
			rows.add(new Segment((Integer) row.get(1), (Integer) row.get(2), (Integer) row.get(3), (AdcDataOperand) row.get(4), (AdcDataOperand) row.get(5)));
		setSegments(rows);
	}

	public String getCommandName(Integer commandType)
	{
		return commandType != null && commandType >= 0 && commandType < COMMAND_NAMES.length ? COMMAND_NAMES[commandType] : "";
	}

	public String getAttr1Name(Integer commandType, Integer attr1)
	{
		if (commandType == null || attr1 == null || commandType < 0 || commandType >= ATTR1_NAMES.length)
			return "";
		String[] names = ATTR1_NAMES[commandType];
		return attr1 >= 0 && attr1 < names.length ? names[attr1] : "";
	}

	public String getAttr2Name(Integer commandType, Integer attr2)
	{
		return attr2 != null && attr2 >= 0 && attr2 < ATTR2_NAMES.length ? ATTR2_NAMES[attr2] : "";
	}

	public String getTriggerEdgeText()
	{
		return getTriggerEdge() == 0 ? "Rising" : "Falling";
	}

	@Override
	public void setModuleName(String moduleName) { this.moduleName = moduleName; }

	@Override
	public void setChannelName(String channelName) { this.channelName = channelName; }

	public void setChannelNbr(int channelNbr) { this.channelNbr = channelNbr; }

	public void setInProgressBit(AdcDataOperand inProgressBit) { this.inProgressBit = inProgressBit; }

	public void setCompleteBit(AdcDataOperand completeBit) { this.completeBit = completeBit; }

	public void setMoveStatus(AdcDataOperand moveStatus) { this.moveStatus = moveStatus; }

	public void setCurrentSegment(AdcDataOperand currentSegment) { this.currentSegment = currentSegment; }

	public void setSeqOutputArray(AdcDataOperand seqOutputArray) { this.seqOutputArray = seqOutputArray; }

	public void setSeqInputArray(AdcDataOperand seqInputArray) { this.seqInputArray = seqInputArray; }

	public void setRampRate(AdcDataOperand rampRate) { this.rampRate = rampRate; }

	public void setJerk(AdcDataOperand jerk) { this.jerk = jerk; }

	public void setResetTableToSegmentId(int resetTableToSegmentId) { this.resetTableToSegmentId = resetTableToSegmentId; }

	public void setTriggerInput(int triggerInput) { this.triggerInput = triggerInput; }

	public void setTriggerEdge(int triggerEdge) { this.triggerEdge = triggerEdge; }

	public void setStopOpt(int stopOpt) { this.stopOpt = stopOpt; }

	/**
	 * @throws IllegalArgumentException for more than MAX_SEGMENTS segments
	 */
	public void setSegments(List<Segment> segments)
	{
		if (segments != null && segments.size() > MAX_SEGMENTS)
			throw new IllegalArgumentException("At most " + MAX_SEGMENTS + " segments");
		this.segments = segments != null ? segments : new ArrayList<Segment>();
	}

	/**
	 * The segment parameters count as operands too, so their tags are seen as used.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		List<AdcDataOperand> operands = super.getDataOperands();
		for (Segment s : segments)
		{
			if (s.getParam1() != null)
				operands.add(resolveOperand(s.getParam1()));
			if (s.getParam2() != null)
				operands.add(resolveOperand(s.getParam2()));
		}
		return operands;
	}

	@Override
	public Object clone() { return copy(new AdcInst_MSEQ()); }

	/**
	 * Operands and segments are copied, so the copy shares none with this instruction.
	 */
	@Override
	public Object copy(Object copyTo)
	{
		if (copyTo instanceof AdcInst_MSEQ)
		{
			AdcInst_MSEQ cln = (AdcInst_MSEQ) copyTo;
			cln.moduleName            = moduleName;
			cln.channelName           = channelName;
			cln.channelNbr            = channelNbr;
			cln.inProgressBit         = inProgressBit != null ? (AdcDataOperand) inProgressBit.clone() : null;
			cln.completeBit           = completeBit != null ? (AdcDataOperand) completeBit.clone() : null;
			cln.moveStatus            = moveStatus != null ? (AdcDataOperand) moveStatus.clone() : null;
			cln.currentSegment        = currentSegment != null ? (AdcDataOperand) currentSegment.clone() : null;
			cln.seqOutputArray        = seqOutputArray != null ? (AdcDataOperand) seqOutputArray.clone() : null;
			cln.seqInputArray         = seqInputArray != null ? (AdcDataOperand) seqInputArray.clone() : null;
			cln.rampRate              = rampRate != null ? (AdcDataOperand) rampRate.clone() : null;
			cln.jerk                  = jerk != null ? (AdcDataOperand) jerk.clone() : null;
			cln.resetTableToSegmentId = resetTableToSegmentId;
			cln.triggerInput          = triggerInput;
			cln.triggerEdge           = triggerEdge;
			cln.stopOpt               = stopOpt;
			cln.segments = new ArrayList<Segment>();
			segments.forEach(s -> cln.segments.add(s.copy()));
		}
		return super.copy(copyTo);
	}

	@Override
	public String getInstructionName() { return "MSEQ"; }

	public String generateCode() { return "MSEQ"; }

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		return new AdcDataOperand[] { getInProgressBit(), getCompleteBit(), getMoveStatus(), getCurrentSegment(),
				getSeqOutputArray(), getRampRate(), getJerk() };
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes attrs = super.getLabeledAttributes(options);
		attrs.add("Module Name:", getModuleName());
		attrs.add("Channel Name:", getChannelName());
		attrs.add("In Progress", getInProgressBit());
		attrs.add("Complete", getCompleteBit());
		attrs.add("Move Status", getMoveStatus());
		attrs.add("Current Segment", getCurrentSegment());
		attrs.add("Sequence Output", getSeqOutputArray());
		attrs.add("Sequence Input", getSeqInputArray());
		attrs.add("Ramp Rate", getRampRate());
		attrs.add("Jerk", getJerk());
		attrs.add("Input Edge", getTriggerEdgeText());
		Vector<Vector<Object>> table = getSeqTable();
		for (Vector<Object> row : table)
		{
			attrs.add("Segment " + row.get(0), getCommandName((Integer) row.get(1)) + " "
					+ getAttr1Name((Integer) row.get(1), (Integer) row.get(2)) + " "
					+ getAttr2Name((Integer) row.get(1), (Integer) row.get(3)));
			attrs.add("Segment " + row.get(0) + " Param1", row.get(4));
			attrs.add("Segment " + row.get(0) + " Param2", row.get(5));
		}
		attrs.add("Stop Setup", getStopOpt() == 0 ? "Immediate Stop" : "Stop at Maximum Decel Rate");
		return attrs;
	}

	@Override
	public String toString()
	{
		return "\nAdcInst_MSEQ::" + super.toString();
	}
}
