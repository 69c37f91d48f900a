package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Interface for the graphical view of the PLC in various configuration editing 
 * components.
 */
interface PlcView {
	/**
	 * The color to use when drawing highlights for the drop target.
	 */
	Color highlightColor = new Color(245, 127, 47);
	
	/**
	 * The BasicStroke to use when drawing the selection rectangle on the
	 * hovered module.
	 */
	BasicStroke selectionStroke = new BasicStroke(8);

	/**
	 * Handle a drop of an module on this view for this location.
	 */
	void handleDrop(PlcViewContract contract, AdcBaseGroup group, AdcBaseChassis base);

	/**
	 * Cleanup and destroy this view.
	 */
	void destroy();

	/**
	 * Retrieve the BaseChassis for this PLC view.
	 */
	AdcBaseChassis getChassis2();

	/**
	 * Draw this view on the given graphics context.
	 */
	void paintLayer(Graphics2D g2d, boolean size);
	
	/**
	 * Returns the module at the specified point.
	 */
	AdcModule getModuleAt(Point pt);
	
	/**
	 * Computes the size that this chassis will occupy when drawn on
	 * the specified graphics context and at the specified scale.
	 */
	Dimension computeSize(Graphics g, double scale);
	
	/**
	 * Retrieve the module slot offset passed by mouse position.
	 */
	int getSlotAt(Point pt);

	/**
	 * Retrieve the maximum slot count for the chassis.
	 */
	int getSlotCount();

	/**
	 * Retrieve the bounds for the highlight rectangle around the hovered module.
	 */
	Rectangle getHighlightBounds(double factor);

	/**
	 * See if the given index is valid for this view.
	 */
	boolean isIndexValid(int index);

	/**
	 * Refresh this PLC view.
	 */
	void refresh();
	
	/**
	 * See if a module occupies the slot before the given index, not counting
	 * the first slot.
	 */
	default boolean hasAdjacentModule(int index) {
		// This checks the slot before the index. Index 3 checks slot 2, while index 1 or lower
		// always gives false because slot 0 is never counted.
		int modIdx = index - 1;
		return modIdx > 0 && getChassis2().getAdminModule(modIdx) != null;
	}
	
	/**
	 * See if the given module type and indices are valid for the given PLC view.
	 */
	boolean acceptsDrop(String part_num, int chassis, int hoverNum, int slotOffset);
	
	/**
	 * Create the transfer data for this PLC view.
	 * @return Transferable containing the PLC view.
	 */
	Transferable createTransferable();
	
	/**
	 * Complete a transfer of this PLC view's data.
	 */
	void importTransferable();
	
	/**
	 * Exporting from a PlcView creates its Transferable and then calls its importTransferable.
	 */
	abstract class PlcTransferAdapter extends ClipboardDndHandler {
		/**
		 * PlcView for transfer handler.
		 */
		private PlcView m_plcView;
		
		/**
		 * Construct the transfer handler for the given PLC view.
		 */
		PlcTransferAdapter(PlcView plcView) {
			// The view must also be a JComponent, or this cast throws ClassCastException.
			super((JComponent)plcView);
			m_plcView = plcView;
		}
		
		@Override
		protected Transferable createExportData(JComponent c, ClipboardDndHandler.PointDropLocation pt) {
			return m_plcView.createTransferable();
		}
		
		@Override
		protected void doExport(JComponent c, Transferable tx, ClipboardDndHandler.PointDropLocation pt, ClipboardDndHandler.ActionState state) {
			m_plcView.importTransferable();
		}
	}
	
	/**
	 * Offer to swap or delete a subject module in a specified location. Returns
	 * the value of the option selected in the prompt.
	 */
	static Object promptSwapOrDelete(int[] oldLocation, int[] newLocation, String modulePlural) {
		int[][] locations = {oldLocation,newLocation};
		String[] pretties = new String[2];
		for(int i = 0; i < 2; i++) {
			// A two-element location is group and index, and a three-element location is group,
			// base and slot. For example, {1,0,4} reads "group 1 base 0 slot 4" and {2,1} reads
			// "group 2 index 1".
			boolean isBase = locations[i].length < 3;
			pretties[i] = "group " +
					locations[i][0] + (isBase ? " index " : " base ") + locations[i][1] +
					(isBase ? "" : " slot " + locations[i][2]);
		}
		// modulePlural must not be empty, or charAt throws. A plural ending in 'y' becomes
		// "...ie", so "Supply" reads as "Supplies" once "s" is appended.
		int len = modulePlural.length() - 1;
		String singular = modulePlural.charAt(len) == 'y' ?
				modulePlural.substring(0, len) + "ie" : modulePlural;
		JOptionPane promptEd = new JOptionPane(
				"Moving " + modulePlural + " from " + pretties[0] + " to " + pretties[1] + ".\n\n" +
				"Do you want to swap the locations of these two " + singular + "s,\n" +
				"or delete the " + modulePlural + " presently at " + pretties[1] + "?",
				JOptionPane.QUESTION_MESSAGE,
				JOptionPane.DEFAULT_OPTION,
				null,
				new String[] {
					"Swap", "Delete", "Cancel"
		});
		JDialog promptDlg = promptEd.createDialog(UiUtils.activeWindow(), "Move " + modulePlural);
		promptDlg.setVisible(true);
		// The result is the chosen option String ("Swap", "Delete" or "Cancel"), or null when the
		// dialog is closed without a choice.
		return promptEd.getValue();
	}
	
	/**
	 * Validate the group and check the system module counts of the PLC
	 * against the maximums of its CPU.
	 */
	static boolean checkModuleLimits(Component cmp, AdcPlc plcModel, AdcBaseGroup group) {
		// Module limits are checked only when the group itself validates.
		boolean ok = PlcViewContract.BaseGroupValidator.validateModuleCounts(cmp, group);
		if(ok) {
			// SYSTEM_MODULE_TYPES and SYSTEM_MODULE_NAMES are parallel arrays read at the same
			// index.
			for(int idx = 0; idx < ModelObject.SYSTEM_MODULE_TYPES.length; idx++) {
				Class<? extends AdcModule> modType = ModelObject.SYSTEM_MODULE_TYPES[idx];
				String typeName = ModelObject.SYSTEM_MODULE_NAMES[idx];
				int maxCount = plcModel.getCpuModule().getMaxNumSystemModules(modType);
				// A count equal to the CPU maximum is allowed; only exceeding it fails.
				if(plcModel.getModuleCount(modType) > maxCount) {
					ok = false;
					JOptionPane.showMessageDialog(SwingUtilities.getRoot(cmp),
							"The number of " + typeName + " modules in the CPU\n"
							+"cannot exceed the maximum of " + maxCount, "Error",
							JOptionPane.ERROR_MESSAGE);
					// Only the first type over its limit is reported.
					break;
				}
			}
		}
		return ok;
	}
}
