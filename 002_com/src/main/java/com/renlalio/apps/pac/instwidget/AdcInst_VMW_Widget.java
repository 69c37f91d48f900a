/*
 * Shows a ViewMarq write instruction: port settings, the syntax option with either a static string
 * or four dynamic parts, status bits, and polling settings. When automatic polling is on, it also
 * shows two side-by-side tables of variable-to-operand mappings. applyLayoutMode rebuilds both
 * tables from the instruction's update table on every call, clearing them first so rows from an
 * earlier instruction never remain. The first label state is the inverse of the auto-polling flag.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_VMW;
import com.renlalio.common.model.instruction.ViewMarQVariable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;

public class AdcInst_VMW_Widget extends InstructionWidget
{
   private PortSettingsPanel remotePanel;
   private OperandLabel optionLabel;
   private OperandLabel staticSyntaxLabel;
   private InstructionListPanel dynamicSyntaxPanel;
   private InstructionListPanel statusPanel;
   private IndexedValuePanel pollingPanel;
   private TagListPanel variableTable;
   private TagListPanel tagTable;

   public AdcInst_VMW_Widget()
   {
      super("ViewMarq WRITE");
      buildLayout();
   }

   @Override
   protected String[] getLabels()
   {
      return new String[] {"Enable"};
   }

   @Override
   protected boolean[] getLabelStates()
   {
      // The first state is true only when automatic polling is off. It reads the held instruction,
      // so that instruction must already be set.
      return new boolean[] {!((AdcInst_VMW)instruction).getAutoPolling(), false};
   }

   @Override
   protected void applyLayoutMode(boolean editable)
   {
      // The held instruction must be an AdcInst_VMW, or this cast throws ClassCastException.
      AdcInst_VMW instr = (AdcInst_VMW) instruction;
      statusPanel.setOperandValues(this, editable, instr.getBusyBit(), instr.getCompleteBit(), instr.getErrorBit(), instr.getSyntaxErrorResponse(), instr.getTimeoutBit(), instr.getErrorString());
      optionLabel.setText(instr.getSyntaxOptText());
      staticSyntaxLabel.setText(instr.getStaticSyntaxString());
      dynamicSyntaxPanel.setOperandValues(this, editable, instr.getDynamicSyntax1(), instr.getDynamicSyntax2(), instr.getDynamicSyntax3(), instr.getDynamicSyntax4());
      int syntaxOpt = instr.getSyntaxOpt();
      // Syntax option 0 shows the static string and option 1 shows the dynamic parts. Any other
      // value hides both.
      staticSyntaxLabel.setVisible(syntaxOpt == 0);
      dynamicSyntaxPanel.setVisible(syntaxOpt == 1);
      // Port option 0 is passed as true and any other value as false.
      remotePanel.setValues(instr.getPortOpt() == 0, instr.getPortName(), instr.getSlaveIpAddress(), instr.getModbusTcpPort(), instr.getSlaveNodeNum());
      boolean autoPolling = instr.getAutoPolling();
      pollingPanel.setSelectionByFlag(autoPolling, instr.getPollingRate(), "/", instr.getPollingOffset());
      // Both tables are emptied before refilling. A call with auto polling off therefore leaves
      // them empty as well as hidden.
      variableTable.clear();
      tagTable.clear();
      List varNames = new ArrayList();
      List tagNames = new ArrayList();
      List varOps = new ArrayList();
      List tagOps = new ArrayList();
      if (autoPolling)
      {
         // Each entry is a Vector: element 0 is the variable number, element 1 the operand for
         // numeric variables, and element 2 the operand for all other variables.
         List updateTable = instr.getUpdateTable();
         List varLists = Arrays.asList(varNames, tagNames);
         List opLists = Arrays.asList(varOps, tagOps);
         // entries are split alternately between the two tables
         int index = 0;
         for(Iterator iter = updateTable.iterator(); iter.hasNext();)
         {
            Vector inner = (Vector) iter.next();
            Integer varNbr = (Integer) inner.get(0);
            // An unknown variable number is expected to give a null name here; such entries are
            // filtered out below.
            String varName = ViewMarQVariable.GetVariableName(varNbr);
            boolean numValue = ViewMarQVariable.IsNumericVariable(varName);
            AdcDataOperand op = (AdcDataOperand) inner.get(numValue ? 1 : 2);
            // Entries are dropped when the variable name is null or hasDisplayName rejects the
            // operand, and a dropped entry does not advance the alternation. Example: for entries
            // valid, dropped, valid, valid, the left table gets the first and fourth entries and
            // the right table gets the third.
            if (varName != null && hasDisplayName(op))
            {
               ((List)varLists.get(index)).add(varName);
               ((List)opLists.get(index)).add(op);
               index = 1 - index;
            }
         }
      }
      // Column 0 holds the variable names, and the matching operands fill columns 1 and 2.
      variableTable.setValues(0, varNames);
      variableTable.setOperands(1, 2, varOps, this, editable);
      tagTable.setValues(0, tagNames);
      tagTable.setOperands(1, 2, tagOps, this, editable);
      variableTable.setVisible(autoPolling);
      // The second table appears only when it has at least one row, which takes two or more kept
      // entries.
      tagTable.setVisible(autoPolling && !tagNames.isEmpty());
   }

   @Override
   public void reset()
   {
      // The syntax labels, port settings and polling panel keep their last values.
      statusPanel.resetOperands();
      dynamicSyntaxPanel.resetOperands();
      variableTable.clear();
      tagTable.clear();
   }

   private void buildLayout()
   {
      setLayout(new GridBagLayout());
      remotePanel = new PortSettingsPanel();
      remotePanel.setSlaveNodeEnabled(false);
      add(remotePanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      optionLabel = new OperandLabel("");
      add(optionLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      staticSyntaxLabel = new OperandLabel("");
      add(staticSyntaxLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      dynamicSyntaxPanel = new InstructionListPanel();
      dynamicSyntaxPanel.setLabels(new String[] {"Part 1", "Part 2", "Part 3", "Part 4"});
      add(dynamicSyntaxPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      statusPanel = new InstructionListPanel();
      // Only the sixth row, Exception, gets a non-empty sub-label ("Response String").
      statusPanel.setSubLabels(new String[] {"","","","","","Response String"});
      statusPanel.setLabels(new String[] {"In Progress", "Complete", "Error", "Syntax Response", "Timeout", "Exception"});
      // The status list occupies column 1 and spans rows 0 to 5, beside the port, syntax and
      // polling rows.
      add(statusPanel, new GridBagConstraints(1, 0, 1, 6, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      pollingPanel = new IndexedValuePanel();
      pollingPanel.setLabels(new String[] {"Automatic Polling","No Automatic Polling"});
      pollingPanel.setCounts(new int[] {3, 0});
      add(pollingPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      // The glue on row 5 has weighty 1.0, so it absorbs all spare height. Rows 0 to 4 stay at the
      // top and the tables on row 6 go to the bottom.
      add(Box.createVerticalGlue(), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));      
      // The two tables share a nested panel so they sit side by side across both outer columns,
      // with the variable table on the left.
      TransparentPanel varPanel = new TransparentPanel(new GridBagLayout());
      add(varPanel, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      variableTable = new TagListPanel();
      varPanel.add(variableTable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      variableTable.setTitles(new String[] {"Variable", "Tag", "Value"});
      tagTable = new TagListPanel();
      tagTable.setTitles(new String[] {"Variable", "Tag", "Value"});
      varPanel.add(tagTable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
   }

}
