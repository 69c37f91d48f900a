/*
 * Describes a read-only table of 32 drive parameter rows. Each row pairs a parameter code from
 * getParamValues with the label at the same index in getItemValues, a five-slot boolean mask
 * installed by setup, and a data operand fetched through getTagValueAt. The constructor hands the
 * drive type and row count to the superclass and then calls setup, so the masks are in place once
 * construction returns. getDataOperands walks the numbered getters in row order to build the
 * operand list. clone rebuilds an instance of the same drive type and lets the inherited copy fill
 * it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The row count 32 is stated in several places that must agree: the super call in the constructor,
 * getMaxRows, and the sizes of the mask map, the code list, the label list and the operand list.
 * Changing one without the others leaves the rows out of step.
 */
public class AdcGsDriveReadData extends AdcAbstractGSParameterGroup {

	/* Constructs ...........................................................
	 *
	 */
	public AdcGsDriveReadData() {
		// Delegates with drive type 0, so a default-constructed instance is the same as new
		// AdcGsDriveReadData(0) and has the same 32 rows.
		this(0);
	}

	/* Constructs ...........................................................
	 * 
	 * @param nodeType - drive type
	 */
	public AdcGsDriveReadData(int nodeType) {
		// The row count is fixed at 32 for every drive type, unlike the encoder groups, whose size
		// depends on the type.
		super(nodeType, 32);

		// setup runs after the superclass constructor has finished. It reads no fields declared in
		// this class, so nothing it needs is uninitialized at this point.
		setup();
	}

    @Override
    protected int getMaxRows() {
        // Must match the 32 passed to the superclass constructor and the 32 entries in each list
        // built below.
        return 32;
    }

	public AdcDataOperand getParameter0() {
		// Each numbered getter returns the operand of the row with that index through
		// getTagValueAt. For example, row 0 goes with code P0.00 and the label at index 0.
		return getTagValueAt(0);
	}

	public AdcDataOperand getParameter1() {
		return getTagValueAt(1);
	}

	public AdcDataOperand getParameter2() {
		return getTagValueAt(2);
	}

	public AdcDataOperand getParameter3() {
		return getTagValueAt(3);
	}

	public AdcDataOperand getParameter4() {
		return getTagValueAt(4);
	}

	public AdcDataOperand getParameter5() {
		return getTagValueAt(5);
	}

	public AdcDataOperand getParameter6() {
		return getTagValueAt(6);
	}

	public AdcDataOperand getParameter7() {
		return getTagValueAt(7);
	}

	public AdcDataOperand getParameter8() {
		return getTagValueAt(8);
	}

	public AdcDataOperand getParameter9() {
		return getTagValueAt(9);
	}

	public AdcDataOperand getParameter10() {
		return getTagValueAt(10);
	}

	public AdcDataOperand getParameter11() {
		return getTagValueAt(11);
	}

	public AdcDataOperand getParameter12() {
		return getTagValueAt(12);
	}

	public AdcDataOperand getParameter13() {
		return getTagValueAt(13);
	}

	public AdcDataOperand getParameter14() {
		return getTagValueAt(14);
	}

	public AdcDataOperand getParameter15() {
		return getTagValueAt(15);
	}

	public AdcDataOperand getParameter16() {
		return getTagValueAt(16);
	}

	public AdcDataOperand getParameter17() {
		return getTagValueAt(17);
	}

	public AdcDataOperand getParameter18() {
		return getTagValueAt(18);
	}

	public AdcDataOperand getParameter19() {
		return getTagValueAt(19);
	}

	public AdcDataOperand getParameter20() {
		return getTagValueAt(20);
	}

	public AdcDataOperand getParameter21() {
		return getTagValueAt(21);
	}

	public AdcDataOperand getParameter22() {
		return getTagValueAt(22);
	}

	public AdcDataOperand getParameter23() {
		return getTagValueAt(23);
	}

	public AdcDataOperand getParameter24() {
		return getTagValueAt(24);
	}

	public AdcDataOperand getParameter25() {
		return getTagValueAt(25);
	}

	public AdcDataOperand getParameter26() {
		return getTagValueAt(26);
	}

	public AdcDataOperand getParameter27() {
		return getTagValueAt(27);
	}

	public AdcDataOperand getParameter28() {
		return getTagValueAt(28);
	}

	public AdcDataOperand getParameter29() {
		return getTagValueAt(29);
	}

	public AdcDataOperand getParameter30() {
		return getTagValueAt(30);
	}

	public AdcDataOperand getParameter31() {
		return getTagValueAt(31);
	}

	public AdcDataOperand getParameter32() {
		return getTagValueAt(32);
	}

