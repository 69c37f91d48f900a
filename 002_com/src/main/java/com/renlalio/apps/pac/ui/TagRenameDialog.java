/*
 * Shows a modal dialog listing the given tags, with a column previewing each name once the token
 * is replaced by a one-character substitute typed by the user. Selecting a row runs the project
 * searches built in the constructor for that tag's name and fills the usage panel. Preview and
 * Change validate the substitute and refill or blank the New Tagname column, and Change then
 * disposes the dialog. commitNewNames writes that column back to the tags by index, while
 * renameTags renames them straight from the field and stops at the first name that already
 * resolves.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.search.DataLoggerSearch;
import com.renlalio.apps.search.DataViewSearch;
import com.renlalio.apps.search.ExternalDeviceSearch;
import com.renlalio.apps.search.HardwareConfigSearch;
import com.renlalio.apps.search.HistogramEntry;
import com.renlalio.apps.search.HistogramSearch;
import com.renlalio.apps.search.HmiEditorSearch;
import com.renlalio.apps.search.LadderTaskSearch;
import com.renlalio.apps.search.SearchBase;
import com.renlalio.apps.search.SearchResultPanel;
import com.renlalio.apps.search.ServiceSearch;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.RoundedEtchedBorder;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import unnamed.FeatureMatrix;
import unnamed.HelpManager;
import unnamed.ResourceLoader;
import unnamed.ReservedChars;
import unnamed.TagUtils;

public class TagRenameDialog extends BaseDialog implements ActionListener {
	private JButton previewButton;
	private JButton cancelButton;
	private JButton changeButton;
	private JButton helpButton;
	private SearchResultPanel tagUsagePanel = new SearchResultPanel(false);
	private String token;
	private JTextField replacementField;
	/**
	 * Backs the table model directly, so editing an inner vector and firing a data change updates
	 * the view.
	 */
	private Vector<Vector<String>> rows;
	private DefaultTableModel tableModel;
	private List<AdcTag> tags;
	/**
	 * Also one of the usage panel's search groups; kept separately because renameTags queries it
	 * for histogram entries under a tag's old name.
	 */
	private HistogramSearch usageSearch;

	public TagRenameDialog(Component parent, AdcProject project, List<AdcTag> tags, String token) {
		// The dialog is owned by the window at the root of parent's hierarchy; the cast assumes
		// that root is a Window.
		super((Window) SwingUtilities.getRoot(parent));
		setModal(true);
		setTitle("Change Tag Names");
		List<SearchBase> list = new ArrayList<SearchBase>();
		list.add(new LadderTaskSearch(project));
		list.add(new HardwareConfigSearch(project, false));
		list.add(new DataViewSearch(project));
		// The HMI editor search joins the groups only while the PROVISION feature is enabled.
		if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
			list.add(new HmiEditorSearch(project));
		}
		list.add(new DataLoggerSearch(project));
		list.add(new ExternalDeviceSearch(project));
		list.add(new ServiceSearch(project));
		usageSearch = new HistogramSearch(project);
		list.add(usageSearch);

		tagUsagePanel.setGroups(list);
		// token and tags are stored before init, which reads both to build the label, field widths
		// and rows.
		this.token = token;
		this.tags = tags;
		init();
		pack();
	}

	private void init() {
		JLabel label = new JLabel("The token '" + token + "' is reserved for program use and existing tag names that " +
		  "contain the token must be changed.");
		label.setBorder(BorderFactory.createEmptyBorder(2, 2, 8, 2));
		getContentPane().add(label, BorderLayout.NORTH);

		// North (top) panel.
		JPanel tokenPanel = new JPanel();
		tokenPanel.add(new JLabel("Replace"));
		int tokenLength = token.length();
		JTextField tokenField = new JTextField(token, tokenLength + 1);
		tokenField.setEditable(false);
		tokenPanel.add(tokenField);
		tokenPanel.add(new JLabel("with"));
		// TokenTextField supplies the document, whose isValidText rejects text longer than one
		// character or starting with a listed separator; the field starts as "-".
		replacementField = new JTextField(new TokenTextField(), "-", tokenLength + 1);
		tokenPanel.add(replacementField);
		previewButton = new JButton("Preview");
		previewButton.addActionListener(this);
		tokenPanel.add(previewButton);

		// Main (center) panel.
		//=====================================================================================================
		// Table
		// Set up column names.
		Vector<String> columnNames = new Vector<>(Arrays.asList("Tagname", "Datatype", "New Tagname"));

		// Set up row data.
		rows = new Vector<>();
		for (AdcTag tag : tags) {
			Vector<String> row = new Vector<>();
			String tagName = tag.getTagName();
			row.add(tagName);
			row.add(AdcTag.getDisplayDataType(tag.getDataType()));
			// Prefixing a backslash makes the token's first character match literally in the
			// regex, and escapeReplacement doubles backslashes in the replacement; with token "."
			// and field "-", "A.B.C" becomes "A-B-C".
			row.add(tagName.replaceAll('\\' + token, escapeReplacement(replacementField)));
			rows.add(row);
		}
		//fill table with values
		tableModel = new DefaultTableModel(rows, columnNames) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// JTable is itself the selection model's listener, so overriding valueChanged reacts to
		// every row selection.
		JTable table = new JTable(tableModel) {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				super.valueChanged(e);
				if (!e.getValueIsAdjusting() && !rows.isEmpty()) {
					// Ignore intermediate events while the selection is still adjusting.
					int rowIndex = getSelectedRow();
					// No row sorter is installed, so the view row index also indexes rows; -1 (no
					// selection) becomes null, which only clears the usage panel.
					String tagName = rowIndex < 0 ? null : rows.get(rowIndex).get(0);
					searchUsages(tagName);
				}
			}
		};
		((JLabel) table.getDefaultRenderer(Object.class)).setBackground(getBackground());
		JScrollPane tagScrollPanel = new JScrollPane(table);
		tagScrollPanel.setPreferredSize(new Dimension(400, 300));
		// Selecting the first row fires valueChanged, so the first tag's usages are searched as
		// the dialog is built; the rows.isEmpty check covers an empty tag list.
		table.getSelectionModel().setSelectionInterval(0, 0);

		JPanel tagPanel = new JPanel(new BorderLayout());
		tagPanel.setBorder(new TitledBorder(new RoundedEtchedBorder()));
		tagPanel.add(tokenPanel, BorderLayout.NORTH);
		tagPanel.add(tagScrollPanel, BorderLayout.CENTER);

		JPanel mainPanel = tagPanel;
		//=====================================================================================================

		//Panel for tag usage
		//=====================================================================================================
		tagUsagePanel.setPreferredSize(new Dimension(300, 340));

		JSplitPane mainSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, mainPanel, tagUsagePanel);
		mainSplitPanel.setBorder(new TitledBorder(new EtchedBorder(), "Tag Usage"));

		getContentPane().add(mainSplitPanel, BorderLayout.CENTER);
		//=====================================================================================================

		// Buttons
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		changeButton = new JButton("<html><center>Change<br>Tagnames</center></html>");
		changeButton.addActionListener(this);
		// Help button.
		helpButton = new JButton("Help");
		HelpManager.bindHelpButton(getRootPane(), helpButton, "PROJECT_PROPS"); // Project properties
		addEastButton(helpButton);
		addEastButton(changeButton);
		addEastButton(cancelButton);
		bindCloseButton(cancelButton);
	}

	private class TokenTextField extends FilteredDocument {
		/**
		 * Allow a token up to one character that excludes certain characters.
		 * @param text Token text field value
		 * @return True if token is an allowable string; otherwise false.
		 */
		@Override
		protected boolean isValidText(String text) {
			// Rejects text over one character, or text starting with a comma, a parenthesis, a
			// double quote, AdcProject.bitOfWordTokenDefaults[0] or
			// AdcProject.structureTokenDefaults[0], on top of the superclass's own check.
			return super.isValidText(text) &&
			  !text.matches("[," + AdcProject.bitOfWordTokenDefaults[0] + AdcProject.structureTokenDefaults[0] +
			    "()\"].*") && text.length() <= 1;
		}
	}

	private boolean isReservedChar(Character character) {
		boolean isInReserved = false;
		if (character != null) {
			Character[] reserved = ReservedChars.reserved;
			for (Character reservedCharacter : reserved) {
				if (character.equals(reservedCharacter)) {
					isInReserved = true;
					break;
				}
			}
		}
		return isInReserved;
	}

	private boolean validateChars(String string) {
		Character invalidCharacter = null;
		boolean isValid = true;
		for (char c : string.toCharArray()) {
			// Assigned before the test, so after a break it holds the offending character for the
			// warning; an empty string stays valid and shows no dialog.
			invalidCharacter = c;
			if (Character.isISOControl(c) || isReservedChar(c)) {
				isValid = false;
				break;
			}
		}
		if (!isValid) {
			MessageDialogs.showWarning(this, ResourceLoader.getString("apps/uilabels/AdcUserToolActions",
			  "IMPORT_CONVERT_CHAR_ERROR", String.valueOf(invalidCharacter), ReservedChars.asString()),
			  ResourceLoader.getString("apps/uilabels/AdcUserToolActions", "IMPORT_CONVERT_CHAR_ERROR_TITLE"));
		}
		return isValid;
	}


	private boolean validateReplacement(String replacement) {
		boolean isValid = false;
		int nLength = token.length();
		// Any length other than the token's, including empty, is reported as a missing token; e.g.
		// a one-character token with an empty field fails here.
		if (replacement.length() != nLength || replacement.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Missing replacement token.", "Error", JOptionPane.ERROR_MESSAGE);
		} else if (replacement.equals(token)) {
    		JOptionPane.showMessageDialog(this, "Replacement token cannot be the same as the current token.", "Error", JOptionPane.ERROR_MESSAGE);
		}else {
			// Only a replacement of the token's length that differs from it reaches the character
			// check, which shows its own warning.
			isValid = validateChars(replacement);
		}
		return isValid;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		String tagName;
		String replacement;

		// Preview refills column 2 from the current field text on success and blanks it on
		// failure, then redraws the table either way.
		if (source == previewButton) {
			replacement = replacementField.getText();
			// Check for valid (at least printable) characters.
			if (validateReplacement(replacement)) {
				for (Vector<String> row : rows) {
					tagName = row.get(0);
					row.set(2, tagName.replaceAll('\\' + token, escapeReplacement(replacementField)));
				}
				tableModel.fireTableDataChanged();
			} else { // Erase new names from (third) table column.
				for (Vector<String> row : rows) {
					row.set(2, "");
				}
				tableModel.fireTableDataChanged();
			}
		} else if (source == changeButton) {
			// On success the column is refilled without a table event because the dialog is
			// disposed right after; on failure it is blanked and redrawn as in Preview.
			if (validateReplacement(replacementField.getText())) {
				for (Vector<String> row : rows) {
					row.set(2, row.get(0).replaceAll('\\' + token, escapeReplacement(replacementField)));
				}
				setButtonBarEnabled(true);
				dispose();
			} else {
				// Clear new tag names.
				for (Vector<String> row : rows) {
					row.set(2, "");
				}
				tableModel.fireTableDataChanged();
			}
		} else if (source == cancelButton) {
			dispose();
		}
	}

    // Searches the usages of a tag and shows them in the usage panel.
    private void searchUsages(final String tagName) {
        // The search runs as a task passed to BusyIndicator.showBusyTask with a "Searching..."
        // message; the panel is cleared first, so a null name leaves it empty.
        BusyIndicator.showBusyTask(this, "Searching...", false, new Runnable() {
            @Override
            public void run() {
                tagUsagePanel.clearResults();
                if (tagName != null) {
                    Vector results = new Vector<>();
                    // Each group set in the constructor, including usageSearch, is switched to
                    // search comments as well, and its matches for the name are gathered into one
                    // list for the panel.
                    for (SearchBase search : tagUsagePanel.getGroups()) {
                        search.setSearchComments(true);
                        results.addAll(search.searchName(tagName));
                    }
                    tagUsagePanel.addResults(results);
                }
            }
        });
    }

    /**
     * Renames the AdcTag objects in list order straight from the replacement field, not from the
     * table rows.
     */
    public void renameTags(TagBase tag) {
        String tagName;
        String newTagName;
        AdcTag adcTag;
        Object resolvedTag;

        int size = tags.size();
        for (int i = 0; i < size; i++) {
            tagName = tags.get(i).getTagName();
            newTagName = tagName.replaceAll('\\' + token, escapeReplacement(replacementField));
            // A non-null first element from TagUtils.resolveTag means the new name already
            // resolves; the name goes into tag, tag is disabled and the loop stops, leaving
            // earlier tags renamed and later ones untouched.
            resolvedTag = TagUtils.resolveTag(newTagName, false)[0];
            if (resolvedTag != null) {
                tag.setTagName(newTagName);
                tag.setEnabled(false);
                break;
            }
            adcTag = tags.get(i);
            // The tag is renamed first, and histogram entries are then looked up under the old
            // name, each being passed the renamed tag through matchesTag.
            adcTag.setTagName(newTagName);
            List<HistogramEntry> groups = usageSearch.searchName(tagName);
            for (HistogramEntry entry : groups) {
                entry.matchesTag(adcTag);
            }
        }
    }

    public void commitNewNames() {
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            // rows index i matches tags index i: rows were built in tags order and never
            // reordered. Column 2 is filled at construction, by Preview and by Change, and cleared
            // by failed validation. Change recomputes it before closing, so the names for the
            // current replacement are written.
            tags.get(i).basicSetTagName(rows.get(i).get(2));
        }
    }

    // Escapes every backslash in the field's text so it can be used as a
    // String.replaceAll replacement.
    private String escapeReplacement(JTextField field) {
        // Works on a copy of the field text; after each insert the scan skips both the added and
        // the original backslash, so each is doubled once: a\b becomes a\\b.
        StringBuilder escaped = new StringBuilder(field.getText());
        int escapePosition = 0;
        while ((escapePosition = escaped.indexOf("\\", escapePosition)) >= 0) {
            escaped = escaped.insert(escapePosition, "\\");
            escapePosition += 2;
        }
        return escaped.toString();
    }
}
