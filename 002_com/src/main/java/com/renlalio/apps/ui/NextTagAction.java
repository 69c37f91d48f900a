/*
 * Moves editing to the row below the current table cell and fills it with the tag name that
 * follows the one in that cell; Ctrl+Enter in the combo editor triggers it. actionPerformed
 * commits the current edit and resolves the cell's value to an operand and its tag. It then asks
 * that tag for the next enumerated name, passing seenTags, or falls back to the dictionary's first
 * suggestion. seenTags is cleared on register, unregister and a first-tag lookup. It is also
 * cleared when a tag matching the first seen tag's data types changes name or type, opens or
 * closes.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import unnamed.ChangeEvents;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagManager2;
import unnamed.TagOperandEditor;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;

public class NextTagAction extends AppAction implements ProjectEventListener, PropertyChangeListener {

	private JTable table;

	private TypingComboBox comboHolder;

	/**
	 * History passed to getNextEnumeratedName; removeIfMatches judges it only by its first entry.
	 */
	private ArrayList<AdcAbstractTag> seenTags = new ArrayList<AdcAbstractTag>();

	public NextTagAction(TypingComboBox comboHolder, JTable table) {
		super("Next Tag");

		this.table = table;
		this.comboHolder = comboHolder;

		// The action listens from construction on; unregister detaches the listeners and key
		// binding.
		register();
	}

	public void register() {
		// Undoes any earlier registration and clears seenTags before adding listeners again.
		unregister();
		ChangeEvents.addListener(AdcTag.class, "tagdatatype", this);
		ChangeEvents.addListener(AdcTag.class, "tagname", this);
		TagManager2.getInstance().addTagListener(this);

		KeyBindings.addAction(
				(JComponent) comboHolder.getEditor().getEditorComponent(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
						InputEvent.CTRL_DOWN_MASK), this);
	}

	public void unregister() {
		ChangeEvents.removeListener(AdcTag.class, "tagdatatype", this);
		ChangeEvents.removeListener(AdcTag.class, "tagname", this);
		TagManager2.getInstance().removeTagListener(this);

		KeyBindings.removeAction(
				(JComponent) comboHolder.getEditor().getEditorComponent(),
				KeyStroke
						.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK),
				this);

		seenTags.clear();
	}

	@Override
	public void performAction(ActionEvent ev) {
		actionPerformed(ev);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		int selRow = table.getSelectedRow();
		int selCol = table.getSelectedColumn();

		if (table.isEditing()) {
			selRow = table.getEditingRow();
			selCol = table.getEditingColumn();

			// If the editor rejects its value, the edit stays open and nothing moves.
			boolean accepted = table.getCellEditor().stopCellEditing();

			if (!accepted)
				return;
		}

		TagDictionary tagDictionary = (TagDictionary) comboHolder.getDictionary();
		String curr = null;
		TagDataTypeMap dataMap;
		Object selectedObj;

		// A TagOperandEditor supplies its own type map and value. Other holders get an ANY_IN map
		// with alternate and converted types added.
		if (comboHolder instanceof TagOperandEditor) {
			dataMap = ((TagOperandEditor) comboHolder).getSource();
			selectedObj = ((TagOperandEditor) comboHolder).getValue();
		} else {
			dataMap = new TagDataTypeMap(DataArrayKind.ANY_IN);
			dataMap.addAlternateTypes();
			dataMap.addConvertedTypes();
			selectedObj = comboHolder.getSelectedItem();
		}

		AdcDataOperand operand = null;

		// An operand is used as is; any other non-null object is parsed from its text.
		if (selectedObj instanceof AdcDataOperand)
			operand = (AdcDataOperand) selectedObj;
		else if (selectedObj != null)
			operand = TagUtils.parseOperand(selectedObj.toString(),
					tagDictionary, dataMap, false);

		AdcAbstractTag currTag = null;

		if (operand != null)
			currTag = operand.getTag();

		// Without a resolvable tag, the first suggestion for the current filter context is used.
		if (currTag != null)
			curr = currTag.getNextEnumeratedName(comboHolder, seenTags);
		else
			curr = findFirstTagName();

		Rectangle cellRect = table.getCellRect(selRow + 1, selCol, true);
		table.scrollRectToVisible(cellRect);

		// Without a next tag name only the focus goes back to the table
		if (curr == null)
			table.requestFocusInWindow();
		else {
			table.setColumnSelectionInterval(selCol, selCol);
			table.getSelectionModel().setSelectionInterval(selRow + 1,
					selRow + 1);
			// Editing moves one row down in the same column, e.g. from row 3 column 1 to row 4
			// column 1.
			table.editCellAt(selRow + 1, selCol);

			Component c = table.getEditorComponent();
			JComboBox comboBox = null;

			// The editor may be a combo box or a TagSelectorPanel wrapping one; any other editor
			// gets no name filled in.
			if (c instanceof JComboBox)
				comboBox = (JComboBox) c;
			else if (c instanceof TagSelectorPanel) {
				TagSelectorPanel panel = (TagSelectorPanel) c;
				comboBox = panel.getTextField();
			}

			if (comboBox != null) {
				comboBox.setSelectedItem(curr);
				comboBox.requestFocusInWindow();
			}
		}

	}

	@Override
	public boolean equals(Object arg) {
		if (arg instanceof NextTagAction) {
			NextTagAction nta = (NextTagAction) arg;
			// Identity comparison of both the combo holder and the table.
			return comboHolder == nta.comboHolder && table == nta.table;
		}
		return false;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();

		if (source instanceof AdcTag) {
			// the tag has changed, forget the seen tags of its (old and new)
			// data type
			AdcTag tag = (AdcTag) source;
			int systemDataType = tag.getSystemDataType();
			removeIfMatches(tag.getDataType(), systemDataType);

			// A type change also tests the old type. For example, if the first seen tag has data
			// type 7 and system type 1, a tag of system type 1 changing from 7 to 9 clears the
			// list through the old value.
			if (evt.getPropertyName().equals("tagdatatype")) {
				removeIfMatches((Integer) evt.getOldValue(), systemDataType);
			}
		}
	}

	@Override
	public void onClosed(TagEvent event) {
		refreshTag(event);
	}

	@Override
	public void onOpened(TagEvent event) {
		refreshTag(event);
	}

	/**
	 * Saving leaves seenTags untouched.
	 */
	@Override
	public void onSaved(TagEvent event) {
	}

	private String findFirstTagName() {
		seenTags.clear();
		List tags = ((TagDictionary) comboHolder.getDictionary()).getSuggestions(
				comboHolder.getFilterContext());
		// No suggestions gives null, so actionPerformed only refocuses the table.
		return tags.isEmpty() ? null : (String) tags.get(0);
	}

	private void refreshTag(TagEvent evt) {
		AdcTag tag = evt.getTag();
		removeIfMatches(tag.getDataType(), tag.getSystemDataType());
	}

	private void removeIfMatches(int dataType, int systemDataType) {
		if (!seenTags.isEmpty()) {
			AdcAbstractTag tag = seenTags.get(0);
			if (tag.getDataType() == dataType
					&& tag.getSystemDataType() == systemDataType) {
				seenTags.clear();
			}
		}
	}
}