	public AdcDataOperand getParameter33() {
		return getTagValueAt(33);
	}

	public AdcDataOperand getParameter34() {
		return getTagValueAt(34);
	}

	public AdcDataOperand getParameter35() {
		return getTagValueAt(35);
	}

	public AdcDataOperand getParameter36() {
		return getTagValueAt(36);
	}

	public AdcDataOperand getParameter37() {
		return getTagValueAt(37);
	}

	public AdcDataOperand getParameter38() {
		return getTagValueAt(38);
	}

	public AdcDataOperand getParameter39() {
		return getTagValueAt(39);
	}

	public AdcDataOperand getParameter40() {
		return getTagValueAt(40);
	}

	public AdcDataOperand getParameter41() {
		return getTagValueAt(41);
	}

	public AdcDataOperand getParameter42() {
		return getTagValueAt(42);
	}

	public AdcDataOperand getParameter43() {
		return getTagValueAt(43);
	}

	public AdcDataOperand getParameter44() {
		return getTagValueAt(44);
	}

	public AdcDataOperand getParameter45() {
		return getTagValueAt(45);
	}

	public AdcDataOperand getParameter46() {
		return getTagValueAt(46);
	}

	public AdcDataOperand getParameter47() {
		return getTagValueAt(47);
	}

	public AdcDataOperand getParameter48() {
		return getTagValueAt(48);
	}

	public AdcDataOperand getParameter49() {
		return getTagValueAt(49);
	}

	public AdcDataOperand getParameter50() {
		return getTagValueAt(50);
	}

	/* setup ..........................................................
	 * 
	 * builds the bit mask for each row
	 */
	@Override
	protected void setup() {
		// Keys are row indices 0 to 31, and each value is a five-slot mask. Every row here gets
		// the same mask with only the last slot set, whereas the encoder groups set the third slot
		// instead.
		HashMap<Integer, boolean[]> bm = new HashMap<Integer, boolean[]>();
		bm.put(0, new boolean[]{false, false, false, false, true});
		bm.put(1, new boolean[]{false, false, false, false, true});
		bm.put(2, new boolean[]{false, false, false, false, true});
		bm.put(3, new boolean[]{false, false, false, false, true});
		bm.put(4, new boolean[]{false, false, false, false, true});
		bm.put(5, new boolean[]{false, false, false, false, true});
		bm.put(6, new boolean[]{false, false, false, false, true});
		bm.put(7, new boolean[]{false, false, false, false, true});
		bm.put(8, new boolean[]{false, false, false, false, true});
		bm.put(9, new boolean[]{false, false, false, false, true});
		bm.put(10, new boolean[]{false, false, false, false, true});
		bm.put(11, new boolean[]{false, false, false, false, true});
		bm.put(12, new boolean[]{false, false, false, false, true});
		bm.put(13, new boolean[]{false, false, false, false, true});
		bm.put(14, new boolean[]{false, false, false, false, true});
		bm.put(15, new boolean[]{false, false, false, false, true});
		bm.put(16, new boolean[]{false, false, false, false, true});
		bm.put(17, new boolean[]{false, false, false, false, true});
		bm.put(18, new boolean[]{false, false, false, false, true});
		bm.put(19, new boolean[]{false, false, false, false, true});
		bm.put(20, new boolean[]{false, false, false, false, true});
		bm.put(21, new boolean[]{false, false, false, false, true});
		bm.put(22, new boolean[]{false, false, false, false, true});
		bm.put(23, new boolean[]{false, false, false, false, true});
		bm.put(24, new boolean[]{false, false, false, false, true});
		bm.put(25, new boolean[]{false, false, false, false, true});
		bm.put(26, new boolean[]{false, false, false, false, true});
		bm.put(27, new boolean[]{false, false, false, false, true});
		bm.put(28, new boolean[]{false, false, false, false, true});
		bm.put(29, new boolean[]{false, false, false, false, true});
		bm.put(30, new boolean[]{false, false, false, false, true});
		bm.put(31, new boolean[]{false, false, false, false, true});
		// The map is passed to the superclass in one call, after all 32 rows have their entry.
		setBitMasks(bm);
	}

