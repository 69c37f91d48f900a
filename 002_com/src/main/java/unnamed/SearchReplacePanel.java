/*
 * Searches the open project for uses of a tag across several search groups and replaces them with
 * another tag. Typing in either tag field is debounced by DelayedDocumentListener and then handled
 * by onComponentTextChanged, which enables or disables Search, picks the replace mode (modeZero
 * for a single non-structure tag, modeOne for a structure tag or a name prefix) and narrows the
 * replace field's suggestions to compatible types. startSearch runs each group's searchNameIndex
 * on a worker thread and posts the results to the event thread, where searchDone is set;
 * refreshReplace enables Replace only after that. replaceSelected then swaps one tag or runs
 * ReplaceTask over the active result nodes, inside one EditManager group that is ended only when
 * something changed and cancelled otherwise; release undoes the listeners and bindings that
 * setupListeners added.
 */
package unnamed;

import com.renlalio.apps.pac.ui.ValidatingTextDocument;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.search.DataLoggerSearch;
import com.renlalio.apps.search.DataViewSearch;
import com.renlalio.apps.search.ExternalDeviceSearch;
import com.renlalio.apps.search.HardwareConfigSearch;
import com.renlalio.apps.search.HistogramSearch;
import com.renlalio.apps.search.HmiEditorSearch;
import com.renlalio.apps.search.LadderTaskSearch;
import com.renlalio.apps.search.SearchBase;
import com.renlalio.apps.search.SearchCriteria;
import com.renlalio.apps.search.SearchNode2;
import com.renlalio.apps.search.SearchResultPanel;
import com.renlalio.apps.search.ServiceSearch;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.KeyBindings;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * searchDone, modeZero, modeOne, beginSearch, endSearch and setEnabledWithTip are not declared
 * here, so they come from the superclass.
 */
public class SearchReplacePanel extends SearchPanelBase
{
	//-------------------------------------------------------------
	// Data Members
	//-------------------------------------------------------------
	private JTextComponent searchEditor = null;
	private JTextComponent replaceEditor = null;
	/**
	 * Set by startSearch and cleared by the worker thread while it holds the panel's monitor;
	 * volatile so a thread other than the writer sees the current value.
	 */
	private volatile Thread searchThread = null;
	private FocusListener focusListener = null;
	/**
	 * Stays -1 only until the constructor sets modeZero; onComponentTextChanged updates it as the
	 * search text changes, searchFromInput passes it to each group's search, and replaceSelected
	 * uses it to choose the replace path.
	 */
	private int replaceMode = -1;

	/**
	 * Emptied when listeners are set up and again on release.
	 */
	private HashMap<String, AdcAbstractTag> tagCache = new HashMap<String, AdcAbstractTag>();
	/**
	 * The tag that a modeZero replace swaps out; set from startTag by the constructor and looked
	 * up again by name in each startSearch, so it is null when the searched name matches no tag.
	 */
	private AdcAbstractTag searchTag = null;

	private JButton replaceButton;
	private JButton searchButton;
	private TagSelectorPanel replaceField;
	private TagSelectorPanel searchField;
	private SearchResultPanel resultsView;

	//-------------------------------------------------------------
	// Constructor and Methods
	//-------------------------------------------------------------
	public SearchReplacePanel()
	{
		super();
		// buildLayout creates replaceField and the other widgets, so it must run before the field
		// is named.
		buildLayout();

		replaceMode = modeZero.intValue();
		replaceField.setName("Replace");
	}

	public SearchReplacePanel(AdcProject project, AdcAbstractTag startTag)
	{
		// Runs the no-argument constructor first so the fields exist before setupListeners touches
		// them.
		this();

		// Called before the project check, so the search groups and listeners exist even when no
		// project is open.
		this.setupListeners(project);

		if (project != null)
		{
			// The search field accepts any type: ANY_IN widened with alternate, converted and
			// special types.
			TagDataTypeMap tagDataTypes = new TagDataTypeMap(DataArrayKind.ANY_IN);
			tagDataTypes.addAlternateTypes();
			tagDataTypes.addConvertedTypes();
			tagDataTypes.addSpecialTypes();

			this.searchField.configure(project.getTagnameDictionary(), tagDataTypes);
			this.searchField.getTextField().updateSuggestions(true);
		}
		else
		{
			this.setEnabledWithTip(false, "No project open", this.searchField, this.replaceField);
		}

		// Both buttons start disabled; onComponentTextChanged enables Search once the typed text
		// names a tag or prefixes a known name.
		this.setEnabledWithTip(false, "No search tag specified", this.searchButton, this.replaceButton);

		if (startTag != null)
		{
			this.searchField.setValue2(startTag);
		}

		// Replace in modeZero replaces this tag; each search then sets it to the searched tag.
		this.searchTag = startTag;
	}

