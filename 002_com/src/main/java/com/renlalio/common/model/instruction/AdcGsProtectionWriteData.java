/*
 * Models a group of P6.xx drive parameters as two tables of rows, a run table and a stop table.
 * The labels name protection settings such as overload relays, stall prevention and phase-loss
 * detection. Each table's size and layout depend on an integer drive type fixed at construction:
 * types 4 and 5 have their own layouts, and every other value, including the 0 the no-argument
 * constructor uses, shares a third layout with no run rows. For each table the class supplies a
 * row count, a list of parameter codes, a parallel list of labels and a map of five-flag masks,
 * which the constructor hands to the base class. Row operands are read back by index through the
 * base class, and getDataOperands flattens them into one list, run rows first.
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
 * Every layout-dependent method branches on getDriveType() in the same order: 4, then 5, then
 * anything else. Adding a drive type therefore means a branch in the constructor's literals, both
 * count methods, both setup methods, all four list methods and getDataOperands, all kept to the
 * same row counts.
 */
public class AdcGsProtectionWriteData extends AdcAbstractGSParameterWriteGroup {

   
    /**
     * Type 0 takes the fallback layout. This means super(0, 0, 19), an empty run mask map, and 19
     * stop rows whose codes run from P6.00 to P6.30.
     */
    public AdcGsProtectionWriteData() {
        this(0);
    }
    
    public AdcGsProtectionWriteData(int driveType) {
        // The row counts are written out again here because Java forbids calling instance methods
        // such as getRunRowCount inside the arguments of an explicit super(...) call. For example,
        // driveType 4 gives super(4, 45, 27), 5 gives super(5, 43, 2), and 7 gives super(7, 0,
        // 19). These literals must stay equal to what the two count methods return.
        super(driveType, (driveType == 4 ? 45 : ((driveType == 5) ? 43 : 0)),
            (driveType == 4 ? 27 : ((driveType == 5) ? 2 : 19)));

        // The masks are built after the base constructor has finished, because their contents
        // branch on getDriveType(). Each setup call builds a fresh map from scratch.
        this.setupRunRows();

        // The stop masks are built independently of the run masks. For type 5 this yields only two
        // entries.
        this.setupStopRows();
    }
    
    /**
     * Returns the run row count for the drive type: 45 for type 4, 43 for type 5, and 0 otherwise.
     * Each value equals the length of getRunParamValues and getRunItemValues for that type.
     */
    @Override
    protected int getRunRowCount() {
    	
    	if (getDriveType() == 4) {
    		return 45;
    	}
    	else if (getDriveType() == 5) {
    		return 43;
    	}
    	else {
			// Any type other than 4 or 5, including the default 0, has no run rows at all.
			return 0;
		}
    	
    }
    
    /**
     * Returns the stop row count: 27 for type 4, 2 for type 5, and 19 otherwise. These match the
     * lengths of the stop code and label lists and the number of stop masks built in
     * setupStopRows.
     */
    @Override
    protected int getStopRowCount() {
    	
    	if (getDriveType() == 4) {
    		return 27;
    	}
    	else if (getDriveType() == 5) {
    		return 2;
    	}
    	else {
			return 19;
		}
    	
    }

    /**
     * Each run getter reads row N of the run table through getRunTagValueAt. getDataOperands calls
     * rows 0 to 44 for type 4 and rows 0 to 42 for type 5.
     */
    public AdcDataOperand getRunParameter0() {
        return (this.getRunTagValueAt(0));
    }

    public AdcDataOperand getRunParameter1() {
        return (this.getRunTagValueAt(1));
    }

    public AdcDataOperand getRunParameter2() {
        return (this.getRunTagValueAt(2));
    }

    public AdcDataOperand getRunParameter3() {
        return (this.getRunTagValueAt(3));
    }

    public AdcDataOperand getRunParameter4() {
        return (this.getRunTagValueAt(4));
    }

    public AdcDataOperand getRunParameter5() {
        return (this.getRunTagValueAt(5));
    }

    public AdcDataOperand getRunParameter6() {
        return (this.getRunTagValueAt(6));
    }

    public AdcDataOperand getRunParameter7() {
        return (this.getRunTagValueAt(7));
    }

    public AdcDataOperand getRunParameter8() {
        return (this.getRunTagValueAt(8));
    }

    public AdcDataOperand getRunParameter9() {
        return (this.getRunTagValueAt(9));
    }

    public AdcDataOperand getRunParameter10() {
        return (this.getRunTagValueAt(10));
    }

    public AdcDataOperand getRunParameter11() {
        return (this.getRunTagValueAt(11));
    }

    public AdcDataOperand getRunParameter12() {
        return (this.getRunTagValueAt(12));
    }

