/*
 * Keeps one manager per key object, with the main frame's manager (current()) serving most static
 * calls, and tracks the open project, the selected task and three lazily built caches: counter and
 * timer references grouped by operand tag name, and FOR-loop instructions by loop name. Most
 * static methods just forward to current(), so they act on whatever project that manager holds.
 * loadProject discards the caches, publishes the project to AdcSystem, reapplies the user,
 * prepares the tag list and assigns the PLC. closeProject compiles first and only tears down when
 * that succeeds. Each instance also listens for AdcTag property and retentive-size events until
 * release removes it.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.UserEvent;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_SGCNT;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.RetentiveSizeListener;
import com.renlalio.data.IpAddressUtils;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import unnamed.ChangeEvents;
import unnamed.ChannelRegistry;
import unnamed.CommPortRegistryImpl;
import unnamed.CompileError;
import unnamed.ConnectionState;
import unnamed.EthernetPortRegistry;
import unnamed.HsNamedModuleRegistry;
import unnamed.HubModuleRegistry;
import unnamed.RungLimitException;
import unnamed.ProjectDataIO;
import unnamed.ProjectExportFacade;
import unnamed.ProjectSessionFactory;
import unnamed.ProjectValidator;
import unnamed.ResourceLoader;
import unnamed.StopProgramAction;
import unnamed.TagDictionary;
import unnamed.TagFacade;

/**
 * Each instance receives tag property changes and retentive-size callbacks for as long as it stays
 * registered, which lasts from construction until release.
 */
public class ProjectManager implements RetentiveSizeListener, PropertyChangeListener{
	/**
	 * Managers keyed by the caller object; forKey adds entries on demand and release removes them,
	 * so a key's manager lives until released.
	 */
	static HashMap<Object, ProjectManager> instances = new HashMap<Object, ProjectManager>();
	AdcProject project = null;
	/**
	 * taskIndex is the position of currentTask in whichever of the four task lists first contains
	 * it, or -1.
	 */
	AdcTask currentTask = null;
	int taskIndex = -1;
	int subtaskIndex = -1;
	AdcUserAccount user;
	/**
	 * Selects the program source when building counter and timer references: 0 scans tasks, any
	 * other value scans stages.
	 */
	int useStages;
	boolean locked;
	/**
	 * Null means not built yet; the getters rebuild them from the project on first use and
	 * loadProject resets them to null.
	 */
	ArrayList<OperandInstructions> counterRefs = null;
	ArrayList<OperandInstructions> timerRefs = null;
	Map<String, AdcInstruction> instructionsByLabel = null;
	/**
	 * Written by setModified; isModified reports the project's dirty flag rather than this field.
	 */
	private boolean modified;

	/**
	 * Registers for the same four tag property names that release unregisters, so the two lists
	 * must be kept in step.
	 */
	private ProjectManager() {
		ChangeEvents.addListener(AdcTag.class,
				"retentivemode", this);
		ChangeEvents.addListener(AdcTag.class,
				"numcols", this);
		ChangeEvents.addListener(AdcTag.class,
				"numrows", this);
		ChangeEvents.addListener(AdcTag.class,
				"strlength", this);
		AdcTag.addRetentiveSizeListener(this);
	}

	/**
	 * Returns the removed manager, or null when the key had none, in which case nothing is
	 * unregistered.
	 */
	public static ProjectManager release(Object caller) {
		ProjectManager pm = instances.remove(caller);
		if (pm != null) {
			ChangeEvents.removeListener(AdcTag.class,
					"retentivemode", pm);
			ChangeEvents.removeListener(AdcTag.class,
					"numcols", pm);
			ChangeEvents.removeListener(AdcTag.class,
					"numrows", pm);
			ChangeEvents.removeListener(AdcTag.class,
					"strlength", pm);
			AdcTag.removeRetentiveSizeListener(pm);
		}
		return pm;
	}

	/**
	 * Keyed by the main frame, so the first call creates an empty manager with no project.
	 */
	public static ProjectManager current() {
		return forKey(UiUtils.mainFrame());
	}

	/**
	 * Returns null when no project is loaded.
	 */
	public static TagDictionary getTagDictionary() {
		AdcProject projStorage = ProjectManager.getCurrentProject();
		return (projStorage == null) ? null : projStorage.getTagnameDictionary();
	}