	private void setupListeners(AdcProject project)
	{
		// Results are collected in this order, group by group; the HMI editor group is added only
		// when the PROVISION feature is enabled.
		ArrayList<SearchBase> selections = new ArrayList<SearchBase>();

		selections.add(new LadderTaskSearch(project));
		selections.add(new HardwareConfigSearch(project));
		selections.add(new DataViewSearch(project));

		if (FeatureMatrix.Feature.PROVISION.isEnabled())
			selections.add(new HmiEditorSearch(project));

		selections.add(new DataLoggerSearch(project));
		selections.add(new HistogramSearch(project));
		selections.add(new ExternalDeviceSearch(project));
		selections.add(new ServiceSearch(project));

		resultsView.setGroups(selections);

		// SEARCH Controls
		this.focusListener = new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
			}

			// Leaving the field for good starts a search without the error dialog; temporary focus
			// losses are ignored.
			public void focusLost(FocusEvent e)
			{
				if (!e.isTemporary())
				{
					searchFromInput(false);
				}
			}
		};

		this.searchField.getTextField().addFocusListener(this.focusListener);

		// The editor's document is replaced below, so the debounced listener has to be attached to
		// the new document after setDocument, or typing would go unseen.
		this.searchEditor = (JTextComponent)this.searchField.getTextField().getEditor().getEditorComponent();

		if (this.searchEditor != null)
		{
			Document document = new ValidatingTextDocument(true, true);
			this.searchEditor.setDocument(document);
			document.addDocumentListener(new DelayedDocumentListener(this.searchField));

			// Enter in the search editor triggers an ActionTrigger; release removes this binding.
			KeyBindings.addAction(
				this.searchEditor,
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				new ActionTrigger(1));

			this.searchEditor.setFocusTraversalKeysEnabled(true);
		}

		this.replaceEditor = (JTextComponent)this.replaceField.getTextField().getEditor().getEditorComponent();

		if (this.replaceEditor != null)
		{
			// The replace editor keeps its own document and only gets the debounced listener.
			this.replaceEditor.getDocument().addDocumentListener(
				new DelayedDocumentListener(this.replaceField));
		}

		// LISTS
		this.resultsView.addPropertyChangeListener(this);

		// BUTTONS
		this.searchButton.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					searchFromInput(true);
				}
			});

		this.replaceButton.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					replaceSelected();
				}
			});

		this.tagCache.clear();
	}

	//-------------------------------------------------------------
	// Protected implementations
	//-------------------------------------------------------------
	@Override
	protected void cancelPending()
	{
		// Starts a search if the search field holds a value, with no error shown when it is empty.
		this.searchFromInput(false);
	}

	private int getReplaceMode()
	{
		return this.replaceMode;
	}

	private void setReplaceMode(int replaceStructure)
	{
		this.replaceMode = replaceStructure;
	}

	@Override
	public void release()
	{
		// Turns comment searching back off, undoing the setSearchComments(true) made by the search
		// thread.
		for (SearchBase task : resultsView.getGroups())
		{
			task.setSearchComments(false);
		}

		if (searchEditor != null)
		{
			KeyBindings.removeStroke(this.searchEditor, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			this.searchEditor = null;
		}

		if (replaceEditor != null)
		{
			KeyBindings.removeStroke(this.replaceEditor, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			this.replaceEditor = null;
		}

		if (searchField != null)
		{
			searchField.getTextField().removeFocusListener(this.focusListener);
			this.focusListener = null;
			// Clears the search field value.
			this.searchField.setValue2((Object)null);
		}

		if (resultsView != null)
		{
			this.resultsView.removePropertyChangeListener(this);
		}

		this.tagCache.clear();
		// Refreshes the data view table after the panel is released.
		DataViewPanel.getInstance().refreshTable();
	}

	@Override
	protected void refreshReplace(String newText)
	{
		// With no text given, the replace text is the tag name of the parsed operand, or else the
		// combo's selected item.
		if (newText == null)
		{
			String name = "";
			AdcDataOperand result = (AdcDataOperand)replaceField.getValue();

			if (result != null)
			{
				newText = result.getTagNameData();
			}
			else
			{
				newText = (String)(replaceField.getTextField().getSelectedItem());
			}
		}

		// The checks run in order and the first that fails sets the tooltip; before any search
		// completes the tip is always "New search needed", whatever the text.
		if (!searchDone)
		{
			setEnabledWithTip(false, "New search needed", replaceButton);
		}
		else if (PlcSessionManager.getCpuState() == 2)
		{
			setEnabledWithTip(false, "Change not allowed during debug", replaceButton);
		}
		else if (newText.isEmpty())
		{
			setEnabledWithTip(false, "No replacement tag specified", replaceButton);
		}
		else if (resultsView.getFullCount() == 0)
		{
			setEnabledWithTip(false, "No search results selected", replaceButton);
		}
		else
		{
			setEnabledWithTip(true, null, replaceButton);
		}
	}

	private void onDocumentChanged(Document document, JComponent target)
	{
		try
		{
			// Reads the whole document text, from offset 0 to its length.
			String text = document.getText(0, document.getLength());
			this.onComponentTextChanged(text, target);
		}
		catch (BadLocationException bad)
		{
			AppLogger.logError(bad);
		}
	}

	private void onComponentTextChanged(String text, JComponent target)
	{
		// A search text change clears the replace field, invalidates the previous search and
		// rebuilds the replace suggestions for the new tag.
		if (target == this.searchField)
		{
			this.replaceField.setValue2((Object)"");
			TagDictionary dictionary = ProjectManager.getTagDictionary();
			TagDataTypeMap typeMap = new TagDataTypeMap();
			String structure = null;

			if (text.isEmpty())
			{
				this.setEnabledWithTip(false, "No search tag specified", this.searchButton);
			}
			else
			{
				AdcAbstractTag tag = TagUtils.getTagByName(text);
				// Only emptiness of this list is used. Names starting with the text have '(', ')'
				// and ':' removed, then duplicates dropped; "Pump:1" and "Pump1" both become
				// "Pump1" and count once.
				List<String> matches = dictionary.prefixNames(text).stream()
					.map( (String name) -> name.replaceAll("[():]+", "") )
					.distinct()
					.collect(Collectors.toList());

				if (tag != null)
				{
					// An exact tag match picks modeOne when the tag is a structure, otherwise
					// modeZero.
					this.setReplaceMode(tag.isStructure() ? modeOne : modeZero);

					int dataType = tag.getDataType();

					// A non-analog tag may only be replaced by the same data type; an analog tag
					// allows the number group of its shape: 1D array, 2D array, or else NUMBER_IN.
					if (!TagUtils.isAnalogType(dataType))
					{
						typeMap = new TagDataTypeMap(Arrays.asList(dataType));
					}
					else
					{
						DataArrayKind group =
							TagUtils.is1DArrayType(dataType) ? DataArrayKind.NUMBER_1D :
							(TagUtils.is2DArrayType(dataType) ? DataArrayKind.NUMBER_2D : DataArrayKind.NUMBER_IN);

						typeMap = new TagDataTypeMap(group);
					}

					if (tag.isBasicStructure())
					{
						typeMap.addSpecialTypes();
					}

					// Bit-of-word use is allowed only when the project enables it and the type is
					// an other-numeric type.
					boolean isBitOfWord = ProjectManager.getCurrentProject().isBitOfWordEnabled() &&
										  TagUtils.isOtherNumericType(dataType);
					typeMap.setUseBooleanIn(isBitOfWord);

					// Passed to configureWithPrefix below; stays null when the text names no exact
					// tag.
					structure = tag.getStructureTypeName();

					this.setEnabledWithTip(true, null, this.searchButton);
				}
				else if (matches.isEmpty())
				{
					this.setEnabledWithTip(false, "Search tag does not exist", this.searchButton);
				}
				else
				{
					// Only prefix matches: the search is treated as a prefix replace with special
					// types allowed.
					this.setReplaceMode(modeOne);
					this.setEnabledWithTip(true, null, this.searchButton);
					typeMap.addSpecialTypes();
				}
			}

			// Any edit to the search text invalidates earlier results until a new search finishes.
			this.searchDone = false;
			this.replaceField.configureWithPrefix(dictionary, typeMap, structure);
			this.replaceField.getTextField().updateSuggestions(true);
			// Since searchDone was just cleared, refreshReplace takes its first branch here and
			// disables Replace with "New search needed".
			this.refreshReplace(replaceButton.getText());
		}
		else if (target == this.replaceField)
		{
			// Edits to the replace text only re-evaluate the Replace button.
			this.refreshReplace(text);
		}
	}

	// Prepare and start the task's search operation.
	@Override
	protected void searchFromInput(boolean setFocus)
	{
		// A search starts only when the field parses to an operand, using its tag name and the
		// current replace mode.
		AdcDataOperand result = (AdcDataOperand)this.searchField.getValue();

		if (result != null)
		{
			this.startSearch(result.getTagName(), Integer.valueOf(this.getReplaceMode()));
		}
		else if (setFocus)
		{
			// Only the Search button passes true; focus loss and cancelPending stay silent when
			// the field is empty.
			MessageDialogs.showError(UiUtils.windowOf(this), ResourceLoader.getBundleString("apps/uilabels/AdcSearch","NO_PATTERN_ERROR"), ResourceLoader.getBundleString("apps/uilabels/AdcSearch","ERROR"));
		}
	}

	@Override
	protected void runSearch(String text)
	{
		// Searches the raw text with no replace mode.
		this.startSearch(text, null);
	}

	@Override
	public void prepare()
	{
		this.runSearch(this.searchEditor.getText());
	}

	public void applySearchTag(AdcAbstractTag newTag, String pattern)
	{
		if (this.searchField != null)
		{
			// A pattern string, when given, takes priority over the tag object.
			this.searchField.setValue2(pattern != null ? (Object)pattern : (Object)newTag);
		}

		this.prepare();
	}

	// Starts the search in a separate thread.
	protected void startSearch(final String searchText, final Integer replaceMode)
	{
		try
		{
			// Resolved before the thread starts; this is the tag a later modeZero replace swaps.
			this.searchTag = TagUtils.getTagByName(searchText);
			// Paired with the endSearch call made by the worker thread once all groups are
			// searched.
			this.beginSearch();
			this.setEnabledWithTip(false, "Search in progress", this.searchButton);
			// Old results are cleared here, before the thread starts, so they never mix with new
			// ones.
			this.resultsView.clearResults();

			this.searchThread = new Thread("SearchTagThread")
				{
					@Override
					public void run()
					{
						Vector results = new Vector();

						for (SearchBase group : resultsView.getGroups())
						{
							// Comment searching is turned on for each group before it is searched;
							// release turns it off.
							group.setSearchComments(true);
							results.addAll(group.searchNameIndex(searchText, replaceMode));
						}

						// Results, searchDone and the buttons are updated on the event thread, so
						// refreshReplace there sees searchDone as true.
						SwingUtilities.invokeLater( () ->
						{
							resultsView.addResults(results);
							searchDone = true;
							setEnabledWithTip(true, null, searchButton);

							// refresh the replace state on the EDT
							String replaceText = (String)(replaceField.getTextField().getSelectedItem());

							if (replaceText != null)
							{
								refreshReplace(replaceText);
							}
						});

						// endSearch, clearing searchThread and notify happen under the panel's
						// monitor, waking any thread waiting on it; the event-thread update queued
						// above may still be pending at this point.
						synchronized (SearchReplacePanel.this)
						{
							// wake a thread waiting for the search to finish
							endSearch();
							searchThread = null;
							SearchReplacePanel.this.notify();
						}
					}
				};

			searchThread.start();
		}
		catch (Exception e)
		{
			// Any exception while resolving the tag or starting the thread shows the bad-pattern
			// error; exceptions inside the worker are not caught here.
			MessageDialogs.showError(UiUtils.windowOf(this), ResourceLoader.getBundleString("apps/uilabels/AdcSearch","BAD_PATTERN_ERROR"), ResourceLoader.getBundleString("apps/uilabels/AdcSearch","ERROR"));
		}
	}

	@Override
	protected void replaceSelected()
	{
		// first, verify the replacement tag
		Window parent = SwingUtilities.getWindowAncestor(this);
		// A missing operand is allowed only in modeOne, which reads the raw combo text instead.
		AdcDataOperand result = (AdcDataOperand)this.replaceField.getValue();

		if (result == null && replaceMode != modeOne.intValue())
		{
			JOptionPane.showMessageDialog(this, "No replacement tag specified", "Error", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			boolean replaced = false;
			// All edits below form one undo group, ended if anything was replaced and cancelled
			// otherwise.
			EditManager.beginGroup();

			if (replaceMode == modeZero.intValue())
			{
				TagValidator validator = new TagValidator(
					parent,
					Arrays.asList(replaceField),
					Arrays.asList(replaceField));

				if (validator.validate(false))
				{
					AdcAbstractTag newTag = ((AdcDataOperand)this.replaceField.getValue()).getTag();

					// Returns an error message, or null when the new tag may be applied to the
					// results.
					String errorMessage = this.resultsView.findInTags(newTag);

					if (errorMessage == null)
					{
						// Replaces searchTag with the validated new tag in the search results.
						replaced = this.resultsView.applyTagChange(this.searchTag, newTag);
					}
					else
					{
						JOptionPane.showMessageDialog(this, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
			else if (replaceMode == modeOne.intValue())
			{
				// In modeOne the raw text is a prefix that ReplaceTask joins with each result's
				// description.
				String newTagName = (String)(this.replaceField.getTextField().getSelectedItem());

				if ((newTagName != null) && !newTagName.isEmpty() )
				{
					ReplaceTask task = new ReplaceTask(newTagName,
						this.resultsView.getActiveItems());

					BusyIndicator.showBusyTask( UiUtils.mainFrame(), "Replacing Selected Tags...", true, task);
					// Read as soon as showBusyTask returns.
					replaced = task.hasReplaced();
				}
			}

			if (replaced)
			{
				EditManager.endGroup();
			}
			else
			{
				EditManager.cancelGroup();

				// The same message covers every outcome with no change, including failed
				// validation and a refusal already reported.
				JOptionPane.showMessageDialog(this,
					"No replaceable tags are selected\nor the replacement tag is not valid.",
					"Info",
					JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Lays out the search and replace sections in the left column and the results in the right
	 * one.
	 */
	private void buildLayout()
	{
		this.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.setLayout(new GridBagLayout());

		////////////////////////////////////////////////////////////
		// LEFT HAND COLUMN
		////////////////////////////////////////////////////////////

		////////////////////////////////////////////////////////////
		// SEARCH SECTION
		JPanel componentPanel = new JPanel(new GridBagLayout());
		TitledBorder border1 = new TitledBorder(
			UIManager.getBorder("TitledBorder.border"),
			"",
			TitledBorder.LEADING,
			TitledBorder.TOP,
			null,
			null);

		componentPanel.setBorder(new CompoundBorder(border1, new EmptyBorder(5, 5, 5, 5)));

		componentPanel.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch","SEARCH_FOR_TAG")),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0),
			0, 0));

		this.searchField = new TagSelectorPanel();

		// The internal x padding of 55 widens the search field.
		componentPanel.add(this.searchField,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 10, 5, 0),
			55, 0));

		searchButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch","SEARCH_NOW"));

		componentPanel.add(searchButton,
			new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0),
			0, 0));

		this.add(componentPanel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTH,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 5, 5),
			0, 0));

		////////////////////////////////////////////////////////////
		// REPLACE SECTION
		JPanel componentPanelB = new JPanel(new GridBagLayout());
		TitledBorder border2 = new TitledBorder(
			UIManager.getBorder("TitledBorder.border"),
			"",
			TitledBorder.LEADING,
			TitledBorder.TOP,
			null,
			null);

		componentPanelB.setBorder(new CompoundBorder(border2, new EmptyBorder(5, 5, 5, 5)));

		componentPanelB.add(new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch","REPLACE_WITH")),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.NONE,
			new Insets(0, 0, 5, 0),
			0, 0));

		this.replaceField = new TagSelectorPanel();

		componentPanelB.add(this.replaceField,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 10, 5, 0),
			0, 0));

		replaceButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch","REPLACE_SELECTED"));

		componentPanelB.add(replaceButton,
			new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST,
			GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0),
			0, 0));

		JPanel componentStackB = new JPanel(new BorderLayout(0, 3));
		// A Swing component has one parent, so this moves componentPanel out of the panel it was
		// first added to; only the stack then occupies cell (0,0).
		componentStackB.add(componentPanel, BorderLayout.NORTH);
		componentStackB.add(componentPanelB, BorderLayout.SOUTH);

		this.add(componentStackB,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTH,
			GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 5, 5),
			0, 0));

		////////////////////////////////////////////////////////////
		// RIGHT HAND COLUMN
		////////////////////////////////////////////////////////////

		resultsView = new SearchResultPanel();

		// Weights of 1.0 in both directions give the results view all extra space.
		this.add(resultsView,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0),
			0, 0));
	}

	//-------------------------------------------------------------
	// Listeners
	//-------------------------------------------------------------
	// Delays handling of text changes until typing pauses for 250 ms
	class DelayedDocumentListener implements ActionListener, DocumentListener
	{
		/**
		 * Each edit restarts a one-shot 250 ms Swing timer, so onDocumentChanged runs once on the
		 * event thread after typing pauses; keys typed 100 ms apart give one call 250 ms after the
		 * last key.
		 */
		private JComponent target = null;
		private Timer delayTimer = null;
		private Document lastDocument = null;

		private DelayedDocumentListener(JComponent target)
		{
			this.target = target;
			this.delayTimer = new Timer(250, this);
			this.delayTimer.setRepeats(false);
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			// Kept because the timer's action event carries no document.
			this.lastDocument = e.getDocument();
			this.delayTimer.restart();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			this.insertUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
			this.insertUpdate(e);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			onDocumentChanged(this.lastDocument, this.target);
		}
	};

	private class ReplaceTask implements Runnable
	{
		/**
		 * Text from the replace field that is put in front of each result description to form the
		 * new tag name.
		 */
		private String tagPrefix = null;
		private List<? extends SearchNode2<?>> searchItems = null;
		private boolean replaced = false;

		public ReplaceTask(String tagPrefix, List<? extends SearchNode2<?>> searchItems)
		{
			this.tagPrefix = tagPrefix;
			this.searchItems = searchItems;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void run()
		{
			// Each enabled criterion of each node is replaced when both the old and new tags exist
			// and have the same type; nodes that changed are marked disabled.
			boolean changed;
			String errorMessage;

			for (SearchNode2<?> currentNode : (List<SearchNode2<?>>)searchItems)
			{
				changed = false;
				errorMessage = null;
				// Works on a copy of the node's criteria.
				ArrayList<SearchCriteria> searchTags = (ArrayList<SearchCriteria>)(currentNode.copyItems());
				AdcAbstractTag searchTag;
				AdcAbstractTag newTag;
				String objectName;

				for (SearchCriteria currentTag : searchTags)
				{
					if (!currentTag.isEnabled())
					{
						continue;
					}

					// With prefix "B" and description "_X" the new name is "B_X".
					objectName = this.tagPrefix + currentTag.getDescription();
					searchTag = TagUtils.getTagByName(currentTag.getKey());
					newTag = TagUtils.getTagByName(objectName);

					// A missing tag or a type mismatch skips the criterion without a message.
					if (searchTag != null && newTag != null)
					{
						if (TagUtils.isSameType(searchTag, newTag))
						{
							errorMessage = resultsView.findInAll(searchTag, currentTag.getName(), newTag, tagPrefix);

							if (errorMessage == null)
							{
								changed |= resultsView.applyToNode(searchTag, currentTag.getName(), newTag, tagPrefix, currentNode, false);
							}
							else
							{
								// Shows the refusal and stops this node's criteria.
								JOptionPane.showMessageDialog(SearchReplacePanel.this, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
								break;
							}
						}
					}
				}

				// Accumulates over nodes, so hasReplaced is true if any node changed.
				replaced |= changed;

				if (changed)
				{
					currentNode.markDisabled();
				}

				// An error also stops all remaining nodes.
				if (errorMessage != null)
				{
					// error in criteria loop
					break;
				}
			}
		}

		public boolean hasReplaced()
		{
			return this.replaced;
		}
	}
}
