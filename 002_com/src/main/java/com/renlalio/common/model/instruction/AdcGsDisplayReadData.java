/*
 * Describes one read group of drive parameters whose shape is fixed by the drive type given to the
 * constructor: drive type 4 gets 33 rows, and any other value gets 3. The constructor passes that
 * row count to the superclass and then runs setup, which installs one five-flag mask per row.
 * getParamValues, getItemValues and getDataOperands each build a list of the same length, 33 or 3,
 * and their entries line up by position. A row added or removed in one of them must be matched in
 * the other two and in setup. clone rebuilds an instance of the same drive type before copying
 * state into it.
 */
package com.renlalio.common.model.instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AdcGsDisplayReadData extends AdcAbstractGSParameterGroup {
   /**
    * Uses drive type 0, which takes the non-4 branch everywhere below and so gives the three-row
    * layout.
    */
   public AdcGsDisplayReadData() {
      this(0);
   }

   /**
    * The row count follows the same rule as getMaxRows: n = 4 gives 33 and n = 2 gives 3. setup
    * reads getDriveType to choose its masks, so it is called only after the superclass constructor
    * has received n.
    */
   public AdcGsDisplayReadData(int n) {
      super(n, 4 == n ? 33 : 3);
      this.setup();
   }

   /**
    * Must stay in step with the count passed to super in the constructor and with the number of
    * entries in setup and the value lists, or rows and masks fall out of line.
    */
   @Override
   protected int getMaxRows() {
      return 4 == this.getDriveType() ? 33 : 3;
   }

   /**
    * Each getParameterN reads the tag value at row N. getDataOperands calls getParameter3 through
    * getParameter32 only for drive type 4, since every other drive type has only rows 0 to 2.
    */
   public AdcDataOperand getParameter0() {
      return this.getTagValueAt(0);
   }

   public AdcDataOperand getParameter1() {
      return this.getTagValueAt(1);
   }

   public AdcDataOperand getParameter2() {
      return this.getTagValueAt(2);
   }

   public AdcDataOperand getParameter3() {
      return this.getTagValueAt(3);
   }

   public AdcDataOperand getParameter4() {
      return this.getTagValueAt(4);
   }

   public AdcDataOperand getParameter5() {
      return this.getTagValueAt(5);
   }

   public AdcDataOperand getParameter6() {
      return this.getTagValueAt(6);
   }

   public AdcDataOperand getParameter7() {
      return this.getTagValueAt(7);
   }

   public AdcDataOperand getParameter8() {
      return this.getTagValueAt(8);
   }

   public AdcDataOperand getParameter9() {
      return this.getTagValueAt(9);
   }

   public AdcDataOperand getParameter10() {
      return this.getTagValueAt(10);
   }

   public AdcDataOperand getParameter11() {
      return this.getTagValueAt(11);
   }

   public AdcDataOperand getParameter12() {
      return this.getTagValueAt(12);
   }

   public AdcDataOperand getParameter13() {
      return this.getTagValueAt(13);
   }

   public AdcDataOperand getParameter14() {
      return this.getTagValueAt(14);
   }

   public AdcDataOperand getParameter15() {
      return this.getTagValueAt(15);
   }

   public AdcDataOperand getParameter16() {
      return this.getTagValueAt(16);
   }

   public AdcDataOperand getParameter17() {
      return this.getTagValueAt(17);
   }

   public AdcDataOperand getParameter18() {
      return this.getTagValueAt(18);
   }

   public AdcDataOperand getParameter19() {
      return this.getTagValueAt(19);
   }

   public AdcDataOperand getParameter20() {
      return this.getTagValueAt(20);
   }

   public AdcDataOperand getParameter21() {
      return this.getTagValueAt(21);
   }

   public AdcDataOperand getParameter22() {
      return this.getTagValueAt(22);
   }

   public AdcDataOperand getParameter23() {
      return this.getTagValueAt(23);
   }

   public AdcDataOperand getParameter24() {
      return this.getTagValueAt(24);
   }

   public AdcDataOperand getParameter25() {
      return this.getTagValueAt(25);
   }

   public AdcDataOperand getParameter26() {
      return this.getTagValueAt(26);
   }

   public AdcDataOperand getParameter27() {
      return this.getTagValueAt(27);
   }

   public AdcDataOperand getParameter28() {
      return this.getTagValueAt(28);
   }

   public AdcDataOperand getParameter29() {
      return this.getTagValueAt(29);
   }

   public AdcDataOperand getParameter30() {
      return this.getTagValueAt(30);
   }

   public AdcDataOperand getParameter31() {
      return this.getTagValueAt(31);
   }

   public AdcDataOperand getParameter32() {
      return this.getTagValueAt(32);
   }

   /**
    * Builds a map from row index to a five-element flag array and hands it to the superclass. The
    * keys cover exactly the rows of the chosen layout: 0 to 32 for drive type 4, and 0 to 2
    * otherwise.
    */
   @Override
   protected void setup() {
      HashMap map = new HashMap();
      // For drive type 4, every one of the 33 rows gets the same mask, with only the fourth flag
      // set.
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
         map.put(25, new boolean[]{false, false, false, true, false});
         map.put(26, new boolean[]{false, false, false, true, false});
         map.put(27, new boolean[]{false, false, false, true, false});
         map.put(28, new boolean[]{false, false, false, true, false});
         map.put(29, new boolean[]{false, false, false, true, false});
         map.put(30, new boolean[]{false, false, false, true, false});
         map.put(31, new boolean[]{false, false, false, true, false});
         map.put(32, new boolean[]{false, false, false, true, false});
      } else {
         // In the three-row layout the first two rows set the first three flags, while row 2 sets
         // only the third, so the rows are not interchangeable.
         map.put(0, new boolean[]{true, true, true, false, false});
         map.put(1, new boolean[]{true, true, true, false, false});
         map.put(2, new boolean[]{false, false, true, false, false});
      }

      this.setBitMasks(map);
   }

   /**
    * The codes for drive type 4 are not consecutive: P8.06, P8.07 and P8.15 to P8.19 are absent,
    * so a row's position is not the number after the dot. For example, position 6 holds P8.08 and
    * position 13 holds P8.20.
    */
   @Override
   public Vector<String> getParamValues() {
      Vector vector = new Vector();
      if (4 == this.getDriveType()) {
         vector.add("P8.00");
         vector.add("P8.01");
         vector.add("P8.02");
         vector.add("P8.03");
         vector.add("P8.04");
         vector.add("P8.05");
         vector.add("P8.08");
         vector.add("P8.09");
         vector.add("P8.10");
         vector.add("P8.11");
         vector.add("P8.12");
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
      } else {
         vector.add("P8.00");
         vector.add("P8.01");
         vector.add("P8.02");
      }

      return vector;
   }

   /**
    * Labels are positional partners of getParamValues; for example, position 6 pairs "Power On
    * Counter" with P8.08. The non-4 labels differ from the first three drive-type-4 labels, even
    * though both code lists start at P8.00.
    */
   @Override
   public Vector<String> getItemValues() {
      Vector vector = new Vector();
      if (4 == this.getDriveType()) {
         vector.add("User Defined Display Function");
         vector.add("Start-up Display Selection");
         vector.add("User Defined Format");
         vector.add("User Defined Max");
         vector.add("User Defined Setpoint");
         vector.add("Frequency Scale Factor");
         vector.add("Power On Counter");
         vector.add("Power On Timer (Day)");
         vector.add("Power On Timer (Min)");
         vector.add("Accumulative. Operation (Min.)");
         vector.add("Accumulative. Operation (Day)");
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
      } else {
         vector.add("User Defined Display Function");
         vector.add("Freq Scale Factor");
         vector.add("Backlight Timer");
      }

      return vector;
   }

   /**
    * Collects the row operands in row order so they line up with the code and label lists. Rows 0
    * to 2 are taken for every drive type and rows 3 to 32 only for drive type 4, giving 33 or 3
    * entries.
    */
   @Override
   public List<AdcDataOperand> getDataOperands() {
      ArrayList list = new ArrayList();
      list.add(this.getParameter0());
      list.add(this.getParameter1());
      list.add(this.getParameter2());
      if (4 == this.getDriveType()) {
         list.add(this.getParameter3());
         list.add(this.getParameter4());
         list.add(this.getParameter5());
         list.add(this.getParameter6());
         list.add(this.getParameter7());
         list.add(this.getParameter8());
         list.add(this.getParameter9());
         list.add(this.getParameter10());
         list.add(this.getParameter11());
         list.add(this.getParameter12());
         list.add(this.getParameter13());
         list.add(this.getParameter14());
         list.add(this.getParameter15());
         list.add(this.getParameter16());
         list.add(this.getParameter17());
         list.add(this.getParameter18());
         list.add(this.getParameter19());
         list.add(this.getParameter20());
         list.add(this.getParameter21());
         list.add(this.getParameter22());
         list.add(this.getParameter23());
         list.add(this.getParameter24());
         list.add(this.getParameter25());
         list.add(this.getParameter26());
         list.add(this.getParameter27());
         list.add(this.getParameter28());
         list.add(this.getParameter29());
         list.add(this.getParameter30());
         list.add(this.getParameter31());
         list.add(this.getParameter32());
      }

      return list;
   }

   /**
    * Building the target with this object's drive type makes its constructor size the rows and
    * install the masks the same way before copy transfers the state. A default-built target would
    * instead use drive type 0 and the three-row layout.
    */
   @Override
   public Object clone() {
      return this.copy(new AdcGsDisplayReadData(this.getDriveType()));
   }

   /**
    * Delegates straight to the superclass copy; no state of its own is added here.
    */
   @Override
   public Object copy(Object o) {
      return super.copy(o);
   }
}
