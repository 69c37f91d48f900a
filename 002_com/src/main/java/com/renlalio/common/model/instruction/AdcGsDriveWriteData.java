/*
 * Describes the writable drive parameters as two separately indexed tables: 11 run rows and 8 stop
 * rows. Each row pairs a code, a label and a five-slot mask with a data operand reached through
 * getRunTagValueAt or getStopTagValueAt. The constructor passes both counts to the superclass and
 * then installs run masks before stop masks. getDataOperands concatenates run operands and then
 * stop operands. The single-table methods getMaxRows, getItemValues and getParamValues, and the
 * XML setter, work with the stop table. Every code used here also appears in the 32-row list of
 * AdcGsDriveReadData.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The run and stop row counts appear in the super call, getRunRowCount, getStopRowCount and the
 * list lengths, and all of them must change together.
 */
public class AdcGsDriveWriteData extends AdcAbstractGSParameterWriteGroup {

	/* Constructs .................................................................
	 *
	 */
	public AdcGsDriveWriteData() {
		// Same as new AdcGsDriveWriteData(0); the row counts here do not depend on the drive type.
		this(0);
	}

	/* Constructs .................................................................
	 * 
	 * @param type - drive type
	 */
	public AdcGsDriveWriteData(int type) {
		// The arguments are the drive type, the run row count 11 and the stop row count 8,
		// matching getRunRowCount and getStopRowCount.
		super(type, 
		      11, 
		      8);
		// Masks are installed after the superclass constructor completes. Neither setup method
		// reads fields of this class, so nothing they need is uninitialized when they run here.
		setupRunRows();
		setupStopRows();
	}

	@Override
	protected int getRunRowCount() {
		// Covers indexes 0 to 10 of the run getters and run lists.
		return 11;
	}

	@Override
	protected int getStopRowCount() {
		return 8;
	}

	public AdcDataOperand getRunParameter0() {
		// Run getter n returns run row n. For example, run row 3 is P0.22, 'Stop Method'.
		return getRunTagValueAt(0);
	}

	public AdcDataOperand getRunParameter1() {
		return getRunTagValueAt(1);
	}

	public AdcDataOperand getRunParameter2() {
		return getRunTagValueAt(2);
	}

	public AdcDataOperand getRunParameter3() {
		return getRunTagValueAt(3);
	}

	public AdcDataOperand getRunParameter4() {
		return getRunTagValueAt(4);
	}

	public AdcDataOperand getRunParameter5() {
		return getRunTagValueAt(5);
	}

	public AdcDataOperand getRunParameter6() {
		return getRunTagValueAt(6);
	}

	public AdcDataOperand getRunParameter7() {
		return getRunTagValueAt(7);
	}

	public AdcDataOperand getRunParameter8() {
		return getRunTagValueAt(8);
	}

	public AdcDataOperand getRunParameter9() {
		return getRunTagValueAt(9);
	}

	public AdcDataOperand getRunParameter10() {
		return getRunTagValueAt(10);
	}

    public AdcDataOperand getStopParameter0() {
		// Stop getter n returns stop row n, which is indexed apart from the run rows: stop row 0
		// is P0.10, 'Control Method', not run row 0.
		return getStopTagValueAt(0);
	}

	public AdcDataOperand getStopParameter1() {
		return getStopTagValueAt(1);
	}

	public AdcDataOperand getStopParameter2() {
		return getStopTagValueAt(2);
	}

	public AdcDataOperand getStopParameter3() {
		return getStopTagValueAt(3);
	}

	public AdcDataOperand getStopParameter4() {
		return getStopTagValueAt(4);
	}

	public AdcDataOperand getStopParameter5() {
		return getStopTagValueAt(5);
	}

	public AdcDataOperand getStopParameter6() {
		return getStopTagValueAt(6);
	}

	public AdcDataOperand getStopParameter7() {
		return getStopTagValueAt(7);
	}

	/* setupRunRows ..........................................................
	 * 
	 * builds the bit mask for each run row
	 */
	@Override
	protected void setupRunRows() {
		// One entry per run row, keys 0 to 10, each with the last slot set, which is the same mask
		// the drive read group uses.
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

		setRunBitMasks(bm);
	}

	/* getRunParamValues ..........................................................
	 * 
	 */
	@Override
	public Vector<String> getRunParamValues() {
		// Run codes in run-row order. Together with the 8 stop codes they make 19 codes, none
		// shared between the run list and the stop list.
		Vector<String> pl = new Vector<String>();
		pl.add("P0.03");
		pl.add("P0.04");
		pl.add("P0.05");
		pl.add("P0.22");
		pl.add("P0.23");
		pl.add("P0.25");
		pl.add("P0.30");
		pl.add("P0.31");
		pl.add("P0.32");
		pl.add("P0.48");
		pl.add("P0.49");

		return pl;
	}

