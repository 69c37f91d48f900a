/*
 * Holds one group of analog settings whose rows, labels and per-row flag masks depend on the drive
 * type given to the constructor: type 4 has 65 rows, type 5 has 52, and any other value has 14.
 * The constructors pass that row count to the abstract superclass and then call setup, which
 * builds a row-indexed map of five-flag arrays and hands it to setBitMasks. getParamValues and
 * getItemValues return parallel code and label vectors in row order, and getDataOperands returns
 * the stored operands in that same row order by calling the numbered getParameterN accessors, each
 * of which reads the superclass tag list at index N. For type 5 the row order differs from the
 * storage order, and tagOrder widens a version-0 type-5 tag list by inserting and appending empty
 * slots before setting version to 1.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * The row layout of each drive type is written out in five places that must stay aligned: the
 * constructor and getMaxRows (row count), setup (mask keys), getParamValues and getItemValues (one
 * string per row), and getDataOperands (one operand per row); changing one without the others
 * pairs labels with the wrong operands.
 */
public class AdcGsAnalogReadData extends AdcAbstractGSParameterGroup {

	/**
	 * Layout version of the tag list; the drive-type constructor sets 1, the no-argument
	 * constructor leaves the int default 0, and tagOrder rewrites a type-5 list only while this is
	 * 0, then sets it to 1 so a second call does nothing.
	 */
	private int version;

	/**
	 * Calls the single-argument superclass constructor with 0 and never sets version, so a group
	 * built here stays at version 0 until setVersion runs, which is the state tagOrder acts on.
	 */
	public AdcGsAnalogReadData() {
		super(0);
		// Runs after the superclass constructor so the drive type that setup reads through
		// getDriveType is already in place; the masks are chosen from that value.
		setup();
	}
	
	public AdcGsAnalogReadData(int driveType) {
		// The row count is repeated inline because an instance method such as getMaxRows cannot be
		// called inside the super(...) arguments; driveType 5 gives 52, while driveType 2 fails
		// both tests and gives 14.
		super(driveType, driveType == 4 ? 65 : (driveType == 5 ? 52 : 14));
		setup();
		// Set after setup so a group built for a known drive type counts as already being in the
		// current layout, and tagOrder leaves it alone.
		this.version = 1;
	}
	
	/**
	 * Must return the same count the constructor passed up; it is derived from the stored drive
	 * type, so it also gives a count for groups built by the no-argument constructor.
	 */
	@Override
	protected int getMaxRows() {
		return this.getDriveType() == 4 ? 65 : (this.getDriveType() == 5 ? 52 : 14);
	}
	
	/**
	 * Each getParameterN returns the operand the superclass holds at tag index N; N is a storage
	 * index, not a row position, which matters for drive type 5, where getDataOperands shows tags
	 * 50 and 51 at rows 31 and 32.
	 */
	public AdcDataOperand getParameter0() {
		return super.getTagValueAt(0);
	}
	
	public AdcDataOperand getParameter1() {
		return super.getTagValueAt(1);
	}

	public AdcDataOperand getParameter2() {
		return super.getTagValueAt(2);
	}
	
	public AdcDataOperand getParameter3() {
		return super.getTagValueAt(3);
	}

	public AdcDataOperand getParameter4() {
		return super.getTagValueAt(4);
	}

	public AdcDataOperand getParameter5() {
		return super.getTagValueAt(5);
	}

	public AdcDataOperand getParameter6() {
		return super.getTagValueAt(6);
	}

	public AdcDataOperand getParameter7() {
		return super.getTagValueAt(7);
	}

	public AdcDataOperand getParameter8() {
		return super.getTagValueAt(8);
	}

	public AdcDataOperand getParameter9() {
		return super.getTagValueAt(9);
	}

	public AdcDataOperand getParameter10() {
		return super.getTagValueAt(10);
	}

	public AdcDataOperand getParameter11() {
		return super.getTagValueAt(11);
	}

	public AdcDataOperand getParameter12() {
		return super.getTagValueAt(12);
	}

	public AdcDataOperand getParameter13() {
		return super.getTagValueAt(13);
	}

	/**
	 * Tag indices from 14 up exist only in the 65- and 52-row layouts; getDataOperands reads them
	 * only when the drive type is 4 or 5.
	 */
	public AdcDataOperand getParameter14() {
		return super.getTagValueAt(14);
	}
	
	public AdcDataOperand getParameter15() {
		return super.getTagValueAt(15);
	}
	
	public AdcDataOperand getParameter16() {
		return super.getTagValueAt(16);
	}

	public AdcDataOperand getParameter17() {
		return super.getTagValueAt(17);
	}
	
	public AdcDataOperand getParameter18() {
		return super.getTagValueAt(18);
	}

	public AdcDataOperand getParameter19() {
		return super.getTagValueAt(19);
	}

