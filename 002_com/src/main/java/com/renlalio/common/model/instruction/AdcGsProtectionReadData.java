/*
 * Describes one group of drive protection parameters whose layout depends on a numeric drive type:
 * 74 rows for type 4, 75 for type 5 and 26 for any other value. For the chosen type it supplies a
 * parameter code per row (getParamValues), a label per row (getItemValues) and a five-flag mask
 * per row, which setup hands to the parent through setBitMasks. The row values themselves are read
 * by index through getTagValueAt, and getDataOperands gathers them in display order. The row count
 * is passed to the parent constructor and repeated by getMaxRows, and each per-type table here has
 * that same length. A version field records the stored row layout; tagOrder pads type-5 data still
 * at version 0 with two empty rows so it reaches 75 rows, then sets version to 1.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * The per-type tables in this class run in parallel by row index, so adding or removing a row for
 * one drive type means changing the count in the constructor and getMaxRows, the mask map in
 * setup, both string lists and getDataOperands together.
 */
public class AdcGsProtectionReadData extends AdcAbstractGSParameterGroup {

	/**
	 * Layout marker for the stored rows: 0 is the state tagOrder treats as needing the type-5
	 * placeholder rows, and 1 is the state it leaves alone. It is set to 1 by the drive-type
	 * constructor and by tagOrder, or to any value through setVersion.
	 */
	private int version;
	
	/**
	 * Leaves version at its default 0, unlike the drive-type constructor, so an object built this
	 * way and then filled with type-5 rows is reshaped by tagOrder unless setVersion stores
	 * another value first. JAXB uses a no-argument constructor when it unmarshals a class.
	 */
	public AdcGsProtectionReadData() {
		// Uses the single-argument parent constructor, which takes no row count; setup runs only
		// after it returns.
		super(0);
		setup();
	}
	
	/**
	 * Picks the row count from the drive type before the object exists, because the parent
	 * constructor needs it as an argument. For example, driveType 5 gives 75 rows, 4 gives 74, and
	 * 3, 0 or any other value gives 26.
	 */
	public AdcGsProtectionReadData(int driveType) {
		// This expression must give the same number as getMaxRows; if the two disagree, the parent
		// sizes the group differently from what getMaxRows reports.
		super(driveType, (driveType == 4 ? 74 : (driveType == 5 ? 75 : 26)));
		// Builds the masks after the parent constructor has run, so the getDriveType checks in
		// setup are made once the parent is set up.
		setup();
		// Marks a freshly built group as already in the current layout, so a later tagOrder call
		// does not insert placeholder rows into it.
		version = 1;
	}
	
	/**
	 * Repeats the constructor's mapping from drive type to row count; any type that is neither 4
	 * nor 5, including 0 and negative values, falls through to 26.
	 */
	@Override
	protected int getMaxRows() {
		int driveType = getDriveType();
		return (driveType == 4 ? 74 : (driveType == 5 ? 75 : 26));
	}
	
