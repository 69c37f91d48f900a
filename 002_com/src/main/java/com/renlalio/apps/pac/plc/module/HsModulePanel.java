/*
 * Hosts the configuration panel of a high-speed I/O module below a title label that shows the
 * module description. Tag entries are built from the operands that the configuration panel
 * reports. Validation first ends any open edit and then checks the tabs and the tags. Applying
 * stores the collected values in the pending map, keyed by the module.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.AutoCompleteDictionary;
import unnamed.Operand;
import unnamed.ValueControl;

/**
 * PLC high-speed I/O module dialog panel
 * 
 */
public class HsModulePanel extends TagTablePanel
{
  private AdcHsModule hsModule;
  private HsModulePanel2 configPanel;

  public HsModulePanel(AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean userDefined)
  {
    super(userDefined);

    setLayout(new BorderLayout());
    setBorder(new LineBorder(Color.WHITE));

    // The cast throws ClassCastException unless the module is an AdcHsModule; this same instance
    // is the key that applyValues uses.
    hsModule = (AdcHsModule)module;
    configPanel = new HsModulePanel2(hsModule);
    add(configPanel, BorderLayout.CENTER);

    JLabel title = new JLabel(module.getDescription());
    title.setBorder(new EmptyBorder(6, 6, 0, 6));
    add(title, BorderLayout.NORTH);
  }

  @Override
  public Map<AutoCompleteDictionary, SimpleEntry<String, List<String>>> collectTagMap()
  {
    // Returns a new empty map on each call, so this panel adds nothing when tag maps are merged.
    return new HashMap<>();
  }

  /**
   * Returns a collection of all the Value<->tag pairs reflected in this panel.
   * 
   * @return a collection of all the Value<->tag pairs reflected in this panel
   */
  @Override
  public List<SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries()
  {
    List<Operand> operands = configPanel.getAllItems();

    ArrayList<SimpleEntry<AdcAbstractTag, ValueControl>> entries = new ArrayList<>();
    Iterator<Operand> iter = operands.iterator();
    while (iter.hasNext())
    {
      Operand c = iter.next();
      // Null operands and operands with a null value are skipped, so the result can be shorter
      // than getAllItems.
      AdcDataOperand operand = (c != null) ? (AdcDataOperand)c.getValue() : null;
      if (operand != null)
        entries.add(new SimpleEntry<>(operand.getTag(), c));
    }

    return entries;
  }

  /**
   * Stops any active editing in the configuration panel.
   */
  @Override
  public void onRefresh()
  {
    configPanel.stopAllEditing();
  }

  @Override
  public boolean acceptsModule(AdcModule host)
  {
    // Ends the open edit first so that a value still being typed is included in what gets
    // validated.
    configPanel.stopAllEditing();

    Window parent = (Window)SwingUtilities.getRoot(this);
    // The && short-circuits, so the tag validator runs only after validateTabs has passed; it gets
    // the root window as its parent.
    return configPanel.validateTabs() && new TagValidator(parent, configPanel.getAllItems(), null).verify();
  }

  @Override
  public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> pendingValues)
  {
    HashMap<String, Object> aChange = configPanel.collectValues();
    // An empty change set leaves the pending map untouched; otherwise put replaces any earlier
    // entry for this module.
    if (!aChange.isEmpty())
      pendingValues.put(hsModule, aChange);
  }
}
