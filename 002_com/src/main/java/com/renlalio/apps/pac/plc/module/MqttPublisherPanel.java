/*
 * Extends the shared MQTT session editor for a publisher, adding a publish-rate control and a
 * ten-row table of broker topic, payload and retain flag. The FeatureMatrix VCI1 flag decides, the
 * same way in buildUi, configureTable, loadFields, verify, fillSettings and getOperands, whether
 * the rate and topics are tag selectors or plain entry fields. buildUi runs inside the superclass
 * constructor, so the table and rate controls exist before this constructor stores the publisher
 * and calls refresh. verify range-checks the rate to 1-1200 seconds, and isVerifiable requires
 * each row to have both a topic and a payload or neither.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.CheckBoxEditor;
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

public class MqttPublisherPanel extends MqttModulePanel
{
	/**
	 * Same object as the superclass session, kept with its publisher type for the rate and table
	 * getters; it is assigned only after buildUi has already run.
	 */
	AdcMQTTPublisher             publisher = null;
	protected NumericField       publishTimeField;

	/**
	 * Assigned inside buildUi during the superclass constructor; like the rate fields it must keep
	 * no field initializer, or the created control would be reset to null once that constructor
	 * returns.
	 */
	private EditableTable inputTable;
	private TagSelectorPanel     publishTimeTagField;

	
	/**
	 * Constructor
	 * @param publisher
	 * @param applyOnLoad
	 */
	public MqttPublisherPanel(AdcMQTTPublisher publisher, ModelConfigEditor editor, boolean applyOnLoad)
	{
		super(publisher, editor, applyOnLoad);

		this.publisher = publisher;
		
		refresh();
	}


	@Override
	int getBaseIndex()
	{
		// Publisher operand ids start at 8, so message 1 uses 8-11 and message 2 uses 12-15.
		return 8;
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

	/**
	 * After the base Enable check, reads the publish rate either from the tag selector or from the
	 * numeric field, depending on VCI1, and rejects values outside 1 to 1200 seconds.
	 */
	@Override
	public boolean verify()
	{
		boolean okToApply = super.verify();
		
		if (okToApply && canVerify())
		{
			String errMessage;
			boolean check = true;
			int timeValue = 0;
			
			if (FeatureMatrix.Feature.VCI1.isEnabled())
			{
				final AdcDataOperand editor = (AdcDataOperand)publishTimeTagField.getValue();
				if (editor == null || !editor.containsTag())
				{
					// With no operand, no tag, or a named tag, check is cleared and the range test
					// below is skipped.
					check = false;
				}
				else
				{
					AdcAbstractTag tag = editor.getTag();
					if (tag.getTagName() != null || !(tag instanceof AdcConstTag))
					{
						check = false;
					}
					else
					{
						// An unnamed constant tag carries a literal rate, for example 30, which is
						// parsed here and range-checked below.
						timeValue = Integer.parseInt(((AdcConstTag)tag).getConstValue().toString());
					}
				}
			}
			else
			{
				timeValue = Integer.parseInt(publishTimeField.getText());
			}
			
			// Example: 1500 fails here with the maximum message, 0 fails in the next branch, and 1
			// and 1200 both pass.
			if (check && timeValue > 1200)
			{
				errMessage = ResourceLoader.getBundleString("apps/uilabels/AdcMQTTConfig", "MAX_PUBLISH_TIME_EXCEEDED", publisher.getName(), 1200);
				MessageDialogs.showError(this, errMessage, ResourceLoader.getBundleString("apps/uilabels/AdcMQTTConfig", "ERROR"));
				okToApply = false;
			}
			else if (check && timeValue < 1)
			{
				errMessage = ResourceLoader.getBundleString("apps/uilabels/AdcMQTTConfig", "MIN_PUBLISH_TIME_EXCEEDED", publisher.getName(), 1);
				MessageDialogs.showError(this, errMessage, ResourceLoader.getBundleString("apps/uilabels/AdcMQTTConfig", "ERROR"));
				okToApply = false;
			}
		}
		if (okToApply && canVerify())
		{
		}
		
		return okToApply;
	}


	@Override
	public boolean isModified()
	{
		// Both rate controls are checked although only one of them is shown.
		return super.isModified() || publishTimeField.isModified() || publishTimeTagField.isModified() || inputTable.isModified();
	}

	/**
	 * Scans all ten rows and stops at the first one that has a topic without a payload or a
	 * payload without a topic, where an empty topic counts as missing; for example row index 2
	 * with a payload and no topic reports row 3.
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
				msg = "A value is required in Publisher Broker Topic row " + (rowNo+1);
			}
			else if ((inputTable.getValueAt(rowNo, 1) != null && !inputTable.getValueAt(rowNo, 1).equals("")) && inputTable.getValueAt(rowNo, 2) == null)
			{
				msg = "A value is required in Publisher Payload row " + (rowNo+1);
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
	
	/**
	 * Only the rate control matching VCI1 is written, under PublishTimeTag or PublishTime; the
	 * table goes under InputTable only when changed.
	 */
	@Override
	public HashMap<DataTableSource, HashMap<String, Object>> fillSettings(HashMap<DataTableSource, HashMap<String, Object>> result)
	{
		super.fillSettings(result);
		
		if (FeatureMatrix.Feature.VCI1.isEnabled())
		{
			putEntry(result, "PublishTimeTag", publishTimeTagField);
		}
		else
		{
			putEntry(result, "PublishTime", publishTimeField);
		}

		putEntry(result, "InputTable", inputTable);
		
		return result;
	}
	
	@Override
	public List<Operand> getOperands()
	{
		// Column 1 holds topics as tag selectors only under VCI1, so only then are its tags
		// operands; payload tags in column 2 always are.
		List<Operand> editors = super.getOperands();
		
		if (FeatureMatrix.Feature.VCI1.isEnabled())
		{
			editors.add(publishTimeTagField);
			editors.addAll(inputTable.getColumnTags(1));
		}
		
		editors.addAll(inputTable.getColumnTags(2));

		return editors;
	}

	/**
	 * Load data from model
	 */
	@Override
	protected void loadFields()
	{
		// Base fields load first; the rate source follows the same VCI1 choice as buildUi, so the
		// control that is shown gets the value.
		super.loadFields();
		
		if (FeatureMatrix.Feature.VCI1.isEnabled())
		{
			publishTimeTagField.setValue2(publisher.getPublishTimeTag());
		}
		else
		{
			publishTimeField.setValue2(publisher.getPublishTime());
		}

		inputTable.setValue2(publisher.getInputTable());
	}
	
	@Override
	EditableTable getInputTable()
	{
		return inputTable;
	}

	@Override
	protected void buildUi()
	{
		// Runs inside the superclass constructor after the base grid exists, then places the rate
		// control in row 1 columns 0-1 and the table in row 3.
		super.buildUi();
		
		final JPanel publishRatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		formPanel.add(publishRatePanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		publishRatePanel.add(new JLabel("Publish Rate (1-1200 seconds)"));
		publishTimeField = new NumericField(false, false, true, 1, 1200);
		publishTimeField.getAccessibleContext().setAccessibleName("PublishTime");
		// Both rate controls are always created so isModified and fillSettings can reach either;
		// only the one matching VCI1 is added to the panel.
		publishTimeTagField = new TagSelectorPanel();
		publishTimeTagField.setName("Publish Rate");
		publishTimeTagField.configure(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		if (FeatureMatrix.Feature.VCI1.isEnabled())
		{
			publishRatePanel.add(publishTimeTagField);
		}
		else
		{
			publishRatePanel.add(publishTimeField);
		}

		
		final JScrollPane tableContainer = new JScrollPane();
		tableContainer.setPreferredSize(new Dimension(500, 240));
		// Topic cells end up holding either text or null through this override, matching the null
		// test in isVerifiable.
		inputTable = new EditableTable()
		{
			@Override
			public void setValueAt(Object value, int row, int column)
			{
				// an empty topic is stored as no topic
				if (column == 1)
				{
					if (value != null && value.toString().isEmpty())
					{
						value = null;
					}
				}
				super.setValueAt(value, row, column);
			}
		};
		// Ten fixed rows numbered 1 to 10 with columns Item No, Broker Topics, Payload and Retain;
		// the row count matches the loop bound in isVerifiable.
		inputTable.setModel(new DefaultTableModel(new Object[][] { { "1", null, null, null, }, { "2", null, null, new CheckBoxEditor() }, { "3", null, null, new CheckBoxEditor() },
																   { "4", null, null, new CheckBoxEditor() }, { "5", null, null, new CheckBoxEditor() },
																   { "6", null, null, new CheckBoxEditor() }, { "7", null, null, new CheckBoxEditor() },
																   { "8", null, null, new CheckBoxEditor() }, { "9", null, null, new CheckBoxEditor() },
																   { "10", null, null, new CheckBoxEditor() } },
													  new String[] { "Item No", "Broker Topics", "Payload", "Retain" })
		{
			Class<?>[] columnTypes = new Class<?>[] { Integer.class, Integer.class, Object.class, Object.class };

			// Item No is read-only; topic, payload and retain can be edited.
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


	/**
	 * Assigns one editor per column in model order: row number, topic (tag selector under VCI1,
	 * text field otherwise), payload as a string input tag, and a centered retain checkbox.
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
		valueEditors[2] = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		
		final CheckBoxEditor valueEditor = new CheckBoxEditor();
		valueEditor.setHorizontalAlignment(SwingConstants.CENTER);
		valueEditors[3] = valueEditor;
		
		inputTable.setValueEditors(valueEditors);

		final TableColumnModel columnModel = inputTable.getColumnModel();
		// 400 / 20 is 20 in integer arithmetic, so the preferred widths are 20, 220, 140 and 20
		// pixels.
		columnModel.getColumn(0).setPreferredWidth(400 / 20 * 1);
		columnModel.getColumn(1).setPreferredWidth(400 / 20 * 11);
		columnModel.getColumn(2).setPreferredWidth(400 / 20 * 7);
		columnModel.getColumn(3).setPreferredWidth(400 / 20 * 1);
		inputTable.setRowHeight(21);
	}

}
