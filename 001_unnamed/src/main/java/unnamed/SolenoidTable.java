/*
 * Shows the solenoid list of SolenoidTableModel2 as a hierarchical table whose solenoid-name
 * column is edited through a combo box filled from the catalog's visible modules, and whose
 * non-blank rows expand into a SolenoidValveTable made by ChildComponentFactory. Parent and child
 * selection models are joined in one group so a selection can span them. Save, reset and restore
 * reach the unwrapped model through getActualModel, and a Delete key binding removes the selected
 * rows. Child tables sit in scroll panes without scroll bars that grow to their table's height.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideComboBox;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelListener;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Hierarchical table listing the solenoids of a configuration.
 */
public class SolenoidTable extends HierarchicalTable
{
   /**
    * Editor component shared by every cell of the name column; it must exist before
    * configureColumnEditors wraps it in a DefaultCellEditor.
    */
   private JideComboBox solenoidCombo;
   /**
    * Holds the parent selection model plus one model per open child table; children join on
    * creation and leave on destruction.
    */
   private ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();
   private ChildComponentFactory childFactory = null;
   private String defaultLabel = null;
   /**
    * The same instance handed to setModel; getSolenoidModel returns it directly, while the other
    * methods unwrap getModel() instead.
    */
   private SolenoidTableModel2 model;

   private boolean initialized = false;

   public SolenoidTable()
   {
      model = new SolenoidTableModel2();
      configureTable(model);
   }

   public SolenoidTableModel2 getSolenoidModel()
   {
      return this.model;
   }

   /**
    * Returns the model's two-element state array of row indexes and serialized solenoids, without
    * the trailing blank row.
    */
   protected Object[] getModelState()
   {
      return ((SolenoidTableModel2) getActualModel()).saveState();
   }

   /**
    * Collapses every parent row and forgets the child tables before the list is emptied;
    * afterwards the model still reports one row, since getRowCount answers 1 for an empty list.
    */
   protected void resetTable()
   {
      collapseAllRows();
      childFactory.collapseAllChildren();
      ((SolenoidTableModel2) getActualModel()).clearSolenoids();
   }

   /**
    * The model's restoreState rebuilds only the saved solenoids, so the blank row that saveState
    * left out is appended here to keep a free row at the end.
    */
   protected void restoreState(Object[] aState)
   {
      ((SolenoidTableModel2) getActualModel()).restoreState(aState);
      ((SolenoidTableModel2) getActualModel()).appendBlankRow();
   }

   private void configureTable(TableModel model)
   {
      // install tooltip
      ExpandedTipUtils.install(this);
      this.setDragEnabled(true);
      this.setSortable(false);
      this.setShowHorizontalLines(false);
      this.setShowVerticalLines(true);
      this.setTablePrinting(true);
      this.setGridColor(new Color(200, 200, 200));
      this.setMarginBackground(Color.WHITE);
      this.setBackground(Color.GRAY.brighter());

      // The model must be set before the column widths below, since the three columns come from
      // it, one per Column constant.
      this.setModel(model);

      this.setRowSelectionAllowed(true);
      // Multiple intervals let the Delete binding remove several rows at once.
      this.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      this.setFocusable(true);
      this.setAlwaysRequestFocusForEditor(true);

      this.setDoubleClickEnabled(false);

      // add selectionModel to ListSelectionModelGroup so that it is grouped with
      // the selection models of all child tables.
      selectionGroup.add(this.getSelectionModel());

      solenoidCombo = new JideComboBox();

      // set preferred column widths
      this.getColumnModel().getColumn(0).setPreferredWidth(75);
      // Widths follow Column order: number, solenoid name, then the blank column.
      this.getColumnModel().getColumn(1).setPreferredWidth(200);
      this.getColumnModel().getColumn(2).setPreferredWidth(500);

      configureColumnEditors();

      childFactory = new ChildComponentFactory();
      setComponentFactory(childFactory);

      // Bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Delete fires while the table or a
      // component inside it holds focus.
      KeyStroke deleteStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);

      getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(deleteStroke, "DeleteRows");
      getActionMap().put("DeleteRows", new AbstractAction()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            int[] selectedRows;

            selectedRows = getSelectedRows();

            // Rows are removed from the highest index down so earlier removals don't shift the
            // rest: with rows 1 and 3 selected, row 3 goes first, whereas removing row 1 first
            // would move the old row 3 to index 2 and delete the wrong solenoid.
            for (int index = selectedRows.length - 1; index >= 0; index--)
            {
               ((SolenoidTableModel2) getActualModel()).removeSolenoidAt(selectedRows[index]);
            }
         }
      });
   }

   public void configureColumnEditors()
   {
      getColumnModel().getColumn(SolenoidTableModel2.Column.SolenoidName.ordinal()).setCellEditor(new DefaultCellEditor(solenoidCombo)
      {
         {
            // Editing starts only on a double click.
            setClickCountToStart(2);
         }

         @Override
         public boolean stopCellEditing()
         {
            int editingRowIndex;
            boolean expandedFlag;
            boolean returnFlag = false;

            try
            {
               // The editing row and its expansion state are read before super.stopCellEditing,
               // which ends editing and commits the value through the model's setValueAt.
               editingRowIndex = getTable().getEditingRow();
               expandedFlag = isActualRowExpanded(editingRowIndex);
               returnFlag = super.stopCellEditing();

               // An expanded row is collapsed and expanded again so its child table is rebuilt for
               // the new solenoid, since getChildValueAt builds a fresh child model on each call.
               if (expandedFlag)
               {
                  collapseRow(editingRowIndex);
                  expandRow(editingRowIndex);
               }

               return returnFlag;
            }
            catch (IllegalArgumentException ex)
            {
               // A commit that throws IllegalArgumentException is abandoned: the edit is
               // cancelled, focus returns to the table and false reports the stop as unsuccessful.
               cancelCellEditing();
               requestFocusInWindow();
               return false;
            }
         }

         // Converts the view row to the actual row first. The combo list is rebuilt from the
         // catalog's visible modules each time editing starts. The cell shows "<part number> -
         // <description>" or the prompt, so the longest entry it starts with is selected, and
         // leaving the list without a choice keeps the cell's solenoid.
         @Override
         public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
         {
            JideComboBox returnComponent;

            returnComponent = (JideComboBox) super.getTableCellEditorComponent(table, value, isSelected, getActualRowAt(row), column);

            // A new combo model is built on every edit, so catalog changes appear the next time a
            // cell is edited.
            returnComponent.setModel(new DefaultComboBoxModel<>(SolenoidCatalog.getVisibleModules()));
            // For a cell showing "AB12 - Valve" with visible modules "AB1" and "AB12", both match
            // as prefixes and the longer "AB12" is selected.
            SolenoidCatalog.getVisibleModules().stream().filter(((String) value)::startsWith)
               .max(Comparator.comparingInt(String::length)).ifPresent(returnComponent::setSelectedItem);

            return returnComponent;
         }
      });

      getColumnModel().getColumn(SolenoidTableModel2.Column.SolenoidName.ordinal()).setCellRenderer(new DefaultTableCellRenderer()
      {

         @Override
         public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
         {
            JideComboBox defaultCombo = new JideComboBox(SolenoidCatalog.getVisibleModules());
            String renderText = null;

            // Null or empty values fall back to the prompt; the model itself already returns the
            // prompt for the last row and for null entries.
            if ((value != null) && !"".equals(value))
            {
               renderText = (String) value;
            }
            else
            {
               renderText = "Choose Solenoid";
            }

            return super.getTableCellRendererComponent(table, renderText, isSelected, hasFocus, row, column);
         }
      });
   }

   /**
    * True while the table is shorter than its parent lets it stretch to fill the viewport; once
    * taller, false keeps its preferred height so the viewport scrolls. It reads getParent(), so
    * the table must sit inside a container.
    */
   @Override
   public boolean getScrollableTracksViewportHeight()
   {
      return getPreferredSize().height < (getParent()).getHeight();
   }

   /**
    * Strips any wrapper models the grid library places over the model, so casts to
    * SolenoidTableModel2 reach the real list.
    */
   public TableModel getActualModel()
   {
      return TableModelWrapperUtils.getActualTableModel(getModel());
   }

   /**
    * Translates a view row to the matching row of the actual model through the same wrappers.
    */
   public int getActualRowAt(int row)
   {
      return TableModelWrapperUtils.getActualRowAt(getModel(), row);
   }

   /**
    * Gives the anonymous editor and the inner factory a handle on this table, where a bare this
    * would refer to themselves.
    */
   private SolenoidTable getTable()
   {
      return this;
   }

   /**
    * Scroll pane with no scroll bars that takes its view's preferred height, so a child table is
    * shown in full rather than scrolled inside its own pane.
    */
   static class AutoHeightScrollPane extends JScrollPane implements ComponentListener
   {
      public AutoHeightScrollPane()
      {
         super();
         initLayout();
      }

      public AutoHeightScrollPane(Component view)
      {
         super(view);
         initLayout();
      }

      private void initLayout()
      {
         this.setBorder(BorderFactory.createLineBorder(Color.GRAY));
         setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
         setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);

         // Listens to the view's size so the pane can resize with it; the view must already be set
         // when this runs.
         getViewport().getView().addComponentListener(this);
         // With none of its own wheel listeners the pane no longer consumes wheel events, so AWT
         // passes them on to the nearest ancestor that listens.
         removeWheelListeners();
      }

      private void removeWheelListeners()
      {
         MouseWheelListener[] listeners = getMouseWheelListeners();
         for (int i = 0; i < listeners.length; i++)
         {
            removeMouseWheelListener(listeners[i]);
         }
      }

      @Override
      public void updateUI()
      {
         // A UI update installs the look-and-feel's wheel listener again, so it is removed once
         // more.
         super.updateUI();
         removeWheelListeners();
      }

      @Override
      public void componentResized(ComponentEvent e)
      {
         // Keeps the current width and adopts the preferred height whenever the child table
         // changes size.
         setSize(getSize().width, getPreferredSize().height);
      }

      @Override
      public void componentMoved(ComponentEvent e)
      {
      }

      @Override
      public void componentShown(ComponentEvent e)
      {
      }

      @Override
      public void componentHidden(ComponentEvent e)
      {
      }

      @Override
      public Dimension getPreferredSize()
      {
         JViewport viewport = getViewport();
         // Copies the view's preferred size onto the viewport first, so the pane's preferred size
         // covers the whole table plus the border.
         viewport.setPreferredSize(viewport.getView().getPreferredSize());
         return super.getPreferredSize();
      }
   }

   /**
    * Factory for creating the child components of the hierarchical table.
    * Destroying them is also taken care of at this level.
    */
   public class ChildComponentFactory implements HierarchicalTableComponentFactory
   {
      /**
       * Child tables keyed by actual model row, filled as rows expand and emptied by
       * collapseAllChildren.
       */
      private HashMap<Integer, SolenoidValveTable> childTables;

      public ChildComponentFactory()
      {
         childTables = new HashMap<Integer, SolenoidValveTable>();
      }

      /**
       * Create a child component holding a valve table for the row.
       *
       * @param table the hierarchical table that owns the child component.
       * @param row   the row where this child component is created.
       * @return the child component, or an empty panel if the row has no child value.
       */
      public Component createChildComponent(HierarchicalTable table, Object parentValue, int row)
      {
         SolenoidValveTable childTable;

         // Rows without a child value, such as the blank row, get an empty panel; getChildValueAt
         // returns null for them.
         if (parentValue == null)
         {
            return new JPanel();
         }

         childTable = new SolenoidValveTable((TableModel) parentValue);

         // An edit pending in a different row is committed before the new child table is added.
         if (getTable().isEditing() && (getTable().getEditingRow() != row))
         {
            getTable().getCellEditor().stopCellEditing();
         }

         childTables.put(getActualRowAt(row), childTable);
         selectionGroup.add(childTable.getSelectionModel());

         AutoHeightScrollPane scrollPane = new AutoHeightScrollPane(childTable);

         // The panel's background is matched to the child's margin colour so the area around the
         // scroll pane blends with the table.
         TreeLikeHierarchicalPanel treePanel = new TreeLikeHierarchicalPanel(scrollPane);
         treePanel.setBackground(childTable.getMarginBackground());
         treePanel.setOpaque(true);

         return treePanel;
      }

      /**
       * Destroys the child component and do the clean up work.
       */
      public void destroyChildComponent(HierarchicalTable table, java.awt.Component component, int row)
      {
         SolenoidValveTable childTable;
         java.awt.Component tabComponent;

         // The first JTable under the destroyed component is the child table placed there by
         // createChildComponent; empty panels hold none and are passed over.
         tabComponent = JideSwingUtilities.getFirstChildOf(JTable.class, component);

         if (tabComponent instanceof SolenoidValveTable)
         {
            childTable = (SolenoidValveTable) tabComponent;
            // Dropping its selection model keeps the group from holding models of tables that are
            // gone.
            selectionGroup.remove(childTable.getSelectionModel());
         }
      }

      protected void collapseAllChildren()
      {
         // Collapses each row of the parent table, then empties the map of child tables.
         for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++)
         {
            collapseRow(rowIndex);
         }
         childTables.clear();
      }

   }
}
