/*
 * Edits a microSD file-system device module in a dialog. The constructor builds labelled operand
 * fields and a structure selector, lays them out with GroupLayout, and wires a Monitor button that
 * sends the fields' bound tags to the data view registry. collectValues turns only the edited
 * fields into a property map for this module, and verify checks the structure first and then the
 * verifiable fields. Several getters return parallel lists that are matched by index, so their
 * order must stay aligned: labelNames with getPortDescriptors and getDataComponents, and the names
 * in getTagMapping with its widgets.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.ConfigVerifier;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemMicroSD;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import unnamed.TagSelectorPanel;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.HelpManager;
import unnamed.ValueTextField;
import unnamed.TagDictionary;
import unnamed.StructureComponent;
import unnamed.TagDictionary;
import unnamed.ValueControl;

public class MicroSdFileSystemPanel extends DeviceModulePanel {
   private JButton helpButton;
   private ValueTextField deviceNameField;
   private TagSelectorPanel enableField;
   private TagSelectorPanel rootPathField;
   private TagSelectorPanel errorField;
   private TagSelectorPanel errorCodeField;
   private TagSelectorPanel maxFileSizeField;
   /**
    * These labels serve both as display text and, once spaces are removed, as property keys in
    * collectValues and getTagMapping. For example, "Max File Size" becomes "MaxFileSize", while
    * "Enable" and "Error" are used unchanged.
    */
   private static String enableLabel = "Enable";
   private static String rootPathLabel = "Root Path";
   private static String mountedLabel = "Mounted";
   private static String errorLabel = "Error";
   private static String errorCodeLabel = "Error Code";
   private static String maxFileSizeLabel = "Max File Size";
   private static String deviceNameLabel = "Device Name";
   /**
    * Holds five entries in the same order as getPortDescriptors and getDataComponents (enable,
    * root path, error, error code, max file size), so index i names the port and widget at index
    * i.
    */
   private List<String> labelNames;

   public MicroSdFileSystemPanel(Window parent, AdcExternalDeviceModule module, String baseTitle) {
      super(parent, module, baseTitle);
      // The " (kb)" suffix appears only in displayed text and widget names; the property keys use
      // the bare label.
      this.labelNames = Arrays.asList(enableLabel, rootPathLabel, errorLabel, errorCodeLabel, maxFileSizeLabel + " (kb)");
      this.helpButton = new JButton("Help");
      // Attaches the help button to the "FILE_SYSTEMS" topic through HelpLinks, using the dialog's
      // root pane.
      HelpManager.bindHelpButton(this.getRootPane(), this.helpButton, "FILE_SYSTEMS");
      this.setMinimumSize(new Dimension(575, 280));
      JLabel rootPathLbl = new JLabel(rootPathLabel);
      this.rootPathField = new TagSelectorPanel();
      this.rootPathField.setName(rootPathLabel);
      JLabel deviceNameLbl = new JLabel(deviceNameLabel);
      this.deviceNameField = new ValueTextField();
      this.deviceNameField.setName(deviceNameLabel);
      JLabel enableLbl = new JLabel(enableLabel);
      this.enableField = new TagSelectorPanel();
      this.enableField.setName(enableLabel);
      JLabel errorLbl = new JLabel(errorLabel);
      JLabel errorCodeLbl = new JLabel(errorCodeLabel);
      this.errorCodeField = new TagSelectorPanel();
      this.errorCodeField.setName(errorCodeLabel);
      JLabel maxFileSizeLbl = new JLabel(maxFileSizeLabel + " (kb)");
      this.maxFileSizeField = new TagSelectorPanel();
      this.maxFileSizeField.setName(maxFileSizeLabel + " (kb)");
      this.errorField = new TagSelectorPanel();
      this.errorField.setName(errorLabel);
      // structurePanel is an inherited field, and it must exist before the layout below, which
      // places it at the top of the dialog.
      this.structurePanel = new StructureComponent(this);
      JButton button = new JButton("Monitor");
      // The Monitor action walks getAllComponents and collects every non-constant tag bound to a
      // field. If at least one tag is found, they are monitored under the current device name;
      // otherwise a warning is shown.
      button.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            DataViewPanel reg = (DataViewPanel)DataViewPanel.getInstance();
            Vector<AdcAbstractTag> tags = new Vector();
            Iterator iterator = MicroSdFileSystemPanel.this.getAllComponents().iterator();

            while(true) {
               AdcAbstractTag tag;
               Operand component;
               // These nested do-while loops act as "continue" statements: the inner one skips
               // null widgets and the outer one skips operands whose tag is null.
               do {
                  do {
                     if (!iterator.hasNext()) {
                        if (tags.size() > 0) {
                           reg.monitor(tags, (String)MicroSdFileSystemPanel.this.deviceNameField.getValue());
                        } else {
                           MessageDialogs.showWarning("There are no tags to monitor.", "Monitor");
                        }

                        return;
                     }

                     component = (Operand)iterator.next();
                  } while(component == null);

                  AdcDataOperand opData = (AdcDataOperand)component.getValue();
                  tag = opData.getTag();
               } while(tag == null);

               // Constant tags are never collected, so a panel bound only to constants produces
               // the warning instead of a monitor call.
               if (!(tag instanceof AdcConstTag)) {
                  tags.add(tag);
               }
            }
         }
      });
      // Horizontally, the structure panel sits in its own row and the labels sit in a
      // trailing-aligned column. Each operand field is fixed at 175 px, since -2 is
      // GroupLayout.PREFERRED_SIZE used as both minimum and maximum. The error-side fields occupy
      // a second column, and the edit and help buttons line up under it. The value 32767 lets the
      // trailing gaps stretch.
      GroupLayout layout = new GroupLayout(this.getContentPane());
      layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.TRAILING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.structurePanel, -2, 272, -2)).addGroup(Alignment.LEADING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(1).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(deviceNameLbl, Alignment.TRAILING).addComponent(enableLbl, Alignment.TRAILING).addComponent(rootPathLbl, Alignment.TRAILING))).addComponent(button)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.rootPathField, -2, 175, -2).addGap(24).addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(errorCodeLbl).addComponent(maxFileSizeLbl)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(this.maxFileSizeField, -2, 175, -2).addComponent(this.errorCodeField, -2, 175, -2).addGroup(layout.createSequentialGroup().addComponent(this.extraEdit).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.secondaryEdit).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.helpButton)))).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(this.enableField, Alignment.LEADING, -2, 175, -2).addGroup(layout.createSequentialGroup().addComponent(this.deviceNameField, -2, 175, -2).addPreferredGap(ComponentPlacement.RELATED, 83, 32767).addComponent(errorLbl))).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.errorField, -2, 175, -2))))).addContainerGap(0, 32767)));
      // Vertically, every field and label row is 25 px high. Device name, enable and root path
      // stack on the left, while error, error code and max file size stack on the right. A 48 px
      // gap then separates these rows from the button row, which is aligned on the text baseline.
      layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.structurePanel, -2, 54, -2).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(deviceNameLbl, -2, 25, -2).addComponent(this.deviceNameField, -2, 25, -2)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(enableLbl, -2, 25, -2).addComponent(this.enableField, -2, 25, -2)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.rootPathField, -2, 25, -2).addComponent(rootPathLbl, -2, 25, -2))).addGroup(layout.createSequentialGroup().addGap(1).addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(errorLbl, -2, 25, -2).addComponent(this.errorField, -2, 25, -2)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.errorCodeField, -2, 25, -2).addComponent(errorCodeLbl, -2, 25, -2)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.maxFileSizeField, -2, 25, -2).addComponent(maxFileSizeLbl, -2, 25, -2)))).addGap(48).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.extraEdit).addComponent(this.secondaryEdit).addComponent(this.helpButton).addComponent(button)).addContainerGap(-1, 32767)));
      this.getContentPane().setLayout(layout);
      // finishLayout runs before pack so the packed size reflects the completed layout.
      this.finishLayout();
      this.pack();
   }

   @Override
   protected void refreshLayout() {
      super.refreshLayout();
   }

   // Collects the changed field values of this module, keyed by property name.
   @Override
   protected HashMap<AdcExternalDeviceModule, HashMap<String, Object>> collectValues() {
      // Only widgets reporting a change add an entry. When nothing changed, the returned map has
      // no entry for this module at all, rather than an empty inner map.
      HashMap<AdcExternalDeviceModule, HashMap<String, Object>> moduleMap = new HashMap();
      HashMap<String, Object> map = new HashMap();
      if (this.enableField.isValueChanged()) {
         map.put(enableLabel, this.enableField.getValue());
      }

      if (this.rootPathField.isValueChanged()) {
         // The key drops the space, so "Root Path" becomes "RootPath"; the same rule applies to
         // the other two-word labels below.
         map.put(rootPathLabel.replace(" ", ""), this.rootPathField.getValue());
      }

      if (this.errorField.isValueChanged()) {
         map.put(errorLabel, this.errorField.getValue());
      }

      if (this.deviceNameField.isValueChanged()) {
         // The device name is trimmed before storing, so " sd0 " is saved as "sd0". This cast
         // assumes the field holds a String.
         map.put(deviceNameLabel.replace(" ", ""), ((String)this.deviceNameField.getValue()).trim());
      }

      if (this.errorCodeField.isValueChanged()) {
         map.put(errorCodeLabel.replace(" ", ""), this.errorCodeField.getValue());
      }

      if (this.maxFileSizeField.isValueChanged()) {
         map.put(maxFileSizeLabel.replace(" ", ""), this.maxFileSizeField.getValue());
      }

      if (this.structurePanel.isValueChanged()) {
         // The two structure settings use fixed keys rather than derived labels; "UsingStructure"
         // matches the name used in getTagMapping.
         map.put("StructureName", this.structurePanel.getValue());
      }

      if (this.structurePanel.getUseStructureBox().isValueChanged()) {
         map.put("UsingStructure", this.structurePanel.getUseStructureBox().getValue());
      }

      if (!map.isEmpty()) {
         moduleMap.put(this.module, map);
      }

      return moduleMap;
   }

   @Override
   public boolean verify() {
      StructureComponent structurePanel = this.getStructurePanel();
      // Returns true when there is no structure panel. Otherwise validateStructure runs first, and
      // because of && a failure there skips ConfigVerifier. ConfigVerifier receives the current
      // and saved structure names, all five fields, the verifiable subset and the constant 128.
      return structurePanel == null || structurePanel.validateStructure() && (new ConfigVerifier(SwingUtilities.getWindowAncestor(this), structurePanel.getStructureName(), structurePanel.getSavedStructureName(), this.getAllComponents(), this.getVerifiableComponents(), 128)).verify();
   }

   @Override
   public void syncUsingStructure(boolean value) {
      ((FileSystemMicroSD)this.module).setUsingStructure(this.getStructurePanel().isUsingStructure());
   }

   @Override
   public List<String> getLabelNames() {
      return this.labelNames;
   }

   @Override
   public List<TagDataTypeMap> getPortDescriptors() {
      // Each descriptor is built once and reused by position. The result is bool, string, bool,
      // int, int, which pairs with labelNames: enable, root path, error, error code, max file
      // size.
      TagDataTypeMap stringDk = new TagDataTypeMap(DataArrayKind.STRING_IN, false, false);
      TagDataTypeMap intDk = new TagDataTypeMap(DataArrayKind.INTEGER_OUT, false, false);
      TagDataTypeMap boolDk = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
      TagDataTypeMap boolInDk = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false, false);
      TagDataTypeMap intInDk = new TagDataTypeMap(DataArrayKind.INTEGER_IN, false, false);
      return Arrays.asList(boolInDk, stringDk, boolDk, intDk, intInDk);
   }

   @Override
   public Map.Entry<List<String>, List<ValueControl>> getTagMapping() {
      // The seven keys and seven widgets pair by index. Unlike getDataComponents, this mapping
      // also covers the device name text field and the use-structure checkbox, and it starts with
      // the device name, so both lists must be reordered together.
      return Map.entry(Arrays.asList(deviceNameLabel.replace(" ", ""), enableLabel, rootPathLabel.replace(" ", ""), errorLabel, errorCodeLabel.replace(" ", ""), maxFileSizeLabel.replace(" ", ""), "UsingStructure"), Arrays.asList(this.deviceNameField, this.enableField, this.rootPathField, this.errorField, this.errorCodeField, this.maxFileSizeField, this.structurePanel.getUseStructureBox()));
   }

   @Override
   public List<Operand> getDataComponents() {
      // Contains the same five widgets as getAllComponents, in the same order as labelNames.
      return Arrays.asList(this.enableField, this.rootPathField, this.errorField, this.errorCodeField, this.maxFileSizeField);
   }

   @Override
   public TagDictionary getConfigDescriptor() {
      // getDescriptor also returns this shared file-system reference table.
      return ProjectManager.getFileSystemReferenceTable();
   }

   @Override
   public StructureComponent getStructurePanel() {
      return this.structurePanel;
   }

   @Override
   public ModelObject getModule() {
      return this.module;
   }

   @Override
   public Collection<Operand> getAllComponents() {
      return Arrays.asList(this.enableField, this.rootPathField, this.errorField, this.errorCodeField, this.maxFileSizeField);
   }

   @Override
   public Collection<Operand> getVerifiableComponents() {
      // Only enable, root path and max file size are passed to ConfigVerifier as the verifiable
      // set; error and error code are left out.
      return Arrays.asList(this.enableField, this.rootPathField, this.maxFileSizeField);
   }

   @Override
   public TagDictionary getDescriptor() {
      return this.getConfigDescriptor();
   }
}
