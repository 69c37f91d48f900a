/*
 * Provides the shared logic for Modbus instruction editors whose operands pair tags of the current
 * project with tags of a remote project file. The constructor builds the type maps for the local
 * and remote boolean and string selectors. configureTable then loads the remote project named in
 * the instruction before it wraps the table model. chooseRemoteProject reads the remote tag
 * dictionary, stores it in the instruction and sets remoteLoaded, which gates remote-column
 * editing and the remote selectors. validateInstruction checks the settings for whichever mode
 * radio button is selected, and RemoteTagValueSource derives the list of remote tags in use.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.ui.ValidatingTextDocument;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.NetworkModbusInstruction;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.ItemSelectable;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import unnamed.AppLogger;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.ResourceLoader;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;
import unnamed.ValueHolder;

//==============================================================================
///	Purpose: Base panel for Modbus instructions that exchange data with the
///			 tags of a remote project.
//==============================================================================
public abstract class RemoteProjectInstructionPanel
					extends ModbusInstructionPanel
{
	/**
	 * Type map for the local operand column in boolean mode, built in the constructor with the
	 * boolean-in type and fallback both turned off.
	 */
	private TagDataTypeMap		boolOperandTag;
	private TagDataTypeMap		remoteBoolOperandTag;
	/**
	 * One map shared by the array selectors of both projects; only the dictionary passed to
	 * configure differs.
	 */
	private TagDataTypeMap		arrayTag = new TagDataTypeMap(DataArrayKind.PRIMITIVE_1D);
	private TagDataTypeMap		stringTag;
	private TagDataTypeMap		remoteStringTag;

	/**
	 * Set by chooseRemoteProject on every approved attempt, before the file is checked;
	 * validateInstruction compares it with the text of the path control.
	 */
	private String 				remoteProjectPath;
	/**
	 * Taken from the instruction in configureTable and replaced after each successful load;
	 * refreshRemoteTags configures every remote selector with it.
	 */
	private TagDictionary 		remoteDictionary;
	/**
	 * Reset to false at the start of each approved load attempt and set true only once a
	 * dictionary was read; it decides whether table column 1 is editable and whether the remote
	 * array and string selectors are enabled.
	 */
	private boolean				remoteLoaded;
	
    /**
     * Column editors for table columns 0 and 1; getColumnEditors and getRemoteOperands return them
     * in that same order.
     */
    private TagSelectorPanel	thisProjectOperands = new TagSelectorPanel();
    private TagSelectorPanel	remoteProjectOperands = new TagSelectorPanel();

    //--------------------------------------------------------------------------
	///	Purpose:  Constructor.
	///
	///	@param	o			the enclosing window
	///	@param	inst		the instruction being edited
	//--------------------------------------------------------------------------
	public RemoteProjectInstructionPanel(Window o, AdcInstruction inst, 
											DataArrayKind boolKindLocal, DataArrayKind boolKindRemote, 
											DataArrayKind strKindLocal, DataArrayKind strKindRemote)
	{
		super(o, inst);
		
		boolOperandTag = new TagDataTypeMap(boolKindLocal);
		boolOperandTag.setUseBooleanIn(false);
		boolOperandTag.setFallbackEnabled(false);
		
		// Same settings as the local boolean map, plus setExtended(false) on the remote side only.
		remoteBoolOperandTag = new TagDataTypeMap(boolKindRemote);
		remoteBoolOperandTag.setExtended(false);
		remoteBoolOperandTag.setUseBooleanIn(false);
		remoteBoolOperandTag.setFallbackEnabled(false);
		
		stringTag = new TagDataTypeMap(strKindLocal);
		stringTag.setFallbackEnabled(false);
		
		remoteStringTag = new TagDataTypeMap(strKindRemote);
		remoteStringTag.setFallbackEnabled(false);
		
		// Takes the combo box editor of the remote selector's text field and casts it to
		// JTextField so its document can be replaced below.
		JTextField				txtRemoteProjectPath = (JTextField)remoteProjectOperands.getTextField().
																	getEditor().getEditorComponent();
		
		txtRemoteProjectPath.setDocument(new ValidatingTextDocument(true, true));
	}
	
	/**
	 * Subclasses must return at least two selectors from getArrayTags and getStringTags: index 0
	 * for this project, index 1 for the remote project.
	 */
	abstract void setRemoteEnabled(boolean bOn);
	abstract TagSelectorPanel[] getArrayTags();
	abstract TagSelectorPanel[] getStringTags();
	
	//------------------------------------------------------------------------------------------
	///	Purpose:  Also names the array and string tag selectors of both projects.
	//------------------------------------------------------------------------------------------
	@Override
	void setupResultTags(TagSelectorPanel inprog,
					TagSelectorPanel complete,
					TagSelectorPanel success,
					TagSelectorPanel error,
					TagSelectorPanel timeout,
					TagSelectorPanel excResp)
	{
		// The result tag selectors are configured first; the array and string selectors are named
		// afterwards.
		super.setupResultTags(inprog, complete, success, error, timeout, excResp);
		
		TagSelectorPanel[]			arrayTags = getArrayTags();
		TagSelectorPanel[]			stringTags = getStringTags();

		arrayTags[0].setName("Array Tag of This Project");
		arrayTags[1].setName("Array Tag of Remote Project");

		stringTags[0].setName("String Tag of This Project");
		stringTags[1].setName("String Tag of Remote Project");	
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Returns the value editors of the table columns.
	//------------------------------------------------------------------------------------------
	@Override
	ValueControl[] getColumnEditors()
	{
		return new ValueControl[] {thisProjectOperands, remoteProjectOperands};
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  The remote project column is editable only once a remote project is loaded.
	//------------------------------------------------------------------------------------------
	@Override
	EditableTable.CellEditableChecker getCellEditorRule()
	{
		// The row is ignored: column 0 is always editable, while any other column is editable only
		// after a remote project loaded.
		return (r,c) -> {
			return  c == 0 || remoteLoaded;
		};
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Refreshes the controls, listens to the watched controls and binds this editor
	///				to the panel.
	//------------------------------------------------------------------------------------------
	void initPanel(InstructionEditorPanel panel,
					List<? extends ItemSelectable> watchedControls,
					ValueControl remoteProject)
	{
		// Brings all enablements in line with the current control states before any listener is
		// attached.
		super.refreshAll();

		// A single listener serves every watched control; it tells them apart by component name.
		ControlStateListener 	ctrlListener = new ModbusInstructionPanel.ControlStateListener();
			
		for (ItemSelectable ctrl : watchedControls)
			ctrl.addItemListener(ctrlListener);

		panel.bindInstruction(this);
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose: Loads the remote project, then displays `operands` sub-table data in an
	///			 `EditableTable`.
	//------------------------------------------------------------------------------------------
	@Override
	void configureTable()
	{
		NetworkModbusInstruction 	instr = (NetworkModbusInstruction)instruction;
		String						remProjPath = instr.getRemoteProjectName();
		
		remoteDictionary = instr.getRemoteDictionary();
		// An empty or null path skips loading and just configures the selectors from the stored
		// dictionary. With a path, chooseRemoteProject is called without a dialog. Its result
		// starts as APPROVE_OPTION, so it returns true and the refresh here is skipped, because
		// that method already refreshes.
		if (remProjPath == null || remProjPath.isEmpty() || !chooseRemoteProject(new ValueHolder(remProjPath), false))
			refreshRemoteTags();

		// Runs after the remote load so the wrapped model is built from the table's current data.
		super.configureTable();
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Returns the operand selectors of this project and of the remote project.
	//------------------------------------------------------------------------------------------
	protected TagSelectorPanel[] getRemoteOperands()
	{
		return new TagSelectorPanel[] {thisProjectOperands, remoteProjectOperands};
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Updates the  tag selectors for program and remote project operands. 
	//------------------------------------------------------------------------------------------
	void refreshRemoteTags()
	{
		boolean					bUsesBoolTag = usesBoolTag();
		boolean					bUsesArrayTag = usesArrayTag();
		
		TagSelectorPanel[]		tagSelectors = getRemoteOperands();
		TagSelectorPanel[]		arrayTags = getArrayTags();
		TagSelectorPanel[]		stringTags = getStringTags();
		
		// Each mode hands a type map only to its own selectors and null to the others. For
		// example, usesBoolTag false and usesArrayTag true gives null to both operand columns,
		// arrayTag to both array selectors and null to both string selectors.
		tagSelectors[0].configure(tagDictionary, bUsesBoolTag ? boolOperandTag : null);
		arrayTags[0].configure(tagDictionary, bUsesArrayTag ? arrayTag : null);
		stringTags[0].configure(tagDictionary, bUsesBoolTag || bUsesArrayTag ? null : stringTag);
		tagSelectors[1].configure(remoteDictionary, bUsesBoolTag ? remoteBoolOperandTag : null);
		arrayTags[1].configure(remoteDictionary, bUsesArrayTag ? arrayTag : null);
		stringTags[1].configure(remoteDictionary, bUsesBoolTag || bUsesArrayTag ? null : remoteStringTag);

		// Only the remote array and string selectors change enablement here, and only while a
		// project is loaded and their mode is active.
		arrayTags[1].setEnabled(remoteLoaded && bUsesArrayTag); 
		stringTags[1].setEnabled(remoteLoaded && !bUsesBoolTag && !bUsesArrayTag); 
		
		// Repaints so the table cells show the newly configured selectors.
		getTable().repaint();
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  Loads the tag dictionary of the remote project.
	///
	///	@param		ctrlRemoteProject	control holding the remote project path
	///	@param		bRequestPath		true to let the user choose the project first
	///
	///	@return		false if the user cancelled the selection
	//------------------------------------------------------------------------------------------
	boolean chooseRemoteProject(ValueControl ctrlRemoteProject, boolean bRequestPath)
	{
		// Stays APPROVE_OPTION when no dialog is shown, so the path held by the control is loaded
		// directly.
		int				nResult = JFileChooser.APPROVE_OPTION; 
		File			prjDir = new File((String)ctrlRemoteProject.getValue());
		String			strBundle = "apps/uilabels/AdcActionMessages";

		if (bRequestPath)
		{
			String projectdir = AppSettings.getProjectDir();
			DriveChooser chooser = new DriveChooser(projectdir, ResourceLoader.loadImageResource("apps/images/open.png"));
			chooser.setFileFilter(new ProjectFileFilter());
			chooser.setDialogType(DriveChooser.OPEN_DIALOG);
			chooser.setDialogTitle(ResourceLoader.getBundleString(strBundle, "SELECT_PROJ_DIR"));
			
			nResult = chooser.showOpenDialog(this);
			// After a cancel this may be null, but the branch below is then skipped.
			prjDir = chooser.getSelectedFile();
		}
		
		if (nResult == JFileChooser.APPROVE_OPTION)
		{
			remoteProjectPath = prjDir.getPath();
			remoteLoaded = false;
		
			// A blank path shows an error and leaves remoteLoaded false.
			if (remoteProjectPath.trim().isEmpty())
			{
				MessageDialogs.showError(UiUtils.activeWindow(),
										ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "REMOTE_LOC_NOT_SPECIFIED"),
										ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "ERROR"));			
			}
			else if (!prjDir.isFile() || !prjDir.canRead())
			{
				MessageDialogs.showWarning(UiUtils.activeWindow(),
											ResourceLoader.getBundleString(strBundle, "ERROR_READ_DIR", remoteProjectPath), 
											"Warning - " + ResourceLoader.getBundleString(strBundle, "CANNOT_READ"));
			}
			else
			{
				try
				{
					// The panel is disabled while the dictionary is read and re-enabled on both
					// the normal and the exception path.
					setEnabled(false);
					ctrlRemoteProject.setDisplayValue(remoteProjectPath);

					TagDictionary dictionary = ProjectManager.newDictionary(remoteProjectPath);

					setEnabled(true);
					// A null dictionary shows an error and leaves remoteLoaded false.
					if (dictionary == null)
					{
						MessageDialogs.showError(UiUtils.activeWindow(),
											ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "REMOTE_TAGDB_NOT_READ"),
											ResourceLoader.getBundleString("apps/uilabels/AdcInstPropDialog", "ERROR"));
					}
					else
					{
						remoteLoaded = true;

						/// Generate the remote dictionary in the instruction model.

						NetworkModbusInstruction	instr = (NetworkModbusInstruction)instruction;
						
						// Copies the loaded tags, cast to AdcTag, into the instruction and then
						// reads the instruction's dictionary back, so the panel and the model
						// share it.
						instr.createRemoteDictionary(dictionary.values().stream()
																		.map(t -> (AdcTag)t));
						remoteDictionary = instr.getRemoteDictionary();
					}
				}
				catch(Exception exc)
				{
					setEnabled(true);
					AppLogger.logError(exc);
				}
			}
			// Runs after every approved attempt, whether or not loading worked, so the selector
			// enablement matches remoteLoaded.
			refreshRemoteTags();
			
			if (remoteLoaded)
			{
				/// This resolves tag references for the newly loaded remote project.

				EditableTable				tbl = getTable();
				
				// Setting the table's value to itself makes it resolve tag references against the
				// newly loaded dictionary.
				tbl.setDisplayValue(tbl.getValue());
			}
		}
		
		// True for every approved attempt, even a failed load; false only when the dialog is
		// cancelled.
		return nResult == JFileChooser.APPROVE_OPTION;
	}
	
	//------------------------------------------------------------------------------------------
	///	Purpose: 	Validates the instruction settings upon closing of its editor.
	///
	/// @return 	whether to proceed with closing of panel
	//------------------------------------------------------------------------------------------
	boolean validateInstruction(ValueControl txtProjectPath, 
				AbstractButton[] radMode, 
				ValueControl[] valCtrl, 
				ValueControl valNodeAddress, 
				AbstractButton chkElements, ValueControl valTimeOut, 
				JCheckBox chkPower, 
				JCheckBox chkTransition)
	{
		// Fails when no load was attempted (null) or when the path control now holds text
		// different from the last attempted path.
		if (remoteProjectPath == null || !remoteProjectPath.equals(txtProjectPath.getValue().toString()) )
		{
			JOptionPane.showMessageDialog(this, "A remote project must be loaded.", 
							"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		TagSelectorPanel[]			arrayTags = getArrayTags();
		TagSelectorPanel[]			stringTags = getStringTags();
		
		// radMode[0] selects array mode, radMode[1] string mode, and any other selection table
		// mode.
		if (radMode[0].isSelected())
		{
			/// Array tag mode.
			
			if (arrayTags[1].getValue() == null)
			{
				JOptionPane.showMessageDialog(this, "A value is required for " +
									arrayTags[1].getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}			

			else if (!checkTagTypes(arrayTags[0], arrayTags[1]))
				return false;
			else
			{						
				Object			startValue = valCtrl[0].getValue();
				// A missing start or end value becomes -1 before the range checks.
				int				start = startValue != null ? ((Integer)startValue) : -1;
				Object			endValue = valCtrl[1].getValue();
				int				end = endValue != null ? ((Integer)endValue) : -1;
				
				// valCtrl[2] is passed to both checkStringField and checkIndex1DPair.
				if (!checkStringField(arrayTags[1], (Integer)valCtrl[2].getValue()))
					return false;
				else if (!checkIndex1DPair(arrayTags[0], arrayTags[1], start, end, (Integer)valCtrl[2].getValue()))
					return false;
				// The range is inclusive. For example, start 10 and end 19 give 10 elements; if
				// the local array tag's type allows 8 per message, validateElementCount shows an
				// error and this returns false.
				if (!validateElementCount(start, end, 
						getMaxPacketSize(((AdcDataOperand)arrayTags[0].getValue()).getTag().getDataType())))
					return false;
			}
		}
		else if (radMode[1].isSelected())
		{
			/// String tag mode.
			
			if (stringTags[1].getValue() == null)
			{
				JOptionPane.showMessageDialog(this, "A value is required for " +
									stringTags[1].getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}			

			// In string mode the node address value is passed to checkStringField for both string
			// selectors.
			Integer			remoteAddress = (Integer)valNodeAddress.getValue();
			
			// Stops at the first failing check, so at most one error is reported.
			if (!checkTagTypes(stringTags[0], stringTags[1]) ||
				!checkNotConstant(stringTags[1]) ||
				!checkStringField(stringTags[0], remoteAddress) ||
				!checkStringField(stringTags[1], remoteAddress))
			{
				return false;
			}			
		}
		else
		{
			/// Table mode.
			
			EditableTable			tbl = getTable();
			
			// Table mode needs valid rows and a non-empty column 0, then checks the data types of
			// columns 0 and 1 with argument 2.
			if (!checkRows(tbl) || !checkNonEmptyColumn(tbl, 0) || !checkDataTypes(tbl, new int[] {0, 1}, 2))
				return false;
		}
		
		boolean			bElements = chkElements.isSelected();
		
		// The timeout control's text goes to confirmName only when chkElements is selected.
		if (bElements && !confirmName(valTimeOut.getValue().toString()))
			return false;

		// Reached only when every mode-specific check passed; validateSettings gives the final
		// answer.
		return validateSettings(bElements, 
									chkPower.isSelected(), chkTransition.isSelected());
	}

	//------------------------------------------------------------------------------------------
	///	Purpose:  A value source whose value is the list of remote project tags used in any
	///				table column operand or in the remote array and string operands.
	//------------------------------------------------------------------------------------------
	class RemoteTagValueSource
					extends ValueHolder
	{
		//------------------------------------------------------------------------------------------
		///	Purpose:  Returns the remote source tags stored in the instruction.
		//------------------------------------------------------------------------------------------
		@Override
		public Object getOriginalValue()
		{
			// Returns the list stored in the instruction, whereas getValue recomputes it from the
			// current controls.
			return ((NetworkModbusInstruction)instruction).getRemoteSourceTags();
		}

		//------------------------------------------------------------------------------------------
		///	Purpose:  Collects the remote tags referenced by the table rows and by the remote
		///				array and string operands.
		//------------------------------------------------------------------------------------------
		@Override
		public Object getValue()
		{
			TagSelectorPanel[]			tupleSelectors = getArrayTags();
			TagSelectorPanel[]			stringLengthSelectors = getStringTags();
			// A TreeSet removes duplicates and sorts the tags, so a tag used in several rows is
			// listed once.
			TreeSet <AdcTag>			tags = new TreeSet();

			// Each row is a list whose element 1 is the remote project operand; null rows and null
			// remote cells are skipped.
			List tableData = (List)(getTable().getValue());
			
			tableData.stream().filter(o -> o != null)
							  .map(tuple -> ((List)tuple).get(1))	// index of a remote project tuple.
							  .filter(o -> o != null)
							  .forEach(r -> {
								  ((AdcDataOperand)r).getContainingMembers(AdcTag.class, 
									  								remoteDictionary)
										  .forEach(m -> tags.add((AdcTag)m.getTag()));
							  });
			
			// The remote array and string selectors (index 1) also add their tags, even in a mode
			// where they are unused.
			Stream.of(tupleSelectors[1], stringLengthSelectors[1])
						.map(ts -> (AdcDataOperand)ts.getValue())
						.filter(o -> o != null)
						.forEach(r -> {
							r.getContainingMembers(AdcTag.class, 
									remoteDictionary)
									.forEach(m -> tags.add((AdcTag)m.getTag()));
						});
			
			// Returns a new list in the set's sorted order.
			return new ArrayList(tags);
		}
		
		//------------------------------------------------------------------------------------------
		///	Purpose:  No-op since the value is derived from the table and the remote operands.
		//------------------------------------------------------------------------------------------
		@Override
		public void setValue2(Object value){}

		//------------------------------------------------------------------------------------------
		///	Purpose:  No-op; see setValue.
		//------------------------------------------------------------------------------------------
		@Override
		public void setDisplayValue(Object value){}
	}
}
