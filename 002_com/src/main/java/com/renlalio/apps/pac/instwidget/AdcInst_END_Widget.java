/*
 * Draws the END instruction as a coil whose label is read from a resource bundle, and reports an
 * empty Dimension from getOperandSize so no operand space is reserved.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Dimension;
import java.awt.Graphics;

import com.renlalio.apps.grid.GridStyle;
import unnamed.ResourceLoader;

public class AdcInst_END_Widget extends CoilWidget {
   public AdcInst_END_Widget() {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcInstructionLabel", "END"));
   }

   @Override
   public Dimension getOperandSize(Graphics graphics, GridStyle style, Dimension size) {
      return new Dimension();
   }
}
