/*
 * Lays out the PLC's base groups as a grid of group panels, four per row and sorted by group
 * number, followed by a drop area where a dragged base or hub module starts a new remote group.
 * init rebuilds the grid from the PLC given to setPlc, so setPlc must be called first; view events
 * about the controller group, PLC mode or an added CPU trigger a rebuild or a drop-area visibility
 * update. The selection is one group number in selectedGroup, and keyboard navigation maps it to a
 * position in the sorted key list, stepping by one for left and right and by four for up and down
 * to match the grid columns. A drop on the remote area goes through the inner handler's canImport
 * and importData into addRemoteGroup, which checks CPU limits, asks for name, number and slave
 * through promptNewGroup, and records each model change as an undoable edit.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AddBaseChassisEdit;
import com.renlalio.apps.pac.undoedits.AddModuleEdit;
import com.renlalio.apps.pac.undoedits.RemoveBaseGroupEdit;
import com.renlalio.apps.pac.undoedits.RemoveRemoteBaseGroupEdit;
import com.renlalio.apps.pac.util.ActionRegistry;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.events.ModuleChangeEvent;
import com.renlalio.apps.pac.view.events.ObjectChangeEvent;
import com.renlalio.apps.pac.view.events.PlcChangeEvent;
import com.renlalio.apps.pac.view.events.ViewChangeEvent;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.apps.undo.UndoEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.DropTransferHandler;
import com.renlalio.common.datatransfer.ModelTransfer;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModule_P3_622;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.SpiBaseChassis;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.ConversionSupport;
import unnamed.FeatureFlags;

/**
 * Registers itself on the view event bus in the constructor, so destroy must be called to
 * unregister it.
 */
@SuppressWarnings("serial")
class GroupGridPanel extends NavigablePanel {
  private AdcPlc plc;
  private PageMap host;
  /**
   * The TreeMap keeps keys ascending, the same order init placed the panels in, so a key's index
   * in keySet is its grid cell: index 5 is column 1, row 1.
   */
  private Map<Integer, PageTabPane> groupPanels = new TreeMap<Integer, PageTabPane>();
  /**
   * Group number that holds the selection, or -1 when nothing in the grid is selected.
   */
  private int selectedGroup = -1;
  /**
   * Built once and re-added by every init, because clear's removeAll takes it out of the layout
   * without destroying it.
   */
  private RemoteDropArea remotePanel = new RemoteDropArea();
  private Container cardContainer;
  
