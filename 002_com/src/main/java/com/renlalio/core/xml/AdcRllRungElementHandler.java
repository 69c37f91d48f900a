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

/**
 * Castor field handler for a rung's element list. On read it rewrites older contact and coil
 * instructions into their combined forms before adding each element.
 */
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

   public void setValue(Object object, Object value)
   {
      AdcRllRung rung = (AdcRllRung)object;
      AdcRllElement e = (AdcRllElement)value;
      AdcInstruction i = e.getInstruction();

      // The six compare contacts all become one COMP instruction. Operand, compare target and
      // comment carry over.
      if (i instanceof AdcInst_EQ ||
          i instanceof AdcInst_NE ||
          i instanceof AdcInst_GT ||
          i instanceof AdcInst_LT ||
          i instanceof AdcInst_GE ||
          i instanceof AdcInst_LE)
      {
         AdcCompareContact contact = (AdcCompareContact)i;
         AdcInst_COMP con = new AdcInst_COMP();

         con.init();
         con.setComment(i.getComment());
         con.setOperand(contact.getOperand());
         con.setCompareTarget(contact.getCompareTarget());
         // Compare type codes are EQ 0, NE 1, GT 2, GE 3, LT 4, LE 5. LT is tested before GE, so
         // the tests do not follow code order. LE is the only case left for 5.
         con.setCompareType((i instanceof AdcInst_EQ) ? 0 : (i instanceof AdcInst_NE) ? 1 : (i instanceof AdcInst_GT) ? 2 : (i instanceof AdcInst_LT) ? 4 : (i instanceof AdcInst_GE) ? 3 : 5);
         i = con;
      }
      else if (i instanceof AdcInst_NORE ||
               i instanceof AdcInst_NOFE)
      {
         AdcInst_NOE con = new AdcInst_NOE();

         con.init();
         con.setComment(i.getComment());
         con.setOperand(((AdcContact)i).getOperand());
         // Rising edge (NORE) is 0 and falling edge (NOFE) is 1. The same codes are used for
         // NCRE/NCFE below.
         con.setEdgeType((i instanceof AdcInst_NORE) ? 0 : 1);
         i = con;
      }
      else if (i instanceof AdcInst_NCRE ||
               i instanceof AdcInst_NCFE)
      {
         AdcInst_NCE con = new AdcInst_NCE();

         con.init();
         con.setComment(i.getComment());
         con.setOperand(((AdcContact)i).getOperand());
         con.setEdgeType((i instanceof AdcInst_NCRE) ? 0 : 1);
         i = con;
      }
      else if (i instanceof AdcInst_ONE)
      {
         AdcInst_OUT coil = new AdcInst_OUT();

         coil.init();
         coil.setComment(i.getComment());
         coil.setOperand(((AdcCoil)i).getOperand());
         // A ONE coil becomes a plain OUT coil with the one-shot flag set.
         coil.setOneShot(true);
         i = coil;
      }

      // An instruction element whose instruction is null is dropped. Every other element is added,
      // with its possibly replaced instruction.
      if (!(e.isInstructionElement() && i == null))
      {
         e.setInstruction(i);
         rung.addElement(e);
      }
   }

   public void resetValue(Object object)
   {
      AdcRllRung rung = (AdcRllRung)object;

      // Reset installs a new empty list rather than clearing the current one.
      rung.setElements(new Vector<AdcRllElement>());
   }
}