	public AdcDataOperand getParameter20() {
		return super.getTagValueAt(20);
	}

	public AdcDataOperand getParameter21() {
		return super.getTagValueAt(21);
	}

	public AdcDataOperand getParameter22() {
		return super.getTagValueAt(22);
	}

	public AdcDataOperand getParameter23() {
		return super.getTagValueAt(23);
	}

	public AdcDataOperand getParameter24() {
		return super.getTagValueAt(24);
	}

	public AdcDataOperand getParameter25() {
		return super.getTagValueAt(25);
	}

	public AdcDataOperand getParameter26() {
		return super.getTagValueAt(26);
	}

	public AdcDataOperand getParameter27() {
		return super.getTagValueAt(27);
	}
	
	public AdcDataOperand getParameter28() {
		return super.getTagValueAt(28);
	}
	
	public AdcDataOperand getParameter29() {
		return super.getTagValueAt(29);
	}
	
	public AdcDataOperand getParameter30() {
		return super.getTagValueAt(30);
	}

	/**
	 * For drive type 5 this is the first index that tagOrder moves: after its two inserts, the
	 * entry that was at 31 sits at 33 and the one at 32 sits at 34.
	 */
	public AdcDataOperand getParameter31() {
		return super.getTagValueAt(31);
	}

	public AdcDataOperand getParameter32() {
		return super.getTagValueAt(32);
	}

	public AdcDataOperand getParameter33() {
		return super.getTagValueAt(33);
	}

	public AdcDataOperand getParameter34() {
		return super.getTagValueAt(34);
	}

	public AdcDataOperand getParameter35() {
		return super.getTagValueAt(35);
	}

	public AdcDataOperand getParameter36() {
		return super.getTagValueAt(36);
	}

	public AdcDataOperand getParameter37() {
		return super.getTagValueAt(37);
	}
	
	public AdcDataOperand getParameter38() {
		return super.getTagValueAt(38);
	}
	
	public AdcDataOperand getParameter39() {
		return super.getTagValueAt(39);
	}
	
	public AdcDataOperand getParameter40() {
		return super.getTagValueAt(40);
	}

	public AdcDataOperand getParameter41() {
		return super.getTagValueAt(41);
	}
	
	public AdcDataOperand getParameter42() {
		return super.getTagValueAt(42);
	}

	public AdcDataOperand getParameter43() {
		return super.getTagValueAt(43);
	}

	public AdcDataOperand getParameter44() {
		return super.getTagValueAt(44);
	}

	public AdcDataOperand getParameter45() {
		return super.getTagValueAt(45);
	}

	public AdcDataOperand getParameter46() {
		return super.getTagValueAt(46);
	}

	public AdcDataOperand getParameter47() {
		return super.getTagValueAt(47);
	}

	public AdcDataOperand getParameter48() {
		return super.getTagValueAt(48);
	}

	public AdcDataOperand getParameter49() {
		return super.getTagValueAt(49);
	}

	/**
	 * Tags 50 and 51 are stored last in the type-5 layout but appear at rows 31 and 32 of
	 * getDataOperands, matching the codes P3.47 and P3.48 and the labels AI1 % and AI2 %.
	 */
	public AdcDataOperand getParameter50() {
		return super.getTagValueAt(50);
	}
	
	public AdcDataOperand getParameter51() {
		return super.getTagValueAt(51);
	}
	
	/**
	 * Indices 52 to 64 are read only in the type-4 layout, the only layout with 65 rows.
	 */
	public AdcDataOperand getParameter52() {
		return super.getTagValueAt(52);
	}
	
	public AdcDataOperand getParameter53() {
		return super.getTagValueAt(53);
	}

	public AdcDataOperand getParameter54() {
		return super.getTagValueAt(54);
	}
	
	public AdcDataOperand getParameter55() {
		return super.getTagValueAt(55);
	}
	
	public AdcDataOperand getParameter56() {
		return super.getTagValueAt(56);
	}
	
	public AdcDataOperand getParameter57() {
		return super.getTagValueAt(57);
	}
	
	public AdcDataOperand getParameter58() {
		return super.getTagValueAt(58);
	}
	
	public AdcDataOperand getParameter59() {
		return super.getTagValueAt(59);
	}
	
	public AdcDataOperand getParameter60() {
		return super.getTagValueAt(60);
	}
	
	public AdcDataOperand getParameter61() {
		return super.getTagValueAt(61);
	}
	
	public AdcDataOperand getParameter62() {
		return super.getTagValueAt(62);
	}
	
	public AdcDataOperand getParameter63() {
		return super.getTagValueAt(63);
	}
	
	public AdcDataOperand getParameter64() {
		return super.getTagValueAt(64);
	}
	
	public int getVersion() {
		return this.version;
	}
	
