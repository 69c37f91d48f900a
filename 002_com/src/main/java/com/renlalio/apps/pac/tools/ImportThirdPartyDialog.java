/*
 * Modal dialog that imports tags from a third-party CSV file into the current project. The user
 * gives a path (typed or picked with a file chooser), a source format, an optional name prefix, a
 * replacement character and overwrite/append-address options. The Import button first resolves the
 * path against a default folder, then importTags runs the import as one grouped edit through
 * EditManager, with lock and close steps on the tag manager. Each imported tag either updates an
 * existing tag, matched by system ID and then by name, or is added as a new tag. The dialog then
 * closes and saves the path and format in AppSettings, so the next dialog starts from them.
 */
package com.renlalio.apps.pac.tools;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.CsvFileFilter;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.HelpManager;
import unnamed.ProjectExportFacade;
import unnamed.ResourceLoader;
import unnamed.ReservedChars;
import unnamed.TagFacade;
import unnamed.TagManager2;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public class ImportThirdPartyDialog extends BaseDialog implements ActionListener, DocumentListener
{
	/**
	 * Numeric format code handed to the import. It is set by the constructor (100 by default) and
	 * replaced by the combo's value whenever the combo fires an action event.
	 */
	private int         importFormat;
	private CsvFileFilter fileFilter;
	private Frame       owner;

	private JButton   helpButton;
	private JButton   browseButton;
	private JButton   closeButton;
	private JButton   importButton;
	private ValueTextField pathField;
	private ValueComboBox formatCombo;
	private JLabel    formatLabel;
	private JLabel    prefixLabel;
	private ValueTextField  prefixField;
	private JCheckBox overwriteCheckBox;
	private JLabel    replaceCharLabel;
	private ValueTextField  replaceCharField;
	private JCheckBox appendAddressCheckBox;
	/**
	 * Character handed to the import as its replacement option. It starts as '_', is re-read on
	 * each insert or remove in replaceCharField, and becomes null when that field is empty or
	 * holds a rejected character.
	 */
	private Character replaceChar;

	public ImportThirdPartyDialog()
	{
		this( null );
	}

	public ImportThirdPartyDialog(Frame owner)
	{
		this(owner, 100);
	}

	/**
	 * importFormat and replaceChar are assigned before buildLayout, because buildLayout shows
	 * replaceChar in its text field.
	 */
	public ImportThirdPartyDialog(Frame owner, int importFormat)
	{
		super( owner );
		this.importFormat = importFormat;
		fileFilter = new CsvFileFilter();

		replaceChar = '_';
		buildLayout();

		this.owner = owner;
		// Must come after buildLayout, since helpButton is only created there.
		HelpManager.bindHelpButton(getRootPane(), helpButton, "IMP_3RD_PARTY_TAGS");
	}

	//////////////////////////////////////////////////////////////////////////
	//
	//                       CONSTRUCTION HELPERS
	//
	//////////////////////////////////////////////////////////////////////////

	private void buildLayout()
	{
		Container contentPane = getContentPane();

		setTitle( ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_THIRD_PARTY_TAGS_TITLE") );

		setModal  ( true );
		setResizable( false );

		// Seven columns and rows, of which indices 0 to 5 hold components. Columns 1 and 2 share
		// extra width equally, and column 1 is at least 130 pixels wide.
		GridBagLayout mgr = new GridBagLayout();
		mgr.columnWidths = new int[] { 0,130,10,0,0,0,0 };
		mgr.rowHeights = new int[] { 0,0,0,0,0,0,0 };
		mgr.columnWeights = new double[] { 0.0,0.5,0.5,0.0,0.0,0.0,Double.MIN_VALUE };
		mgr.rowWeights = new double[] { 0.0,0.0,0.0,0.0,0.0,0.0,Double.MIN_VALUE };
		contentPane.setLayout( mgr );

		JLabel label = new JLabel("New label");
		label.setText(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "FROM_LOC"));
		contentPane.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		pathField = new ValueTextField();
		// Starts from the third-party path saved after the last import that processed tags.
		pathField.setDisplayValue(AppSettings.getThirdPartyTagFile());
		GridBagConstraints gbc_pathField = new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0);
		contentPane.add(pathField, gbc_pathField);

		String browse = ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "BROWSE");
		browseButton = new JButton( browse );
		browseButton.setActionCommand(browse);
		browseButton.addActionListener (this);
		GridBagConstraints gbc_browseButton = new GridBagConstraints(5, 0, 1,1,   0.0, 0.0,   GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0);
		contentPane.add(browseButton, gbc_browseButton);

		formatLabel = new JLabel ( "Format" );
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0);
		contentPane.add(formatLabel, gbc_lblNewLabel_1);

		formatCombo = new ValueComboBox();
		
		// Pairs the two localized labels with the values 100 and 101, so getValue returns the
		// Integer of the selected entry rather than its text.
		formatCombo.onValuesChanged(Arrays.asList(
			ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_FORMAT_DS5"),
			ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_FORMAT_CLICK")),
			Arrays.asList(
				Integer.valueOf(100),
				Integer.valueOf(101)));

		formatCombo.addActionListener(this);
		// Preselects the saved format. With 101 saved, the loop breaks at i = 1 and the second
		// entry is selected. With an unknown code such as 7, the loop ends with i = 2 (past the
		// last index), so the flag is what sends the selection to index 0.
		int lastUsedFormat = AppSettings.getImportThirdPartyFormat();
		Vector formatVector = formatCombo.getValues();
		boolean isFormatVectorMatch = false;
		int i = 0;

		for (i = 0; i < formatVector.size(); ++i)
		{
			if (((Integer)formatVector.get(i)).intValue() == lastUsedFormat)
			{
				isFormatVectorMatch = true;
				break;
			}
		}
		formatCombo.setSelectedIndex(isFormatVectorMatch ? i : 0);
		GridBagConstraints gbc_formatCombo = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0);
		contentPane.add(formatCombo, gbc_formatCombo);

		prefixLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "PREPEND_TXT"));
		GridBagConstraints gbc_prefixLabel = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0);
		contentPane.add(prefixLabel, gbc_prefixLabel);

		prefixField = new ValueTextField();
		// The prefix is limited to 10 characters; importTags may add one more underscore.
		prefixField.setMaxLength(10);
		prefixField.setColumns(10);
		GridBagConstraints gbc_prefixField = new GridBagConstraints(1, 2, 1,1,   0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0);
		getContentPane().add(prefixField, gbc_prefixField);

		replaceCharLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_REPLACE_CHARACTER"));
		GridBagConstraints gbc_convertCharLabel = new GridBagConstraints(3, 2, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0);
		contentPane.add(replaceCharLabel, gbc_convertCharLabel);

		replaceCharField = new ValueTextField();
		// Only the first character is ever used, so the field allows exactly one.
		replaceCharField.setMaxLength(1);
		replaceCharField.setColumns(2);
		replaceCharField.setDisplayValue(replaceChar);
		// Each keystroke that inserts or deletes text re-validates the character through
		// readReplaceChar.
		replaceCharField.getDocument().addDocumentListener(this);
		GridBagConstraints gbc_replaceCharField = new GridBagConstraints(5, 2, 1,1,   0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0);
		getContentPane().add(replaceCharField, gbc_replaceCharField);

		overwriteCheckBox = new JCheckBox( ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "OVERWRITE_EXISTING_TAGS") );
		GridBagConstraints gbc_appendTagCheckBox = new GridBagConstraints(1, 3, 3,1,   0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0);
		contentPane.add(overwriteCheckBox, gbc_appendTagCheckBox);

		appendAddressCheckBox = new JCheckBox( ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "APPEND_ADDR_TO_COMMENT") );
		GridBagConstraints gbc_appendAddrCheckBox = new GridBagConstraints(1, 4, 3,1,   0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0);
		getContentPane().add(appendAddressCheckBox, gbc_appendAddrCheckBox);

		String importString = ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT");
		importButton = new JButton( importString );
		importButton.setActionCommand(importString);
		importButton.addActionListener (this);
		GridBagConstraints gbc_importButton = new GridBagConstraints(3, 5, 1,1,   0.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0);
		contentPane.add(importButton, gbc_importButton);

		String close  = ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "CLOSE" );
		closeButton = new JButton( close );
		closeButton.setActionCommand(close);
		closeButton.addActionListener (this);
		GridBagConstraints gbc_closeButton = new GridBagConstraints(4, 5, 1,1,   0.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0);
		contentPane.add(closeButton, gbc_closeButton);


		helpButton = new JButton( ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "HELP") );
		GridBagConstraints gbc_helpButton = new GridBagConstraints(5, 5, 1,1,   0.0,0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		contentPane.add(helpButton, gbc_helpButton);

		pack();
	}

	/**
	 * Returns the field's first character, or null. An empty field gives null silently. An ISO
	 * control or reserved character shows an error listing the reserved set and also gives null.
	 * Because this runs from the document listener, the error appears while the user types.
	 */
	private Character readReplaceChar()
	{
		Character charReplace = null;

		String replaceStr = (String)replaceCharField.getValue();
		Character toConvert = replaceStr != null && !replaceStr.isEmpty() ? replaceStr.charAt(0) : null;

		if (toConvert != null)
		{
			if (Character.isISOControl(toConvert) || ReservedChars.isReserved("" + toConvert))
			{
				MessageDialogs.showError(this,
					ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_CONVERT_CHAR_ERROR", toConvert, ReservedChars.asString()),
					ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_CONVERT_CHAR_ERROR_TITLE"));
			}
			else charReplace = toConvert;
		}
		return charReplace;
	}

	@Override
	public void changedUpdate(DocumentEvent arg0) {
		// good or not, just ignore it...
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
		// just re-read
		replaceChar = readReplaceChar();
	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
		// just re-read
		replaceChar = readReplaceChar();
	}

	//////////////////////////////////////////////////////////////////////////
	//
	//                         CALLBACK METHODS
	//
	//////////////////////////////////////////////////////////////////////////

	public void actionPerformed( ActionEvent ae )
	{
		// Buttons are told apart by action command, which each button sets to its own localized
		// label. Any other source is the format combo, the only other component that registers
		// this listener.
		if (ae.getSource() instanceof JButton)
		{
			String cmd = ae.getActionCommand();

			if ( cmd.equals(browseButton.getActionCommand()) )
			{
				// The chooser gets the saved third-party location, but the current field text then
				// takes over: a directory becomes the starting folder, anything else is
				// preselected as the file.
				String aceExportLocation = AppSettings.getThirdPartyTagFile();		

				DriveChooser chooser = new DriveChooser(aceExportLocation, ResourceLoader.loadImageResource("apps/images/import.png"));
				String pathName = (String) pathField.getValue();

				File fi = new File(pathName);
				if ( fi.isDirectory() ) chooser.setCurrentDirectory(fi);
				else chooser.setSelectedFile(fi);
				chooser.setFileFilter(fileFilter);
				chooser.setDialogType(JFileChooser.OPEN_DIALOG);
				chooser.setDialogTitle(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_CHOOSER_TITLE"));

				// Approving only fills in the path field; nothing is imported until Import is
				// pressed.
				if(chooser.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION)
				{
					File aceExportFile = chooser.getSelectedFile();
					String exsportFileFullPath = aceExportFile.getPath();
					pathField.setDisplayValue(exsportFileFullPath);
				}
			}
			else if ( cmd.equals(importButton.getActionCommand()) )
			{
				// The default folder comes from the import/export tag setting: the folder itself
				// if it names a directory, its parent if it names a file, and null if it names
				// neither.
				String pathName = (String)pathField.getValue();
				File fi = new File(AppSettings.getImportExportTagFile());
				String parent = null;
				if (fi.isDirectory())
				{
					parent = fi.getPath();
				}
				else if (fi.isFile())
				{
					parent = fi.getParent();
				}
				// The field is rewritten with the resolved path because importTags reads the path
				// back from the field.
				String fullpath = resolvePath(pathName, fileFilter.getExtension(), parent);
				pathField.setDisplayValue(fullpath);

				importTags();

				// After the import attempt, whether or not it succeeded, a VALIDATED event for the
				// current project is dispatched, but only while the setup tree node and the tag
				// database selection are both current.
				ViewEvents.TreeNodeEvent.TreeNodeType nodeType = ViewEvents.TreeNodeEvent.getCurrentTreeNodeType();
				ViewEvents.SelectionEvent.SelectionType selectionType = ViewEvents.SelectionEvent.getCurrentSelection();

				if (nodeType  == ViewEvents.TreeNodeEvent.TreeNodeType.SETUP
						&&  selectionType == ViewEvents.SelectionEvent.SelectionType.TAG_DB)
				{
					ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(ProjectManager.getCurrentProject(), ViewEvents.ProjectEvent.ProjectAction.VALIDATED));
				}


			}
			else if (cmd.equals(closeButton.getActionCommand()))
			{
				dispose();
			}
		}
		else
		{
			// Keeps importFormat in step with the combo so the import uses the format chosen now.
			importFormat = (Integer)formatCombo.getValue();
		}
		
	}
	
	/**
	 * Runs the import as one grouped edit whose body records sync edits around the tag changes,
	 * then closes the dialog and saves the settings once a non-empty tag list has been handled.
	 */
	private void importTags()
	{
		String replaceStr = (String)replaceCharField.getValue();
		Character toConvert = replaceStr != null && !replaceStr.isEmpty() ? replaceStr.charAt(0) : null;

		// A reserved replacement character stops the import before the project or tag manager is
		// touched.
		if (ReservedChars.isReserved("" + toConvert))
		{
			MessageDialogs.showInfo(this, 
					ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_CONVERT_CHAR_ERROR_NOTICE", "" + toConvert),
					ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_CONVERT_CHAR_ERROR_TITLE"));
			return;
		}
		
		AdcProject project = ProjectManager.getCurrentProject();

		String pathName = (String)pathField.getValue();

		ProjectExportFacade.ExportFormat expFormat = ProjectExportFacade.ExportFormat.csvFile;
		TagFacade tagFacade = new TagFacade();

		String prefix = (String)prefixField.getValue();

		// Normalizes the prefix: "PLC" becomes "PLC_", "PLC_" stays as it is, and an empty or null
		// value becomes null.
		if (prefix != null  &&  !prefix.isEmpty())
		{
			if (!prefix.endsWith("_")) prefix += "_";
		}
		else
		{
			prefix = null;
		}

		// Keep the tag manager locked while all the tags are read in.
		TagManager2 tagManager = TagManager2.getInstance( );
		// The lambda needs an effectively final copy, since prefix is reassigned above.
		final String tagPrefix = prefix;
		// The group receives a lock step, a closeAndFireTags step and a body whose boolean result
		// says whether the import went through.
		EditManager.beginGroupWithSupplier("Import 3rd Party Tags",
				null,
				() -> tagManager.lock(true),
				() -> tagManager.closeAndFireTags(),
				() -> {
					AdcTagList importTagList = tagFacade.importTagsWithOptions(
							project,
							pathName,
							expFormat,
							importFormat,
							overwriteCheckBox.isSelected(),
							tagPrefix,
							replaceChar,
							appendAddressCheckBox.isSelected());
					boolean anyImported = false;
					if (importTagList != null)
					{
						// The update needs at least one parsed tag and a non-empty path; otherwise
						// the user sees the empty-import notice and the dialog stays open.
						if ( importTagList.sizeOfTags() > 0  &&  pathName.length() > 0 )
						{
							AdcTag tag = null;
							try
							{
								// Retentive status is reset and an undo sync edit is recorded
								// before any tag changes. A redo sync edit is recorded only after
								// verification succeeds.
								AdcTag.resetRetentiveStatus();
								EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());

								for (AdcTag iTag : (java.util.Vector<AdcTag>) importTagList.getTags()) {
									tag = iTag;
									// Matching prefers the system ID and falls back to the name.
									// For example, an imported tag with an unknown ID but the
									// existing name "Pump1" updates that existing tag in place.
									AdcTag found = tagManager.getTagBySystemId(tag.getTagSystemId());

									if (found == null) {
										found = tagManager.getTagByName(tag.getTagName());
									}

									if (found == null) {
										// New tags are added as copies with Modbus addresses
										// allocated; existing tags take all values from the
										// imported tag through setAll.
										AdcTag tempAdcTag = new AdcTag(tag);
										tempAdcTag.allocateModbusAddresses();
										tagManager.addTag2(tempAdcTag);
									} else {
										found.setAll(tag);
									}
								}

								// anyImported becomes true, the redo sync edit is recorded and
								// success is reported only when the retentive size check passes.
								// If it fails, no message is shown here.
								if ( AdcTag.verifyRetentiveSize( ) )
								{
									anyImported = true;
									EditManager.performAndRecord( new SyncStatusEdit.RedoSyncEdit( ) );

									MessageDialogs.showInfo(this,
											ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED"),
											ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_SUCCEEDED_TITLE") );
								}
							}
							catch (IllegalArgumentException iae)
							{
								// An IllegalArgumentException stops the loop. Tags processed
								// before it keep their changes, and the error names the tag being
								// handled when it was thrown.
								String name = "'"+tag.getTagName()+"', "
										+ "ID '"+tag.getSystemId()+"'";

								MessageDialogs.showError(this,
										ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IO_TAG_IMPORT_FAILED", pathName)
												+ "\nERROR in tag named " + name + "\n" + iae.getMessage(),
										ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_FAILED") );
							}

							// Runs after success, a failed check or a caught error alike. The
							// saved format is read from the combo rather than from importFormat.
							dispose();
							AppSettings.setThirdPartyTagFile(pathName);
							AppSettings.setImportThirdPartyFormat((Integer)formatCombo.getValue());
						}
						else
						{
							MessageDialogs.showInfo(this,
									ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_EMPTY"),
									ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_EMPTY_TITLE") );
						}
					}

					return anyImported;
				});
	}
	
	/**
	 * Returns the text after the last dot: "tags.csv" gives "csv", "a.b.CSV" gives "CSV", "tags."
	 * gives "", and "tags" or null gives null.
	 */
	private String getFileExtension(String str)
	{
		String ext = null;
		
		if (str != null)
		{
			int pos = str.lastIndexOf('.');
			
			if (pos != -1)
			{
				ext = str.substring(pos+1);
			}
		}
		
		return ext;
	}
	
	// Resolve filename path
	private String resolvePath(String pathName, String defaultExtension, String defaultDirName)
	{
		if ( pathName == null  ||  pathName.trim().length() == 0 )
		{
			pathName = defaultDirName;
		}
		
		// Determine if path name is a directory
		if ( pathName != null  &&  pathName.trim().length() != 0 )
		{
			File tempFile = new File(pathName);
			// A path naming an existing directory is returned without an extension or folder
			// added.
			if (!tempFile.isDirectory())
			{
				String ext = getFileExtension(pathName);	
				if (ext == null  ||  !ext.equalsIgnoreCase(defaultExtension))
				{
					pathName = pathName + "." + defaultExtension;
				}
				
				tempFile = new File(pathName);
				if (!tempFile.isAbsolute())
				{
					// When the default folder is null, File treats the path as having no parent,
					// so a relative path stays relative.
					String parentFolderName = defaultDirName;
					tempFile = new File(parentFolderName, pathName);
					pathName = tempFile.getPath();
				}
			}				
		}
		
		return pathName;
	}
}
