/*
 * Builds the "Tags to show" filter panel and forwards every change to a TagFilterModel. Each
 * category checkbox maps to one owner setter through itemStateChanged. Four toggle and text field
 * pairs add text searches: a toggle enables its field, the enabled change recolours the field and
 * refreshes the "Search Tag Names Only" box, and typing is forwarded through the DocumentListener
 * methods. Bulk changes (Show All, Invert, setFilterValues) are wrapped in
 * owner.setAutoRefresh(false) and setAutoRefresh(true) calls. getFilterValues and setFilterValues
 * read and write all 23 settings in the same fixed order, so saved settings can be restored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The panel is its own listener for every control, so each callback finds the control that fired
 * by comparing the event's item, document or source against the fields below.
 */
public class TagFilterPanel extends JPanel implements FocusListener, ItemListener, PropertyChangeListener, DocumentListener
{
    private JCheckBox analogInputsBox = new JCheckBox();
    private JCheckBox analogOutputsBox = new JCheckBox();
    private JCheckBox discreteInputsBox = new JCheckBox();
    private JCheckBox discreteOutputsBox = new JCheckBox();
    private JCheckBox floatsBox = new JCheckBox();
    private JCheckBox booleansBox = new JCheckBox();
    private JCheckBox integersBox = new JCheckBox();
    private JCheckBox moduleStatusBox = new JCheckBox();
    private JCheckBox text1ToggleBox = new JCheckBox();
    private JCheckBox text2ToggleBox = new JCheckBox();
    private JCheckBox text3ToggleBox = new JCheckBox();
    private JCheckBox text4ToggleBox = new JCheckBox();
    private JTextField text1Field = new JTextField();
    private JTextField text2Field = new JTextField();
    private JTextField text3Field = new JTextField();
    private JTextField text4Field = new JTextField();
    private JCheckBox stringsBox = new JCheckBox();
    private JCheckBox structuresBox = new JCheckBox();
    private JCheckBox udsStructuresBox = new JCheckBox();
    private JCheckBox recipesBox = new JCheckBox();
    private JCheckBox systemDataBox = new JCheckBox();
    private JCheckBox unusedIoBox = new JCheckBox();
    private JButton invertButton = new JButton();
    private JButton showAllButton = new JButton();
    /**
     * Starts disabled and is enabled only while at least one text toggle is selected (see
     * updateSearchNamesState).
     */
    private JCheckBox searchNamesOnlyBox = new JCheckBox();
    
    /**
     * Receives every filter change; it must be non-null before any control fires an event, because
     * every listener method calls into it.
     */
    private TagFilterModel owner;
    /**
     * Shown in gray in an empty text field; every method here compares field text against this
     * exact string with equals, so a user who types the same text gets the same treatment as the
     * placeholder.
     */
    private static String placeholderText = "<enter text>";
    
    public TagFilterPanel(TagFilterModel owner)
    {
        this.owner = owner;
        
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createCompoundBorder(
                                    BorderFactory.createTitledBorder("Tags to show"), 
                                    BorderFactory.createEmptyBorder(0, 0, 5, 0)));
        
