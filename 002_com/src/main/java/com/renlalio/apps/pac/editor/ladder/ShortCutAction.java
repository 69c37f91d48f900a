/*
 * Lets the user type an instruction name for the active ladder editor and insert it. performAction
 * returns early unless the editor is ready. It uses a static flag to allow only one dialog, then
 * builds ShortCutDialog later on the event thread, pre-filled with the event's action command. The
 * dialog's combo box takes its text from the coil catalog and filters its popup through
 * InstructionSearchModel. On OK, a name matching a catalog instruction enabled for the CPU is
 * inserted through InsertInstructionAction; any other text opens an AdcInst_Contact_Editor on a
 * new AdcInst_NO with that text. The flag is cleared when OK or Cancel is handled.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.pac.editor.instruction.AdcInst_Contact_Editor;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.TypingComboBox;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.AdcCpuModule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.LegacyResourceLoader;
import unnamed.NamedValue;
import unnamed.TagNameProvider;

/**
 * This handles entering instructions using the keyboard short cut.
 * 
 */
public class ShortCutAction extends AppAction
{
  /**
   * Default Constructor
   */
  public ShortCutAction()
  {
    PlcSessionManager.addStateListener(new EnabledStateListener());
  }

  /** true if dialog open */
  private static boolean dialogOpen = false;

  /**
   * This method is called when the action is performed.
   * 
   * @param e ActionEvent
   */
  @Override
  public void performAction(final ActionEvent event)
  {
    LadderEditorPanel editor = LadderEditorPanel.getActiveEditor();
    if (editor == null || !editor.isEditorReady())
    {
      return;
    }
    // don't open more than 1 dialog
    if (dialogOpen)
    {
      return;
    }
    // The flag is static and is set before the dialog exists, so a second trigger arriving before
    // invokeLater runs is also turned away; it is cleared in actionPerformed.
    dialogOpen = true;
    // The editor found above is captured and the dialog is built on a later turn of the event
    // queue.
    SwingUtilities.invokeLater(new Runnable()
    {

      @Override
      public void run()
      {
        // The command string of the triggering event becomes the combo box's initial text.
        String action = event.getActionCommand();
        new ShortCutDialog(editor, action).setVisible(true);
      }
    });
  }

  /**
   * This is the dialog used to capture the type of element to enter.
   * 
   */
  private class ShortCutDialog extends BaseDialog implements ActionListener
  {
    private JButton okButton;
    private JButton cancelButton;
    private TypingComboBox instructionBox;
    private LadderEditorPanel source;
    private TagNameProvider searchModel;

    /**
     * Constructor
     */
    private ShortCutDialog(LadderEditorPanel e, String action)
    {
      // The final true makes the dialog modal.
      super(UiUtils.mainFrame(), LegacyResourceLoader.getString("apps/uilabels/AdcEditorPanel", "SHORT_CUT_TITLE"), true);
      source = e;
      okButton = new JButton(LegacyResourceLoader.getString("apps/uilabels/AdcEditorPanel", "OK"));
      okButton.addActionListener(this);
      addEastButton(okButton);
      cancelButton = new JButton(LegacyResourceLoader.getString("apps/uilabels/AdcEditorPanel", "CANCEL"));
      cancelButton.addActionListener(this);
      addEastButton(cancelButton);
      instructionBox = new TypingComboBox();
      instructionBox.setTextHandler(InstructionRegistry.getCoilCatalog());
      searchModel = new InstructionSearchModel();
      instructionBox.setPopupHandler(searchModel);
      instructionBox.disableAutoSelect();
      instructionBox.setSelectedItem(action);
      getContentPane().add(instructionBox, BorderLayout.CENTER);
      // keep Escape from being consumed by the combo box
      InputMap im1 = new InputMap();
      // The new map takes the combo box's map as its parent, so every other key still resolves
      // there, while the "none" binding for Escape here overrides the parent's.
      im1.setParent(instructionBox.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
      im1.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "none");
      instructionBox.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, im1);
      makeDefaultButton(okButton);
      bindCloseButton(cancelButton);
      pack();
    }

    /**
     * This method is called when an action is performed.
     * 
     * @param e ActionEvent that caused this method to be called.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
      if (e.getSource() == okButton)
      {
        // String.valueOf turns a null selection into the text "null" rather than throwing.
        String name = String.valueOf(instructionBox.getSelectedItem());
        // The name is looked up in the coil catalog, and the result is kept only if searchModel
        // accepts its value. A name that is found but whose instruction is not enabled for the
        // captured CPU becomes null and takes the contact-editor branch.
        NamedValue el = java.util.Optional.ofNullable(InstructionRegistry.getCoilCatalog().findByName(name)).filter(v -> searchModel.matches(v.getValue())).orElse(null);
        if (el != null)
        {
          // The dialog is disposed before the insert runs, and the editor panel is passed as the
          // event source the insert action works on.
          dispose();
          InsertInstructionAction ea = new InsertInstructionAction(
                  ((InstructionCatalog.Instruction) el.getValue()).getInstructionClass());
          ea.actionPerformed(new ActionEvent(source, 0, ""));
          ea.clearUserData();
        }
        else
        {
          dispose();
          (new AdcInst_Contact_Editor(UiUtils.mainFrame(), new AdcInst_NO(), name)).setVisible(true);
        }
      }
      else if (e.getSource() == cancelButton)
      {
        dispose();
      }
      // This is reached for both OK and Cancel, which lets performAction open a new dialog.
      dialogOpen = false;
    }

    private class InstructionSearchModel extends TagNameProvider
    {
      private AdcCpuModule mod;

      private InstructionSearchModel()
      {
        // The CPU module is read once, when the dialog is built, so later changes to the current
        // PLC do not affect matching.
        mod = PlcSessionManager.getCurrentPlc().getCpuModule();
      }

      @Override
      public boolean matches(Object o)
      {
        // Values that are not catalog instructions never match.
        return o instanceof InstructionCatalog.Instruction && ((InstructionCatalog.Instruction) o).isEnabled(mod);
      }

      /**
       * @see unnamed.TagNameProvider#getTagNames(java.lang.Object)
       */
      @Override
      public List<String> getTagNames(Object value)
      {
        // Each instruction offers exactly one name, its shortcut.
        return Arrays.asList(new String[] { ((InstructionCatalog.Instruction) value).getShortCut() });
      }
    }
  }
}