	/**
	 * JAXB binds version as an XML element through this setter, so a stored group carries its
	 * layout version, and after loading tagOrder can tell whether the list still needs reordering.
	 */
	@XmlElement
	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * Brings a type-5 tag list that has version 0 into the version-1 layout: it opens two empty
	 * slots at indices 31 and 32 and appends two more at the end, so a list of n entries grows to
	 * n + 4 and each old entry at index 31 or later moves up by two. It relies on version already
	 * holding the stored value; calling it before that value is restored would shift a list that
	 * is already in the new layout.
	 */
	public void tagOrder() {
		// An empty list is skipped, but any non-empty list must hold at least 31 entries, because
		// a standard List throws IndexOutOfBoundsException when an insert index is past its size.
		if (this.getDriveType() == 5 && !this.getTagValues().isEmpty() && this.version == 0) {
			// The second insert goes to 32, right after the first null, so the two new nulls end
			// up adjacent at 31 and 32, ahead of every old entry from 31 on.
			this.getTagValues().add(31, null);
			this.getTagValues().add(32, null);
			// The two appended nulls land after all shifted entries, at the last two indices of
			// the enlarged list.
			this.getTagValues().add(null);
			this.getTagValues().add(null);
			// Setting version here marks the list as reordered, so a repeated call fails the
			// version test and does not insert twice.
			this.version = 1;
		}
	}
	