    public AdcDataOperand getRunParameter13() {
        return (this.getRunTagValueAt(13));
    }

    public AdcDataOperand getRunParameter14() {
        return (this.getRunTagValueAt(14));
    }

    public AdcDataOperand getRunParameter15() {
        return (this.getRunTagValueAt(15));
    }

    public AdcDataOperand getRunParameter16() {
        return (this.getRunTagValueAt(16));
    }

    public AdcDataOperand getRunParameter17() {
        return (this.getRunTagValueAt(17));
    }

    public AdcDataOperand getRunParameter18() {
        return (this.getRunTagValueAt(18));
    }

    public AdcDataOperand getRunParameter19() {
        return (this.getRunTagValueAt(19));
    }

    public AdcDataOperand getRunParameter20() {
        return (this.getRunTagValueAt(20));
    }

    public AdcDataOperand getRunParameter21() {
        return (this.getRunTagValueAt(21));
    }

    public AdcDataOperand getRunParameter22() {
        return (this.getRunTagValueAt(22));
    }

    public AdcDataOperand getRunParameter23() {
        return (this.getRunTagValueAt(23));
    }

    public AdcDataOperand getRunParameter24() {
        return (this.getRunTagValueAt(24));
    }

    public AdcDataOperand getRunParameter25() {
        return (this.getRunTagValueAt(25));
    }

    public AdcDataOperand getRunParameter26() {
        return (this.getRunTagValueAt(26));
    }

    public AdcDataOperand getRunParameter27() {
        return (this.getRunTagValueAt(27));
    }

    public AdcDataOperand getRunParameter28() {
        return (this.getRunTagValueAt(28));
    }

    public AdcDataOperand getRunParameter29() {
        return (this.getRunTagValueAt(29));
    }

    public AdcDataOperand getRunParameter30() {
        return (this.getRunTagValueAt(30));
    }

    public AdcDataOperand getRunParameter31() {
        return (this.getRunTagValueAt(31));
    }

    public AdcDataOperand getRunParameter32() {
        return (this.getRunTagValueAt(32));
    }

    public AdcDataOperand getRunParameter33() {
        return (this.getRunTagValueAt(33));
    }

    public AdcDataOperand getRunParameter34() {
        return (this.getRunTagValueAt(34));
    }

    public AdcDataOperand getRunParameter35() {
        return (this.getRunTagValueAt(35));
    }

    public AdcDataOperand getRunParameter36() {
        return (this.getRunTagValueAt(36));
    }

    public AdcDataOperand getRunParameter37() {
        return (this.getRunTagValueAt(37));
    }

    public AdcDataOperand getRunParameter38() {
        return (this.getRunTagValueAt(38));
    }

    public AdcDataOperand getRunParameter39() {
        return (this.getRunTagValueAt(39));
    }

    public AdcDataOperand getRunParameter40() {
        return (this.getRunTagValueAt(40));
    }

    public AdcDataOperand getRunParameter41() {
        return (this.getRunTagValueAt(41));
    }

    public AdcDataOperand getRunParameter42() {
        return (this.getRunTagValueAt(42));
    }

    /**
     * Rows 43 and 44 exist only in the type 4 layout, whose run count is 45. Type 5 declares 43
     * rows, indices 0 to 42.
     */
    public AdcDataOperand getRunParameter43() {
        return (this.getRunTagValueAt(43));
    }

    public AdcDataOperand getRunParameter44() {
        return (this.getRunTagValueAt(44));
    }

    /**
     * The stop getters read through getStopTagValueAt. Indices 0 and 1 are the only ones every
     * layout declares, since type 5 has just two stop rows.
     */
    public AdcDataOperand getStopParameter0() {
        return (this.getStopTagValueAt(0));
    }

    public AdcDataOperand getStopParameter1() {
        return (this.getStopTagValueAt(1));
    }

    /**
     * Indices 2 through 18 exist for type 4 and for the 19-row fallback layout. This is why
     * getDataOperands leaves them out for type 5.
     */
    public AdcDataOperand getStopParameter2() {
        return (this.getStopTagValueAt(2));
    }

    public AdcDataOperand getStopParameter3() {
        return (this.getStopTagValueAt(3));
    }

    public AdcDataOperand getStopParameter4() {
        return (this.getStopTagValueAt(4));
    }

    public AdcDataOperand getStopParameter5() {
        return (this.getStopTagValueAt(5));
    }

    public AdcDataOperand getStopParameter6() {
        return (this.getStopTagValueAt(6));
    }

    public AdcDataOperand getStopParameter7() {
        return (this.getStopTagValueAt(7));
    }

    public AdcDataOperand getStopParameter8() {
        return (this.getStopTagValueAt(8));
    }

    public AdcDataOperand getStopParameter9() {
        return (this.getStopTagValueAt(9));
    }

