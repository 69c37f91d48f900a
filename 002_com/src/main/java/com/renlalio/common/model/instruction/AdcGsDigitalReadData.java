/*
 * Models one group of drive parameters as a table of rows. The row count, parameter codes, display
 * labels and per-row five-flag masks all depend on an integer drive type: 57 rows for type 4, 38
 * for type 5 and 22 for any other value. The constructor passes the row count to
 * AdcAbstractGSParameterGroup and then runs setup, which hands the superclass a map from row index
 * to mask. For one drive type, getParamValues, getItemValues and getDataOperands return lists of
 * the same length, and entry i of each belongs to row i, so a row added or removed in one must be
 * mirrored in the others and in both row-count formulas. Operands are read from the superclass by
 * row index through getTagValueAt, and clone rebuilds an instance of the same drive type before
 * handing it to copy.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Declares no fields of its own: the row data lives in the superclass, and each method picks its
 * per-type table by branching on getDriveType() every time it runs.
 */
public class AdcGsDigitalReadData extends AdcAbstractGSParameterGroup
{
	/**
	 * Drive type 0 matches neither 4 nor 5, so an instance built this way gets the 22-row layout.
	 */
	public AdcGsDigitalReadData()
	{
		this(0);
	}
	
	/**
	 * Any int is accepted; only 4 and 5 are singled out, and every other value, negative ones
	 * included, falls through to the 22-row layout.
	 */
	public AdcGsDigitalReadData(int driveType)
	{
		// No instance method such as getMaxRows can be called inside the super argument, so the
		// same conditional is repeated here; it must stay identical to the one in getMaxRows or
		// the two row counts will disagree.
		super(driveType,(driveType == 4) ? 57 : (driveType == 5) ? 38 : 22);
		
		// setup branches on getDriveType(), so it has to run after the super call has been given
		// the drive type.
		setup();
	}
	
	/**
	 * Reports the same row count the constructor passed to the superclass, so both must change
	 * together when rows are added for a drive type.
	 */
	@Override
	protected int getMaxRows()
	{		
		int driveType = getDriveType();
		// Traced: type 4 yields 57, type 5 yields 38, and types 0, 3 or 6 all yield 22.
		return (driveType == 4) ? 57 : (driveType == 5) ? 38 : 22;
	}
	
