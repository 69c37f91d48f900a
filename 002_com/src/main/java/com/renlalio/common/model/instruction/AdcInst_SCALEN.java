/*
 * Holds a table-driven scaling block: one input and one output operand, plus two parallel vectors
 * of input points and desired-output points, where entry i of each vector forms row i of the
 * table. getDataTable and setDataTable convert between the two vectors and a fixed 16-row,
 * two-column view, resolving each operand along the way. The status, data and tunable operand
 * lists all start with the input and output and then walk the input vector before the output
 * vector. copy rebuilds both vectors from cloned elements and keeps null slots in place, so row
 * positions survive; it gives mapEnables a shallow copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_SCALEN extends AdcFunctionBlock {

	private boolean enable = false;
	private AdcDataOperand input = null;
	private AdcDataOperand output = null;
	private Vector<AdcDataOperand> inputValues = new  Vector<AdcDataOperand>(16);
	private Vector<AdcDataOperand> outputValues = new Vector<AdcDataOperand>(16);
	/**
	 * Within this class, mapEnables is only stored, returned and copied; its elements are untyped.
	 */
	private Vector<?>  mapEnables = new Vector<Object>(16);


	/** Empty Constructor
	 */
	public AdcInst_SCALEN() {
		super();
	}

	/** Constructor with name
	 * 
	 * 
	 * @param n name of the instruction
	 */
	public AdcInst_SCALEN(String n) {
		super(n);
	}

	public static AdcInst_SCALEN DefaultInstance () {
		return new AdcInst_SCALEN("Non-Linear Scale");
	}
	
	@XmlElement
	public boolean getEnable() {
		return this.enable;
	}

	@XmlElement
	public Vector<?> getMapEnables() {
		return this.mapEnables;
	}

	@XmlElement
	public AdcDataOperand getInput() {
		return resolveOperand(this.input);
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(this.output);
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getInputValues() {
		return this.inputValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getOutputValues() {
		return this.outputValues;
	}
	
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand rv[] = null;
		
		// The null check below always passes for a freshly built list. The input and output are
		// added even when unset, while table entries are kept only when they carry a tag that is
		// not marked deleted.
		LinkedList<AdcDataOperand> dataOperands = new LinkedList<>();

		if (dataOperands != null)
		{
			dataOperands.add(this.getInput());
			dataOperands.add(this.getOutput());
			
			AdcDataOperand op = null;

			for(int i = 0; i < this.getInputValues().size(); i++)
			{
				op = this.getInputValues().elementAt(i);
				
				if (op != null)
					if (op.getTag() != null)
						if (!op.getTag().isDeleted())
							dataOperands.add(op);
			}
			
			for(int i = 0; i < this.getOutputValues().size(); i++)
			{
				op = this.getOutputValues().elementAt(i);
				
				if (op != null)
					if (op.getTag() != null)
						if (!op.getTag().isDeleted())
							dataOperands.add(op);
			}

			// The array's length equals the list size, which is 2 plus the number of live table
			// entries; for example, 3 live inputs and 2 live outputs give 7.
			rv = new AdcDataOperand[dataOperands.size()];
				
			int ix = 0;
			
			for (AdcDataOperand dataOp : dataOperands)
				rv[ix++] = dataOp;
		}
		
		return rv;
	}
	
	public Vector<Vector<AdcDataOperand>> getDataTable()
	{
		Vector<Vector<AdcDataOperand>> data = new Vector<Vector<AdcDataOperand>>();
		
		// Always builds 16 rows of two cells. A vector shorter than 16 leaves null in its column:
		// with 3 input points, rows 3 to 15 have a null first cell. Entries past index 15 are not
		// included.
		for (int ix = 0; ix < 16; ix++)
		{
			Vector<AdcDataOperand> row = new Vector<AdcDataOperand>();
			
			if (this.getInputValues().size() > ix)
				row.add(resolveOperand(this.getInputValues().get(ix)));
			else
				row.add(null);
			
			if (this.getOutputValues().size() > ix)
				row.add(resolveOperand(this.getOutputValues().get(ix)));
			else
				row.add(null);
			
			data.add(row);
		}
		
		return data;
	}
	
	public void setEnable(boolean e) {
		this.enable = e;
	}

	public void setMapEnables(Vector<?> b) {
		this.mapEnables = b;
	}

	public void setInput(AdcDataOperand input) {
		this.input = input;
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	public void setInputValues(Vector<AdcDataOperand> v) {
		this.inputValues = v;
	}

	public void setOutputValues(Vector<AdcDataOperand> v) {
		this.outputValues = v;
	}
	
	public void setDataTable(Vector<Vector<AdcDataOperand>> data) {
		// Both vectors are replaced, not merged, so only the 16 rows read below remain.
		this.inputValues = new Vector<AdcDataOperand>();
		this.outputValues = new Vector<AdcDataOperand>();
		
		// data must hold at least 16 rows of at least two cells each; otherwise Vector.get throws
		// ArrayIndexOutOfBoundsException partway through, after the old vectors have been
		// replaced.
		for (int ix = 0; ix < 16; ix++)
		{
			Vector<AdcDataOperand> row = data.get(ix);
			
			// Adding at an index equal to the current size appends, so each vector ends with
			// exactly 16 entries in row order.
			this.inputValues.add(ix, resolveOperand(row.get(0)));
			this.outputValues.add(ix, resolveOperand(row.get(1)));
		}
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		ArrayList<AdcDataOperand> operands = new ArrayList<AdcDataOperand>();
		
		// The structure name comes first, then the resolved input and output even if they are
		// unset; table entries are taken raw from the fields, and null ones are skipped.
		operands.add(this.getStructureName());
		
		operands.add(this.getInput());
		operands.add(this.getOutput());
		
		if (this.inputValues != null)
			for (AdcDataOperand operand : this.inputValues)
				if (operand != null)
					operands.add(operand);
		
		if (this.outputValues != null)
			for (AdcDataOperand operand : this.outputValues)
				if (operand != null)
					operands.add(operand);
		
			return operands;
	}
	
	//=========================================================

	@Override
	public Object clone() {
		return copy(new AdcInst_SCALEN());
	}

	//----------------------------------------------------------------
	// Copy the AdcInst_SCALEN so that it is a clone of this instruction
	//-----------------------------
	//
	@Override
	public Object copy(Object o){
		if(o instanceof AdcInst_SCALEN) {
			AdcInst_SCALEN i = (AdcInst_SCALEN) o;
			i.enable=this.enable;
			// Vector.clone copies the vector but not its elements, so the copy shares the
			// mapEnables elements with this block.
			i.mapEnables = (Vector<?>) (this.mapEnables != null ? this.mapEnables.clone() : null);
			
			i.inputValues = new Vector<AdcDataOperand>();
			// Null slots are copied as null rather than skipped, so row i in the copy still
			// matches row i here.
			for (AdcDataOperand op : this.inputValues)
			{
				i.inputValues.add((AdcDataOperand) (op != null ? op.clone() : null));
			}

			i.outputValues = new Vector<AdcDataOperand>();
			for (AdcDataOperand op : this.outputValues)
			{
				i.outputValues.add((AdcDataOperand) (op != null ? op.clone() : null));
			}
			
			i.input = (AdcDataOperand) (this.input != null ? this.input.clone() : null);
			i.output = (AdcDataOperand) (this.output != null ? this.output.clone() : null);
		}
		return super.copy(o);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		List<AdcDataOperand> operands = new ArrayList<>();
		
		operands.add(this.getInput());
		// The 33 labels below match by position only when each vector holds exactly 16 entries, as
		// setDataTable leaves them.
		operands.addAll(this.getInputValues());
		operands.addAll(this.getOutputValues());
		
		return toConstOperandEntries(
				Arrays.asList("Input", "Input 1", "Input 2", "Input 3", "Input 4", "Input 5", "Input 6", "Input 7", "Input 8", "Input 9", "Input 10", "Input 11", "Input 12", "Input 13", "Input 14", "Input 15", "Input 16",
				"Desired Output 1", "Desired Output 2", "Desired Output 3", "Desired Output 4", "Desired Output 5", "Desired Output 6", "Desired Output 7", "Desired Output 8", "Desired Output 9", "Desired Output 10", "Desired Output 11", "Desired Output 12", "Desired Output 13", "Desired Output 14", "Desired Output 15", "Desired Output 16"), 
				operands);
	}
	//===========================
	//   Diagram related methods
	//===========================

	/**
	 * Return the name of the object for blocks
	 * 
	 * 
	 * @return the name of the block
	 */
	public String getInstructionName() {
		return "SCALEN";
	}

	/** Generate the code string for the instruction so that it
	 * can be download to the PLC
	 * @return the String representation of the instruction
	 */
	//-----------------------------
	// The code generated for the instruction
	//
	public String generateCode() {
		StringBuffer s = new StringBuffer();
		s.append("SCALEN");
		return s.toString();
	}

	/** Produce a verbose string of the instruction
	 * 
	 * @return the created string
	 */

	//------------------------------------------
	// String representation of object
	//
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("\n");
		s.append("AdcInst_SCALEN");
		s.append("::");

		s.append(super.toString());
		return s.toString();
	}


	public String getINSTRUCTION_NAME()
	{
		// Returns the same name as getInstructionName.
		return "SCALEN";
	}
	
	@Override
	public void init()
	{
		// Adds no setup of its own; the table vectors are already created by the field
		// initializers.
		super.init();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		
		labeledAttributes.add("Input", this.getInput());
		// Each vector is added as one grouped attribute through createAttributes, not one label
		// per row, between the single Input and Output entries.
		labeledAttributes.add(createAttributes("Input Value", this.getInputValues(), options));
		labeledAttributes.add(createAttributes("Desired Output", this.getOutputValues(), options));
		labeledAttributes.add("Output", this.getOutput());
		
		return labeledAttributes;
	}
	
}
