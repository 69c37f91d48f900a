/*
 * Provides the shared Swing editor for one MQTT session: four status tag selectors (Enable,
 * Success, Error, Error Code) and a QoS choice, laid out in a grid that subclasses extend. The
 * constructor first builds the controls through the overridable buildUi, then stores the session,
 * parent editor and tag dictionary and calls applyDefaults. Subclasses then call refresh, which
 * fills the QoS list and copies session values into the controls through loadFields. verify and
 * isModified inspect the controls, and fillSettings collects only changed values under the session
 * key. Structure and instruction-model queries go to the parent editor, and getOperandMap numbers
 * each session's status operands from the subclass base index and the session's message id.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcMQTTSession;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.EditableTable;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.StructureChooser;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

@SuppressWarnings("serial")
public abstract class MqttModulePanel extends JPanel implements ModuleDefaults2, ModelConfigEditor
{
	protected static int INDEX_ENABLE  = 0;
	protected static int INDEX_SUCCESS = 1;
	protected static int INDEX_ERROR   = 2;
	private static  boolean visible    = true;

	/**
	 * The session being edited; loadFields, verify and getOperandMap all dereference it, while
	 * getMessageName alone falls back to a placeholder when it is null.
	 */
	private AdcMQTTSession  session        = null;
	private TagDictionary   environment    = null;
	/**
	 * Editor that owns the structure chooser and instruction model; the overrides further down
	 * forward to it.
	 */
	private ModelConfigEditor parent;
	private boolean         applyOnLoad;	// true = move values to output tags immediately

	private JPanel boxPanel;
	private TagSelectorPanel successField;
	private TagSelectorPanel errorField;
	private TagSelectorPanel enableField;
	private TagSelectorPanel errorCodeField;
	private ValueComboBox  qosField;
	
	protected JPanel formPanel;
	
	
	/**
	 * buildUi runs before any field below is assigned, so an override must not read session,
	 * parent or environment; the controls it creates are filled later by refresh.
	 */
	public MqttModulePanel(AdcMQTTSession session, ModelConfigEditor parent, boolean applyOnLoad)
	{
		buildUi();

		this.session = session;
		this.parent = parent;
		this.applyOnLoad = applyOnLoad;
		this.environment = ProjectManager.getTagDictionary();

		// applyDefaults is inherited rather than declared here and runs once regardless of
		// applyOnLoad; loadFields repeats it only when applyOnLoad is true.
		applyDefaults();
	}

	protected AdcMQTTSession getSession()
	{
		return session;
	}

	public String getMessageName()
	{
		return session != null ? session.getName() : "<No Message Name>";
	}

	protected boolean canVerify()
	{
		return true;
	}


	/**
	 * Each subclass returns the ten-row topic table it builds in its own buildUi.
	 */
	abstract EditableTable getInputTable();

	/**
	 * Offers QoS levels 0 and 1 and then reloads every control from the session; subclasses call
	 * this at the end of their constructors.
	 */
	public void refresh()
	{
		// QoS levels offered in the combo box
		ArrayList qosValues = new ArrayList();
		qosValues.add(0);
		qosValues.add(1);
		qosField.setLabels(qosValues);
		loadFields();
	}

	/**
	 * Copies the session's tag and QoS values into the controls; subclass overrides call this
	 * first and then load their own fields.
	 */
	protected void loadFields()
	{
		errorField.setValue2(session.getError());
		successField.setValue2(session.getSuccess());
		enableField.setValue2(session.getEnable());
		errorCodeField.setValue2(session.getErrorCode());
		qosField.setValue2(session.getQoS());
		
		if (applyOnLoad)
		{
			applyDefaults();
		}
	}

	public void onDeactivate()
	{
	}

	/**
	 * Rejects the configuration when no Enable tag is chosen, showing an error that names the
	 * session; the other status tags may stay empty.
	 */
	@Override
	public boolean verify()
	{
		boolean okToApply = true;
		if (enableField.getValue() == null)
		{
			MessageDialogs.showError(this,
						ResourceLoader.getBundleString("apps/uilabels/AdcMQTTConfig", "ENABLE_TAG_REQUIRED", session.getName()),
						ResourceLoader.getBundleString("apps/uilabels/AdcMQTTConfig", "ERROR"));
			okToApply = false;
		}
		
		return okToApply;
	}


	/**
	 * Tag selectors report changes through isModified2 while the QoS combo uses isModified, the
	 * same split putEntry makes.
	 */
	public boolean isModified()
	{
		return enableField.isModified2() 
				|| errorField.isModified2()
				|| errorCodeField.isModified2()
				|| qosField.isModified()
				|| successField.isModified2();
	}

	@Override
	public boolean isVerifiable()
	{
		return true;
	}

	/**
	 * Adds only the changed base fields under the keys Enable, Error, Success, ErrorCode and QoS;
	 * subclasses append their own keys after calling this.
	 */
	public HashMap<DataTableSource, HashMap<String, Object>> fillSettings(HashMap<DataTableSource, HashMap<String, Object>> result)
	{
		putEntry(result, "Enable", enableField);
		putEntry(result, "Error", errorField);
		putEntry(result, "Success", successField);
		putEntry(result, "ErrorCode", errorCodeField);
		putEntry(result, "QoS", qosField);
		
		return result;
	}

	/**
	 * Stores the editor's value under name in the per-session map, creating that map on first use;
	 * when nothing is modified the session gets no entry at all, so callers must read a missing
	 * key as no change.
	 */
	void putEntry(HashMap<DataTableSource, HashMap<String, Object>> result, String name, ValueControl editor)
	{
		if (editor instanceof TagSelectorPanel ? ((TagSelectorPanel) editor).isModified2() : editor.isModified())
		{
			HashMap<String, Object> settings = result.get(session);
			if(settings == null)
			{
				settings = new HashMap<String, Object>();
				result.put(session, settings);
			}
			settings.put(name, editor.getValue());
		}
	}

	/**
	 * Returns a new mutable list so subclasses can append their own operands; QoS is not included.
	 */
	@Override
	public List<Operand> getOperands()
	{
		List<Operand> editors = new ArrayList<Operand>();
		editors.add(enableField);
		editors.add(errorField);
		editors.add(successField);
		editors.add(errorCodeField);
		return editors;
	}

	
	/**
	 * First operand id for message 1 of this panel kind; getOperandMap offsets it by the message
	 * id.
	 */
	abstract int getBaseIndex();

	/**
	 * @return the environment
	 */
	@Override
	public TagDictionary getTagSource()
	{
		return environment;
	}

	@Override
	public StructureChooser getStructure()
	{
		return parent.getStructure();
	}

	/**
	 * The structure is the client panel's (see getStructure), so the switch is handed to it.
	 */
	@Override
	public void setUsingStructure(boolean usingStructure)
	{
		parent.setUsingStructure(usingStructure);
	}

	@Override
	public InstructionModel getInstructionModel()
	{
		return parent.getInstructionModel();
	}

	/**
	 * Order here matches getStatusLabels, getSignalDefinitions and getOperandMap: Enable, Success,
	 * Error, Error Code.
	 */
	public List<Operand> getEditors()
	{
		return Arrays.asList(enableField, successField, errorField, errorCodeField);
	}

	public List<String> getStatusLabels()
	{
		return Arrays.asList("Enable", "Success", "Error", "Error Code");
	}

	/**
	 * Three boolean outputs for Enable, Success and Error, then one integer output for the error
	 * code; one map instance fills all three boolean slots.
	 */
	public List<TagDataTypeMap> getSignalDefinitions()
	{
		final TagDataTypeMap boolOutput = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);

		return Arrays.asList(boolOutput, boolOutput, boolOutput, new TagDataTypeMap(DataArrayKind.INTEGER_OUT));
	}

	public Map<Integer, Operand> getOperandMap()
	{
		// each message owns four consecutive operand ids after the base index
		final int baseIndex = getBaseIndex() + (session.getMessageId() - 1) * 4;

		// Example: a publisher (base 8) with message id 3 gets 8 + (3 - 1) * 4 = 16, so Enable 16,
		// Success 17, Error 18 and Error Code 19; message id 1 starts exactly at the base.
		return Map.of(
				baseIndex, enableField,
				baseIndex + 1, successField,
				baseIndex + 2, errorField,
				baseIndex + 3, errorCodeField
		);
	}

	/**
	 * Lays out a four-column grid: Enable in columns 0-1 and Success in 2-3 on row 0, Error in 2-3
	 * on row 1, QoS in 0-1 and Error Code in 2-3 on row 2; subclasses fill row 1 columns 0-1 and
	 * row 3 through formPanel.
	 */
	protected void buildUi()
	{
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout(0, 5));
		
		boxPanel = new JPanel();
		// Added without a constraint, so BorderLayout places this box panel in the center while
		// formPanel takes the north.
		add(boxPanel);
		
		boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
		
		formPanel = new JPanel(new GridBagLayout());
		add(formPanel, BorderLayout.NORTH);

		formPanel.add(new JLabel("Enable"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		enableField = new TagSelectorPanel();
		formPanel.add(enableField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		formPanel.add(new JLabel("Success"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		successField = new TagSelectorPanel();
		formPanel.add(successField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		successField.getAccessibleContext().setAccessibleName("Connection");
		successField.getAccessibleContext().setAccessibleDescription("");

		formPanel.add(new JLabel("Error"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		errorField = new TagSelectorPanel();
		formPanel.add(errorField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		errorField.getAccessibleContext().setAccessibleName("Error");
		errorField.getAccessibleContext().setAccessibleDescription("");

		formPanel.add(new JLabel("Error Code"), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		errorCodeField = new TagSelectorPanel();
		formPanel.add(errorCodeField, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		errorCodeField.getAccessibleContext().setAccessibleName("ErrorCode");
		JPanel qosPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		formPanel.add(qosPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		qosPanel.add(new JLabel("QoS"));
		qosField = new ValueComboBox();
		qosPanel.add(qosField);
		
	}

	/**
	 * Same list as getEditors, exposed as a raw collection.
	 */
	public Collection getEditableItems()
	{
		return getEditors();
	}

}