	/**
	 * Each getParameterN returns the operand in row N through getTagValueAt. Which indices hold
	 * rows depends on the drive type: getDataOperands reads 0 to 21 for every type, up to 37 for
	 * type 5 and up to 56 for type 4.
	 */
	public AdcDataOperand getParameter0()
	{
		return getTagValueAt(0);
	}
	public AdcDataOperand getParameter1()
	{
		return getTagValueAt(1);
	}
	public AdcDataOperand getParameter2()
	{
		return getTagValueAt(2);
	}
	public AdcDataOperand getParameter3()
	{
		return getTagValueAt(3);
	}
	public AdcDataOperand getParameter4()
	{
		return getTagValueAt(4);
	}
	public AdcDataOperand getParameter5()
	{
		return getTagValueAt(5);
	}
	public AdcDataOperand getParameter6()
	{
		return getTagValueAt(6);
	}
	public AdcDataOperand getParameter7()
	{
		return getTagValueAt(7);
	}
	public AdcDataOperand getParameter8()
	{
		return getTagValueAt(8);
	}
	public AdcDataOperand getParameter9()
	{
		return getTagValueAt(9);
	}
	public AdcDataOperand getParameter10()
	{
		return getTagValueAt(10);
	}
	public AdcDataOperand getParameter11()
	{
		return getTagValueAt(11);
	}
	public AdcDataOperand getParameter12()
	{
		return getTagValueAt(12);
	}
	public AdcDataOperand getParameter13()
	{
		return getTagValueAt(13);
	}
	public AdcDataOperand getParameter14()
	{
		return getTagValueAt(14);
	}
	public AdcDataOperand getParameter15()
	{
		return getTagValueAt(15);
	}
	public AdcDataOperand getParameter16()
	{
		return getTagValueAt(16);
	}
	public AdcDataOperand getParameter17()
	{
		return getTagValueAt(17);
	}	
	public AdcDataOperand getParameter18()
	{
		return getTagValueAt(18);
	}
	public AdcDataOperand getParameter19()
	{
		return getTagValueAt(19);
	}
	public AdcDataOperand getParameter20()
	{
		return getTagValueAt(20);
	}
	public AdcDataOperand getParameter21()
	{
		return getTagValueAt(21);
	}
	public AdcDataOperand getParameter22()
	{
		return getTagValueAt(22);
	}
	public AdcDataOperand getParameter23()
	{
		return getTagValueAt(23);
	}
	public AdcDataOperand getParameter24()
	{
		return getTagValueAt(24);
	}
	public AdcDataOperand getParameter25()
	{
		return getTagValueAt(25);
	}
	public AdcDataOperand getParameter26()
	{
		return getTagValueAt(26);
	}
	public AdcDataOperand getParameter27()
	{
		return getTagValueAt(27);
	}
	public AdcDataOperand getParameter28()
	{
		return getTagValueAt(28);
	}
	public AdcDataOperand getParameter29()
	{
		return getTagValueAt(29);
	}
	public AdcDataOperand getParameter30()
	{
		return getTagValueAt(30);
	}
	public AdcDataOperand getParameter31()
	{
		return getTagValueAt(31);
	}
	public AdcDataOperand getParameter32()
	{
		return getTagValueAt(32);
	}
	public AdcDataOperand getParameter33()
	{
		return getTagValueAt(33);
	}
	public AdcDataOperand getParameter34()
	{
		return getTagValueAt(34);
	}
	public AdcDataOperand getParameter35()
	{
		return getTagValueAt(35);
	}
	public AdcDataOperand getParameter36()
	{
		return getTagValueAt(36);
	}
	public AdcDataOperand getParameter37()
	{
		return getTagValueAt(37);
	}
	public AdcDataOperand getParameter38()
	{
		return getTagValueAt(38);
	}
	public AdcDataOperand getParameter39()
	{
		return getTagValueAt(39);
	}
	public AdcDataOperand getParameter40()
	{
		return getTagValueAt(40);
	}
	public AdcDataOperand getParameter41()
	{
		return getTagValueAt(41);
	}
	public AdcDataOperand getParameter42()
	{
		return getTagValueAt(42);
	}
	public AdcDataOperand getParameter43()
	{
		return getTagValueAt(43);
	}
	public AdcDataOperand getParameter44()
	{
		return getTagValueAt(44);
	}
	public AdcDataOperand getParameter45()
	{
		return getTagValueAt(45);
	}
	public AdcDataOperand getParameter46()
	{
		return getTagValueAt(46);
	}
	public AdcDataOperand getParameter47()
	{
		return getTagValueAt(47);
	}
	public AdcDataOperand getParameter48()
	{
		return getTagValueAt(48);
	}
	public AdcDataOperand getParameter49()
	{
		return getTagValueAt(49);
	}
	public AdcDataOperand getParameter50()
	{
		return getTagValueAt(50);
	}
	public AdcDataOperand getParameter51()
	{
		return getTagValueAt(51);
	}
	public AdcDataOperand getParameter52()
	{
		return getTagValueAt(52);
	}
	public AdcDataOperand getParameter53()
	{
		return getTagValueAt(53);
	}
	public AdcDataOperand getParameter54()
	{
		return getTagValueAt(54);
	}
	public AdcDataOperand getParameter55()
	{
		return getTagValueAt(55);
	}
	public AdcDataOperand getParameter56()
	{
		return getTagValueAt(56);
	}
	public AdcDataOperand getParameter57()
	{
		return getTagValueAt(57);
	}
	
