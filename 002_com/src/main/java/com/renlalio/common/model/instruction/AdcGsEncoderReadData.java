/*
 * Describes the six encoder parameters P10.00 to P10.05 as a read-only table whose size depends on
 * drive type: type 4 gets no rows and every other type gets six. The row count flows from the
 * constructor into the superclass and is restated by getMaxRows. setup, the code and label lists
 * and getDataOperands are written for six rows whatever the type.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsEncoderReadData extends AdcAbstractGSParameterGroup {

	/* Constructs ..........................................................
	 *
	 */
	public AdcGsEncoderReadData() {
		this(0);
	}

	/* Constructs ..........................................................
	 * 
	 * @param nodeType - drive type; type 4 has no encoder rows
	 */
	public AdcGsEncoderReadData(int nodeType) {
		// With type 4 the superclass is told to hold 0 rows; any other type, including the default
		// 0, gets 6.
		super(nodeType, 
		      nodeType == 4 ?
		          0 : 6 );

		setup();
	}

    @Override
    protected int getMaxRows() {
        // Tests the stored drive type the same way the constructor did, so it agrees with the
        // count given at construction as long as the drive type stays the same.
        return  getDriveType() == 4 ?
                    0 : 6;
    }

	public AdcDataOperand getParameter0() {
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

	/* setup ..........................................................
	 * 
	 * builds the bit mask for each row
	 */
	@Override
	protected void setup() {
		// Same shape as the drive masks, except that the third of the five slots is set instead of
		// the last.
		HashMap<Integer, boolean[]> bm = new HashMap<Integer, boolean[]>();
		bm.put(0, new boolean[]{false, false, true, false, false});
		bm.put(1, new boolean[]{false, false, true, false, false});
		bm.put(2, new boolean[]{false, false, true, false, false});
		bm.put(3, new boolean[]{false, false, true, false, false});
		bm.put(4, new boolean[]{false, false, true, false, false});
		bm.put(5, new boolean[]{false, false, true, false, false});
		setBitMasks(bm);
	}

	/* getParamValues ......................................................
	 * 
	 */
	@Override
	public Vector<String> getParamValues() {
		Vector<String> pl = new Vector<String>();
		pl.add("P10.00");
		pl.add("P10.01");
		pl.add("P10.02");
		pl.add("P10.03");
		pl.add("P10.04");
		pl.add("P10.05");

		return pl;
	}

	/* getItemValues ......................................................
	 * 
	 */
	@Override
	public Vector<String> getItemValues() {
		Vector<String> il = new Vector<String>();
		il.add("Encoder Pulse Per Revolution");
		il.add("Encoder Type Input");
		il.add("Proportional Gain");
		il.add("Integral Gain");
		il.add("Speed Control Output Speed Limit");
		il.add("Encoder Loss Detection");

		return il;
	}

    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> ilist = new ArrayList<AdcDataOperand>();
        ilist.add(getParameter0());
        ilist.add(getParameter1());
        ilist.add(getParameter2());
        ilist.add(getParameter3());
        ilist.add(getParameter4());
        ilist.add(getParameter5());

        return ilist;
    }

    @Override
    public Object clone() {
        // Passing the drive type keeps a type-4 clone at 0 rows and a clone of any other type at
        // 6.
        AdcGsEncoderReadData res = new AdcGsEncoderReadData( getDriveType() );
        return copy( res );
    }

    @Override
    public Object copy( Object target ) {
        return super.copy( target );
    }

}
