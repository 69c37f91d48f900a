/*
 * Shows a Mini Brick CPU module as a tabbed panel and adds a "Local I/O" tab built from the CPU's
 * embedded I/O module. Tag entries, state refreshes, module acceptance and value application are
 * each handled by the base tabs first and then forwarded to that local I/O page.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.p1.MiniBrickCpuModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTabbedPane;

import unnamed.ValueControl;

public class MiniBrickCpuPanel extends TabbedModulePanel {
   private AbstractIoModulePage localIoPanel;

   public MiniBrickCpuPanel(AdcPlc plc, AdcModule module, ResourceLoader.ModuleDialogListener modifiedListener, boolean editable) {
      super(plc, module, modifiedListener, editable);
      JTabbedPane tabbedPane = this.getTabPane();
      // The module must be a MiniBrickCpuModule, and the loaded panel must be an
      // AbstractIoModulePage, or these casts throw.
      this.localIoPanel = (AbstractIoModulePage)ResourceLoader.loadPanel(plc, ((MiniBrickCpuModule)module).getIoModule(), modifiedListener, editable);
      tabbedPane.addTab("Local I/O", this.localIoPanel.getPanel());
   }

   @Override
   public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
      List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> list = super.getTagEntries();
      // Appends to the list returned by the superclass, so that list must be mutable.
      list.addAll(this.localIoPanel.getTagEntries());
      return list;
   }

   @Override
   public void refreshState() {
      super.refreshState();
      this.localIoPanel.refreshState();
   }

   @Override
   public boolean acceptsModule(AdcModule template) {
      boolean retval = super.acceptsModule(template);
      // Both the base panel and the local I/O page must accept the template; because of &&, the
      // local page is not asked when the base rejects it.
      return retval && this.localIoPanel.acceptsModule(template);
   }

   @Override
   public void applyValues(ResourceLoader.TagNameUndoEdit cfg, HashMap<Object, HashMap<String, Object>> moduleMap) {
      super.applyValues(cfg, moduleMap);
      this.localIoPanel.applyValues(cfg, moduleMap);
   }
}
