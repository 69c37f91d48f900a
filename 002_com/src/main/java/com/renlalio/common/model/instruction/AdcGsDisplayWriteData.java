/*
 * Describes a write group of drive parameters split into run rows and stop rows, both sized by the
 * drive type given to the constructor: drive type 4 gets 2 run rows and 25 stop rows, and any
 * other value gets 3 run rows and none. The constructor passes both counts to the superclass, then
 * fills the run mask map and then the stop mask map. Each part has its own code list, label list
 * and accessors, lined up by position. getDataOperands joins the run operands before the stop
 * operands, 27 or 3 in all. For drive type 4, those 27 codes are AdcGsDisplayReadData's 33 minus
 * P8.04 and P8.08 to P8.12. The single-table methods at the end forward to the run part only.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcGsDisplayWriteData extends AdcAbstractGSParameterWriteGroup {
   /**
    * Drive type 0 takes the non-4 path: 3 run rows and no stop rows.
    */
   public AdcGsDisplayWriteData() {
      this(0);
   }

   /**
    * The superclass receives the drive type, then the run count, then the stop count, each
    * computed by the same rule as getRunRowCount and getStopRowCount. Both setup calls read
    * getDriveType, so they come after the superclass constructor.
    */
   public AdcGsDisplayWriteData(int n) {
      super(n, 4 == n ? 2 : 3, 4 == n ? 25 : 0);
      this.setupRunRows();
      this.setupStopRows();
   }

   /**
    * Must match the run count passed in the constructor and the entries in setupRunRows,
    * getRunParamValues and getRunItemValues: 2 for drive type 4, and 3 otherwise.
    */
   @Override
   protected int getRunRowCount() {
      return 4 == this.getDriveType() ? 2 : 3;
   }

   /**
    * Zero for every drive type except 4, so in that case the stop lists, the stop mask map and the
    * stop part of getDataOperands are all empty.
    */
   @Override
   protected int getStopRowCount() {
      return 4 == this.getDriveType() ? 25 : 0;
   }

   /**
    * getRunParameter2 belongs to the three-row run layout; getDataOperands calls it only when the
    * drive type is not 4.
    */
   public AdcDataOperand getRunParameter0() {
      return this.getRunTagValueAt(0);
   }

   public AdcDataOperand getRunParameter1() {
      return this.getRunTagValueAt(1);
   }

   public AdcDataOperand getRunParameter2() {
      return this.getRunTagValueAt(2);
   }

   /**
    * The stop accessors read stop rows by index. getDataOperands calls them only for drive type 4,
    * the only case with stop rows.
    */
   public AdcDataOperand getStopParameter0() {
      return this.getStopTagValueAt(0);
   }

   public AdcDataOperand getStopParameter1() {
      return this.getStopTagValueAt(1);
   }

   public AdcDataOperand getStopParameter2() {
      return this.getStopTagValueAt(2);
   }

   public AdcDataOperand getStopParameter3() {
      return this.getStopTagValueAt(3);
   }

   public AdcDataOperand getStopParameter4() {
      return this.getStopTagValueAt(4);
   }

   public AdcDataOperand getStopParameter5() {
      return this.getStopTagValueAt(5);
   }

   public AdcDataOperand getStopParameter6() {
      return this.getStopTagValueAt(6);
   }

   public AdcDataOperand getStopParameter7() {
      return this.getStopTagValueAt(7);
   }

   public AdcDataOperand getStopParameter8() {
      return this.getStopTagValueAt(8);
   }

   public AdcDataOperand getStopParameter9() {
      return this.getStopTagValueAt(9);
   }

   public AdcDataOperand getStopParameter10() {
      return this.getStopTagValueAt(10);
   }

   public AdcDataOperand getStopParameter11() {
      return this.getStopTagValueAt(11);
   }

   public AdcDataOperand getStopParameter12() {
      return this.getStopTagValueAt(12);
   }

   public AdcDataOperand getStopParameter13() {
      return this.getStopTagValueAt(13);
   }

   public AdcDataOperand getStopParameter14() {
      return this.getStopTagValueAt(14);
   }

   public AdcDataOperand getStopParameter15() {
      return this.getStopTagValueAt(15);
   }

   public AdcDataOperand getStopParameter16() {
      return this.getStopTagValueAt(16);
   }

   public AdcDataOperand getStopParameter17() {
      return this.getStopTagValueAt(17);
   }

   public AdcDataOperand getStopParameter18() {
      return this.getStopTagValueAt(18);
   }

   public AdcDataOperand getStopParameter19() {
      return this.getStopTagValueAt(19);
   }

   public AdcDataOperand getStopParameter20() {
      return this.getStopTagValueAt(20);
   }

   public AdcDataOperand getStopParameter21() {
      return this.getStopTagValueAt(21);
   }

   public AdcDataOperand getStopParameter22() {
      return this.getStopTagValueAt(22);
   }

   public AdcDataOperand getStopParameter23() {
      return this.getStopTagValueAt(23);
   }

   public AdcDataOperand getStopParameter24() {
      return this.getStopTagValueAt(24);
   }

   /**
    * For drive type 4, both run rows set only the fourth flag. Otherwise rows 0 and 1 set the
    * first three flags and row 2 sets only the third, the same masks the read group uses for its
    * first three rows.
    */
   @Override
   protected void setupRunRows() {
      HashMap map = new HashMap();
      if (4 == this.getDriveType()) {
         map.put(0, new boolean[]{false, false, false, true, false});
         map.put(1, new boolean[]{false, false, false, true, false});
      } else {
         map.put(0, new boolean[]{true, true, true, false, false});
         map.put(1, new boolean[]{true, true, true, false, false});
         map.put(2, new boolean[]{false, false, true, false, false});
      }

      this.setRunBitMasks(map);
   }

   /**
    * P8.00 and P8.01 head both layouts. P8.02 is added here only when the drive type is not 4; for
    * drive type 4 it appears as the first stop code instead.
    */
   @Override
   public Vector<String> getRunParamValues() {
      Vector vector = new Vector();
      vector.add("P8.00");
      vector.add("P8.01");
      if (4 != this.getDriveType()) {
         vector.add("P8.02");
      }

      return vector;
   }

   /**
    * The second label depends on the layout: "Start-up Display Selection" for drive type 4, and
    * "Freq Scale Factor" otherwise. A third label follows only in the non-4 case.
    */
   @Override
   public Vector<String> getRunItemValues() {
      Vector vector = new Vector();
      vector.add("User Defined Display Function");
      if (4 == this.getDriveType()) {
         vector.add("Start-up Display Selection");
      } else {
         vector.add("Freq Scale Factor");
         vector.add("Backlight Timer");
      }

      return vector;
   }

   /**
    * For drive type 4, all 25 stop rows get the mask with only the fourth flag set. For any other
    * type the map stays empty but is still passed on, matching the zero stop rows.
    */
   @Override
   protected void setupStopRows() {
      HashMap map = new HashMap();
      if (4 == this.getDriveType()) {
         map.put(0, new boolean[]{false, false, false, true, false});
         map.put(1, new boolean[]{false, false, false, true, false});
         map.put(2, new boolean[]{false, false, false, true, false});
         map.put(3, new boolean[]{false, false, false, true, false});
         map.put(4, new boolean[]{false, false, false, true, false});
         map.put(5, new boolean[]{false, false, false, true, false});
         map.put(6, new boolean[]{false, false, false, true, false});
         map.put(7, new boolean[]{false, false, false, true, false});
         map.put(8, new boolean[]{false, false, false, true, false});
         map.put(9, new boolean[]{false, false, false, true, false});
         map.put(10, new boolean[]{false, false, false, true, false});
         map.put(11, new boolean[]{false, false, false, true, false});
         map.put(12, new boolean[]{false, false, false, true, false});
         map.put(13, new boolean[]{false, false, false, true, false});
         map.put(14, new boolean[]{false, false, false, true, false});
         map.put(15, new boolean[]{false, false, false, true, false});
         map.put(16, new boolean[]{false, false, false, true, false});
         map.put(17, new boolean[]{false, false, false, true, false});
         map.put(18, new boolean[]{false, false, false, true, false});
         map.put(19, new boolean[]{false, false, false, true, false});
         map.put(20, new boolean[]{false, false, false, true, false});
         map.put(21, new boolean[]{false, false, false, true, false});
         map.put(22, new boolean[]{false, false, false, true, false});
         map.put(23, new boolean[]{false, false, false, true, false});
         map.put(24, new boolean[]{false, false, false, true, false});
      }

      this.setStopBitMasks(map);
   }

   /**
    * Stop codes skip several numbers, so a position is not the code: position 2 holds P8.05 and
    * position 5 holds P8.20. The list is empty for any drive type other than 4.
    */
   @Override
   public Vector<String> getStopParamValues() {
      Vector vector = new Vector();
      if (4 == this.getDriveType()) {
         vector.add("P8.02");
         vector.add("P8.03");
         vector.add("P8.05");
         vector.add("P8.13");
         vector.add("P8.14");
         vector.add("P8.20");
         vector.add("P8.21");
         vector.add("P8.22");
         vector.add("P8.23");
         vector.add("P8.24");
         vector.add("P8.25");
         vector.add("P8.26");
         vector.add("P8.27");
         vector.add("P8.28");
         vector.add("P8.29");
         vector.add("P8.30");
         vector.add("P8.31");
         vector.add("P8.32");
         vector.add("P8.33");
         vector.add("P8.34");
         vector.add("P8.35");
         vector.add("P8.36");
         vector.add("P8.37");
         vector.add("P8.38");
         vector.add("P8.39");
      }

      return vector;
   }

   /**
    * Labels line up with getStopParamValues: for example, position 2 pairs "Frequency Scale
    * Factor" with P8.05, and position 5 pairs "PLC Buffer 1" with P8.20.
    */
   @Override
   public Vector<String> getStopItemValues() {
      Vector vector = new Vector();
      if (4 == this.getDriveType()) {
         vector.add("User Defined Format");
         vector.add("User Defined Max");
         vector.add("Frequency Scale Factor");
         vector.add("Keypad Comm. Fault Action");
         vector.add("Keypad Timeout");
         vector.add("PLC Buffer 1");
         vector.add("PLC Buffer 2");
         vector.add("PLC Buffer 3");
         vector.add("PLC Buffer 4");
         vector.add("PLC Buffer 5");
         vector.add("PLC Buffer 6");
         vector.add("PLC Buffer 7");
         vector.add("PLC Buffer 8");
         vector.add("PLC Buffer 9");
         vector.add("PLC Buffer 10");
         vector.add("PLC Buffer 11");
         vector.add("PLC Buffer 12");
         vector.add("PLC Buffer 13");
         vector.add("PLC Buffer 14");
         vector.add("PLC Buffer 15");
         vector.add("PLC Buffer 16");
         vector.add("PLC Buffer 17");
         vector.add("PLC Buffer 18");
         vector.add("PLC Buffer 19");
         vector.add("PLC Buffer 20");
      }

      return vector;
   }

   /**
    * Run operands come first and stop operands follow. For drive type 4, positions 0 and 1 are the
    * run rows and positions 2 to 26 are stop rows 0 to 24. Otherwise the list holds run rows 0 to
    * 2 only.
    */
   @Override
   public List<AdcDataOperand> getDataOperands() {
      ArrayList list = new ArrayList();
      list.add(this.getRunParameter0());
      list.add(this.getRunParameter1());
      if (4 != this.getDriveType()) {
         list.add(this.getRunParameter2());
      }

      if (4 == this.getDriveType()) {
         list.add(this.getStopParameter0());
         list.add(this.getStopParameter1());
         list.add(this.getStopParameter2());
         list.add(this.getStopParameter3());
         list.add(this.getStopParameter4());
         list.add(this.getStopParameter5());
         list.add(this.getStopParameter6());
         list.add(this.getStopParameter7());
         list.add(this.getStopParameter8());
         list.add(this.getStopParameter9());
         list.add(this.getStopParameter10());
         list.add(this.getStopParameter11());
         list.add(this.getStopParameter12());
         list.add(this.getStopParameter13());
         list.add(this.getStopParameter14());
         list.add(this.getStopParameter15());
         list.add(this.getStopParameter16());
         list.add(this.getStopParameter17());
         list.add(this.getStopParameter18());
         list.add(this.getStopParameter19());
         list.add(this.getStopParameter20());
         list.add(this.getStopParameter21());
         list.add(this.getStopParameter22());
         list.add(this.getStopParameter23());
         list.add(this.getStopParameter24());
      }

      return list;
   }

   /**
    * A target built with this drive type gets the same run and stop sizes and masks from its
    * constructor before copy transfers the state.
    */
   @Override
   public Object clone() {
      return this.copy(new AdcGsDisplayWriteData(this.getDriveType()));
   }

   /**
    * Delegates straight to the superclass copy; nothing is added here.
    */
   @Override
   public Object copy(Object o) {
      return super.copy(o);
   }

   /**
    * Reports only the run row count, so for drive type 4 it returns 2, although getDataOperands
    * returns 27 entries.
    */
   public int getMaxRows() {
      return this.getRunRowCount();
   }

   /**
    * Single-table callers see only the run labels here, and only the run codes in the next method;
    * stop rows are not exposed through either.
    */
   public Vector<String> getItemValues() {
      return this.getRunItemValues();
   }

   public Vector<String> getParamValues() {
      return this.getRunParamValues();
   }

   /**
    * Always returns null, so reading the tag values through this getter yields nothing; the run
    * and stop values are reached through their own accessors.
    */
   @XmlElement
   @XmlJavaTypeAdapter(CollectionMapAdapter.class)
   public Vector<AdcDataOperand> getTagValues() {
      return null;
   }

   /**
    * Writes into the run part only; stop values are left untouched.
    */
   public void setTagValues(Vector<AdcDataOperand> vector) {
      this.setRunTagValues(vector);
   }
}
