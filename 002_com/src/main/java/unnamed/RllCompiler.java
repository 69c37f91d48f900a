/*
 * Compiles a project's RLL tasks into one bytecode image and fills a CompilationResult with
 * layouts, rung-to-address maps, messages and a return code. compile sorts the valid tasks by scan
 * option, compiles each group through compileProgram and MetaProgramBuilder into instruction
 * groups, and passes them in four slots to assemble. assemble builds the main fragment (setup
 * code, task regions, constant data and register blocks), records addresses and generates the
 * bytecode. The block lists, address setter and task labels are filled while the setup and step
 * code is built and read later during relocation, so the steps must run in this order.
 */
package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.system.AdcSystem;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Stream;

public class RllCompiler extends ProjectValidator {
	private CompilationResult compiledResult;
	/**
	 * Created by layoutFragment and given its three addresses later by layoutRegions.
	 */
	private SetAddress addrSetter;
	/**
	 * Constant data blocks in ascending address order; relocateBlocks pairs them one to one, in
	 * order, with the tag tracker's constant value lists.
	 */
	private List<SetBlockCommand> dataBlocks = new ArrayList<SetBlockCommand>();
	/**
	 * Blocks of the constant register layout; bufferBlocksB holds those of the static layout, and
	 * relocateRegion places both after the constant data.
	 */
	private List<SetBlockCommand> bufferBlocksA = new ArrayList<SetBlockCommand>();
	private List<SetBlockCommand> bufferBlocksB = new ArrayList<SetBlockCommand>();
	/**
	 * Return instruction of each step task by name; buildStepFragment attaches the task's call
	 * sites to it.
	 */
	private HashMap<String, ReturnInstruction> taskLabels = new HashMap<String, ReturnInstruction>();
	private Map<AdcRllProgram, AdcTask> programTasks = new HashMap<AdcRllProgram, AdcTask>();

	public RllCompiler(AdcProject project, int project2) {
		super(project, project2);
		compiledResult = new CompilationResult();
	}

	public CompilationResult compile(Collection<AdcTask> tasks) {
		// Orders by scan option, then sequence number, then name ignoring case; for example two
		// tasks with the same option and numbers 5 and 2 put number 2 first.
		Comparator cmp = new Comparator() {
			public int compareTasks(AdcTask task1, AdcTask task2) {
				int compVal = task1.getScanOption() - task2.getScanOption();
				if (compVal == 0) {
					compVal = task1.getTaskSeqNum() - task2.getTaskSeqNum();
					if (compVal == 0)
						compVal = task1.getTaskName().compareToIgnoreCase(task2.getTaskName());
				}
				return compVal;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareTasks((AdcTask) o1, (AdcTask) o2);
			}
		};

		Vector<AdcTask> fstTasks = new Vector<AdcTask>();
		Vector<AdcTask> mainTasks = new Vector<AdcTask>();
		Vector<AdcTask> subTasks = new Vector<AdcTask>();
		Vector<AdcTask> fltTasks = new Vector<AdcTask>();
		Vector<AdcTask> cyclic = new Vector<AdcTask>();
		// Names of invalid tasks are joined with commas and reported once as a single error.
		String invalTasks = "";
		for (AdcTask task : tasks) {
			if (task.isInvalid()) {
				invalTasks += (invalTasks.isEmpty() ? "" : ", ") + task.getTaskName();
			} else {
				programTasks.put(task.getProgram(), task);
				int scanOpt = task.getScanOption();
				// Scan options 0, 1, 2 and 4 each select their own group; every other value goes
				// to mainTasks.
				Vector<AdcTask> taskSet =
						scanOpt == 0 ? fstTasks : scanOpt == 1 ? fltTasks :
								scanOpt == 2 ? subTasks : scanOpt == 4 ? cyclic : mainTasks;
				// Binary insertion keeps each group sorted; a task comparing equal to one already
				// present is not added.
				int idx = Collections.binarySearch(taskSet, task, cmp);
				if (idx < 0)
					taskSet.add(~idx, task);
			}
		}
		if (!invalTasks.isEmpty())
			reportError(ErrorCode.TASK_MISSING_PROGRAM, invalTasks);

		// Any exception is logged and sets the return code to 1. The result is still returned with
		// the errors recorded so far, so callers must check the return code.
		boolean failed = false;
		try {
			// Slot 0 holds the first group, 1 the step task map, 2 and 3 the other groups;
			// buildMainFragment reads them by these indices.
			Object[] layoutSlots = new Object[4];
			setup();
			getRegisterPool().registerTasks(cyclic);
			setTaskType(0);
			// Only this group starts with the force list and has force handling turned on.
			InstructionGroup fstTasksFrag = buildTasks(fstTasks, null, true, true, true);
			layoutSlots[0] = fstTasksFrag;
			setTaskType(2);
			layoutSlots[2] = buildTasks(fltTasks, null, false, false, true);
			setTaskType(3);
			// The end block of this group points to the first instruction of the group in slot 0
			// when that is not empty.
			layoutSlots[3] = buildTasks(subTasks, fstTasksFrag, false, false, true);
			setTaskType(1);
			// Cyclic tasks become a name-keyed map of step tasks rather than one fragment; their
			// registers were registered with the pool beforehand.
			layoutSlots[1] = buildTaskMap(cyclic);
			assemble(layoutSlots);
			compiledResult.setForceData(getProject().getForceData());
		} catch (Exception ex) {
			AppLogger.logError(ex);
			failed = true;
		}

		compiledResult.setMessages(getErrors());
		// Return code is 1 when an exception was caught or any error other than a warning was
		// recorded, else 0.
		compiledResult.setReturnCode(failed || hasNonWarningErrors() ? 1 : 0);
		resetUndoStack();
		return compiledResult;
	}