	/**
	 * Each accessor returns the value stored at the row with its own index. Rows 26 to 73 are
	 * listed by getDataOperands only for drive types 4 and 5, and row 74 only for type 5.
	 */
	public AdcDataOperand getParameter0() { return getTagValueAt(0);}
	public AdcDataOperand getParameter1() { return getTagValueAt(1);}
	public AdcDataOperand getParameter2() { return getTagValueAt(2);}
	public AdcDataOperand getParameter3() { return getTagValueAt(3);}
	public AdcDataOperand getParameter4() { return getTagValueAt(4);}
	public AdcDataOperand getParameter5() { return getTagValueAt(5);}
	public AdcDataOperand getParameter6() { return getTagValueAt(6);}
	public AdcDataOperand getParameter7() { return getTagValueAt(7);}
	public AdcDataOperand getParameter8() { return getTagValueAt(8);}
	public AdcDataOperand getParameter9() { return getTagValueAt(9);}
	public AdcDataOperand getParameter10() { return getTagValueAt(10);}
	public AdcDataOperand getParameter11() { return getTagValueAt(11);}
	public AdcDataOperand getParameter12() { return getTagValueAt(12);}
	public AdcDataOperand getParameter13() { return getTagValueAt(13);}
	public AdcDataOperand getParameter14() { return getTagValueAt(14);}
	public AdcDataOperand getParameter15() { return getTagValueAt(15);}
	public AdcDataOperand getParameter16() { return getTagValueAt(16);}
	public AdcDataOperand getParameter17() { return getTagValueAt(17);}
	public AdcDataOperand getParameter18() { return getTagValueAt(18);}
	public AdcDataOperand getParameter19() { return getTagValueAt(19);}
	public AdcDataOperand getParameter20() { return getTagValueAt(20);}
	public AdcDataOperand getParameter21() { return getTagValueAt(21);}
	public AdcDataOperand getParameter22() { return getTagValueAt(22);}
	public AdcDataOperand getParameter23() { return getTagValueAt(23);}
	public AdcDataOperand getParameter24() { return getTagValueAt(24);}
	public AdcDataOperand getParameter25() { return getTagValueAt(25);}
	public AdcDataOperand getParameter26() { return getTagValueAt(26);}
	public AdcDataOperand getParameter27() { return getTagValueAt(27);}
	public AdcDataOperand getParameter28() { return getTagValueAt(28);}
	public AdcDataOperand getParameter29() { return getTagValueAt(29);}
	public AdcDataOperand getParameter30() { return getTagValueAt(30);}
	public AdcDataOperand getParameter31() { return getTagValueAt(31);}
	public AdcDataOperand getParameter32() { return getTagValueAt(32);}
	public AdcDataOperand getParameter33() { return getTagValueAt(33);}
	public AdcDataOperand getParameter34() { return getTagValueAt(34);}
	public AdcDataOperand getParameter35() { return getTagValueAt(35);}
	public AdcDataOperand getParameter36() { return getTagValueAt(36);}
	public AdcDataOperand getParameter37() { return getTagValueAt(37);}
	public AdcDataOperand getParameter38() { return getTagValueAt(38);}
	public AdcDataOperand getParameter39() { return getTagValueAt(39);}
	public AdcDataOperand getParameter40() { return getTagValueAt(40);}
	public AdcDataOperand getParameter41() { return getTagValueAt(41);}
	public AdcDataOperand getParameter42() { return getTagValueAt(42);}
	public AdcDataOperand getParameter43() { return getTagValueAt(43);}
	public AdcDataOperand getParameter44() { return getTagValueAt(44);}
	public AdcDataOperand getParameter45() { return getTagValueAt(45);}
	public AdcDataOperand getParameter46() { return getTagValueAt(46);}
	public AdcDataOperand getParameter47() { return getTagValueAt(47);}
	public AdcDataOperand getParameter48() { return getTagValueAt(48);}
	public AdcDataOperand getParameter49() { return getTagValueAt(49);}
	public AdcDataOperand getParameter50() { return getTagValueAt(50);}
	public AdcDataOperand getParameter51() { return getTagValueAt(51);}
	public AdcDataOperand getParameter52() { return getTagValueAt(52);}
	public AdcDataOperand getParameter53() { return getTagValueAt(53);}
	public AdcDataOperand getParameter54() { return getTagValueAt(54);}
	public AdcDataOperand getParameter55() { return getTagValueAt(55);}
	public AdcDataOperand getParameter56() { return getTagValueAt(56);}
	public AdcDataOperand getParameter57() { return getTagValueAt(57);}
	public AdcDataOperand getParameter58() { return getTagValueAt(58);}
	public AdcDataOperand getParameter59() { return getTagValueAt(59);}
	public AdcDataOperand getParameter60() { return getTagValueAt(60);}
	public AdcDataOperand getParameter61() { return getTagValueAt(61);}
	public AdcDataOperand getParameter62() { return getTagValueAt(62);}
	public AdcDataOperand getParameter63() { return getTagValueAt(63);}
	public AdcDataOperand getParameter64() { return getTagValueAt(64);}
	public AdcDataOperand getParameter65() { return getTagValueAt(65);}
	public AdcDataOperand getParameter66() { return getTagValueAt(66);}
	public AdcDataOperand getParameter67() { return getTagValueAt(67);}
	public AdcDataOperand getParameter68() { return getTagValueAt(68);}
	public AdcDataOperand getParameter69() { return getTagValueAt(69);}
	public AdcDataOperand getParameter70() { return getTagValueAt(70);}
	public AdcDataOperand getParameter71() { return getTagValueAt(71);}
	public AdcDataOperand getParameter72() { return getTagValueAt(72);}
	public AdcDataOperand getParameter73() { return getTagValueAt(73);}
	/**
	 * Row 74 exists only in the 75-row type-5 layout; getDataOperands lists it between rows 41 and
	 * 42 rather than at the end.
	 */
	public AdcDataOperand getParameter74() { return getTagValueAt(74);}


	/**
	 * Returns 1 for objects made by the drive-type constructor or already passed through tagOrder,
	 * and 0 for objects from the no-argument constructor that have not been updated.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * The JAXB annotation binds version to an XML element through this setter. When a document has
	 * no such element, the field keeps the value its constructor gave it, 0 for the no-argument
	 * constructor, and tagOrder then treats the data as the older layout.
	 */
	@XmlElement
	public void setVersion(int version) {
		this.version = version;
	}
	
	// Older data of drive type 5 lacks the row at index 42 and the last row; insert placeholders
	public void tagOrder() {
		// All three guards must hold: only type 5 has the 75-row layout, an empty row list is not
		// padded, and version 0 stops a second call from inserting again. Worked case: 73 stored
		// rows get a null at index 42, which moves the old rows 42 to 72 up to 43 to 73. The
		// appended null is then row 74, giving the 75 rows that getMaxRows reports for type 5.
		if(getDriveType() == 5 && !getTagValues().isEmpty() && version == 0) {
			// The inserts go through the list getTagValues returns. Every row from index 42 on
			// moves up by one, so getParameter43 now returns what getParameter42 returned before.
			getTagValues().add(42, null);
			// After the insert above the list has 74 entries, so this placeholder lands at index
			// 74, the row that getParameter74 reads.
			getTagValues().add(null);
			// Setting the version here makes the method safe to call again: with version 1 the
			// guard above fails and the list is left as it is.
			version = 1;
		}
	}
	
