package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewOptionsAction;
import com.renlalio.apps.pac.desktop.dataview2panel.GraphTagsAction;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellEditor;
import com.renlalio.apps.pac.plc.tagdb.BooleanCellRenderer;
import com.renlalio.apps.pac.plc.tagdb.TagTableCellRenderer;
import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.DecimalField;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBcd16;
import com.renlalio.common.model.tag.AdcBcd32;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.common.model.tag.AdcUint8;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import unnamed.ColumnCellRenderer;
import unnamed.ConnectionState;
import unnamed.Destructible;
import unnamed.FindReplaceAction;
import unnamed.PersistentTable;
import unnamed.ResourceLoader;
import unnamed.TagCrossRefAction;
import unnamed.TextCellEditor;
import unnamed.TextFieldCellEditor2;
import unnamed.VerifiedCellEditor;

/**
 * Provides support common to all DataView tables.
 * 
 */
public abstract class DataViewTable extends PersistentTable
{
	/**
	 * Sorting and filtering wrappers are unwrapped first. Null is returned when the underlying
	 * model is not a TagTableModel.
	 */
	private static String resolveTableName(TableModel model)
	{
		model = TableModelWrapperUtils.getActualTableModel(model);
		return model instanceof TagTableModel ? ((TagTableModel)model).getTableName() : null;
	}

	public DataViewTable(TableModel model)
	{
		// The table name keys the persisted preferences that restorePreferences() reads below.
		super(model, "com.renlalio.apps.pac.desktop.dataview2panel", resolveTableName(model));

		setDoubleClickEnabled(false);
		setDragEnabled(true);
		setShowHorizontalLines(false);
		setShowVerticalLines(true);
		setSortable(true);

		// set colors to defaults
		setGridColor(new Color(200, 200, 200));
		setMarginBackground(Color.white);
		setBackground(Color.white);
		setFocusable(true);

		// The static selection color is taken from the first table constructed and then shared by
		// all models.
		if (TagTableModel.selectionBackground == null)
			TagTableModel.selectionBackground = getSelectionBackground().brighter();

		initRenderersAndEditors();
		restorePreferences();
	}

	/**
	 * Configures the given <code>column</code> with the given custom <code>renderer</code> and <code>editor</code>.
	 * Either of the custom values may be <code>null</code>, in which case it is not set.
	 * 
	 * @return The view index which identifies the column.
	 */
	protected int configureColumn(Enum<?> column, TableCellRenderer renderer, TableCellEditor editor)
	{
		int viewIndex = -1;
		// The enum ordinal is treated as the model column index. The result is -1 when the column
		// is null or not currently in the view.
		if (column != null && (viewIndex = convertColumnIndexToView(column.ordinal())) >= 0)
		{
			TableColumn tableColumn = getColumnModel().getColumn(viewIndex);
			if (renderer != null)
				tableColumn.setCellRenderer(renderer);
			if (editor != null)
				tableColumn.setCellEditor(editor);
		}

		return viewIndex;
	}

	protected void initRenderersAndEditors()
	{
		ForcedBooleanCellRenderer booleanCellRenderer = new ForcedBooleanCellRenderer();
		BooleanCellEditor booleanCellEditor = new BooleanCellEditor();

		setDefaultRenderer(AdcBoolean.class, booleanCellRenderer);
		setDefaultEditor(AdcBoolean.class, booleanCellEditor);

		setDefaultRenderer(Boolean.class, booleanCellRenderer);
		setDefaultEditor(Boolean.class, booleanCellEditor);

		TagTableCellRenderer tagCellRenderer = new TagTableCellRenderer();
		setDefaultRenderer(AdcBcd16.class, tagCellRenderer);
		setDefaultRenderer(AdcBcd32.class, tagCellRenderer);
		setDefaultRenderer(AdcInt16.class, tagCellRenderer);
		setDefaultRenderer(AdcUint16.class, tagCellRenderer);
		setDefaultRenderer(AdcUint8.class, tagCellRenderer);
		setDefaultRenderer(AdcInt32.class, tagCellRenderer);
		setDefaultRenderer(AdcString.class, tagCellRenderer);
		setDefaultRenderer(AdcFloat32.class, tagCellRenderer);

		setDefaultEditor(AdcBcd16.class, new VerifiedCellEditor(new RangeTextField(new AdcBcd16())));
		setDefaultEditor(AdcBcd32.class, new VerifiedCellEditor(new RangeTextField(new AdcBcd32())));
		setDefaultEditor(AdcInt16.class, new VerifiedCellEditor(new RangeTextField(new AdcInt16())));
		setDefaultEditor(AdcUint16.class, new VerifiedCellEditor(new RangeTextField(new AdcUint16())));
		setDefaultEditor(AdcUint8.class, new VerifiedCellEditor(new RangeTextField(new AdcUint8())));
		setDefaultEditor(AdcInt32.class, new VerifiedCellEditor(new RangeTextField(new AdcInt32())));
		setDefaultEditor(AdcString.class, new TextFieldCellEditor2(new JTextField()));
		setDefaultEditor(AdcFloat32.class, new TextCellEditor(new DecimalField()));

		MouseAdapter mouseListener = new MouseAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent evt)
			{
			}

