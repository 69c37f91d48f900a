/*
 * Dialog that edits an email-sending instruction: it builds the form, loads it from the
 * instruction through applyEntries, then checks and saves it. A radio group picks either a
 * configured mail account or an SMTP server IP address. updateServerFields is the one place that
 * switches the form between those two modes, enabling the matching controls and the account-only
 * status tags. The two attachment check boxes remember their values in editorValues, so leaving
 * account mode blanks them and returning restores them. verify blocks only on bad or missing
 * addresses and a bad IP address; the remaining problems are shown as warnings and saving goes on.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_EMAIL.ServerType;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.logger.AdcPlcLoggerData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.FeatureMatrix;
import unnamed.IpAddressField;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueListener;

public class AdcInst_EMAIL_Editor extends InstructionEditDialog implements ValueListener
{
	/**
	 * Labels of the column-2 status rows; they are filled only when the MAIL feature is enabled,
	 * so the list stays empty otherwise.
	 */
	private List<JLabel> statusLabels = new ArrayList<>();
	/**
	 * Status tag selectors that setUsingStructure enables only in account mode and only when the
	 * instruction does not use a structure.
	 */
	private List<TagSelectorPanel> accountDependentFields = new ArrayList<>();
	
	/**
	 * Last value chosen for each attachment check box, keyed by the control. It is kept while the
	 * check box shows a blank display value in IP mode, and valueChanged refreshes it.
	 */
	private Map<ValueControl, Object> editorValues = new HashMap<>();
	
	private InstructionEditorPanel commentEditor;
	private ValueButtonGroup serverTypeSelector;
	private IpAddressField smtpServerField;
	private TagSelectorPanel messageField;
	private TagSelectorPanel fromField;
	private TagSelectorPanel subjectField;
	private TagSelectorPanel sentStatusField;
	private ValueComboBox accountCombo;
	private TagSelectorPanel destinationEmail1;
	private TagSelectorPanel destinationEmail2;
	private TagSelectorPanel destinationEmail3;
	private TagSelectorPanel destinationEmail4;
	private TagSelectorPanel errorResponseTag;
	private CheckBoxEditor attachErrorEventFile;
	private CheckBoxEditor attachLogFile;
	private TagSelectorPanel inProgressTag;
	private TagSelectorPanel successTag;
	private TagSelectorPanel errorTag;

	public AdcInst_EMAIL_Editor(Frame owner, AdcInstruction model)
	{
		super(owner, model);
		
		initComponents();
		
		commentEditor.bindInstruction((InstructionEditDialog) this);
		
		// The account choices come from the SMTP service names of the current PLC, the same list
		// verify checks in account mode.
		List<String> names = PlcSessionManager.getCurrentPlc().getInternetServiceSMTPNames();
		accountCombo.setLabels(names);
		accountCombo.setPrototypeValue("MMMMMMMMMM");
		
		TagDataTypeMap tags = new TagDataTypeMap(DataArrayKind.STRING_IN);
		fromField.configure(tagDictionary, tags);
		subjectField.configure(tagDictionary, tags);
		messageField.configure(tagDictionary, tags);
		
		// Error Response takes the same string kind as From, Subject and Message, but with
		// fallback turned off, so it needs its own map.
		TagDataTypeMap err = new TagDataTypeMap(DataArrayKind.STRING_IN);
		err.setFallbackEnabled(false);
		errorResponseTag.configure(tagDictionary, err);
		
		TagDataTypeMap sMails = new TagDataTypeMap(DataArrayKind.STRING_OUT);
		sMails.setExtended(true);
		destinationEmail1.configure(tagDictionary, sMails);
		destinationEmail2.configure(tagDictionary, sMails);
		destinationEmail3.configure(tagDictionary, sMails);
		destinationEmail4.configure(tagDictionary, sMails);

		// The four status selectors share one boolean-output map; use of boolean inputs and
		// fallback are both turned off.
		TagDataTypeMap bools = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT);
		bools.setUseBooleanIn(false);
		bools.setFallbackEnabled(false);
		sentStatusField.configure(tagDictionary, bools);
		inProgressTag.configure(tagDictionary, bools);
		successTag.configure(tagDictionary, bools);
		errorTag.configure(tagDictionary, bools);
		
		// Both lists are matched by position, so an entry name and its control must sit at the
		// same index; a new field needs an entry at the same spot in each list.
		applyEntries(Arrays.asList(
				"Comment",
				"ServerTypeEnum",
				"SmtpIpAddress",
				"SrcEmailTag",
				"Subject",
				"Message",
				"SentStatus",
				"InprogressTag",
				"SuccessTag",
				"ErrorTag",
				"SecureServerName",
				"Email1Tag",
				"Email2Tag",
				"Email3Tag",
				"Email4Tag",
				"ErrorResponseTag",
				"AttachEventErrorOption",
				"AttachLogfileOption"),
				Arrays.asList(
				commentEditor,
				serverTypeSelector,
				smtpServerField,
				fromField,
				subjectField,
				messageField,
				sentStatusField,
				inProgressTag,
				successTag,
				errorTag,
				accountCombo,
				destinationEmail1,
				destinationEmail2,
				destinationEmail3,
				destinationEmail4,
				errorResponseTag,
				attachErrorEventFile,
				attachLogFile));
		
		// These four appear in column 2 only when the MAIL feature is enabled; Sent is left out,
		// so it stays enabled in both server modes.
		accountDependentFields.addAll(Arrays.asList(inProgressTag,successTag,errorTag,errorResponseTag));
		
		// Seeding happens after applyEntries, so the remembered values are whatever the check
		// boxes hold once the entries are applied. Each control then reports its later changes to
		// valueChanged.
		Stream.of(attachErrorEventFile, attachLogFile).forEach(g -> editorValues.put(g, g.getValue()));
		editorValues.forEach((k,v) -> k.setListener(this));
		
		updateAttachOptions();
		
		// The listener is set before the first updateServerFields call. That call sets up the
		// enabled states and display values for the server type that was loaded.
		serverTypeSelector.setListener((ctl, val) -> updateServerFields());
		updateServerFields();
		
		pack();
	}
	
	@Override
	protected Collection<Operand> getOperandsForValidation()
	{
		// Only the sender, subject and message take part in operand validation; the addresses and
		// status tags are checked in verify or not at all.
		return Arrays.asList(fromField, subjectField, messageField);
	}
	
	@Override
	public Collection<Operand> getOperands()
	{
		return Arrays.asList(
				fromField,
				subjectField,
				messageField,
				sentStatusField,
				inProgressTag,
				successTag,
				errorTag,
				errorResponseTag,
				destinationEmail1,
				destinationEmail2,
				destinationEmail3,
				destinationEmail4);
	}
	
	@Override
	public List<AsyncUndoableEdit> createUndoEdits(int row, int col)
	{
		// Starts from the base edits and adds one per check box that was changed and is now
		// cleared.
		ArrayList<AsyncUndoableEdit> edits = new ArrayList<>(super.createUndoEdits(row,col));
		
		AdcPlcLoggerData data = ProjectManager.getCurrentProject().getLoggerData();
		// Map.of does not fix an iteration order, so the two edits may be added in either order.
		// Each one touches a different logger tag.
		Map<CheckBoxEditor,Supplier<AdcConstTag>> map = Map.of(
				attachErrorEventFile, data::getErrorEventFile,
				attachLogFile, data::getLogFilePrefix);
		
		// a deselected attachment clears the logger tag name it refers to
		map.forEach((box, tagGetter) -> {
			if (box.isModified() && !box.isSelected())
			{
				AdcConstTag tag = tagGetter.get();
				if (tag != null)
				{
					String name = tag.getTagName();
					if (name != null)
						edits.add(new ProjectEdit.ProjectEditImpl(() -> tag.setTagName(null), () -> tag.setTagName(name)));
				}
			}
		});
		
		return edits;
	}
	
	private void updateAttachOptions()
	{
		// The attachment options apply only to a mail account; in IP mode both check boxes are
		// disabled.
		boolean enable = serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME;
		attachErrorEventFile.setEnabled(enable);
		attachLogFile.setEnabled(enable);
	}
	
	private boolean validateEmailAddress(String s, String msg)
	{
		// The empty check runs first, so an empty string gets its own message and never reaches
		// the pattern.
		if (s.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "'" + msg + "' Email address is empty." , "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		Pattern pattern = Pattern.compile(".+@.+\\.[a-zA-Z]+");
		var match = pattern.matcher(s);
		if (!match.matches())
		{
			JOptionPane.showMessageDialog(this, "'" + msg + "' is an invalid Email address." , "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	@Override
	protected boolean verify()
	{
		int cleanDestEmailCnt = 0;
		// The sender is checked in the same loop as the destinations, so an invalid From address
		// also stops the save.
		for (TagSelectorPanel field : Arrays.asList(fromField,
				destinationEmail1,
				destinationEmail2,
				destinationEmail3,
				destinationEmail4))
		{
			AdcDataOperand operand = (AdcDataOperand) field.getValue();

			if (operand != null)
			{
				AdcAbstractTag data = operand.getData();
				if (data instanceof AdcConstTag constTag)
				{
					String text = constTag.getConstText().replace('\"', ' ').trim();
					if (!text.isEmpty())
					{
						
						if (!validateEmailAddress(text, text))
							return false;
					}
				}

				// the sender does not count as a destination
				cleanDestEmailCnt += (field == fromField ? 0 : 1);
			}
		}
		if (cleanDestEmailCnt == 0)
		{
			JOptionPane.showMessageDialog(this, "At least one Destination Email Address is required." , "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		List<String> messages = new ArrayList<>();
		// A missing mail account is only a warning; the instruction can still be saved.
		if (serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME)
		{
			List<String> posAccounts = PlcSessionManager.getCurrentPlc().getInternetServiceSMTPNames();
			if (posAccounts.isEmpty())
			{
				messages.add(
						"A Mail Account(secure SMTP server) must be defined in hardware configuration in order to use this selection.");
			}

		}
		else
		{
			// A null result means the IP address was rejected, so the dialog stays open. In this
			// mode the account list is not checked.
			var result = IpAddressUtils.checkIpAddressDialog(this, smtpServerField.getText());
			if (result == null)
				return false;
		}
		
		AdcPlcLoggerData data = ProjectManager.getCurrentProject().getLoggerData();

		if (attachErrorEventFile.isSelected() && !data.getSysErrFileOption())
		{
			messages.add("The 'Log System Errors and Events' option has to be selected in Data Logger for error/event file attachment.");
		}
		// allMatch is also true for an empty list, so a Data Logger with no validated tags at all
		// triggers this warning too.
		if (attachLogFile.isSelected() && data.getValidatedTags().stream().allMatch(tag -> tag == null))
		{
			messages.add("One or more tags need to be specified in Data Logger for log file attachment.");
		}
		// All warnings collected above are joined into one dialog, separated by blank lines.
		// verify still returns true afterwards.
		if (!messages.isEmpty())
		{
			JOptionPane.showMessageDialog(this, 
					messages.stream().collect(Collectors.joining("\n\n")), 
					"Warning", JOptionPane.WARNING_MESSAGE);
		}
		
		return true;
	}
	
	private void updateServerFields()
	{
		boolean usesAccount = (serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME);
		
		accountCombo.setEnabled(usesAccount);
		smtpServerField.setEnabled(!usesAccount);
		statusLabels.forEach((l) -> l.setEnabled(usesAccount));
		
		// Listeners are removed first so that setDisplayValue does not call back into valueChanged
		// and overwrite the remembered values with the blanks shown in IP mode.
		editorValues.keySet().forEach((k) -> k.setListener(null));
		
		// Account mode shows the remembered value again, while IP mode shows null, leaving the
		// stored value in editorValues as it was.
		editorValues.keySet().stream().forEach((k) -> k.setDisplayValue(usesAccount ? editorValues.get(k) : null));
		
		// The account-dependent tags depend on both the server mode and the instruction's
		// structure flag, so they are recomputed here with the current flag.
		setUsingStructure(getInstruction().isUsingStructure());
		updateAttachOptions();
		
		editorValues.keySet().forEach((k) -> k.setListener(this));
	}
	
	@Override
	public void valueChanged(ValueControl box, Object val)
	{
		// Only a control that is a key in editorValues updates its entry; events from other
		// controls are ignored.
		editorValues.keySet().stream().filter((k) -> k == box).forEach((k) -> editorValues.put(k, k.getValue()));
	}
	
	@Override
	public void setUsingStructure(boolean isUsing)
	{
		accountDependentFields.forEach((f) -> f.setEnabled(serverTypeSelector.getValue() == ServerType.ACCOUNT_NAME && !isUsing));
	}
	
	private void initComponents()
	{
		setLayout(new GridBagLayout());
				
		// Columns 0 and 1 hold the server choice, message fields and destinations; columns 2 and 3
		// hold the status tags on rows 1 to 5. The header and comment rows span all four.
		add(createHeaderPanel(), new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

		// When MAIL is disabled, the account radio, the account combo, the attachment boxes and
		// the account-only status rows are hidden or never added. They are still created because
		// applyEntries and getOperands use them.
		boolean isEnabled = FeatureMatrix.Feature.MAIL.isEnabled();
		
		JRadioButton useAccount = new JRadioButton("Mail Account");
		useAccount.setVisible(isEnabled);
		useAccount.setMargin(new Insets(0,0,0,0));
		JRadioButton useServer = new JRadioButton("<html>SMTP Server<br>IP Address");
		useServer.setVisible(isEnabled);
		useServer.setMargin(new Insets(0,0,0,0));
		
		serverTypeSelector = new ValueButtonGroup(Arrays.asList(useAccount, useServer),
					Arrays.asList(ServerType.ACCOUNT_NAME, ServerType.IP_ADDRESS));
		
		add(useAccount, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		
		accountCombo = new ValueComboBox();
		accountCombo.setVisible(isEnabled);
		
		add(accountCombo, new GridBagConstraints(1, 1, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		// Without the MAIL feature there is no choice to make, so the IP option shows as a plain
		// label with the same text in place of the radio button.
		add(isEnabled ? useServer : new JLabel(useServer.getText()), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		
		smtpServerField = new IpAddressField();
		add(smtpServerField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		
		add(new JLabel("From"), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		fromField = new TagSelectorPanel();
		fromField.setName("From");
		add(fromField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		add(new JLabel("Subject"), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		subjectField = new TagSelectorPanel();
		subjectField.setName("Subject");
		subjectField.setLabel("Subject");
		add(subjectField, new GridBagConstraints(1, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		add(new JLabel("Message"), new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		messageField = new TagSelectorPanel();
		messageField.setName("Message");
		messageField.setLabel("Message");
		add(messageField, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
				
		attachErrorEventFile = new CheckBoxEditor("Attach Error and Event File");
		attachLogFile = new CheckBoxEditor("Attach Log File");
		
		if (isEnabled)
		{
			add(attachErrorEventFile, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 5), 0, 0));
			add(attachLogFile, new GridBagConstraints(0, 7, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 5), 0, 0));
		}
		
		add(new JLabel("Destination Email Addresses"), new GridBagConstraints(0, 8, 2, 1, 0, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

		add(new JLabel("1"), new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		destinationEmail1 = new TagSelectorPanel();
		destinationEmail1.setName("Destination Email 1");
		add(destinationEmail1, new GridBagConstraints(1, 9, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		add(new JLabel("2"), new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		destinationEmail2 = new TagSelectorPanel();
		destinationEmail2.setName("Destination Email 2");
		add(destinationEmail2, new GridBagConstraints(1, 10, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		add(new JLabel("3"), new GridBagConstraints(0, 11, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		destinationEmail3 = new TagSelectorPanel();
		destinationEmail3.setName("Destination Email 3");
		add(destinationEmail3, new GridBagConstraints(1, 11, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		add(new JLabel("4"), new GridBagConstraints(0, 12, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		destinationEmail4 = new TagSelectorPanel();
		destinationEmail4.setName("Destination Email 4");
		add(destinationEmail4, new GridBagConstraints(1, 12, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		commentEditor = new InstructionEditorPanel();
		add(commentEditor, new GridBagConstraints(0, 13, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		
		inProgressTag = new TagSelectorPanel();
		inProgressTag.setName("In Progress");
		// The label becomes "InProgress", matching the single-word labels of the other status
		// tags.
		inProgressTag.setLabel("In Progress".replace(" ", ""));
		if (isEnabled)
		{
			JLabel lbl;
			add(lbl=new JLabel("In Progress"), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));
			statusLabels.add(lbl);
			
			add(inProgressTag, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		
		// Sent is added whatever the feature flag says, and its label is not in statusLabels, so
		// it never changes enabled state with the server mode.
		sentStatusField = new TagSelectorPanel();
		sentStatusField.setName("Sent");
		sentStatusField.setLabel("Sent");
		add(new JLabel("Sent"), new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));
		add(sentStatusField, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		
		successTag = new TagSelectorPanel();
		successTag.setName("Success");
		successTag.setLabel("Success");
		if (isEnabled)
		{
			JLabel lbl;
			add(lbl=new JLabel("Success"), new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));
			statusLabels.add(lbl);
			add(successTag, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}

		errorTag = new TagSelectorPanel();
		errorTag.setName("Error");
		errorTag.setLabel("Error");
		if (isEnabled)
		{
			JLabel lbl;
			add(lbl=new JLabel("Error"), new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));
			statusLabels.add(lbl);
			add(errorTag, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		
		errorResponseTag = new TagSelectorPanel();
		errorResponseTag.setName("Error Response");
		errorResponseTag.setLabel("ErrorResponse");
		if (isEnabled)
		{
			JLabel lbl;
			add(lbl=new JLabel("Error Response"), new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 15, 5, 5), 0, 0));
			statusLabels.add(lbl);
			add(errorResponseTag, new GridBagConstraints(3, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}

	}

}
