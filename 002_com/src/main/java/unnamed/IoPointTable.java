/*
 * Hierarchical table whose rows are chassis entries, each expanding into a ModuleTable of that
 * chassis's points created by ChildFactory. Creating or destroying a child refreshes the table,
 * and the child factory serves as the tag source for the refresh monitor, which also keeps its
 * timer and active flag here. Highlight, lock and dim calls and cleanup are forwarded to every
 * open child table, and a plain click commits edits in all of them.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.DataViewTable;
import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor.TagRefreshListener;
import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor.TagSource;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.TableModel;

public class IoPointTable extends DataViewTable implements
		TagRefreshListener {

	private IoPointTableModel model;
	private Timer refreshTimer;
	private boolean active;

	public IoPointTable() {

		super(new SortableTableModel(new IoPointTableModel()));
		// The cast relies on getTagTableModel returning the IoPointTableModel inside the sorting
		// wrapper.
		model = (IoPointTableModel) this.getTagTableModel();

		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setFocusable(true);

		setComponentFactory(new ChildFactory());

		setAlwaysRequestFocusForEditor(true);
		setTableHeader(null);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					mouseReleased(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				// Clicks are ignored while the table is hidden.
				if(isVisible()) {
					// Handle popup menu activation under right mouse button
					if (e.isPopupTrigger()) {
						ChannelPopupMenu ptMenu = new ChannelPopupMenu(
								e.getComponent(), e.getPoint());
	
						ptMenu.show(e.getComponent(), e.getX(), e.getY());
	
					} else { // other than popup menu activation
	
						// if ctrl key is not pressed
						if ((e.getModifiers() & Event.CTRL_MASK) != Event.CTRL_MASK) {
							// A click without Ctrl commits pending edits in every child table;
							// nothing is collapsed.
							collapseAll();
						}
					}
				}
			}
		});
	}

	/**
	 * Sets data on the table and updates the model
	 */
	public void setRows(Vector<ChassisEntry> rows) {
		model.setRows(rows);
	}

	public ChildFactory getChildFactory() {
		return (ChildFactory)super.getChildComponentFactory();
	}

	public void cleanUp() {

		// Child tables are cleaned before the model is emptied.
		Iterator<JTable> childTables = getChildFactory().iterateChildTables();
		while (childTables.hasNext()) {
			((ModuleTable) childTables.next()).cleanUp();
		}

		model.cleanUp();
	}

	public void setHighlighted(boolean value) {
		
		// Forwards to setAllOn; setLocked forwards to setAllOff and setDimmed to setSelectedRowOn.
		Iterator<JTable> childTables = getChildFactory().iterateChildTables();
		while (childTables.hasNext()) {
			((ModuleTable) childTables.next()).setAllOn(value);
		}
	}

	public void setLocked(boolean value) {
		
		Iterator<JTable> childTables = getChildFactory().iterateChildTables();
		while (childTables.hasNext()) {
			((ModuleTable) childTables.next()).setAllOff(value);
		}
	}

	public void setDimmed(boolean value) {
		
		Iterator<JTable> childTables = getChildFactory().iterateChildTables();
		while (childTables.hasNext()) {
			((ModuleTable) childTables.next()).setSelectedRowOn(value);
		}
	}

	public void collapseAll() {
	
		Iterator<JTable> childTables = getChildFactory().iterateChildTables();
		while (childTables.hasNext()) {
			((ModuleTable) childTables.next()).commitEdits();
		}

	}

	public class ChildFactory extends DataViewTable.ChildComponentFactory {

		protected JTable createChildTable(Object obj) {
	
			return new ModuleTable((TableModel) obj);
		}

		public Component createChildComponent(HierarchicalTable table, Object value, int row) {
			Component component = super.createChildComponent(table, value, row);
			// Refreshing after creation and after destruction keeps the table in step with the set
			// of open children.
			IoPointTable.this.refresh();
			return component;
		}

		/**
		 * The view row is mapped to the model row before the child is looked up, since sorting can
		 * reorder rows, and the child is cleaned before the superclass destroys it.
		 */
		public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
			((ModuleTable)getChildTable(IoPointTable.this.getActualRowAt(row))).cleanUp();
			super.destroyChildComponent(table, component, row);
			IoPointTable.this.refresh();
		}

		public TagSource getRowSource(int row) {
			// Each expanded row's ModuleTable is the tag source for that row.
			return (ModuleTable)getChildTable(row);
		}

	}

	@Override
	public TagSource getTagSource() {
		return getChildFactory();
	}

	@Override
	public Timer getRefreshTimer() {
		return refreshTimer;
	}

	@Override
	public void setRefreshTimer(Timer refreshTimer) {
		this.refreshTimer = refreshTimer;
		
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void onTagsChanged() {
		// Tag changes only trigger a repaint.
		this.repaint();		
	}

	@Override
	public DataViewTable.ChildComponentFactory getChildComponentFactory() {
		return getChildFactory();
	}

}