	/**
	 * Builds a dictionary from a tag list loaded from the named system file, independent of the
	 * current project.
	 */
	public static TagDictionary newDictionary(String systemFileName) {
		TagDictionary newDict = new TagDictionary(true);
		ProjectExportFacade helper = new ProjectExportFacade();
		AdcTagList list = helper.loadTagList(systemFileName);
		newDict.loadSampleWords(list);
		return newDict;
	}

	/**
	 * Each registry is looked up for the current project, so the instance returned follows
	 * whichever project is loaded.
	 */
	public static HubModuleRegistry getPlcHelper() {
		return HubModuleRegistry.getInstance(getCurrentProject());
	}

	public static EthernetPortRegistry getRungHelper() {
		return EthernetPortRegistry.getInstance(getCurrentProject());
	}

	public static CommPortRegistryImpl getTagHelper() {
		return CommPortRegistryImpl.getInstance(getCurrentProject());
	}

	public static ChannelRegistry getDeviceHelper() {
		return ChannelRegistry.getInstance(getCurrentProject());
	}

	public static HsNamedModuleRegistry getMessageHelper() {
		return HsNamedModuleRegistry.getInstance(getCurrentProject());
	}

	/**
	 * Requires a loaded project, since the current project is dereferenced without a null check.
	 */
	public static List<String> getEipDeviceNames() {
		List<String> deviceNames = new ArrayList<String>();
		AdcPlc plcInfo = getCurrentProject().getPlcConfig();
		List<AdcEthernetIPDevice> devices = plcInfo.getEipDevices();
		for (AdcEthernetIPDevice d : devices) {
			deviceNames.add(d.getDeviceName());
		}
		return deviceNames;
	}

	public static List<String> getCpeDeviceNames() {
		List<String> deviceNames = new ArrayList<String>();
		AdcPlc plcInfo = getCurrentProject().getPlcConfig();
		List<AdcCustomProtocolClient> devices = plcInfo.getCpeDevices();
		for (AdcCustomProtocolClient d : devices) {
			deviceNames.add(d.getDeviceName());
		}
		return deviceNames;
	}

	/**
	 * The flags choose which devices are named: generic alone gives only generic devices,
	 * generated alone only the others, both give all, and neither gives an empty list.
	 */
	public static List<String> getModbusDeviceNames(boolean generic, boolean generated) {
		List<String> deviceNames = new ArrayList<String>();
		AdcPlc plcInfo = getCurrentProject().getPlcConfig();
		List<AdcModbusDevice> devices = plcInfo.getMBusDevices();
		for (AdcModbusDevice d : devices) {
			if (generic && d.isGenericDevice())
				deviceNames.add(d.getDeviceName());
			if (generated && !d.isGenericDevice())
				deviceNames.add(d.getDeviceName());
		}
		return deviceNames;
	}

	/**
	 * Only the first EtherNet/IP client whose name matches is examined, and only its EXP_MSG
	 * messages are listed; a missing message list or no matching client gives an empty list.
	 */
	public static List<String> getExpMessageNames(String clientDeviceName) {
		List<String> msgNames = new ArrayList<String>();
		AdcPlc plcInfo = getCurrentProject().getPlcConfig();
		List<AdcEthernetIPDevice> devices = plcInfo.getEipDevices();
		for (AdcEthernetIPDevice d : devices) {
			if (d instanceof AdcEthernetIPClient) {
				if (d.getDeviceName().equals(clientDeviceName)) {
					List<? extends AdcEthernetIPMessage> msgs = ((AdcEthernetIPClient)d).getMessages();
					if (msgs == null)
						break;
					for (AdcEthernetIPMessage msg : msgs) {
						if (msg.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
							msgNames.add(msg.getName());
						}
					}
					break;
				}
			}
		}
		return msgNames;
	}

	/**
	 * Creates and stores a new manager on a miss, so any key, including null, always yields a
	 * manager.
	 */
	public static ProjectManager forKey(Object caller) {
		ProjectManager pm = instances.get(caller);
		if (pm == null) {
			pm = new ProjectManager();
			instances.put(caller, pm);
		}
		return pm;
	}

	private boolean isFlagged() {
		return locked;
	}

