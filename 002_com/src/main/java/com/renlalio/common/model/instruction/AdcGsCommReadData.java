/*
 * Models one GS COMM Read Data instruction as a table of parameter rows. The row count and content
 * depend on an integer drive type: 57 rows for type 4, 52 for type 5 and 33 for any other value.
 * The constructor passes that count to the parent class, then calls setup, which builds five flags
 * per row and hands them to setBitMasks. getParamValues and getItemValues return two parallel
 * lists, with one parameter code and one label per row. getDataOperands gathers the row operands
 * through the numbered accessors, so all three lists have as many entries as getMaxRows reports
 * for the same drive type.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * GS COMM Read Data encapsulates all operands for GS COMM Read Data.
 */
public class AdcGsCommReadData extends AdcAbstractGSParameterGroup {
	/**
	 * Constructor for model object.
	 */
	public AdcGsCommReadData() {
		// Delegates with drive type 0, which matches neither 4 nor 5, so an instance built this
		// way always gets the 33-row default layout and the default code and label lists.
		this(0);
	}

	/**
	 * Constructor for model object.
	 */
	public AdcGsCommReadData(int driveType) {
		// The row count is computed inline because the call to super must be the first statement
		// of the constructor. The nested conditional gives 57 for type 4, 52 for type 5 and 33 for
		// anything else, so driveType 7 or -1 also yields 33. These numbers must stay equal to the
		// ones in getMaxRows and to the lengths of the lists built below.
		super(driveType, (driveType == 4) ? 57 : ((driveType == 5) ? 52 : 33));
		// setup runs only after the parent constructor has received the drive type, because every
		// branch in setup reads getDriveType to pick its row flags.
		setup();
	}

	/**
	 * Reports the same counts the constructor passes to super: type 4 gives 57, type 5 gives 52
	 * and any other type gives 33. getParamValues, getItemValues and getDataOperands each return
	 * exactly this many entries for the same drive type, so a change here needs a matching change
	 * in all three.
	 */
	@Override
	protected int getMaxRows() {
		if(getDriveType() == 4) {
			return 57;
		} else if(getDriveType() == 5) {
			return 52;
		} else {
			return 33;
		}
	}
	