	/**
	 * Builds a fresh map from row index to a five-element flag array and passes it to setBitMasks;
	 * the keys run from 0 to getMaxRows() - 1 for each drive type, so a row added elsewhere needs
	 * an entry here too. What each flag position means is decided outside this class.
	 */
	@Override
	protected void setup() {
		HashMap<Integer, boolean[]> bitMasks = new HashMap<Integer, boolean[]>();
		// Type 4: all 65 rows, keys 0 to 64, set only flag 3.
		if (this.getDriveType() == 4) {
			bitMasks.put(0, new boolean[] {false, false, false, true, false});
			bitMasks.put(1, new boolean[] {false, false, false, true, false});
			bitMasks.put(2, new boolean[] {false, false, false, true, false});
			bitMasks.put(3, new boolean[] {false, false, false, true, false});
			bitMasks.put(4, new boolean[] {false, false, false, true, false});
			bitMasks.put(5, new boolean[] {false, false, false, true, false});
			bitMasks.put(6, new boolean[] {false, false, false, true, false});
			bitMasks.put(7, new boolean[] {false, false, false, true, false});
			bitMasks.put(8, new boolean[] {false, false, false, true, false});
			bitMasks.put(9, new boolean[] {false, false, false, true, false});
			bitMasks.put(10, new boolean[] {false, false, false, true, false});
			bitMasks.put(11, new boolean[] {false, false, false, true, false});
			bitMasks.put(12, new boolean[] {false, false, false, true, false});
			bitMasks.put(13, new boolean[] {false, false, false, true, false});
			bitMasks.put(14, new boolean[] {false, false, false, true, false});
			bitMasks.put(15, new boolean[] {false, false, false, true, false});
			bitMasks.put(16, new boolean[] {false, false, false, true, false});
			bitMasks.put(17, new boolean[] {false, false, false, true, false});
			bitMasks.put(18, new boolean[] {false, false, false, true, false});
			bitMasks.put(19, new boolean[] {false, false, false, true, false});
			bitMasks.put(20, new boolean[] {false, false, false, true, false});
			bitMasks.put(21, new boolean[] {false, false, false, true, false});
			bitMasks.put(22, new boolean[] {false, false, false, true, false});
			bitMasks.put(23, new boolean[] {false, false, false, true, false});
			bitMasks.put(24, new boolean[] {false, false, false, true, false});
			bitMasks.put(25, new boolean[] {false, false, false, true, false});
			bitMasks.put(26, new boolean[] {false, false, false, true, false});
			bitMasks.put(27, new boolean[] {false, false, false, true, false});
			bitMasks.put(28, new boolean[] {false, false, false, true, false});
			bitMasks.put(29, new boolean[] {false, false, false, true, false});
			bitMasks.put(30, new boolean[] {false, false, false, true, false});
			bitMasks.put(31, new boolean[] {false, false, false, true, false});
			bitMasks.put(32, new boolean[] {false, false, false, true, false});
			bitMasks.put(33, new boolean[] {false, false, false, true, false});
			bitMasks.put(34, new boolean[] {false, false, false, true, false});
			bitMasks.put(35, new boolean[] {false, false, false, true, false});
			bitMasks.put(36, new boolean[] {false, false, false, true, false});
			bitMasks.put(37, new boolean[] {false, false, false, true, false});
			bitMasks.put(38, new boolean[] {false, false, false, true, false});
			bitMasks.put(39, new boolean[] {false, false, false, true, false});
			bitMasks.put(40, new boolean[] {false, false, false, true, false});
			bitMasks.put(41, new boolean[] {false, false, false, true, false});
			bitMasks.put(42, new boolean[] {false, false, false, true, false});
			bitMasks.put(43, new boolean[] {false, false, false, true, false});
			bitMasks.put(44, new boolean[] {false, false, false, true, false});
			bitMasks.put(45, new boolean[] {false, false, false, true, false});
			bitMasks.put(46, new boolean[] {false, false, false, true, false});
			bitMasks.put(47, new boolean[] {false, false, false, true, false});
			bitMasks.put(48, new boolean[] {false, false, false, true, false});
			bitMasks.put(49, new boolean[] {false, false, false, true, false});
			bitMasks.put(50, new boolean[] {false, false, false, true, false});
			bitMasks.put(51, new boolean[] {false, false, false, true, false});
			bitMasks.put(52, new boolean[] {false, false, false, true, false});
			bitMasks.put(53, new boolean[] {false, false, false, true, false});
			bitMasks.put(54, new boolean[] {false, false, false, true, false});
			bitMasks.put(55, new boolean[] {false, false, false, true, false});
			bitMasks.put(56, new boolean[] {false, false, false, true, false});
			bitMasks.put(57, new boolean[] {false, false, false, true, false});
			bitMasks.put(58, new boolean[] {false, false, false, true, false});
			bitMasks.put(59, new boolean[] {false, false, false, true, false});
			bitMasks.put(60, new boolean[] {false, false, false, true, false});
			bitMasks.put(61, new boolean[] {false, false, false, true, false});
			bitMasks.put(62, new boolean[] {false, false, false, true, false});
			bitMasks.put(63, new boolean[] {false, false, false, true, false});
			bitMasks.put(64, new boolean[] {false, false, false, true, false});
		} else if (this.getDriveType() == 5) {
			// Type 5: all 52 rows, keys 0 to 51, set only flag 4.
			bitMasks.put(0, new boolean[] {false, false, false, false, true});
			bitMasks.put(1, new boolean[] {false, false, false, false, true});
			bitMasks.put(2, new boolean[] {false, false, false, false, true});
			bitMasks.put(3, new boolean[] {false, false, false, false, true});
			bitMasks.put(4, new boolean[] {false, false, false, false, true});
			bitMasks.put(5, new boolean[] {false, false, false, false, true});
			bitMasks.put(6, new boolean[] {false, false, false, false, true});
			bitMasks.put(7, new boolean[] {false, false, false, false, true});
			bitMasks.put(8, new boolean[] {false, false, false, false, true});
			bitMasks.put(9, new boolean[] {false, false, false, false, true});
			bitMasks.put(10, new boolean[] {false, false, false, false, true});
			bitMasks.put(11, new boolean[] {false, false, false, false, true});
			bitMasks.put(12, new boolean[] {false, false, false, false, true});
			bitMasks.put(13, new boolean[] {false, false, false, false, true});
			bitMasks.put(14, new boolean[] {false, false, false, false, true});
			bitMasks.put(15, new boolean[] {false, false, false, false, true});
			bitMasks.put(16, new boolean[] {false, false, false, false, true});
			bitMasks.put(17, new boolean[] {false, false, false, false, true});
			bitMasks.put(18, new boolean[] {false, false, false, false, true});
			bitMasks.put(19, new boolean[] {false, false, false, false, true});
			bitMasks.put(20, new boolean[] {false, false, false, false, true});
			bitMasks.put(21, new boolean[] {false, false, false, false, true});
			bitMasks.put(22, new boolean[] {false, false, false, false, true});
			bitMasks.put(23, new boolean[] {false, false, false, false, true});
			bitMasks.put(24, new boolean[] {false, false, false, false, true});
			bitMasks.put(25, new boolean[] {false, false, false, false, true});
			bitMasks.put(26, new boolean[] {false, false, false, false, true});
			bitMasks.put(27, new boolean[] {false, false, false, false, true});
			bitMasks.put(28, new boolean[] {false, false, false, false, true});
			bitMasks.put(29, new boolean[] {false, false, false, false, true});
			bitMasks.put(30, new boolean[] {false, false, false, false, true});
			bitMasks.put(31, new boolean[] {false, false, false, false, true});
			bitMasks.put(32, new boolean[] {false, false, false, false, true});
			bitMasks.put(33, new boolean[] {false, false, false, false, true});
			bitMasks.put(34, new boolean[] {false, false, false, false, true});
			bitMasks.put(35, new boolean[] {false, false, false, false, true});
			bitMasks.put(36, new boolean[] {false, false, false, false, true});
			bitMasks.put(37, new boolean[] {false, false, false, false, true});
			bitMasks.put(38, new boolean[] {false, false, false, false, true});
			bitMasks.put(39, new boolean[] {false, false, false, false, true});
			bitMasks.put(40, new boolean[] {false, false, false, false, true});
			bitMasks.put(41, new boolean[] {false, false, false, false, true});
			bitMasks.put(42, new boolean[] {false, false, false, false, true});
			bitMasks.put(43, new boolean[] {false, false, false, false, true});
			bitMasks.put(44, new boolean[] {false, false, false, false, true});
			bitMasks.put(45, new boolean[] {false, false, false, false, true});
			bitMasks.put(46, new boolean[] {false, false, false, false, true});
			bitMasks.put(47, new boolean[] {false, false, false, false, true});
			bitMasks.put(48, new boolean[] {false, false, false, false, true});
			bitMasks.put(49, new boolean[] {false, false, false, false, true});
			bitMasks.put(50, new boolean[] {false, false, false, false, true});
			bitMasks.put(51, new boolean[] {false, false, false, false, true});
		} else {
			// Any other type: the flags narrow further down the table; rows 0 to 5 set flags 0, 1
			// and 2, rows 6 and 7 set flags 1 and 2, and rows 8 to 13 set only flag 2.
			bitMasks.put(0, new boolean[] {true, true, true, false, false});
			bitMasks.put(1, new boolean[] {true, true, true, false, false});
			bitMasks.put(2, new boolean[] {true, true, true, false, false});
			bitMasks.put(3, new boolean[] {true, true, true, false, false});
			bitMasks.put(4, new boolean[] {true, true, true, false, false});
			bitMasks.put(5, new boolean[] {true, true, true, false, false});
			bitMasks.put(6, new boolean[] {false, true, true, false, false});
			bitMasks.put(7, new boolean[] {false, true, true, false, false});
			bitMasks.put(8, new boolean[] {false, false, true, false, false});
			bitMasks.put(9, new boolean[] {false, false, true, false, false});
			bitMasks.put(10, new boolean[] {false, false, true, false, false});
			bitMasks.put(11, new boolean[] {false, false, true, false, false});
			bitMasks.put(12, new boolean[] {false, false, true, false, false});
			bitMasks.put(13, new boolean[] {false, false, true, false, false});
		}
		// The map replaces whatever masks the superclass held, so the masks always follow the
		// current drive type each time setup runs.
		this.setBitMasks(bitMasks);
	}
	
