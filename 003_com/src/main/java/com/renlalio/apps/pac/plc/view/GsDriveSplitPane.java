/*
 * Builds the GS drive tab: the left side holds a read button above a scrolling GsDriveView, and
 * the right side a scrolling ModulePalette of GS drive models. refresh must be called to fill both
 * from a PLC, and destroy to release the view's event listener. The read button checks the linked
 * project's version and, if it may go on, starts GS discovery on a separate thread. Node lookup
 * and selection are passed through to the drive view.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.PageSelection;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiscovery;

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

import unnamed.AppVersion;

/** Split pane that shows the GS drives connected to the CPU on the left and a palette
 * of GS drive modules on the right.  Also contains a button for reading the GS drive
 * configuration.
 * 
 * @see GsDriveView
 */
class GsDriveSplitPane extends JSplitPane implements DeviceTab
{
   
   private GsDriveView driveView;
   private ModulePalette driveList;
   private ActionButton readButton;


//constructor   
GsDriveSplitPane ()
{
   super();
   driveView = new GsDriveView();
   this.setBorder(new EmptyBorder(0,0,0,0));
   // A resize weight of 1.0 gives all extra width to the left side, so the palette keeps its size
   // when the window grows.
   this.setResizeWeight(1.0);
   JScrollPane scroller = new JScrollPane();
   scroller.setBorder(new EmptyBorder(0,0,0,0));
   Dimension d = driveView.getPreferredSize();
   // Pads the view's preferred size by 30 pixels each way; for example, a 400 by 300 view gives a
   // 430 by 330 scroller.
   d.width += 30;
   d.height += 30;
   scroller.setPreferredSize(d);
   scroller.setViewportView(driveView);
      
   //the action for reading GS drives
   AbstractAction readAction = new AbstractAction("Read GS Drive Configuration", 
      new ImageIcon(this.getClass().getResource("/apps/images/upload.png"))) {
      @Override
      public void actionPerformed (ActionEvent e)
      {
         AdcProjectLink link = PlcSessionManager.getActiveCommLink();
         // A null warning means the project version already supports GS drives; otherwise the text
         // is given to DeviceTab.checkVersion, which decides whether discovery goes ahead.
         String version = getVersionWarning(link);
         if(DeviceTab.checkVersion(GsDriveSplitPane.this,version)) {
            // Discovery runs on its own named thread so the event dispatch thread is not held up,
            // with this pane's root window as the parent.
            new Thread(new PageSelection(
               (Window)SwingUtilities.getRoot(GsDriveSplitPane.this),link,SystemDiscovery.DiscoveryType.GS),
               "DiscoverGsThread").start();
         }
      }
   };
   readButton = new ActionButton(readAction);
   readButton.setFocusable(false);
   
   JPanel leftPanel = new JPanel(new GridBagLayout());
   
   // The button sits in row 0, anchored west with no weight; the scroller in row 1 has weight 1 on
   // both axes and fills the remaining space.
   leftPanel.add(readButton, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST, 
      GridBagConstraints.NONE, new Insets(5,5,5,0),0,0));
   leftPanel.add(scroller, new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.WEST, 
      GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
   
   this.setLeftComponent(leftPanel);
   
   scroller = new JScrollPane();
   this.setRightComponent(scroller);
   scroller.setBorder(new EmptyBorder(0,0,0,0));
   // The palette has the same preferred and minimum size, so moving the divider cannot make it
   // narrower than 160 pixels.
   d = new Dimension(160,400);
   scroller.setPreferredSize(d);
   scroller.setMinimumSize(d);
   
   driveList = new ModulePalette(true);
   scroller.setViewportView(driveList);
      
}



@Override
public AbstractButton getButton () { return readButton; }

@Override
public List<? extends AbstractButton> getButtons ()
{
   return Arrays.asList(readButton);
}

@Override
public void refresh(AdcPlc cpu)
{
   driveView.refresh(cpu);
   // On every refresh the palette is filled again for this view and the CPU module, listing GS
   // model definitions of the AdcGsDriveModule type.
   driveList.populate(driveView, cpu.getCpuModule(),
               AdcModuleDefine.GSModelDef.class, AdcGsDriveModule.class);
}

@Override
public void destroy()
{
   driveView.destroy();
}

@Override
public boolean supportsDevice (AdcCpuModule cpu)
{
   return cpu.supportsGs();
}

@Override
public boolean hasNoDevices (AdcPlc cpu)
{
   return cpu.getEdrives().isEmpty();
}

@Override
public String getVersionWarning (AdcProjectLink link)
{
   // A project older than the GS drive support version gets the warning text, and a newer one gets
   // null.
   return (link.getProjectVersion() < AppVersion.GS_DRIVE_SUPPORT.getIntValue()) ? "GS4/GS20 drives" : null;
}

@Override
public Class<? extends ConnectionModel> getDeviceClass ()
{
   return AdcGsDriveModule.class;
}

@Override
public int[] getNodeNumbers (ConnectionModel device)
{
   // The view yields a single node per device, so it is wrapped in a one-element array.
   return new int[] { driveView.getNodeNumbers(device) };
}

@Override
public void selectNodes (int... nodes)
{
   // Only the first node is used; nodes must hold at least one element, or indexing throws
   // ArrayIndexOutOfBoundsException.
   driveView.selectNode(nodes[0]);
}

}
