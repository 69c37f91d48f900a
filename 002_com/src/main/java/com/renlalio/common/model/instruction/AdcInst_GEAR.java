/*
 * Models an electronic gearing function block bound to a named module and channel, with
 * in-progress, complete and move-status operands and settings for each drivetrain segment. The
 * segments live in four parallel vectors (master axes, slave axes, ratios, slave disable bits),
 * indexed by segment number and bounded by the static segmentCount. getSegmentTable and
 * setSegmentTable convert between these vectors and a table of rows. numDriveSegments only limits
 * which segments the labeled attributes show. Status operands are the three fixed operands, plus
 * each ratio and disable entry that carries a tag.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_GEAR extends AdcFunctionBlock implements HsModelIfc, HsModelIfc.AmcNameInstruction {

	/**
	 * Public and shared by every instance, so changing it changes the capacity hints, the row
	 * count of getSegmentTable and the row limit of setSegmentTable for all gearing blocks.
	 */
	public static int segmentCount = 4;
	private String moduleName = "";
	private String channelName = null;
	private String captureStoreTag = null;
	private AdcDataOperand moveStatus = null;
	private AdcDataOperand inProgressBit = null;
	private AdcDataOperand completeBit = null;
	private boolean encoderAsPrimaryMasterOpt = false;
	
	private int channelNbr = 0;
	/**
	 * Defaults to one segment. It does not size the vectors and only masks entries in
	 * getLabeledAttributes.
	 */
	private int numDriveSegments = 1;
	/**
	 * The argument is an initial capacity, so these vectors start empty, and index i exists only
	 * after i+1 entries have been added.
	 */
	private Vector<Integer> masterAxes = new Vector<Integer>(segmentCount);
	private Vector<Integer> slaveAxes = new Vector<Integer>(segmentCount);
	private Vector<AdcDataOperand> ratios = new Vector<AdcDataOperand>(segmentCount);
	private Vector<AdcDataOperand> slaveDisables = new Vector<AdcDataOperand>(segmentCount);
	
	public AdcInst_GEAR() {}
	public AdcInst_GEAR(String comment) { super(comment); }
	
	public static AdcInst_GEAR DefaultInstance(){
		return new AdcInst_GEAR("Electronic Gearing");
	}
	
	/*
	 * XmlElement Getters
	 */
	
	@Override
	@XmlElement
	public String getModuleName() { return moduleName; }
	@Override
	@XmlElement
	public String getChannelName() { return channelName; }
	@XmlElement
	public int getChannelNbr() { return channelNbr; }
	@XmlElement
	public String getCaptureStoreTag() { return captureStoreTag; }
	@XmlElement
	public AdcDataOperand getMoveStatus() { return resolveOperand(moveStatus); }
	@XmlElement
	public AdcDataOperand getInProgressBit() { return resolveOperand(inProgressBit); }
	@XmlElement
	public AdcDataOperand getCompleteBit() { return resolveOperand(completeBit); }
	@XmlElement
	public int getNumDriveSegments() { return numDriveSegments; }
	@XmlElement
	public boolean getEncoderAsPrimaryMasterOpt() { return encoderAsPrimaryMasterOpt; }
	@XmlElement
	public Vector<Integer> getMasterAxes(){ return masterAxes; }
	@XmlElement
	public Vector<Integer> getSlaveAxes(){ return slaveAxes; }
	@XmlElement
	public Vector<AdcDataOperand> getRatios(){ return ratios; }
	
	@XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getSlaveDisables(){ return slaveDisables; }
	
	/**
	 * Yields segmentCount rows of five columns each: a blank column, master axis, slave axis,
	 * resolved ratio and resolved slave disable. A column is null when its vector is shorter than
	 * the row index, so with two master axes, rows 2 and 3 get null in column 1.
	 */
	public Vector<Vector<Object>> getSegmentTable(){
		Vector<Vector<Object>> segmentTable = new Vector<Vector<Object>>();
		for(int i=0; i<segmentCount; i++){
			Vector<Object> row = new Vector<Object>();
			// Column 0 is a blank placeholder, and setSegmentTable skips it when it reads rows
			// back.
			row.add("");
			//  Select Master Axis
			if(this.getMasterAxes().size() > i){
				row.add(this.getMasterAxes().get(i));
			} else {
				row.add(null);
			}
			// Select Slave Axis
			if(this.getSlaveAxes().size() > i){
				row.add(this.getSlaveAxes().get(i));
			} else {
				row.add(null);
			}
			// Set Ratio
			if(this.getRatios().size() > i){
				row.add(resolveOperand(this.getRatios().get(i)));
			} else {
				row.add(null);
			}
			// Slave Disable bit
			if(this.getSlaveDisables().size() > i){
				row.add(resolveOperand(this.getSlaveDisables().get(i)));
			} else {
				row.add(null);
			}
			segmentTable.add(row);
		}
		return segmentTable;
	}

	/*
	 * XmlElement Setters
	 */
	
	@Override
	public void setModuleName(String name) { this.moduleName = name; }
	@Override
	public void setChannelName(String name) { this.channelName = name; }
	public void setChannelNbr(int nbr) { this.channelNbr = nbr; }
	public void setCaptureStoreTag(String tag) { this.captureStoreTag = tag; }
	public void setMoveStatus(AdcDataOperand moveStatus) { this.moveStatus = moveStatus; }
	public void setInProgressBit(AdcDataOperand tag) { this.inProgressBit = tag; }
	public void setCompleteBit(AdcDataOperand tag) { this.completeBit = tag; }
	public void setNumDriveSegments(int segments) { this.numDriveSegments = segments; }
	public void setEncoderAsPrimaryMasterOpt(boolean val) { this.encoderAsPrimaryMasterOpt = val; }
	public void setMasterAxes(Vector<Integer> axes){ this.masterAxes = axes; }
	public void setSlaveAxes(Vector<Integer> axes){ this.slaveAxes = axes; }
	public void setRatios(Vector<AdcDataOperand> ratios){ this.ratios = ratios; }
	public void setSlaveDisables(Vector<AdcDataOperand> tags){ this.slaveDisables = tags; }
	
	/**
	 * Rebuilds all four vectors from scratch, so earlier entries are lost, and a two-row table
	 * leaves each vector with two entries. Rows past segmentCount are ignored.
	 */
	public void setSegmentTable(Vector<Vector<?>> segmentTable){
		this.masterAxes = new Vector<Integer>(segmentCount);
		this.slaveAxes = new Vector<Integer>(segmentCount);
		this.ratios = new Vector<AdcDataOperand>(segmentCount);
		this.slaveDisables = new Vector<AdcDataOperand>(segmentCount);
		
		for(int i=0;i<segmentTable.size() && i < segmentCount;i++){
			// Each row needs at least five entries. Columns 1 to 4 must hold an Integer, an
			// Integer, an AdcDataOperand and an AdcDataOperand, or null, or the casts throw
			// ClassCastException.
			Vector<?> row = (Vector<?>)segmentTable.get(i);
			// Because i always equals the vector's current size here, add(i, value) appends at the
			// end.
			this.masterAxes.add(i,(Integer)row.get(1));
			this.slaveAxes.add(i,(Integer)row.get(2));
			this.ratios.add(i,(AdcDataOperand)row.get(3));
			this.slaveDisables.add(i,(AdcDataOperand)row.get(4));
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone(){
		return copy(new AdcInst_GEAR());
	}
	
	@Override
	public Object copy(Object oref){
		if (oref instanceof AdcInst_GEAR){
			AdcInst_GEAR obj = (AdcInst_GEAR) oref;
			// Strings are immutable, so the name and tag fields are shared by reference.
			obj.moduleName = this.moduleName;
			obj.channelName = this.channelName;
			obj.channelNbr = this.channelNbr;
			obj.captureStoreTag = this.captureStoreTag;
			obj.inProgressBit = this.inProgressBit != null ? (AdcDataOperand) this.inProgressBit.clone() : null;
			obj.completeBit = this.completeBit != null ? (AdcDataOperand) this.completeBit.clone() : null;
			obj.moveStatus = this.moveStatus != null ? (AdcDataOperand) this.moveStatus.clone() : null;
			obj.numDriveSegments = this.numDriveSegments;
			obj.encoderAsPrimaryMasterOpt = this.encoderAsPrimaryMasterOpt;
			// Vector.clone makes a new vector but keeps the same elements. The ratio and disable
			// operands are therefore shared between the two instances, unlike the single operands
			// cloned above.
			obj.masterAxes = this.masterAxes != null ? (Vector<Integer>) this.masterAxes.clone() : null;
			obj.slaveAxes = this.slaveAxes != null ? (Vector<Integer>) this.slaveAxes.clone() : null;
			obj.ratios = this.ratios != null ? (Vector<AdcDataOperand>) this.ratios.clone() : null;
			obj.slaveDisables = this.slaveDisables != null ? (Vector<AdcDataOperand>) this.slaveDisables.clone() : null;
		}
		return super.copy(oref);
	}

	@Override
	public String getInstructionName() {
		return "GEAR";
	}	
	
	public String generateCode(){
		return "GEAR";
	}

	@Override
	public String toString(){
	    StringBuffer buff = new StringBuffer();
	    buff.append("\nAdcInst_GEAR::");
	    buff.append(super.toString());
        buff.append(", moveStatus=");
        buff.append(this.moveStatus);
	    return buff.toString();
    }
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] operands = null;
		LinkedList<AdcDataOperand> opList = new LinkedList<AdcDataOperand>();
		if(opList != null){
			// The three fixed operands are added even when null, so the array starts with
			// moveStatus, inProgressBit and completeBit at indexes 0 to 2.
			opList.add(getMoveStatus());
			opList.add(getInProgressBit());
			opList.add(getCompleteBit());
			// Ratio and disable entries are added as stored, without resolveOperand, and only when
			// they have a tag. Both vectors must be non-null for these loops. For example, one
			// tagged ratio and two untagged disables give an array of four.
			for(AdcDataOperand operand : this.getRatios()){
				if(operand != null && operand.getTag() != null){
					opList.add(operand);
				}
			}
			for(AdcDataOperand operand : this.getSlaveDisables()){
				if(operand != null && operand.getTag() != null){
					opList.add(operand);
				}
			}
			operands = new AdcDataOperand[opList.size()];
			int i = 0;
			for(AdcDataOperand operand : opList){
				operands[i++] = operand;
			}
		}
		return operands;
	}
	
	@Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
      LabeledAttributes attributes = super.getLabeledAttributes(options);
      attributes.add("Module Name:", this.getModuleName());
      attributes.add("In Progress", this.getInProgressBit());
      attributes.add("Complete", this.getCompleteBit());
      attributes.add("Move Status", this.getMoveStatus());
      
      // Final so the anonymous converters below can read it. Entries at index numSegments and
      // above are shown as null, so with numSegments 2, segments 0 and 1 show values and segments
      // 2 and 3 show null.
      final int numSegments = this.getNumDriveSegments();
      attributes.add("Number of Drivetrain Segments", Integer.valueOf(numSegments));
      attributes.add("Use Encoder as Primary Master Axis", 
              this.getEncoderAsPrimaryMasterOpt()? "True" : "False");
      
      Vector<?> masterAxes = this.getMasterAxes();
      Vector<?> slaveAxes = this.getSlaveAxes();
      Vector<?> ratios = this.getRatios();
      Vector<?> slaveDisables = this.getSlaveDisables();
      
      AttributeConverter ratioConverter = new AttributeConverter() {
          @Override
          public Object convert(Object object, int index) {
              // Ratios and disable operands pass through unchanged when the index is in range.
              return (index < numSegments) ? object : null;
          }
      };
      
      AttributeConverter integerConverter = new AttributeConverter() {
          @Override
          public Object convert(Object object, int index) {
              // The cast throws ClassCastException if a non-null axis entry in range is not an
              // Integer.
              return (index < numSegments) ? (Integer)object : null;
          }
      };
      
      // The four vectors and four converters are matched by position: both axis lists use
      // integerConverter, and both operand lists use ratioConverter.
      attributes.add(createConvertedAttributes(
              "DT Segment", 
              Arrays.asList(new List<?>[]{masterAxes, slaveAxes, ratios, slaveDisables}),
              Arrays.asList(new AttributeConverter[]{
                      integerConverter, integerConverter, 
                      ratioConverter, ratioConverter}),
              options));
      
      return attributes;
    }
}
