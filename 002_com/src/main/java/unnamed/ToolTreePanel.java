/*
 * Builds a tree of tool entries grouped under Setup, Write Program, Monitor & Debug and Control
 * CPU headings, with several entries added only when their FeatureMatrix feature is enabled. A
 * double click or Enter on a selected node goes through activateSelected and performAction, which
 * fire it only if it is an enabled Action leaf. The custom renderer takes each Action node's icon
 * and enabled look from the Action itself. Property listeners on several actions repaint the tree
 * so those looks stay current.
 */
package unnamed;

import com.renlalio.apps.pac.action.ConnectPlcAction;
import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.DisconnectPlcAction;
import com.renlalio.apps.pac.action.PasteAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.action.ConnectLastPlcAction;
import com.renlalio.apps.pac.action.ConnectSimulatorAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * This panel is a tree of the application's tool actions.
 */
public class ToolTreePanel extends JPanel {
   
   /**
    * Assigned near the end of buildTree, after all nodes exist; the repaint listeners read this
    * field only when they fire.
    */
   private JTree tree;
   private JScrollPane scrollPane;

   /**
    * All nodes, listeners and layout are set up in buildTree, so the panel is complete once
    * constructed.
    */
   public ToolTreePanel() {

      buildTree();
   }

   private void buildTree() {

      scrollPane = new JScrollPane();
      // Reused for each category heading after Setup.
      DefaultMutableTreeNode treeNode = null;
      // This label is never shown, because root visibility is turned off further down.
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("App Tools");
      DefaultMutableTreeNode userConfig =
            new DefaultMutableTreeNode("<html><b>Setup</b></html>");
      root.add(userConfig);

      // The first Setup child holds whatever object the hardware config frame shares. The renderer
      // gives it an Action's icon and enabled look only if it is an Action.
      DefaultMutableTreeNode configDevicesNode = new DefaultMutableTreeNode(HardwareConfigFrame.getSharedToolbar());
      userConfig.add(configDevicesNode);

      // Placeholder Action whose node serves as a parent. It does nothing when performed, ignores
      // stored values, always reports enabled and supplies only an icon. Because children are
      // added to it below, it is not a leaf, so activateSelected never fires it.
      configDevicesNode = new DefaultMutableTreeNode(new Action() {

         {
            setName("Services");
         }

         @Override
         public void actionPerformed(ActionEvent ae) {

         }

         @Override
         public Object getValue(String key) {

            Icon icon = null;
            // A fresh ImageIcon is loaded on every SmallIcon lookup, and the renderer performs one
            // each time it draws this node. Every other key gives null.
            if (key.equals("SmallIcon")) {
               icon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/pac_access.png"));
            }
            return icon;
         }

         @Override
         public void putValue(String key, Object value) {

         }

         @Override
         public void setEnabled(boolean b) {

         }

         @Override
         public boolean isEnabled() {

            return true;
         }

         @Override
         public void addPropertyChangeListener(PropertyChangeListener listener) {

         }

         @Override
         public void removePropertyChangeListener(PropertyChangeListener listener) {

         }

         // The default renderer uses toString as the node label.
         @Override
         public String toString() {

            return getName();
         }
      });

      userConfig.add(configDevicesNode);

      // The EIP adapter entry, plus network time when SNTP is enabled, sit beneath Services rather
      // than directly under Setup.
      DefaultMutableTreeNode site = new DefaultMutableTreeNode(EipAdapterFrame.getAction());
      configDevicesNode.add(site);

      if (FeatureMatrix.Feature.SNTP.isEnabled()) {
         site = new DefaultMutableTreeNode(NetworkTimePanel.createAction());
         configDevicesNode.add(site);
      }

      // User accounts and date/time are direct children of Setup, placed after Services.
      site = new DefaultMutableTreeNode(UserAccountsFrame.getAction());
      userConfig.add(site);

      site = new DefaultMutableTreeNode(DateTimeWindow.getActionInstance());
      userConfig.add(site);

      /* ==========================================================================
       * Write Program
       */
      treeNode = new DefaultMutableTreeNode("<html><b>Write Program</b></html>");
      root.add(treeNode);
      // The tag database is always first; UDS, the HMI editor and alarm definitions appear only
      // when their features are on.
      treeNode.add(new DefaultMutableTreeNode(TagDatabaseFrame.getTagDatabaseAction()));

      if (FeatureMatrix.Feature.UDS.isEnabled()) {
         treeNode.add(new DefaultMutableTreeNode(UdsDefinitionsAction.getInstance()));
      }

      treeNode.add(new DefaultMutableTreeNode(IoOverviewPanel.getSidebarAction()));

      treeNode.add(new DefaultMutableTreeNode(RungCommentsFrame.getAction()));
      treeNode.add(new DefaultMutableTreeNode(TagCrossRefWindow.getAction()));

      if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
         treeNode.add(new DefaultMutableTreeNode(HmiEditorWindow.getEditorAction()));
      }