  /**
   * container is the CardLayout parent that viewChanged switches and that each GroupPanel
   * receives; host is handed to every group panel and destroyed along with this panel.
   */
  GroupGridPanel(Container container, PageMap host) {
    setLayout(new GridBagLayout());
    
    this.cardContainer = container;
    this.host = host;
    
    // A click on the grid background, outside any group panel, clears the selection in every
    // group.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        deselectAll();
      }
    });

    // These three event types are the ones viewChanged dispatches on; destroy removes the same
    // three.
    ViewEventBus.addListener(ObjectChangeEvent.class, this);
    ViewEventBus.addListener(ModuleChangeEvent.class, this);
    ViewEventBus.addListener(PlcChangeEvent.class, this);
  }
  
  void setPlc(AdcPlc plc) {
    this.plc = plc;
  }
  
  AdcPlc getPlc() {
    return plc;
  }
  
  ControllerSystem getControllerSystem() {
    return plc.getPlcSystem();
  }
  
  /**
   * Rebuilds the whole grid from the current PLC: earlier panels are destroyed and the selection
   * is reset.
   */
  void init() {
    clear();
    selectedGroup = -1;
    
    // Init base groups
    TreeSet<AdcBaseGroup> sortedGroups = new TreeSet<AdcBaseGroup>(
      new Comparator<AdcBaseGroup>() {
        public int compare(AdcBaseGroup bg1, AdcBaseGroup bg2) {
          // Two groups with the same number compare as equal, so the TreeSet keeps only the first.
          return (bg1.getGroupNumber() - bg2.getGroupNumber());
        }
      }
    );
    sortedGroups.addAll(plc.getPlcSystem());
    
    int groupCount = 0;
    for (AdcBaseGroup bg : sortedGroups) {
      // Four columns per row: the sixth group (groupCount 5) lands at x=1, y=1.
      int x = groupCount % 4;
      int y = groupCount / 4;
      
      GroupPanel gp = new GroupPanel(cardContainer, host, bg);
      groupPanels.put(bg.getGroupNumber(), gp);
      add(gp, new GridBagConstraints(x, y, 1, 1, 0, 0, 
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
        new Insets(12, 12, 0, 0), 0, 0)
      );
      groupCount++;
    }

    // The drop area takes the next free cell after the last group; with 4 groups it goes to x=0,
    // y=1.
    int x = groupCount % 4;
    int y = groupCount / 4;
    add(remotePanel, new GridBagConstraints(x, y, 1, 1, 0, 0, 
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
      new Insets(12, 12, 0, 0), 0, 0)
    );

    AdcCpuModule cpu = plc.getCpuModule();
    // Without a CPU the drop area keeps its earlier visibility; with one it shows only when the
    // CPU supports remotes and the total group count does not exceed the remote limit, and the
    // cast runs only after supportsRemote is true.
    if (cpu != null) {
      remotePanel.setVisible(
        cpu.supportsRemote() &&
        (sortedGroups.size() <= ((AdcCpuModule.RemoteInterface) cpu).getMaxNumRemoteGroups())
      );
    }
    
    // Add filler to ensure panels drawn at top when less than 4 in a row
    add(
      Box.createGlue(), 
      new GridBagConstraints(4, y + 1, 1, 1, 1.0, 1.0, 
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
        new Insets(12, 12, 0, 12), 0, 0)
    );
    
    // Children were added after the panel may already have been laid out, so layout must be
    // redone.
    revalidate();
  }
  
  @Override
  public void destroy() {
    // Tears down the host map, the drop area and every group panel before unregistering, so no
    // later event reaches a disposed panel.
    super.destroy();
    
    host.destroy();
    remotePanel.destroy();
    clear();

    ViewEventBus.removeListener(ObjectChangeEvent.class, this);
    ViewEventBus.removeListener(ModuleChangeEvent.class, this);
    ViewEventBus.removeListener(PlcChangeEvent.class, this);
  }
  
  /**
   * Group panels are destroyed one by one; the drop area and the glue are removed as well but not
   * destroyed.
   */
  private void clear() {
    for (PageTabPane panel : groupPanels.values()) {
      panel.destroy();
    }
    groupPanels.clear();
    removeAll();
  }

  @Override
  public boolean requestFocusInWindow() {
    // Only a selected group can take focus; with nothing selected the request is refused.
    if (selectedGroup >= 0) {
      return ((Component) groupPanels.get(selectedGroup)).requestFocusInWindow();
    }
    return false;
  }
  
  /**
   * The group becomes selected only if its panel accepted the slot; a groupNum with no panel
   * throws NullPointerException.
   */
  boolean handleClick(int groupNum, int baseNum, int slotNum) {
    if (groupPanels.get(groupNum).selectSlot(baseNum, slotNum)) {
      selectGroup(groupNum);
      return true;
    }
    return false;
  }
  
  void selectGroup(int groupNum) {
    // The old group's selection is cleared only when switching groups, so selecting the same group
    // again keeps its slot selection; focus always moves to the target panel.
    if (selectedGroup != groupNum) {
      if (selectedGroup >= 0) {
        groupPanels.get(selectedGroup).deselectAll();
      }
      selectedGroup = groupNum;
    }
    repaint();
    ((Component) groupPanels.get(groupNum)).requestFocusInWindow();
  }
  
  /**
   * Unlike selectGroup it always clears the current group first and then lets the target pick its
   * default slot, so keyboard moves land on a known slot.
   */
  void focusGroup(int groupNum) {
    if (selectedGroup >= 0) {
      groupPanels.get(selectedGroup).deselectAll();
    }
    PageTabPane ptp = groupPanels.get(groupNum);
    ptp.selectDefault();
    selectedGroup = groupNum;
    repaint();
    ((Component) ptp).requestFocusInWindow();
  }
  
  @Override
  void moveLeft() {
    List<Integer> groups = new ArrayList<Integer>(groupPanels.keySet());
    
    int ringPos = groups.indexOf(selectedGroup);
    // A position in column 0 (ringPos % 4 == 0) cannot move left; with no selection indexOf gives
    // -1, and -1 % 4 is -1 in Java, so nothing happens.
    if (ringPos % 4 > 0) {
      focusGroup(groups.get(ringPos - 1));
    }
  }
  
  @Override
  void moveRight() {
    List<Integer> groups = new ArrayList<Integer>(groupPanels.keySet());
    
    int ringPos = groups.indexOf(selectedGroup);
    // Stops at the last column (ringPos % 4 == 3) and at the last group. With no selection ringPos
    // is -1, both tests pass, and the group at index 0 is focused.
    if (ringPos % 4 < 3 && ringPos < groups.size() - 1) {
      focusGroup(groups.get(ringPos + 1));
    }
  }
  
  @Override
  void moveUp() {
    List<Integer> groups = new ArrayList<Integer>(groupPanels.keySet());
    
    int ringPos = groups.indexOf(selectedGroup);
    // Steps back one row of four, so position 6 goes to 2 while positions 0 to 3 stay put.
    if (ringPos - 4 >= 0) {
      focusGroup(groups.get(ringPos - 4));
    }
  }
  
  @Override
  void moveDown() {
    List<Integer> groups = new ArrayList<Integer>(groupPanels.keySet());
    
    int ringPos = groups.indexOf(selectedGroup);
    // Steps down one row: with 7 groups position 2 goes to 6, but position 3 gives 7 and stays.
    // With no selection -1 + 4 = 3, so the fourth group is focused when it exists.
    if (ringPos + 4 < groups.size()) {
      focusGroup(groups.get(ringPos + 4));
    }
  }
  
  @Override
  void pageUp() {
    // Walks up the current column four positions at a time until a group lies wholly above the
    // viewport, i.e. its bottom is above vr.y; with vr.y=200 and height 300 the threshold is 500,
    // and a group at y=40 with height 100 gives 500-40-100=360>300, so it is chosen. If none
    // qualifies, the top group of the column is focused.
    Rectangle vr = getVisibleRect();
    int threshold = vr.y + vr.height;
    int pageSize = vr.height;

    List<Integer> groups = new ArrayList<Integer>(groupPanels.keySet());
    int pageStart = selectedGroup;
    int ringPos = groups.indexOf(pageStart);
    while (ringPos >= 0) {
      pageStart = groups.get(ringPos);
      Component ptp = (Component) groupPanels.get(pageStart);
      Rectangle r = ptp.getBounds();
      if (threshold - r.y - r.height > pageSize) {
        break;
      }
      ringPos -= 4;
    }
    
    focusGroup(pageStart);
  }
  
  @Override
  void pageDown() {
    // Walks down the column until a group's top lies more than a viewport height below vr.y, i.e.
    // below the visible area; with vr.y=0 and height 300 a group at y=320 is chosen. If none
    // qualifies, the last group of the column is focused.
    Rectangle vr = getVisibleRect();
    int threshold = vr.y;
    int pageSize = vr.height;

    List<Integer> groups = new ArrayList<Integer>(groupPanels.keySet());
    int pageStart = selectedGroup;
    int ringPos = groups.indexOf(pageStart);
    int ringSize = groupPanels.size();
    while (ringPos < ringSize) {
      pageStart = groups.get(ringPos);
      Component ptp = (Component) groupPanels.get(pageStart);
      Rectangle r = ptp.getBounds();
      if (r.y - threshold > pageSize) {
        break;
      }
      ringPos += 4;
    }
    
    focusGroup(pageStart);
  }
  
  @Override
  void moveToFirst() {
    // Targets group number 0, not the first position in the grid.
    focusGroup(0);
  }
  
  @Override
  void moveToLast() {
    // values() of the TreeMap is in ascending key order, so the last element is the
    // highest-numbered group, whose number is read back from its base group.
    Object[] groups = groupPanels.values().toArray();
    focusGroup(((PageTabPane) groups[groups.length - 1]).getBaseGroup().getGroupNumber());
  }
  
  void deselectAll() {
    for (PageTabPane c : groupPanels.values()) {
      c.deselectAll();
    }
    // Clearing selectedGroup means later navigation starts as if nothing had been selected.
    selectedGroup = -1;
    repaint();
  }
  
  private boolean addRemoteGroup(AdcBaseChassis bs, AdcRemoteSlaveModule module) {
    // Checks run in order and the first failure shows an error and returns false: the mode the
    // message calls debug mode, the remote-group limit, the P2-base limit on a P3-622 CPU, then
    // CPU support for the base model.
    if (ActionRegistry.getMode() == 2) {
      JOptionPane.showMessageDialog(
        SwingUtilities.getRoot(this),
        "Cannot add a group in debug mode.",
        "Error",
        JOptionPane.ERROR_MESSAGE
      );
      return false;
    }
    
    AdcCpuModule cpu = plc.getCpuModule();
    // A CPU without remote support gives a limit of 0, so every add is refused and the message
    // reads "any".
    int maxRemoteGroups =
      (cpu.supportsRemote() ? ((AdcCpuModule.RemoteInterface) cpu).getMaxNumRemoteGroups() : 0);
    // All groups minus one are compared to the limit: with a limit of 2 and 3 groups, 3 - 1 >= 2
    // refuses another remote.
    if (plc.getPlcSystem().size() - 1 >= maxRemoteGroups) {
      JOptionPane.showMessageDialog(
        SwingUtilities.getRoot(this),
        "Cannot have " + (maxRemoteGroups > 0 ? ("more than " + maxRemoteGroups) : "any") + " remote groups",
        "Error",
        JOptionPane.ERROR_MESSAGE
      );
      return false;
    }
    
    // Applies only when the CPU is a P3-622 and the dropped base's model definition is a P2 model
    // at the same time.
    if (cpu instanceof AdcModule_P3_622 && bs.getModelDef() instanceof AdcModuleDefine.P2ModelDef) {
      int limit = ((AdcModule_P3_622) cpu).getMaxNumP2BaseRemoteGroups();
      if (AdcModule_P3_622.countP2BaseRemoteGroups(plc) >= limit) {
        JOptionPane.showMessageDialog(
          SwingUtilities.getRoot(this),
          "Cannot have more than " + limit + " remote slaves with a P2 base on a P3-622 CPU",
          "Error",
          JOptionPane.ERROR_MESSAGE
        );
        return false;
      }
    }
    
    if (!cpu.supportsModel(bs.getModelDef())) {
      JOptionPane.showMessageDialog(
        SwingUtilities.getRoot(this),
        "Cannot add a " + bs.getModelDef().getPartNumber() + " remote group for CPU " +
          cpu.getPartNumber(),
        "Error",
        JOptionPane.ERROR_MESSAGE
      );
      return false;
    }

    RemoteGroupSpec spec = promptNewGroup("Add Remote Group", bs, module);
    if (spec == null) {
      return false;
    }

    // Each step is recorded for undo only when its perform reports success, and a failed step does
    // not stop the later ones.
    UndoEdit edit;

    edit = new RemoveRemoteBaseGroupEdit(plc, spec.groupNumber);
    if (edit.perform()) {
      UndoManager.addEdit(edit);
    }

    // The group is found by the number chosen in the dialog, and its user name is set directly
    // rather than through an undo edit.
    AdcBaseGroup baseGroup = plc.getBaseGroup(spec.groupNumber);
    baseGroup.setGroupNameUserDef(spec.groupName);
    edit = new AddBaseChassisEdit(baseGroup, 1, bs);
    if (edit.perform()) {
      UndoManager.addEdit(edit);
    }

    // The slave module chosen in the dialog is created from its model definition and added at
    // index 0 of the new base; if this throws, an error is shown and false is returned.
    try {
      AdcModule m = (AdcModule) spec.modelDef.createModelObject();
      edit = new AddModuleEdit(plc, baseGroup, bs, 0, m);
      if (edit.perform()) {
        UndoManager.addEdit(edit);
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(
        SwingUtilities.getRoot(this),
        "Cannot add the remote slave module: " + e.getMessage(),
        "Error",
        JOptionPane.ERROR_MESSAGE
      );
      return false;
    }

    return true;
  }

  void changeGroupSetting(int groupNum) {
    // Needs a selected group: the confirmation is asked about the selected group's base group, and
    // on approval a removal edit for groupNum is performed and recorded.
    if (selectedGroup >= 0) {
      AdcBaseGroup bg = plc.getBaseGroup(selectedGroup);
      if (ConversionSupport.confirmRemove(this, Arrays.asList(new AdcBaseGroup[] { bg }), AppContext.getSettings())) {
        UndoEdit edit = new RemoveBaseGroupEdit(plc, groupNum);
        edit.perform();
        UndoManager.addEdit(edit);
      }
    }
  }
  
  /**
   * Result of the new-group dialog. toString gives the part number so the slave combo box can show
   * it; the no-argument form has no model and is used only when no slave choice is offered.
   */
  class RemoteGroupSpec {
    String groupName = null;
    int groupNumber = -1;
    AdcModuleDefine.ModelDef modelDef;
    
    private RemoteGroupSpec() {
    }
    
    private RemoteGroupSpec(AdcModuleDefine.ModelDef modelDef) {
      this.modelDef = modelDef;
    }
    
    @Override
    public String toString() {
      return modelDef.getPartNumber();
    }
  }
  
  /**
   * Returns null when no number is free or the dialog is cancelled; otherwise the filled spec,
   * with a blank name stored as null.
   */
  RemoteGroupSpec promptNewGroup(String title, AdcBaseChassis baseModule, AdcRemoteSlaveModule rsModule) {
    List<Integer> numbers = plc.getRemoteBaseGroupNumbers();
    if (FeatureFlags.Feature.AMC.isEnabled()) {
      numbers.addAll(plc.getAmcModuleNodes());
    }
    Vector<Integer> availNumbers = new Vector<Integer>();
    // Offers only numbers 1 to 99 not already taken by remote groups or, with the AMC feature on,
    // by AMC module nodes; with 1 and 3 in use the list starts 2, 4, 5.
    for (int i = 1; i <= 99; i++) {
      if (!numbers.contains(i)) {
        availNumbers.add(i);
      }
    }
    if (availNumbers.isEmpty()) {
      JOptionPane.showMessageDialog(
        SwingUtilities.getRoot(this),
        "No more numbers available for assignment",
        "Error",
        JOptionPane.ERROR_MESSAGE
      );
      return null;
    }
    
    RemoteGroupSpec spec = null;

    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    c.insets = new Insets(4, 8, 4, 8);
    c.anchor = GridBagConstraints.EAST;
    c.gridx = 0;
    c.gridy = 0;
    panel.add(new JLabel("Remote Group Name"), c);

    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1.0;
    c.gridx = 1;
    JTextField tf = new JTextField(25);
    panel.add(tf, c);

    c.anchor = GridBagConstraints.EAST;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0.0;
    c.gridx = 0;
    c.gridy = 1;
    panel.add(new JLabel("Remote Group Number"), c);

    c.anchor = GridBagConstraints.WEST;
    c.gridx = 1;
    JComboBox cb = new JComboBox(availNumbers);
    panel.add(cb, c);
    
    JComboBox cbRemote = null;
    // The slave choice appears only when a base is given: a specific slave module limits it to
    // that one model, otherwise every remote slave model whose enum type matches the base's model
    // enum type is offered.
    if (baseModule != null) {
      Class mdClass = ((Enum) baseModule.getModelDef()).getDeclaringClass();
      Vector<RemoteGroupSpec> availRemote = new Vector<RemoteGroupSpec>();
      if (rsModule != null) {
        availRemote.add(new RemoteGroupSpec(rsModule.getModelDef()));
      } else {
        for (AdcModuleDefine.ModelDef md : AdcModuleDefine.getModelDefList(AdcRemoteSlaveModule.class)) {
          if (((Enum) md).getDeclaringClass() == mdClass) {
            availRemote.add(new RemoteGroupSpec(md));
          }
        }
      }
      c.anchor = GridBagConstraints.EAST;
      c.gridx = 0;
      c.gridy = 2;
      panel.add(new JLabel("Remote Slave"), c);
      c.anchor = GridBagConstraints.WEST;
      c.gridx = 1;
      cbRemote = new JComboBox(availRemote);
      panel.add(cbRemote, c);
    }

    // The dialog is shown again after each rejected name, so the loop ends only on OK with a valid
    // name or on cancel, which leaves spec null.
    while (DialogHelper.showDialog(SwingUtilities.getWindowAncestor(this), panel, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      String groupName = tf.getText();
      // Length is checked after trimming, and up to 32 characters are accepted.
      if (groupName == null || groupName.trim().length() <= 32) {
        // The RemoteGroupSpec selected in the combo box is itself filled in and returned.
        spec = (cbRemote != null ? (RemoteGroupSpec) cbRemote.getSelectedItem() : new RemoteGroupSpec());
        spec.groupNumber = (Integer) cb.getSelectedItem();
        spec.groupName = (groupName.trim().length() > 0 ? groupName.trim() : null);
        break;
      }

      DialogHelper.showError(
        SwingUtilities.getWindowAncestor(this),
        "Base group name must be no more than 32 characters long.\nCurrent length: " + groupName.trim().length(),
        "Invalid Group Name"
      );
    }
    
    return spec;
  }
  
  private void updateRemotePanelVisibility() {
    int numTotalRemotes = plc.getRemoteBaseGroups().size();
    AdcCpuModule cpu = plc.getCpuModule();
    int maxRemotes = (cpu.supportsRemote() ? ((AdcCpuModule.RemoteInterface) cpu).getMaxNumRemoteGroups() : 0);
    // Shows the drop area when remotes are allowed and either the limit is not reached or the CPU
    // has no user-defined remote port; with a limit of 2 and 2 remotes it shows only if
    // hasUserDefinedRemotePort is false.
    remotePanel.setVisible(maxRemotes > 0 && (numTotalRemotes < maxRemotes || !cpu.hasUserDefinedRemotePort()));
    revalidate();
    repaint();
  }
  
  @Override
  public void viewChanged(ViewChangeEvent<?> e) {
    // Object changes count only for a controller-type base group, which brings the Overview card
    // forward and rebuilds the grid; PROPERTY changes repaint, and an added CPU or a mode change
    // recomputes drop-area visibility.
    Enum et = e.getType();
    if (e instanceof ObjectChangeEvent) {
      Object o = e.getObject();
      if (o instanceof AdcBaseGroup && ((AdcBaseGroup) o).isControllerType()) {
        ((CardLayout) cardContainer.getLayout()).show(cardContainer, "Overview");
        init();
        repaint();
      }
    } else if (et == PlcChangeEvent.Type.PROPERTY) {
      repaint();
    } else if (et == ModuleChangeEvent.Type.CPU_ADDED || et == PlcChangeEvent.Type.MODE) {
      updateRemotePanelVisibility();
    }
  }
  
  @Override
  public TransferHandler getTransferHandler() {
    JComponent c;
    // Transfers go to whatever holds the selection: the drop area if selected, otherwise the
    // selected group's panel; with nothing selected the lookup of -1 yields null and no handler is
    // returned.
    if (remotePanel.isSelected()) {
      c = remotePanel;
    } else {
      c = (JComponent) groupPanels.get(selectedGroup);
    }
    return c != null ? c.getTransferHandler() : null;
  }

  @Override
  public boolean isSelectable() {
    // The grid counts as selectable if either its own rule or the drop area's allows it.
    return super.isSelectable() || (remotePanel != null && remotePanel.isSelectable());
  }

  /**
   * Its selected flag is a drag highlight, kept apart from group selection: turning it on clears
   * every group's selection.
   */
  private class RemoteDropArea extends NavigablePanel {
    private boolean selected;
    
    private RemoteDropArea() {
      // Mouse events are delivered to this panel even though no mouse listener is added.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      setTransferHandler(new RemoteDropHandler());
    }
    
    /**
     * Only the bottom 76 pixels, the drop box under the title lines, accept drops; the strict
     * comparisons exclude the left and bottom edges.
     */
    private boolean isInDropZone(Point pt) {
      Dimension compDim = getSize();
      return pt.x > 0 && pt.x < compDim.width &&
        pt.y > compDim.height - 76 &&
        pt.y < compDim.height;
    }
    
    private void setSelected(boolean flag) {
      // Repaints only when the flag really changes, and scrolls the whole area into view when it
      // turns on.
      if (selected != flag) {
        selected = flag;
        if (selected) {
          GroupGridPanel.this.deselectAll();
          Rectangle r = new Rectangle(getSize());
          scrollRectToVisible(r);
        }
        repaint();
      }
    }

    private boolean isSelected() {
      return selected;
    }
    
    @Override
    public Dimension getPreferredSize() {
      // The 76-pixel drop box plus two text lines of one extra pixel each; with a font height of
      // 15 that is 76+32=108, and before graphics exist the text height counts as 0, giving 76.
      Graphics g = getGraphics();
      int h = (g == null ? 0 : g.getFontMetrics().getHeight());
      if (g != null) {
        g.dispose();
      }
      return new Dimension(
        GroupPanel.PANEL_WIDTH + 6,
        76 + (h + 1) * 2
      );
    }
    
    @Override
    public void paintComponent(Graphics g1) {
      Graphics2D g = (Graphics2D) g1;
      g.setRenderingHint(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON
      );
      g.setColor(PageTabPane.HEADER_COLOR);

      FontMetrics m = g.getFontMetrics();
      int width = getWidth() - 1;
      int height = getHeight();
      int h = m.getHeight();
      // From here on every y is offset by one text line, so the header bar sits one line below the
      // top.
      g.translate(0, h);
      g.fillRect(0, 0, width, h);
      g.setColor(Color.black);
      g.drawRect(0, 0, width, h);
      h++;
      
      ControllerSystem cs = GroupGridPanel.this.plc.getPlcSystem();
      String title = cs.getDropAreaTitle();
      int strLen = m.stringWidth(title);
      // The title is centered on the preferred width plus 6, not on the current width.
      int x = (getPreferredSize().width + 6 - strLen) / 2;
      int titleHeight = m.getAscent() + m.getLeading();
      g.drawString(title, x, titleHeight);

      int y = h;
      int h1 = height - h - 1;
      // While a drag hovers the body is tinted with the selection color and composite, restoring
      // the old composite afterwards; otherwise it is filled white.
      if (selected) {
        Graphics2D g2 = (Graphics2D) g;
        Composite comp = g2.getComposite();
        g2.setColor(selectionColor);
        g2.setComposite(selectionComposite);
        g2.fillRect(1, y + 1, width - 1, h1 - 1);
        g2.setComposite(comp);
      } else {
        g.setColor(Color.white);
        g.fillRect(0, y, width, h1);
      }

      g.setColor(PageTabPane.BORDER_COLOR);
      g.drawRect(0, y, width, h1 - titleHeight - 3);
      
      String str = cs.getDropAreaText();
      strLen = m.stringWidth(str);
      x = (width - strLen) / 2;
      // The drop text baseline lies halfway between the title height and the full height, in the
      // translated coordinates.
      int strY = titleHeight + (height - titleHeight) / 2;
      g.drawString(str, x, strY);
    }

    /**
     * Import-only: it creates no transferable, does nothing after export and offers no drag image.
     */
    private class RemoteDropHandler extends DropTransferHandler {
      private RemoteDropHandler() {
        super(RemoteDropArea.this);
      }

      @Override
      protected Transferable createTransferable(JComponent c, DropTransferHandler.DndLocation dndLoc) {
        return null;
      }

      @Override
      protected DropTransferHandler.DndLocation getDnDLocation(JComponent c, TransferHandler.DropLocation dropLoc) {
        return (dropLoc != null ? new DropTransferHandler.DndLocation(dropLoc.getDropPoint()) : null);
      }

      @Override
      protected void exportDone(JComponent source, Transferable data, DropTransferHandler.DndLocation dndLoc,
          DropTransferHandler.DndAction action) {
      }
      
      @Override
      public boolean canImport(JComponent c, Transferable t, DropTransferHandler.DndLocation dndLoc) {
        // A null location skips the drop-zone test and leaves the highlight unchanged. A transfer
        // needs PID and ORIGINAL keys plus either a base that is not an SpiBaseChassis or a hub
        // module.
        Point p = (dndLoc == null ? null : dndLoc.getDropPoint());
        Class mClass = ModelTransfer.getInfo(t).getModelClass();
        boolean acceptDrop = (p == null || isInDropZone(p)) &&
          ModelTransfer.Key.PID.isPresent(t) &&
          ModelTransfer.Key.ORIGINAL.isPresent(t) &&
          ((ModelTransfer.Key.BASE.isPresent(t) && !SpiBaseChassis.class.isAssignableFrom(mClass)) ||
           (ModelTransfer.Key.MODULE.isPresent(t) && AdcHubModule.class.isAssignableFrom(mClass))
          );

        if (dndLoc != null) {
          setSelected(acceptDrop);
        }
        return acceptDrop;
      }

      @Override
      public boolean importData(JComponent c, Transferable t, DropTransferHandler.DndLocation tgtLoc,
          DropTransferHandler.DndLocation tgtScreenLoc, DropTransferHandler.DndAction action) {
        try {
          AdcRemoteSlaveModule rsModule = null;
          // A dropped base is used as is; otherwise the module is taken as a remote slave and a
          // base is built from its stackable model definition. Any exception, a failed cast
          // included, returns false, and the highlight is always cleared.
          AdcBaseChassis bs = (AdcBaseChassis) ModelTransfer.Key.BASE.extract(t);
          if (bs == null) {
            rsModule = (AdcRemoteSlaveModule) ModelTransfer.Key.MODULE.extract(t);
            bs = ((AdcModuleDefine.StackableModelDef) rsModule.getModelDef()).createBase();
          }
          return addRemoteGroup(bs, rsModule);
        } catch (Exception e) {
          return false;
        } finally {
          setSelected(false);
        }
      }
      
      @Override
      protected void dragExited() {
        // Leaving the area during a drag removes the highlight that canImport set.
        setSelected(false);
      }
      
      @Override
      public Icon getVisualRepresentation(Transferable t) {
        return null;
      }
      
      @Override
      public int getSourceActions(JComponent c) {
        // Only copy is offered, so a drop here never removes the source object.
        return TransferHandler.COPY;
      }
    }
  }
}
