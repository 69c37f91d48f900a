package com.renlalio.apps.pac.util;
import com.renlalio.apps.table.CellSpan;
import com.renlalio.apps.table.JoinedCellsTable;
import com.renlalio.apps.table.SortableTableModel2;
import com.renlalio.common.model.plc.gs4.AdcGs4DigitalData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import unnamed.LegacyNt;

/**
 * Builds the GS4 parameter rows of group P3.
 */
public class Gs4P5PresetsLoader
{
	
	/**
	 * Fills model with the GS4 P3 parameter rows in a fixed order: P3.00–P3.02, then 14
	 * input-terminal rows, then 15 output-terminal rows, then the advanced settings. It also joins
	 * cells on table over the two terminal blocks. Each row takes its current value from
	 * digitalData and its labels from the AdcGsConfig bundle. Row positions matter, because the
	 * joined-cell spans below are keyed to them.
	 */
	public static void populateParams(JoinedCellsTable table, SortableTableModel2 model, AdcGs4DigitalData digitalData)
	{
		// Rows are collected here and handed to the model in one setRows call at the end, so
		// nothing reaches the model before then.
		Vector rows = new Vector();
		
    	// P3.00
    	PartTableModel tm = new PartTableModel(digitalData.getSrcOfOpCmd(), 0, 6);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_00");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_00_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_00_RANGE");
    	tm.valueName = "SrcOfOpCmd";
    	rows.add(tm);
    	
