package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_EMAIL;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Shows a Send Email instruction: the mail account or SMTP server IP address, From, Subject and
 * Message, the attach options, the four destinations and a status column.
 */
public class AdcInst_EMAIL_Widget extends InstructionWidget {
   private LabelledValueField serverField;
   private InstructionListPanel messagePanel;
   private TitledValuePanel attachEventErrorField;
   private TitledValuePanel attachLogfileField;
   private InstructionListPanel destinationPanel;
   private InstructionListPanel statusPanel;

   public AdcInst_EMAIL_Widget() {
      super("SEND EMAIL");
      this.buildLayout();
   }

   @Override
   protected boolean[] getLabelStates() {
      return new boolean[]{true};
   }

   @Override
   protected void applyLayoutMode(boolean layoutMode) {
      AdcInst_EMAIL instruction = (AdcInst_EMAIL)this.instruction;
      // The server type picks which of the two server values is shown.
      boolean usesAccount = instruction.getServerTypeEnum() == AdcInst_EMAIL.ServerType.ACCOUNT_NAME;
      this.serverField.setLabel(usesAccount ? "Mail Account" : "SMTP Server IP Address");
      this.serverField.setValue(usesAccount ? instruction.getSecureServerName() : instruction.getSmtpIpAddress());
      this.messagePanel.setOperandValues(this, layoutMode, instruction.getSrcEmailTag(), instruction.getSubject(), instruction.getMessage());
      // Option index 1 is "Yes" and 0 is "No", in the order given to setOptions.
      this.attachEventErrorField.selectOption(instruction.getAttachEventErrorOption() ? 1 : 0);
      this.attachLogfileField.selectOption(instruction.getAttachLogfileOption() ? 1 : 0);
      this.destinationPanel.setOperandValues(this, layoutMode, instruction.getEmail1Tag(), instruction.getEmail2Tag(), instruction.getEmail3Tag(), instruction.getEmail4Tag());
      this.statusPanel.setOperandValues(this, layoutMode, instruction.getInprogressTag(), instruction.getSentStatus(), instruction.getSuccessTag(), instruction.getErrorTag(), instruction.getErrorResponseTag());
   }

   @Override
   public void reset() {
      this.messagePanel.refreshValues();
      this.destinationPanel.refreshValues();
      this.statusPanel.refreshValues();
   }

   private void buildLayout() {
      this.setLayout(new GridBagLayout());
      this.serverField = new LabelledValueField();
      this.add(this.serverField, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.messagePanel = new InstructionListPanel();
      this.messagePanel.setLabels(new String[]{"From", "Subject", "Message"});
      this.add(this.messagePanel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.attachEventErrorField = new TitledValuePanel();
      this.attachEventErrorField.setOptions(new String[]{"No", "Yes"});
      this.attachEventErrorField.setTitle("Attach Error and Event File");
      this.add(this.attachEventErrorField, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.attachLogfileField = new TitledValuePanel();
      this.attachLogfileField.setOptions(new String[]{"No", "Yes"});
      this.attachLogfileField.setTitle("Attach Log File");
      this.add(this.attachLogfileField, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      this.destinationPanel = new InstructionListPanel();
      this.destinationPanel.setLabels(new String[]{"Destination Email 1", "Destination Email 2", "Destination Email 3", "Destination Email 4"});
      this.add(this.destinationPanel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.statusPanel = new InstructionListPanel();
      this.statusPanel.setLabels(new String[]{"In Progress", "Sent", "Success", "Error", "Error Response"});
      this.statusPanel.setEditable(false);
      // The status column stands beside every field of the left column.
      this.add(this.statusPanel, new GridBagConstraints(1, 0, 1, 5, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
   }
}
