/*
 * Builds read-only print rows for the hardware modules of a PLC. fromPlc walks each base group
 * that is marked for the system report, then each defined chassis. It adds a row for the chassis
 * power supply, with an empty slot cell, followed by one row for each slot that holds a module, so
 * rows come out grouped by chassis. The nested PxModuleTableModel lists the modules of the PLC's
 * PX system instead, numbering their position within each group from 0.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.PowerSupply;

import java.util.Vector;

import com.renlalio.apps.table.TableRow;
import unnamed.ResourceLoader;

/**
 * Table model for Modules
 */
public class ModuleTableModel extends TableRow
{
	/**
	 * Column names String array
	 */
	private static String []columnNames;
	static
	{
		// Labels come from a resource bundle when the class loads; their order must match cases 0
		// to 4 of getCellValue.
		columnNames = new String[]
		{
			ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "MODULE_TYPE"),
			ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "GROUP_NUM"),
			ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "CHASIS_NUM"),
			ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "SLOT_NUM"),
			ResourceLoader.getBundleString("apps/uilabels/AdcPrinterProperties", "MODULE_DESC")
		};
	}
	
	/**
	 * Every field is stored as text so getCellValue can return it as is; they start as empty
	 * strings.
	 */
	String partNumber = "";
	String groupNumber = "";
	String chassisNumber = "";
	String slotNumber = "";
	String description = "";
	
	/**
	 * Get the column names
	 * @return Column names
	 */
	public static String[] getColumnNames ()
	{
		return columnNames;
	}
	
	/**
	 * Get the column widths
	 * @return Column widths
	 */
	public static Integer[] getColumnWidths ()
	{
		// One width per column, in the same order as columnNames.
		return new Integer[] {100, 50, 50, 50, 150};
	}

	/**
	 * Creates table rows for the power supplies and modules of the PLC's base groups
	 * 
	 * @param plc PLC Object
	 * 
	 * @return List of modules
	 */
	public static Vector<ModuleTableModel> fromPlc(AdcPlc plc)
	{
		Vector<ModuleTableModel> modules = new Vector<ModuleTableModel>();
		for (AdcBaseGroup group : plc.getBaseGroups())
		{
			// Groups excluded from the system report add no rows at all.
			if (!group.includeInSystemReport()) continue;
			
			int groupNumber = group.getGroupNumber();
			
			for (AdcBaseChassis chassis : group.getChassis())
			{
				// skip null or not defined chassis
				if (chassis == null) continue;
				int baseNumber = chassis.getBaseNumber();
				
				PowerSupply power = chassis.getPowerSupply();
				// A chassis with no power supply just has no power row; its slot modules are still
				// listed.
				if (power != null)
				{
					// The power supply is passed as a module with no slot, which leaves its slot
					// cell empty.
					ModuleTableModel powerModule = new ModuleTableModel(groupNumber, baseNumber, null, power);
					modules.add(powerModule);
				}
				
				for (AdcSlot slot : chassis.getSlots())
				{
					// Both empty slots and slots with no module are skipped, so slot numbers in
					// the output can have gaps.
					AdcModule module = slot == null ? null : slot.getAdminModule();
					if (module == null) continue;
					
					ModuleTableModel moduleRow = new ModuleTableModel(groupNumber, baseNumber, slot, module);
					modules.add(moduleRow);
				}
			}
		}
		return modules;
	}

	/**
	 * ModuleTableModel class defined with group number, chassis number, slot and module information
	 * 
	 * @param group Group Number
	 * @param chassis Chassis Number
	 * @param slot Slot
	 * @param module Module Information
	 */
	public ModuleTableModel (int group, int chassis, AdcSlot slot, AdcModule module)
	{
		partNumber = module.getPartNumber();
		groupNumber = String.valueOf(group);
		chassisNumber = String.valueOf(chassis);
		// A null slot gives an empty string rather than a number, which is how power supply rows
		// are printed.
		slotNumber = slot == null ? "" : String.valueOf(slot.getSlotNumber());
		description = module.getDescription();
	}
	
	@Override
	public Object getCellValue (int columnIndex)
	{
		String value = null;
		// An index outside 0 to 4 leaves value null.
		switch (columnIndex)
		{
			case 0:
				value = partNumber;
				break;
			case 1:
				value = groupNumber;
				break;
			case 2:
				value = chassisNumber;
				break;
			case 3:
				value = slotNumber;
				break;
			case 4:
				value = description;
				break;
		}
		
		return value;
	}

	@Override
	public void setCellValue (Object value, int columnIndex)
	{
		// do nothing
	}

	@Override
	public boolean isCellEditable (int columnIndex)
	{
		return false;
	}

	@Override
	public int getColumnCount ()
	{
		return columnNames.length;
	}
	
	/**
	 * Rows for the PX system modules, each identified by its group and its position within that
	 * group.
	 */
	public static class PxModuleTableModel extends TableRow
	{
		private static String[] columnNames = new String[] {"Module P/N", "Group", "Position", "Module Description"};
		private static Integer[] columnWidths = new Integer[] {20, 20, 20, 40};

		private String partNumber;
		private int groupNumber;
		private int position;
		private String description;
		
		public static String[] getColumnNames()
		{
			return columnNames;
		}
		
		public static Integer[] getColumnWidths()
		{
			return columnWidths;
		}

		public static Vector<PxModuleTableModel> fromPlc(AdcPlc plc)
		{
			Vector<PxModuleTableModel> modules = new Vector<PxModuleTableModel>();
			// A one-element array holds the position counter the lambda can change; it restarts at
			// 0 for each group, so the first module of every group is position 0.
			plc.getPxSystem().forEach(group -> {
				int[] position = new int[] {0};
				group.getModules().forEach(mod -> modules.add(new PxModuleTableModel(mod, group.getGroupNumber(), position[0]++)));
			});
			return modules;
		}

		public PxModuleTableModel(AdcModule module, int group, int position)
		{
			partNumber = module.getPartNumber();
			groupNumber = group;
			this.position = position;
			description = module.getDescription();
		}
		
		@Override
		public Object getCellValue(int columnIndex)
		{
			switch (columnIndex)
			{
				case 0:
					return partNumber;
				case 1:
					return groupNumber;
				case 2:
					return position;
				case 3:
					return description;
			}
			
			// An index outside 0 to 3 returns null.
			return null;
		}

		@Override
		public void setCellValue(Object value, int columnIndex)
		{
			// do nothing
		}

		@Override
		public boolean isCellEditable(int columnIndex)
		{
			return false;
		}

		@Override
		public int getColumnCount()
		{
			// This matches the four headers in columnNames.
			return 4;
		}
	}
}