	/* getRunItemValues ..........................................................
	 * 
	 */
	@Override
	public Vector<String> getRunItemValues() {
		// Labels line up by index with getRunParamValues; for example, index 6, 'Master Frequency
		// Command Source', labels P0.30.
		Vector<String> il = new Vector<String>();
		il.add("Start-up Display Selection");
		il.add("User Display");
		il.add("Coefficient Gain in Actual Output Frequency Display");
		il.add("Stop Method");
		il.add("Motor Direction Control");
        il.add("User-Defined Characteristics");
        il.add("Master Frequency Command Source");
        il.add("Operation Command Source");
        il.add("Digital Keypad STOP Function");
        il.add("Display Filter Time (Current)");
        il.add("Display Filter Time (Keypad)");

		return il;
	}

	/* setupStopRows ..........................................................
	 * 
	 * builds the bit mask for each stop row
	 */
	@Override
	protected void setupStopRows() {
		// Keys are stop row indexes, each with the last slot set as for the run rows.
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

		setStopBitMasks(bm);
	}

	/* getStopParamValues ..........................................................
	 * 
	 */
	@Override
	public Vector<String> getStopParamValues() {
		// Stop codes in stop-row order; for example, index 4, P0.26, pairs with the label 'Max
		// user-defined value' in getStopItemValues.
		Vector<String> pl = new Vector<String>();
		pl.add("P0.10");
		pl.add("P0.11");
		pl.add("P0.16");
		pl.add("P0.17");
		pl.add("P0.26");
		pl.add("P0.29");
		pl.add("P0.35");
		pl.add("P0.36");

		return pl;
	}

	/* getStopItemValues ..........................................................
	 * 
	 */
	@Override
	public Vector<String> getStopItemValues() {
		// Several labels here are worded differently from the matching rows of AdcGsDriveReadData.
		// For example, 'Aux freq source' here stands for P0.35, which is 'Auxiliary Frequency
		// Source' there.
		Vector<String> il = new Vector<String>();
		il.add("Control Method");
		il.add("Speed Control Mode");
		il.add("Torque Duty selection");
		il.add("Carrier Frequency");
		il.add("Max user-defined value");
		il.add("LOCAL/REMOTE selection");
		il.add("Aux freq source");
		il.add("Master and Aux freq cmd select");

		return il;
	}

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Run rows fill list positions 0 to 10 and stop rows follow at 11 to 18, so stop row k
        // sits at position 11 + k. For example, stop row 7 (P0.36) is at position 18.
        List<AdcDataOperand> ilist = new ArrayList<AdcDataOperand>();
        ilist.add(getRunParameter0());
        ilist.add(getRunParameter1());
        ilist.add(getRunParameter2());
        ilist.add(getRunParameter3());
        ilist.add(getRunParameter4());
        ilist.add(getRunParameter5());
        ilist.add(getRunParameter6());
        ilist.add(getRunParameter7());
        ilist.add(getRunParameter8());
        ilist.add(getRunParameter9());
        ilist.add(getRunParameter10());

        ilist.add(getStopParameter0());
        ilist.add(getStopParameter1());
        ilist.add(getStopParameter2());
        ilist.add(getStopParameter3());
        ilist.add(getStopParameter4());
        ilist.add(getStopParameter5());
        ilist.add(getStopParameter6());
        ilist.add(getStopParameter7());

        return ilist;
    }

    @Override
    public Object clone() {
        // Built with the same drive type so the target already has its 11 run rows, 8 stop rows
        // and their masks before the inherited copy fills it.
        AdcGsDriveWriteData res = new AdcGsDriveWriteData( getDriveType() );
        return copy( res );
    }

    @Override
    public Object copy( Object target ) {
        return super.copy( target );
    }

    /**
     * Reports the stop table's 8 rows, not the 19 operands that getDataOperands returns.
     */
    public int getMaxRows() {
        return getStopRowCount();
    }

    /**
     * Together with getParamValues, this presents the stop table's labels and codes, matching the
     * row count from getMaxRows.
     */
    public Vector<String> getItemValues() {
        return getStopItemValues();
    }

    public Vector<String> getParamValues() {
        return getStopParamValues();
    }

    /* Placeholder getter for XML binding; values that are set
     * are passed on to the stop rows
     */
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getTagValues() {
	    // Returns null on every call, so reading tag values through this getter yields nothing,
	    // even after the setter has been called.
	    return null;
	}
	public void setTagValues( Vector<AdcDataOperand> values ) {
	    // Values go only to the stop table; the run rows are not touched by this setter.
	    setStopTagValues(values);
	}

}
