/*
 * Shows an AMC axis enable instruction with a single Enable label and one read-only field, the
 * axis name, which applyLayoutMode copies from the instruction's channel name on each call.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_ENA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_ENA_Widget extends InstructionWidget {
   private LabelledValueField axisNameField;

   public AdcInst_ENA_Widget() {
      super("AMC Axis Enable");
      this.buildLayout();
   }

   @Override
   protected String[] getLabels() {
      return new String[]{"Enable"};
   }

   @Override
   protected void applyLayoutMode(boolean layoutMode) {
      // The axis name is the only instruction setting this widget displays.
      String channelName = ((AdcInst_ENA)this.instruction).getChannelName();
      this.axisNameField.setValue(channelName);
   }

   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      this.axisNameField = new LabelledValueField();
      this.axisNameField.setLabel("Axis Name");
      this.add(this.axisNameField, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   }
}