	/**
	 * Returns parameter codes in row order, built fresh on each call, with 65, 52 or 14 strings by
	 * drive type; index i pairs with index i of getItemValues and element i of getDataOperands.
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> paramValues = new Vector<String>();
		if (this.getDriveType() == 4) {
			// The codes skip numbers that have no row, so a row's code cannot be derived from its
			// index: P4.14, P4.49 and P4.58 are absent, which makes row 14 P4.15.
			paramValues.add("P4.00");
			paramValues.add("P4.01");
			paramValues.add("P4.02");
			paramValues.add("P4.03");
			paramValues.add("P4.04");
			paramValues.add("P4.05");
			paramValues.add("P4.06");
			paramValues.add("P4.07");
			paramValues.add("P4.08");
			paramValues.add("P4.09");
			paramValues.add("P4.10");
			paramValues.add("P4.11");
			paramValues.add("P4.12");
			paramValues.add("P4.13");
			paramValues.add("P4.15");
			paramValues.add("P4.16");
			paramValues.add("P4.17");
			paramValues.add("P4.18");
			paramValues.add("P4.19");
			paramValues.add("P4.20");
			paramValues.add("P4.21");
			paramValues.add("P4.22");
			paramValues.add("P4.23");
			paramValues.add("P4.24");
			paramValues.add("P4.25");
			paramValues.add("P4.26");
			paramValues.add("P4.27");
			paramValues.add("P4.28");
			paramValues.add("P4.29");
			paramValues.add("P4.30");
			paramValues.add("P4.31");
			paramValues.add("P4.32");
			paramValues.add("P4.33");
			paramValues.add("P4.34");
			paramValues.add("P4.35");
			paramValues.add("P4.36");
			paramValues.add("P4.37");
			paramValues.add("P4.38");
			paramValues.add("P4.39");
			paramValues.add("P4.40");
			paramValues.add("P4.41");
			paramValues.add("P4.42");
			paramValues.add("P4.43");
			paramValues.add("P4.44");
			paramValues.add("P4.45");
			paramValues.add("P4.46");
			paramValues.add("P4.47");
			paramValues.add("P4.48");
			paramValues.add("P4.50");
			paramValues.add("P4.51");
			paramValues.add("P4.52");
			paramValues.add("P4.53");
			paramValues.add("P4.54");
			paramValues.add("P4.55");
			paramValues.add("P4.56");
			paramValues.add("P4.57");
			paramValues.add("P4.59");
			paramValues.add("P4.60");
			paramValues.add("P4.61");
			paramValues.add("P4.62");
			paramValues.add("P4.63");
			paramValues.add("P4.64");
			paramValues.add("P4.65");
			paramValues.add("P4.66");
			paramValues.add("P4.67");
		} else if (this.getDriveType() == 5) {
			// Type-5 codes are sparse as well; row 31 is P3.47 and row 32 is P3.48, which
			// getDataOperands fills from tags 50 and 51.
			paramValues.add("P3.00");
			paramValues.add("P3.01");
			paramValues.add("P3.03");
			paramValues.add("P3.04");
			paramValues.add("P3.07");
			paramValues.add("P3.08");
			paramValues.add("P3.10");
			paramValues.add("P3.11");
			paramValues.add("P3.12");
			paramValues.add("P3.15");
			paramValues.add("P3.16");
			paramValues.add("P3.18");
			paramValues.add("P3.19");
			paramValues.add("P3.20");
			paramValues.add("P3.21");
			paramValues.add("P3.22");
			paramValues.add("P3.27");
			paramValues.add("P3.28");
			paramValues.add("P3.29");
			paramValues.add("P3.30");
			paramValues.add("P3.31");
			paramValues.add("P3.32");
			paramValues.add("P3.35");
			paramValues.add("P3.39");
			paramValues.add("P3.40");
			paramValues.add("P3.41");
			paramValues.add("P3.42");
			paramValues.add("P3.43");
			paramValues.add("P3.44");
			paramValues.add("P3.45");
			paramValues.add("P3.46");
			paramValues.add("P3.47");
			paramValues.add("P3.48");
			paramValues.add("P3.50");
			paramValues.add("P3.57");
			paramValues.add("P3.58");
			paramValues.add("P3.59");
			paramValues.add("P3.60");
			paramValues.add("P3.61");
			paramValues.add("P3.62");
			paramValues.add("P3.63");
			paramValues.add("P3.64");
			paramValues.add("P3.65");
			paramValues.add("P3.66");
			paramValues.add("P3.67");
			paramValues.add("P3.68");
			paramValues.add("P3.69");
			paramValues.add("P3.70");
			paramValues.add("P3.71");
			paramValues.add("P3.72");
			paramValues.add("P3.73");
			paramValues.add("P3.74");
		} else {
			// In the default layout the codes jump from P4.05 at row 5 to P4.11 at row 6.
			paramValues.add("P4.00");
			paramValues.add("P4.01");
			paramValues.add("P4.02");
			paramValues.add("P4.03");
			paramValues.add("P4.04");
			paramValues.add("P4.05");
			paramValues.add("P4.11");
			paramValues.add("P4.12");
			paramValues.add("P4.13");
			paramValues.add("P4.14");
			paramValues.add("P4.15");
			paramValues.add("P4.16");
			paramValues.add("P4.17");
			paramValues.add("P4.18");
		}
		return paramValues;
	}
	
	/**
	 * Returns labels in the same row order and count as getParamValues; for example, type 4 row 0
	 * pairs P4.00 with 1st Source of Freq Command, and row 64 pairs P4.67 with AI3 %.
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> itemValues = new Vector<String>();
		if (this.getDriveType() == 4) {
			itemValues.add("1st Source of Freq Command");
			itemValues.add("2nd Source of Freq Command");
			itemValues.add("Analog Input 1 (AVI)");
			itemValues.add("Analog Input 2 (ACI)");
			itemValues.add("Analog Input 3 (AUI)");
			itemValues.add("AI1 V/I Selection");
			itemValues.add("AI2 V/I Selection");
			itemValues.add("Trim Reference Freq.");
			itemValues.add("Trim Selection");
			itemValues.add("Analog Freq. Cmd. for Reverse Run");
			itemValues.add("AI1 Input Bias");
			itemValues.add("AI1 Bias Polarity");
			itemValues.add("AI1 Gain");
			itemValues.add("AI1 Low Pass Filter");
			itemValues.add("AI2 Input Bias");
			itemValues.add("AI2 Bias Polarity");
			itemValues.add("AI2 Gain");
			itemValues.add("AI2 Low Pass Filter");
			itemValues.add("AI3 Input Bias");
			itemValues.add("AI3 Bias Polarity");
			itemValues.add("AI3 +Input Gain");
			itemValues.add("AI3 -Input Gain");
			itemValues.add("AI3 Low Pass Filter");
			itemValues.add("AI V/Hz Calculation Selection");
			itemValues.add("AI1 Low Value");
			itemValues.add("AI1 Low Freq");
			itemValues.add("AI1 Mid Value");
			itemValues.add("AI1 Mid Freq");
			itemValues.add("AI1 High Value");
			itemValues.add("AI1 High Freq");
			itemValues.add("AI2 Low Value");
			itemValues.add("AI2 Low Freq");
			itemValues.add("AI2 Mid Value");
			itemValues.add("AI2 Mid Freq");
			itemValues.add("AI2 High Value");
			itemValues.add("AI2 High Freq");
			itemValues.add("AI3 Low Voltage-Unipolar");
			itemValues.add("AI3 Low Freq-Unipolar");
			itemValues.add("AI3 Mid Voltage-Unipolar");
			itemValues.add("AI3 Mid Freq-Unipolar");
			itemValues.add("AI3 High Voltage-Unipolar");
			itemValues.add("AI3 High Freq-Unipolar");
			itemValues.add("-AI3 High Voltage-Bipolar");
			itemValues.add("-AI3 High Freq-Bipolar");
			itemValues.add("-AI3 Mid Voltage-Bipolar");
			itemValues.add("-AI3 Mid Freq-Bipolar");
			itemValues.add("-AI3 Low Voltage-Bipolar");
			itemValues.add("-AI3 Low Freq-Bipolar");
			itemValues.add("Analog Output 1(AO1)");
			itemValues.add("AO1 Gain");
			itemValues.add("AO1 Neg. Value Action");
			itemValues.add("AO1 Current Selection");
			itemValues.add("Analog Output 2(AO2)");
			itemValues.add("AO2 Gain");
			itemValues.add("AO2 Neg. Value Action");
			itemValues.add("AO2 Current Selection");
			itemValues.add("AO2 Offset");
			itemValues.add("AO1 Output Constant Level");
			itemValues.add("AO2 Output Constant Level");
			itemValues.add("PLC Analog Output Mask");
			itemValues.add("Loss of AI1 Signal Action");
			itemValues.add("Loss of AI2 Signal Action");
			// The trailing spaces in these three labels are part of the returned strings, so any
			// exact comparison has to include them.
			itemValues.add("AI1 % ");
			itemValues.add("AI2 % ");
			itemValues.add("AI3 % ");
		} else if (this.getDriveType() == 5) {
			itemValues.add("Analog Input 1 (AI1) Selection");
			itemValues.add("Analog Input 2 (AI2) Selection");
			itemValues.add("Analog Input 1 (AI1) Bias");
			itemValues.add("Analog Input 2 (AI2) Bias");
			itemValues.add("AI1 Pos/Neg Bias Mode");
			itemValues.add("AI2 Pos/Neg Bias Mode");
			itemValues.add("Analog Signal Neg Freq Reverse Setting");
			itemValues.add("Analog Input 1 Gain (AI1)");
			itemValues.add("Analog Input 2 Gain (AI2)");
			itemValues.add("Analog Input 1 Filter (LPF) Time");
			itemValues.add("Analog Input 2 Filter (LPF) Time");
			itemValues.add("Analog Input Addition Function");
			itemValues.add("Analog Input Signal Loss Selection");
			itemValues.add("Multi-Func Output (A01)");
			itemValues.add("Analog Output Gain (A01)");
			itemValues.add("Analog Output in REV Direction (A01)");
			itemValues.add("A01 Output Bias");
			itemValues.add("AI1 Terminal Input Selection");
			itemValues.add("AI2 Terminal Input Selection");
			itemValues.add("PLC Analog Output Term Status");
			itemValues.add("AO1 Output Selection");
			itemValues.add("AO1 DC Output Setting Level");
			itemValues.add("AO1 Output Filter Time");
			itemValues.add("VR (Keypad Dial) Input Selection");
			itemValues.add("VR (Keypad Dial) Input Bias");
			itemValues.add("VR (Keypad Dial) Pos/Neg Bias");
			itemValues.add("VR (Keypad Dial) Gain");
			itemValues.add("VR (Keypad Dial) Filter Time");
			itemValues.add("Multi-Func Output (DO) AI Level Source");
			itemValues.add("AI Upper Level");
			itemValues.add("AI Lower Level");
			// These two labels sit at rows 31 and 32 of the type-5 layout, the rows that
			// getDataOperands fills from tags 50 and 51.
			itemValues.add("AI1 %");
			itemValues.add("AI2 %");
			itemValues.add("Analog Input Curve Calc Selection");
			itemValues.add("AI2 Lowest Point");
			itemValues.add("AI2 Proportional Lowest Point");
			itemValues.add("AI2 Mid-Point");
			itemValues.add("AI2 Proportional Mid-Point");
			itemValues.add("AI2 Highest Point");
			itemValues.add("AI2 Proportional Highest Point");
			itemValues.add("AI1 Voltage Lowest Point");
			itemValues.add("AI1 Proportional Lowest Point");
			itemValues.add("AI1 Voltage Mid-Point");
			itemValues.add("AI1 Proportional Mid-Point");
			itemValues.add("AI1 Voltage Highest Point");
			itemValues.add("AI1 Proportional Highest Point");
			itemValues.add("AI1 Neg Voltage Highest Point");
			itemValues.add("AI1 Neg Proportional Highest Point");
			itemValues.add("AI1 Neg Voltage Mid-Point");
			itemValues.add("AI1 Neg Proportional Mid Point");
			itemValues.add("AI1 Neg Voltage Lowest Point");
			itemValues.add("AI1 Neg Proportional Lowest Point");
		} else {
			itemValues.add("Source of Freq Command");
			itemValues.add("Frequency Offset Polarity");
			itemValues.add("Frequency Offset");
			itemValues.add("Frequency Gain");
			itemValues.add("Frequency Command Reverse Motion Enable");
			itemValues.add("Loss of AI2 Signal (4-20mA)");
			itemValues.add("Analog Output Signal");
			itemValues.add("Analog Output Gain");
			itemValues.add("2nd Source of Freq Command");
			itemValues.add("2nd Frequency Offset Polarity");
			itemValues.add("2nd Frequency Offset");
			itemValues.add("2nd Frequency Gain");
			itemValues.add("Trim Reference Frequency");
			itemValues.add("Trim Model Select");
		}
		return itemValues;
	}
	
	/**
	 * Collects operands in row order by calling the getters and returns a new list of 14, 52 or 65
	 * elements; tags 0 to 13 are read for every drive type, which makes them the whole result for
	 * the default layout.
	 */
	@Override
	public List<AdcDataOperand> getDataOperands() {
		List<AdcDataOperand> dops = new ArrayList<AdcDataOperand>();
		dops.add(this.getParameter0());
		dops.add(this.getParameter1());
		dops.add(this.getParameter2());
		dops.add(this.getParameter3());
		dops.add(this.getParameter4());
		dops.add(this.getParameter5());
		dops.add(this.getParameter6());
		dops.add(this.getParameter7());
		dops.add(this.getParameter8());
		dops.add(this.getParameter9());
		dops.add(this.getParameter10());
		dops.add(this.getParameter11());
		dops.add(this.getParameter12());
		dops.add(this.getParameter13());
		// Types 4 and 5 share tags 14 to 30 and 31 to 49; each adds its own extra tags at a
		// different place.
		if (this.getDriveType() == 4 || this.getDriveType() == 5) {			
			dops.add(this.getParameter14());
			dops.add(this.getParameter15());
			dops.add(this.getParameter16());
			dops.add(this.getParameter17());
			dops.add(this.getParameter18());
			dops.add(this.getParameter19());
			dops.add(this.getParameter20());
			dops.add(this.getParameter21());
			dops.add(this.getParameter22());
			dops.add(this.getParameter23());
			dops.add(this.getParameter24());
			dops.add(this.getParameter25());
			dops.add(this.getParameter26());
			dops.add(this.getParameter27());
			dops.add(this.getParameter28());
			dops.add(this.getParameter29());
			dops.add(this.getParameter30());
			// For type 5, tags 50 and 51 go between tag 30 and tag 31 so they line up with rows 31
			// and 32; the list then continues with tags 31 to 49, giving 31 + 2 + 19 = 52
			// elements.
			if (this.getDriveType() == 5) {
				dops.add(this.getParameter50());
				dops.add(this.getParameter51());
			}
			dops.add(this.getParameter31());
			dops.add(this.getParameter32());
			dops.add(this.getParameter33());
			dops.add(this.getParameter34());
			dops.add(this.getParameter35());
			dops.add(this.getParameter36());
			dops.add(this.getParameter37());
			dops.add(this.getParameter38());
			dops.add(this.getParameter39());
			dops.add(this.getParameter40());
			dops.add(this.getParameter41());
			dops.add(this.getParameter42());
			dops.add(this.getParameter43());
			dops.add(this.getParameter44());
			dops.add(this.getParameter45());
			dops.add(this.getParameter46());
			dops.add(this.getParameter47());
			dops.add(this.getParameter48());
			dops.add(this.getParameter49());
			// Type 4 appends tags 50 to 64 in index order, giving 50 + 15 = 65 elements, so for
			// this type the row and tag index are the same.
			if (this.getDriveType() == 4) {
				dops.add(this.getParameter50());
				dops.add(this.getParameter51());
				dops.add(this.getParameter52());
				dops.add(this.getParameter53());
				dops.add(this.getParameter54());
				dops.add(this.getParameter55());
				dops.add(this.getParameter56());
				dops.add(this.getParameter57());
				dops.add(this.getParameter58());
				dops.add(this.getParameter59());
				dops.add(this.getParameter60());
				dops.add(this.getParameter61());
				dops.add(this.getParameter62());
				dops.add(this.getParameter63());
				dops.add(this.getParameter64());
			}
		}
		return dops;
	}
	
	/**
	 * Builds the target through the drive-type constructor, so it already has that type's row
	 * count, bit masks and version 1, and then returns what copy makes of it.
	 */
	@Override
	public Object clone() {
		return this.copy(new AdcGsAnalogReadData(this.getDriveType()));
	}
	
	/**
	 * Delegates unchanged to the superclass; nothing here handles version, which belongs to this
	 * class.
	 */
	@Override
	public Object copy(Object parameterGroup) {
		return super.copy(parameterGroup);
	}
	
}