    	// P3.01
    	tm = new PartTableModel(digitalData.getSrcOfOpCmd2(), 0, 6);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_01");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_01_ITEM_GS4");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_01_RANGE");
    	tm.valueName = "SrcOfOpCmd2";
    	rows.add(tm);
    	
    	// P3.02
    	tm = new PartTableModel(digitalData.getInputTerm(), 0, 2);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_02");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_02_ITEM_GS4");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_02_RANGE");
    	tm.valueName = "InputTerm";
    	rows.add(tm);
    	
    	// P3.03
    	List mfuncInputsList = Arrays.asList(new Integer[] 
          	{	new Integer(0), new Integer(1), new Integer(2),
      		new Integer(3), new Integer(4), new Integer(5),
      		new Integer(6), new Integer(7), new Integer(8),
      		new Integer(9), new Integer(10), new Integer(11),
      		new Integer(12), new Integer(13), new Integer(14),
      		new Integer(15), new Integer(16), new Integer(17),
      		new Integer(18), new Integer(19), new Integer(20),
      		new Integer(21), new Integer(22), new Integer(23), 
      	    new Integer(24), new Integer(25), new Integer(26),
      	    new Integer(27), new Integer(28), new Integer(29),
      	    new Integer(30), new Integer(31), new Integer(32),
      	    new Integer(33), new Integer(34), new Integer(35),
      	    new Integer(36), new Integer(37), new Integer(38),
      	    new Integer(39), new Integer(40), new Integer(41),
      	    new Integer(42), new Integer(43), new Integer(44),
      	    new Integer(45), new Integer(46), new Integer(47),
      	    new Integer(48), new Integer(49), new Integer(50)
      	});
    	// One range label serves all 14 input-terminal rows. The list above, 0 through 50 (51
    	// choices), is likewise one instance passed to every one of them. Arrays.asList gives a
    	// fixed-size list, so add or remove on it throws UnsupportedOperationException.
    	String mfuncInputsRange = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_MFUNC_INPUTS");
    	
    	// DI-1
    	tm = new PartTableModel(digitalData.getInputTermDI1(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_03");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_03_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI1";
    	// Each input-terminal row lists the part numbers of the 13 other input-terminal rows,
    	// never its own. P3.03 takes the slot where the row's own number would be; for example,
    	// P3.04 (DI-2) starts its list with P3.03. Adding or removing an input row means adding
    	// its number to, or taking it from, every one of these lists.
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                 "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                 "P3.13", "P3.14", "P3.15", "P3.16"};
		// Only the input-terminal rows set userData, and always to 0.
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-2
    	tm = new PartTableModel(digitalData.getInputTermDI2(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_04");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_04_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI2";
    	tm.valueNames = new String[]{ "P3.03", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-3
    	tm = new PartTableModel(digitalData.getInputTermDI3(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_05");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_05_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI3";
    	tm.valueNames = new String[]{ "P3.04", "P3.03", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-4
    	tm = new PartTableModel(digitalData.getInputTermDI4(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_06");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_06_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI4";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.03",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-5
    	tm = new PartTableModel(digitalData.getInputTermDI5(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_07");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_07_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI5";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.03", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-6
    	tm = new PartTableModel(digitalData.getInputTermDI6(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_08");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_08_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI6";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.03", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-7
    	tm = new PartTableModel(digitalData.getInputTermDI7(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_09");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_09_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI7";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.03", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
			
    	// DI-8
    	tm = new PartTableModel(digitalData.getInputTermDI8(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_10");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_10_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI8";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.03", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-10
    	tm = new PartTableModel(digitalData.getInputTermDI10(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_11");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_11_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI10";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.03", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// DI-11
    	tm = new PartTableModel(digitalData.getInputTermDI11(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_12");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_12_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI11";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.03",
    			                                "P3.13", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-12
    	tm = new PartTableModel(digitalData.getInputTermDI12(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_13");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_13_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI12";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.03", "P3.14", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-13
    	tm = new PartTableModel(digitalData.getInputTermDI13(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_14");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_14_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI13";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.03", "P3.15", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-14
    	tm = new PartTableModel(digitalData.getInputTermDI14(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_15");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_15_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI14";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.03", "P3.16"};
		tm.userData = new Integer(0);
    	rows.add(tm);
    	
    	// DI-15
    	tm = new PartTableModel(digitalData.getInputTermDI15(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_16");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_16_ITEM_GS4");
    	tm.range = mfuncInputsRange; 
    	tm.valueName = "InputTermDI15";
    	tm.valueNames = new String[]{ "P3.04", "P3.05", "P3.06",
    			                                "P3.07", "P3.08", "P3.09", "P3.10", "P3.11", "P3.12",
    			                                "P3.13", "P3.14", "P3.15", "P3.03"};
		tm.userData = new Integer(0);
    	rows.add(tm);

    	// No rows for DI-9 and DI-16
    	
    	table.addJoinedCell(new CellSpan(3,3, 14,1));
    	
    	// Output Parameters
    	
    	mfuncInputsList = Arrays.asList(new Integer[] 
    		{	
    			new Integer(0), new Integer(1), new Integer(2),
    			new Integer(3), new Integer(4), new Integer(5),
    			new Integer(6), new Integer(7), new Integer(8),
    			new Integer(9), new Integer(10), new Integer(11),
    			new Integer(12), new Integer(13), new Integer(14),
    			new Integer(15), new Integer(16), new Integer(17),
    			new Integer(18), new Integer(19), new Integer(20),
    			new Integer(21), new Integer(22), new Integer(23), 
    	    	new Integer(24), new Integer(25), new Integer(26),
    	    	new Integer(27), new Integer(28), new Integer(29),
    	    	new Integer(30), new Integer(31), new Integer(32),
    	    	new Integer(33), new Integer(34), new Integer(35),
    	    	new Integer(36), new Integer(37), 
    	    	new Integer(39), new Integer(40), new Integer(41),
    	    	new Integer(42), new Integer(43), new Integer(44),
    	    	new Integer(45), new Integer(46), new Integer(47),
    	    	new Integer(48), new Integer(49), new Integer(50),
    	    	new Integer(51), new Integer(52), new Integer(53),
    	    	new Integer(54), new Integer(55), new Integer(56),
    	    	new Integer(57), new Integer(58), new Integer(59),
    	});
    	// The output list just built holds 0 to 37 and 39 to 59, which is 59 values with 38 left
    	// out. It is assigned to the same local as the input list. The input-terminal rows already
    	// built keep the list they were given, since reassigning a local does not reach objects
    	// already constructed. This range label is shared by all 15 output rows.
    	String mfuncOutputsRange = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_MFUNC_OUTPUTS");

    	// P3_17
    	tm = new PartTableModel(digitalData.getOutputTermR1(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_17");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_17_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermR1"; 
    	rows.add(tm);
    		
    	// P3_18
    	tm = new PartTableModel(digitalData.getOutputTermR2(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_18");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_18_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermR2";
    	rows.add(tm);
    	
    	// P3_19
    	tm = new PartTableModel(digitalData.getOutputTermDO1(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_19");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_19_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermDO1";
    	rows.add(tm);
	   
    	// P3_20
    	tm = new PartTableModel(digitalData.getOutputTermDO2(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_20");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_20_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermDO2";
    	rows.add(tm);
   
    	// P3_21
    	tm = new PartTableModel(digitalData.getOutputTermD10(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_21");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_21_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermDO10";
    	rows.add(tm);

    	//  P3_22
    	tm = new PartTableModel(digitalData.getOutputTermD11(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_22");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_22_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD11";
    	rows.add(tm);
	   
    	// P3_23
    	tm = new PartTableModel(digitalData.getOutputTermD12(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_23");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_23_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD12";
    	rows.add(tm);
   
    	// P3_24
    	tm = new PartTableModel(digitalData.getOutputTermD13(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_24");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_24_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD13";
    	rows.add(tm);
	   
    	// P3_25
    	tm = new PartTableModel(digitalData.getOutputTermD14(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_25");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_25_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD14";
    	rows.add(tm);
    	
    	// P3_26
    	tm = new PartTableModel(digitalData.getOutputTermD15(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_26");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_26_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD15";
    	rows.add(tm);
	   
    	// P3_27
    	tm = new PartTableModel(digitalData.getOutputTermD16(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_27");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_27_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD16";
    	rows.add(tm);
	   
    	// P3_28
    	tm = new PartTableModel(digitalData.getOutputTermD17(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_28");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_28_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD17";
    	rows.add(tm);
   	   
    	// P3_29
    	tm = new PartTableModel(digitalData.getOutputTermD18(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_29");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_29_ITEM");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD18";
    	rows.add(tm);
	   
    	// P3_30
    	tm = new PartTableModel(digitalData.getOutputTermD19(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_30");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_30_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD19";
    	rows.add(tm);
 	   
    	// P3_31
    	tm = new PartTableModel(digitalData.getOutputTermD20(), mfuncInputsList);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_31");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_31_ITEM_GS4");
    	tm.range = mfuncOutputsRange;
    	tm.valueName = "OutputTermD20";
    	rows.add(tm);
	   
    	// The first and third arguments match the block's first row index and its row count. Here
    	// the 15 output-terminal rows P3.17–P3.31 start at row 17. The earlier span (3, 3, 14, 1)
    	// covers the 14 input-terminal rows starting at row 3, after P3.00–P3.02 at rows 0–2, and
    	// 3 + 14 = 17. Adding, removing or reordering any row before or within these blocks shifts
    	// these indexes, so both spans must change with it.
    	table.addJoinedCell(new CellSpan(17,3, 15,1));
    	
    	// ***********************  Advanced Settings ********************************************
    	
    	// P3_32
    	tm = new PartTableModel(digitalData.getDesiredFreq1(), 0.0, 600.0, 100);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_32");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_32_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_32_RANGE");
    	tm.valueName = "DesiredFreq1";
    	rows.add(tm);

    	// P3_33
    	tm = new PartTableModel(digitalData.getDesiredFreqWidth1(), 0.0, 600.0, 100);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_33");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_33_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_33_RANGE");
    	tm.valueName = "DesiredFreqWidth1";
    	rows.add(tm);

    	// P3_34
    	tm = new PartTableModel(digitalData.getDesiredFreq2(), 0.0, 600.0, 100);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_34");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_34_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_34_RANGE");
    	tm.valueName = "DesiredFreq2";
    	rows.add(tm);

    	// P3_35
    	tm = new PartTableModel(digitalData.getDesiredFreqWidth2(), 0.0, 600.0, 100);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_35");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_35_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_35_RANGE");
    	tm.valueName = "DesiredFreqWidth2";
    	rows.add(tm);
    	
    	// P3_36
    	tm = new PartTableModel(digitalData.getPidDevLevel(), 1.0, 50.0, 10);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_36");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_36_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_36_RANGE");
    	tm.valueName = "PidDevLevel";
    	rows.add(tm);
    	
    	// P3_37
    	tm = new PartTableModel(digitalData.getPidDevTime(), 0.1, 300.0, 10);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_37");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_37_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_37_RANGE");
    	tm.valueName = "PidDevTime";
    	rows.add(tm);
 	
    	// P3_38
    	tm = new PartTableModel(digitalData.getFOScalingFactor(), 1, 166);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_38");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_38_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_38_RANGE");
    	tm.valueName = "FOScalingFactor";
    	rows.add(tm);
    	
    	// P3_39
    	tm = new PartTableModel(digitalData.getSpeedSelect(), 0.0, 1.0, 1000);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_39");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_39_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_39_RANGE");
    	tm.valueName = "SpeedSelect";
    	rows.add(tm);
    	
    	// P3_40
    	tm = new PartTableModel(digitalData.getCounterDebounceFilter(), 0.0, 30.0, 100);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_40");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_40_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_40_RANGE");
    	tm.valueName = "CounterDebounceFilter";
    	rows.add(tm);
    	
    	// P3_41
    	tm = new PartTableModel(digitalData.getInputDebounceTime(), 0.0, 30.0, 1000);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_41");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_41_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_41_RANGE");
    	tm.valueName = "InputDebounceTime";
    	rows.add(tm);
    	
		//  P3.42
		tm = new PartTableModel(digitalData.getMultFuncInputPolarity(), 0, 65535);
		tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_42");
		tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_42_ITEM");
		tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_42_RANGE");
		tm.valueName = "MultFuncInputPolarity";
		rows.add(tm);

    	// P3.43
		tm = new PartTableModel(digitalData.getMultFuncOutputPolarity(), 0, 65535);
		tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_43");
		tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_43_ITEM");
		tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_43_RANGE");
		tm.valueName = "MultFuncOutputPolarity";
		rows.add(tm);
    	
    	// P3_44
		tm = new PartTableModel(digitalData.getFinalcounterValue(), 0, 65500);
		tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_44");
		tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_44_ITEM");
		tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_44_RANGE");
		tm.valueName = "FinalcounterValue";
		rows.add(tm);

    	// P3_45
		tm = new PartTableModel(digitalData.getMidpointCounterValue(), 0, 65500);
		tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_45");
		tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_45_ITEM");
		tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_45_RANGE");
		tm.valueName = "MidpointCounterValue";
		rows.add(tm);
    	
    	// P3_51
    	tm = new PartTableModel(digitalData.getBrakeDelayTime(), 0.0, 65.5, 1000);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_51");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_51_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_51_RANGE");
    	tm.valueName = "BrakeDelayTime";
    	rows.add(tm);
   	
    	// P3_52
    	tm = new PartTableModel(digitalData.getOutputCurIndThresh(), 0, 150);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_52");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_52_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_52_RANGE");
    	tm.valueName = "OutputCurIndThresh";
    	rows.add(tm);
    	
    	// P3_53
    	tm = new PartTableModel(digitalData.getFreqLimitForOutput(), 0.0, 600.0, 1000);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_53");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_53_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_53_RANGE");
    	tm.valueName = "FreqLimitForOutput";
    	rows.add(tm);

//		EF Stop Action
    	tm = new PartTableModel(digitalData.getEFStopAction(), 0, 6);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_56");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_56_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_56_RANGE");
    	tm.valueName = "EFStopAction";
    	rows.add(tm);

//		HOA Switch Action
    	tm = new PartTableModel(digitalData.getHOASwitchAction(), 0, 15);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_57");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_57_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_57_RANGE");
    	tm.valueName = "HOASwitchAction";
    	rows.add(tm);
    	
//		LOC/REM Mode                      0,1,...,4
    	tm = new PartTableModel(digitalData.getLOCREMMode(), 0, 4);
    	tm.partNumber = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_58");
    	tm.item = LegacyNt.getString("apps/uilabels/AdcGsConfig","P3_58_ITEM");
    	tm.range = LegacyNt.getString("apps/uilabels/AdcGsConfig","GS4_P3_58_RANGE");
    	tm.valueName = "LOCREMMode";
    	rows.add(tm);
    	
    	// These are appended only after every built row, so they sit past both joined-cell blocks
    	// and never shift the span indexes.
    	rows.addAll(PartTableModel.createRows(3));
    	
		// The model receives the rows only here; the joined cells were registered on table before
		// this call.
		model.setRows(rows);
    }
}