	/* getParamValues ..........................................................
	 * 
	 */
	@Override
	public Vector<String> getParamValues() {
		// Codes are returned in row order and are not contiguous, so a row index is not the
		// parameter number. P0.09, P0.12 to P0.15, P0.28 and others are left out, which puts P0.10
		// at row 9 and P0.50 at row 31.
		Vector<String> pl = new Vector<String>();
		pl.add("P0.00");
		pl.add("P0.01");
		pl.add("P0.02");
		pl.add("P0.03");
		pl.add("P0.04");
		pl.add("P0.05");
		pl.add("P0.06");
		pl.add("P0.07");
		pl.add("P0.08");
		pl.add("P0.10");
		pl.add("P0.11");
		// Row 11 jumps to P0.16 because P0.12 to P0.15 have no row.
		pl.add("P0.16");
		pl.add("P0.17");
		pl.add("P0.18");
		pl.add("P0.19");
		pl.add("P0.20");
		pl.add("P0.21");
		pl.add("P0.22");
		pl.add("P0.23");
		pl.add("P0.24");
		pl.add("P0.25");
		pl.add("P0.26");
		pl.add("P0.27");
		pl.add("P0.29");
		pl.add("P0.30");
		pl.add("P0.31");
		pl.add("P0.32");
		pl.add("P0.35");
		pl.add("P0.36");
		// The last three rows, 29 to 31, hold P0.48 to P0.50 after the gap that follows P0.36.
		pl.add("P0.48");
		pl.add("P0.49");
		pl.add("P0.50");

		return pl;
	}

	/* getItemValues ..........................................................
	 * 
	 */
	@Override
	public Vector<String> getItemValues() {
		// A new Vector is built on each call, so changing the result does not affect later calls.
		// Labels line up by index with getParamValues; for example, index 9, 'Control Method',
		// belongs to P0.10.
		Vector<String> il = new Vector<String>();
		il.add("GS20 Model ID Identity Code");
		il.add("Rated Current");
		il.add("Restore to Default");
		il.add("Start-up Display Selection");
		il.add("User Display");
		il.add("Coefficient Gain in Actual Output Frequency Display");
		il.add("Firmware version");
		il.add("Parameter Protection Password Input");
		il.add("Parameter Protection Password Setting");
		il.add("Control Method");
		il.add("Speed Control Mode");
		il.add("Torque Duty Selection");
		il.add("Carrier Frequency");
		il.add("GS Drive Series");
		il.add("PLC Command Mask");
		// This label at index 15 belongs to P0.20, and index 24 carries the same wording for
		// P0.30, so the code rather than the label tells these two rows apart.
		il.add("Master Frequency Command Source ");
		il.add("Operation Command");
		il.add("Stop Method");
		il.add("Motor Direction Control");
		il.add("Digital Operator Frequency Command Memory");
		il.add("User-Defined Characteristics");
		il.add("User-Defined Max Value");
		il.add("User-Defined Value");
		il.add("Local/Remote Selection");
		il.add("Master Frequency Command Source");
		il.add("Operation Command Source");
		il.add("Digital Keypad STOP Function");
		il.add("Auxiliary Frequency Source");
		il.add("Master Auxiliary Frequency Command Selection");
		il.add("Display Filter Time (Current)");
		il.add("Display Filter Time (Keypad)");
		il.add("Date Code of Software Version");

		return il;
	}

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Collects the operands of rows 0 to 31 in row order, so a list index matches the same
        // index in getParamValues and getItemValues. A new list is built on every call.
        List<AdcDataOperand> ilist = new ArrayList<AdcDataOperand>();
        ilist.add(getParameter0());
        ilist.add(getParameter1());
        ilist.add(getParameter2());
        ilist.add(getParameter3());
        ilist.add(getParameter4());
        ilist.add(getParameter5());
        ilist.add(getParameter6());
        ilist.add(getParameter7());
        ilist.add(getParameter8());
        ilist.add(getParameter9());
        ilist.add(getParameter10());
        ilist.add(getParameter11());
        ilist.add(getParameter12());
        ilist.add(getParameter13());
        ilist.add(getParameter14());
        ilist.add(getParameter15());
        ilist.add(getParameter16());
        ilist.add(getParameter17());
        ilist.add(getParameter18());
        ilist.add(getParameter19());
        ilist.add(getParameter20());
        ilist.add(getParameter21());
        ilist.add(getParameter22());
        ilist.add(getParameter23());
        ilist.add(getParameter24());
        ilist.add(getParameter25());
        ilist.add(getParameter26());
        ilist.add(getParameter27());
        ilist.add(getParameter28());
        ilist.add(getParameter29());
        ilist.add(getParameter30());
        ilist.add(getParameter31());

        return ilist;
    }

    @Override
    public Object clone() {
        // The new object is created with the same drive type, so its own constructor sets up the
        // row count and masks before the inherited copy fills it in.
        AdcGsDriveReadData res = new AdcGsDriveReadData( getDriveType() );
        return copy( res );
    }

    @Override
    public Object copy( Object target ) {
        // Adds nothing to the superclass behaviour; clone returns whatever this returns.
        return super.copy( target );
    }

}