    public AdcDataOperand getStopParameter10() {
        return (this.getStopTagValueAt(10));
    }

    public AdcDataOperand getStopParameter11() {
        return (this.getStopTagValueAt(11));
    }

    public AdcDataOperand getStopParameter12() {
        return (this.getStopTagValueAt(12));
    }

    public AdcDataOperand getStopParameter13() {
        return (this.getStopTagValueAt(13));
    }

    public AdcDataOperand getStopParameter14() {
        return (this.getStopTagValueAt(14));
    }

    public AdcDataOperand getStopParameter15() {
        return (this.getStopTagValueAt(15));
    }

    public AdcDataOperand getStopParameter16() {
        return (this.getStopTagValueAt(16));
    }

    public AdcDataOperand getStopParameter17() {
        return (this.getStopTagValueAt(17));
    }

    public AdcDataOperand getStopParameter18() {
        return (this.getStopTagValueAt(18));
    }

    /**
     * Indices 19 through 26 exist only in the 27-row type 4 stop table.
     */
    public AdcDataOperand getStopParameter19() {
        return (this.getStopTagValueAt(19));
    }

    public AdcDataOperand getStopParameter20() {
        return (this.getStopTagValueAt(20));
    }

    public AdcDataOperand getStopParameter21() {
        return (this.getStopTagValueAt(21));
    }

    public AdcDataOperand getStopParameter22() {
        return (this.getStopTagValueAt(22));
    }

    public AdcDataOperand getStopParameter23() {
        return (this.getStopTagValueAt(23));
    }

    public AdcDataOperand getStopParameter24() {
        return (this.getStopTagValueAt(24));
    }

    public AdcDataOperand getStopParameter25() {
        return (this.getStopTagValueAt(25));
    }

    public AdcDataOperand getStopParameter26() {
        return (this.getStopTagValueAt(26));
    }

    public AdcDataOperand getStopParameter27() {
        return (this.getStopTagValueAt(27));
    }

    public AdcDataOperand getStopParameter28() {
        return (this.getStopTagValueAt(28));
    }

    public AdcDataOperand getStopParameter29() {
        return (this.getStopTagValueAt(29));
    }

    public AdcDataOperand getStopParameter30() {
        return (this.getStopTagValueAt(30));
    }

    public AdcDataOperand getStopParameter31() {
        return (this.getStopTagValueAt(31));
    }

