package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_AFL;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class CallInstruction extends PortOperation
{
	/**
	 * These three values are the only keys of inputTags and outputTags, so
	 * LocalTagElement.getType() must return one of them or put() hits a null table.
	 */
	private static int primaryLimit = 32, secondaryLimit = 3, tertiaryLimit = 16;
	private static Integer[] limits = {primaryLimit, secondaryLimit, tertiaryLimit};

	private Operand2 taskNameOperand;
	private Vector<Statement> inputs = new Vector<Statement>(), outputs = new Vector<Statement>();
	private List<List<Statement>> groups = new ArrayList<List<Statement>>();
	private int taskType, taskNumber;
	private int[] position;
	private AdcRllProgram program;
	//Input persist initialization
	private int counter = 0;
	//Custom input/output tables
	private HashMap<Integer, Map<LocalTagElement, TagOperand>> inputTags =
		new HashMap<Integer, Map<LocalTagElement, TagOperand>>(),
		outputTags = new HashMap<Integer, Map<LocalTagElement, TagOperand>>();
	private Map<WriteResultOperand, PersistSymOperand> smallTables =
			new HashMap<WriteResultOperand, PersistSymOperand>(),
			largeTables = new HashMap<WriteResultOperand, PersistSymOperand>();
	//Output persist end rung refs
	private int endIndex;
	private Map<Integer, Operand2> scanStrings = new TreeMap<Integer, Operand2>();

	public CallInstruction(ProjectValidator compiler, AdcInstruction raw, Operand2 parent)
	{
		super(compiler, "CALL", raw, parent);

		// CALL is accepted only when validating; a full compile reports an error but still builds
		// the instruction.
		if (!compiler.isValidateOnly())
			compiler.reportError(CompileError.ErrorCode.CALL_TASK_NOT_ALLOWED);

		// Inputs are emitted before the headers and outputs after them; getCodeSize sums both
		// groups.
		groups.add(inputs);
		groups.add(outputs);
		addInputOperand(1, parent, TagCategory.CAT_BOOLEAN_IN); //enable
		taskNameOperand = getOperand(1);
		//Generate a subtask name register
		if (!((taskNameOperand instanceof AddressOperand) || (taskNameOperand instanceof ArrayElementOperand)))
		{
			//Allocate a register for the name and copy the enable into it
			taskNameOperand = new AddressOperand(getSymbolTable(), 2);
			inputs.add(new CopyByteOperation(getContext(), getContext().getOneConstant(), parent, taskNameOperand));
		}

		//Load program call data from compiler
		taskType = compiler.getTaskType();
		taskNumber = compiler.getTaskId();
		position = compiler.getCurrentPositions();
		program = ((RungStatement) compiler.getCompileSink()).getProgram();

		getNodeFactory().dispatchCall(this);
		compiler.getTagTracker().getScanTags().addCall(((AdcInst_CALL) raw));

		// Every key gets an empty TreeMap up front so bindTags and writeTable can call get()
		// without null checks. TreeMap orders entries by LocalTagElement, which must therefore be
		// Comparable.
		for (int i = 0; i < limits.length; i++)
		{
			inputTags.put(limits[i], new TreeMap<LocalTagElement, TagOperand>());
			outputTags.put(limits[i], new TreeMap<LocalTagElement, TagOperand>());
		}
	}

	public String getEndName()
	{
		return "ENDCALL";
	}

	public void setEndIndex(int end)
	{
		endIndex = end;
	}

	//Convert the custom I/O maps to tag operands
	public void bindTags(Collection<LocalTagElement> localTags, Collection<WriteResultOperand> writeTags,
			Collection<LocalTagOperand> localOps, Collection<ArrayFifoBlock> fifoBlocks)
	{
		//Set program & task info
		getContext().setTaskType(taskType);
		getContext().setTaskNumber(taskNumber);
		// The context borrows the program range captured at construction and is reset to null, -1,
		// -1 at the end.
		getContext().markPosition(program, position[0], position[1]);
		//Get called task's tag names
		AdcInst_CALL raw = ((AdcInst_CALL) getInstruction());
		Vector localTagnames = raw.getLocalTagnames();
		String taskName = raw.getParentTaskName();
		AdcLocalTag tag;
		int type;
		TagOperand tagOp, tagOp1;
		AdcDataOperand data;
		AdcAbstractTag item;
		PersistSymOperand persistTable;
		//Loop through and classify all tags represented in the persist tables
		for (LocalTagElement localTag : localTags)
		{
			// A name not found gives a null tag; both operands then stay null and only
			// reportInvalidType sees it.
			tag = (AdcLocalTag) TagUtils.findTagIgnoreCase(localTagnames, localTag.getTagName());
			type = AdcTagDefine.GetCategory(localTag.getSystemDataType2());

			data = tag == null ? null : tag.getTagRef();
			item = data == null ? null : data.getData();
			//Set tagOp to lookup table entry if category matches
			tagOp = item == null ? null : (AdcTagDefine.GetCategory(TagCategory.getBaseDataType(item)) == type)
					? bindOperand(data, 0) : null;
			data = tag == null ? null : tag.getOutTagRef();
			item = data == null ? null : data.getData();
			//Set tagOp1 to the output table entry if category matches
			tagOp1 = item == null ? null : (AdcTagDefine.GetCategory(TagCategory.getBaseDataType(item)) == type)
					? bindOperand(data, 2) : null;
			//Alert user if tags are invalid types
			localTag.reportInvalidType(tagOp, tagOp1, taskName);
			//Load tags into defined tables
			type = localTag.getType();

			// A tag is stored only where its category matched, so one tag can be in the input
			// table, the output table, both or neither.
			if (tagOp != null)
				inputTags.get(type).put(localTag, tagOp);

			if (tagOp1 != null)
				outputTags.get(type).put(localTag, tagOp1);

		}

		// Tables of exactly 256 go to largeTables and any other size to smallTables; a repeated
		// table replaces its earlier entry.
		for (WriteResultOperand table : writeTags)
		{
			persistTable = table.createResult(getContext(), this);
			(table.getSize() == 256 ? largeTables : smallTables).put(table, persistTable);
		}

		for (LocalTagOperand table : localOps)
		{
			persistTable = table.createResolved(getContext(), this, localTagnames);
			(table.getSize() == 256 ? largeTables : smallTables).put(table, persistTable);
		}

		Operand2 scanOp;
		for (ArrayFifoBlock fifoBlock : fifoBlocks)
		{
			scanOp = new PersistSymOperand(getContext(), fifoBlock.getInstruction(), AdcInst_AFL.NONE.intValue(),
					"SCANSTR", this);
			scanOp.setSize(fifoBlock.getBufferSizeBits());
			// A repeated buffer index overwrites; getScanStrings returns them in ascending index
			// order.
			scanStrings.put(fifoBlock.getBufferIndex(), scanOp);
		}

		getContext().markPosition(null, -1, -1);
	}

	//Get the size of the input rung including its tag references
	private int getInputBytes()
	{
		// Ten fixed cells, two per input tag, two per persist table; e.g. 3 tags, 1 small and 1
		// large table give 10 + 6 + 4 = 20.
		return 10 + countEntries(inputTags) + ((smallTables.size() + largeTables.size()) * 2);
	}

	//Get the size of the output rung including its tag references
	private int getOutputBytes()
	{
		// Same as getInputBytes but with eight fixed cells and the output tags.
		return 8 + countEntries(outputTags) + ((smallTables.size() + largeTables.size()) * 2);
	}

	//Count two cells for every tag reference in the tables
	private int countEntries(Map<Integer, Map<LocalTagElement, TagOperand>> tags)
	{
		int cells = 0;

		for (Map table : tags.values())
			cells += table.size() * 2;

		return cells;
	}

	//Return the size of the entire subroutine call instruction
	@Override
	public int getCodeSize()
	{
		int size = 0;

		for (List<Statement> group : groups)
			for (Statement element : group)
				size += element.getCodeSize();

		size += getInputBytes() + getOutputBytes() + getNestedSize();

		return size;
	}

	public Collection<Operand2> getScanStrings()
	{
		return scanStrings.values();
	}

	//Set the enable persist counter
	public void setCounter(int counter)
	{
		this.counter = counter;
		setExtra(counter);
	}

	//Write the entire subtask call to the passed HexCodeList
	@Override
	public void emit(HexCodeList codes)
	{
		// This order matches toString: inputs, CALL header, ENDCALL header, outputs.
		emitInputs(codes);

		for (Statement element : inputs)
			element.emit(codes);

		writeInputHeader(codes);
		writeOutputHeader(codes);

		for (Statement element : outputs)
			element.emit(codes);

		emitOutputs(codes);
	}

	//Write the input header and table
	private void writeInputHeader(HexCodeList codes)
	{
		codes.addCounted(getAssembler().getCommandCode(getDisplayName()));
		// The length field is (cells - 1) * 4, e.g. 20 cells write 76.
		codes.addCounted((getInputBytes() - 1) * 4);
		taskNameOperand.write(codes);
		codes.addCounted(counter);
		codes.addCounted(endIndex);
		writeTable(codes, inputTags);
	}

	//Write the output header and table
	private void writeOutputHeader(HexCodeList codes)
	{
		codes.addCounted(getAssembler().getCommandCode(getEndName()));
		codes.addCounted((getOutputBytes() - 1) * 4);
		taskNameOperand.write(codes);
		writeTable(codes, outputTags);
	}

	//Write the given table to the passed HexCodeList
	public void writeTable(HexCodeList codes, Map<Integer, Map<LocalTagElement, TagOperand>> scheme)
	{
		//Define an ordered list of collection
		List<Object> collects = new ArrayList<Object>();
		collects.add(scheme.get(limits[0]));
		collects.add(smallTables);
		collects.add(largeTables);
		collects.add(scheme.get(limits[1]));
		collects.add(scheme.get(limits[2]));
		//Write the number of each kind of element
		List<Collection> flat = new ArrayList<Collection>();

		for (Object obj : collects)
		{
			Map temp = (Map) obj;
			flat.add(temp.values());
			flat.add(temp.keySet());
		}

		int size = flat.size();

		// Only the values views sit at even positions, so this writes five counts, one per table.
		for (int i = 0; i < size; i += 2)
			codes.addCounted(flat.get(i).size());

		//Write the values and keys of every table
		for (Collection sub : flat)
			for (Object element : sub)
				((Operand2) element).write(codes);

	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		appendInputs(buffer);

		for (Statement element : inputs)
			buffer.append(element.toString());

		buffer.append(getName()).append("\t");
		buffer.append(taskNameOperand).append(",      ");
		buffer.append(((AdcInst_CALL) getInstruction()).getSubtaskName()).append("\n");

		for (Statement element : outputs)
			buffer.append(element.toString());

		appendOutputs(buffer);

		return buffer.toString();
	}
}
