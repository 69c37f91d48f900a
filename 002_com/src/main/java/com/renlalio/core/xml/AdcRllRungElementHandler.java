/*
 * Castor field handler that fills an RLL rung's element list while XML is read. Before each
 * element is added, older instruction classes are rewritten into their combined forms. Reading
 * returns the rung's element collection, each set call converts and appends one element, and reset
 * installs an empty Vector. The six compare contacts become one compare instruction with a numeric
 * compare type, the four edge contacts become NOE or NCE with an edge type, and ONE becomes an OUT
 * coil with its one-shot flag set.
 */
package com.renlalio.core.xml;

import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcCompareContact;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_EQ;
import com.renlalio.common.model.instruction.AdcInst_GE;
import com.renlalio.common.model.instruction.AdcInst_GT;
import com.renlalio.common.model.instruction.AdcInst_LE;
import com.renlalio.common.model.instruction.AdcInst_LT;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.instruction.AdcInst_NCFE;
import com.renlalio.common.model.instruction.AdcInst_NCRE;
import com.renlalio.common.model.instruction.AdcInst_NE;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_NOFE;
import com.renlalio.common.model.instruction.AdcInst_NORE;
import com.renlalio.common.model.instruction.AdcInst_ONE;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllRung;

import java.util.Vector;

import org.exolab.castor.mapping.AbstractFieldHandler;

public class AdcRllRungElementHandler extends AbstractFieldHandler
{
   public Object newInstance(Object parent)
   {
      return null;
   }

   public Object newInstance(Object parent, Object[] args)
   {
      return null;
   }

   public Object getValue(Object object)
   {
      AdcRllRung rung = (AdcRllRung)object;

      return rung.getElements();
   }

   /**
    * Called once per parsed element. The element itself is modified, its instruction being
    * replaced, before addElement appends it to the rung.
    */
   public void setValue(Object object, Object value)
   {
      AdcRllRung rung = (AdcRllRung)object;
      AdcRllElement element = (AdcRllElement)value;
      AdcInstruction instruction = element.getInstruction();

      if (instruction instanceof AdcInst_EQ ||
          instruction instanceof AdcInst_NE ||
          instruction instanceof AdcInst_GT ||
          instruction instanceof AdcInst_LT ||
          instruction instanceof AdcInst_GE ||
          instruction instanceof AdcInst_LE)
      {
         // All six compare classes are cast to AdcCompareContact to read the operand and compare
         // target, so a class outside that hierarchy would throw ClassCastException here.
         AdcCompareContact contact = (AdcCompareContact)instruction;
         AdcInst_COMP converted = new AdcInst_COMP();

         converted.init();
         converted.setComment(instruction.getComment());
         converted.setOperand(contact.getOperand());
         converted.setCompareTarget(contact.getCompareTarget());
         // Compare type codes are EQ 0, NE 1, GT 2, GE 3, LT 4 and LE 5 by fall-through. LT is
         // tested before GE, so the tests do not follow code order; a GE contact still yields 3.
         converted.setCompareType((instruction instanceof AdcInst_EQ) ? 0 : (instruction instanceof AdcInst_NE) ? 1 : (instruction instanceof AdcInst_GT) ? 2 : (instruction instanceof AdcInst_LT) ? 4 : (instruction instanceof AdcInst_GE) ? 3 : 5);
         instruction = converted;
      }
      else if (instruction instanceof AdcInst_NORE ||
               instruction instanceof AdcInst_NOFE)
      {
         AdcInst_NOE converted = new AdcInst_NOE();

         converted.init();
         converted.setComment(instruction.getComment());
         converted.setOperand(((AdcContact)instruction).getOperand());
         // NORE gives edge type 0 and NOFE gives 1. The NCRE/NCFE branch below uses the same 0/1
         // split.
         converted.setEdgeType((instruction instanceof AdcInst_NORE) ? 0 : 1);
         instruction = converted;
      }
      else if (instruction instanceof AdcInst_NCRE ||
               instruction instanceof AdcInst_NCFE)
      {
         AdcInst_NCE converted = new AdcInst_NCE();

         converted.init();
         converted.setComment(instruction.getComment());
         converted.setOperand(((AdcContact)instruction).getOperand());
         converted.setEdgeType((instruction instanceof AdcInst_NCRE) ? 0 : 1);
         instruction = converted;
      }
      else if (instruction instanceof AdcInst_ONE)
      {
         AdcInst_OUT coil = new AdcInst_OUT();

         coil.init();
         coil.setComment(instruction.getComment());
         coil.setOperand(((AdcCoil)instruction).getOperand());
         // What ONE expressed as its own class is kept as a flag on the plain OUT coil.
         coil.setOneShot(true);
         instruction = coil;
      }

      // Only an instruction element whose instruction is null is dropped. Every other element
      // receives the possibly converted instruction and is added, including non-instruction
      // elements.
      if (!(element.isInstructionElement() && instruction == null))
      {
         element.setInstruction(instruction);
         rung.addElement(element);
      }
   }

   public void resetValue(Object object)
   {
      AdcRllRung rung = (AdcRllRung)object;

      rung.setElements(new Vector<AdcRllElement>());
   }
}
