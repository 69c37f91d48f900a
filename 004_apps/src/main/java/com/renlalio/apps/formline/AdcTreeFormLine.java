package com.renlalio.apps.formline;

import unnamed.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AdcTreeFormLine extends AdcFormLine
  implements TreeSelectionListener, FocusListener {

  protected JTree mTree;

  protected JPanel mTopPanel;

  protected JScrollPane mScrollPane;

  public AdcTreeFormLine() {
    super();

    // Construct the component.
    mLabel = new JLabel("");
    mUnits = new JLabel("");
    mLabel.getFont();

    mOldValue = "";

    // Create the tree within a layout.
    mTopPanel = new JPanel(new BorderLayout(0, 0));

    mTree = new JTree();
    // The root is hidden, so the first entry of the labels list is never shown; the other
    // top-level entries appear as the top rows.
    mTree.setRootVisible(false);
    mTree.setShowsRootHandles(true);
    // A single click expands or collapses a branch.
    mTree.setToggleClickCount(1);

    // Create a blank tree cell renderer.
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    renderer.setOpenIcon(null);
    renderer.setClosedIcon(null);
    renderer.setLeafIcon(null);

    mTree.setCellRenderer(renderer);
    mTree.addTreeSelectionListener(this);

    mScrollPane = new JScrollPane(mTree);

    mTopPanel.add(mScrollPane, BorderLayout.CENTER);

    mTree.addFocusListener(this);
  }

  // FocusListener.
  public void focusGained(FocusEvent e) {
  }

  public void focusLost(FocusEvent e) {
  }

  @Override
  public void delete() {
    if (mTree != null) {
      mTree.removeTreeSelectionListener(this);
    }

    super.delete();
  }

  // TreeSelectionListener.
  public void valueChanged(TreeSelectionEvent event) {
    // Call the listeners.
    if (mListener != null) {
      TreePath selectionPath = mTree.getSelectionPath();

      if (selectionPath != null) {
        // The cast requires a model built by setTreeValues; the tree's initial default model holds
        // plain DefaultMutableTreeNode objects.
        AdcFormLineTreeNode endNode = (AdcFormLineTreeNode)
          selectionPath.getLastPathComponent();

        // Only a leaf with a value is reported; selecting a branch or clearing the selection
        // reports nothing.
        if (endNode.getValue() != null && endNode.isLeaf())
          mListener.formValueChanged(this, endNode.getValue());
      }
    }
  }

  public JComponent getFocusComponent() {
    return mTree;
  }

  public JComponent getDataComponent() {
    return mTopPanel;
  }

  @Override
  public void setEnabled(boolean enabled) {
    mTree.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  @Override
  public void setMnemonic(char mnemonic) {
    mLabel.setDisplayedMnemonic(mnemonic);
    mLabel.setLabelFor(mTree);
  }

  @Override
  public Object getValue() {
    Object returnObj = null;
    TreePath selectionPath = mTree.getSelectionPath();

    if (selectionPath != null) {
      AdcFormLineTreeNode endNode = (AdcFormLineTreeNode)
        selectionPath.getLastPathComponent();

      // Returns null for no selection or a branch, the same rule as valueChanged.
      if (endNode.getValue() != null && endNode.isLeaf())
        returnObj = endNode.getValue();
    }

    return returnObj;
  }

  @Override
  public void setValue(Object value) {
    mOldValue = value;

    update(value);
  }

  // This method assumes the root node is one node.
  @Override
  public void update(Object value) {
    // Recurse down the tree searching for a match.
    TreeModel tm = mTree.getModel();
    AdcFormLineTreeNode root = (AdcFormLineTreeNode) tm.getRoot();
    // The root itself is never matched, only its descendants; with no match the current selection
    // is left as it is.
    AdcFormLineTreeNode foundChild = findNode(root, value);

    if (foundChild != null) {
      TreePath path = new TreePath(foundChild.getPath());
      mTree.setSelectionPath(path);

      // Verify that the tree path is visible.
      mTree.scrollPathToVisible(path);
    }
  }

  protected AdcFormLineTreeNode findNode(AdcFormLineTreeNode parent,
                                         Object value) {
    // Recurse searching for a match with value.
    AdcFormLineTreeNode foundNode = null;

    // Loop through the list trying to find a match.
    Enumeration children = parent.children();

    // Depth-first in child order; the first node whose value equals value wins, branches included,
    // though selecting a branch is not reported.
    while (children.hasMoreElements() && foundNode == null) {
      AdcFormLineTreeNode child = (AdcFormLineTreeNode)
        children.nextElement();

      // Every node below the root must carry a non-null value, since equals is called on it.
      if (child.getValue().equals(value))
        // Check the matching.
        foundNode = child;
      else if (!child.isLeaf()) {
        // Next recurse.
        AdcFormLineTreeNode tempNode = findNode(child, value);

        if (tempNode != null)
          foundNode = tempNode;
      }
    }

    return foundNode;
  }

  //   rsrcFile: The resource file name, or null to use the labels as is.
  //   labels: A list of labels values to be displayed in the tree. If one
  //           element in the list is a List, a subtree will be added.
  //   values: A list of values to be associated with the labels. There should
  //           be a one to one mapping from the labels to the values lists.
  public void setTreeValues(String rsrcFile, List labels,
                                 List values) {
    AdcFormLineTreeNode rootNode = createTree(rsrcFile, labels, values);
    DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

    mTree.setModel(treeModel);
  }

  public void setTreeValues(List labels, List values) {
    setTreeValues(null, labels, values);
  }

  private AdcFormLineTreeNode
  createTree(String rsrcFile, List labels, List values) {
    // Create the tree model.
    AdcFormLineTreeNode rootNode = null;

    // Verify the labels and values.
    if (labels.size() > 0 && values.size() > 0) {
      String rootLabel = null;

      // With a resource file, each label's string form is used as the lookup key.
      if (rsrcFile != null)
        rootLabel = ResourceLoader.getBundleString(rsrcFile,
          String.valueOf(labels.get(0)), new Object[0]);
      else
        rootLabel = String.valueOf(labels.get(0));

      rootNode = new AdcFormLineTreeNode(rootLabel, values.get(0));

      // Recurse down creating the tree.
      for (int i = 1; i < labels.size(); i++) {
        String label = null;
        AdcFormLineTreeNode node = null;
        Object labelObj = labels.get(i);

        // A nested label list needs a value list at the same index, and must not be empty, as a
        // null child cannot be added.
        if (labelObj instanceof List)
          node = createTree(rsrcFile, (List) labelObj, (List) values.get(i));
        else {
          if (rsrcFile != null)
            label = ResourceLoader.getBundleString(rsrcFile,
                                                  String.valueOf(labels.get(i)),
                                                  new Object[0]);
          else
            label = String.valueOf(labels.get(i));

          node = new AdcFormLineTreeNode(label, values.get(i));
        }

        rootNode.add(node);
      }
    }

    return rootNode;
  }

  @Override
  public String getHelp() {
    return "";
  }

  public void setPreferredSize(Dimension d) {
    mScrollPane.setPreferredSize(d);
  }

  /**
   * Tree node that carries a value besides its label.
   */
  class AdcFormLineTreeNode extends DefaultMutableTreeNode {
    Object mValue = null;

    public AdcFormLineTreeNode() {
    }

    public AdcFormLineTreeNode(Object label) {
      super(label);
    }

    public AdcFormLineTreeNode(Object label, Object value) {
      super(label);

      mValue = value;
    }

    public Object getValue() {
      return mValue;
    }
  }
}
