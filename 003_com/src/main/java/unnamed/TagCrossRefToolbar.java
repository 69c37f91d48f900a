/*
 * Runs a cross-reference view in three modes (tag, task and instruction) through a filtering combo
 * box and three toggle buttons that deselect one another. Typing in the combo narrows the full
 * item list to case-insensitive substring matches, which replace the dropdown items in tag mode.
 * Enter or a selection hands the filter text, the matches and a mode number to the controller's
 * showCrossRefs. Each search disables the combo and toggles until enableControls is called. The
 * flags needsRefresh, updatingItems and fromTaskAction are shared with the inner combo and decide
 * when toggling reloads the view and when list changes start a search.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.CompactToolBar;
import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.TextDocumentModel;
import com.renlalio.apps.ui.ToolbarToggleButton;
import com.renlalio.apps.util.ListUtil;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

public class TagCrossRefToolbar extends CompactToolBar {
	
	FilterComboBox tagCombo;
	TagCrossRefController controller;
	/**
	 * Assigned by the FilterComboBox constructor, so it stays null until init builds the combo.
	 */
	JTextField editorField = null;
	private JLabel filterLabel = new JLabel("Tag Filter:");
	/**
	 * Last text given to filterItems; the deferred notify reads it when it runs, not when it was
	 * queued.
	 */
	private String currentFilter = null;
	/**
	 * Cleared and refilled by filterItems, or replaced by the deduplicated list in applyTagResults
	 * when not in tag mode.
	 */
	private List<String> matchingTags = new ArrayList<String>();

	ToolbarToggleButton tagToggle = null;
	ToolbarToggleButton taskToggle = null;
	ToolbarToggleButton instToggle = null;
	
	private ActionButton toolbarPanel = null;
	
	/**
	 * Set once a filter or results have been applied; the toggle handlers only switch the
	 * controller and refilter when it is true, and resetToTagMode clears it.
	 */
	boolean needsRefresh = false;
	/**
	 * True while this class changes combo items itself, so the action listener doesn't start a
	 * search for those changes.
	 */
	boolean updatingItems = false;
	boolean fromTaskAction = false;
	
	public TagCrossRefToolbar(TagCrossRefController c) {
		super(ResourceLoader.getText("apps/uilabels/TagCrossRef", "TAGCROSSREF_TOOLBAR"));
		controller = c;
		// The listeners built in init call controller, so it is assigned first.
		init();
	}
	
	/**
	 * Left to right: label and combo in one panel, a FilterTagModel button, the three mode
	 * toggles, then a sort button; completeLayout finishes the build.
	 */
	private void init() {
		setBorderPainted(true);
		setStretch(true);
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		panel.setAlignmentX(LEFT_ALIGNMENT);
		tagCombo = new FilterComboBox();
		tagCombo.setPreferredSize(new Dimension(125, 18));
		tagCombo.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(filterLabel);
		panel.add(tagCombo);
		add(panel);
		toolbarPanel = new ActionButton(FilterTagModel.getInstance());
		add(toolbarPanel);
		addSeparator();
		tagToggle = new ToolbarToggleButton(TagFilterAction.getInstance());
		// Only tag mode allows free typing, so the editor becomes editable here; the other two
		// toggles are then deselected.
		tagToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateFilterLabel(0);
				tagCombo.setEditable(true);
				if (needsRefresh) {
					// Deferred so the other toggles are already deselected when filterItems checks
					// isTagMode; a stored tag filter that is empty is not reapplied.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							controller.switchToTagMode();
							String filter = controller.getTagFilter();
							if (fromTaskAction) {
								filter = "";
							} else {
								if (!"".equals(filter)) {
									tagCombo.filterItems(filter, false, true);
								}
							}
						}
					});
				}
				taskToggle.setSelected(false);
				instToggle.setSelected(false);
			}
		});
		taskToggle = new ToolbarToggleButton(TaskFilterAction.getInstance());
		taskToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateFilterLabel(1);
				// Task mode is read-only, so the value comes from the selected item; filterItems
				// here updates the combo but only notifies the controller in tag mode.
				tagCombo.setEditable(false);
				if (needsRefresh) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							controller.switchToTaskMode();
							tagCombo.filterItems(controller.getTaskFilter(), false, true);
						}
					});
				}
				tagToggle.setSelected(false);
				instToggle.setSelected(false);
			}
		});
		instToggle = new ToolbarToggleButton(InstructionFilterAction.getInstance());
		instToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A click that deselects this toggle is ignored and the mode stays as it was.
				if (!instToggle.isSelected()) {
					return;
				}
				updateFilterLabel(2);
				tagCombo.setEditable(false);
				if (needsRefresh) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							controller.switchToInstMode();
							tagCombo.filterItems(controller.getInstFilter(), false, true);
						}
					});
				}
				tagToggle.setSelected(false);
				taskToggle.setSelected(false);
			}
		});
		add(tagToggle);
		add(taskToggle);
		add(instToggle);
		addSeparator();
		add(new ActionButton(FilterSortModel.getInstance()));
		completeLayout();
	}
	
	/**
	 * Sets the toggles directly, so no listener fires and the controller is not switched; clearing
	 * the flags stops the next toggle from refreshing.
	 */
	public void resetToTagMode() {
		needsRefresh = false;
		fromTaskAction = false;
		tagToggle.setSelected(true);
		tagCombo.setEditable(true);
		taskToggle.setSelected(false);
		instToggle.setSelected(false);
	}
	
	/**
	 * Duplicates are removed in place through a HashSet, so the caller's list changes and loses
	 * its order; for example [a, b, a] becomes a and b in hash order. The controller always
	 * receives mode 3.
	 */
	public void applyTagResults(String task, List<String> tags) {
		fromTaskAction = true;
		needsRefresh = true;
		Set<String> set = new HashSet<String>();
		set.addAll(tags);
		tags.clear();
		tags.addAll(set);
		if (isTagMode()) {
			populateCombo(tags);
		} else {
			matchingTags = tags;
		}
		notifyController(task, tags, 3);
		
	}
	
	public boolean isTagMode() {
		return tagToggle.isSelected();
	}
	
	public boolean isTaskMode() {
		return taskToggle.isSelected();
	}

	public boolean isInstMode() {
		return instToggle.isSelected();
	}

	/**
	 * Keeps the full list in allItems and shows only the matches; it swaps the editor's document
	 * when editability changes and remembers the last filter for each mode.
	 */
	public class FilterComboBox extends JComboBox<String> {
		List<String> allItems = null;
		private String tagText = null;
		private String taskText = null;
		private String instText = null;
		/**
		 * settingCaret makes filterItems put the caret back after rewriting the text; typing is
		 * set by ordinary keys and cleared by Enter.
		 */
		boolean settingCaret;
		boolean typing;
		private Document normalDocument;
		private Document filterDocument;
		
		public FilterComboBox() {
			// Assigns the outer editorField, which the setEditable override below reads, before
			// setEditable is called.
			editorField = (JTextField)getEditor().getEditorComponent();
			normalDocument = editorField.getDocument();
			filterDocument = new TextDocumentModel();
			setEditable(true);
			editorField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					final int code = e.getKeyCode();
					// Key release is used, so by then the editor already holds the typed
					// character.
					if (code == KeyEvent.VK_ENTER) {
						if (!isTagMode()) {
							applyFilter();
						} else {
							String filterText = tagCombo.isPopupVisible() ? (String)tagCombo.getSelectedItem() : editorField.getText();
							ReferenceTable rt = AppContext.getReferenceTable();
							String rcText = "";
							// The tag name is the text before the first "(", or else before the
							// first ":", when that sign is past index 0; "PUMP1(Run)" and
							// "PUMP1:X" both give "PUMP1", while "(x)" stays whole.
							String tn = filterText.indexOf("(") > 0 ? filterText.substring(0, filterText.indexOf("(")) :
								filterText.indexOf(":") > 0 ? filterText.substring(0, filterText.indexOf(":")) :
									filterText;
							AdcAbstractTag tag = rt.getTag(tn);
							settingCaret = true;
							// A known tag missing from allItems is added only for this call, so it
							// shows among the matches, and is then removed again.
							if (tag != null && allItems != null && !allItems.contains(filterText)) {
								allItems.add(filterText);
								filterItems(filterText, false, true);
								allItems.remove(filterText);
							} else {
								filterItems(filterText, false, true);
							}
							settingCaret = false;
						}
						typing = false;
					} else {
						// Arrow keys are left to popup navigation. Other keys refilter later with
						// the editor text at that moment, without notifying the controller; Escape
						// passes applyIt false, so the popup is not reopened.
						if (code != KeyEvent.VK_UP && code != KeyEvent.VK_DOWN &&
								code != KeyEvent.VK_LEFT && code != KeyEvent.VK_RIGHT) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									settingCaret = true;
									filterItems(editorField.getText(), code != KeyEvent.VK_ENTER && code != KeyEvent.VK_ESCAPE, false);
									settingCaret = false;
								}
							});
						}
						typing = true;
					}
				}
			});
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// With the popup open in tag mode and no typing, the event comes from arrow
					// navigation: a known tag that is already listed is refiltered and searched,
					// and applyFilter runs. Outside tag mode, any selection not made by this class
					// marks a refresh and searches.
					if (isPopupVisible() && tagCombo.isEditable()) {
						// From arrowing
						if (!typing) {
							String filterText = tagCombo.isPopupVisible() ? (String)tagCombo.getSelectedItem() : editorField.getText();
							ReferenceTable rt = AppContext.getReferenceTable();
							String rcText = "";
							if (rt != null && filterText != null) {
								String tn = filterText.indexOf("(") > 0 ? filterText.substring(0, filterText.indexOf("(")) :
									filterText.indexOf(":") > 0 ? filterText.substring(0, filterText.indexOf(":")) :
										filterText;
								AdcAbstractTag tag = rt.getTag(tn);
								settingCaret = true;
								if (tag != null && allItems.contains(filterText)) {
									filterItems(filterText, false, true);
								}
								settingCaret = false;
								applyFilter();
							}
						}
					} else {
						if (!updatingItems && !isTagMode()) {
							needsRefresh = true;
							applyFilter();
						}
					}
				}
			});
		}
		@Override
		public void setEditable(boolean flag) {
			editorField.setDocument(flag ? filterDocument : normalDocument);
			super.setEditable(flag);
		}
		/**
		 * Stores the filter for every mode whose toggle is selected.
		 */
		protected void saveFilterText(String filter) {
			if (isTagMode()) {
				tagText = filter;
			}
			if (isTaskMode()) {
				taskText = filter;
			}
			if (isInstMode()) {
				instText = filter;
			}
		}
		/**
		 * Task and inst give "" in place of null, but tag mode, or no mode, returns tagText as it
		 * is, which may be null.
		 */
		protected String savedFilterText() {
			String savedFilter = tagText;
			if (isTaskMode()) {
				savedFilter = taskText == null ? "" : taskText;
			}
			if (isInstMode()) {
				savedFilter = instText == null ? "" : instText;
			}
			return savedFilter;
		}
		/**
		 * Does nothing until setAllItems has been called. For example, the filter "pu" matches
		 * "PUMP1" and "Pump2" but not "VALVE". In tag mode with filterCombo true it also starts a
		 * search. Non-empty matches replace the combo items in tag mode, but no matches leave the
		 * old items. The text is then written back to the editor, or selected when the combo is
		 * read-only.
		 */
		public void filterItems(final String filter, boolean applyIt, boolean filterCombo) {
			currentFilter = filter;
			if (allItems != null) {
				needsRefresh = true;
				matchingTags.clear();
				String lcFilter = filter.toLowerCase();
				allItems.stream()
					.filter(item -> item.toLowerCase().contains(lcFilter) && !ListUtil.contains(matchingTags, item))
					.forEach(item -> matchingTags.add(item));
				if (isTagMode() && filterCombo) {
					controller.prepareSearch();
					disableControls();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							notifyController(currentFilter, matchingTags, currentMode());
						}
					});
				}
				// Populate the combo
				int caret = editorField.getCaretPosition();
				if (matchingTags.size() > 0 && isTagMode()) {
					DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
					model.removeAllElements();
					for (String tag : matchingTags) {
						model.addElement(tag);
					}
				}
				if (isEditable()) {
					editorField.setText(filter);
					if (settingCaret) {
						editorField.setCaretPosition(caret);
					}
				} else {
					setSelectedItem(filter);
				}		
				// The popup is hidden and shown again so it lists the new items.
				if (applyIt) {
					hidePopup();
					showPopup();
				}
			}
		}
		/**
		 * The list is kept by reference, so additions and removals made through this combo also
		 * change the caller's list.
		 */
		protected void setAllItems(List<String> items) {
			allItems = items;
		}
		public void addItemIfMissing(String item) {
			if (allItems != null && !allItems.contains(item)) {
			}
		}
		/**
		 * Removed from the full list as well, so later filtering does not bring it back.
		 */
		public void removeItemFromAll(String item) {
			super.removeItem(item);
			if (allItems != null) {
				allItems.remove(item);
			}
		}
	}

	/**
	 * Uses filterCombo true, so in tag mode this also starts a search.
	 */
	public void setFilterText(String filter) {
		editorField.setText(filter);
		tagCombo.filterItems(filter, false, true);
	}

	/**
	 * A null text does nothing, and an empty text also does nothing when this mode has no saved
	 * filter. When a saved filter exists, task and inst modes refresh their cross-references
	 * first. The search itself is deferred and sends the text read at run time, with no tag list.
	 */
	public void applyFilter() {
		// when not editable, need a different text value.  
		String text = currentText();
		boolean none = tagCombo.savedFilterText() == null || "".equals(tagCombo.savedFilterText());
		if (text != null) {
			if (none && "".equals(text)) {
				// do not call controller if empty field selected when initial
			} else {
				if (!none) {
					if (isTaskMode()) {
						controller.refreshTaskCrossRefs();
					}
					if (isInstMode()) {
						controller.refreshInstCrossRefs();
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						controller.prepareSearch();
						disableControls();
						notifyController(currentText(), null, currentMode());
					}
				});
			}
		}
	}
	
	/**
	 * While a search runs, only a later call to enableControls makes these usable again.
	 */
	private void disableControls() {
		tagCombo.setEnabled(false);
		tagToggle.setEnabled(false);
		taskToggle.setEnabled(false);
		instToggle.setEnabled(false);
	}
	
	public void enableControls() {
		tagCombo.setEnabled(true);
		tagToggle.setEnabled(true);
		taskToggle.setEnabled(true);
		instToggle.setEnabled(true);
	}
	
	/**
	 * The filter is saved after showCrossRefs, so savedFilterText holds the last filter shown.
	 */
	private void notifyController(String filter, List<String> tags, int mode) {
		controller.showCrossRefs(filter, tags, mode);
		tagCombo.saveFilterText(filter);
	}
	
	private String currentText() {
		if (tagCombo.isEditable()) {
			return editorField.getText();
		} else {
			return (String)tagCombo.getSelectedItem();
		}
	}
	
	/**
	 * Tag is 0, task 1, inst 2, and -1 with no toggle selected; task and then inst take precedence
	 * over tag. applyTagResults uses 3 on its own.
	 */
	private int currentMode() {
		int mode = -1;
		if (isTagMode()) {
			mode = 0;
		}
		if (isTaskMode()) {
			mode = 1;
		} else if (isInstMode()) {
			mode = 2;
		}
		return mode;
	}
	
	/**
	 * Other numbers leave the label unchanged.
	 */
	final void updateFilterLabel(int mode) {
		if (mode == 0) {
			filterLabel.setText("Tag Filter:");
		} else if (mode == 1) {
			filterLabel.setText("Task Filter:");
		} else if (mode == 2) {
			filterLabel.setText("Inst Filter:");
		}
	}
	
	/**
	 * A leading empty item lets an empty selection be chosen, but allItems does not include it;
	 * updatingItems stops these changes from starting a search.
	 */
	public void populateCombo(List<String> items) {
		updatingItems = true;
		tagCombo.removeAllItems();
		tagCombo.addItem("");
		for (String item: items) {
			tagCombo.addItem(item);
		}
		tagCombo.setAllItems(items);
		updatingItems = false;
	}
	
	/**
	 * Acts only when a project is open. Only the tag is lowercased for the comparison, so "PUMP1"
	 * is added for the filter "pu".
	 */
	public void tagAdded(String tag) {
		if (AppContext.getCurrentProject() != null) {
			updatingItems = true;
			tagCombo.addItemIfMissing(tag);
			updatingItems = false;
			String filter = controller.getTagFilter();
			if (!"".equals(filter)) {
				if (tag.toLowerCase().contains(filter)) {
					controller.addTag(tag);
				}
			} else {
				controller.addTag(tag);
			}
		}
	}
	
	/**
	 * Removal is done under updatingItems so the combo change does not start a search.
	 */
	public void tagRemoved(String tag) {
		updatingItems = true;
		tagCombo.removeItemFromAll(tag);
		updatingItems = false;
		controller.removeTag(tag);
	}
	
}