      if (FeatureMatrix.Feature.ALARMS.isEnabled()) {
         treeNode.add(new DefaultMutableTreeNode(AlarmDefinitionsFrame.getAction()));
      }

      treeNode.add(new DefaultMutableTreeNode(CompareProjectAction.getInstance()));

      /* ==========================================================================
       * Monitor & Debug
       */
      treeNode = new DefaultMutableTreeNode("<html><b>Monitor & Debug</b></html>");
      root.add(treeNode);

      // Leaves may hold non-Action objects; those render with default icons and are never fired.
      treeNode.add(new DefaultMutableTreeNode(DataViewPanel.getDefaultPanel()));
      treeNode.add(new DefaultMutableTreeNode(DataLoggerPanel2.getMenu()));
      treeNode.add(new DefaultMutableTreeNode(PidTuningFrame.getOpenAction()));
      treeNode.add(new DefaultMutableTreeNode(HsTestingView.getAction()));
      treeNode.add(new DefaultMutableTreeNode(BitHistogramWindow.getMenuItem()));
      treeNode.add(new DefaultMutableTreeNode(WordHistogramFrame.getAction()));
      treeNode.add(new DefaultMutableTreeNode(ErrorHistoryFrame.getHistoryAction()));
      treeNode.add(new DefaultMutableTreeNode(EventHistoryFrame.getAction()));
      treeNode.add(new DefaultMutableTreeNode(ProblemReportAction.getInstance()));

      // The same ALARMS check as alarm definitions, so the two alarm entries appear or vanish
      // together.
      if (FeatureMatrix.Feature.ALARMS.isEnabled()) {
         treeNode.add(new DefaultMutableTreeNode(AlarmViewer.getAction()));
      }

      /* ==========================================================================
       * Control CPU
       */
      treeNode = new DefaultMutableTreeNode("<html><b>Control CPU</b></html>");
      root.add(treeNode);

      // Connection entries come first, then transfer, run, stop and debug.
      treeNode.add(new DefaultMutableTreeNode(DisconnectPlcAction.getInstance()));
      treeNode.add(new DefaultMutableTreeNode(ConnectLastPlcAction.getInstance()));
      treeNode.add(new DefaultMutableTreeNode(ConnectPlcAction.getInstance()));
      if (FeatureMatrix.Feature.SIMULATOR.isEnabled()) {
         treeNode.add(new DefaultMutableTreeNode(ConnectSimulatorAction.getInstance()));
      }

      treeNode.add(new DefaultMutableTreeNode(TransferProjectToCpuAction.getInstance()));
      treeNode.add(new DefaultMutableTreeNode(RunProgramAction.getInstance()));
      treeNode.add(new DefaultMutableTreeNode(StopProgramAction.getInstance()));
      treeNode.add(new DefaultMutableTreeNode(DebugProgramAction.getInstance()));

      // Repaint the tree when these actions' properties change
      Stream.of(new AppAction[] {HsTestingView.getAction(), TransferProjectToCpuAction.getInstance(),
            RunProgramAction.getInstance(), StopProgramAction.getInstance(), DebugProgramAction.getInstance()}).
            forEach(appAction -> appAction.addPropertyChangeListener(
            changeEvent -> tree.repaint()));