	/**
	 * Builds one mask per row: the key is the row index and the value is a five-element boolean
	 * array. Each branch covers exactly rows 0 to getMaxRows()-1 for its drive type, so the mask
	 * keys line up with the code and label lists.
	 */
	@Override
	protected void setup()
	{
		// Raw HashMap; the int keys are autoboxed to Integer and each value is a boolean[], and
		// the map goes to setBitMasks only after all puts are done.
		HashMap bitMasks = new HashMap();

		if (getDriveType() == 4)
		{
			// For drive type 4, every row from 0 to 56 sets only position 3. Each put creates its
			// own array, so no two rows share an array instance even though the contents match.
			bitMasks.put(0,new boolean[]{false,false,false,true,false});
			bitMasks.put(1,new boolean[]{false,false,false,true,false});
			bitMasks.put(2,new boolean[]{false,false,false,true,false});
			bitMasks.put(3,new boolean[]{false,false,false,true,false});
			bitMasks.put(4,new boolean[]{false,false,false,true,false});
			bitMasks.put(5,new boolean[]{false,false,false,true,false});
			bitMasks.put(6,new boolean[]{false,false,false,true,false});
			bitMasks.put(7,new boolean[]{false,false,false,true,false});
			bitMasks.put(8,new boolean[]{false,false,false,true,false});
			bitMasks.put(9,new boolean[]{false,false,false,true,false});
			bitMasks.put(10,new boolean[]{false,false,false,true,false});
			bitMasks.put(11,new boolean[]{false,false,false,true,false});
			bitMasks.put(12,new boolean[]{false,false,false,true,false});
			bitMasks.put(13,new boolean[]{false,false,false,true,false});
			bitMasks.put(14,new boolean[]{false,false,false,true,false});
			bitMasks.put(15,new boolean[]{false,false,false,true,false});
			bitMasks.put(16,new boolean[]{false,false,false,true,false});
			bitMasks.put(17,new boolean[]{false,false,false,true,false});
			bitMasks.put(18,new boolean[]{false,false,false,true,false});
			bitMasks.put(19,new boolean[]{false,false,false,true,false});
			bitMasks.put(20,new boolean[]{false,false,false,true,false});
			bitMasks.put(21,new boolean[]{false,false,false,true,false});
			bitMasks.put(22,new boolean[]{false,false,false,true,false});
			bitMasks.put(23,new boolean[]{false,false,false,true,false});
			bitMasks.put(24,new boolean[]{false,false,false,true,false});
			bitMasks.put(25,new boolean[]{false,false,false,true,false});
			bitMasks.put(26,new boolean[]{false,false,false,true,false});
			bitMasks.put(27,new boolean[]{false,false,false,true,false});
			bitMasks.put(28,new boolean[]{false,false,false,true,false});

			bitMasks.put(29,new boolean[]{false,false,false,true,false});
			bitMasks.put(30,new boolean[]{false,false,false,true,false});
			bitMasks.put(31,new boolean[]{false,false,false,true,false});
			bitMasks.put(32,new boolean[]{false,false,false,true,false});
			bitMasks.put(33,new boolean[]{false,false,false,true,false});
			bitMasks.put(34,new boolean[]{false,false,false,true,false});
			bitMasks.put(35,new boolean[]{false,false,false,true,false});
			bitMasks.put(36,new boolean[]{false,false,false,true,false});
			bitMasks.put(37,new boolean[]{false,false,false,true,false});
			bitMasks.put(38,new boolean[]{false,false,false,true,false});
			bitMasks.put(39,new boolean[]{false,false,false,true,false});
			bitMasks.put(40,new boolean[]{false,false,false,true,false});
			bitMasks.put(41,new boolean[]{false,false,false,true,false});
			bitMasks.put(42,new boolean[]{false,false,false,true,false});
			bitMasks.put(43,new boolean[]{false,false,false,true,false});
			bitMasks.put(44,new boolean[]{false,false,false,true,false});
			bitMasks.put(45,new boolean[]{false,false,false,true,false});
			bitMasks.put(46,new boolean[]{false,false,false,true,false});
			bitMasks.put(47,new boolean[]{false,false,false,true,false});
			bitMasks.put(48,new boolean[]{false,false,false,true,false});
			bitMasks.put(49,new boolean[]{false,false,false,true,false});
			bitMasks.put(50,new boolean[]{false,false,false,true,false});
			bitMasks.put(51,new boolean[]{false,false,false,true,false});
			bitMasks.put(52,new boolean[]{false,false,false,true,false});
			bitMasks.put(53,new boolean[]{false,false,false,true,false});
			bitMasks.put(54,new boolean[]{false,false,false,true,false});
			bitMasks.put(55,new boolean[]{false,false,false,true,false});
			bitMasks.put(56,new boolean[]{false,false,false,true,false});
		}
		else if (getDriveType() == 5)
		{
			// For drive type 5, rows 0 to 37 set only position 4, so all 38 rows use one pattern,
			// again each in a separate array.
			bitMasks.put(0,new boolean[]{false,false,false,false,true});
			bitMasks.put(1,new boolean[]{false,false,false,false,true});
			bitMasks.put(2,new boolean[]{false,false,false,false,true});
			bitMasks.put(3,new boolean[]{false,false,false,false,true});
			bitMasks.put(4,new boolean[]{false,false,false,false,true});
			bitMasks.put(5,new boolean[]{false,false,false,false,true});
			bitMasks.put(6,new boolean[]{false,false,false,false,true});
			bitMasks.put(7,new boolean[]{false,false,false,false,true});
			bitMasks.put(8,new boolean[]{false,false,false,false,true});                
			bitMasks.put(9,new boolean[]{false,false,false,false,true});                
			bitMasks.put(10,new boolean[]{false,false,false,false,true});
			bitMasks.put(11,new boolean[]{false,false,false,false,true});
			bitMasks.put(12,new boolean[]{false,false,false,false,true});
			bitMasks.put(13,new boolean[]{false,false,false,false,true});
 
			bitMasks.put(14,new boolean[]{false,false,false,false,true});  
			bitMasks.put(15,new boolean[]{false,false,false,false,true});  
			bitMasks.put(16,new boolean[]{false,false,false,false,true});
			bitMasks.put(17,new boolean[]{false,false,false,false,true});
			bitMasks.put(18,new boolean[]{false,false,false,false,true});
			bitMasks.put(19,new boolean[]{false,false,false,false,true});
			bitMasks.put(20,new boolean[]{false,false,false,false,true});                
			bitMasks.put(21,new boolean[]{false,false,false,false,true});     
			bitMasks.put(22,new boolean[]{false,false,false,false,true});
			bitMasks.put(23,new boolean[]{false,false,false,false,true});
			bitMasks.put(24,new boolean[]{false,false,false,false,true});
			bitMasks.put(25,new boolean[]{false,false,false,false,true});
			bitMasks.put(26,new boolean[]{false,false,false,false,true});
			bitMasks.put(27,new boolean[]{false,false,false,false,true});
			bitMasks.put(28,new boolean[]{false,false,false,false,true});                
			bitMasks.put(29,new boolean[]{false,false,false,false,true});

			bitMasks.put(30,new boolean[]{false,false,false,false,true});                
			bitMasks.put(31,new boolean[]{false,false,false,false,true});
			bitMasks.put(32,new boolean[]{false,false,false,false,true});
			bitMasks.put(33,new boolean[]{false,false,false,false,true});
			bitMasks.put(34,new boolean[]{false,false,false,false,true});
			bitMasks.put(35,new boolean[]{false,false,false,false,true});
			bitMasks.put(36,new boolean[]{false,false,false,false,true});
			bitMasks.put(37,new boolean[]{false,false,false,false,true});  
		}
		else
		{
			// Any other drive type has rows 0 to 21. Position 2 is set in every row, positions 3
			// and 4 are always clear, and positions 0 and 1 vary. For example, row 0 sets 0 to 2,
			// row 4 sets 1 and 2, and row 6 sets only 2.
			bitMasks.put(0,new boolean[]{true,true,true,false,false});
			bitMasks.put(1,new boolean[]{true,true,true,false,false});
			bitMasks.put(2,new boolean[]{true,true,true,false,false});
			bitMasks.put(3,new boolean[]{true,true,true,false,false});
			bitMasks.put(4,new boolean[]{false,true,true,false,false});
			bitMasks.put(5,new boolean[]{false,true,true,false,false});
			bitMasks.put(6,new boolean[]{false,false,true,false,false});
			bitMasks.put(7,new boolean[]{false,false,true,false,false});
			bitMasks.put(8,new boolean[]{false,false,true,false,false});
			bitMasks.put(9,new boolean[]{false,false,true,false,false});
			bitMasks.put(10,new boolean[]{false,false,true,false,false});
			// Row 11 returns to the full 0 to 2 pattern, as rows 15 and 16 do further down, while
			// row 12 drops position 0 again.
			bitMasks.put(11,new boolean[]{true,true,true,false,false});
			bitMasks.put(12,new boolean[]{false,true,true,false,false});
			bitMasks.put(13,new boolean[]{false,false,true,false,false});
			bitMasks.put(14,new boolean[]{false,false,true,false,false});
			bitMasks.put(15,new boolean[]{true,true,true,false,false});
			bitMasks.put(16,new boolean[]{true,true,true,false,false});
			bitMasks.put(17,new boolean[]{false,true,true,false,false});
			bitMasks.put(18,new boolean[]{false,true,true,false,false});
			bitMasks.put(19,new boolean[]{false,false,true,false,false});
			bitMasks.put(20,new boolean[]{false,false,true,false,false});
			bitMasks.put(21,new boolean[]{false,false,true,false,false});
		}
		
		// The finished map leaves this method only through this call; setup builds nothing else.
		setBitMasks(bitMasks);
	}
	