	/**
	 * Accessor method for row 0.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter0() {
		// Rows 0 to 32 exist for every drive type. Each numbered accessor reads the operand at its
		// own fixed row index from the parent's table through getTagValueAt, and getDataOperands
		// calls the accessors in index order.
		return getTagValueAt(0);
	}

	/**
	 * Accessor method for row 1.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter1() {
		return getTagValueAt(1);
	}

	/**
	 * Accessor method for row 2.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter2() {
		return getTagValueAt(2);
	}

	/**
	 * Accessor method for row 3.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter3() {
		return getTagValueAt(3);
	}

	/**
	 * Accessor method for row 4.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter4() {
		return getTagValueAt(4);
	}

	/**
	 * Accessor method for row 5.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter5() {
		return getTagValueAt(5);
	}

	/**
	 * Accessor method for row 6.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter6() {
		return getTagValueAt(6);
	}

	/**
	 * Accessor method for row 7.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter7() {
		return getTagValueAt(7);
	}

	/**
	 * Accessor method for row 8.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter8() {
		return getTagValueAt(8);
	}

	/**
	 * Accessor method for row 9.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter9() {
		return getTagValueAt(9);
	}

	/**
	 * Accessor method for row 10.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter10() {
		return getTagValueAt(10);
	}

	/**
	 * Accessor method for row 11.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter11() {
		return getTagValueAt(11);
	}

	/**
	 * Accessor method for row 12.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter12() {
		return getTagValueAt(12);
	}

	/**
	 * Accessor method for row 13.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter13() {
		return getTagValueAt(13);
	}

	/**
	 * Accessor method for row 14.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter14() {
		return getTagValueAt(14);
	}

	/**
	 * Accessor method for row 15.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter15() {
		return getTagValueAt(15);
	}

	/**
	 * Accessor method for row 16.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter16() {
		return getTagValueAt(16);
	}

	/**
	 * Accessor method for row 17.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter17() {
		return getTagValueAt(17);
	}

	/**
	 * Accessor method for row 18.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter18() {
		return getTagValueAt(18);
	}

	/**
	 * Accessor method for row 19.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter19() {
		return getTagValueAt(19);
	}

	/**
	 * Accessor method for row 20.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter20() {
		return getTagValueAt(20);
	}

	/**
	 * Accessor method for row 21.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter21() {
		return getTagValueAt(21);
	}

	/**
	 * Accessor method for row 22.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter22() {
		return getTagValueAt(22);
	}

	/**
	 * Accessor method for row 23.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter23() {
		return getTagValueAt(23);
	}

	/**
	 * Accessor method for row 24.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter24() {
		return getTagValueAt(24);
	}

	/**
	 * Accessor method for row 25.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter25() {
		return getTagValueAt(25);
	}

	/**
	 * Accessor method for row 26.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter26() {
		return getTagValueAt(26);
	}

	/**
	 * Accessor method for row 27.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter27() {
		return getTagValueAt(27);
	}

	/**
	 * Accessor method for row 28.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter28() {
		return getTagValueAt(28);
	}

	/**
	 * Accessor method for row 29.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter29() {
		return getTagValueAt(29);
	}

	/**
	 * Accessor method for row 30.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter30() {
		return getTagValueAt(30);
	}

	/**
	 * Accessor method for row 31.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter31() {
		return getTagValueAt(31);
	}

	/**
	 * Accessor method for row 32.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter32() {
		// Row 32 is the last row of the 33-row default layout, and the last row that
		// getDataOperands collects for drive types other than 4 and 5.
		return getTagValueAt(32);
	}

	/**
	 * Accessor method for row 33.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter33() {
		// Rows 33 to 51 belong only to the layouts of drive types 4 and 5, whose tables hold 57
		// and 52 rows. getDataOperands calls this accessor and the ones up to row 51 only for
		// those two types.
		return getTagValueAt(33);
	}

	/**
	 * Accessor method for row 34.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter34() {
		return getTagValueAt(34);
	}

	/**
	 * Accessor method for row 35.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter35() {
		return getTagValueAt(35);
	}

	/**
	 * Accessor method for row 36.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter36() {
		return getTagValueAt(36);
	}

	/**
	 * Accessor method for row 37.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter37() {
		return getTagValueAt(37);
	}

	/**
	 * Accessor method for row 38.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter38() {
		return getTagValueAt(38);
	}

	/**
	 * Accessor method for row 39.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter39() {
		return getTagValueAt(39);
	}

	/**
	 * Accessor method for row 40.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter40() {
		return getTagValueAt(40);
	}

	/**
	 * Accessor method for row 41.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter41() {
		return getTagValueAt(41);
	}

	/**
	 * Accessor method for row 42.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter42() {
		return getTagValueAt(42);
	}

	/**
	 * Accessor method for row 43.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter43() {
		return getTagValueAt(43);
	}

	/**
	 * Accessor method for row 44.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter44() {
		return getTagValueAt(44);
	}

	/**
	 * Accessor method for row 45.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter45() {
		return getTagValueAt(45);
	}

	/**
	 * Accessor method for row 46.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter46() {
		return getTagValueAt(46);
	}

	/**
	 * Accessor method for row 47.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter47() {
		return getTagValueAt(47);
	}

	/**
	 * Accessor method for row 48.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter48() {
		return getTagValueAt(48);
	}

	/**
	 * Accessor method for row 49.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter49() {
		return getTagValueAt(49);
	}

	/**
	 * Accessor method for row 50.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter50() {
		return getTagValueAt(50);
	}

	/**
	 * Accessor method for row 51.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter51() {
		// Row 51 is the last row of the 52-row layout used by drive type 5.
		return getTagValueAt(51);
	}

	/**
	 * Accessor method for row 52.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter52() {
		// Rows 52 to 56 belong only to drive type 4, the one layout with 57 rows, and
		// getDataOperands reaches them only in its type-4 step.
		return getTagValueAt(52);
	}

	/**
	 * Accessor method for row 53.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter53() {
		return getTagValueAt(53);
	}

	/**
	 * Accessor method for row 54.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter54() {
		return getTagValueAt(54);
	}

	/**
	 * Accessor method for row 55.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter55() {
		return getTagValueAt(55);
	}

	/**
	 * Accessor method for row 56.
	 * 
	 * @return Returns an AdcDataOperand.
	 */
	public AdcDataOperand getParameter56() {
		// Row 56 is the highest index any layout uses: the last of the 57 rows of drive type 4.
		return getTagValueAt(56);
	}