        showAllButton.setText("Show All");
        showAllButton.setToolTipText("Show All Tags in the Editor");
        // Selects all fourteen category boxes but leaves the four text toggles and the names-only
        // box untouched. A box that is already selected fires no ItemEvent, so only boxes that
        // actually change reach the owner.
        showAllButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Auto refresh is switched off while the boxes change and back on at the end; each
                // box that changes still calls its owner setter through itemStateChanged.
                TagFilterPanel.this.owner.setAutoRefresh(false);
                unusedIoBox.setSelected(true);
                structuresBox.setSelected(true);
                udsStructuresBox.setSelected(true);
                recipesBox.setSelected(true);
                moduleStatusBox.setSelected(true);
                discreteInputsBox.setSelected(true);
                discreteOutputsBox.setSelected(true);
                analogInputsBox.setSelected(true);
                analogOutputsBox.setSelected(true);
                integersBox.setSelected(true);
                floatsBox.setSelected(true);
                systemDataBox.setSelected(true);
                stringsBox.setSelected(true);
                booleansBox.setSelected(true);
                TagFilterPanel.this.owner.setAutoRefresh(true);
            }
        });
        invertButton.setToolTipText("Reverse the Checkboxes");
        invertButton.setText("Invert");
        // Flips each of the same fourteen category boxes; the text search toggles and the
        // names-only box are not inverted.
        invertButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                TagFilterPanel.this.owner.setAutoRefresh(false);
                unusedIoBox.setSelected(!unusedIoBox.isSelected());
                discreteInputsBox.setSelected(!discreteInputsBox.isSelected());
                discreteOutputsBox.setSelected(!discreteOutputsBox.isSelected());
                analogInputsBox.setSelected(!analogInputsBox.isSelected());
                analogOutputsBox.setSelected(!analogOutputsBox.isSelected());
                integersBox.setSelected(!integersBox.isSelected());
                floatsBox.setSelected(!floatsBox.isSelected());
                systemDataBox.setSelected(!systemDataBox.isSelected());
                stringsBox.setSelected(!stringsBox.isSelected());
                booleansBox.setSelected(!booleansBox.isSelected());
                moduleStatusBox.setSelected(!moduleStatusBox.isSelected());
                structuresBox.setSelected(!structuresBox.isSelected());
                udsStructuresBox.setSelected(!udsStructuresBox.isSelected());
                recipesBox.setSelected(!recipesBox.isSelected());
                TagFilterPanel.this.owner.setAutoRefresh(true);
            }
        });
        
        // Configure the checkboxes
        configureCheckBox(discreteInputsBox, "Discrete Inputs", "Discrete Inputs");
        configureCheckBox(discreteOutputsBox, "Discrete Outputs", "Discrete Outputs");
        configureCheckBox(analogInputsBox, "Analog Inputs", "Analog Inputs (integer or floating point)");
        configureCheckBox(analogOutputsBox, "Analog Outputs", "Analog Outputs (integer or floating point)");
        configureCheckBox(booleansBox, "Booleans", "Internal Booleans");
        configureCheckBox(integersBox, "Integers", "Internal Signed, Unsigned, Hex and BCD integers of any size");
        configureCheckBox(floatsBox, "Floats", "Internal floating point numbers");
        configureCheckBox(stringsBox, "Strings", "Strings");
        // With UDS on, the structures box becomes the PDS box and gets a UDS partner; with it off,
        // udsStructuresBox is never configured, so it has no label and no item listener and its
        // changes never reach the owner.
        if (FeatureMatrix.Feature.UDS.isEnabled())
        {
            configureCheckBox(structuresBox, "PDS Structures", "PDS Structures");
            configureCheckBox(udsStructuresBox, "UDS Structures", "UDS Structures");
        }
        else
        {
            configureCheckBox(structuresBox, "Structures", "Structures");
        }
        // recipesBox is configured only when the feature is enabled; otherwise it has no item
        // listener, although getFilterValues, Show All and Invert still use it.
        if (FeatureMatrix.Feature.RECIPES.isEnabled())
        {
            configureCheckBox(recipesBox, "Recipes", "Recipes");
        }
        configureCheckBox(systemDataBox, "System Data", "Show Data (integer or boolean)");
        configureCheckBox(moduleStatusBox, "Module Status", "Module Status Bits");
        configureCheckBox(unusedIoBox, "Unused I/O", "Unused I/O Addresses");
        
        // Configure the text search checkboxes and associated text boxes
        configureTextFilter(text1ToggleBox, "text1Enable", text1Field);
        configureTextFilter(text2ToggleBox, "text2Enable", text2Field);
        configureTextFilter(text3ToggleBox, "text3Enable", text3Field);
        configureTextFilter(text4ToggleBox, "text4Enable", text4Field);
        searchNamesOnlyBox.setText("Search Tag Names Only");
        searchNamesOnlyBox.setEnabled(false);
        searchNamesOnlyBox.setToolTipText("<html>Only search tag names for matching text</html>");
        searchNamesOnlyBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        searchNamesOnlyBox.addItemListener(this);

        // Lay out the filter components
        JPanel togglePanel = new JPanel(new GridLayout(0, 1, 0, 5));        
        // The button column uses a GridLayout of one column and any number of rows with a 5 pixel
        // vertical gap, so both buttons get the same size.
        togglePanel.add(showAllButton);
        togglePanel.add(invertButton);
        
        // Category grid of five columns and three rows. Row 0 is Discrete Inputs, Analog Inputs,
        // Integers, System Data, Booleans; row 1 is Discrete Outputs, Analog Outputs, Floats,
        // Strings, Unused I/O; row 2 is Module Status, Structures, UDS, Recipes. Cells in the last
        // column have no right inset, and row 2 cells have no bottom inset.
        JPanel standardPanel = new JPanel(new GridBagLayout());
        standardPanel.add(discreteInputsBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(discreteOutputsBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(analogInputsBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(analogOutputsBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(booleansBox, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        standardPanel.add(integersBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(floatsBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(stringsBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(structuresBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,    
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 00, 10), 0, 0));
        // When the feature is off the cell at column 2, row 2 stays empty; the same holds for
        // Recipes at column 3.
        if (FeatureMatrix.Feature.UDS.isEnabled())
        standardPanel.add(udsStructuresBox, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,    
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 00, 10), 0, 0));
        if (FeatureMatrix.Feature.RECIPES.isEnabled())
        standardPanel.add(recipesBox, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,    
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 00, 10), 0, 0));
        standardPanel.add(systemDataBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        standardPanel.add(moduleStatusBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,    
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        standardPanel.add(unusedIoBox, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,    
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        
        // The text filters sit in a 2 by 2 arrangement: toggle and field pairs 1 and 2 on the
        // left, pairs 3 and 4 on the right.
        JPanel advPanel = new JPanel(new GridBagLayout());  
        advPanel.add(text1ToggleBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        advPanel.add(text1Field, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 15), 0, 0));
        advPanel.add(text2ToggleBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        advPanel.add(text2Field, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 15), 0, 0));
        advPanel.add(text3ToggleBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        advPanel.add(text3Field, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
        advPanel.add(text4ToggleBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 5), 0, 0));
        advPanel.add(text4Field, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
        // Spans all four columns under the text filters; its weightx of 1.0 takes any extra width
        // in this sub-panel.
        advPanel.add(searchNamesOnlyBox, new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0,    
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // The outer layout is one row: buttons, category grid, vertical separator, text filters.
        add(togglePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 20, 0));
        add(standardPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Only the separator has weighty 1.0 with VERTICAL fill, so it stretches to the row's full
        // height while the other cells stay at their preferred heights.
        add(new JSeparator(JSeparator.VERTICAL), new GridBagConstraints(2, 0, 1, 1, 
                    0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 10), 0, 0));
        // weightx 1.0 gives all extra horizontal space to the text filter column, so the buttons
        // and category grid stay left-aligned at their preferred widths.
        add(advPanel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * Configures a simple on-off filter checkbox.
     */
    private void configureCheckBox(JCheckBox box, String szLabel, String szBoxName)
    {
        // szLabel is the visible text and szBoxName is only inserted in bold into the HTML
        // tooltip.
        box.setText(szLabel);
        box.setToolTipText("<html>Show <b>" + szBoxName + "</b> in the Editor</html>");
        box.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        box.setMargin(new Insets(0, 0, 0, 0));
        // Registering the panel as the item listener is what links the box to itemStateChanged; an
        // unconfigured box never reaches the owner.
        box.addItemListener(this);
    }
    
    /**
     * The toggle gets no visible text, only a name and a tooltip; the field starts disabled and
     * shows the gray placeholder.
     */
    private void configureTextFilter(JCheckBox toggleBox, String szFieldName, JTextField textField)
    {
        // Configure toggle check box
        String szToolTip = "<html>Show <b>Tags with this text</b> in the Editor</html>";
        toggleBox.setToolTipText(szToolTip);
        toggleBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        toggleBox.setMargin(new Insets(0, 0, 0, 0));
        // The name identifies the toggle component; itemStateChanged matches on the object itself,
        // not on this name.
        toggleBox.setName(szFieldName);
        toggleBox.addItemListener(this);
        
        // Configure text filter field
        textField.setText(placeholderText);
        textField.setColumns(15);
        textField.setForeground(Color.gray);
        textField.setToolTipText(szToolTip);
        // Disabled before the enabled listener is added, so construction triggers no
        // propertyChange.
        textField.setEnabled(false);
        textField.addPropertyChangeListener("enabled", this);
        textField.getDocument().addDocumentListener(this);
        textField.addFocusListener(this);
        
        // Minimize the text field
        Dimension prefSize = textField.getPreferredSize();
        // GridBagLayout falls back to minimum sizes when space runs short; pinning the minimum to
        // the 15 column preferred size keeps the field from collapsing.
        textField.setMinimumSize(prefSize);
    }

    /**
     * Enables the "Search Tag Names Only" check box whenever one of the text filters
     * is turned on.
     */
    private void updateSearchNamesState()
    {
        // Recomputed from all four toggles, not from the one that changed, so the result is
        // correct whatever order the toggles change in.
        boolean enabled = text1ToggleBox.isSelected() || text2ToggleBox.isSelected() ||
                          text3ToggleBox.isSelected() || text4ToggleBox.isSelected();
        searchNamesOnlyBox.setEnabled(enabled);
    }
    
    // ItemListener methods
    public void itemStateChanged(ItemEvent e)
    {
        // For a checkbox, getItem returns the checkbox itself, which is why identity comparison
        // against the fields works.
        Object source = e.getItem();
        // DESELECTED events yield false, so each setter receives the box's new state.
        boolean isSelected = (e.getStateChange() == ItemEvent.SELECTED);
        
        // Update the filter settings whenever they change
        if (source == discreteInputsBox)
            owner.setDiscreteInputsEnabled(isSelected);
        else if (source == discreteOutputsBox)
            owner.setDiscreteOutputsEnabled(isSelected);
        else if (source == analogInputsBox)
            owner.setAnalogInputsEnabled(isSelected);
        else if (source == analogOutputsBox)
            owner.setAnalogOutputsEnabled(isSelected);
        else if (source == booleansBox)
            owner.setInternalBooleansEnabled(isSelected);
        else if (source == integersBox)
            owner.setInternalIntegersEnabled(isSelected);
        else if (source == floatsBox)
            owner.setInternalFloatsEnabled(isSelected);
        else if (source == stringsBox)
            owner.setStringsEnabled(isSelected);
        else if (source == structuresBox)
            owner.setPdsEnabled(isSelected);
        else if (source == udsStructuresBox)
            owner.setUdsEnabled(isSelected);
        else if (source == recipesBox)
            owner.setRecipesEnabled(isSelected);
        else if (source == systemDataBox)
            owner.setSystemDataEnabled(isSelected);
        else if (source == moduleStatusBox)
            owner.setModuleStatusEnabled(isSelected);
        else if (source == unusedIoBox)
            owner.setUnusedIoEnabled(isSelected);
        else if (source == text1ToggleBox)
        {
            // Enabling the field first fires its "enabled" change, which runs propertyChange and
            // updates the names-only box before the owner is told the search is on.
            text1Field.setEnabled(isSelected);
            owner.setTextSearch1Enabled(isSelected);
        }
        else if (source == text2ToggleBox)
        {
            text2Field.setEnabled(isSelected);
            owner.setTextSearch2Enabled(isSelected);
        }
        else if (source == text3ToggleBox)
        {
            text3Field.setEnabled(isSelected);
            owner.setTextSearch3Enabled(isSelected);
        }
        else if (source == text4ToggleBox)
        {
            text4Field.setEnabled(isSelected);
            owner.setTextSearch4Enabled(isSelected);
        }
        else if (source == searchNamesOnlyBox)
        {
            // Selecting "Search Tag Names Only" switches the owner to another filter set instead
            // of changing a single filter.
            owner.switchFilterSets(isSelected);
        }
    }
    
    // DocumentListener methods (for the text filters)
    public void insertUpdate(DocumentEvent e)
    {
        // The owner always receives the field's full current text, not the inserted piece. Any
        // setText on a field, including placeholder writes after construction, also arrives here.
        Document source = e.getDocument();
        if (source == text1Field.getDocument())
            owner.setTextSearch1(text1Field.getText());
        else if (source == text2Field.getDocument())
            owner.setTextSearch2(text2Field.getText());
        else if (source == text3Field.getDocument())
            owner.setTextSearch3(text3Field.getText());
        else if (source == text4Field.getDocument())
            owner.setTextSearch4(text4Field.getText());
    }
    public void removeUpdate(DocumentEvent e)
    {
        // Deletions are handled the same way, so clearing a field sends the owner its remaining
        // text, for example "" after focusGained clears the placeholder.
        insertUpdate(e);
    }
    public void changedUpdate(DocumentEvent e)
    {
        insertUpdate(e);    // Plain text components do not fire these events
    }
    
    // PropertyChangeListener method (for synchronizing enabled state of text fields)
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Registered only for the "enabled" property of the four text fields, so the new value is
        // always a Boolean and the source is always a JTextField.
        boolean isEnabled = (Boolean) evt.getNewValue();
        
        // When a text field is enabled, color placeholder text gray
        // and any other text black
        if (isEnabled)
        {
            // On disable the colour is left unchanged; in both cases the names-only box is
            // recomputed afterwards.
            JTextField textField = (JTextField)evt.getSource();
            // A field holding real text turns black, and one still showing the placeholder turns
            // gray.
            boolean isPlaceholder = textField.getText().equals(placeholderText);
            textField.setForeground(isPlaceholder ? Color.gray : Color.black);
        }
        
        // Update the search names only check box status
        updateSearchNamesState();
    }
    
    // FocusListener methods
    @Override
    public void focusGained(FocusEvent evt)
    {
        // Clear placeholder text before entering
        JTextField textField = (JTextField) evt.getComponent();
        // Registered only on the text fields, so the component cast holds; real text is kept so
        // the user can edit it.
        String text = textField.getText();
        if (text.equals(placeholderText))
        {
            // Switch off placeholder text
            textField.setForeground(Color.black);
            // Clearing the text fires removeUpdate, which sends an empty search string to the
            // owner.
            textField.setText("");
        }
    }
    public void focusLost(FocusEvent evt)
    {
        // Restore placeholder text if text box is empty
        restorePlaceholder((JTextField)evt.getComponent());
    }
    /**
     * Only an empty field is changed; any other text, and its colour, stay as they are.
     */
    private void restorePlaceholder(JTextField textField)
    {
        String text = textField.getText();
        if (text.isEmpty())
        {
            // This write reaches insertUpdate, so the owner receives the placeholder string as the
            // search text.
            textField.setText(placeholderText);
            // Only switch to gray if the text box is active
            if (textField.isEnabled())
            {
                textField.setForeground(Color.gray);
            }
        }
    }
    /**
     * Return the text field text unless it is the placeholder
     * text, in which case return an empty string.
     */
    private String textOrEmpty(JTextField textField)
    {
        // Used only by getFilterValues, so saved settings hold "" rather than the placeholder;
        // setFilterValues turns "" back into the placeholder through restorePlaceholder.
        String text = textField.getText();
        if (text.equals(placeholderText))
            return "";
        else
            return text;
    }
    
    /**
     * Turns automatic refreshing of the filter back on.
     */
    public void refreshFilter()
    {
        // Only turns auto refresh on; it does not change any filter setting itself.
        owner.setAutoRefresh(true);
    }
    
    /**
     * Selects all filters.
     */
    public void selectAll()
    {
        owner.setAutoRefresh(false);
        // doClick runs the Show All action synchronously, and that action ends by setting auto
        // refresh to true, so refresh is already back on before the next line repeats it.
        showAllButton.doClick();
        owner.setAutoRefresh(true);
    }
    
    /**
     * Returns all of the current filter settings. This is an ordered collection of Objects 
     * which are either Boolean values or Strings depending on which settings are being used.
     */
    public List<Object> getFilterValues()
    {
        // Fixed order of 23 values: indices 0 to 11 are the category boxes, 12 to 15 the text
        // toggles, 16 to 19 the search texts, 20 names-only, 21 UDS and 22 recipes, matching the
        // setFilterValues parameter order. Arrays.asList returns a fixed-size list backed by the
        // array.
        return Arrays.asList(new Object[] {
                        discreteInputsBox.isSelected(), discreteOutputsBox.isSelected(),
                        analogInputsBox.isSelected(), analogOutputsBox.isSelected(),
                        booleansBox.isSelected(), integersBox.isSelected(),
                        floatsBox.isSelected(), stringsBox.isSelected(),
                        structuresBox.isSelected(), systemDataBox.isSelected(),
                        moduleStatusBox.isSelected(), unusedIoBox.isSelected(),
                        text1ToggleBox.isSelected(), text2ToggleBox.isSelected(),
                        text3ToggleBox.isSelected(), text4ToggleBox.isSelected(),
                        textOrEmpty(text1Field), textOrEmpty(text2Field),
                        textOrEmpty(text3Field), textOrEmpty(text4Field),
                        searchNamesOnlyBox.isSelected(),
                        udsStructuresBox.isSelected(),
                        recipesBox.isSelected(),
                });
    }
    
    /**
     * Selects and sets the filters according to the given values.
     */
    public void setFilterValues(boolean discreteInputs, boolean discreteOutputs, boolean analogInputs,
            boolean analogOutputs, boolean booleans, boolean integers, boolean floats, boolean strings, boolean structures, boolean systemData,
            boolean moduleStatus, boolean unusedIo, boolean text1, boolean text2, boolean text3, boolean text4, String text1Text, String text2Text, 
            String text3Text, String text4Text, boolean searchNamesOnly, boolean udsStructures, boolean recipes)
    {
        // Auto refresh stays off until every setting is applied; each control that actually
        // changes still fires its usual listener.
        owner.setAutoRefresh(false);
        discreteInputsBox.setSelected(discreteInputs);
        discreteOutputsBox.setSelected(discreteOutputs);
        analogInputsBox.setSelected(analogInputs);
        analogOutputsBox.setSelected(analogOutputs);
        booleansBox.setSelected(booleans);
        integersBox.setSelected(integers);
        floatsBox.setSelected(floats);
        stringsBox.setSelected(strings);
        structuresBox.setSelected(structures);
        systemDataBox.setSelected(systemData);
        moduleStatusBox.setSelected(moduleStatus);
        unusedIoBox.setSelected(unusedIo);
        // Texts are written before the toggles, so a toggle that enables its field triggers
        // propertyChange on the final text and colours it correctly.
        text1Field.setText(text1Text);
        text2Field.setText(text2Text);
        text3Field.setText(text3Text);
        text4Field.setText(text4Text);
        // Null or empty text becomes the placeholder. Each field is then coloured to match its
        // text, since a field that is already enabled gets no enabled change.
        restorePlaceholder(text1Field);
        restorePlaceholder(text2Field);
        restorePlaceholder(text3Field);
        restorePlaceholder(text4Field);
        text1Field.setForeground(text1Field.getText().equals(placeholderText) ? Color.gray : Color.black);
        text2Field.setForeground(text2Field.getText().equals(placeholderText) ? Color.gray : Color.black);
        text3Field.setForeground(text3Field.getText().equals(placeholderText) ? Color.gray : Color.black);
        text4Field.setForeground(text4Field.getText().equals(placeholderText) ? Color.gray : Color.black);
        // A toggle that changes enables or disables its field and informs the owner through
        // itemStateChanged; one already in the requested state fires nothing.
        text1ToggleBox.setSelected(text1);
        text2ToggleBox.setSelected(text2);
        text3ToggleBox.setSelected(text3);
        text4ToggleBox.setSelected(text4);
        searchNamesOnlyBox.setSelected(searchNamesOnly);
        udsStructuresBox.setSelected(udsStructures);
        recipesBox.setSelected(recipes);
        // Called explicitly because the names-only box is otherwise updated only through an
        // enabled change, and none happens when the toggles keep their previous states.
        updateSearchNamesState();
        owner.setAutoRefresh(true);
    }    
}
