/*
 * Supplies default behaviour for a Modbus instruction whose data is mapped in one of three ways,
 * chosen by getSequentialOpt: 0 maps an array tag with a start and end index, 1 maps a table of
 * individual tag operands, and 2 maps a string tag with a character count. The implementer stores
 * every field behind the abstract getters and setters. The defaults here build the editable input
 * table from the tag list, gather data and status operands by mapping type, copy the Modbus fields
 * onto another instruction, and list the settings as labeled attributes. The copy, data operand,
 * status operand and labeled attribute defaults each build on the ModbusInstruction result.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

public interface BasicModbusInstruction extends ModbusInstruction {
   int getNumberOfTags();

   void setNumberOfTags(int numberOfTags);

   int getModbusAddress();

   void setModbusAddress(int modbusAddress);

   int getModbusFunctionCode();

   void setModbusFunctionCode(int modbusFunctionCode);

   String getModbusFunctionCodeText();

   AdcDataOperand getStartTag();

   void setStartTag(AdcDataOperand startTag);

   boolean getMap32To16Bit();

   void setMap32To16Bit(boolean map32To16Bit);

   /**
    * A true flag yields the mapping wording and a false flag yields the no-mapping wording.
    */
   default String getMap32To16BitText() {
      String text = "No 32 Bit to 16 Bit Data Mapping";
      if (this.getMap32To16Bit()) {
         text = "Map 32 Bit Data to 16 Bit";
      }

      return text;
   }

   /**
    * The Sint16, Ais16 and Aos16 flags read false by default, and their default setters discard
    * the value, so an implementer that keeps them must override both the getter and the setter.
    */
   default boolean getMapSint16() {
      return false;
   }

   default void setMapSint16(boolean mapSint16) {
   }

   default boolean getMapAis16() {
      return false;
   }

   default void setMapAis16(boolean mapAis16) {
   }

   default boolean getMapAos16() {
      return false;
   }

   default void setMapAos16(boolean mapAos16) {
   }

   boolean getWordSwap();

   void setWordSwap(boolean wordSwap);

   default String getWordSwapText() {
      return this.getWordSwap() ? "Word Swap" : "No Word Swap";
   }

   int getModbusAddressing();

   default String getModbusAddressingText() {
      // Only the value 2 selects the zero-based text; any other value, 0 and 1 included, reads as
      // decimal addressing.
      return this.getModbusAddressing() == 2 ? "Zero Based Modbus Addressing" : "Modbus Decimal Addressing";
   }

   void setModbusAddressing(int modbusAddressing);

   int getEndIndex();

   void setEndIndex(int endIndex);

   int getStartingIndex();

   void setStartingIndex(int startingIndex);

   AdcDataOperand getStringTag();

   void setStringTag(AdcDataOperand stringTag);

   boolean getByteSwap();

   void setByteSwap(boolean byteSwap);

   default String getByteSwapTxt() {
      return this.getByteSwap() ? "Byte Order Swapped" : "No Byte Order Swap";
   }

   Vector<AdcDataOperand> getModbusTagnames();

   void setModbusTagnames(Vector<AdcDataOperand> modbusTagnames);

   Vector<Integer> getModbusAddresses();

   void setModbusAddresses(Vector<Integer> modbusAddresses);

   @Override
   default Vector<Vector<?>> getInputTable() {
      Vector<Vector<?>> table = new Vector();
      int row = 0;

      for(int endIndex = this.getNumberOfTags(); row < endIndex; ++row) {
         Vector<Object> rowEntry = new Vector();
         rowEntry.add(row + 1);
         Vector<AdcDataOperand> modbusTagnames = this.getModbusTagnames();
         if (modbusTagnames.size() > row) {
            rowEntry.add(resolveOperand(modbusTagnames.get(row)));
         } else {
            rowEntry.add((Object)null);
         }

         table.add(rowEntry);
      }

      return table;
   }

   @Override
   default void setInputTable(Vector<Vector<?>> table) {
      this.setModbusTagnames(new Vector());
      Vector<AdcDataOperand> modbusTagnames = this.getModbusTagnames();

      for(int rowIndex = 0; rowIndex < table.size(); ++rowIndex) {
         modbusTagnames.add(rowIndex, (AdcDataOperand)((Vector)table.get(rowIndex)).get(1));
      }

   }

   @Override
   default List<AdcDataOperand> getDataOperands() {
      // The base list must accept additions. The start and string tags are added even when null,
      // while null entries of the tag list are skipped.
      List<AdcDataOperand> dataOperands = ModbusInstruction.super.getDataOperands();
      dataOperands.add(this.getStartTag());
      dataOperands.add(this.getStringTag());
      Vector<AdcDataOperand> modbusTagnames = this.getModbusTagnames();
      if (modbusTagnames != null) {
         for (AdcDataOperand tag : modbusTagnames) {
            if (tag != null) {
               dataOperands.add(tag);
            }
         }
      }

      return dataOperands;
   }

   // Reuses the cached status operands while the view operand is unchanged, otherwise fetches them anew.
   default AdcDataOperand[] getArrayStatusOperands(Supplier<AdcDataOperand[]> arrayOperandSupplier, AdcDataOperand operand, AdcDataOperand viewOperand, AdcDataOperand[] statusOperands) {
      Object status = null;
      // This is an identity comparison, so a different but equal operand object counts as a
      // change. When switching away from a cached view the cache is cleared first, and a supplier
      // result is cached only when it is non-null.
      if (viewOperand != operand) {
         if (viewOperand != null) {
            this.setArrayStatusOperands((AdcDataOperand)null, (AdcDataOperand[])null);
         }

         status = arrayOperandSupplier.get();
         if (status != null) {
            this.setArrayStatusOperands(operand, (AdcDataOperand[])status);
         }
      } else {
         status = statusOperands;
      }

      // When no array operands are available the operand alone is returned, so the caller never
      // receives null.
      if (status == null) {
         status = new AdcDataOperand[]{operand};
         this.setArrayStatusOperands((AdcDataOperand)null, statusOperands);
      }

      return (AdcDataOperand[])status;
   }

   @Override
   default Object copy(Object copy) {
      if (copy instanceof BasicModbusInstruction) {
         BasicModbusInstruction instruction = (BasicModbusInstruction)copy;
         instruction.setStartTag(this.getStartTag() != null ? (AdcDataOperand)this.getStartTag().clone() : null);
         instruction.setModbusAddresses(this.getModbusAddresses() != null ? (Vector)this.getModbusAddresses().clone() : null);
         instruction.setModbusAddressing(this.getModbusAddressing());
         instruction.setModbusFunctionCode(this.getModbusFunctionCode());
         instruction.setModbusTagnames(this.getModbusTagnames() != null ? (Vector)this.getModbusTagnames().clone() : null);
         instruction.setNumberOfTags(this.getNumberOfTags());
         instruction.setEndIndex(this.getEndIndex());
         instruction.setStartingIndex(this.getStartingIndex());
         instruction.setStringTag(this.getStringTag() != null ? (AdcDataOperand)this.getStringTag().clone() : null);
         instruction.setByteSwap(this.getByteSwap());
         instruction.setWordSwap(this.getWordSwap());
         instruction.setMap32To16Bit(this.getMap32To16Bit());
         instruction.setModbusAddress(this.getModbusAddress());
      }

      return ModbusInstruction.super.copy(copy);
   }

   @Override
   default AdcDataOperand[] getStatusOperands() {
      AdcDataOperand[] statusOperands = null;
      LinkedList<AdcDataOperand> operands = new LinkedList();
      if (operands != null) {
         if (this.getSequentialOpt() == 0) {
            operands.addAll(Arrays.asList(this.getArrayStatusOperands(this.getStartTag())));
         } else if (this.getSequentialOpt() == 2) {
            operands.addAll(Arrays.asList(this.getArrayStatusOperands(this.getStringTag())));
         } else {
            Vector<AdcDataOperand> modbusTagnames = this.getModbusTagnames();
            int rowIndex = 0;

            // At most the first 16 table entries are scanned, and of those only entries whose tag
            // exists and is not deleted are kept, so live tags past index 15 are never included.
            for(int endIndex = modbusTagnames.size(); rowIndex < endIndex && rowIndex < 16; ++rowIndex) {
               AdcDataOperand tag = modbusTagnames.get(rowIndex);
               if (tag != null && tag.getTag() != null && !tag.getTag().isDeleted()) {
                  operands.add(tag);
               }
            }
         }

         AdcDataOperand[] baseStatusOperands = ModbusInstruction.super.getStatusOperands();
         statusOperands = new AdcDataOperand[operands.size() + baseStatusOperands.length];
         System.arraycopy(baseStatusOperands, 0, statusOperands, 0, baseStatusOperands.length);
         System.arraycopy(operands.toArray(), 0, statusOperands, baseStatusOperands.length, operands.size());
      }

      return statusOperands;
   }

   /**
    * The shared Modbus settings are added for every mapping type, then only the fields of the
    * chosen type; a type outside 0 to 2 adds no type-specific entries.
    */
   default LabeledAttributes getLabeledAttributes(AdcFunctionBlock cell, AnalogyOptions options) {
      LabeledAttributes labeledAttributes = ModbusInstruction.super.getLabeledAttributes(cell, options);
      labeledAttributes.add("Word Swap", this.getWordSwap());
      labeledAttributes.add("Map 32 Bit Data to 16 Bit", this.getMap32To16Bit());
      labeledAttributes.add("Slave Modbus Starting Address", this.getModbusAddress());
      labeledAttributes.add("Modbus Address Base", this.getModbusAddressing());
      labeledAttributes.add("Modbus Function Code", this.getModbusFunctionCode());
      labeledAttributes.add("Modbus Mapping Type", this.getSequentialOpt());
      switch(this.getSequentialOpt()) {
      case 0:
         labeledAttributes.add("Array Name", this.getStartTag());
         labeledAttributes.add("Starting Index", this.getStartingIndex());
         labeledAttributes.add("End Index", this.getEndIndex());
         break;
      case 1:
         labeledAttributes.add("Number of Tags", this.getNumberOfTags());
         // endIndex starts at the last list index and drops together with rowIndex while the entry
         // there is null, stopping at index 0, so row 0 is always kept when the list is non-empty.
         // For example, [a, null, null] ends with endIndex 0 and yields one row, and an empty list
         // yields none.
         int endIndex = this.getModbusTagnames().size() - 1;

         // Trailing empty rows are left out.
         for(int rowIndex = endIndex; rowIndex > 0 && this.getModbusTagnames().get(rowIndex) == null; --endIndex) {
            --rowIndex;
         }

         Vector<Vector<?>> instTags = null;
         instTags = new Vector();
         Vector<AdcDataOperand> tag = null;

         // Each kept entry, null or not, becomes a one-column row for createRowAttributes.
         for(int rowIndex = 0; rowIndex <= endIndex; ++rowIndex) {
            tag = new Vector();
            tag.add(this.getModbusTagnames().get(rowIndex));
            instTags.add(tag);
         }

         labeledAttributes.add(cell.createRowAttributes("Non-Array Data Row", instTags, options));
         break;
      case 2:
         labeledAttributes.add("String Name", this.getStringTag());
         labeledAttributes.add("Number of Chars", this.getStringLength());
         labeledAttributes.add("Byte Order Swapped", this.getByteSwap());
      }

      return labeledAttributes;
   }
}