	/**
	 * Builds a map from row index to an array of five flags and passes it to the parent. Which
	 * positions are set depends only on the drive type: rows 0 to 5 are the same for all types,
	 * and the later rows follow one pattern per branch.
	 */
	@Override
	protected void setup() {
		// Keys are row indexes starting at 0, in the same order the accessors, the parameter codes
		// and the labels use. Each value is a separate five-element array, so a change to one
		// row's array leaves the others untouched.
		HashMap<Integer, boolean[]> formats = new HashMap<>();

		// Rows 0 to 5 set all five flag positions, whatever the drive type.
		formats.put(0, new boolean[] { true, true, true, true, true });
		formats.put(1, new boolean[] { true, true, true, true, true });
		formats.put(2, new boolean[] { true, true, true, true, true });
		formats.put(3, new boolean[] { true, true, true, true, true });
		formats.put(4, new boolean[] { true, true, true, true, true });
		formats.put(5, new boolean[] { true, true, true, true, true });
		// For drive type 4, every row from 6 on sets only position 3. Position 3 is set past row 5
		// only in this branch.
		if(getDriveType() == 4) {
			formats.put(6, new boolean[] { false, false, false, true, false });
			formats.put(7, new boolean[] { false, false, false, true, false });
			formats.put(8, new boolean[] { false, false, false, true, false });
			formats.put(9, new boolean[] { false, false, false, true, false });
			formats.put(10, new boolean[] { false, false, false, true, false });
			formats.put(11, new boolean[] { false, false, false, true, false });
			formats.put(12, new boolean[] { false, false, false, true, false });
			formats.put(13, new boolean[] { false, false, false, true, false });
			formats.put(14, new boolean[] { false, false, false, true, false });
			formats.put(15, new boolean[] { false, false, false, true, false });
			formats.put(16, new boolean[] { false, false, false, true, false });
			formats.put(17, new boolean[] { false, false, false, true, false });
			formats.put(18, new boolean[] { false, false, false, true, false });
			formats.put(19, new boolean[] { false, false, false, true, false });
			formats.put(20, new boolean[] { false, false, false, true, false });
			formats.put(21, new boolean[] { false, false, false, true, false });
			formats.put(22, new boolean[] { false, false, false, true, false });
			formats.put(23, new boolean[] { false, false, false, true, false });
			formats.put(24, new boolean[] { false, false, false, true, false });
			formats.put(25, new boolean[] { false, false, false, true, false });
			formats.put(26, new boolean[] { false, false, false, true, false });
			formats.put(27, new boolean[] { false, false, false, true, false });
			formats.put(28, new boolean[] { false, false, false, true, false });
			formats.put(29, new boolean[] { false, false, false, true, false });
			formats.put(30, new boolean[] { false, false, false, true, false });
			formats.put(31, new boolean[] { false, false, false, true, false });
			formats.put(32, new boolean[] { false, false, false, true, false });
			formats.put(33, new boolean[] { false, false, false, true, false });
			formats.put(34, new boolean[] { false, false, false, true, false });
			formats.put(35, new boolean[] { false, false, false, true, false });
			formats.put(36, new boolean[] { false, false, false, true, false });
			formats.put(37, new boolean[] { false, false, false, true, false });
			formats.put(38, new boolean[] { false, false, false, true, false });
			formats.put(39, new boolean[] { false, false, false, true, false });
			formats.put(40, new boolean[] { false, false, false, true, false });
			formats.put(41, new boolean[] { false, false, false, true, false });
			formats.put(42, new boolean[] { false, false, false, true, false });
			formats.put(43, new boolean[] { false, false, false, true, false });
			formats.put(44, new boolean[] { false, false, false, true, false });
			formats.put(45, new boolean[] { false, false, false, true, false });
			formats.put(46, new boolean[] { false, false, false, true, false });
			formats.put(47, new boolean[] { false, false, false, true, false });
			formats.put(48, new boolean[] { false, false, false, true, false });
			formats.put(49, new boolean[] { false, false, false, true, false });
			formats.put(50, new boolean[] { false, false, false, true, false });
			formats.put(51, new boolean[] { false, false, false, true, false });
			formats.put(52, new boolean[] { false, false, false, true, false });
			formats.put(53, new boolean[] { false, false, false, true, false });
			formats.put(54, new boolean[] { false, false, false, true, false });
			formats.put(55, new boolean[] { false, false, false, true, false });
			formats.put(56, new boolean[] { false, false, false, true, false });
		} else if(getDriveType() == 5) {
			// For drive type 5, every row from 6 on sets only position 4. Position 4 is set past
			// row 5 only in this branch.
			formats.put(6, new boolean[] { false, false, false, false, true });
			formats.put(7, new boolean[] { false, false, false, false, true });
			formats.put(8, new boolean[] { false, false, false, false, true });
			formats.put(9, new boolean[] { false, false, false, false, true });
			formats.put(10, new boolean[] { false, false, false, false, true });
			formats.put(11, new boolean[] { false, false, false, false, true });
			formats.put(12, new boolean[] { false, false, false, false, true });
			formats.put(13, new boolean[] { false, false, false, false, true });
			formats.put(14, new boolean[] { false, false, false, false, true });
			formats.put(15, new boolean[] { false, false, false, false, true });
			formats.put(16, new boolean[] { false, false, false, false, true });
			formats.put(17, new boolean[] { false, false, false, false, true });
			formats.put(18, new boolean[] { false, false, false, false, true });
			formats.put(19, new boolean[] { false, false, false, false, true });
			formats.put(20, new boolean[] { false, false, false, false, true });
			formats.put(21, new boolean[] { false, false, false, false, true });
			formats.put(22, new boolean[] { false, false, false, false, true });
			formats.put(23, new boolean[] { false, false, false, false, true });
			formats.put(24, new boolean[] { false, false, false, false, true });
			formats.put(25, new boolean[] { false, false, false, false, true });
			formats.put(26, new boolean[] { false, false, false, false, true });
			formats.put(27, new boolean[] { false, false, false, false, true });
			formats.put(28, new boolean[] { false, false, false, false, true });
			formats.put(29, new boolean[] { false, false, false, false, true });
			formats.put(30, new boolean[] { false, false, false, false, true });
			formats.put(31, new boolean[] { false, false, false, false, true });
			formats.put(32, new boolean[] { false, false, false, false, true });
			formats.put(33, new boolean[] { false, false, false, false, true });
			formats.put(34, new boolean[] { false, false, false, false, true });
			formats.put(35, new boolean[] { false, false, false, false, true });
			formats.put(36, new boolean[] { false, false, false, false, true });
			formats.put(37, new boolean[] { false, false, false, false, true });
			formats.put(38, new boolean[] { false, false, false, false, true });
			formats.put(39, new boolean[] { false, false, false, false, true });
			formats.put(40, new boolean[] { false, false, false, false, true });
			formats.put(41, new boolean[] { false, false, false, false, true });
			formats.put(42, new boolean[] { false, false, false, false, true });
			formats.put(43, new boolean[] { false, false, false, false, true });
			formats.put(44, new boolean[] { false, false, false, false, true });
			formats.put(45, new boolean[] { false, false, false, false, true });
			formats.put(46, new boolean[] { false, false, false, false, true });
			formats.put(47, new boolean[] { false, false, false, false, true });
			formats.put(48, new boolean[] { false, false, false, false, true });
			formats.put(49, new boolean[] { false, false, false, false, true });
			formats.put(50, new boolean[] { false, false, false, false, true });
			formats.put(51, new boolean[] { false, false, false, false, true });
			formats.put(52, new boolean[] { false, false, false, false, true });
		} else {
			// Every other drive type uses positions 0 to 2 only. Rows 6 to 17, 23 to 29, 31 and 32
			// set all three, so here row 6 reads true, true, true, false, false.
			formats.put(6, new boolean[] { true, true, true, false, false });
			formats.put(7, new boolean[] { true, true, true, false, false });
			formats.put(8, new boolean[] { true, true, true, false, false });
			formats.put(9, new boolean[] { true, true, true, false, false });
			formats.put(10, new boolean[] { true, true, true, false, false });
			formats.put(11, new boolean[] { true, true, true, false, false });
			formats.put(12, new boolean[] { true, true, true, false, false });
			formats.put(13, new boolean[] { true, true, true, false, false });
			formats.put(14, new boolean[] { true, true, true, false, false });
			formats.put(15, new boolean[] { true, true, true, false, false });
			formats.put(16, new boolean[] { true, true, true, false, false });
			formats.put(17, new boolean[] { true, true, true, false, false });
			// Rows 18 to 22 clear position 0 and keep positions 1 and 2.
			formats.put(18, new boolean[] { false, true, true, false, false });
			formats.put(19, new boolean[] { false, true, true, false, false });
			formats.put(20, new boolean[] { false, true, true, false, false });
			formats.put(21, new boolean[] { false, true, true, false, false });
			formats.put(22, new boolean[] { false, true, true, false, false });
			formats.put(23, new boolean[] { true, true, true, false, false });
			formats.put(24, new boolean[] { true, true, true, false, false });
			formats.put(25, new boolean[] { true, true, true, false, false });
			formats.put(26, new boolean[] { true, true, true, false, false });
			formats.put(27, new boolean[] { true, true, true, false, false });
			formats.put(28, new boolean[] { true, true, true, false, false });
			formats.put(29, new boolean[] { true, true, true, false, false });
			// Row 30 is the only row in this branch that sets a single flag, position 2.
			formats.put(30, new boolean[] { false, false, true, false, false });
			formats.put(31, new boolean[] { true, true, true, false, false });
			formats.put(32, new boolean[] { true, true, true, false, false });
		}

		// The parent receives the whole map in one call, after the branch for the current drive
		// type has added its rows.
		setBitMasks(formats);
	}
	