      // Created only after every category is filled, so the model already holds all nodes.
      tree = new JTree(root);
      // Binding these edit keystrokes to an empty action key replaces any binding the tree had for
      // them, so its own cut, copy, paste or delete handling does not run here.
      tree.getInputMap().put(CutAction.getCutAction().getKeyStroke(), "");
      tree.getInputMap().put(CopyMenuAction.getInstance().getKeyStroke(), "");
      tree.getInputMap().put(PasteAction.getPasteAction().getKeyStroke(), "");
      tree.getInputMap().put(DeleteAction.getDeleteAction().getKeyStroke(), "");

      // Open all nodes
      for (int i = 0; i < tree.getRowCount(); i++) {
         // getRowCount is re-read on each pass, and expanding a row inserts its children as later
         // rows, so the loop also opens nested nodes such as Services.
         tree.expandRow(i);
      }

      // Same 130 by 240 preferred size as the GroupLayout below.
      this.setMinimumSize(new Dimension(50, 50));
      this.setPreferredSize(new Dimension(130, 240));

      // Don't show root node
      tree.setRootVisible(false);
      // With the root hidden, the handles still let each category heading be collapsed and
      // expanded.
      tree.setShowsRootHandles(true);
      // Single selection means activateSelected only ever deals with one node.
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      tree.addMouseListener(new MouseListener() {

         @Override
         public void mouseClicked(MouseEvent e) {

            // Counts of two or more fire, so each click after the first in a rapid run fires again
            // once the press has reselected the node.
            if (e.getClickCount() >= 2) {
               activateSelected();
            }
         }

         @Override
         public void mousePressed(MouseEvent e) {

         }

         @Override
         public void mouseEntered(MouseEvent e) {

         }

         @Override
         public void mouseExited(MouseEvent e) {

         }

         @Override
         public void mouseReleased(MouseEvent e) {

         }
      });

      tree.addKeyListener(new KeyListener() {

         @Override
         public void keyReleased(KeyEvent e) {

            // Enter fires the selected node the same way a double click does.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
               activateSelected();
            }
         }

         @Override
         public void keyPressed(KeyEvent e) {

         }

         @Override
         public void keyTyped(KeyEvent e) {

         }
         
      });

      tree.setCellRenderer(new ActionTreeCellRenderer());
      scrollPane.setViewportView(tree);

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // The scroll pane fills the panel in both directions, preferring 130 by 240 and able to grow
      // without limit.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE));
   }

   /**
    * Fires the {@code Action} associated with the currently selected
    * tree node.
    */
   private void activateSelected() {

      // Returns null when nothing is selected, in which case the method does nothing.
      DefaultMutableTreeNode selected = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
      if (selected != null) {
         Object uo = selected.getUserObject();

         // Headings hold strings and the Services node has children, so only Action leaves fire;
         // disabled actions are skipped.
         if (selected.isLeaf() && uo instanceof Action) {
            Action action = (Action) uo;
            if (action.isEnabled()) {
               performAction(action);
            }
         }

         // Selection is cleared even when nothing fired, so the next activation needs a fresh
         // selection.
         tree.getSelectionModel().clearSelection();
      }
   }

   /**
    * Causes an {@code ActionEvent} with the indicated {@code Action}
    * to be fired.
    *
    * @param action
    * The {@code Action} in question.
    */
   private void performAction(Action action) {

      // Falls back to the action's NAME when no command key is set, so the event carries a
      // readable command.
      String command = (String) action.getValue(Action.ACTION_COMMAND_KEY);
      if (command == null) {
         command = (String) action.getValue(Action.NAME);
      }

      // The event source is this panel, not the tree.
      action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
   }

   class ActionTreeCellRenderer extends DefaultTreeCellRenderer {

      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

         // The superclass call first sets the text from toString and the default leaf or folder
         // icon. An Action's icon replaces that icon only when it has one.
         super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

         DefaultMutableTreeNode dtnValue = (DefaultMutableTreeNode) value;
         Object uo = dtnValue.getUserObject();
         if (uo instanceof Action) {
            Action action = (Action) uo;

            Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
            if (icon != null) {
               setIcon(icon);
            }

            // Disabled actions draw greyed; non-Action nodes keep the enabled state the superclass
            // set.
            setEnabled(action.isEnabled());
         }

         return this;
      }
   }
}
