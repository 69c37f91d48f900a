/*
 * Extends the syntax style settings panel with editor options kept in application-scope
 * preferences: line wrap, current-line highlight and its colour, keyword case adjustment and tab
 * width. addOptionCheckBoxes builds the controls and loads each one from its preference key.
 * saveFonts writes back only the values that differ from what is stored, reading each with the
 * same default used at load time. If anything changed, one SettingsEvent UPDATED is posted on the
 * ViewEventBus. createSettingsEntries and getGroupCount together add one extra style group,
 * Monitor, to the superclass groups.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.plaf.borg.BorgIcons;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.TextStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.fife.ui.rtextarea.RTextAreaBase;

public class OptionsPanel extends SyntaxStylePanel {

	private JCheckBox lineWrapBox; 
	private JCheckBox highlightLineBox; 
	private JButton highlightColorButton; 
	private JCheckBox  capitalizeKeywordsBox;
	private JSpinner tabWidthSpinner;

	// -----
	
	public static List<Entry<String,Entry<List<Integer>,Entry<String,TextStyle>>>> createSettingsEntries() {
		// Applies every shared group factory to this class and copies the results into a mutable
		// list, because the list returned by Stream.toList cannot take the insert below.
		var e = new ArrayList<>(groups.stream().map(f -> f.apply(OptionsPanel.class)).toList());
		// The Monitor entry goes before the last group, so the last group stays last: with n
		// groups it lands at index n-1. At least one group must exist, or the index is -1 and add
		// throws.
		e.add(e.size() - 1,
			Map.entry(
				"Monitor",
				Map.entry(
					List.of(19),
					Map.entry(
						"ST_MONITOR_TYPEFACE",
						new TextStyle(baseFont, new Color(0xFF0000))))));
		return e;
	}

	// -----

	@Override
	JPanel buildFontPanel() {
		var p = super.buildFontPanel();
		p.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Editor"),
					BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		return p;
	}

	@Override
	AppSettings.BufferedPreferences getPreferences() {
		return (AppSettings.BufferedPreferences)AppSettings.getPreferences(AppSettings.PrefScope.app);
	}

	/**
	 * One more than the superclass count, matching the single Monitor entry that
	 * createSettingsEntries adds.
	 */
	@Override
	int getGroupCount() { return super.getGroupCount() + 1; }

	@Override
	List<Entry<String,Entry<List<Integer>,Entry<String,TextStyle>>>> getGroups() { return createSettingsEntries(); }

	@Override
	void addOptionCheckBoxes(JPanel pp)
	{
		// Line wrap is added before the superclass boxes; the highlight row and the remaining
		// controls go after them.
		lineWrapBox = new JCheckBox("Line Wrap");
		pp.add(lineWrapBox);

		var pref = getPreferences();
		lineWrapBox.setSelected(pref.getBoolean("ST_LINE_WRAP", false));

		highlightLineBox = new JCheckBox("Highlight Current Line");
		// Disabling the button also disables its colour icon, so the swatch looks inactive
		// together with the button.
		highlightColorButton = new JButton(new BorgIcons.ColorIcon(null, swatchSize)) {
			@Override
			public void setEnabled(boolean e) {
				super.setEnabled(e);
				((BorgIcons.ColorIcon)getIcon()).setEnabled(e);
			}
		};
		super.addOptionCheckBoxes(pp);
		highlightLineBox.setSelected(pref.getBoolean("ST_CURRENT_LINE_HIGHLIGHT", true));
		// The listener keeps the colour button in step with the box only on user clicks. The next
		// line sets the initial state, because setSelected above fires no action event.
		highlightLineBox.addActionListener(t -> highlightColorButton.setEnabled(highlightLineBox.isSelected()));
		highlightColorButton.setEnabled(highlightLineBox.isSelected());
		((BorgIcons.ColorIcon)highlightColorButton.getIcon()).setColor(pref.getColor("ST_CURRENT_LINE_COLOR", RTextAreaBase.getDefaultCurrentLineHighlightColor()));
		highlightColorButton.setPreferredSize(new Dimension(swatchSize.width+9, swatchSize.height+9));
		highlightColorButton.addActionListener(t -> chooseColor(highlightColorButton, null));
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		p.setAlignmentX(Component.LEFT_ALIGNMENT);
		p.add(highlightLineBox);
		p.add(highlightColorButton);
		pp.add(p);

		pp.add(
			capitalizeKeywordsBox = new JCheckBox("Showing Keywords in Upper and Radixes and Time Units in Lower Case Letters"));
		capitalizeKeywordsBox.setSelected(pref.getBoolean("ST_AUTO_CAPITALIZATION", true));
	
		JPanel tabWidthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tabWidthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		JLabel tabWidthLabel = new JLabel("Tab Width");
		tabWidthSpinner = new JSpinner();
		tabWidthPanel.add(tabWidthLabel);
		tabWidthPanel.add(tabWidthSpinner);
		tabWidthPanel.add(new JLabel("columns"));
		pp.add(tabWidthPanel);
		// A JSpinner built with no model gets a SpinnerNumberModel, so this cast holds. The range
		// is limited to 1..16 columns.
		SpinnerNumberModel sm = (SpinnerNumberModel)tabWidthSpinner.getModel();
		sm.setMinimum(1);
		sm.setMaximum(16);
		// The preferred size is read while the model holds 999 and is then pinned, so the width
		// that layout sees no longer follows the actual value.
		sm.setValue(999);
		tabWidthSpinner.setPreferredSize(tabWidthSpinner.getPreferredSize());
		tabWidthSpinner.setValue(pref.getInt("ST_TAB_SIZE", 8));
	}

	@Override
	public boolean saveFonts()
	{
		boolean changed = super.saveFonts();

		var pref = getPreferences();

		// The boolean passed to saveCheckBoxes matches the default used when each box was loaded:
		// false for line wrap, true for the others.
		changed |= 
			saveCheckBoxes(
				Map.of(
					"ST_LINE_WRAP", lineWrapBox),
				false);

		changed |= 
			saveCheckBoxes(
				Map.of(
					"ST_CURRENT_LINE_HIGHLIGHT", highlightLineBox),
				true);
	
      // The colour is stored as an ARGB int. It counts as changed only when it differs from the
      // stored colour or, if none is stored, from RSyntaxTextArea's default highlight colour.
      Color c = ((BorgIcons.ColorIcon)highlightColorButton.getIcon()).getColor();
      {
	      Color c1 = pref.getColor("ST_CURRENT_LINE_COLOR", RTextAreaBase.getDefaultCurrentLineHighlightColor());
			if(!c.equals(c1)) {
				pref.putInt("ST_CURRENT_LINE_COLOR", c.getRGB());
				changed = true;
			}
		}

		changed |= 
			saveCheckBoxes(
				Map.of(
					"ST_AUTO_CAPITALIZATION", capitalizeKeywordsBox),
				true);

		// The spinner model holds Integer values, so the cast holds. 8 is the same default used
		// when loading.
		int tabWidth = (Integer)tabWidthSpinner.getValue();
      if(tabWidth != pref.getInt("ST_TAB_SIZE", 8))
      {
			pref.putInt("ST_TAB_SIZE", tabWidth);
			changed = true;
		}

		// One UPDATED event is posted however many values changed, and none when nothing differs.
		if(changed) {
			ViewDispatcher.dispatch(new ViewEvents.SettingsEvent(this, ViewEvents.SettingsEvent.Kind.UPDATED));
		}

		return changed;
	}
}
