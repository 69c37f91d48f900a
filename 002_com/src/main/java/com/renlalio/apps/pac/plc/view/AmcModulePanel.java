/*
 * Shows the AMC modules of a PLC in a split pane, with a read button and the module grid on the
 * left and a component tree of the selected configuration on the right. The read button runs a
 * PlcConnectDialog on its own thread against the active comm link for the AMC system. setPlc gives
 * the PLC to the grid first and then loads the tree from that grid and the PLC's CPU module. The
 * DiscoveryView methods delegate selection and index lookups to the grid.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

class AmcModulePanel extends JSplitPane implements DiscoveryView {

   private AmcModulesPanel moduleView;
   private ComponentTree configPanel;
   private ActionButton readButton;

   AmcModulePanel() {
      moduleView = new AmcModulesPanel();
      setBorder(new EmptyBorder(0, 0, 0, 0));
      // A resize weight of 1.0 gives all extra width to the left side when the split pane grows.
      setResizeWeight(1.0);

      JScrollPane leftScroller = new JScrollPane();
      leftScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
      Dimension pref = moduleView.getPreferredSize();
      // Pads the grid's preferred size by 30 pixels each way, so the scroller asks for a little
      // more room than the grid itself.
      pref.width += 30;
      pref.height += 30;
      leftScroller.setPreferredSize(pref);
      leftScroller.setViewportView(moduleView);

      readButton = new ActionButton(new AbstractAction("Read AMC Module Configuration", new ImageIcon(getClass().getResource("/apps/images/upload.png"))) {
         @Override
         public void actionPerformed(ActionEvent ev) {
            // PlcConnectDialog is passed as a Runnable and started on a thread named
            // DiscoverAMCThread, so it runs off the Swing event thread.
            Thread thread = new Thread(new PlcConnectDialog((Window)SwingUtilities.getRoot(AmcModulePanel.this),
                                                            PlcSessionManager.getActiveCommLink(),
                                                            SystemDiffs.DiffSystem.AMC),
                                       "DiscoverAMCThread");
            thread.start();
         }
      });
      readButton.setFocusable(false);

      JPanel readPanel = new JPanel(new GridBagLayout());
      // Row 0 holds the button at its natural size, anchored left with a 5 pixel inset on every
      // side but the right.
      readPanel.add(readButton, new GridBagConstraints(0, 0, 1, 1,
                                                               0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                               new Insets(5, 5, 5, 0), 0, 0));
      // Row 1 has weight 1.0 both ways and fills, so the scroller takes all the space left below
      // the button.
      readPanel.add(leftScroller, new GridBagConstraints(0, 1, 1, 1,
                                                               1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                               new Insets(0, 0, 0, 0), 0, 0));

      setLeftComponent(readPanel);

      JScrollPane rightScroller = new JScrollPane();
      setRightComponent(rightScroller);
      rightScroller.setBorder(new EmptyBorder(0, 0, 0, 0));
      // The same 160x400 size is both preferred and minimum, so the divider cannot shrink the tree
      // side below it.
      Dimension minSize = new Dimension(160, 400);
      rightScroller.setPreferredSize(minSize);
      rightScroller.setMinimumSize(minSize);

      configPanel = new ComponentTree(true);
      rightScroller.setViewportView(configPanel);
   }

   // *****************************************************************************************
   //   DiscoveryView implementation
   // *****************************************************************************************

   @Override
   public AbstractButton getDefaultButton() {
      return readButton;
   }

   @Override
   public List<? extends AbstractButton> getButtons() {
      return Arrays.asList(readButton);
   }

   @Override
   public void setPlc(AdcPlc plc) {
      moduleView.setPlc(plc);

      // The tree is loaded after the grid has the new PLC, and is filtered to the AMC module
      // definition and AMC module classes.
      configPanel.load(moduleView, plc.getCpuModule(), AdcModuleDefine.AmcModuleDef.class, AdcAmcModule.class);
   }

   @Override
   public void destroy() {
      moduleView.destroy();
   }

   @Override
   public boolean supportsCpu(AdcCpuModule cpuModule) {
      // This view is offered only for CPUs that support remote modules.
      return cpuModule.supportsRemote();
   }

   @Override
   public boolean isDeviceListEmpty(AdcPlc plc) {
      return plc.getAmcModules().isEmpty();
   }

   @Override
   public String getLinkDescription(AdcProjectLink llink) {
      return llink.getProjectVersion() < new AdcVersionId(3, 3, 0, 1).getIntValue() ? "AMC Modules" : null;
   }

   @Override
   public Class<? extends ConnectionModel> getModelClass() {
      return AdcAmcModule.class;
   }

   @Override
   public int[] getModuleIndices(ConnectionModel sel) {
      // The grid uses a single index per selection, so the result always has one element.
      return new int[] { moduleView.indexOfModule(sel)};
   }

   @Override
   public void selectIndices(int... indices) {
      // Only the first index is used; an empty array throws ArrayIndexOutOfBoundsException.
      moduleView.selectModule(indices[0]);
   }
}