	/**
	 * Builds one five-element flag array per row, keyed by row index, and passes the whole map to
	 * setBitMasks. The code does not show what each of the five positions controls; it only shows
	 * that each drive type sets a different position.
	 */
	@Override
	protected void setup() {
		// Keys run from 0 up to the row count minus one for the chosen type, so every row has
		// exactly one entry.
		HashMap<Integer, boolean[]> map = new HashMap<>();

		// Type 4 covers rows 0 to 73, matching its 74 rows, and every row sets only position 3.
		if(getDriveType() == 4) {
			map.put(0, new boolean[] {false,  false, false, true, false});
			map.put(1, new boolean[] {false,  false, false, true, false});
			map.put(2, new boolean[] {false,  false, false, true, false});
			map.put(3, new boolean[] {false,  false, false, true, false});
			map.put(4, new boolean[] {false,  false, false, true, false});
			map.put(5, new boolean[] {false,  false, false, true, false});
			map.put(6, new boolean[] {false,  false, false, true, false});
			map.put(7, new boolean[] {false,  false, false, true, false});
			map.put(8, new boolean[] {false,  false, false, true, false});
			map.put(9, new boolean[] {false,  false, false, true, false});
			map.put(10, new boolean[] {false,  false, false, true, false});
			map.put(11, new boolean[] {false,  false, false, true, false});
			map.put(12, new boolean[] {false,  false, false, true, false});
			map.put(13, new boolean[] {false,  false, false, true, false});
			map.put(14, new boolean[] {false,  false, false, true, false});
			map.put(15, new boolean[] {false,  false, false, true, false});
			map.put(16, new boolean[] {false,  false, false, true, false});
			map.put(17, new boolean[] {false,  false, false, true, false});
			map.put(18, new boolean[] {false,  false, false, true, false});
			map.put(19, new boolean[] {false,  false, false, true, false});
			map.put(20, new boolean[] {false,  false, false, true, false});
			map.put(21, new boolean[] {false,  false, false, true, false});
			map.put(22, new boolean[] {false,  false, false, true, false});
			map.put(23, new boolean[] {false,  false, false, true, false});
			map.put(24, new boolean[] {false,  false, false, true, false});
			map.put(25, new boolean[] {false,  false, false, true, false});
			map.put(26, new boolean[] {false,  false, false, true, false});
			map.put(27, new boolean[] {false,  false, false, true, false});
			map.put(28, new boolean[] {false,  false, false, true, false});
			map.put(29, new boolean[] {false,  false, false, true, false});
			map.put(30, new boolean[] {false,  false, false, true, false});
			map.put(31, new boolean[] {false,  false, false, true, false});
			map.put(32, new boolean[] {false,  false, false, true, false});
			map.put(33, new boolean[] {false,  false, false, true, false});
			map.put(34, new boolean[] {false,  false, false, true, false});
			map.put(35, new boolean[] {false,  false, false, true, false});
			map.put(36, new boolean[] {false,  false, false, true, false});
			map.put(37, new boolean[] {false,  false, false, true, false});
			map.put(38, new boolean[] {false,  false, false, true, false});
			map.put(39, new boolean[] {false,  false, false, true, false});
			map.put(40, new boolean[] {false,  false, false, true, false});
			map.put(41, new boolean[] {false,  false, false, true, false});
			map.put(42, new boolean[] {false,  false, false, true, false});
			map.put(43, new boolean[] {false,  false, false, true, false});
			map.put(44, new boolean[] {false,  false, false, true, false});
			map.put(45, new boolean[] {false,  false, false, true, false});
			map.put(46, new boolean[] {false,  false, false, true, false});
			map.put(47, new boolean[] {false,  false, false, true, false});
			map.put(48, new boolean[] {false,  false, false, true, false});
			map.put(49, new boolean[] {false,  false, false, true, false});
			map.put(50, new boolean[] {false,  false, false, true, false});
			map.put(51, new boolean[] {false,  false, false, true, false});
			map.put(52, new boolean[] {false,  false, false, true, false});
			map.put(53, new boolean[] {false,  false, false, true, false});
			map.put(54, new boolean[] {false,  false, false, true, false});
			map.put(55, new boolean[] {false,  false, false, true, false});
			map.put(56, new boolean[] {false,  false, false, true, false});
			map.put(57, new boolean[] {false,  false, false, true, false});
			map.put(58, new boolean[] {false,  false, false, true, false});
			map.put(59, new boolean[] {false,  false, false, true, false});
			map.put(60, new boolean[] {false,  false, false, true, false});
			map.put(61, new boolean[] {false,  false, false, true, false});
			map.put(62, new boolean[] {false,  false, false, true, false});
			map.put(63, new boolean[] {false,  false, false, true, false});
			map.put(64, new boolean[] {false,  false, false, true, false});
			map.put(65, new boolean[] {false,  false, false, true, false});
			map.put(66, new boolean[] {false,  false, false, true, false});
			map.put(67, new boolean[] {false,  false, false, true, false});
			map.put(68, new boolean[] {false,  false, false, true, false});
			map.put(69, new boolean[] {false,  false, false, true, false});
			map.put(70, new boolean[] {false,  false, false, true, false});
			map.put(71, new boolean[] {false,  false, false, true, false});
			map.put(72, new boolean[] {false,  false, false, true, false});
			map.put(73, new boolean[] {false,  false, false, true, false});
		}
		else if(getDriveType() == 5) {
			map.put(0, new boolean[] {false,  false, false, false, true});
			map.put(1, new boolean[] {false,  false, false, false, true});
			map.put(2, new boolean[] {false,  false, false, false, true});
			map.put(3, new boolean[] {false,  false, false, false, true});
			map.put(4, new boolean[] {false,  false, false, false, true});
			map.put(5, new boolean[] {false,  false, false, false, true});
			map.put(6, new boolean[] {false,  false, false, false, true});
			map.put(7, new boolean[] {false,  false, false, false, true});
			map.put(8, new boolean[] {false,  false, false, false, true});
			map.put(9, new boolean[] {false,  false, false, false, true});
			map.put(10, new boolean[] {false,  false, false, false, true});
			map.put(11, new boolean[] {false,  false, false, false, true});
			map.put(12, new boolean[] {false,  false, false, false, true});
			map.put(13, new boolean[] {false,  false, false, false, true});
			map.put(14, new boolean[] {false,  false, false, false, true});
			map.put(15, new boolean[] {false,  false, false, false, true});
			map.put(16, new boolean[] {false,  false, false, false, true});
			map.put(17, new boolean[] {false,  false, false, false, true});
			map.put(18, new boolean[] {false,  false, false, false, true});
			map.put(19, new boolean[] {false,  false, false, false, true});
			map.put(20, new boolean[] {false,  false, false, false, true});
			map.put(21, new boolean[] {false,  false, false, false, true});
			map.put(22, new boolean[] {false,  false, false, false, true});
			map.put(23, new boolean[] {false,  false, false, false, true});
			map.put(24, new boolean[] {false,  false, false, false, true});
			map.put(25, new boolean[] {false,  false, false, false, true});
			map.put(26, new boolean[] {false,  false, false, false, true});
			map.put(27, new boolean[] {false,  false, false, false, true});
			map.put(28, new boolean[] {false,  false, false, false, true});
			map.put(29, new boolean[] {false,  false, false, false, true});
			map.put(30, new boolean[] {false,  false, false, false, true});
			map.put(31, new boolean[] {false,  false, false, false, true});
			map.put(32, new boolean[] {false,  false, false, false, true});
			map.put(33, new boolean[] {false,  false, false, false, true});
			map.put(34, new boolean[] {false,  false, false, false, true});
			map.put(35, new boolean[] {false,  false, false, false, true});
			map.put(36, new boolean[] {false,  false, false, false, true});
			map.put(37, new boolean[] {false,  false, false, false, true});
			map.put(38, new boolean[] {false,  false, false, false, true});
			map.put(39, new boolean[] {false,  false, false, false, true});
			map.put(40, new boolean[] {false,  false, false, false, true});
			map.put(41, new boolean[] {false,  false, false, false, true});
			map.put(42, new boolean[] {false,  false, false, false, true});
			map.put(43, new boolean[] {false,  false, false, false, true});
			map.put(44, new boolean[] {false,  false, false, false, true});
			map.put(45, new boolean[] {false,  false, false, false, true});
			map.put(46, new boolean[] {false,  false, false, false, true});
			map.put(47, new boolean[] {false,  false, false, false, true});
			map.put(48, new boolean[] {false,  false, false, false, true});
			map.put(49, new boolean[] {false,  false, false, false, true});
			map.put(50, new boolean[] {false,  false, false, false, true});
			map.put(51, new boolean[] {false,  false, false, false, true});
			map.put(52, new boolean[] {false,  false, false, false, true});
			map.put(53, new boolean[] {false,  false, false, false, true});
			map.put(54, new boolean[] {false,  false, false, false, true});
			map.put(55, new boolean[] {false,  false, false, false, true});
			map.put(56, new boolean[] {false,  false, false, false, true});
			map.put(57, new boolean[] {false,  false, false, false, true});
			map.put(58, new boolean[] {false,  false, false, false, true});
			map.put(59, new boolean[] {false,  false, false, false, true});
			map.put(60, new boolean[] {false,  false, false, false, true});
			map.put(61, new boolean[] {false,  false, false, false, true});
			map.put(62, new boolean[] {false,  false, false, false, true});
			map.put(63, new boolean[] {false,  false, false, false, true});
			map.put(64, new boolean[] {false,  false, false, false, true});
			map.put(65, new boolean[] {false,  false, false, false, true});
			map.put(66, new boolean[] {false,  false, false, false, true});
			map.put(67, new boolean[] {false,  false, false, false, true});
			map.put(68, new boolean[] {false,  false, false, false, true});
			map.put(69, new boolean[] {false,  false, false, false, true});
			map.put(70, new boolean[] {false,  false, false, false, true});
			map.put(71, new boolean[] {false,  false, false, false, true});
			map.put(72, new boolean[] {false,  false, false, false, true});
			map.put(73, new boolean[] {false,  false, false, false, true});
			map.put(74, new boolean[] {false,  false, false, false, true});
		}
		else {
			map.put(0, new boolean[] {true,  true, true, false, false});
			map.put(1, new boolean[] {true,  true, true, false, false});
			map.put(2, new boolean[] {true,  true, true, false, false});
			map.put(3, new boolean[] {true,  true, true, false, false});
			map.put(4, new boolean[] {true,  true, true, false, false});
			map.put(5, new boolean[] {true,  true, true, false, false});
			map.put(6, new boolean[] {true,  true, true, false, false});
			map.put(7, new boolean[] {true,  true, true, false, false});
			map.put(8, new boolean[] {true,  true, true, false, false});
			map.put(9, new boolean[] {true,  true, true, false, false});
			map.put(10, new boolean[] {true,  true, true, false, false});
			map.put(11, new boolean[] {true,  true, true, false, false});
			map.put(12, new boolean[] {true,  true, true, false, false});
			map.put(13, new boolean[] {true,  true, true, false, false});
			map.put(14, new boolean[] {true,  true, true, false, false});
			map.put(15, new boolean[] {true,  true, true, false, false});
			map.put(16, new boolean[] {true,  true, true, false, false});
			// Rows 17 and 18 are the exceptions in this table: they set only position 2, so
			// positions 0 and 1 are cleared for those two rows alone.
			map.put(17, new boolean[] {false,  false, true, false, false});
			map.put(18, new boolean[] {false,  false, true, false, false});
			map.put(19, new boolean[] {true,  true, true, false, false});
			map.put(20, new boolean[] {true,  true, true, false, false});
			map.put(21, new boolean[] {true,  true, true, false, false});
			map.put(22, new boolean[] {true,  true, true, false, false});
			map.put(23, new boolean[] {true,  true, true, false, false});
			map.put(24, new boolean[] {true,  true, true, false, false});
			map.put(25, new boolean[] {true,  true, true, false, false});
		}

		// The map is complete only after the branch above has run, so it is handed over in one
		// call. A row missing from a branch would have no mask entry.
		setBitMasks(map);
	}
	