	/**
	 * Recomputes the index only when the task changes; the lists are searched in the order tasks,
	 * subtasks, immediate, init, so an index refers to the first list that holds the task. Setting
	 * null keeps the old index. Always returns true.
	 */
	private boolean applyTask(AdcTask task) {
		if (task != this.currentTask) {
			this.currentTask = task;
			if (this.currentTask != null) {
				// Determine task index
				taskIndex = project.getTasks().indexOf(currentTask);
				if (taskIndex == -1) {
					taskIndex = project.getSubtasks().indexOf(currentTask);
					if (taskIndex == -1) {
						taskIndex = project.getImmedTasks().indexOf(currentTask);
						if (taskIndex == -1) {
							taskIndex = project.getInitTasks().indexOf(currentTask);
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * A compileTasks result of 1 is treated as failure: the edit history is reset, an error is
	 * shown, and the project stays open. Otherwise the current project is cleared before proj is
	 * closed and its registries released, then the program is stopped if needed, the edit history
	 * is reset, and CLOSED is dispatched.
	 */
	public static boolean closeProject(AdcProject proj) {
		if (proj == null) {
			return true;
		} else {
			if (new ProjectExportFacade().compileTasks(proj) == 1) {
				EditManager.reset2();
				MessageDialogs.showError(
						UiUtils.activeWindow(),
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcProjectMediator",
							"CLOSE_PROJ_FAILED", proj.getProjectName()),
							ResourceLoader.getBundleString(
								"apps/uilabels/AdcProjectMediator",
								"ERROR"));
				return false;
			}else {
				// Clears the project on the current() manager, which is not looked up from proj.
				setProject((AdcProject)null);
				proj.close();
				EthernetPortRegistry.release(proj);
				CommPortRegistryImpl.removeInstance(proj);
				HubModuleRegistry.release(proj);
				HsNamedModuleRegistry.release(proj);
				if (PlcSessionManager.getDisplayState() == 2) {
					StopProgramAction.getInstance().actionPerformed(null);
				}
				ConnectionState.setMode(5);
				EditManager.reset2();
				ViewDispatcher.dispatch(new ProjectEvent(proj,
						ProjectEvent.ProjectAction.CLOSED));
				return true;
			}
		}
	}

	/**
	 * Linear scan comparing projects by identity; returns the first matching key or null.
	 */
	public static Object findKey(AdcProject proj) {
		Set<Object> keys = instances.keySet();
		for (Object key : keys) {
			ProjectManager pm = instances.get(key);
			if (pm.getProject() == proj) {
				return key;
			}
		}
		return null;
	}

	/**
	 * The static methods from here to setModifiedFlag forward to the current() manager.
	 */
	public static AdcProject openProject(String title, boolean openFromDisk,
			boolean openReadOnly) {
		return current().openProjectFile(title, openFromDisk, openReadOnly);
	}

	public static boolean setProject(final AdcProject proj) {
		return current().loadProject(proj);
	}

	public static boolean selectTask(AdcTask tsk) {
		return current().applyTask(tsk);
	}

	public static boolean isLocked() {
		return current().isFlagged();
	}

	/**
	 * Reads the user held by AdcUserAccount, not the manager's own user field.
	 */
	public static AdcUserAccount getCurrentUser() {
		return (AdcUserAccount) AdcUserAccount.CurrentUser();
	}

	public static void setCurrentUser(AdcUserAccount user) {
		current().applyUser(user);
	}

	public static boolean isDirty() {
		return current().isModified();
	}

	/**
	 * When proj is held by no manager, findKey returns null, forKey creates a manager under the
	 * null key with no project, and the result is false.
	 */
	public static boolean isProjectDirty(AdcProject proj) {
		return forKey(findKey(proj)).isModified();
	}

	public static void markDirty() {
		current().markProjectDirty();
	}

	public static void clearAllDirty() {
		current().clearDirty();
	}

	public static AdcTask createTask(String lblText) {
		return current().newTask(lblText);
	}

	public static AdcProject getCurrentProject() {
		return current().getProject();
	}

	public static AdcTask getCurrentTask() {
		return current().getCurrentTaskValue();
	}

	public static int getCurrentTaskIndex() {
		return current().getTaskIndex();
	}

	public static com.renlalio.common.model.rll.GuiRllProgram getCurrentProgram() {
		return current().getProgram();
	}

	public static Map<String, AdcInstruction> getInstructionMap() {
		return current().getInstructionsByLabel();
	}

	public static void addCounterRef(AdcInstruction inst) {
		current().addCounter(inst);
	}
	
	public static void addTimerRef(AdcInstruction inst) {
		current().addTimer(inst);
	}
	
	public static void removeCounterRef(AdcInstruction inst) {
		current().removeCounter(inst);
	}
	
	public static void removeTimerRef(AdcInstruction inst) {
		current().removeTimer(inst);
	}
	
	public static void setModifiedFlag(boolean modded) {
		current().setModified(modded);
	}
	
	/**
	 * Checks hardware limits only and reports just the first error; that error's severity picks
	 * the dialog title and icon, and any error or warning makes the result false.
	 */
	public static boolean validateProject(AdcProject proj) {
		ProjectValidator validator;
		validator = ProjectSessionFactory.getSession(proj, 9);
		validator.clearErrors();
		validator.validateHardwareLimits();
		List<CompileError> errList = validator.getErrors();
		boolean rval = true;
		if (!errList.isEmpty()) {
			boolean warnFlag = false;
			if (errList.get(0).getSeverity() == CompileError.Severity.warning)
				warnFlag = true;
			
			JOptionPane.showMessageDialog(UiUtils.activeWindow(), errList.get(0).getMessage(), (warnFlag ? "Warning" : "Error"),
										  (warnFlag ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE));
			rval = false;
		}
		return rval;
	}

	/**
	 * hasOpenPorts becomes true when at least one CPU Ethernet port reports isOpen() as false;
	 * with no project it stays false, and the flag is passed to the IP and mask validation.
	 */
	public static boolean confirmOpenPorts(Component parent, String ipAddr, String mask) {
		boolean hasOpenPorts = false;
		AdcProject proj = getCurrentProject();
		if (proj != null) {
			hasOpenPorts = Stream.of(proj.getPlcConfig().getCpuModule().getEthernetPorts()).
								anyMatch(ep -> !ep.isOpen());
		}
		return IpAddressUtils.validateIpAndMask(parent, ipAddr, mask, hasOpenPorts);
	}

	private Map<String, AdcInstruction> getInstructionsByLabel() {
		if (instructionsByLabel == null) {
			instructionsByLabel = buildInstructionMap();
		}
		return instructionsByLabel;
	}

	/**
	 * Indexes FOR loops from tasks, immediate, init and subtasks in that order, so a loop name
	 * found in a later list replaces an earlier entry.
	 */
	private Map<String, AdcInstruction> buildInstructionMap() {
		HashMap<String, AdcInstruction> instMap = new HashMap<String, AdcInstruction>();

		if (project != null) {
			indexTasks (instMap, project.getTasks());
			indexTasks (instMap, project.getImmedTasks());
			indexTasks (instMap, project.getInitTasks());
			indexTasks (instMap, project.getSubtasks());
		}
		return instMap;
	}

	private void indexTasks(Map<String, AdcInstruction> instMap, Vector<AdcTask> taskList) {
		for (AdcTask t: taskList) {
			GuiRllProgram pgm = (GuiRllProgram) t.getProgram();
			if (pgm != null) {
				indexRungs(instMap, pgm);
			}
		}
	}

	/**
	 * Only the instruction at each rung's last index is inspected; unnamed loops are skipped and a
	 * repeated name keeps the last rung seen.
	 */
	private void indexRungs(Map<String, AdcInstruction> instMap, GuiRllProgram pgm) {
		for (final AdcRllRung rung: pgm.getRungs()) {
			GuiRllRung grRung = (GuiRllRung) rung;
			AdcInstruction instruction = grRung.getInstruction(grRung.getLastIndex());
			if (instruction instanceof AdcInst_FOR) {
				String lblName = ((AdcInst_FOR)instruction).getLoopName();
				if (lblName != null && lblName.length() > 0)
					instMap.put(lblName, instruction);
			}
		}
	}

	private List<OperandInstructions> getCounterRefs() {
		if (counterRefs == null) {
			counterRefs = buildCounterRefs();
		}
		return counterRefs;
	}

	private List<OperandInstructions> getTimerRefs() {
		if (timerRefs == null) {
			timerRefs = buildTimerRefs();
		}
		return timerRefs;
	}

	/**
	 * Matches by tag-name string and scans the whole list, so with duplicates the last match is
	 * returned; a null operand returns null.
	 */
	private OperandInstructions findRef(List<OperandInstructions> refList, AdcDataOperand operand) {
		OperandInstructions ref = null;
		
		if (operand != null) {
			for (OperandInstructions oi : refList) {
				if (oi.getOperand().getTagNameData().equals(operand.getTagNameData())) {
					ref = oi;
				}
			}
		}
		return ref;
	}
	
	/**
	 * The first call may build the full list from the project, which can already contain inst, so
	 * containsInstruction keeps an instruction from being listed twice. Only CNT and SGCNT
	 * instructions with a current value are recorded; others are ignored.
	 */
	private void addCounter(AdcInstruction inst) {
		List<OperandInstructions> counterList = getCounterRefs();
		AdcDataOperand cv = null;

		if (inst instanceof AdcInst_CNT) {
			cv = ((AdcInst_CNT)inst).getCurrentValue();
		}else if (inst instanceof AdcInst_SGCNT) {
			cv = ((AdcInst_SGCNT)inst).getCurrentValue();
		}
		
		if (cv != null) {
			OperandInstructions oi = findRef(counterList, cv);
			if (oi != null) {
				if (!oi.containsInstruction(inst))
					oi.addInstruction(inst);
			}else {
				counterList.add(new OperandInstructions(cv, inst));
			}
		}
	}
	
	/**
	 * Same as addCounter, but only TMR instructions are recorded.
	 */
	private void addTimer(AdcInstruction inst) {
		List<OperandInstructions> timerList = getTimerRefs();
		AdcDataOperand cv = null;

		if (inst instanceof AdcInst_TMR) {
			cv = ((AdcInst_TMR)inst).getCurrentValue();
		}
		
		if (cv != null) {
			OperandInstructions oi = findRef(timerList, cv);
			if (oi != null) {
				if (!oi.containsInstruction(inst))
					oi.addInstruction(inst);
			}else {
				timerList.add(new OperandInstructions(cv, inst));
			}
		}
	}
	
	/**
	 * Removes inst from its operand group and drops the group once it has no instructions, so no
	 * empty groups remain.
	 */
	private void removeCounter(AdcInstruction inst) {
		List<OperandInstructions> counterList = getCounterRefs();
		AdcDataOperand cv = null;
		if (inst instanceof AdcInst_CNT) {
			cv = ((AdcInst_CNT)inst).getCurrentValue();
		}else if (inst instanceof AdcInst_SGCNT) {
			cv = ((AdcInst_SGCNT)inst).getCurrentValue();
		}

		if (cv != null) {
			OperandInstructions oi = findRef(counterList, cv);
			if (oi != null && oi.containsInstruction(inst)) {
				oi.removeInstruction(inst);
				if (oi.getInstructionCount() == 0)
					counterList.remove(oi);
			}
		}
	}
	
	private void removeTimer(AdcInstruction inst) {
		List<OperandInstructions> timerList = getTimerRefs();
		AdcDataOperand cv = null;
		if (inst instanceof AdcInst_TMR) {
			cv = ((AdcInst_TMR)inst).getCurrentValue();
		}

		if (cv != null) {
			OperandInstructions oi = findRef(timerList, cv);
			if (oi != null && oi.containsInstruction(inst)) {
				oi.removeInstruction(inst);
				if (oi.getInstructionCount() == 0)
					timerList.remove(oi);
			}
		}
	}
	
	/**
	 * With useStages 0 it scans tasks, immediate and init tasks; otherwise stages and immediate
	 * tasks. Subtasks are not scanned. Entries are merged by tag name, and the resulting list
	 * order follows HashMap iteration, which is unspecified.
	 */
	private ArrayList<OperandInstructions> buildCounterRefs() {
		ArrayList<OperandInstructions> counterList = new ArrayList<OperandInstructions>();
		HashMap<String, OperandInstructions> map = new HashMap<String, OperandInstructions>();
		
		if (project != null) {
			if (useStages == 0) {
				for (AdcTask t: project.getTasks()) {
					GuiRllProgram pgm = (GuiRllProgram) t.getProgram();
					if (pgm != null) {
						map = collectCounters(map, pgm);
					}
				}
				for (AdcTask t: project.getImmedTasks()) {
					GuiRllProgram pgm = (GuiRllProgram) t.getProgram();
					if (pgm != null) {
						map = collectCounters(map, pgm);
					}
				}
				for (AdcTask t: project.getInitTasks()) {
					GuiRllProgram pgm = (GuiRllProgram) t.getProgram();
					if (pgm != null) {
						map = collectCounters(map, pgm);
					}
				}
			}else {
				for (AdcStage s: project.getStages()) {
					GuiRllProgram pgm = (GuiRllProgram) s.getProgram();
					if (pgm != null) {
						map = collectCounters(map, pgm);
					}
				}
				for (AdcTask t: project.getImmedTasks()) {
					GuiRllProgram pgm = (GuiRllProgram) t.getProgram();
					if (pgm != null) {
						map = collectCounters(map, pgm);
					}
				}
			}
		}

		for(String key: map.keySet()) {
			counterList.add(map.get(key));
		}
		return counterList;
	}
	
	/**
	 * Scans only tasks, or only stages when useStages is non-zero; immediate and init tasks are
	 * not included here.
	 */
	private ArrayList<OperandInstructions> buildTimerRefs() {
		ArrayList<OperandInstructions> timerList = new ArrayList<OperandInstructions>();
		HashMap<String, OperandInstructions> map = new HashMap<String, OperandInstructions>();
		
		if (project != null) {
			if (useStages == 0) {
				for (AdcTask t: project.getTasks()) {
					GuiRllProgram pgm = (GuiRllProgram) t.getProgram();
					if (pgm != null) {
						map = collectTimers(map, pgm);
					}
				}
			}else {
				for (AdcStage s: project.getStages()) {
					GuiRllProgram pgm = (GuiRllProgram) s.getProgram();
					if (pgm != null) {
						map = collectTimers(map, pgm);
					}
				}
			}
		}

		for(String key: map.keySet()) {
			timerList.add(map.get(key));
		}
		return timerList;
	}
	
	/**
	 * Updates and returns the same map. Example: CNT instructions on tag C1 in two rungs yield one
	 * entry under C1 holding both instructions. A null current value or empty tag name is skipped,
	 * and only each rung's last instruction is checked.
	 */
	private HashMap<String, OperandInstructions>  collectCounters(HashMap<String, OperandInstructions> map, 
												   GuiRllProgram pgm) {
		for (final AdcRllRung rung: pgm.getRungs()) {
			GuiRllRung grRung = (GuiRllRung) rung;
			AdcInstruction instruction = grRung.getInstruction(grRung.getLastIndex());
			if (instruction instanceof AdcInst_CNT) {
				AdcDataOperand cv = ((AdcInst_CNT)instruction).getCurrentValue();
				if (cv == null)
					continue;
				String oname = cv.getTagNameData();
				if (oname.length() > 0) {
					if (map.containsKey(oname)) {
						OperandInstructions oi = map.get(oname);
						if (!oi.containsInstruction(instruction))
							oi.addInstruction(instruction);
					}else
						map.put(oname, new OperandInstructions(cv, instruction));
				}
			}else if (instruction instanceof AdcInst_SGCNT) {
				AdcDataOperand cv = ((AdcInst_SGCNT)instruction).getCurrentValue();
				if (cv == null)
					continue;
				String oname = cv.getTagNameData();
				if (oname.length() > 0) {
					if (map.containsKey(oname)) {
						OperandInstructions oi = map.get(oname);
						if (!oi.containsInstruction(instruction))
							oi.addInstruction(instruction);
					}else
						map.put(oname, new OperandInstructions(cv, instruction));
				}
			}
		}
		return map;
	}

	/**
	 * Same grouping as collectCounters, restricted to TMR instructions.
	 */
	private HashMap<String, OperandInstructions>  collectTimers(HashMap<String, OperandInstructions> map, 
												   GuiRllProgram pgm) {

		for (final AdcRllRung rung: pgm.getRungs()) {
			GuiRllRung grRung = (GuiRllRung) rung;
			AdcInstruction instruction = grRung.getInstruction(grRung.getLastIndex());
			if (instruction instanceof AdcInst_TMR) {
				AdcDataOperand cv = ((AdcInst_TMR)instruction).getCurrentValue();
				if (cv == null)
					continue;
				String oname = cv.getTagNameData();
				if (oname.length() > 0) {
					if (map.containsKey(oname)) {
						OperandInstructions oi = map.get(oname);
						if (!oi.containsInstruction(instruction))
							oi.addInstruction(instruction);
					}else
						map.put(oname, new OperandInstructions(cv, instruction));
				}
			}
		}
		return map;
	}

	/**
	 * Loads the project only when the facade returns one; null is passed through unchanged.
	 */
	private AdcProject openProjectFile(String title, boolean openFromDisk,
			boolean openReadOnly) {
		ProjectExportFacade helper = new ProjectExportFacade();
		AdcProject proj = helper.openProject(title, openFromDisk, openReadOnly);
		if (proj != null) {
			loadProject(proj);
		}
		return proj;
	}

	/**
	 * Makes the given project the current one and initializes its tag list
	 * and PLC configuration.
	 * 
	 * @param proj
	 *            The project to make the current project, or null to clear it.
	 * @return always true.
	 */
	private boolean loadProject(final AdcProject proj) {
		// Caches from the previous project are dropped so the getters rebuild them from the new
		// one.
		if (counterRefs != null) {
			counterRefs.clear();
			counterRefs = null;
		}
		if (timerRefs != null) {
			timerRefs.clear();
			timerRefs = null;
		}
		if (instructionsByLabel != null) {
			instructionsByLabel.clear();
			instructionsByLabel = null;
		}

		project = proj;
		// Published before the user is applied, so applyUser sees a non-null project and
		// dispatches its user event.
		AdcSystem.setProject(project);
		
		// Clearing leaves the current user untouched and detaches the PLC.
		if (proj == null) {
			taskIndex = -1;
			currentTask = null;
			PlcSessionManager.assignPlc(null);
			return true;
		}else if (AdcUserAccount.CurrentUser() != null) {
			applyUser((AdcUserAccount) AdcUserAccount.CurrentUser());
		}

		List<AdcTask> tasks;

		tasks = project.getTasks();
		// A project with tasks starts at index 0; with none, both the index and the task are
		// cleared.
		if (tasks != null && tasks.size() > 0) {
			taskIndex = 0;
		} else {
			taskIndex = -1;
			currentTask = null;
		}

		if (project.getTags().size() == 0) {
			// Set the tag list.
			TagFacade tagHelper = new TagFacade();
			Vector<AdcTag> tagVector = tagHelper.getTagList();
			if (tagVector != null) {
				Vector<AdcTag> tagList = new Vector<AdcTag>();
				for (AdcTag t : tagVector) {
					tagList.add(t);
				}
				project.setTags(tagList);
			}
		}else {
			// Suppress edit capture
			EditManager.disable();
	
			// migrate tag data types
			ProjectDataIO.migrateTagDataTypes(project.getTags(), proj);
	
			// Re-enable edit capture
			EditManager.enable();
		}
		
		// The PLC is assigned after the tags are ready, and the comm link is then read from the
		// session manager.
		PlcSessionManager.assignPlc(project.getPlcConfig());
		project.setCommLink(PlcSessionManager.getActiveCommLink());
		return true;
	}

	/**
	 * Does nothing without a project.
	 */
	private void markProjectDirty() {
		if (this.project != null) {
			this.project.setDirty(true);
			AdcAllowedModes.SetProjectChanged(true, true);
		}
	}

	private boolean isModified() {
		return (this.project != null) ? this.project.getDirty() : false;
	}

	/**
	 * Clears dirty flags on every task list and stage, then the project flags, the PLC, and the
	 * saved status of edits.
	 */
	private void clearDirty() {
		if (this.project != null) {
			clearTasksDirty(this.project.getTasks());
			clearTasksDirty(this.project.getSubtasks());
			clearTasksDirty(this.project.getInitTasks());
			clearTasksDirty(this.project.getImmedTasks());
			
			for (AdcStage s : project.getStages()) {
				s.setDirty(false);
			}
		}
		resetProjectFlags();
		PlcSessionManager.getCurrentPlc().setDirty(false);
		ProjectEdit.resetSavedStatus();
	}

	private void clearTasksDirty(Vector<AdcTask> tasks) {
		for (AdcTask t: tasks) {
			t.setDirty(false);
		}
	}

	private AdcProject getProject() {
		return this.project;
	}

	private AdcTask getCurrentTaskValue() {
		return this.currentTask;
	}

	private int getTaskIndex() {
		return this.taskIndex;
	}

	/**
	 * Comes from the active ladder editor, not from the current task; null when no editor is
	 * active.
	 */
	private GuiRllProgram getProgram() {
		if (LadderEditorPanel.getActiveEditor() != null) {
			return LadderEditorPanel.getActiveEditor().getProgram2();
		}
		return null;
	}
	
	private AdcTask newTask(String lblText) {
		// The author field is taken from the user.name system property.
		final AdcTask task = new AdcTask(lblText, "", System.getProperty("user.name"));
		try {
			// If creating the default program throws RungLimitException, the task is returned without a
			// program.
			task.setProgram(GuiRllProgram.createDefault());
		}catch (RungLimitException err) {
		}
		return task;
	}

	/**
	 * Always sets the global user, even to null; the ON event is dispatched only when both a user
	 * and a project are present.
	 */
	private void applyUser(AdcUserAccount nextUser) {
		AdcUserAccount.SetCurrentUser(nextUser);
		if (nextUser != null && project != null) {
			ViewDispatcher.dispatch(new UserEvent(nextUser, UserEvent.UserAction.ON));
		}
	}

	private void setModified(boolean isModded) {
		modified = isModded;
	}
	
	public static void resetModified() {
		current().resetProjectFlags();
	}
	
	/**
	 * Clears the project dirty flag and the modified field together; with no project nothing
	 * changes.
	 */
	private void resetProjectFlags() {
		if (this.project != null) {
			project.setDirty(false);
			setModified(false);
			AdcAllowedModes.SetProjectChanged(false,  true);
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object src = evt.getSource();
		if (src instanceof AdcTag) {
			AdcTag tag = (AdcTag) src;
			TagDictionary dict = getTagDictionary();
			dict.onPropertyChanged(tag, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		}
	}
	
	@Override
	public boolean resetRetentiveStatus() {
		return project.getTagnameDictionary().resetRetentiveStatus();
	}
	
	@Override
	public boolean verifyRetentiveSizeIfNecessary() {
		try {
			if (resetRetentiveStatus()) {
				ProjectValidator.checkRetentiveTagSize(project);
			}
		}catch (CompileError err) {
			if (err.getErrorCode() == CompileError.ErrorCode.SIZE_ERR_RETENTIVE_TAGS) {
				Object [] args = err.getArgs();
				int availableSize = 0;
				if (args != null && args.length > 0) {
					Object lastEl = args[args.length-1];
					if (lastEl instanceof Integer) {
						availableSize = (Integer) lastEl;
					}
				}
				showRetentiveError(err.getMessage(), availableSize == 0 ? true : false);
			}else {
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), err.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Shows a modal error with custom buttons and, if the user chooses the revision button, opens
	 * the CPU module dialog afterward.
	 */
	private void showRetentiveError(String msg, boolean showCpuRevBtn) {
		// A one-element array lets the anonymous listeners record the choice; it stays -1 if the
		// dialog is closed without a button.
		int [] response = { -1 };
		// One row with as many columns as buttons, separated by 10 pixels horizontally.
		JPanel panel = new JPanel(new GridLayout(1, 0, 10, 5));
		final JButton closeBtn = new JButton("Close");
		closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                response[0] = 0;
                SwingUtilities.getWindowAncestor(closeBtn).dispose();
            }
        });
		// Default button
		JButton btn = closeBtn;
		if (showCpuRevBtn) {
			// Added before Close so it appears first, and it becomes the default button when
			// shown.
			final JButton rollbackBtn = new JButton("<html><center>Change CPU<br>Hardware Revision");
			rollbackBtn.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                response[0] = 1;
	                SwingUtilities.getWindowAncestor(rollbackBtn).dispose();
	            }
	        });
			btn = rollbackBtn;
			panel.add(rollbackBtn);
		}
		panel.add(closeBtn);
		// Hierarchy listener required to set default button
		final JButton finalDefault = btn;
		panel.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                // The root pane exists only once the dialog makes the panel displayable, so the
                // default button is set then.
                if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                    ((RootPaneContainer)SwingUtilities.getAncestorOfClass(RootPaneContainer.class, panel))
                    	.getRootPane().setDefaultButton(finalDefault);
                }
            }
        });
		final Window parentWin = UiUtils.activeWindow();
        // Passing the panel as the only option keeps JOptionPane from adding its own buttons; the
        // call blocks until a button disposes the window.
        JOptionPane.showOptionDialog(parentWin, 
        		msg + "\n\nChanges will be rolled back. Try again after the problem is corrected.", 
        		"Error",
        		JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{panel}, panel);
        if (response[0] == 1) {
        	// Open CPU config dialog
        	SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
	        		final AdcPlc plcInfo = project.getPlcConfig();
	        		ModuleConfigDialog dlg = new ModuleConfigDialog(parentWin, 
	        				plcInfo.getCpuModule(), plcInfo, plcInfo.getPlcSystem(), 0, 
	        				1, 0);
	        		dlg.setVisible(true);
				}
			});
		}
	}

}