	/**
	 * Returns the parameter codes in row order, so entry i names the same row as entry i of
	 * getItemValues and getDataOperands. The list holds 52 entries for type 5, 57 for type 4 and
	 * 33 otherwise.
	 */
	@Override
	public Vector<String> getParamValues() {
		// A new Vector is built on every call, so a caller that changes the returned list does not
		// change what later calls return.
		Vector<String> values = new Vector<String>();
		
		// Drive type 5 has a list of its own. After P9.04 it goes straight to P9.09, skips P9.27
		// to P9.29, P9.31 and P9.32, and then adds P9.60 to P9.63 and P9.74 to P9.95, for 52
		// codes.
		if(getDriveType() == 5) {
			values.add("P9.00");
			values.add("P9.01");
			values.add("P9.02");
			values.add("P9.03");
			values.add("P9.04");
			values.add("P9.09");
			values.add("P9.10");
			values.add("P9.11");
			values.add("P9.12");
			values.add("P9.13");
			values.add("P9.14");
			values.add("P9.15");
			values.add("P9.16");
			values.add("P9.17");
			values.add("P9.18");
			values.add("P9.19");
			values.add("P9.20");
			values.add("P9.21");
			values.add("P9.22");
			values.add("P9.23");
			values.add("P9.24");
			values.add("P9.25");
			values.add("P9.26");
			values.add("P9.30");
			values.add("P9.33");
			values.add("P9.35");
			values.add("P9.60");
			values.add("P9.61");
			values.add("P9.62");
			values.add("P9.63");
			values.add("P9.74");
			values.add("P9.75");
			values.add("P9.76");
			values.add("P9.77");
			values.add("P9.78");
			values.add("P9.79");
			values.add("P9.80");
			values.add("P9.81");
			values.add("P9.82");
			values.add("P9.83");
			values.add("P9.84");
			values.add("P9.85");
			values.add("P9.86");
			values.add("P9.87");
			values.add("P9.88");
			values.add("P9.89");
			values.add("P9.90");
			values.add("P9.91");
			values.add("P9.92");
			values.add("P9.93");
			values.add("P9.94");
			values.add("P9.95");
		} else {
			// Drive type 4 and the default share the first six codes, P9.00 to P9.05, then differ
			// in three places below.
			values.add("P9.00");
			values.add("P9.01");
			values.add("P9.02");
			values.add("P9.03");
			values.add("P9.04");
			values.add("P9.05");
			// Type 4 inserts four codes here and the default inserts two, so row 6 is P9.06 for
			// type 4 and P9.07 otherwise. Type 4 is therefore two rows ahead of the default from
			// row 8 on.
			if(getDriveType() == 4) {
				values.add("P9.06");
				values.add("P9.08");
				values.add("P9.09");
				values.add("P9.10");
			} else {
				values.add("P9.07");
				values.add("P9.08");
			}
			values.add("P9.11");
			values.add("P9.12");
			values.add("P9.13");
			values.add("P9.14");
			values.add("P9.15");
			values.add("P9.16");
			values.add("P9.17");
			values.add("P9.18");
			values.add("P9.19");
			values.add("P9.20");
			values.add("P9.21");
			values.add("P9.22");
			values.add("P9.23");
			values.add("P9.24");
			// P9.25 appears only in the default list; type 4 goes straight from P9.24 to P9.26,
			// which takes one row of its two-row lead back.
			if(getDriveType() != 4) {
				values.add("P9.25");
			}
			values.add("P9.26");
			values.add("P9.27");
			values.add("P9.28");
			values.add("P9.29");
			values.add("P9.30");
			values.add("P9.31");
			// The tail sets the final lengths. Type 4 has 30 codes so far and adds 27 more, ending
			// at P9.84 with 57. The default has 29 so far and adds four, ending at P9.42 with 33.
			if(getDriveType() == 4) {
				values.add("P9.33");
				values.add("P9.34");
				values.add("P9.35");
				values.add("P9.39");
				values.add("P9.41");
				values.add("P9.42");
				values.add("P9.43");
				values.add("P9.44");
				values.add("P9.45");
				values.add("P9.46");
				values.add("P9.47");
				values.add("P9.69");
				values.add("P9.70");
				values.add("P9.71");
				values.add("P9.72");
				values.add("P9.73");
				values.add("P9.74");
				values.add("P9.75");
				values.add("P9.76");
				values.add("P9.77");
				values.add("P9.78");
				values.add("P9.79");
				values.add("P9.80");
				values.add("P9.81");
				values.add("P9.82");
				values.add("P9.83");
				values.add("P9.84");
			} else {
				values.add("P9.39");
				values.add("P9.40");
				values.add("P9.41");
				values.add("P9.42");
			}
		}
		
		return values;
	}
	
