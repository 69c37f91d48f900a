/*
 * Splits the six encoder parameters into run rows and stop rows for writing. The gains P10.02 and
 * P10.03 are run rows, and P10.00, P10.01, P10.04 and P10.05 are stop rows. Drive type 4 gives
 * both tables 0 rows, and every other type gives 2 run rows and 4 stop rows. getDataOperands
 * returns run operands first and stop operands after them. clone rebuilds with the same drive
 * type, so the copy keeps the same sizes.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsEncoderWriteData extends AdcAbstractGSParameterWriteGroup {

    /* Constructs .........................................................
     *
     */
    public AdcGsEncoderWriteData() {
        this(0);
    }

    /* Constructs .........................................................
     * 
     * @param type - drive type; type 4 has no encoder rows
     */
    public AdcGsEncoderWriteData(int type) {
        // Both counts come from the same test on type; for example, type 4 yields 0 run and 0 stop
        // rows, and type 0 yields 2 and 4.
        super(type, 
              type == 4 ?
                  0 : 2,
              type == 4 ?
                  0 : 4);
        setupRunRows();
        setupStopRows();
    }

    @Override
    protected int getRunRowCount() {
        // Must give the same answer as the run count passed at construction, which it does by
        // testing the stored drive type the same way.
        return  getDriveType() == 4 ?
                0 : 2;
    }

    @Override
    protected int getStopRowCount() {
        // Mirrors the stop count from the constructor: 0 for type 4, otherwise 4.
        return  getDriveType() == 4 ?
                0 : 4;
    }

    public AdcDataOperand getRunParameter0() {
        // Run row 0 is P10.02, 'Proportional Gain', and run row 1 is P10.03, 'Integral Gain'.
        return getRunTagValueAt(0);
    }

    public AdcDataOperand getRunParameter1() {
        return getRunTagValueAt(1);
    }

    public AdcDataOperand getStopParameter0() {
        // Stop rows are numbered from 0 on their own: stop row 2 is P10.04, not the third encoder
        // parameter P10.02.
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

    /* setupRunRows ..............................................................
     * 
     * builds the bit mask for each run row
     */
    @Override
    protected void setupRunRows() {
        HashMap<Integer, boolean[]> bm = new HashMap<Integer, boolean[]>();
        // The third slot is set, as in the encoder read group. The masks are built even when the
        // drive type gives 0 rows.
        bm.put(0, new boolean[]{false, false, true, false, false});
        bm.put(1, new boolean[]{false, false, true, false, false});

        setRunBitMasks(bm);
    }

    /* getRunParamValues ...........................................................
     * 
     */
    @Override
    public Vector<String> getRunParamValues() {
        Vector<String> pl = new Vector<String>();
        pl.add("P10.02");
        pl.add("P10.03");

        return pl;
    }

    /* getRunItemValues ...........................................................
     * 
     */
    @Override
    public Vector<String> getRunItemValues() {
        Vector<String> il = new Vector<String>();
        il.add("Proportional Gain");
        il.add("Integral Gain");

        return il;
    }

    /* setupStopRows ...........................................................
     * 
     * builds the bit mask for each stop row
     */
    @Override
    protected void setupStopRows() {
        HashMap<Integer, boolean[]> bm = new HashMap<Integer, boolean[]>();
        bm.put(0, new boolean[]{false, false, true, false, false});
        bm.put(1, new boolean[]{false, false, true, false, false});
        bm.put(2, new boolean[]{false, false, true, false, false});
        bm.put(3, new boolean[]{false, false, true, false, false});

        setStopBitMasks(bm);
    }

    /* getStopParamValues ......................................................
     * 
     */
    @Override
    public Vector<String> getStopParamValues() {
        Vector<String> pl = new Vector<String>();
        // The stop codes skip P10.02 and P10.03, which are the run rows, so the two lists together
        // cover P10.00 to P10.05 once each.
        pl.add("P10.00");
        pl.add("P10.01");
        pl.add("P10.04");
        pl.add("P10.05");

        return pl;
    }

    /* getStopItemValues .......................................................
     * 
     */
    @Override
    public Vector<String> getStopItemValues() {
        Vector<String> il = new Vector<String>();
        il.add("Encoder Pulse Per Revolution");
        il.add("Encoder Type Input");
        il.add("Speed Control Output Speed Limit");
        il.add("Encoder Loss Detection");

        return il;
    }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Positions 0 and 1 hold the run rows and positions 2 to 5 hold the stop rows, so stop row
        // k is at 2 + k. The order does not follow the P10 numbering, since P10.02 comes first.
        List<AdcDataOperand> ilist = new ArrayList<AdcDataOperand>();
        ilist.add(getRunParameter0());
        ilist.add(getRunParameter1());
        ilist.add(getStopParameter0());
        ilist.add(getStopParameter1());
        ilist.add(getStopParameter2());
        ilist.add(getStopParameter3());

        return ilist;
    }

    @Override
    public Object clone() {
        // The same drive type gives the same row counts and masks before the inherited copy fills
        // the new object.
        AdcGsEncoderWriteData res = new AdcGsEncoderWriteData( getDriveType() );
        return copy( res );
    }

    @Override
    public Object copy( Object target ) {
        return super.copy( target );
    }

}