	@Override
	AdcTask findTaskForProgram(AdcRllProgram program) {
		return programTasks.get(program);
	}

	private void assemble(Object layoutSlots[]) {
		setTaskNumber(-1);
		InstructionGroup main = buildMainFragment(layoutSlots);
		compiledResult.setCompileOptions(main);
		recordAddresses(main);
		HexCodeList bytecode = generateBytecode(main);
		compiledResult.setReport(bytecode);
		// In developer mode the bytecode is also written as big-endian ints to bytecode.dat; a
		// write failure only logs a warning.
		if (AdcSystem.isDeveloperMode()) {
			File fle = new File(AdcSystem.getFtpFolder(), "bytecode.dat");
			try (DataOutputStream dsOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fle)))) {
				for (int cmd : bytecode)
					dsOut.writeInt(cmd);
			} catch (IOException ex) {
				AppLogger.logMessage(AppLogger.warningLevel, ex.getMessage());
			}
		}
	}

	private InstructionGroup buildTasks(Collection<AdcTask> tasks, InstructionGroup mainFrag,
			boolean withForceBlock, boolean handleForces, boolean validateProgram) {
		// With withForceBlock the group begins with the force list, otherwise it starts empty.
		InstructionGroup mainBlk = withForceBlock ? buildForceList() : new PlainGroup();
		InstructionGroup frag;
		EndBlock endInstr;
		for (AdcTask task : tasks) {
			AdcRllProgram program = task.getProgram();
			if (program != null) {
				frag = compileProgram(task.getTaskName(), program, task.getTaskNumber(),
						handleForces, validateProgram);
				mainBlk.addGroup(frag);
			}
		}
		endInstr = new EndBlock(this);
		// The end block points back to the first instruction of mainFrag, or of this group when
		// mainFrag is null or empty; an empty group gets an end block with no target.
		if (mainBlk.getCount() > 0)
			endInstr.addChild(mainFrag == null || mainFrag.getCount() == 0 ?
					mainBlk.getInstruction(0) : mainFrag.getInstruction(0));
		mainBlk.addInstruction(this, endInstr);
		return mainBlk;
	}

	private Map<String, InstructionGroup> buildTaskMap(Collection<AdcTask> tasks) {
		// TreeMap keeps step tasks in name order, which buildStepFragment uses as layout order; a
		// repeated name keeps only the last task.
		Map<String, InstructionGroup> results = new TreeMap<String, InstructionGroup>();
		for (AdcTask task : tasks) {
			String taskName = task.getTaskName();
			AdcRllProgram program = task.getProgram();
			if (program != null) {
				results.put(taskName, compileTask(taskName, program, task.getTaskNumber()));
			}
		}
		return results;
	}

	private InstructionGroup compileTask(String taskName, AdcRllProgram program, int taskIdx) {
		getRegisterPool().setCurrentSubtask(taskName);
		// Each step task ends in a return instruction, stored in taskLabels so it can later be
		// wired to the task's call sites.
		InstructionGroup stepCode = compileProgram(taskName, program, taskIdx, false, false);
		ReturnInstruction returnCmd = new ReturnInstruction(this);
		taskLabels.put(taskName, returnCmd);
		stepCode.addInstruction(this, returnCmd);
		getRegisterPool().setCurrentSubtask(null);
		return stepCode;
	}

	private InstructionGroup compileProgram(String taskName, AdcRllProgram program, int taskIdx,
			boolean handleForces, boolean validateProgram) {
		setForceEnabled(handleForces);
		setValidateOnly(validateProgram);
		setTaskNumber(taskIdx);
		setTaskName(taskName);
		GuiRllProgram origProg = (GuiRllProgram) program;
		// buildTasks and buildTaskMap only call this with non-null programs, so a null result does
		// not reach their groups.
		if (origProg == null)
			return null;
		AppLogger.logMessage(AppLogger.finestLevel, "\n<< RLL Compiler - Pass 1::Syntax Analysis >>");
		int count = origProg.getProgrammedRungs();
		AppLogger.logMessage(AppLogger.finestLevel, "programSize = " + count);
		// The data model is replaced by clones because pass 2 restructures prgData in place,
		// leaving the program's model unchanged.
		Vector<LeafSetRung> prgData = new RungAnalyzer(this).analyze(origProg);
		Vector<LadderNode> clones = new Vector<LadderNode>();
		for (LadderNode node : prgData)
			clones.add((LadderNode) node.clone());
		origProg.setDataModel(clones);
		AppLogger.logMessage(AppLogger.finestLevel, "\n<< RLL Compiler - Pass 2::Meta Program Generation>>");
		InstructionGroup instrBlk = new MetaProgramBuilder(this).build(origProg, prgData);
		getOutputBuffer().reportUnclosedLoop();
		return instrBlk;
	}

	/**
	 * Computes the layout of the application data area and passes it to the compilation result.
	 *
	 * @return data size, rounded up to a multiple of 256
	 */
	private long computeMemoryLayout() {
		getTagTracker().removeUnusedSymbols();
		// Data ends after the tag area, then register offsets, then the subtask layout.
		long offset = applyRegisterOffsets(getTagTracker().getStartAddress() + getTagTracker().getSize());
		offset = getRegisterPool().layoutSubtasks(offset);
		// Rounds up to the next multiple of 256: 0x1234 becomes 0x1300, while 0x1200 stays 0x1200.
		long fence = (offset & ~0xFFL) + ((offset & 0xFFL) != 0L ? 0x100 : 0);
		updateDataSize(fence);

		if (getDataSize() > getMaxDataSize())
			reportError(ErrorCode.SIZE_ERR_DATA, getDataSize(), getMaxDataSize());
		TagManager dict = getTagTracker();
		compiledResult.setLayouts(dict, dict.getSystemTags(), dict.getIoTags(),
				dict.getInternalTags(), dict.getScanTags());
		compiledResult.setGroups(getTagTracker().getRetentiveTags());
		compiledResult.setDataSize(getDataSize());
		compiledResult.setTotalSize(getProjMemSize());

		// Debug output is driven by system properties and does not change the result.
		if (System.getProperty("PRINTTAGINFO") != null) {
			getTagTracker().getSystemTags().printBlocks();
			getTagTracker().getIoTags().printTagTable();
			getTagTracker().getInternalTags().printBlocks();
		}
		if (System.getProperty("PRINTADDRS") != null) {
			getProject().getRuntimeEditMemMap().printTagMemSizes();
			dumpRegisters();
		}
		return fence;
	}

	/**
	 * Arranges the meta-instructions of the application: the setup fragment, then the fragments of slots 3, 0 and 2,
	 * then the step tasks of slot 1, followed by the end of the program.
	 *
	 * @param layoutSlots - compiled task fragments arranged into slots for placement
	 * @return main application code instructions
	 */
	private InstructionGroup buildMainFragment(Object[] layoutSlots) {
		// Step tasks are laid out before computeMemoryLayout, which then lays out subtasks in the
		// register pool.
		InstructionGroup stepTasksFrag = buildStepFragment((Map<?, ?>) layoutSlots[1]);
		InstructionGroup fstTasksFrag = (InstructionGroup) layoutSlots[0];
		fstTasksFrag.resolveReferences();

		/* Work out a common application memory layout */
		computeMemoryLayout();
		int maxBuffLen = getMaxFifoElems();
		int sCmds = getTotalScanSize();
		// The total scan size must fit in the largest instruction buffer, reported under the
		// FILIFO instruction name.
		if (sCmds > maxBuffLen)
			reportError(ErrorCode.SIZE_ERR_INST_BUFFERS, InstructionCatalog.Instruction.FILIFO.getName(), maxBuffLen);

		PlainGroup mainBlk = new PlainGroup();
		// Calls run inside out: setup code from address 0, then the task regions, then constant
		// data blocks, then register blocks; each returns the next free address.
		relocateRegion(relocateBlocks(layoutRegions(mainBlk, layoutFragment(mainBlk, 0), fstTasksFrag,
				(InstructionGroup) layoutSlots[2], (InstructionGroup) layoutSlots[3],
				stepTasksFrag)));
		return mainBlk;
	}

	/**
	 * Lays the step tasks out one after another and records each start offset relative to the
	 * first. For example, sizes 10 and 6 give offsets 0 and 10. Each task's return first gets the
	 * task's call sites, so it returns to the location after each CALL.
	 */
	private InstructionGroup buildStepFragment(Map<?, ?> layoutSlot) {
		InstructionGroup frag;
		// Step task addresses start at the current statement count.
		getRegisterPool().setStartAddress(getStatementCount());
		for (String taskName : taskLabels.keySet())
			taskLabels.get(taskName).addChildren(getRegisterPool().getCallSites(taskName));
		int base = 0;
		PlainGroup finalFrag = new PlainGroup();
		for (Iterator<?> i = layoutSlot.keySet().iterator(); i.hasNext(); ) {
			String taskName = (String) i.next();
			frag = (InstructionGroup) layoutSlot.get(taskName);
			getRegisterPool().setSubtaskBase(taskName, base);
			finalFrag.addGroup(frag);
			// layout returns the fragment's size, which moves the next task's base forward.
			base += frag.layout(base);
		}
		finalFrag.addInstruction(this, new EndBlock(this));
		return finalFrag;
	}

	/**
	 * Adds the setup code to mainBlk and returns base plus its size in words.
	 */
	private int layoutFragment(InstructionGroup mainBlk, int base) {
		addrSetter = new SetAddress(this);
		mainBlk.addInstruction(this, addrSetter);
		int steps = base + addrSetter.getCodeSize();
		steps += layoutOutputs(mainBlk);
		// Constant register blocks go to bufferBlocksA and static ones to bufferBlocksB, matched
		// by index with regs.
		List<List<SetBlockCommand>> targets = Arrays.asList(bufferBlocksA, bufferBlocksB);
		List<Layout> regs = Arrays.asList(getConstRegs(), getStaticRegs());
		int regCount = regs.size();
		for (int regIdx = 0; regIdx < regCount; regIdx++) {
			List<SetBlockCommand> blocks = targets.get(regIdx);
			Layout registers = regs.get(regIdx);
			Map<StatementType, Map.Entry<Long, Integer>> regOffsets = registers.getOffsets();
			for (StatementType type : StatementType.values()) {
				Map.Entry<Long, Integer> regBox = regOffsets.get(type);
				// Statement types with no entry or a zero size get no block.
				Integer size = regBox == null ? 0 : regBox.getValue();
				if (size > 0) {
					SetBlockCommand regBlock = type.createStatement(this, regBox.getKey(), size);
					blocks.add(regBlock);
					mainBlk.addInstruction(this, regBlock);
					steps += regBlock.getCodeSize();
				}
			}
		}
		mainBlk.addInstructions(this, getFunctionContext().getTagSets());
		steps += getFunctionContext().getTagSize();
		mainBlk.addInstructions(this, getSetupCollectors());
		steps += countSetupEntries();
		mainBlk.addInstructions(this, getSortedStatements());
		steps += countStatements();
		SetFifoInstruction cmd = new SetFifoInstruction(this);
		mainBlk.addInstruction(this, cmd);
		steps += cmd.getCodeSize();

		ForceCommand fceInstr = new ForceCommand(this);
		// The force command is added only when it has content.
		if (!fceInstr.isEmpty()) {
			mainBlk.addInstruction(this, fceInstr);
			steps += fceInstr.getCodeSize();
		}
		Statement endCmd = new EndBlock(this);
		mainBlk.addInstruction(this, endCmd);
		steps += endCmd.getCodeSize();
		return steps;
	}

	private int layoutOutputs(InstructionGroup mainBlk) {
		// TreeMap orders constant blocks by address across all statement types; a later type with
		// the same address replaces the earlier block.
		Map<Long, SetBlockCommand> stmts = new TreeMap<Long, SetBlockCommand>();
		Map<StatementType, SortedMap<Long, Integer>> tagGroups = getTagTracker().getConstAddressMap();
		Arrays.stream(StatementType.values()).forEach(t -> {
			Stream.of(tagGroups.get(t)).filter(tg -> tg != null).forEach(tags -> {
				tags.keySet().forEach(k -> stmts.put(k, t.createStatement(this, k, tags.get(k))));
			});
		});
		// Each block is recorded in dataBlocks and added to mainBlk; the result is the sum of
		// their code sizes.
		return stmts.values().stream().peek(dataBlocks::add)
				.peek(stmt -> mainBlk.addInstruction(this, stmt)).mapToInt(Statement::getCodeSize).sum();
	}

	private int layoutRegions(InstructionGroup mainBlk, int pc, InstructionGroup fstTasksFrag,
			InstructionGroup fltTasksFrag, InstructionGroup subTasksFrag, InstructionGroup stepTasksFrag) {
		// Regions follow in this order: subtasks, the slot 0 group, the slot 2 group, step tasks,
		// end; SETADDR gets the start of the first three.
		addrSetter.setTagAddr(pc);
		mainBlk.addGroup(subTasksFrag);
		pc += subTasksFrag.layout(pc);
		addrSetter.setBlockAddr(pc);
		fstTasksFrag.layoutEnd(pc);
		mainBlk.addGroup(fstTasksFrag);
		pc += fstTasksFrag.layout(pc);
		addrSetter.setInstAddr(pc);
		mainBlk.addGroup(fltTasksFrag);
		pc += fltTasksFrag.layout(pc);
		// Register pool offset is set to where step tasks start.
		getRegisterPool().assignOffset(pc);
		mainBlk.addGroup(stepTasksFrag);
		pc += stepTasksFrag.layout(pc);
		EndProgramOperation endCmd = new EndProgramOperation(this);
		mainBlk.addInstruction(this, endCmd);
		pc += endCmd.getCodeSize();
		return pc;
	}

	private int relocateBlocks(int pc) {
		// Each constant block gets the address its values take once appended after the code; from
		// 500 with lists of 3 and 4 values, blocks get 500 and 503 and 507 is returned.
		Iterator<List<Integer>> valueSets = getTagTracker().getConstValueLists().iterator();
		for (SetBlockCommand dataBlock : dataBlocks) {
			dataBlock.setFillValue(pc);
			pc += valueSets.next().size();
		}
		return pc;
	}

	private int relocateRegion(int pc) {
		// Register blocks follow in the order generateBytecode appends register data: constant
		// layout first, then static, each by statement type.
		pc = Stream.of(bufferBlocksA, bufferBlocksB).flatMap(List::stream).reduce(pc,
			(p, b) -> {
				b.setFillValue(p);
				return p + b.getWordCount();
			}, (p1, p2) -> p1 + p2);
		return pc;
	}

	private HexCodeList generateBytecode(InstructionGroup mainBlk) {
		AppLogger.logMessage(AppLogger.finestLevel, "\n<< RLL Compiler - Pass 3::Byte Code Generation >>");
		PlainGroup plainFrag = (PlainGroup) mainBlk;
		// Image order is code, then constant value lists, then constant and static register data
		// by statement type.
		HexCodeList appCode = new RungGraphBuilder(this).buildGraph(plainFrag);
		for (List<Integer> dataBlock : getTagTracker().getConstValueLists())
			appCode.appendAll(dataBlock);
		Stream.of(getConstRegs().getData(), getStaticRegs().getData()).forEach(m ->
				Arrays.stream(StatementType.values()).map(m::get).filter(r -> r != null).forEach(appCode::appendAll));
		return appCode;
	}

	/**
	 * Produces the maps of meta-instruction locations
	 */
	protected void recordAddresses(InstructionGroup mainBlk) {
		TreeMap<TaskIdentifier, Integer> addrLocMap = new TreeMap<TaskIdentifier, Integer>();
		TreeMap<Integer, TaskIdentifier> locAddrMap = new TreeMap<Integer, TaskIdentifier>();
		TreeMap<TaskIdentifier, ArrayList<Integer>> jumpAddrMap = new TreeMap<TaskIdentifier, ArrayList<Integer>>();
		ArrayList<TaskIdentifier> addrLocList = new ArrayList<TaskIdentifier>();
		Map<TaskIdentifier, Statement> commandLocMap = new TreeMap<TaskIdentifier, Statement>();

		Integer portAddr = null;
		boolean doProcess = true;
		Statement command;
		int[] rng;
		int size = mainBlk.getCount();
		for (int i = 0; i < size; i++) {
			command = mainBlk.getInstruction(i);
			// The address is taken from each statement unless the one before it was disabled, in
			// which case the earlier address is kept.
			if (doProcess)
				portAddr = command.getPortIndex();
			doProcess = command.isEnabled();
			rng = command.getRungNumbers();
			// Location key holds the task name, the first rung number minus one and the second
			// rung number.
			TaskIdentifier lnNum = new TaskIdentifier(command.getTaskName(), rng[0] - 1, rng[1]);
			// Locations are recorded for returns, end blocks with targets and port operations,
			// other than end blocks and NOPs, whose first rung number is above 0.
			if (command instanceof ReturnInstruction ||
					(command instanceof EndBlock && ((EndBlock) command).getChildList().size() > 0) ||
					(!(command instanceof EndBlock) && !(command instanceof NopInstruction) &&
							(command instanceof PortOperation) && rng[0] > 0)) {
				addrLocList.add(lnNum);
				addrLocMap.put(lnNum, portAddr);
				locAddrMap.put(portAddr, lnNum);
				commandLocMap.put(lnNum, command);
			}
		}
		TaskIdentifier location = null;
		Statement currCommand = null;
		// Each location's jump list holds the next location's address, except after an EndBlock or
		// NextInstruction, plus extra targets; with locations at 10 and 14, 10's list starts with
		// 14.
		for (TaskIdentifier loc : addrLocList) {
			if (location != null) {
				ArrayList<Integer> portList = new ArrayList<Integer>();
				// After an EndBlock or a NextInstruction the following location is not added as the next address.
				if (!(currCommand instanceof EndBlock) && !(currCommand instanceof NextInstruction))
					portList.add(addrLocMap.get(loc));
				for (Integer next2 : currCommand.buildExtraIndexes(addrLocList, addrLocMap))
					portList.add(next2);
				jumpAddrMap.put(location, portList);
			}
			location = loc;
			currCommand = commandLocMap.get(loc);
		}
		// The last location has no successor, so its list holds only the extra targets.
		if (location != null) {
			ArrayList<Integer> portList = new ArrayList<Integer>();
			for (Integer next2 : currCommand.buildExtraIndexes(addrLocList, addrLocMap))
				portList.add(next2);
			jumpAddrMap.put(location, portList);
		}
		compiledResult.setIndexMaps(addrLocMap, locAddrMap, jumpAddrMap);

		if (System.getProperty("PRINTADDRS") != null)
			for (TaskIdentifier l : addrLocList) {
				portAddr = addrLocMap.get(l);
				System.out.println(l.toString() + " ---> " + portAddr);
				for (Integer next : jumpAddrMap.get(l))
					System.out.println("\tNext ---> " + next);
			}
	}
}
