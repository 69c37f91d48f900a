package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcLocalTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.AutoCompleteDictionary;
import unnamed.NamedValue;

/**
 * Instruction that calls a subtask by name. Each local tag entry pairs a value passed in with a
 * reference that receives the callee's output.
 */
public class AdcInst_CALL extends AdcFunctionBlock {

	/** brief:	true if activated otherwise false; summary: */
	private boolean enable = false;
	/** brief:	name of the subtask being called; summary: */
	private String subtaskName = "";
	/** brief:	name of the parent task from which this instruction is located */
	private String parentTaskName = "";

	// local tag names sent to the subtask
	/** a list of local interface tag entries; <subtask_tag_name, caller item reference> */
	private Vector<AdcLocalTag> localTagnames = new Vector<AdcLocalTag>();
	
	/** list of scanned tag names */
	private TreeSet<String> scanTagNames = new TreeSet<String>();

	//================
	// constructor(s)
	//================
	public AdcInst_CALL(){
		super();
	}

	public AdcInst_CALL(String instType){
		super(instType);
	}

	//===========
	// getter(s)
	//===========

	public boolean getEnable() {
		return enable;
	}

	@XmlElement
	public String getSubtaskName() {
		return subtaskName;
	}

	@XmlElement
	public String getParentTaskName() {
		return parentTaskName;
	}

	@XmlElement
	public Vector<AdcLocalTag> getLocalTagnames() {
		return localTagnames;
	}

	@XmlElement
	public TreeSet<String> getScanTagNames() {
		return scanTagNames;
	}

	/**
	 * Builds the name suggestions for the subtask field from the current project's tasks. Only
	 * tasks with scan option 4 are offered, because other options fall through the switch. Entries
	 * carry no value, so only the names are used. A project without such tasks yields an empty
	 * dictionary.
	 */
	public AutoCompleteDictionary getSubtaskNameDictionary() {
		
		// original set of project task(s)
		Collection<AdcTask> tasks = AdcSystem.getProject().getTasks();
		
		// dictionary to be returned
		AutoCompleteDictionary names2Id = new AutoCompleteDictionary();

		// collect the names of all subtasks
		for (AdcTask nextSubtask : tasks) {
			
			// reduce to a list containing only subtasks (scan option 4)
			switch (nextSubtask.getScanOption()){
			case 4:
				names2Id.addEntry(new NamedValue(nextSubtask.getTaskName(),null));
				break;
			}
		}

		return names2Id;
	}	
	
	//===========
	// setter(s)
	//===========

	public void setEnable(boolean enableVar) {
		this.enable = enableVar;
	}

	public void setSubtaskName(String subtaskNameVar) {
		this.subtaskName = subtaskNameVar;
	}

	public void setParentTaskName(String parentTaskNameVar) {
		this.parentTaskName = parentTaskNameVar;
	}

	/**
	 * Stores the given vector itself, so later changes to it by the caller show up in this
	 * instruction.
	 */
	public void setLocalTagnames(Vector<AdcLocalTag> localTagnamesVar) {
		this.localTagnames = localTagnamesVar;
	}

	public void setScanTagNames(TreeSet<String> scanTagNamesVar) {
		this.scanTagNames = scanTagNamesVar;
	}

	//============
	// operations
	//============
	
	/**
	 * @brief generate a default instance of this instruction
	 * @return a new instruction with its default name
	 */
	public static AdcInst_CALL DefaultInstance(){
		
		// create a basic shell
		return new AdcInst_CALL("Call Subtask");
	}

	/**
	 * @brief get a mapping from the name of instruction operands to its absolute data references
	 * @return a list of absolute data reference assigned to a set of instruction labels
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {	
		
		// eventual collection of absolute data references for the given instruction and its label
		List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
		
		// add each of the operands passed to the subtask
		for (AdcLocalTag nextTagGroup : this.localTagnames) {
			// passed in operand
			dataOperands.add(nextTagGroup.getTagRef());
			// assigned callee's output operand
			dataOperands.add(nextTagGroup.getOutTagRef());			
		}
		
		// There are two entries per local tag, always the input reference then the output
		// reference, so 3 tags give 6 operands. An empty tag list gives an empty list, and null
		// references are added as they are.
		return dataOperands;
	}	

	@Override
	public Object clone() {
		// Goes through copy so that this class's fields and the base fields are filled by one
		// path.
		return this.copy(new AdcInst_CALL());
	}	
	
	@Override
	public Object copy(Object dst) {
		
		// This class's fields are only copied when dst is a CALL. Any other target gets only the
		// base-class attributes.
		if (dst instanceof AdcInst_CALL) {
			AdcInst_CALL adc = (AdcInst_CALL) dst;

			// private attributes
			adc.enable = this.enable;

			// private dependents s.t. it is NOT simply a copy of a reference			
			for (AdcLocalTag nextTagGroup : this.localTagnames) {
				// Each tag is cloned so editing the copy's interface leaves the original
				// unchanged. Tags are appended to dst's existing list, so dst should start with no
				// tags.
				adc.localTagnames.add((AdcLocalTag)nextTagGroup.clone());
			}
			
			// A null name stays null in the copy rather than becoming an empty string.
			adc.parentTaskName = (this.parentTaskName != null) ? new String(this.parentTaskName) : null;
			adc.subtaskName = (this.subtaskName != null) ? new String(this.subtaskName) : null;
		}

		// base class attributes
		return super.copy(dst);
	}
	
	/**
	 * The TreeSet keeps names sorted and ignores duplicates, so adding a name already present
	 * changes nothing.
	 */
	public void addScanTagName(String tagName) {
		this.scanTagNames.add(tagName);
	}
	
	@Override
	public void removeScanTagName(String removeTagName) {
		this.scanTagNames.remove(removeTagName);
	}	

	@Override
	public void removeTagNames(Collection<String> deletedTagNames) {
		// Names that are not present are ignored. Only scan tag names are pruned; the local
		// interface tags stay as they are.
		this.scanTagNames.removeAll(deletedTagNames);
	}
	
	public void clearScanTagNames() {
		this.scanTagNames.clear();
	}

	@Override
	public String getInstructionName() {
		return "CALL";
	}
	
	public String generateCode() {
		return "CALL";
	}

	@Override
	public String toString(){

		StringBuffer buf = new StringBuffer();

		buf.append("\n");
		buf.append("AdcInst_CALL::");
		buf.append(super.toString());

		return buf.toString();
	}

	@Override
	public Object getCurrentStatus() {
		return null;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// An empty array rather than null lets callers iterate without a null check.
		return new AdcDataOperand[0];
	}
	
	@Override
	public Object getMonitorDisplayValues() {
		return null;
	}		

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		labeledAttributes.add("Name", this.getSubtaskName());
		return labeledAttributes;
	}	
}