	/**
	 * Returns display labels parallel to getParamValues, so entry i labels the code at entry i.
	 * For type 5, entry 5 pairs Communication Response Delay Time with P9.09. For the default,
	 * entry 6 pairs Parameter Lock with P9.07.
	 */
	@Override
	public Vector<String> getItemValues() {
		// As with the codes, a new Vector is built on every call.
		Vector<String> values = new Vector<String>();
		
		// The type 5 labels run to 52 entries, matching its 52 codes. They cover COM1 settings,
		// sixteen block transfer parameters and a run of Ethernet card settings.
		if(getDriveType() == 5) {
			values.add("Communication Address");
			values.add("COM1 Transmission Speed");
			values.add("COM1 Transmission Fault Treatment");
			values.add("COM1 Time-Out Detection");
			values.add("COM1 Communication Protocol");
			values.add("Communication Response Delay Time");
			values.add("Communication Main Freq");
			values.add("Block Transfer Parameter 1");
			values.add("Block Transfer Parameter 2");
			values.add("Block Transfer Parameter 3");
			values.add("Block Transfer Parameter 4");
			values.add("Block Transfer Parameter 5");
			values.add("Block Transfer Parameter 6");
			values.add("Block Transfer Parameter 7");
			values.add("Block Transfer Parameter 8");
			values.add("Block Transfer Parameter 9");
			values.add("Block Transfer Parameter 10");
			values.add("Block Transfer Parameter 11");
			values.add("Block Transfer Parameter 12");
			values.add("Block Transfer Parameter 13");
			values.add("Block Transfer Parameter 14");
			values.add("Block Transfer Parameter 15");
			values.add("Block Transfer Parameter 16");
			values.add("Communication Decoding Method");
			values.add("PLC Command Force to 0");
			values.add("PLC Address");
			values.add("Communication Card Identification");
			values.add("Firmware Version of Communication Card");
			values.add("Product Code");
			values.add("Error Code");
			values.add("Set Comm Master Protocol");
			values.add("Comm Card IP Configuration (Ethernet)");
			values.add("Comm Card IP Address 1 (Ethernet)");
			values.add("Comm Card IP Address 2 (Ethernet)");
			values.add("Comm Card IP Address 3 (Ethernet)");
			values.add("Comm Card IP Address 4 (Ethernet)");
			values.add("Comm Card Address Mask 1 (Ethernet)");
			values.add("Comm Card Address Mask 2 (Ethernet)");
			values.add("Comm Card Address Mask 3 (Ethernet)");
			values.add("Comm Card Address Mask 4 (Ethernet)");
			values.add("Comm Card Gateway Address 1 (Ethernet)");
			values.add("Comm Card Gateway Address 2 (Ethernet)");
			values.add("Comm Card Gateway Address 3 (Ethernet)");
			values.add("Comm Card Gateway Address 4 (Ethernet)");
			values.add("Comm Card Password (Low Word)");
			values.add("Comm Card Password (High Word)");
			values.add("Reset Comm Card (Ethernet)");
			values.add("Additional Settings for Comm Card (Ethernet)");
			values.add("Comm Card Status (Ethernet)");
			values.add("ENETIP Comm Card Fault Select");
			values.add("ENETIP Comm Card Time Out Detection");
			values.add("ENETIP Comm Card Time Out Duration");
		} else {
		values.add("Communication Address");
		values.add("Transmission Speed");
		values.add("Communication Protocol");
		values.add("Communication Fault Operation");
		values.add("Time Out Detection");
		values.add("Time Out Duration");
		// Row 6 is the one early label that differs: type 4 names it Parameter Copy, to match its
		// code P9.06, and the default names it Parameter Lock, to match P9.07.
		if(getDriveType() == 4) {
			values.add("Parameter Copy");
		} else {
			values.add("Parameter Lock");
		}
		values.add("Restore To Default");
		values.add("Block Transfer Parameter 1");
		values.add("Block Transfer Parameter 2");
		values.add("Block Transfer Parameter 3");
		values.add("Block Transfer Parameter 4");
		values.add("Block Transfer Parameter 5");
		values.add("Block Transfer Parameter 6");
		values.add("Block Transfer Parameter 7");
		values.add("Block Transfer Parameter 8");
		values.add("Block Transfer Parameter 9");
		values.add("Block Transfer Parameter 10");
		values.add("Block Transfer Parameter 11");
		values.add("Block Transfer Parameter 12");
		values.add("Block Transfer Parameter 13");
		values.add("Block Transfer Parameter 14");
		values.add("Block Transfer Parameter 15");
		// Only type 4 gets a sixteenth block transfer label. This keeps its label count in step
		// with the extra code it has at this point, 24 entries against 23 for the default.
		if(getDriveType() == 4) {
			values.add("Block Transfer Parameter 16");
		}
		values.add("Serial Comm Speed Reference");
		values.add("Serial Comm Run Command");
		values.add("Serial Comm Direction");
		values.add("Serial Comm External Fault");
		values.add("Serial Comm Fault Reset");
		values.add("Serial Comm Jog Command");
		// Type 4 closes with 27 labels, sixteen of them Block Transfer Addr Ptr entries, for 57 in
		// total. The default closes with four labels for 33, the last being Manufacturer Model
		// next to P9.42.
		if(getDriveType() == 4) {
			values.add("Drive Rated Current (A)");
			values.add("PLC Command Mask");
			values.add("COM Response Delay Time");
			values.add("Firmware Version");
			values.add("Manufacturer Model");
			values.add("Model Identifier");
			values.add("Ignore Comm Card Warning");
			values.add("COM Module Type");
			values.add("COM Module Version");
			values.add("COM Module Production Code");
			values.add("COM Module Fault Code");
			values.add("Block Transfer Addr Ptr 1");
			values.add("Block Transfer Addr Ptr 2");
			values.add("Block Transfer Addr Ptr 3");
			values.add("Block Transfer Addr Ptr 4");
			values.add("Block Transfer Addr Ptr 5");
			values.add("Block Transfer Addr Ptr 6");
			values.add("Block Transfer Addr Ptr 7");
			values.add("Block Transfer Addr Ptr 8");
			values.add("Block Transfer Addr Ptr 9");
			values.add("Block Transfer Addr Ptr 10");
			values.add("Block Transfer Addr Ptr 11");
			values.add("Block Transfer Addr Ptr 12");
			values.add("Block Transfer Addr Ptr 13");
			values.add("Block Transfer Addr Ptr 14");
			values.add("Block Transfer Addr Ptr 15");
			values.add("Block Transfer Addr Ptr 16");
		} else {
			values.add("Firmware Version");
			values.add("Parameter Copy");
			values.add("GS Series Number");
			values.add("Manufacturer Model");
		}
		}

		return values;
	}