	/**
	 * Returns the parameter codes in row order for the current drive type. Entry i names the
	 * parameter behind row i, so the list length is 57, 38 or 22 and must equal getMaxRows().
	 */
	@Override
	public Vector<String> getParamValues()
	{
		// A new Vector is built on each call, so changes a caller makes to the result do not reach
		// later calls.
		Vector<String> result = new Vector<String>();

		if (getDriveType() == 4)
		{
			// Type 4 codes start in group P3 and run without gaps from P3.00 at row 0 to P3.53 at
			// row 53.
			result.add("P3.00"); 
			result.add("P3.01");
			result.add("P3.02");
			result.add("P3.03");
			result.add("P3.04");
			result.add("P3.05");
			result.add("P3.06");
			result.add("P3.07");
			result.add("P3.08");
			result.add("P3.09");
			result.add("P3.10");
			result.add("P3.11");
			result.add("P3.12");
			result.add("P3.13");
			result.add("P3.14");
			result.add("P3.15");
			result.add("P3.16");
			result.add("P3.17");
			result.add("P3.18");
			result.add("P3.19");
			result.add("P3.20");
			result.add("P3.21");
			result.add("P3.22");
			result.add("P3.23");
			result.add("P3.24");
			result.add("P3.25");   
			result.add("P3.26");   
			result.add("P3.27");   
			result.add("P3.28"); 
			result.add("P3.29"); 
			result.add("P3.30"); 
			result.add("P3.31"); 
			result.add("P3.32"); 
			result.add("P3.33"); 
			result.add("P3.34");
			result.add("P3.35");
			result.add("P3.36");
			result.add("P3.37");  
			result.add("P3.38");
			result.add("P3.39");
			result.add("P3.40");
			result.add("P3.41");
			result.add("P3.42"); 
			result.add("P3.43"); 
			result.add("P3.44"); 
			result.add("P3.45"); 
			result.add("P3.46");
			result.add("P3.47");
			result.add("P3.48");
			result.add("P3.49"); 
			result.add("P3.50"); 
			result.add("P3.51"); 
			result.add("P3.52");  
			result.add("P3.53"); 
			// P3.54 and P3.55 are not listed, so from here on the row index trails the code number
			// by two: row 54 is P3.56 and row 56 is P3.58.
			result.add("P3.56"); 
			result.add("P3.57"); 
			result.add("P3.58");
		}
		else if (getDriveType() == 5)
		{
			// Type 5 codes come from group P2 with several gaps, so the row index matches the code
			// number only for rows 0 to 7.
			result.add("P2.00");
			result.add("P2.01");
			result.add("P2.02");
			result.add("P2.03");
			result.add("P2.04");
			result.add("P2.05");
			result.add("P2.06");
			result.add("P2.07");
			// P2.08 is skipped, so row 8 is P2.09 and row 9 is P2.10.
			result.add("P2.09");
			result.add("P2.10");
			result.add("P2.11");
			result.add("P2.12");
			result.add("P2.13");
			// P2.14 and P2.15 are skipped, so row 13 is P2.16.
			result.add("P2.16");
			result.add("P2.17");
			result.add("P2.18");
			result.add("P2.19");
			result.add("P2.20");
			result.add("P2.21");
			result.add("P2.22");
			result.add("P2.23");
			result.add("P2.24");
			result.add("P2.25");
			// After P2.25 at row 22 the codes jump, so row 23 is P2.34, row 25 is P2.47 and row 32
			// is P2.78.
			result.add("P2.34");
			result.add("P2.35");
			result.add("P2.47");
			result.add("P2.50");
			result.add("P2.51");
			result.add("P2.52");
			result.add("P2.53");
			result.add("P2.54");
			result.add("P2.58");
			result.add("P2.78");
			result.add("P2.79");
			result.add("P2.80");
			result.add("P2.81");
			result.add("P2.82");
			result.add("P2.83");
		}
		else
		{
			// The default codes are also from group P3, but there are only 22 of them and two
			// gaps.
			result.add("P3.00");
			result.add("P3.01");
			result.add("P3.02");
			result.add("P3.03");
			result.add("P3.04");
			result.add("P3.05");
			result.add("P3.06");
			result.add("P3.07");
			result.add("P3.08");
			result.add("P3.09");
			result.add("P3.10");
			result.add("P3.11");
			result.add("P3.12");
			result.add("P3.13");
			result.add("P3.14");
			// P3.15 is skipped, so row 15 is P3.16 and row 19 is P3.20.
			result.add("P3.16");
			result.add("P3.17");
			result.add("P3.18");
			result.add("P3.19");
			result.add("P3.20");
			// The last two rows jump from P3.20 to P3.30 and P3.31, which are rows 20 and 21.
			result.add("P3.30");
			result.add("P3.31");
		}	
		
		// The result length ends up as 57, 38 or 22, one code per row.
		return result;
	}
	