    /**
     * Builds the run mask map and passes it to the base class through setRunBitMasks.
     */
    @Override
    protected void setupRunRows() {
        // Keys are run row indices, and each value is a five-element flag array for that row. Only
        // rows present in the map get a mask, so the key range should cover 0 to getRunRowCount()
        // - 1.
        HashMap<Integer, boolean[]> runParamBMasks = new HashMap<Integer, boolean[]>();

        if (this.getDriveType() == 4) {
            // Every type 4 run row, keys 0 to 44, gets a mask whose only set flag is position 3.
            // The 45 keys match the type 4 run count.
            runParamBMasks.put(0, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(1, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(2, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(3, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(4, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(5, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(6, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(7, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(8, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(9, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(10, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(11, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(12, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(13, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(14, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(15, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(16, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(17, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(18, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(19, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(20, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(21, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(22, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(23, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(24, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(25, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(26, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(27, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(28, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(29, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(30, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(31, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(32, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(33, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(34, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(35, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(36, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(37, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(38, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(39, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(40, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(41, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(42, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(43, new boolean[] { false, false, false, true,
                    false });

            runParamBMasks.put(44, new boolean[] { false, false, false, true,
                    false });
        }
        else if (this.getDriveType() == 5) {
            // Type 5 rows, keys 0 to 42 for its 43 rows, set only flag position 4 instead.
            runParamBMasks.put(0, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(1, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(2, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(3, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(4, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(5, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(6, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(7, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(8, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(9, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(10, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(11, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(12, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(13, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(14, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(15, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(16, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(17, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(18, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(19, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(20, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(21, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(22, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(23, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(24, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(25, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(26, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(27, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(28, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(29, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(30, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(31, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(32, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(33, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(34, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(35, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(36, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(37, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(38, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(39, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(40, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(41, new boolean[] { false, false, false, false, true });

            runParamBMasks.put(42, new boolean[] { false, false, false, false, true });
        }
        // For any type other than 4 or 5, the map handed over is empty, consistent with a run row
        // count of 0.
        this.setRunBitMasks(runParamBMasks);
    }

    /**
     * The codes come back in row order: index i names the parameter for run row i, and
     * getRunItemValues holds its label at the same index. A new Vector is built on every call.
     */
    @Override
    public Vector<String> getRunParamValues() {
        Vector<String> params = new Vector<String>();

        // Type 4 lists 45 codes and skips P6.11, P6.32, P6.33, P6.41 to P6.60, P6.62, P6.63, P6.69
        // and P6.70. Those skipped codes are exactly its 27 stop codes, so the two type 4 tables
        // together cover P6.00 to P6.71 once each.
        if (this.getDriveType() == 4) {
            params.add("P6.00");
            params.add("P6.01");
            params.add("P6.02");
            params.add("P6.03");
            params.add("P6.04");
            params.add("P6.05");
            params.add("P6.06");
            params.add("P6.07");
            params.add("P6.08");
            params.add("P6.09");
            params.add("P6.10");
            params.add("P6.12");
            params.add("P6.13");
            params.add("P6.14");
            params.add("P6.15");
            params.add("P6.16");
            params.add("P6.17");
            params.add("P6.18");
            params.add("P6.19");
            params.add("P6.20");
            params.add("P6.21");
            params.add("P6.22");
            params.add("P6.23");
            params.add("P6.24");
            params.add("P6.25");
            params.add("P6.26");
            params.add("P6.27");
            params.add("P6.28");
            params.add("P6.29");
            params.add("P6.30");
            params.add("P6.31");
            params.add("P6.34");
            params.add("P6.35");
            params.add("P6.36");
            params.add("P6.37");
            params.add("P6.38");
            params.add("P6.39");
            params.add("P6.40");
            params.add("P6.61");
            params.add("P6.64");
            params.add("P6.65");
            params.add("P6.66");
            params.add("P6.67");
            params.add("P6.68");
            params.add("P6.71");
        }
        else if ((this.getDriveType() == 5)) {
        	// Type 5 has 43 codes in six runs, matching its run row count: P6.00 to P6.16 (17),
        	// P6.23 to P6.30 (8), P6.44 to P6.49 (6), P6.53 (1), P6.55 to P6.61 (7), and P6.71 to
        	// P6.73 plus P6.81 (4).
        	params.add("P6.00");
        	params.add("P6.01");
        	params.add("P6.02");
        	params.add("P6.03");
        	params.add("P6.04");
        	params.add("P6.05");
        	params.add("P6.06");
        	params.add("P6.07");
        	params.add("P6.08");
        	params.add("P6.09");
        	params.add("P6.10");
        	params.add("P6.11");
        	params.add("P6.12");
        	params.add("P6.13");
        	params.add("P6.14");
        	params.add("P6.15");
        	params.add("P6.16");       	
        	
        	params.add("P6.23");
        	params.add("P6.24");
        	params.add("P6.25");
        	params.add("P6.26");
        	params.add("P6.27");
        	params.add("P6.28");
        	params.add("P6.29");
        	params.add("P6.30");
        	
        	params.add("P6.44");
        	params.add("P6.45");
        	params.add("P6.46");
        	params.add("P6.47");
        	params.add("P6.48");
        	params.add("P6.49");
        	             	
        	params.add("P6.53");  
        	         	
        	params.add("P6.55");
        	params.add("P6.56");
        	params.add("P6.57");
        	params.add("P6.58");
        	params.add("P6.59");
        	params.add("P6.60");
        	params.add("P6.61");
        	
        	
        	params.add("P6.71");
        	params.add("P6.72"); 
        	params.add("P6.73");
        	params.add("P6.81");
        }
        
        // Any other drive type gets an empty Vector, matching zero run rows.
        return (params);
    }

    /**
     * The labels line up by index with getRunParamValues, so inserting into one list without the
     * other shifts every later pairing. For type 4, P6.11 is absent from the codes, so index 10
     * pairs "Auto Voltage Regulation" with P6.10 and index 11 pairs "Over-Voltage Stall Prevention
     * Select" with P6.12.
     */
    @Override
    public Vector<String> getRunItemValues() {
        Vector<String> items = new Vector<String>();

        if (this.getDriveType() == 4) {
            items.add("Electronic Thermal Overload Relay (M1)");
            items.add("Electronic Thermal Characteristic (M1)");
            items.add("Electronic Thermal Overload Relay (M2)");
            items.add("Electronic Thermal Characteristic (M2)");
            items.add("Auto Restart after Fault");
            items.add("Reset Time for Auto Restart after Fault");
            items.add("Base Block Speed Search after Fault");
            items.add("Speed Search at Start");
            items.add("Momentary Power Loss");
            items.add("Fwd/Rev Direction Inhibit");
            
            items.add("Auto Voltage Regulation");
            items.add("Over-Voltage Stall Prevention Select");
            items.add("Auto Adjustable Accel/Decel");
            items.add("Over-torque Detection Mode (OT1)");
            items.add("Over-torque Detection Level (OT1)");
            items.add("Over-torque Detection Time (OT1)");
            items.add("Over-torque Detection Mode (OT2)");
            items.add("Over-torque Detection Level (OT2)");
            items.add("Over-torque Detection Time (OT2)");
            items.add("Over Curr Stall Prev Dur Acc");
            items.add("Over Current Stall Prev Dur Oper");
            items.add("Max. Allowable Power Loss Time");
            items.add("Base Block Time for Speed Search");
            items.add("Max. Speed Search Curr Level");
            items.add("Upper Bound of Output Freq");
            items.add("Lower Bound of Output Freq");
            items.add("Over Volt Stall Prevent. Level");
            items.add("Dyn. Braking Voltage Level");
            items.add("Line Start Lockout");
            items.add("Heat Sink OH Warning Level");
            items.add("Cooling Fan Control");
            items.add("VCT Duty Selection");
            items.add("Low Voltage Level");
            items.add("OC Stall Prevent. Ramp Time at Normal Speed");
            items.add("OC Stall Prevent. Ramp Time at Over Rated Speed");
            items.add("Current Limit");
            items.add("PTC/RTD Detection Selection");
            items.add("PTC Level");
            items.add("DEB Decel Selection");
            items.add("DEB Delay Time");
            items.add("Dwell Time at Accel");
            items.add("Dwell Freq at Accel");
            items.add("Dwell Time at Decel");
            items.add("Dwell Freq at Decel");
            items.add("STO Alarm Latch");
        }
        else if (this.getDriveType() == 5) {
        	// Tracing past the inline tags, index 30 ("LuX Auto-Reset") pairs with P6.49. The last
        	// label, at index 42, pairs with P6.81.
        	items.add("Low Voltage Level");           //P6.00
        	items.add("Over-Voltage Stall Prevention");
        	items.add("Over-Voltage Stall Prevention Selection");
        	items.add("Over-Current Stall Prevention Accel (OCA)");
        	items.add("Over-Current Stall Prevention Oper (OCN)");
        	items.add("Accel/Decel Time Stall Prevention at Constant Speed");                          //P6.05
        	items.add("M1 Over-Torque Detection Select");
        	items.add("M1 Over-Torque Detection Level");
        	items.add("M1 Over-Torque Detection Time");
        	items.add("M2 Over-Torque Detection Select");
        	items.add("M2 Over-Torque Detection Level");                  // P6.10
        	items.add("M2 Over-Torque Detection Time");
        	items.add("Current Limit");
        	items.add("M1 Electronic Thermal Relay Selection 1");
        	items.add("M1 Electronic Thermal Relay Action Time 1");
        	items.add("Temp Level Overheat OH Warning");         //P6.15
        	items.add("Stall Prevention Limit Level");                   
        	items.add("Fault Output Option 1");
        	items.add("Fault Output Option 2");
        	items.add("Fault Output Option 3");
        	items.add("Fault Output Option 4");
        	items.add("M2 Electronic Thermal Relay Selection 2");
        	items.add("M2 Electronic Thermal Relay Action Time 2");
        	items.add("PTC Detection Selection");
        	items.add("PTC Level");
        	items.add("STO Latch Selection");
        	items.add("Output Phase Loss Detection (OPHL)");
        	items.add("Detection Time for Output Phase Loss");
        	items.add("Current Detection Level Output Phase Loss");
        	items.add("DC Brake Time Level Output Phase Loss");
        	items.add("LuX Auto-Reset");
        	items.add("Input Phase Loss Detection Action (OrP)");
        	items.add("Derating Protection");
        	items.add("PT100 Voltage Level 1");
        	items.add("PT100 Voltage Level 2");
        	items.add("PT100 Level 1 Freq Protection");
        	items.add("PT100 Act Level 1 Protect Freq Delay Time");
        	items.add("Software Detection GFF Current Level");
        	items.add("Software Detection GFF Filter Time");
        	items.add("Low Current Setting Level");
        	items.add("Low Current Detection Time");
        	items.add("Low Current Action"); 
        	items.add("Operating Freq in Fire Mode");
        }  
        	
        // Drive types other than 4 and 5 get an empty label list, since they have no run rows to
        // name.
        return (items);
    }

    /**
     * Builds the stop mask map the same way as setupRunRows and passes it to setStopBitMasks.
     * Unlike the run side, the fallback layout here has rows and therefore masks.
     */
    @Override
    protected void setupStopRows() {
        // Keys are stop row indices from 0 to getStopRowCount() - 1, and each value is a
        // five-element flag array.
        HashMap<Integer, boolean[]> stopParamBMasks = new HashMap<Integer, boolean[]>();

        if (this.getDriveType() == 4) {
            // All 27 type 4 stop rows set only flag 3, the same mask its run rows use.
            stopParamBMasks.put(0, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(1, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(2, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(3, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(4, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(5, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(6, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(7, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(8, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(9, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(10, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(11, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(12, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(13, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(14, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(15, new boolean[] { false, false, false, true,
            		false });
 
            stopParamBMasks.put(16, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(17, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(18, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(19, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(20, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(21, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(22, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(23, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(24, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(25, new boolean[] { false, false, false, true,
            		false });

            stopParamBMasks.put(26, new boolean[] { false, false, false, true,
            		false });
        }
        else if (this.getDriveType() == 5) {
            // Type 5's two stop rows each set only flag 4, matching its run masks.
            stopParamBMasks.put(0, new boolean[] { false, false, false, false, true});

            stopParamBMasks.put(1, new boolean[] { false, false, false, false, true});
        }
        
        else {
            // Fallback rows 0 to 15 set flags 0, 1 and 2. Rows 16 and 17 below set only flag 2,
            // and row 18 sets flags 1 and 2. The 19 keys match the fallback stop count.
            stopParamBMasks.put(0, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(1, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(2, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(3, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(4, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(5, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(6, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(7, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(8, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(9, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(10, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(11, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(12, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(13, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(14, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(15, new boolean[] { true, true, true, false,
                    false });

            stopParamBMasks.put(16, new boolean[] { false, false, true, false,
                    false });

            stopParamBMasks.put(17, new boolean[] { false, false, true, false,
                    false });

            stopParamBMasks.put(18, new boolean[] { false, true, true, false,
                    false });
        }

        // Every branch puts at least two entries, so unlike the run map this one is never empty.
        this.setStopBitMasks(stopParamBMasks);
    }

    /**
     * Returns the stop codes in row order, parallel to getStopItemValues. The list length equals
     * getStopRowCount() for each drive type, and a new Vector is built per call.
     */
    @Override
    public Vector<String> getStopParamValues() {
        Vector<String> params = new Vector<String>();

        if (this.getDriveType() == 4) {
            params.add("P6.11");
            params.add("P6.32");
            params.add("P6.33");
            params.add("P6.41");
            params.add("P6.42");
            params.add("P6.43");
            params.add("P6.44");
            params.add("P6.45");
            params.add("P6.46");
            params.add("P6.47");
            params.add("P6.48");
            params.add("P6.49");
            params.add("P6.50");
            params.add("P6.51");
            params.add("P6.52");
            params.add("P6.53");
            params.add("P6.54");
            params.add("P6.55");
            params.add("P6.56");
            params.add("P6.57");
            params.add("P6.58");
            params.add("P6.59");
            params.add("P6.60");
            params.add("P6.62");
            params.add("P6.63");
            params.add("P6.69");
            params.add("P6.70");
        }
        else if (this.getDriveType() == 5) {
        	// Type 5's stop table has two codes, each labelled by the entry at the same index of
        	// getStopItemValues.
        	params.add("P6.49");        	
        	params.add("P6.80");
        }
        else {
            // The fallback uses 19 codes: P6.00 to P6.09 (10), P6.11 to P6.18 (8) and P6.30 (1).
            // P6.10 is not among them.
            params.add("P6.00");
            params.add("P6.01");
            params.add("P6.02");
            params.add("P6.03");
            params.add("P6.04");
            params.add("P6.05");
            params.add("P6.06");
            params.add("P6.07");
            params.add("P6.08");
            params.add("P6.09");
            params.add("P6.11");
            params.add("P6.12");
            params.add("P6.13");
            params.add("P6.14");
            params.add("P6.15");
            params.add("P6.16");
            params.add("P6.17");
            params.add("P6.18");
            params.add("P6.30");
        }

        return (params);
    }

    @Override
    public Vector<String> getStopItemValues() {
        // The labels pair by index with getStopParamValues. For the fallback, index 10
        // ("Over-current Stall Prevention During Operation") pairs with P6.11, because P6.10 is
        // skipped there.
        Vector<String> items = new Vector<String>();

        if (this.getDriveType() == 4) {
            // For type 4, index 0 pairs "Over-Voltage Stall Prevention" with P6.11, and the last
            // index, 26, pairs "Output Phase Loss Ripple Detect. Level" with P6.70.
            items.add("Over-Voltage Stall Prevention");
            items.add("PWM Fan Speed");
            items.add("Drive Derating Method");
            items.add("RTD Level 1 Detection Selection");
            items.add("RTD Level 2 Detection Selection");
            items.add("RTD Drop Freq. PT100 Level 1");
            items.add("RTD Treatment Delay Time");
            items.add("Output Phase Loss Detect. Selection");
            items.add("Output Phase Loss Detect. Time");
            items.add("Output Phase Loss Curr. Detect. Level");
            items.add("Output Phase Loss DCI Time");
            items.add("Input Phase Loss Action");
            items.add("GFF Detect. Current Level");
            items.add("GFF Low Pass Filter Gain");
            items.add("Low Current Level");
            items.add("Low Current Detection Time");
            items.add("Low Current Action");
            items.add("Fire Mode");
            items.add("Fire Mode Operation");
            items.add("Fire Mode Enable Bypass");
            items.add("Fire Mode Bypass Delay Time");
            items.add("Fire Mode Auto Restart Counter");
            items.add("Fire Mode Auto Restart Counter Reset Time");
            items.add("DEB Offset Level");
            items.add("DEB Disable Voltage Level");
            items.add("Input Phase Loss Detect. Time");
            items.add("Output Phase Loss Ripple Detect. Level");
        }
        else if (this.getDriveType() == 5) {
        	items.add("LuX Auto-Reset");  // P6.49
        	items.add("Fire Mode");       // P6.80        	
        }
        else {
            items.add("Electronic Thermal Overload Relay");
            items.add("Auto Restart After Fault");
            items.add("Momentary Power Loss");
            items.add("Reverse Operation Inhibit");
            items.add("Auto Voltage Regulation");
            items.add("Over-Voltage Stall Prevention");
            items.add("Auto Adjustable Accel/Decel");
            items.add("Over-Torque Detection Mode");
            items.add("Over-Torque Detection Level");
            items.add("Over-Torque Detection Time");
            items.add("Over-current Stall Prevention During Operation");
            items.add("Max. Allowable Power Loss Time");
            items.add("Base Block Time For Speed Search");
            items.add("Max. Speed Search Current Level");
            items.add("Upper Limit of Output Frequency");
            items.add("Lower Limit of Output Frequency");
            items.add("Over-volt Stall Prevent Level");
            items.add("Braking Voltage Level");
            items.add("Start-up Line Lockout");
        }
    
        return (items);
    }

    /**
     * Builds a new list of run operands followed by stop operands, each in row order. Its length
     * is the sum of the two row counts: 45 + 27 = 72 for type 4, 43 + 2 = 45 for type 5, and 0 +
     * 19 = 19 otherwise.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> ops = new ArrayList<AdcDataOperand>();

        if (this.getDriveType() == 4) {
            ops.add(this.getRunParameter0());
            ops.add(this.getRunParameter1());
            ops.add(this.getRunParameter2());
            ops.add(this.getRunParameter3());
            ops.add(this.getRunParameter4());
            ops.add(this.getRunParameter5());
            ops.add(this.getRunParameter6());
            ops.add(this.getRunParameter7());
            ops.add(this.getRunParameter8());
            ops.add(this.getRunParameter9());
            ops.add(this.getRunParameter10());
            ops.add(this.getRunParameter11());
            ops.add(this.getRunParameter12());
            ops.add(this.getRunParameter13());
            ops.add(this.getRunParameter14());
            ops.add(this.getRunParameter15());
            ops.add(this.getRunParameter16());
            ops.add(this.getRunParameter17());
            ops.add(this.getRunParameter18());
            ops.add(this.getRunParameter19());
            ops.add(this.getRunParameter20());
            ops.add(this.getRunParameter21());
            ops.add(this.getRunParameter22());
            ops.add(this.getRunParameter23());
            ops.add(this.getRunParameter24());
            ops.add(this.getRunParameter25());
            ops.add(this.getRunParameter26());
            ops.add(this.getRunParameter27());
            ops.add(this.getRunParameter28());
            ops.add(this.getRunParameter29());
            ops.add(this.getRunParameter30());
            ops.add(this.getRunParameter31());
            ops.add(this.getRunParameter32());
            ops.add(this.getRunParameter33());
            ops.add(this.getRunParameter34());
            ops.add(this.getRunParameter35());
            ops.add(this.getRunParameter36());
            ops.add(this.getRunParameter37());
            ops.add(this.getRunParameter38());
            ops.add(this.getRunParameter39());
            ops.add(this.getRunParameter40());
            ops.add(this.getRunParameter41());
            ops.add(this.getRunParameter42());
            ops.add(this.getRunParameter43());
            ops.add(this.getRunParameter44());
        }
        else if (this.getDriveType() == 5) {
        	// Type 5 stops at run row 42, its last of 43 rows.
        	ops.add(this.getRunParameter0());
        	ops.add(this.getRunParameter1());
        	ops.add(this.getRunParameter2());
        	ops.add(this.getRunParameter3());
        	ops.add(this.getRunParameter4());
        	ops.add(this.getRunParameter5());
        	ops.add(this.getRunParameter6());
        	ops.add(this.getRunParameter7());
        	ops.add(this.getRunParameter8());
        	ops.add(this.getRunParameter9());
        	ops.add(this.getRunParameter10());
        	ops.add(this.getRunParameter11());
        	ops.add(this.getRunParameter12());
        	ops.add(this.getRunParameter13());
        	ops.add(this.getRunParameter14());
        	ops.add(this.getRunParameter15());
        	ops.add(this.getRunParameter16());
        	ops.add(this.getRunParameter17());
        	ops.add(this.getRunParameter18());
        	ops.add(this.getRunParameter19());
        	ops.add(this.getRunParameter20());
        	ops.add(this.getRunParameter21());
        	ops.add(this.getRunParameter22());
        	ops.add(this.getRunParameter23());
        	ops.add(this.getRunParameter24());
        	ops.add(this.getRunParameter25());
        	ops.add(this.getRunParameter26());
        	ops.add(this.getRunParameter27());
        	ops.add(this.getRunParameter28());
        	ops.add(this.getRunParameter29());
        	ops.add(this.getRunParameter30());
        	ops.add(this.getRunParameter31());
        	ops.add(this.getRunParameter32());
        	ops.add(this.getRunParameter33());
        	ops.add(this.getRunParameter34());
        	ops.add(this.getRunParameter35());
        	ops.add(this.getRunParameter36());
        	ops.add(this.getRunParameter37());
        	ops.add(this.getRunParameter38());
        	ops.add(this.getRunParameter39());
        	ops.add(this.getRunParameter40());
        	ops.add(this.getRunParameter41());
        	ops.add(this.getRunParameter42());
        }
        // Stop rows 0 and 1 are added for every type, since the smallest stop table, type 5's, has
        // exactly two rows.
        ops.add(this.getStopParameter0());
        ops.add(this.getStopParameter1());
        // Rows 2 to 18 belong to both type 4 and the 19-row fallback, so only type 5 skips this
        // block.
        if (!(this.getDriveType() == 5)) {
        	ops.add(this.getStopParameter2());
        	ops.add(this.getStopParameter3());
        	ops.add(this.getStopParameter4());
        	ops.add(this.getStopParameter5());
        	ops.add(this.getStopParameter6());
        	ops.add(this.getStopParameter7());
        	ops.add(this.getStopParameter8());
        	ops.add(this.getStopParameter9());
        	ops.add(this.getStopParameter10());
        	ops.add(this.getStopParameter11());
        	ops.add(this.getStopParameter12());
        	ops.add(this.getStopParameter13());
        	ops.add(this.getStopParameter14());
        	ops.add(this.getStopParameter15());
        	ops.add(this.getStopParameter16());
        	ops.add(this.getStopParameter17());
        	ops.add(this.getStopParameter18());

        	// Only type 4 extends to 27 stop rows, adding indices 19 to 26.
        	if (this.getDriveType() == 4) {
        		ops.add(this.getStopParameter19());
        		ops.add(this.getStopParameter20());
        		ops.add(this.getStopParameter21());
        		ops.add(this.getStopParameter22());
        		ops.add(this.getStopParameter23());
        		ops.add(this.getStopParameter24());
        		ops.add(this.getStopParameter25());
        		ops.add(this.getStopParameter26());
        	}
        }

        return ops;
    }

    /**
     * Clones by building a fresh instance with the same drive type, so row counts and masks are
     * rebuilt for that layout. It then passes that instance to copy to take over this object's
     * state, and returns whatever copy returns.
     */
    @Override
    public Object clone() {
        return (this.copy(new AdcGsProtectionWriteData(this.getDriveType())));
    }

    @Override
    public Object copy(Object object) {
        // This class declares no fields of its own, so the base copy is all that is needed.
        return (super.copy(object));
    }

    /**
     * Reports only the stop table size (27, 2 or 19, depending on drive type) and ignores run
     * rows.
     */
    public int getMaxRows() {
        return (this.getStopRowCount());
    }

    /**
     * Returns the stop labels. Together with getParamValues and getMaxRows, this views the group
     * as its stop table alone.
     */
    public Vector<String> getItemValues() {
        return (this.getStopItemValues());
    }

    /**
     * Same as getStopParamValues, so its size equals getMaxRows().
     */
    public Vector<String> getParamValues() {
        return (this.getStopParamValues());
    }

    /**
     * Declared as an XML element adapted through CollectionMapAdapter, but the getter returns
     * null, and JAXB by default writes no element for a null property.
     */
    @XmlElement
    @XmlJavaTypeAdapter(value=CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getTagValues() {
        return (null);
    }

    /**
     * Values set through this property, for instance when it is filled from XML, go into the stop
     * table through setStopTagValues. The run table is left as it was.
     */
    public void setTagValues(Vector<AdcDataOperand> tagValues) {
        this.setStopTagValues(tagValues);
    }
}