	/**
	 * Returns the parameter code for each row, in row order, with as many entries as getMaxRows
	 * gives for the drive type: 74, 75 or 26. The codes follow list position rather than row
	 * number, so gaps in a code sequence do not leave empty rows.
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> v = new Vector<>();
	
		// Type 4 codes run without gaps from P6.00 to P6.73, so row n has code P6.n.
		if(getDriveType() == 4) {
			v.add("P6.00");
			v.add("P6.01");
			v.add("P6.02");
			v.add("P6.03");
			v.add("P6.04");
			v.add("P6.05");
			v.add("P6.06");
			v.add("P6.07");
			v.add("P6.08");
			v.add("P6.09");
			v.add("P6.10");
			v.add("P6.11");
			v.add("P6.12");
			v.add("P6.13");
			v.add("P6.14");
			v.add("P6.15");
			v.add("P6.16");
			v.add("P6.17");
			v.add("P6.18");
			v.add("P6.19");
			v.add("P6.20");
			v.add("P6.21");
			v.add("P6.22");
			v.add("P6.23");
			v.add("P6.24");
			v.add("P6.25");
			v.add("P6.26");
			v.add("P6.27");
			v.add("P6.28");
			v.add("P6.29");
			v.add("P6.30");
			v.add("P6.31");
			v.add("P6.32");
			v.add("P6.33");
			v.add("P6.34");
			v.add("P6.35");
			v.add("P6.36");
			v.add("P6.37");
			v.add("P6.38");
			v.add("P6.39");
			v.add("P6.40");
			v.add("P6.41");
			v.add("P6.42");
			v.add("P6.43");
			v.add("P6.44");
			v.add("P6.45");
			v.add("P6.46");
			v.add("P6.47");
			v.add("P6.48");
			v.add("P6.49");
			v.add("P6.50");
			v.add("P6.51");
			v.add("P6.52");
			v.add("P6.53");
			v.add("P6.54");
			v.add("P6.55");
			v.add("P6.56");
			v.add("P6.57");
			v.add("P6.58");
			v.add("P6.59");
			v.add("P6.60");
			v.add("P6.61");
			v.add("P6.62");
			v.add("P6.63");
			v.add("P6.64");
			v.add("P6.65");
			v.add("P6.66");
			v.add("P6.67");
			v.add("P6.68");
			v.add("P6.69");
			v.add("P6.70");
			v.add("P6.71");
			v.add("P6.72");
			v.add("P6.73");
		}
		else if(getDriveType() == 5) {
			v.add("P6.00");
			v.add("P6.01");
			v.add("P6.02");
			v.add("P6.03");
			v.add("P6.04");
			v.add("P6.05");
			v.add("P6.06");
			v.add("P6.07");
			v.add("P6.08");
			v.add("P6.09");
			v.add("P6.10");
			v.add("P6.11");
			v.add("P6.12");
			v.add("P6.13");
			v.add("P6.14");
			v.add("P6.15");
			v.add("P6.16");
			v.add("P6.17");
			v.add("P6.18");
			v.add("P6.19");
			v.add("P6.20");
			v.add("P6.21");
			v.add("P6.22");
			v.add("P6.23");
			v.add("P6.24");
			v.add("P6.25");
			v.add("P6.26");
			v.add("P6.27");
			v.add("P6.28");	
			v.add("P6.29");
			v.add("P6.30");
			v.add("P6.31");
			v.add("P6.32");
			v.add("P6.33");
			v.add("P6.34");
			v.add("P6.35");	
			v.add("P6.36");	
			v.add("P6.38");
			v.add("P6.39");
			v.add("P6.40");
			v.add("P6.41");
			v.add("P6.42");
			v.add("P6.43");
			v.add("P6.44");	
			v.add("P6.45");	
			v.add("P6.46");
			v.add("P6.47");
			v.add("P6.48");
			v.add("P6.49");
			v.add("P6.53");
			v.add("P6.55");	
			v.add("P6.56");
			v.add("P6.57");
			v.add("P6.58");
			v.add("P6.59");
			v.add("P6.60");	
			v.add("P6.61");	
			v.add("P6.63");
			v.add("P6.64");
			v.add("P6.65");
			v.add("P6.66");
			v.add("P6.67");
			v.add("P6.68");
			v.add("P6.69");	
			v.add("P6.70");	
			v.add("P6.71");
			v.add("P6.72");
			v.add("P6.73");
			v.add("P6.80");
			v.add("P6.81");
			v.add("P6.88");	
			v.add("P6.90");
			v.add("P6.91");
			v.add("P6.92");
			v.add("P6.93");
		}
		else {
			v.add("P6.00");
			v.add("P6.01");
			v.add("P6.02");
			v.add("P6.03");
			v.add("P6.04");
			v.add("P6.05");
			v.add("P6.06");
			v.add("P6.07");
			v.add("P6.08");
			v.add("P6.09");
			v.add("P6.10");
			v.add("P6.11");
			v.add("P6.12");
			v.add("P6.13");
			v.add("P6.14");
			v.add("P6.15");
			v.add("P6.16");
			v.add("P6.17");
			v.add("P6.18");
			v.add("P6.30");
			v.add("P6.31");
			v.add("P6.32");
			v.add("P6.33");
			v.add("P6.34");
			v.add("P6.35");
			v.add("P6.36");
		}

		return v;
	}

	/**
	 * Returns one label per row, in the same order and with the same count as getParamValues: 74
	 * for type 4, 75 for type 5 and 26 otherwise. A label and a code with the same list index
	 * describe the same row; for example, index 0 of type 5 pairs "Low Voltage Level" with P6.00.
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> v = new Vector<>();

		// With type 4, index 5 pairs "Reset Time for Auto Restart after Fault" with P6.05; the
		// last label, "Cap Temperature", pairs with P6.73.
		if(getDriveType() == 4) {
			v.add("Electronic Thermal Overload Relay (M1)");
			v.add("Electronic Thermal Characteristic (M1)");
			v.add("Electronic Thermal Overload Relay (M2)");
			v.add("Electronic Thermal Characteristic (M2)");
			v.add("Auto Restart after Fault");
			v.add("Reset Time for Auto Restart after Fault");
			v.add("Base Block Speed Search after Fault");
			v.add("Speed Search at Start");
			v.add("Momentary Power Loss");
			v.add("Fwd/Rev Direction Inhibit");
			v.add("Auto Voltage Regulation");
			v.add("Over-Voltage Stall Prevention");
			v.add("Over-Voltage Stall Prevention Select");
			v.add("Auto Adjustable Accel/Decel");
			v.add("Over-torque Detection Mode (OT1)");
			v.add("Over-torque Detection Level (OT1)");
			v.add("Over-torque Detection Time (OT1)");
			v.add("Over-torque Detection Mode (OT2)");
			v.add("Over-torque Detection Level (OT2)");
			v.add("Over-torque Detection Time (OT2)");
			v.add("Over Curr Stall Prev Dur Acc");
			v.add("Over Current Stall Prev Dur Oper");
			v.add("Max. Allowable Power Loss Time");
			v.add("Base Block Time for Speed Search");
			v.add("Max. Speed Search Curr Level");
			v.add("Upper Bound of Output Freq");
			v.add("Lower Bound of Output Freq");
			v.add("Over Volt Stall Prevent. Level");
			v.add("Dyn. Braking Voltage Level");
			v.add("Line Start Lockout");
			v.add("Heat Sink OH Warning Level");
			v.add("Cooling Fan Control");
			v.add("PWM Fan Speed");
			v.add("Drive Derating Method");
			v.add("VCT Duty Selection");
			v.add("Low Voltage Level");
			v.add("OC Stall Prevent. Ramp Time at Normal Speed");
			v.add("OC Stall Prevent. Ramp Time at Over Rated Speed");
			v.add("Current Limit");
			v.add("PTC/RTD Detection Selection");
			v.add("PTC Level");
			v.add("RTD Level 1 Detection Selection");
			v.add("RTD Level 2 Detection Selection");
			v.add("RTD Drop Freq. PT100 Level 1");
			v.add("RTD Treatment Delay Time");
			v.add("Output Phase Loss Detect. Selection");
			v.add("Output Phase Loss Detect. Time");
			v.add("Output Phase Loss Curr. Detect. Level");
			v.add("Output Phase Loss DCI Time");
			v.add("Input Phase Loss Action");
			v.add("GFF Detect. Current Level");
			v.add("GFF Low Pass Filter Gain");
			v.add("Low Current Level");
			v.add("Low Current Detection Time");
			v.add("Low Current Action");
			v.add("Fire Mode");
			v.add("Fire Mode Operation");
			v.add("Fire Mode Enable Bypass");
			v.add("Fire Mode Bypass Delay Time");
			v.add("Fire Mode Auto Restart Counter");
			v.add("Fire Mode Auto Restart Counter Reset Time");
			v.add("DEB Decel Selection");
			v.add("DEB Offset Level");
			v.add("DEB Disable Voltage Level");
			v.add("DEB Delay Time");
			v.add("Dwell Time at Accel");
			v.add("Dwell Freq at Accel");
			v.add("Dwell Time at Decel");
			v.add("Dwell Freq at Decel");
			v.add("Input Phase Loss Detect. Time");
			v.add("Output Phase Loss Ripple Detect. Level");
			v.add("STO Alarm Latch");
			v.add("IGBT Temperature");
			v.add("Cap Temperature");
		}
		else if(getDriveType() == 5) {
			v.add("Low Voltage Level");
			v.add("Over-Voltage Stall Prevention");
			v.add("Over-Voltage Stall Prevention Selection");
			v.add("Over-Current Stall Prevention Accel (OCA)");
			v.add("Over-Current Stall Prevention Oper (OCN)");
			v.add("Accel/Decel Time Stall Prevention at Constant Speed");
			v.add("M1 Over-Torque Detection Select");
			v.add("M1 Over-Torque Detection Level");
			v.add("M1 Over-Torque Detection Time");
			v.add("M2 Over-Torque Detection Select");
			v.add("M2 Over-Torque Detection Level");
			v.add("M2 Over-Torque Detection Time");
			v.add("Current Limit");
			v.add("M1 Electronic Thermal Relay Selection 1");
			v.add("M1 Electronic Thermal Relay Action Time 1");
			v.add("Temp Level Overheat OH Warning");
			v.add("Stall Prevention Limit Level");
			v.add("Fault Record 1");
			v.add("Fault Record 2");
			v.add("Fault Record 3");
			v.add("Fault Record 4");
			v.add("Fault Record 5");
			v.add("Fault Record 6");
			v.add("Fault Output Option 1");
			v.add("Fault Output Option 2");
			v.add("Fault Output Option 3");
			v.add("Fault Output Option 4");
			v.add("M2 Electronic Thermal Relay Selection 2");
			v.add("M2 Electronic Thermal Relay Action Time 2");
			v.add("PTC Detection Selection");
			v.add("PTC Level");
			v.add("Freq Command at Malfunction");
			v.add("Output Freq at Malfunction");
			v.add("Output Voltage at Malfunction");
			v.add("DC Bus Voltage at Malfunction");
			v.add("Output Current at Malfunction");
			v.add("IGBT Temp at Malfunction");
			v.add("Motor Speed at Malfunction");
			v.add("Torque Command at Malfunction");
			v.add("Status of Digital Input Terminal at Malfunction");
			v.add("Status of Digital Output Terminal at Malfunction");
			v.add("Drive Status at Malfunction");
			v.add("IGBT Temperature");
			v.add("STO Latch Selection");
			v.add("Output Phase Loss Detection (OPHL)");
			v.add("Detection Time for Output Phase Loss");
			v.add("Current Detection Level Output Phase Loss");
			v.add("DC Brake Time for Output Phase Loss");
			v.add("LuX Auto-Reset");
			v.add("Input Phase Loss Detection Action (OrP)");
			v.add("Derating Protection");
			v.add("PT100 Voltage Level 1");
			v.add("PT100 Voltage Level 2");
			v.add("PT100 Level 1 Freq Protection");
			v.add("PT100 Act Level 1 Protect Freq Delay Time");
			v.add("Software Detection GFF Current Level");
			v.add("Software Detection GFF Filter Time");
			v.add("Oper Time of Fault Record 1 (Days)");
			v.add("Oper Time of Fault Record 1 (Minutes)");
			v.add("Oper Time of Fault Record 2 (Days)");
			v.add("Oper Time of Fault Record 2 (Minutes)");
			v.add("Oper Time of Fault Record 3 (Days)");
			v.add("Oper Time of Fault Record 3 (Minutes)");
			v.add("Oper Time of Fault Record 4 (Days)");
			v.add("Oper Time of Fault Record 4 (Minutes)");
			v.add("Low Current Setting Level");
			v.add("Low Current Detection Time");
			v.add("Low Current Action");
			v.add("Fire Mode");
			v.add("Operating Freq in Fire Mode");
			v.add("Operating Times in Fire Mode");
			v.add("Oper Time of Fault Record 5 (Days)");
			v.add("Oper Time of Fault Record 5 (Minutes)");
			v.add("Oper Time of Fault Record 6 (Days)");
			v.add("Oper Time of Fault Record 6 (Minutes)");
		}
		else {
			v.add("Electronic Thermal Overload Relay");
			v.add("Auto Restart After Fault");
			v.add("Momentary Power Loss");
			v.add("Reverse Operation Inhibit");
			v.add("Auto Voltage Regulation");
			v.add("Over-Voltage Stall Prevention");
			v.add("Auto Adjustable Accel/Decel");
			v.add("Over-Torque Detection Mode");
			v.add("Over-Torque Detection Level");
			v.add("Over-Torque Detection Time");
			v.add("Over-current Stall Prevention During Accel");
			v.add("Over-current Stall Prevention During Operation");
			v.add("Max. Allowable Power Loss Time");
			v.add("Base Block Time For Speed Search");
			v.add("Max. Speed Search Current Level");
			v.add("Upper Limit of Output Frequency");
			v.add("Lower Limit of Output Frequency");
			v.add("Over-volt Stall Prevent Level");
			v.add("Braking Voltage Level");
			v.add("Start-up Line Lockout");
			v.add("Present Fault Record");
			v.add("Second Fault Record");
			v.add("Third Fault Record");
			v.add("Fourth Fault Record");
			v.add("Fifth Fault Record");
			v.add("Sixth Fault Record");	
		}

		return v;
	}

	/**
	 * Collects the row values into a new list in display order, each read through the matching
	 * getParameter accessor. The length is 26 for most drive types, 74 for type 4 and 75 for type
	 * 5, matching the label and code lists. Placeholder rows added by tagOrder come through as
	 * null entries.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// A new list is built on every call, so changes to it do not alter the stored rows.
		List<AdcDataOperand> list = new ArrayList<>();

		list.add(getParameter0());
		list.add(getParameter1());
		list.add(getParameter2());
		list.add(getParameter3());
		list.add(getParameter4());
		list.add(getParameter5());
		list.add(getParameter6());
		list.add(getParameter7());
		list.add(getParameter8());
		list.add(getParameter9());
		list.add(getParameter10());
		list.add(getParameter11());
		list.add(getParameter12());
		list.add(getParameter13());
		list.add(getParameter14());
		list.add(getParameter15());
		list.add(getParameter16());
		list.add(getParameter17());
		list.add(getParameter18());
		list.add(getParameter19());
		list.add(getParameter20());
		list.add(getParameter21());
		list.add(getParameter22());
		list.add(getParameter23());
		list.add(getParameter24());
		list.add(getParameter25());

		// Rows 26 to 73 appear only for types 4 and 5; for any other type the list stops after row
		// 25, with 26 entries.
		if(getDriveType() == 4 || getDriveType() == 5) {
			list.add(getParameter26());
			list.add(getParameter27());
			list.add(getParameter28());
			list.add(getParameter29());
			list.add(getParameter30());
			list.add(getParameter31());
			list.add(getParameter32());
			list.add(getParameter33());
			list.add(getParameter34());
			list.add(getParameter35());
			list.add(getParameter36());
			list.add(getParameter37());
			list.add(getParameter38());
			list.add(getParameter39());
			list.add(getParameter40());
			list.add(getParameter41());
			// For type 5, row 74 takes list position 42, so each later position is one above its
			// row: position 43 holds row 42, and position 74 holds row 73. Type 4 has no row 74,
			// so for it position n holds row n throughout.
			if(getDriveType() == 5)
				list.add(getParameter74());
			list.add(getParameter42());
			list.add(getParameter43());
			list.add(getParameter44());
			list.add(getParameter45());
			list.add(getParameter46());
			list.add(getParameter47());
			list.add(getParameter48());
			list.add(getParameter49());
			list.add(getParameter50());
			list.add(getParameter51());
			list.add(getParameter52());
			list.add(getParameter53());
			list.add(getParameter54());
			list.add(getParameter55());
			list.add(getParameter56());
			list.add(getParameter57());
			list.add(getParameter58());
			list.add(getParameter59());
			list.add(getParameter60());
			list.add(getParameter61());
			list.add(getParameter62());
			list.add(getParameter63());
			list.add(getParameter64());
			list.add(getParameter65());
			list.add(getParameter66());
			list.add(getParameter67());
			list.add(getParameter68());
			list.add(getParameter69());
			list.add(getParameter70());
			list.add(getParameter71());
			list.add(getParameter72());
			list.add(getParameter73());
		}

		return list;
	}

	/**
	 * Builds the new object with the drive-type constructor, so its row count and masks already
	 * match this object's drive type and its version starts at 1. It then lets copy transfer the
	 * rest of the state.
	 */
	@Override
	public Object clone() {	
		return copy(new AdcGsProtectionReadData(getDriveType()));
	}
	
	/**
	 * Adds nothing to the parent's copy, and returns whatever the parent returns. Any per-type
	 * state the copy needs therefore has to exist already in the object passed in, as clone
	 * arranges.
	 */
	@Override
	public Object copy(Object o) {		
		return super.copy(o);
	}

}
