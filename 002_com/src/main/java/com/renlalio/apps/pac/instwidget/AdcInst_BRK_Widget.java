/*
 * Provides a widget for the BRK instruction with only a title, read from the AdcFBlockLabel
 * resource bundle, and no operand panels of its own.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_BRK_Widget extends InstructionWidget
   {

   public AdcInst_BRK_Widget()
      {
      super(ResourceLoader.getBundleString("apps/uilabels/AdcFBlockLabel", "BRK"));
      }//end AdcInst_BRK_Widget

   }//end AdcInst_BRK_Widget