	/**
	 * Returns the display labels in row order. Label i describes code i of getParamValues for the
	 * same drive type. For example, for type 4, index 54 of the two lists gives P3.56 and "Forced
	 * Stop Action".
	 */
	@Override
	public Vector<String> getItemValues()
	{
		Vector<String> result = new Vector<String>();
		
		// Branches on the same drive-type values as getParamValues, so a new type must be added to
		// both, in the same row order.
		if (getDriveType() == 4)
		{
			// Type 4 has 57 labels, matching its 57 codes. Index 11 here pairs with P3.11 and
			// index 56 with P3.58.
			result.add("Source of Operation Command");
			result.add("2nd Source of Operation Command");
			result.add("2/3 Wire Control");
			result.add("Multi-func Input (DI1)");
			result.add("Multi-func Input (DI2)");
			result.add("Multi-func Input (DI3)");
			result.add("Multi-func Input (DI4)");
			result.add("Multi-func Input (DI5)");
			result.add("Multi-func Input (DI6)");
			result.add("Multi-func Input (DI7)");
			result.add("Multi-func Input (DI8)");
			result.add("Multi-func Input (DI10)");
			result.add("Multi-func Input (DI11)");
			result.add("Multi-func Input (DI12)");
			result.add("Multi-func Input (DI13)");
			result.add("Multi-func Input (DI14)");
			result.add("Multi-func Input (DI15)");
			result.add("Multi-func Relay Output Term 1");
			result.add("Multi-func Relay Output Term 2");
			result.add("Multi-func Output 1");
			result.add("Multi-func Output 2");
			result.add("Multi-func Output 10");
			result.add("Multi-func Output 11");
			result.add("Multi-func Output 12");
			result.add("Multi-func Output 13");
			result.add("Multi-func Output 14");
			result.add("Multi-func Output 15");
			result.add("Multi-func Output 16");
			result.add("Multi-func Output 17");
			result.add("Multi-func Output 18");
			result.add("Multi-func Output 19");
			result.add("Multi-func Output 20");
			result.add("Desired Freq 1");
			result.add("Desired Freq Width 1");
			result.add("Desired Freq 2");
			result.add("Desired Freq Width 2");
			result.add("PID Deviation Level");
			result.add("PID Deviation Time");
			result.add("Freq. Output Gain");
			result.add("Inc/Dec Speed Mode");
			result.add("DI6 Counter Debounce Filter");
			result.add("Digital Input Resp. Time");
			result.add("Multi-Function Input Contact Type");
			result.add("Multi-Function Output Contact Type"); 
			result.add("Final Counter Value");
			result.add("Mid-point Counter Value");
			result.add("Multi-Function Input Status");
			result.add("Multi-Function Output Status");
			result.add("PLC Input Mask");
			result.add("PLC Output Mask");
			result.add("Speed Cmd at Fault");
			result.add("Brake Delay Timer");
			result.add("Desired Current");
			result.add("Output Frequency Setpoint");
			result.add("Forced Stop Action");  
			result.add("HOA Switch Mode");
			result.add("Local/Remote Switch Mode");
 
		}
		else if (getDriveType() == 5)
		{
			// Type 5 has 38 labels in three runs of 16, 10 and 12. Together they match its 38
			// codes, so index 8, "UP/DOWN Key Mode", pairs with P2.09.
			result.add("Two-Wire/Three-Wire Oper Control");
			result.add("Multi-Func Input Cmd 1 (FWD/DI1)");
			result.add("Multi-Func Input Cmd 2 (FWD/DI2)");
			result.add("Multi-Func Input Cmd 3 (DI3)");
			result.add("Multi-Func Input Cmd 4 (DI4)");
			result.add("Multi-Func Input Cmd 5 (DI5)");
			result.add("Multi-Func Input Cmd 6 (DI6)");
			result.add("Multi-Func Input Cmd 7 (DI7)");
			result.add("UP/DOWN Key Mode");
			result.add("UP/DOWN Key Accel/Decel Speed");
			result.add("Multi-Func Input Response Time");
			result.add("Multi-Func Input Mode Selection");  
			result.add("Multi-Func Output 1 (R1)");
			result.add("Multi-Func Output 2 (DO1)");
			result.add("Multi-Func Output 3 (DO2)");
			result.add("Multi-Func Output Direction ACT");
 
			// This run starts at row 16, so "Terminal Counting Value Reached" pairs with P2.19.
			result.add("Terminal Counting Value Reached");
			result.add("Preliminary Counting Value Reached"); 
			result.add("Digital Output Gain (D0)");  
			result.add("Desired Freq Reached 1");  
			result.add("Bandwidth of Desired Freq Reached 1");
			result.add("Desired Freq Reached 2");  
			result.add("Bandwidth of Desired Freq Reached 2");
			result.add("Output Freq Setting Digital Out Term");
			result.add("Ext Oper Ctrl Sel After Fault Res/Reb");
			result.add("Motor RPM Zero-Speed Level"); 
 
			// The last run covers rows 26 to 37, so its first label pairs with P2.50 and its last
			// with P2.83.
			result.add("Status of Multi-Func Input Terminals DI1-DI7");
			result.add("Status of Multi-Func Output Terminals R1, DO1, DO2");
			result.add("External Multi-Func Input Terminals DI1-DI7");
			result.add("External Multi-Func Output Terminals R1, DO1, DO2"); 
			result.add("Freq Command Executed By External Terminal "); 
			result.add("Multi-Func Output Terminal (Function 42)"); 
			result.add("Motor Decel Gear Ratio");
			result.add("Auto Index Positioning Angle Setting");
			result.add("Auto Index Positioning Decel Time");
			result.add("EF Activates Term Cnt Value Reached");
			result.add("Init Freq Cmd Mode after Stop");
			result.add("Init Freq Cmd Setting after Stop");
		}
		else
		{
			// Default layout with 22 labels. Index 15, "Desired Freq 1", pairs with P3.16, and
			// index 20, "Freq Output Multiplying Factor", pairs with P3.30.
			result.add("Source of Operation Command");               
			result.add("Multi-func Input Terminals");     
			result.add("Multi-func Input (DI3)");         
			result.add("Multi-func Input (DI4)");         
			result.add("Multi-func Input (DI5)");
			result.add("Multi-func Input (DI6)");
			result.add("Multi-func Input (DI7)");
			result.add("Multi-func Input (DI8)");
			result.add("Multi-func Input (DI9)");
			result.add("Multi-func Input (DI10)");
			result.add("Multi-func Input (DI11)");
			result.add("Multi-func Output Terminal (DO0)");
			result.add("Multi-func Output Terminal (DO1)");
			result.add("Multi-func Output Terminal (DO2)");
			result.add("Multi-func Output Terminal (DO3)");
			result.add("Desired Freq 1");                 
			result.add("Desired Current");                
			result.add("PID Deviation Level");            
			result.add("PID Deviation Time");             
			result.add("Desired Freq 2");                 
			result.add("Freq Output Multiplying Factor"); 
			result.add("2nd Source of Operation Command");
		}
		
		// Built fresh on every call, like the code list.
		return result;
	}
	