			@Override
			public void mousePressed(MouseEvent evt)
			{
				mouseReleased(evt);
			}

			@Override
			public void mouseReleased(MouseEvent evt)
			{
				if (evt.isPopupTrigger())
				{
					final int rowAtPoint = rowAtPoint(evt.getPoint());
					// A right click inside the current selection, or below the last row, keeps a
					// multi-row selection. A click on another row replaces it with that row.
					if (rowAtPoint >= 0 && IntStream.of(getSelectedRows()).noneMatch(i -> i == rowAtPoint))
					{
						// select row if there is no existing selection within it (and it's selected just by the right click)
						setRowSelectionInterval(rowAtPoint, rowAtPoint);
					}

					JPopupMenu menu = new JPopupMenu();
					populateMenu(menu, rowAtPoint);
					menu.show(DataViewTable.this, evt.getX(), evt.getY());
				}
			}
		};

		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);

		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(this);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		// The viewport takes the full preferred size so that child tables show all of their rows.
		// Their scroll panes have no scrollbars.
		return getPreferredSize();
	}

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		// The model is given the model row and column. Only the single selected lead cell counts
		// as selected.
		return getTagTableModel().createRowStyle(getActualRowAt(rowIndex), toModelColumn(columnIndex),
				getSelectedRow() == rowIndex && getSelectedColumn() == columnIndex);
	}

	@Override
	protected void customizeEditorComponent(int rowIndex, int columnIndex, Component component, CellStyle cellStyle)
	{
		// we don't want the cellstyle selection background to apply to the editors.
		cellStyle.setSelectionBackground(null);
		super.customizeEditorComponent(rowIndex, columnIndex, component, cellStyle);
	}

	public TagTableModel getTagTableModel()
	{
		TableModel tableModel = TableModelWrapperUtils.getActualTableModel(getModel());
		return tableModel instanceof TagTableModel ? (TagTableModel)tableModel : null;
	}

	@Override
	public int getActualRowAt(int rowIndex)
	{
		return TableModelWrapperUtils.getActualRowAt(getModel(), rowIndex);
	}

	public int toViewRow(int modelRow)
	{
		return TableModelWrapperUtils.getRowAt(getModel(), modelRow);
	}

	public int toModelColumn(int viewColumn)
	{
		return convertColumnIndexToModel(TableModelWrapperUtils.getActualColumnAt(getModel(), viewColumn));
	}

	public ChildComponentFactory getChildComponentFactory()
	{
		return (ChildComponentFactory)super.getComponentFactory();
	}

	/**
	 * Instructs all tables including children to refresh their styling (colors, etc).
	 */
	public void refreshStyles()
	{
		getTagTableModel().refreshStyles();
		// This recurses through every nested level. Each child table is assumed to be a
		// DataViewTable.
		for (Iterator<JTable> iter = getChildComponentFactory().iterateChildTables(); iter.hasNext();)
			((DataViewTable)iter.next()).refreshStyles();
	}

	protected void setComboEditor(Enum<?> column)
	{
		int viewColumn;
		if (column != null && (viewColumn = convertColumnIndexToView(column.ordinal())) >= 0)
		{
			TableColumn tableColumn = getColumnModel().getColumn(viewColumn);
			// The plain default renderer replaces any custom renderer on this column.
			tableColumn.setCellRenderer(new DefaultTableCellRenderer()); // reset

			JComboBox comboBox = new JComboBox();
			DefaultCellEditor cellEditor = new DefaultCellEditor(comboBox)
			{
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
				{
					// The editor works on model rows. The combo box takes its choices from the
					// root tag of the row's first tag. If there is no root tag, the previous model
					// stays in place.
					row = getActualRowAt(row);
					super.getTableCellEditorComponent(table, value, isSelected, row, column);

					// set the combo model to match the given row's
					AdcAbstractTag tag;
					if ((tag = getTagTableModel().getRowTags(row).get(0)) != null)
					{
						AdcTag tagRoot = (AdcTag)tag.getRootTag();
						if (tagRoot != null)
							comboBox.setModel(new DefaultComboBoxModel<>(tagRoot.getAvailableDisplayFormats()));
					}

					comboBox.setSelectedItem(value);
					return comboBox;
				}
			};

			cellEditor.setClickCountToStart(2); // double click to edit
			tableColumn.setCellEditor(cellEditor);
		}
	}

	protected void populateMenu(JPopupMenu menu, int rowAtPoint)
	{
		TagTableModel tagTableModel = getTagTableModel();
		// Maps each tag in the selected rows to its model row. Collectors.toMap throws on
		// duplicate keys, so no tag may appear in two selected rows.
		Map<AdcAbstractTag, Integer> rowMap = IntStream.of(getSelectedRows())
				.map(row -> getActualRowAt(row))
				.mapToObj(row -> tagTableModel.getRowTags(row).stream().map(tag -> new AbstractMap.SimpleEntry<>(tag, row)))
				.<Map.Entry<AdcAbstractTag, Integer>>flatMap(stream -> stream)
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		// The order of this list is unspecified. Below, it is only used when it holds exactly one
		// tag.
		List<AdcAbstractTag> tags = new ArrayList<>(rowMap.keySet());

		AdcAbstractTag tag;

		// update enabled status
		menu.add(GraphTagsAction.updateEnabledForTags(tags));
		menu.addSeparator();

		// view options
		menu.add(DataViewOptionsAction.getInstance());
		menu.addSeparator();

		// Bit of Word details
		if (ProjectManager.getCurrentProject().isBitOfWordEnabled() && tags.size() == 1 && (tag = tags.get(0)) != null
				&& !tag.isArrayTag() && !tag.isStructure() && tag.isIntegerTag()
				&& !(tag instanceof AdcArrayTag && !((AdcArrayTag)tag).hasConstIndex()))
		{
			// With exactly one tag selected, the map holds exactly one value, which is that tag's
			// model row.
			final int bitOfWordRow = (int)rowMap.values().toArray()[0];
			final boolean bitOfWordDetailsShown = tagTableModel.isBitOfWordDetailsShown(bitOfWordRow);

			menu.add(new AbstractAction(bitOfWordDetailsShown ? "Hide Bit of Word Details" : "Show Bit of Word Details")
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					tagTableModel.setBitOfWordDetailsShown(bitOfWordRow, !bitOfWordDetailsShown);
				}
			});

			menu.addSeparator();
		}

		// selected tag actions
		menu.add(new SelectedTagAction(FindReplaceAction.getInstance(), rowAtPoint));
		menu.add(new SelectedTagAction(TagCrossRefAction.getInstance(), rowAtPoint));
		menu.addSeparator();

		// expand/collapse actions
		menu.add(ExpandAllAction.create(this));
		menu.add(CollapseAllAction.create(this));
	}

	@Override
	public void stateChanged(ChangeEvent event)
	{
		// The models are told which rows are visible before the base viewport handling runs.
		updateVisibleRows();
		super.stateChanged(event);
	}

	/**
	 * Communicates the visible rows of this table and of its child tables to their models, then repaints.
	 */
	protected void updateVisibleRows()
	{
		// Null tells the model that nothing is visible, as opposed to an empty list.
		List<Integer> visibleRows = null;
		Rectangle visibleRect = getVisibleRect();

		if (!visibleRect.isEmpty())
		{
			int r1 = rowAtPoint(visibleRect.getLocation());
			// The bottom edge is taken one pixel inside the rectangle so it stays on the last
			// visible row. With 20-pixel rows and a rectangle at y=40 with height 100, r1 is 2 and
			// r2 is rowAtPoint(139), which is 6.
			int r2 = rowAtPoint(new Point(visibleRect.x, (visibleRect.y + visibleRect.height) - 1));

			// A negative r2 means the visible area extends past the last row, so the range runs to
			// the end of the table. The view rows are converted to model rows before being handed
			// to the model.
			visibleRows = IntStream.range(r1, r2 < 0 ? getRowCount() : r2 + 1)
					.map(r -> getActualRowAt(r))
					.boxed()
					.collect(Collectors.toList());
		}

		getTagTableModel().setVisibleRows(visibleRows);

		ChildComponentFactory factory = getChildComponentFactory();
		factory.getChildRowIndexes().stream()
				.map(i -> factory.getChildTable(i))
				.filter(c -> c instanceof DataViewTable)
				.forEach(c -> ((DataViewTable)c).updateVisibleRows());

		repaint();
	}



	protected class ForcedBooleanCellRenderer extends BooleanCellRenderer
	{
		private LockedCheckIcon lockedCheckIcon;

		public ForcedBooleanCellRenderer()
		{
			lockedCheckIcon = new LockedCheckIcon();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			int actualRow = getActualRowAt(row);
			int modelColumn = toModelColumn(column);

			// A String value is shown as centered text instead of a check box. A new label is
			// built for each call.
			if (value instanceof String)
			{
				JLabel label = new JLabel((String)value);
				label.setOpaque(true);
				label.setHorizontalAlignment(SwingConstants.CENTER);
				applyTableColors(label, table, isSelected, actualRow, modelColumn);
				return label;
			}
			else
			{
				applyTableColors(this, table, isSelected, row, column);
				setValue(value);
				// The lock icon is shown only on forced cells and is cleared on every other cell,
				// because this renderer instance is reused.
				setIcon(getTagTableModel().isForcedCell(actualRow, modelColumn) ? lockedCheckIcon : null);
				setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
			}
			return this;
		}



		private class LockedCheckIcon implements Icon
		{
			private Icon checkBoxIcon;
			private ImageIcon lockIcon;

			public LockedCheckIcon()
			{
				checkBoxIcon = UIManager.getIcon("CheckBox.icon");
				lockIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/lock_forced.png"));
			}

			@Override
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				// The lock is drawn 12 px left of the icon origin and the check box 10 px right of
				// it, within the 20 x 20 size reported below.
				g.translate(x, y);
				g.drawImage(lockIcon.getImage(), -12, 3, c);
				checkBoxIcon.paintIcon(c, g, 10, 4);
			}

			@Override
			public int getIconWidth()
			{
				return 20;
			}

			@Override
			public int getIconHeight()
			{
				return 20;
			}
		}
	}

	/**
	 * A column renderer which paints a special icon for forced cells.
	 */
	protected class LockIconRenderer extends ColumnCellRenderer
	{
		private ImageIcon lockIcon;

		public LockIconRenderer(int keyColumnIndex)
		{
			super(keyColumnIndex, DataViewTable.this);
			lockIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/lock_forced.png"));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (renderer instanceof JLabel)
			{
				((JLabel)renderer).setIcon(value == null ? null : getTagTableModel().isForcedCell(getActualRowAt(row),
						toModelColumn(column)) ? lockIcon : null);
			}

			return renderer;
		}
	}

	public class ChildComponentFactory
			implements VisibleTagMonitor.TableTagSource, HierarchicalTableComponentFactory
	{
		private HashMap<Integer, JTable> childTables;
		private ListSelectionModelGroup selectionGroup;
		/**
		 * Revalidating the parent lets its row heights follow the child's new size.
		 */
		private ComponentAdapter resizeListener = new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent evt)
			{
				// revalidate this table whenever a child table is resized
				revalidate();
			}
		};

		public ChildComponentFactory()
		{
			childTables = new HashMap<>();
		}

		protected void addSelectionGroup(ListSelectionModelGroup group)
		{
			selectionGroup = group;
			selectionGroup.add(DataViewTable.this.getSelectionModel());
		}

		protected JTable createChildTable(Object childTagModel)
		{
			return new DataViewTable2((TagTableModel)childTagModel);
		}

		public Component createChildComponent(HierarchicalTable table, Object childTagModel, int row)
		{
			// The empty panel is not recorded in childTables, so it takes no part in selection,
			// visibility or teardown.
			if (childTagModel == null)
				return new JPanel(); // no child model, show an empty panel

			JTable childTable = createChildTable(childTagModel);
			// The child joins this table's selection group, so selection is coordinated across all
			// nesting levels.
			if (childTable instanceof DataViewTable && selectionGroup != null)
				((DataViewTable)childTable).getChildComponentFactory().addSelectionGroup(selectionGroup);

			childTable.addComponentListener(resizeListener);
			putChildTable(row, childTable);

			JScrollPane scrollPane = new JScrollPane(childTable);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			// With its wheel listeners removed, the inner scroll pane passes wheel events up to
			// the enclosing scroll pane.
			Stream.of(scrollPane.getMouseWheelListeners()).forEach(listener -> scrollPane.removeMouseWheelListener(listener));

			TreeLikeHierarchicalPanel treeLikeHierarchicalPanel = new TreeLikeHierarchicalPanel(scrollPane);
			if (childTable instanceof DataViewTable)
				treeLikeHierarchicalPanel.setBackground(((DataViewTable)childTable).getMarginBackground());
			treeLikeHierarchicalPanel.setOpaque(true);

			return treeLikeHierarchicalPanel;
		}

		public void destroyChildComponent(HierarchicalTable table, Component childComponent, int row)
		{
			JTable childTable = removeChildTable(row);
			if (selectionGroup != null && childTable != null)
				selectionGroup.remove(childTable.getSelectionModel());

			if (childTable instanceof DataViewTable)
			{
				TagTableModel tagTableModel = (TagTableModel)TableModelWrapperUtils.getActualTableModel(
						childTable.getModel());
				// Destructing the model removes its class-wide tag listener and destructs its
				// rows.
				tagTableModel.destruct();

				if (childTable instanceof HierarchicalTable)
				{
					HierarchicalTableComponentFactory factory = ((HierarchicalTable)childTable).getComponentFactory();
					if (factory instanceof ChildComponentFactory)
					{
						ChildComponentFactory childFactory = (ChildComponentFactory)factory;
						// The keys are copied because destroyChildComponent removes entries from
						// the map during this loop. Teardown recurses through all descendants.
						for (int r : new ArrayList<>(childFactory.getChildRowIndexes()))
						{
							JTable subChildTable = childFactory.getChildTable(r);
							if (subChildTable instanceof HierarchicalTable)
								childFactory.destroyChildComponent((HierarchicalTable)subChildTable,
										SwingUtilities.getAncestorOfClass(JPanel.class, subChildTable), r);
							if (subChildTable instanceof Destructible)
								((Destructible)subChildTable).destruct();
						}
					}
				}
			}
		}

		public List<AdcAbstractTag> getSelectedTags()
		{
			// The result includes the selected tags of every nested child table.
			List<AdcAbstractTag> list = IntStream.of(getSelectedRows())
					.mapToObj(r -> getTagTableModel().getRowTags(getActualRowAt(r)))
					.flatMap(l -> l.stream())
					.collect(Collectors.toList());
			childTables.values().stream()
					.filter(c -> c instanceof DataViewTable)
					.forEach(c -> list.addAll(((DataViewTable)c).getChildComponentFactory().getSelectedTags()));
			return list;
		}

		public Iterator<JTable> iterateChildTables()
		{
			// The iterator runs over the live map values, so tables must not be added or removed
			// while iterating.
			return childTables.values().iterator();
		}

		protected Set<Integer> getChildRowIndexes()
		{
			// This is a live key view, and it reflects later puts and removes.
			return childTables.keySet();
		}

		public JTable getChildTable(int row)
		{
			return childTables.get(row);
		}

		protected void putChildTable(int row, JTable childTable)
		{
			childTables.put(row, childTable);
		}

		protected JTable removeChildTable(int row)
		{
			return childTables.remove(row);
		}

		@Override
		public JTable getTable()
		{
			return DataViewTable.this;
		}

		@Override
		public List<AdcAbstractTag> getRowTags(int row)
		{
			// The row must be a model row index.
			return getTagTableModel().getRowTags(row);
		}

		@Override
		public VisibleTagMonitor.TagSource getRowSource(int row)
		{
			JTable childTable = getChildTable(row);
			// Null when the row has no child table or the child is not a DataViewTable.
			return childTable instanceof DataViewTable ? ((DataViewTable)childTable).getChildComponentFactory() : null;
		}

		@Override
		public Component getComponent()
		{
			return getTable();
		}
	}

	/**
	 * Base table model for DataView tables. Keeps the {@link DataViewRow} entries by row index and provides the cell
	 * styles for them. The table name returned by {@link #getTableName()} is used to identify the table's persisted
	 * settings.
	 */
	public static abstract class TagTableModel extends AbstractTableModel
			implements unnamed.TagTableModel, StyleModel, PropertyChangeListener, Destructible
	{
		/**
		 * These colors and the Bit of Word flag are static, so the setters below change the
		 * styling of every DataView model at once.
		 */
		static final Border cellBorder = new EmptyBorder(1, 5, 1, 5);
		private static Color selectionBackground = null;
		private static Color deletedBackground = DataViewRow.forcedColor;
		private static Color dirtyBackground = DataViewRow.dirtyColor;
		private static Color keyBorderColor = DataViewRow.defaultColor;
		private static boolean bitOfWordStyleEnabled = AppSettings.getEnhanceDiscretes();
		private CellStyle cellStyle;
		/**
		 * Keyed by model row index. Keys can be sparse, and getRow returns null for an index with
		 * no entry.
		 */
		private SortedMap<Integer, DataViewRow> rows;

		public TagTableModel()
		{
			cellStyle = new CellStyle();
			rows = new TreeMap<>();

			// This is a class-wide registration on AdcTag, so it holds this model until destruct()
			// removes it.
			AdcTag.classAddPropertyChangeListener("forceable", this);
		}

		protected String getTableName()
		{
			return null;
		}

		/**
		 * Returns whether the Bit of Word details are shown for the given row. Default implementation returns
		 * <code>false</code>.
		 */
		protected boolean isBitOfWordDetailsShown(int row)
		{
			return false;
		}

		protected void setBitOfWordDetailsShown(int row, boolean showBitOfWord)
		{
		}

		protected boolean isForcedCell(int row, int column)
		{
			return false;
		}

		protected void refreshStyles()
		{
		}

		public AdcDataType.DisplayFormat getDisplayFormat(int row)
		{
			return null;
		}

		/**
		 * Returns whether implementing sub-classes intend to provide cell styling through
		 * {@link #getCellStyleAt(int, int)}.
		 */
		public boolean isCellStyleOn()
		{
			return false;
		}

		public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
		{
			return null;
		}

		void setBitOfWordStyleEnabled(Boolean enableBitOfWordStyle)
		{
			bitOfWordStyleEnabled = enableBitOfWordStyle;
		}

		void setKeyBorderColor(Color color)
		{
			keyBorderColor = color;
		}

		void setDeletedBackground(Color color)
		{
			deletedBackground = color;
		}

		void setDirtyBackground(Color color)
		{
			dirtyBackground = color;
		}

		/**
		 * Returns a CellStyle object which implements the right colors and/or borders based on the current row's attributes.
		 * If no special attributes exist, <code>null</code> is returned.
		 * 
		 * @return a CellStyle based on the given <code>rowIndex</code> and <code>columnIndex</code>
		 */
		CellStyle createRowStyle(int rowIndex, int columnIndex, boolean isSelected)
		{
			final DataViewRow row = getRow(rowIndex);
			if (row != null)
			{
				CellStyle style;
				// Order of precedence: dirty (only while online), then deleted, then parent rows
				// (never colored), then Bit of Word, then the edited key cell, otherwise null.
				if (isDirtyHighlightEnabled() && row.isDirty())
				{
					// if this row is dirty, that takes priority.
					style = createStyle(dirtyBackground, null, isSelected);
				}
				else
				{
					if (row.isDeleted())
					{
						// if this row is being deleted, that takes priority. then we can look at the other cases.
						style = createStyle(deletedBackground, cellBorder, isSelected);
					}
					else if (row.hasSubElements())
					{
						style = null; // do NOT blindly color parents!
					}
					else if (bitOfWordStyleEnabled && getBitOfWordColumn() != null
							&& columnIndex == getBitOfWordColumn().ordinal()
							&& row.isBoolean() && (boolean)row.getCurnValue().getValue())
					{
						// this row has an enabled bit of word reference. this should be displayed with a custom background.
						style = createStyle(DataViewRow.errorColor, null, isSelected);
					}
					else if (getKeyColumn() != null && columnIndex == getKeyColumn().ordinal()
							&& row.isEdited())
					{
						// if this row was edited, draw the proper border around its key cell
						style = createCellStyle(rowIndex, columnIndex, null,
								BorderFactory.createLineBorder(keyBorderColor, 2), isSelected);
					}
					else
					{
						style = null;
					}
				}

				return style;
			}
			else
				return null;
		}

		/**
		 * Returns a CellStyle object using the given <code>background</code> (white if <code>null</code>) for editable
		 * cells, or a gray background for non-editable cells.
		 * 
		 * @return a CellStyle based on the given <code>rowIndex</code> and <code>columnIndex</code>
		 */
		CellStyle createCellStyle(int rowIndex, int columnIndex, Color background, Border border, boolean isSelected)
		{
			// Editable cells get the given background, or white when it is null. Non-editable
			// cells are always light gray. A null border falls back to cellBorder.
			return createStyle(isCellEditable(rowIndex, columnIndex) ? background != null ? background : Color.white
					: DataViewRow.lightGray, border == null ? cellBorder : border, isSelected);
		}

		/**
		 * Populates the cellStyle object with the given <code>background</code> and <code>border</code> values.
		 * 
		 * @return {@link #cellStyle}
		 */
		CellStyle createStyle(Color background, Border border, boolean isSelected)
		{
			// Every call fills and returns the same shared instance, so a returned style is only
			// valid until the next call on this model.
			cellStyle.setBackground(background);
			cellStyle.setSelectionBackground(isSelected ? selectionBackground : null);
			cellStyle.setBorder(border);
			return cellStyle;
		}

		/**
		 * @return The column to inspect for Bit of Word style
		 */
		Enum<?> getBitOfWordColumn()
		{
			return null;
		}

		/**
		 * @return The column which represents the key field. It is bordered once its row has been edited.
		 */
		Enum<?> getKeyColumn()
		{
			return null;
		}

		/**
		 * Returns the child value for the given row; none by default.
		 */
		public Object getChildValueAt(int rowIndex)
		{
			return null;
		}

		@Override
		public boolean hasChild(int rowIndex)
		{
			return false;
		}

		/**
		 * {@inheritDoc} Responsible for removing all model listeners along with removing any rows so they can do their own
		 * cleanup.
		 */
		@Override
		public void destruct()
		{
			clearRows();
			AdcTag.classRemovePropertyChangeListener(this);
		}

		boolean isDirtyHighlightEnabled()
		{
			return ConnectionState.isOnline();
		}

		DataViewRow getRow(int rowIndex)
		{
			return rows.get(rowIndex);
		}

		/**
		 * Performs a {@link DataViewRow} operation in a safe manner; that is, the {@link DataViewRow} corresponding to
		 * the given <code>rowIndex</code> is first retrieved and if it is non-<code>null</code>, the given <code>rowTest</code>
		 * is invoked with that row.
		 * 
		 * @return The return value as provided by the given <code>rowTest</code>. If the implementation of <code>rowTest</code>
		 *         returns <code>null</code>, <code>false</code> is returned by this function.
		 */
		boolean testRow(int rowIndex, Function<DataViewRow, Boolean> rowTest)
		{
			final DataViewRow row = getRow(rowIndex);
			if (row != null)
			{
				Boolean result = rowTest.apply(row);
				// A null result from rowTest counts as false.
				return result != null && result;
			}
			else
				return false;
		}

		void setRow(int rowIndex, DataViewRow row)
		{
			// A null row is ignored, and any existing entry at that index is kept.
			if (row != null)
				rows.put(rowIndex, row);
		}

		/**
		 * Removes the row at the given index. In addition, this relocates any rows after the given <code>rowIndex</code> so
		 * that any paths to this model's entries remain valid.
		 * 
		 * @return The {@link DataViewRow} that was removed.
		 */
		DataViewRow removeRowAndShift(int rowIndex)
		{
			// The remaining rows are renumbered so indexes stay contiguous. For example, keys {0,
			// 1, 2, 3} with 1 removed become {0, 1, 2}: key 2 moves to 1, then 3 moves to 2.
			// Ascending order means each move lands on a key already vacated.
			final DataViewRow row = rows.remove(rowIndex);
			int lastRowIndex;
			if (!rows.isEmpty() && (lastRowIndex = rows.lastKey()) > rowIndex)
			{
				// shift each following row down by one; the keys are copied first so the map is not changed while
				// iterating over its own key set
				new ArrayList<>(rows.subMap(rowIndex, lastRowIndex + 1).keySet())
						.forEach(key -> rows.put(key - 1, rows.remove(key)));
			}

			return row;
		}

		/**
		 * Removes the given <code>rowIndex</code> from this model.
		 * 
		 * @return The {@link DataViewRow} which was removed.
		 */
		DataViewRow removeRow(int rowIndex)
		{
			// Unlike removeRowAndShift, this leaves a gap in the indexes, so later rows keep their
			// keys.
			return rows.remove(rowIndex);
		}

		void clearRows()
		{
			// Each row is destructed before the map is cleared so it can release its own
			// resources.
			rows.forEach((row, dataViewRow) -> dataViewRow.destruct());
			rows.clear();
		}

		int countRows()
		{
			return rows.size();
		}

		SortedSet<Integer> getRowIndexes()
		{
			// The key set of a TreeMap is a sorted set, so the cast holds. It is a live view of
			// the rows.
			return (SortedSet<Integer>)rows.keySet();
		}

		Collection<DataViewRow> getRowValues()
		{
			return rows.values();
		}

		/**
		 * Designed to be implemented by sub-classes so that the model can be made aware of which rows are currently visible.
		 * By default, this does nothing.
		 * 
		 * @param visibleRows
		 *        Null or a list of row indexes that are visible.
		 */
		void setVisibleRows(List<Integer> visibleRows)
		{
		}

		/**
		 * Handles the AdcTag forceable property change.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			// Only a change to non-forceable is handled. Rows are matched by tag identity and have
			// their forced state cleared. The new value must be a Boolean.
			if (!(boolean)evt.getNewValue())
			{
				AdcAbstractTag tag = (AdcAbstractTag)evt.getSource();
				getRowValues().stream()
						.filter(row -> row.getTag() == tag)
						.forEach(row -> row.setForced(false));
			}
		}
	}

	class SelectedTagAction extends AppAction
	{
		private AppAction wrappedAction;
		private Integer tagIndex;

		/**
		 * Creates an action that will retrieve the single selected tag.
		 */
		SelectedTagAction(AppAction action)
		{
			// The name, icon, accelerator, short name and tooltip are copied so the menu item
			// looks like the wrapped action.
			super((String)action.getValue(NAME), action.getIcon());
			putValue(ACCELERATOR_KEY, action.getValue(ACCELERATOR_KEY));
			putValue("SHORTNAME", action.getValue("SHORTNAME"));
			putValue(SHORT_DESCRIPTION, action.getValue(SHORT_DESCRIPTION));
			wrappedAction = action;
		}

		/**
		 * Creates an action that will retrieve the tag at <code>rowIndex</code>.
		 * 
		 * @see #SelectedTagAction(AppAction)
		 */
		SelectedTagAction(AppAction action, int rowIndex)
		{
			this(action);
			tagIndex = rowIndex;
		}

		@Override
		public void performAction(ActionEvent evt)
		{
			AdcAbstractTag tag = null;
			// With no row index, exactly one tag must be selected across all levels, or the tag is
			// null. A negative index also yields a null tag.
			if (tagIndex == null)
			{
				ChildComponentFactory factory = getChildComponentFactory();
				List<AdcAbstractTag> tagList = factory.getSelectedTags();
				tag = tagList.size() == 1 ? tagList.get(0) : null;
			}
			else if (tagIndex >= 0)
			{
				// Only the first tag of the row is used.
				List<AdcAbstractTag> tagList = getTagTableModel().getRowTags(getActualRowAt(tagIndex));
				tag = tagList.isEmpty() ? null : tagList.get(0);
			}

			// The tag is set only for the duration of the call, so the shared action does not keep
			// a stale selection afterwards.
			wrappedAction.putValue("SELECTED_TAG", tag);
			wrappedAction.performAction(evt);
			wrappedAction.putValue("SELECTED_TAG", null);
		}
	}
}
