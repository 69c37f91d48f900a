/*
 * Builds the nested table shown under an expanded row of a hierarchical tag table, and tears it
 * down on collapse. The row's model type picks the child table class. Each child gets its own
 * factory that shares one ListSelectionModelGroup, so selection stays in sync across every level.
 * Each child also gets a resize listener that revalidates the table owning the factory.
 * destroyChildComponent undoes this: it destructs a Destructible model and removes the child's
 * selection model from the shared group.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableModel;

class ChildComponentFactory implements HierarchicalTableComponentFactory {
  private ComponentAdapter resizeListener;
  private ListSelectionModelGroup selectionGroup;

  /**
   * Top-level entry point: starts a fresh selection group and adds the client table's own
   * selection model, which the nested constructor does not do.
   */
  ChildComponentFactory(HierarchicalTable client) {
    this(client, new ListSelectionModelGroup());

    // Register client table now that this is top-level factory.
    selectionGroup.add(client.getSelectionModel());
  }

  /**
   * Used for nested levels. The client's selection model was already added by the parent factory,
   * so only the group is shared here.
   */
  ChildComponentFactory(HierarchicalTable client, ListSelectionModelGroup selectionGroup) {
    resizeListener = new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        client.revalidate();
      }
    };

    this.selectionGroup = selectionGroup;
  }

  @Override
  public Component createChildComponent(HierarchicalTable parentTable, Object parentValue, int row) {
    // The row value is expected to be a TableModel; the cast fails for anything else.
    TableModel tagModel = (TableModel) parentValue;

    HierarchicalTable childTable = null;

    if (tagModel instanceof ArrayElementTableModel) {
      childTable = new ArrayTableView(tagModel);
    } else if (tagModel instanceof StructTagTreeModel) {
      childTable = new StructureElementTable(tagModel);
    } else if (tagModel instanceof TagTableModel3) {
      childTable = new BitOfWordTableView(tagModel);
    }

    // An unrecognised model type yields an empty panel with no factory, listener or group entry,
    // so destroyChildComponent later finds no table and returns early.
    if (childTable == null) {
      return new JPanel();
    }

    // Giving the child its own factory on the same group lets grandchild tables join the same
    // selection sync.
    childTable.setComponentFactory(new ChildComponentFactory(childTable, selectionGroup));

    // When the child changes size, the table that owns this factory is revalidated so the expanded
    // row can follow the child's new height.
    childTable.addComponentListener(resizeListener);

    // Listen to row selection in the child table and make sure other tables are in sync
    selectionGroup.add(childTable.getSelectionModel());

    JScrollPane pane = new JScrollPane(childTable);
    pane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    // Both scroll bars are off, so the child is laid out at full size inside the parent row.
    pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

    // With its wheel listeners removed, the pane no longer consumes wheel events, which then go to
    // an enclosing component that listens for them. The listener array is fetched before removal
    // starts.
    Stream
        .of(pane.getMouseWheelListeners())
        .forEach(wl -> pane.removeMouseWheelListener(wl));

    TreeLikeHierarchicalPanel panel = new TreeLikeHierarchicalPanel(pane);
    panel.setBackground(childTable.getMarginBackground());
    panel.setOpaque(true);

    return panel;
  }

  @Override
  public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
    // Returns null when the component is the empty panel from createChildComponent.
    HierarchicalTable childTable =
        (HierarchicalTable) JideSwingUtilities.getFirstChildOf(HierarchicalTable.class, (Container) component);
    if (childTable == null) {
      return;
    }

    // Child Component factory may be created with selectionGroup that got
    // synchronized with component.getSelectionModel so try to clean it up.

    TableModel model = TableModelWrapperUtils.getActualTableModel(childTable.getModel());

    if (model instanceof Destructible) {
      ((Destructible) model).destruct();
    }

    // Without this the group would keep syncing a table that is no longer shown.
    selectionGroup.remove(childTable.getSelectionModel());
  }
}