	/**
	 * Collects operands by row index in ascending order, adding each block only for drive types
	 * whose row count covers it. The result therefore lines up index by index with getParamValues
	 * and getItemValues.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands()
	{
		// A new list on each call. It is filled by the getParameterN accessors, so each entry is
		// whatever getTagValueAt returns for that row.
		List<AdcDataOperand> result = new ArrayList<AdcDataOperand>();

		// Rows 0 to 21 exist for every drive type, so this block runs unconditionally.
		result.add(getParameter0());
		result.add(getParameter1());
		result.add(getParameter2());
		result.add(getParameter3());
		result.add(getParameter4());
		result.add(getParameter5());
		result.add(getParameter6());
		result.add(getParameter7());
		result.add(getParameter8());
		result.add(getParameter9());
		result.add(getParameter10());
		result.add(getParameter11());
		result.add(getParameter12());
		result.add(getParameter13());
		result.add(getParameter14());
		result.add(getParameter15());
		result.add(getParameter16());
		result.add(getParameter17());
		result.add(getParameter18());
		result.add(getParameter19());
		result.add(getParameter20());
		result.add(getParameter21());

		// Types 4 and 5 both have at least 38 rows, so rows 22 to 37 are added for either one.
		if (getDriveType() == 4 ||
			getDriveType() == 5)
		{
			result.add(getParameter22());
			result.add(getParameter23());
			result.add(getParameter24());
			result.add(getParameter25());
			result.add(getParameter26());
			result.add(getParameter27());
			result.add(getParameter28());   
			result.add(getParameter29());
			result.add(getParameter30());
			result.add(getParameter31());
			result.add(getParameter32());
			result.add(getParameter33());
			result.add(getParameter34());
			result.add(getParameter35());
			result.add(getParameter36());
			result.add(getParameter37());
		}
		
		// Only type 4 reaches 57 rows, and rows 38 to 56 bring its list to that length.
		if (getDriveType() == 4)
		{
			result.add(getParameter38());
			result.add(getParameter39());
			result.add(getParameter40());
			result.add(getParameter41());
			result.add(getParameter42());
			result.add(getParameter43());   
			result.add(getParameter44());
			result.add(getParameter45());
			result.add(getParameter46());
			result.add(getParameter47());
			result.add(getParameter48());
			result.add(getParameter49());
			result.add(getParameter50());
			result.add(getParameter51());
			result.add(getParameter52());
			result.add(getParameter53());
			result.add(getParameter54());
			result.add(getParameter55());
			result.add(getParameter56());
		}
		
		// The length is 22 for the default layout, 38 for type 5 and 57 for type 4, matching
		// getMaxRows().
		return result;
	}
	
	/**
	 * Creates a new instance with this drive type, so the constructor sets up its row count and
	 * masks. That instance is then passed to copy, and copy's result is returned.
	 */
	@Override
	public Object clone()
	{
		return copy(new AdcGsDigitalReadData(getDriveType()));
	}
	
	/**
	 * Delegates entirely to the superclass copy and returns its result unchanged. No state of this
	 * class is copied here because the class declares no fields.
	 */
	@Override
	public Object copy(Object other)
	{	
		 return (super.copy(other));
	}
}
