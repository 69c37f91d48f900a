/*
 * Changes the auto-verify option of a collected set of modules after a confirmation, as one
 * undoable edit. The allow action collects modules at 0 and sets them to 1; the stop action
 * collects modules at 1 and sets them to 0. Two shared system-wide instances listen for project,
 * hardware and config events and re-collect from the current PLC. The package constructors build
 * one-off instances for a single group, base or module. An instance is enabled only while it has
 * modules to change and the display state is not 2.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent.ConfigType;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectAction;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExpansionModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSlot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import unnamed.HelpManager;

public class HotSwapAction extends AbstractAction implements ViewListener {
	/**
	 * Chooses the dialog wording. single picks "this module" over "any of the modules in this base
	 * group", and only remote adds the power-down text.
	 */
	public enum HotSwapScope {
		remote(true, "base group", " or powered down", "remote bases to be powered down and disconnected as part of normal operations or to support hot-swapping modules.<br/><br/>Note: Enabling this feature on a remote slave base controller will automatically enable it on all modules in the base"),
		module(true, "module"),
		base(false, "base"),
		group(false, "base group"),
		system(false, "system");

		private String unitStr, whenMsg, actionMsg;
		private boolean single;

		private HotSwapScope(boolean single, String unitStr) {
			// Defaults to no extra condition text and the plain hot-swapping purpose.
			this(single, unitStr, "", "hot-swapping modules");
		}
		private HotSwapScope(boolean single, String unitStr, String whenMsg, String actionMsg) {
			this.single = single;
			this.unitStr = unitStr;
			this.whenMsg = whenMsg;
			this.actionMsg = actionMsg;
		}
		/**
		 * Gives two one-sentence paragraphs for the notes panel. For group the first reads
		 * "...when any of the modules in this base group is disconnected?"
		 */
		private List<List<String>> buildWarningMessages() {
			return Arrays.asList(
				Arrays.asList("Do you want the CPU program to continue to run when " +
					(this.single ? "" : "any of the modules in ") + "this " + this.unitStr + " is disconnected" + this.whenMsg + "?"),
				Arrays.asList("This can be used for commissioning or troubleshooting, or if properly "
					+ "planned and executed, to allow for " + this.actionMsg + "."));
		}
		public String getDescription(boolean allow){
			// Doubles as the action name and tooltip, for example "Allow program to run with this
			// module disconnected (hot-swap)".
			return allow ? "Allow program to run with this " + unitStr + " disconnected (hot-swap)" : "Stop program when this " + unitStr + " is disconnected";
		}
	}

	/**
	 * Static, so one "don't show again" choice silences the dialog for every instance and scope.
	 * It is stored only when the user presses OK.
	 */
	private static boolean dontShowAgain = false;
	/**
	 * Returns true at once when showOption is false or the dialog was suppressed before. Otherwise
	 * it shows a modal dialog and returns true only for OK. actionPerformed passes hotSwapEnabled
	 * as showOption, so only allow actions ask.
	 */
	public static boolean confirmWithOption(Component comp, String title, boolean showOption, HotSwapScope scope) {
		Object result;
		String ok = "OK";
		boolean hideDialog = dontShowAgain;
		if (!showOption || hideDialog) {
			result = ok;
		} else {
			// build option pane with a "don't show again" check box component
			JCheckBox hideBox = new JCheckBox("Don't show this dialog again.");
			hideBox.setMargin(new Insets(10, 0, 0, 0));
			JPanel accessory = new JPanel(new BorderLayout());
			accessory.add(hideBox, BorderLayout.SOUTH);
			// Bare third option button, given to HelpManager.bindHelpButton after packing.
			JButton cancelBtn = new JButton();
			// The third option is a blank button that bindHelpButton later turns into the help
			// button.
			JOptionPane optionPane = new JOptionPane(accessory, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
					new Object[] { ok, "Cancel", cancelBtn });
			// Makes all three option buttons the same width, including the blank help button.
			Stream.of(optionPane.getComponents()).map(c -> ((JComponent)c).getLayout())
				.filter(l -> l instanceof BasicOptionPaneUI.ButtonAreaLayout).forEach(l -> ((BasicOptionPaneUI.ButtonAreaLayout)l).setSyncAllWidths(true));
			JDialog dialog = optionPane.createDialog(UiUtils.windowOf(comp), title);
			// Added after createDialog because buildNotesPanel needs the dialog. pack follows so
			// the size includes the notes.
			accessory.add(UiUtils.buildNotesPanel(dialog, scope.buildWarningMessages(), 400, false), BorderLayout.CENTER);
			dialog.pack();
			HelpManager.bindHelpButton(dialog.getRootPane(), cancelBtn, "HOT_SWAP");
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
					// Moves the initial focus off the checkbox when the dialog opens.
					hideBox.transferFocus();
				}
			});
			dialog.setVisible(true);
			// Holds the chosen option object. Cancel, help or closing the window gives something
			// other than "OK", which counts as a refusal.
			result = optionPane.getValue();
			hideDialog = hideBox.isSelected();
		}
		if (ok.equals(result)) {
			dontShowAgain = hideDialog;
			return true;
		}
		return false;
	}

	/**
	 * Built when the class loads, and the private constructor collects from
	 * PlcSessionManager.getCurrentPlc().
	 */
	private static final HotSwapAction allowAction = new HotSwapAction(true);
	public static HotSwapAction getAllowAction() {
		return allowAction;
	}

	private static final HotSwapAction stopAction = new HotSwapAction(false);
	public static HotSwapAction getStopAction() {
		return stopAction;
	}

	private boolean hotSwapEnabled;
	private HotSwapScope scope;
	/**
	 * Modules this action would change. Every collect path adds to it, and only collectAllModules
	 * and the CLOSED event clear it.
	 */
	private List<AdcModule> affectedModules = new ArrayList<>();

	/**
	 * System scope. Only the two static instances take this path, so only they register as view
	 * listeners and re-collect on events.
	 */
	private HotSwapAction(boolean hotSwapEnabled) {
		this(hotSwapEnabled, HotSwapScope.system);
		putValue(Action.SMALL_ICON, new ImageIcon(HotSwapAction.class.getResource(hotSwapEnabled ? "/apps/images/nav_plain_red.png" : "/apps/images/eraser.png")));
		collectAllModules();
		updateEnabled();
		ViewDispatcher.addListener(ProjectEvent.class, this);
		ViewDispatcher.addListener(HardwareEvent.class, this);
		ViewDispatcher.addListener(ConfigEvent.class, this);
	}
	HotSwapAction(AdcBaseGroup group, boolean hotSwapEnabled) {
		// A group number above 0 means a remote group; 0 means the local group.
		this(hotSwapEnabled, (group.getGroupNumber() > 0) ? HotSwapScope.remote : HotSwapScope.group);
		collectGroupModules(group);
		updateEnabled();
	}
	HotSwapAction(AdcBaseChassis chassis, AdcBaseGroup group, boolean hotSwapEnabled) {
		// Base 1 of a remote group stands for its whole group. Other bases are collected only when
		// the group's head module has option 0; otherwise the list stays empty and the action is
		// disabled.
		this(hotSwapEnabled, (group.getGroupNumber() > 0 && chassis.getBaseNumber()==1) ? HotSwapScope.remote : HotSwapScope.base);
		if (group.getGroupNumber() > 0 && chassis.getBaseNumber()==1) {
			collectGroupModules(group);
		} else if (group.getHeadModule().getAutoVerifyOption() == 0){
			collectChassisModules(chassis, (group.getGroupNumber() > 0));
		}
		updateEnabled();
	}
	HotSwapAction(AdcModule module, AdcBaseGroup group) {
		// The direction comes from the module's own state: option 0 gives an allow action,
		// anything else a stop action.
		this(module.getAutoVerifyOption() == 0, (module instanceof AdcRemoteSlaveModule) ? HotSwapScope.remote : HotSwapScope.module);
		// A hub in a remote group acts on the whole group. Any other module is collected only when
		// the group's head module has option 0.
		if (!(group.getGroupNumber() > 0 && module instanceof AdcHubModule)) {
			if(group.getHeadModule().getAutoVerifyOption() == 0) {
				collectModule(module, (group.getGroupNumber() > 0));
			}
		} else {
			collectGroupModules(group);
		}
		updateEnabled();
	}
	private HotSwapAction(boolean hotSwapEnabled, HotSwapScope scope) {
		super(scope.getDescription(hotSwapEnabled));
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		this.hotSwapEnabled = hotSwapEnabled;
		this.scope = scope;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if(confirmWithOption((Component)e.getSource(), ((String)getValue(Action.NAME)), hotSwapEnabled, scope)) {
			// now build and execute undoable edit with that list
			AsyncUndoableEdit edit = new AbstractUndoEdit() {
				// Undo restores the option the modules were collected with; redo applies the new
				// one.
				private int undoValue = HotSwapAction.this.hotSwapEnabled ? 0 : 1;
				private int redoValue = HotSwapAction.this.hotSwapEnabled ? 1 : 0;
				// A copy is needed because the ConfigEvent sent by redo makes the static instances
				// re-collect, which clears and refills affectedModules. Without it, undo would act
				// on that new list.
				private List<AdcModule> modulesSnapshot = new ArrayList<>(affectedModules);

				@Override
				public void undo() {
					modulesSnapshot.forEach(m -> m.setAutoVerifyOption(undoValue));
					super.undo();
					ViewDispatcher.dispatch(new ConfigEvent(plc, ConfigType.PROPERTY));
				}
				@Override
				public void redo() {
					modulesSnapshot.forEach(m -> m.setAutoVerifyOption(redoValue));
					super.redo();
					ViewDispatcher.dispatch(new ConfigEvent(plc, ConfigType.PROPERTY));
				}
			};
			edit.performEdit();
			// Applies the change first, then records it with EditManager so it can be undone.
			EditManager.recordEdit(edit);
		}
    }

	private void updateEnabled() {
		// Display state 2 disables the action even when modules are pending.
		setEnabled(!affectedModules.isEmpty() && PlcSessionManager.getDisplayState() != 2);
	}

	private void collectAllModules() {
		affectedModules.clear();
		PlcSessionManager.getCurrentPlc().getBaseGroups().forEach(g -> collectGroupModules(g));
	}
	private void collectGroupModules(AdcBaseGroup group) {
		boolean isRemote = group.getGroupNumber()>0;
		group.getChassis().forEach(c -> collectChassisModules(c, isRemote));
	}
	private void collectChassisModules(AdcBaseChassis chassis, boolean groupNumberCheck) {
		// In remote groups every eligible module qualifies; in the local group isHotSwappable
		// decides.
		boolean isRemote = groupNumberCheck;
		chassis.getSlots().forEach(s -> collectModule(s.getAdminModule(), isRemote));
	}
	private void collectModule(AdcModule mod, boolean groupNumberCheck) {
		int currAutoVerifyOption = hotSwapEnabled ? 0 : 1;
		// Skips empty slots, CPUs and expansion modules. It keeps only modules already in the
		// state this action moves away from: 0 for allow, 1 for stop.
		if (mod != null && !(mod instanceof AdcCpuModule) && !(mod instanceof AdcExpansionModule) && (groupNumberCheck || mod.isHotSwappable()) && mod.getAutoVerifyOption() == currAutoVerifyOption) {
			affectedModules.add(mod);
		}
	}

	@Override
	public void viewChanged(ViewEvent<?> event) {
        // Compares against constants from three enums, because one listener receives project,
        // hardware and config events.
        Enum<?> state = event.getNewState();
        // Any change to structure or configuration re-collects from the host PLC. Closing
        // empties the list.
        if (state == ProjectAction.OPENED || state == HardwareAction.ADDED || state == HardwareAction.DELETED
        		|| state == HardwareAction.EDITED || state == ConfigType.PROPERTY || state == ConfigType.IO_CONFIG) {
        	collectAllModules();
        	this.updateEnabled();
        } else if (state == ProjectAction.CLOSED) {
            affectedModules.clear();
            this.updateEnabled();
        }
	}

}