	/**
	 * Collects the operand of each row in row order through the numbered accessors, so the result
	 * lines up with the codes and labels. Its size matches getMaxRows: 33 for most types, 52 for
	 * type 5 and 57 for type 4.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		// A new list is built on every call. Only the list is new; the operands come from the
		// accessors.
		ArrayList<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();
		
		dataOperands.add(getParameter0());
		dataOperands.add(getParameter1());
		dataOperands.add(getParameter2());
		dataOperands.add(getParameter3());
		dataOperands.add(getParameter4());
		dataOperands.add(getParameter5());
		dataOperands.add(getParameter6());
		dataOperands.add(getParameter7());
		dataOperands.add(getParameter8());
		dataOperands.add(getParameter9());
		dataOperands.add(getParameter10());
		dataOperands.add(getParameter11());
		dataOperands.add(getParameter12());
		dataOperands.add(getParameter13());
		dataOperands.add(getParameter14());
		dataOperands.add(getParameter15());
		dataOperands.add(getParameter16());
		dataOperands.add(getParameter17());
		dataOperands.add(getParameter18());
		dataOperands.add(getParameter19());
		dataOperands.add(getParameter20());
		dataOperands.add(getParameter21());
		dataOperands.add(getParameter22());
		dataOperands.add(getParameter23());
		dataOperands.add(getParameter24());
		dataOperands.add(getParameter25());
		dataOperands.add(getParameter26());
		dataOperands.add(getParameter27());
		dataOperands.add(getParameter28());
		dataOperands.add(getParameter29());
		dataOperands.add(getParameter30());
		dataOperands.add(getParameter31());
		dataOperands.add(getParameter32());
		// Rows 33 to 51 are added for both types 4 and 5, which takes type 5 from 33 to 52
		// operands.
		if(getDriveType() == 4 || getDriveType() == 5) {
			dataOperands.add(getParameter33());
			dataOperands.add(getParameter34());
			dataOperands.add(getParameter35());
			dataOperands.add(getParameter36());
			dataOperands.add(getParameter37());
			dataOperands.add(getParameter38());
			dataOperands.add(getParameter39());
			dataOperands.add(getParameter40());
			dataOperands.add(getParameter41());
			dataOperands.add(getParameter42());
			dataOperands.add(getParameter43());
			dataOperands.add(getParameter44());
			dataOperands.add(getParameter45());
			dataOperands.add(getParameter46());
			dataOperands.add(getParameter47());
			dataOperands.add(getParameter48());
			dataOperands.add(getParameter49());
			dataOperands.add(getParameter50());
			dataOperands.add(getParameter51());
		}
		// Only type 4 goes on to rows 52 to 56, which takes it from 52 to 57 operands.
		if(getDriveType() == 4) {
			dataOperands.add(getParameter52());
			dataOperands.add(getParameter53());
			dataOperands.add(getParameter54());
			dataOperands.add(getParameter55());
			dataOperands.add(getParameter56());
		}

		return dataOperands;
	}

	/**
	 * Creates a fresh instance with the same drive type, so its constructor builds the matching
	 * row count and flags before copy fills it from this object. A bare no-argument instance would
	 * have the 33-row layout even when this object is type 4 or 5.
	 */
	@Override
	public Object clone() {
		return copy(new AdcGsCommReadData(getDriveType()));
	}

	/**
	 * Delegates entirely to the parent's copy, which clone calls with a target that already has
	 * the same drive type as this object.
	 */
	@Override
	public Object copy(Object object) {
		return super.copy(object);
	}
}
