/*
 * Extends the shared MQTT session editor for a subscriber, adding a ten-row table of broker topic,
 * payload tag and received tag. As with the publisher, buildUi runs during the superclass
 * constructor; the constructor then stores the subscriber, and refresh loads the session and table
 * values. The FeatureMatrix VCI1 flag decides whether topics are chosen as tags or typed as text,
 * and so whether column 1 contributes operands. isVerifiable requires each row to have both a
 * topic and a payload or neither, while verify adds no check beyond the Enable tag.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcMQTTSubscriber;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.FeatureMatrix;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;
import unnamed.ValueTextField;

@SuppressWarnings("serial")
public class MqttSubscriberPanel extends MqttModulePanel
{
	/**
	 * Typed view of the superclass session, set only after the superclass constructor has already
	 * run buildUi.
	 */
	AdcMQTTSubscriber             subscriber = null;

	/**
	 * Created in buildUi during the superclass constructor; it has no initializer, which would
	 * otherwise reset it to null once that constructor returns.
	 */
	private EditableTable inputTable;

	
	/**
	 * Constructor
	 * @param subscriber
	 * @param applyOnLoad
	 */
	public MqttSubscriberPanel(AdcMQTTSubscriber subscriber, ModelConfigEditor editor, boolean applyOnLoad)
	{
		super(subscriber, editor, applyOnLoad);

		this.subscriber = subscriber;
		
		refresh();
	}


	@Override
	int getBaseIndex()
	{
		// Subscriber operand ids start at 4, so message 1 uses 4-7, below the publisher's base of
		// 8.
		return 4;
	}

	@Override
	public void refresh()
	{
		super.refresh();
		loadFields();
	}
	
	@Override
	public void onDeactivate()
	{
		super.onDeactivate();
	}

	@Override
	public boolean verify()
	{
		boolean okToApply = super.verify();
		
		return okToApply;
	}


	@Override
	public boolean isModified()
	{
		return super.isModified() || inputTable.isModified();
	}

	/**
	 * Same row scan as the publisher: the first of the ten rows with a topic but no payload, or a
	 * payload but no topic, shows an error and ends the check.
	 */
	@Override
	public boolean isVerifiable()
	{
		boolean verifiable = super.isVerifiable();

		Window parentWindow = SwingUtilities.getWindowAncestor(this);
		String errorTitle = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR");
		
		for (int rowNo = 0; rowNo < 10; rowNo++)
		{
			String msg = null;
			if ((inputTable.getValueAt(rowNo, 1) == null || inputTable.getValueAt(rowNo, 1).equals("")) && inputTable.getValueAt(rowNo, 2) != null)
			{
				msg = "A value is required in Subscriber Broker Topic row " + (rowNo+1);
			}
			else if ((inputTable.getValueAt(rowNo, 1) != null && !inputTable.getValueAt(rowNo, 1).equals("")) && inputTable.getValueAt(rowNo, 2) == null)
			{
				msg = "A value is required in Subscriber Payload row " + (rowNo+1);
			}
			
			if (msg != null)
			{
				MessageDialogs.showError(parentWindow, msg, errorTitle);
				verifiable = false;
				break;
			}
		}
		
		return verifiable;
	}
	
	@Override
	public HashMap<DataTableSource, HashMap<String, Object>> fillSettings(HashMap<DataTableSource, HashMap<String, Object>> result)
	{
		// Base fields are collected first; the table is then added under InputTable only when
		// changed.
		super.fillSettings(result);
		
		putEntry(result, "InputTable", inputTable);
		
		return result;
	}
	
	@Override
	public List<Operand> getOperands()
	{
		// Payload (column 2) and Received (column 3) tags are always operands; topic tags in
		// column 1 count only under VCI1, where that column uses tag selectors.
		List<Operand> editors = super.getOperands();
		
		if (FeatureMatrix.Feature.VCI1.isEnabled())
		{
			editors.addAll(inputTable.getColumnTags(1));
		}
		
		editors.addAll(inputTable.getColumnTags(2));
		editors.addAll(inputTable.getColumnTags(3));
		return editors;
	}

	/**
	 * Load data from model
	 */
	@Override
	protected void loadFields()
	{
		super.loadFields();

		inputTable.setValue2(subscriber.getInputTable());
	}
	
	@Override
	protected void buildUi()
	{
		// Runs during the superclass constructor and adds the table in row 3 across all four grid
		// columns.
		super.buildUi();

		final JScrollPane tableContainer = new JScrollPane();
		tableContainer.setPreferredSize(new Dimension(500, 240));
		inputTable = new EditableTable()
		{
			@Override
			public void setValueAt(Object value, int row, int column)
			{
				// an empty topic is stored as no topic
				if (column == 1)
				{
					if (value.toString().isEmpty())
					{
						value = null;
					}
				}
				super.setValueAt(value, row, column);
			}
		};
		// Ten fixed rows, one per topic slot, with Received as the fourth column; the row count
		// matches the isVerifiable loop.
		inputTable.setModel(new DefaultTableModel(new Object[][] { { "1", null, null, null, }, { "2", null, null, null }, { "3", null, null, null },
																   { "4", null, null, null }, { "5", null, null, null },
																   { "6", null, null, null }, { "7", null, null, null },
																   { "8", null, null, null }, { "9", null, null, null },
																   { "10", null, null, null } },
													  new String[] { "Item No", "Broker Topics", "Payload", "Received" })
		{
			Class<?>[] columnTypes = new Class<?>[] { Integer.class, Integer.class, Object.class, Object.class };

			boolean[] columnEditable = new boolean[] { false, true, true, true };

			@Override
			public Class<?> getColumnClass(int columnIndex)
			{
				return columnTypes[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				return columnEditable[columnIndex];
			}
		});
		tableContainer.setViewportView(inputTable);
		
		// Reordering is off because isVerifiable reads cells by fixed column index.
		inputTable.getTableHeader().setReorderingAllowed(false);
		configureTable();
		inputTable.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent event)
			{
				final int column = event.getColumn();
				if (event.getType() == TableModelEvent.UPDATE)
				{
					if ((column == 1) || (column == TableModelEvent.ALL_COLUMNS))
					{
						final TableModel model = inputTable.getModel();
						model.removeTableModelListener(this);
						model.addTableModelListener(this);
					}
				}
			}
		});
		
		formPanel.add(tableContainer, new GridBagConstraints(0, 3, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
	}

	@Override
	EditableTable getInputTable()
	{
		return inputTable;
	}

	/**
	 * Editors by column: row number, topic as a tag selector under VCI1 or a text field otherwise,
	 * payload as a string output tag and Received as a number output tag.
	 */
	private void configureTable()
	{
		inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ValueControl[] valueEditors = new ValueControl[4];

		valueEditors[0] = new NumericField();
		if ((FeatureMatrix.Feature.VCI1.isEnabled()))
		{
			valueEditors[1] = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		}
		else
		{
			valueEditors[1] = new ValueTextField(0, 256);
		}
		valueEditors[2] = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.STRING_OUT));
		valueEditors[3] = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.NUMBER_OUT));
		
		inputTable.setValueEditors(valueEditors);

		final TableColumnModel columnModel = inputTable.getColumnModel();
		// 450 / 20 is 22 in integer arithmetic, so the widths are 22, 154, 132 and 132 pixels.
		columnModel.getColumn(0).setPreferredWidth(450 / 20 * 1);
		columnModel.getColumn(1).setPreferredWidth(450 / 20 * 7);
		columnModel.getColumn(2).setPreferredWidth(450 / 20 * 6);
		columnModel.getColumn(3).setPreferredWidth(450 / 20 * 6);
		inputTable.setRowHeight(21);
	}

}
