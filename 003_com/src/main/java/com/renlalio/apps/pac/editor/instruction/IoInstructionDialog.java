/*
 * Edits the single operand of a contact or coil instruction. It picks the operand kind from the
 * instruction's type and, except for delta inputs, narrows the tag choices with a filter. The
 * operand and comment fields are laid out with labels, and the combo box editor gets the base
 * class mouse listener. getInstructionKey sends delta contacts to their own key.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridContext;
import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.Operand;
import unnamed.TagDataTypeMap;
import unnamed.TagFilter;
import unnamed.DataArrayKind;
import unnamed.ValueControl;
import unnamed.CommentField;
import unnamed.TagSelectorPanel;

public class IoInstructionDialog extends AdcInstEditorBase {

  private CommentField     commentPanel;
  private TagSelectorPanel operandPanel;

  public IoInstructionDialog(final GridContext context, final AdcInstruction model) {
    super(context, model);
    initComponents();
    commentPanel.attach(this);
    // Coil selects the output kinds; immediate I/O is tested before delta input, so an instruction
    // that is both gets the immediate discrete input kind.
    final boolean coil = (instruction instanceof AdcCoil);
    final boolean immediateIO = (instruction instanceof AdcInstruction.ImmediateIO);
    final boolean deltaInput = (instruction instanceof AdcInstruction.DeltaInput);
    final TagDataTypeMap outputType = coil ? (immediateIO ? new TagDataTypeMap(DataArrayKind.IMM_DISCRETE_OUT, false) : new TagDataTypeMap(
        DataArrayKind.BOOLEAN_OUT)) : (immediateIO ? new TagDataTypeMap(DataArrayKind.IMM_DISCRETE_IN, false) : deltaInput ? new TagDataTypeMap(
        DataArrayKind.PRIMITIVE_IN) : new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));

    operandPanel.setup(tagContext, outputType);
    // Delta inputs take any primitive input, so they get no I/O filter.
    if (!deltaInput) {
      operandPanel.getComboBox().setFilter(new IoTagFilter(outputType, immediateIO, coil));
    }
    operandPanel.setName(coil ? "Output" : "Input");
    operandPanel.getComboBox().getEditor().getEditorComponent().addMouseListener(super.createMouseListener(operandPanel));
    final List<String> labels = Arrays.asList("Comment", "Operand");
    final List<ValueControl> components = Arrays.asList((ValueControl)commentPanel, (ValueControl)operandPanel);
    layoutFields(labels, components);
    pack();
  }

  /**
   * Runs the base type filter first; for immediate I/O it also requires a system id containing one
   * of two markers.
   */
  private class IoTagFilter extends TagFilter {

    private boolean checkSystemId   = false;
    private boolean outputDirection = false;

    public IoTagFilter(final TagDataTypeMap type, final boolean checkId, final boolean direction) {
      super(type);
      checkSystemId = checkId;
      outputDirection = direction;
    }

    @Override
    public boolean accept(final Object o) {
      boolean result = super.accept(o);
      if (result && checkSystemId) {
        final String systemId = ((AdcAbstractTag) o).getSystemId();
        // The direction picks which marker is tested first, but the fallback tests the other one,
        // so a tag with either marker passes.
        result = systemId.contains(outputDirection ? "DO-0.0.2" : "DI-0.0.2");
        if (!result) {
          result = systemId.contains(!outputDirection ? "DO-0.0.2" : "DI-0.0.2");
        }
      }
      return result;
    }

    @Override
    public List<String> describe(final Object o) {
      return super.describe(o);
    }

  }

  @Override
  public Collection<Operand> getOperandComponents() {
    return Arrays.asList(new Operand[] { operandPanel });
  }

  @Override
  public Object getInstructionKey() {
    final InstructionCatalog.Instruction inst = InstructionCatalog.Instruction.getInstruction(instruction.getClass());
    if (inst != null) {
      // Only the DL entry gets its own key; every other instruction, and a class missing from the
      // catalog, uses the base key.
      switch (inst) {
      case DL:
        return "DELTA_CONTACT";
      default:
        return super.getInstructionKey();
      }
    } else {
      return super.getInstructionKey();
    }
  }

  @SuppressWarnings("unchecked")
  private void initComponents() {

    setResizable(false);
    getContentPane().setLayout(new GridBagLayout());

    operandPanel = new TagSelectorPanel();
    // Grid row 0 holds the operand and row 1 the comment, stretched horizontally.
    getContentPane().add(operandPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    commentPanel = new CommentField();
    getContentPane().add(commentPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
  }
}
