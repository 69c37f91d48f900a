/*
 * Builds a titled filter panel of checkboxes and text fields that decides which tag categories an
 * editor shows, and forwards every change to a single TagFilterListener. Category checkboxes and
 * the four text-filter enable boxes report through itemStateChanged. The text fields report their
 * contents through the DocumentListener methods. The enabled-property and focus handlers keep the
 * gray placeholder text and the name-only search box consistent. Batch operations (Show All,
 * Invert, setFilterValues) wrap their checkbox changes between setUpdatesEnabled(false) and
 * setUpdatesEnabled(true), and getFilterValues and setFilterValues share one 25-value order so a
 * saved list can be replayed positionally.
 */
package unnamed;

import com.renlalio.apps.util.WindowUtil;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The panel registers itself as the item, document, property and focus listener for its own
 * controls, so each callback tells its sources apart by identity comparison with the fields below.
 */
public class TagFilterPanel extends JPanel implements FocusListener, ItemListener, PropertyChangeListener, DocumentListener
{
    /**
     * Placeholder shown in an empty text-filter field; any field whose text equals this string is
     * treated as empty by textOrEmpty and the focus handlers, even if the user typed it.
     */
    private static String _defaultText = "<enter text>";

    /**
     * Category checkboxes; a selection change on a box configured with configureCheckBox is
     * reported through the matching show call in itemStateChanged.
     */
    private JCheckBox _en_discreteInputs = new JCheckBox();
    private JCheckBox _en_discreteOutputs = new JCheckBox();
    private JCheckBox _en_analogInputs = new JCheckBox();
    private JCheckBox _en_analogOutputs = new JCheckBox();
    private JCheckBox _en_floats = new JCheckBox();
    private JCheckBox _en_booleans = new JCheckBox();
    private JCheckBox _en_integers = new JCheckBox();
    private JCheckBox _en_moduleStatus = new JCheckBox();

    /**
     * Enable boxes for the four text filters; toggling one enables or disables the text field
     * beside it before the listener is told.
     */
    private JCheckBox  _en_text1 = new JCheckBox();
    private JCheckBox  _en_text2 = new JCheckBox();
    private JCheckBox  _en_text3 = new JCheckBox();
    private JCheckBox  _en_text4 = new JCheckBox();

    /**
     * Text filter inputs, created disabled and holding the placeholder until their enable box is
     * checked.
     */
    private JTextField _text1 = new JTextField();
    private JTextField _text2 = new JTextField();
    private JTextField _text3 = new JTextField();
    private JTextField _text4 = new JTextField();

    /**
     * _en_structs is labeled PDS Structures or plain Structures depending on the UDS feature; the
     * UDS, UDI and recipe boxes get a label and item listener only when their features are
     * enabled.
     */
    private JCheckBox _en_strings = new JCheckBox();
    private JCheckBox _en_structs = new JCheckBox();
    private JCheckBox _en_UDSstructs = new JCheckBox();
    private JCheckBox _en_UDIstructs = new JCheckBox();
    private JCheckBox _en_recipes = new JCheckBox();
    private JCheckBox _en_systemData = new JCheckBox();
    private JCheckBox _en_unusedIO = new JCheckBox();
    private JCheckBox _en_includedInExport = new JCheckBox();

    /**
     * Bulk actions: Show All checks every category box and Invert flips each one; neither touches
     * the text filters or the name-only search box.
     */
    private JButton _showAll = new JButton();
    private JButton _invert = new JButton();

    /**
     * Starts disabled and is enabled by updateSearchEnabled only while at least one text filter is
     * switched on.
     */
    private JCheckBox     _searchNamesOnly = new JCheckBox();

    /**
     * Receives every filter change; its setUpdatesEnabled flag brackets the batch updates in this
     * class.
     */
    private TagFilterListener   _listener;

    /**
     * The listener must be non-null because the button actions and itemStateChanged call it
     * without checks. Controls are configured first, then placed into sub-panels laid out side by
     * side.
     */
    public TagFilterPanel(TagFilterListener listener)
    {
        _listener = listener;
        setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Tags to show"),
                                                          BorderFactory.createEmptyBorder(0,0,5,0)));

        _showAll.setText("Show All");
        _showAll.setToolTipText("Show All Tags in the Editor");
        _showAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Updates are switched off so the itemStateChanged callbacks below arrive as one
                // batch; setSelected fires an item event only for boxes whose state actually
                // changes, so already checked boxes send nothing.
                _listener.setUpdatesEnabled(false);
                _en_unusedIO.setSelected(true);
                _en_structs.setSelected(true);
                _en_UDSstructs.setSelected(true);
                _en_UDIstructs.setSelected(true);
                _en_recipes.setSelected(true);
                _en_moduleStatus.setSelected(true);

                _en_discreteInputs.setSelected(true);
                _en_discreteOutputs.setSelected(true);
                _en_analogInputs.setSelected(true);
                _en_analogOutputs.setSelected(true);
                _en_integers.setSelected(true);
                _en_floats.setSelected(true);
                _en_systemData.setSelected(true);
                _en_strings.setSelected(true);
                _en_booleans.setSelected(true);
                _en_includedInExport.setSelected(true);

                _listener.setUpdatesEnabled(true);
            }
        });

        _invert.setToolTipText("Reverse the Checkboxes");
        _invert.setText("Invert");
        _invert.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // Flips every category box; for example, if only Floats was checked, afterwards
                // every other category is checked and Floats is not. Boxes without an item
                // listener flip too but send nothing.
                _listener.setUpdatesEnabled(false);
                _en_unusedIO.setSelected(!_en_unusedIO.isSelected());
                _en_discreteInputs.setSelected(!_en_discreteInputs.isSelected());
                _en_discreteOutputs.setSelected(!_en_discreteOutputs.isSelected());
                _en_analogInputs.setSelected(!_en_analogInputs.isSelected());
                _en_analogOutputs.setSelected(!_en_analogOutputs.isSelected());
                _en_integers.setSelected(!_en_integers.isSelected());
                _en_floats.setSelected(!_en_floats.isSelected());
                _en_systemData.setSelected(!_en_systemData.isSelected());
                _en_strings.setSelected(!_en_strings.isSelected());
                _en_booleans.setSelected(!_en_booleans.isSelected());
                _en_moduleStatus.setSelected(!_en_moduleStatus.isSelected());

                _en_structs.setSelected(!_en_structs.isSelected());
                _en_UDSstructs.setSelected(!_en_UDSstructs.isSelected());
                _en_UDIstructs.setSelected(!_en_UDIstructs.isSelected());
                _en_recipes.setSelected(!_en_recipes.isSelected());
                _en_includedInExport.setSelected(!_en_includedInExport.isSelected());

                _listener.setUpdatesEnabled(true);
            }}
        );

        configureCheckBox(_en_discreteInputs, "Discrete Inputs", "Discrete Inputs");
        configureCheckBox(_en_discreteOutputs, "Discrete Outputs", "Discrete Outputs");
        configureCheckBox(_en_analogInputs, "Analog Inputs", "Analog Inputs (integer or floating point)");
        configureCheckBox(_en_analogOutputs, "Analog Outputs", "Analog Outputs (integer or floating point)");
        configureCheckBox(_en_booleans, "Booleans", "Internal Booleans");
        configureCheckBox(_en_integers, "Integers", "Internal Signed, Unsigned, Hex and BCD integers of any size");
        configureCheckBox(_en_floats, "Floats", "Internal floating point numbers");

        configureCheckBox(_en_strings, "Strings", "Strings");

        // The UDI box is configured only inside the UDS branch, so with UDS off it keeps no label
        // or item listener.
        if(FeatureSet.Feature.UDS.isEnabled())
        {
            configureCheckBox(_en_structs, "PDS Structures", "PDS Structures");
            configureCheckBox(_en_UDSstructs, "UDS Structures", "UDS Structures");
            if(FeatureSet.Feature.UDI.isEnabled())
                configureCheckBox(_en_UDIstructs, "UDI Structures", "UDI Structures");
        }
        else
        {
            configureCheckBox(_en_structs, "Structures", "Structures");
        }

        if(FeatureSet.Feature.RECIPES.isEnabled())
            configureCheckBox(_en_recipes, "Recipes", "Recipes");

        configureCheckBox(_en_systemData, "System Data", "Show Data (integer or boolean)");
        configureCheckBox(_en_moduleStatus, "Module Status", "Module Status Bits");
        configureCheckBox(_en_unusedIO, "Unused I/O", "Unused I/O Addresses");
        configureCheckBox(_en_includedInExport, "Include in Export", "Tags with Include in Export enabled");

        // Each name identifies the enable box of its text filter; the field beside it starts
        // disabled and shows the placeholder.
        configureTextFilter(_en_text1, "text1Enable", _text1);
        configureTextFilter(_en_text2, "text2Enable", _text2);
        configureTextFilter(_en_text3, "text3Enable", _text3);
        configureTextFilter(_en_text4, "text4Enable", _text4);

        // The search box is wired to this panel but starts disabled because no text filter is
        // enabled yet.
        _searchNamesOnly.setText("Search Tag Names Only");
        _searchNamesOnly.setEnabled(false);
        _searchNamesOnly.setToolTipText("<html>Only search tag names for matching text</html>");
        _searchNamesOnly.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        _searchNamesOnly.addItemListener(this);


        // A one-column grid with 5-pixel vertical gaps stacks the two buttons at equal width.
        JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 0, 5));
        buttonPanel.add(_showAll);
        buttonPanel.add(_invert);

        // The category grid is five columns by three rows, plus a fourth row for Recipes when UDI
        // takes its cell; only the right-most column drops the right inset and only the third row
        // drops the bottom inset, so a Recipes box in the fourth row takes a top inset instead.
        JPanel left = new JPanel(new GridBagLayout());
        left.setName("filterCheckboxes");

        //               component,      x, y, w, h,wx  wy  align               fill
        left.add(_en_discreteInputs,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_discreteOutputs, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_analogInputs,    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_analogOutputs,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_booleans,        new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,0),0,0));
        left.add(_en_integers,        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_floats,          new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_strings,         new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_structs,         new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,0,10),0,0));
        // UDS and UDI boxes are placed only when their feature is enabled, so a hidden category
        // takes no grid cell.
        if(FeatureSet.Feature.UDS.isEnabled())
        {
            left.add(_en_UDSstructs,     new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                new Insets(0,0,0,10),0,0));
        }
        if(FeatureSet.Feature.UDI.isEnabled())
        {
            left.add(_en_UDIstructs,     new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                                new Insets(0,0,0,10),0,0));
        }
        if(FeatureSet.Feature.RECIPES.isEnabled())
            left.add(_en_recipes,          new GridBagConstraints(3, FeatureSet.Feature.UDI.isEnabled() ? 3 : 2, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                            new Insets(FeatureSet.Feature.UDI.isEnabled() ? 10 : 0,0,0,10),0,0));
        left.add(_en_systemData,      new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,10,10),0,0));
        left.add(_en_moduleStatus,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,0,10),0,0));
        left.add(_en_unusedIO,        new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                             new Insets(0,0,10,0),0,0));
        left.add(_en_includedInExport,new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                             new Insets(0,0,0,0),0,0));

        // Text filters form a two-by-two grid of enable box plus field, with the name-only search
        // box spanning all four columns in the third row.
        JPanel right = new JPanel(new GridBagLayout());

        right.add(_en_text1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets(0,0,8,5),0,0));
        right.add(_text1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,8,15),0,0));
        right.add(_en_text2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets(0,0,8,5),0,0));
        right.add(_text2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,8,15),0,0));

        right.add(_en_text3, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets(0,0,8,5),0,0));
        right.add(_text3, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,8,0),0,0));
        right.add(_en_text4, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets(0,0,8,5),0,0));
        right.add(_text4, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(0,0,8,0),0,0));
        right.add(_searchNamesOnly, new GridBagConstraints(0, 2, 4, 1, 1.0, 0.0,
                                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                           new Insets(0,0,0,0),0,0));

        // add the three panels with a gap between
        this.add(buttonPanel, new GridBagConstraints (0,0,1,1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,           // component, x, y, w, h,wx  wy  align               fill
                                                      new Insets(0,5,0,15), 20, 0));
        this.add(left,        new GridBagConstraints(1,0,1,1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       // component, x, y, w, h,wx  wy  align               fill
                                                     new Insets(0,0,0,0), 0,0));
        // The separator has weighty 1 and vertical fill, so it stretches to the full panel height
        // between the category grid and the text filters.
        JSeparator separator = new JSeparator();
        separator.setOrientation(SwingConstants.VERTICAL);
        this.add(separator,   new GridBagConstraints(2,0,1,1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,         // component, x, y, w, h,wx  wy  align               fill
                                                     new Insets(0,10,0,10), 0,0));
        // Only the text-filter panel has horizontal weight, so extra width goes to its column
        // while its contents stay anchored at the top left.
        this.add(right,       new GridBagConstraints(3,0,1,1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       // component, x, y, w, h,wx  wy  align               fill
                                                     new Insets(0,0,0,0), 0,0));
    }

    /**
     * Gives a category box its label and an HTML tooltip with ttText in bold, removes border and
     * margin so the grid stays compact, and routes its item events to itemStateChanged; a box
     * never passed here sends no events to the listener.
     */
    private void configureCheckBox(final JCheckBox cb, final String text, final String ttText)
    {
        cb.setText(text);
        cb.setToolTipText("<html>Show <b>" + ttText + "</b> in the Editor</html>");
        cb.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        cb.setMargin(new Insets(0,0,0,0));
        cb.addItemListener(this);
    }

    /**
     * Wires one enable box and its field. The placeholder text is set before the document listener
     * is added, so setting it here sends nothing to the listener.
     */
    private void configureTextFilter(final JCheckBox cb, final String name, final JTextField t)
    {
        String ttText = "<html>Show <b>" + "Tags with this text" + "</b> in the Editor</html>";
        cb.setToolTipText(ttText);
        cb.setName(name);
        cb.addItemListener(this);

        WindowUtil.initCheckBox(cb);

        t.setText(_defaultText);
        t.setColumns(15);
        t.setForeground(Color.gray);
        t.setToolTipText(ttText);
        // Starting disabled matches the unchecked enable box; the enabled-property listener added
        // next recolors the field whenever itemStateChanged switches it.
        t.setEnabled(false);
        t.addPropertyChangeListener("enabled", this);
        t.getDocument().addDocumentListener(this);
        t.addFocusListener(this);
        // Pinning the minimum size to the preferred 15-column size keeps GridBagLayout from
        // shrinking the field when the panel is narrower than preferred.
        t.setMinimumSize(t.getPreferredSize());
    }

    /**
     * The name-only search box is usable only while any of the four text filters is on; called
     * from propertyChange and at the end of setFilterValues.
     */
    private void updateSearchEnabled()
    {
        boolean enable = (_en_text1.isSelected() || _en_text2.isSelected() ||
                          _en_text3.isSelected() || _en_text4.isSelected());
        _searchNamesOnly.setEnabled(enable);
    }

    /////////////////////////////////////////////////////////////////////////////
    //                          START: ItemListener                            //
    /////////////////////////////////////////////////////////////////////////////
    public void itemStateChanged(ItemEvent e){
        // For a checkbox the item is the checkbox itself, so identity comparison picks the branch;
        // state is true for SELECTED and false for DESELECTED.
        Object source = e.getItem();
        boolean state = (e.getStateChange() == ItemEvent.SELECTED);

        if(source == _en_discreteInputs)
            _listener.showDiscreteInputs(state);
        else if(source == _en_discreteOutputs)
            _listener.showDiscreteOutputs(state);
        else if(source == _en_analogInputs)
            _listener.showAnalogInputs(state);
        else if(source == _en_analogOutputs)
            _listener.showAnalogOutputs(state);
        else if(source == _en_booleans)
            _listener.showBooleans(state);
        else if(source == _en_integers)
            _listener.showIntegers(state);
        else if(source == _en_floats)
            _listener.showFloats(state);
        else if(source == _en_strings)
            _listener.showStrings(state);
        else if(source == _en_structs)
            _listener.showStructures(state);
        else if(source == _en_UDSstructs)
            _listener.showUdsStructures(state);
        else if(source == _en_UDIstructs)
            _listener.showUdiStructures(state);
        else if(source == _en_recipes)
            _listener.showRecipes(state);
        else if(source == _en_systemData)
            _listener.showSystemData(state);
        else if(source == _en_moduleStatus)
            _listener.showModuleStatus(state);
        else if(source == _en_unusedIO)
            _listener.showUnusedIO(state);
        else if(source == _en_includedInExport)
            _listener.showIncludedInExport(state);
        else if(source == _en_text1){
            // The field is enabled before the listener is told, and setEnabled fires the enabled
            // property change that recolors the field and refreshes the search box.
            _text1.setEnabled(state);
            _listener.enableText1Filter(state);
        }
        else if(source == _en_text2){
            _text2.setEnabled(state);
            _listener.enableText2Filter(state);
        }
        else if(source == _en_text3){
            _text3.setEnabled(state);
            _listener.enableText3Filter(state);
        }
        else if(source == _en_text4){
            _text4.setEnabled(state);
            _listener.enableText4Filter(state);
        }
        else if(source == _searchNamesOnly){
            _listener.setSearchNamesOnly(state);
        }
    }
    /////////////////////////////////////////////////////////////////////////////
    //                           END: ItemListener                             //
    /////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////
    //                          START: DocumentListener                        //
    /////////////////////////////////////////////////////////////////////////////
    public void insertUpdate(DocumentEvent e){
        // Each edit forwards the field's whole current text, not the change itself; placeholder
        // text set or cleared by the focus handlers and by setFilterValues also reaches the
        // listener this way.
        Document doc = e.getDocument();
        if(doc == _text1.getDocument())
            _listener.setText1Filter(_text1.getText());
        else  if(doc == _text2.getDocument())
            _listener.setText2Filter(_text2.getText());
        else  if(doc == _text3.getDocument())
            _listener.setText3Filter(_text3.getText());
        else  if(doc == _text4.getDocument())
            _listener.setText4Filter(_text4.getText());
    }

    /**
     * Deletions are handled exactly like insertions, since only the resulting full text matters.
     */
    public void removeUpdate(DocumentEvent e){
        insertUpdate(e);
    }
    
    /**
     * Attribute changes also resend the current text.
     */
    public void changedUpdate(DocumentEvent e){
        insertUpdate(e);
    }
    /////////////////////////////////////////////////////////////////////////////
    //                           END: DocumentListener                         //
    /////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////
    //                       START: PropertyChangeListener                     //
    /////////////////////////////////////////////////////////////////////////////
    public void propertyChange(PropertyChangeEvent e){
        // Registered only for the enabled property of the four text fields, so the new value is a
        // Boolean and the source is a JTextField.
        boolean enabled = (Boolean)e.getNewValue();

        // Only an enabled field is recolored: placeholder text gray, real text black; a disabled
        // field keeps its foreground and shows Swing's disabled look.
        if(enabled){
            JTextField t = (JTextField)e.getSource();
            if(t.getText().equals(_defaultText))
                t.setForeground(Color.gray);
            else
                t.setForeground(Color.black);
        }
        // Refreshed on every enable or disable, since this event follows each change of a text
        // filter's enable box.
        updateSearchEnabled();
    }
    /////////////////////////////////////////////////////////////////////////////
    //                        END: PropertyChangeListener                      //
    /////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////
    //                            START: FocusListener                         //
    /////////////////////////////////////////////////////////////////////////////
    public void focusGained(FocusEvent e){
        // Entering a field that shows the placeholder clears it and switches to black for typing;
        // a field with real text has its content selected so typing replaces it.
        Component c = e.getComponent();
        if(c instanceof JTextField){
            JTextField t = (JTextField)c;
            if(t.getText().equals(_defaultText)){
                t.setForeground(Color.black);
                t.setText("");
            }
            else
                t.selectAll();
        }
    }

    /**
     * Leaving an empty field puts the placeholder back.
     */
    public void focusLost(FocusEvent e){
        Component c = e.getComponent();
        if(c instanceof JTextField){
            JTextField t = (JTextField)c;
            restorePlaceholder(t);
        }
    }
    /////////////////////////////////////////////////////////////////////////////
    //                             END: FocusListener                          //
    /////////////////////////////////////////////////////////////////////////////

    private void restorePlaceholder(JTextField t)
    {
        // Only empty text is replaced. The gray color is applied only to enabled fields; a
        // disabled one is recolored by propertyChange once it is enabled.
        if(t.getText().isEmpty())
        {
            t.setText(_defaultText);
            if(t.isEnabled())
                t.setForeground(Color.gray);
        }
    }

    /**
     * Reports the placeholder as an empty string so saved filter values never contain it; for
     * example, a field showing the placeholder yields "" and one showing abc yields abc.
     */
    private String textOrEmpty(JTextField t)
    {
        String text = t.getText();
        if(text.equals(_defaultText))
            text = "";

        return text;
    }

    /**
     * Turns listener updates back on without changing any control.
     */
    public void resumeUpdates()
    {
        _listener.setUpdatesEnabled(true);
    }

    /**
     * doClick runs the Show All action synchronously, and that action itself switches updates off
     * and on; the outer pair brackets the whole call, so updates end enabled.
     */
    public void selectAll()
    {
        _listener.setUpdatesEnabled(false);
        _showAll.doClick();
        _listener.setUpdatesEnabled(true);
    }

    /**
     * Returns a fixed-size list of 25 values in the same order as the setFilterValues parameters:
     * 12 category flags, four text-enable flags, four filter strings with the placeholder mapped
     * to "", then the name-only search, UDS, UDI, recipes and include-in-export flags. Booleans
     * are boxed.
     */
    public List<Object> getFilterValues()
    {
        return Arrays.asList(new Object[]{_en_discreteInputs.isSelected(), _en_discreteOutputs.isSelected(), _en_analogInputs.isSelected(), _en_analogOutputs.isSelected(),
                      _en_booleans.isSelected(), _en_integers.isSelected(), _en_floats.isSelected(), _en_strings.isSelected(),
                      _en_structs.isSelected(), _en_systemData.isSelected(), _en_moduleStatus.isSelected(), _en_unusedIO.isSelected(),
                      _en_text1.isSelected(), _en_text2.isSelected(), _en_text3.isSelected(), _en_text4.isSelected(),
                      textOrEmpty(_text1), textOrEmpty(_text2), textOrEmpty(_text3), textOrEmpty(_text4),
                      _searchNamesOnly.isSelected(), _en_UDSstructs.isSelected(), _en_UDIstructs.isSelected(), _en_recipes.isSelected(),
                      _en_includedInExport.isSelected()});
    }

    /**
     * Restores a state saved by getFilterValues inside one disabled-updates batch; each
     * setSelected notifies the listener only when it changes a box's state.
     */
    public void setFilterValues(boolean discretein, boolean discreteout, boolean analogin, boolean analogout, boolean bool, boolean ints,
                                boolean floats, boolean strings, boolean structs, boolean systemData, boolean moduleStatus, boolean unusedIO,
                                boolean text1Enable, boolean text2Enable, boolean text3Enable, boolean text4Enable, String text1, String text2,
                                String text3, String text4, boolean searchNamesOnly, boolean udsStructsVisible, boolean udiStructsVisible,
                                boolean recipesVisible, boolean includedInExport)
    {
        _listener.setUpdatesEnabled(false);
        _en_discreteInputs.setSelected(discretein);
        _en_discreteOutputs.setSelected(discreteout);
        _en_analogInputs.setSelected(analogin);
        _en_analogOutputs.setSelected(analogout);
        _en_booleans.setSelected(bool);
        _en_integers.setSelected(ints);
        _en_floats.setSelected(floats);
        _en_strings.setSelected(strings);
        _en_structs.setSelected(structs);
        _en_systemData.setSelected(systemData);
        _en_moduleStatus.setSelected(moduleStatus);
        _en_unusedIO.setSelected(unusedIO);
        // Texts are written, and empty ones replaced by the placeholder, before the enable boxes
        // are set, so enabling a field afterwards colors it through propertyChange.
        _text1.setText(text1);
        _text2.setText(text2);
        _text3.setText(text3);
        _text4.setText(text4);
        restorePlaceholder(_text1);
        restorePlaceholder(_text2);
        restorePlaceholder(_text3);
        restorePlaceholder(_text4);
        _text1.setForeground(_text1.getText().equals(_defaultText) ? Color.gray : Color.black);
        _text2.setForeground(_text2.getText().equals(_defaultText) ? Color.gray : Color.black);
        _text3.setForeground(_text3.getText().equals(_defaultText) ? Color.gray : Color.black);
        _text4.setForeground(_text4.getText().equals(_defaultText) ? Color.gray : Color.black);
        _en_text1.setSelected(text1Enable);
        _en_text2.setSelected(text2Enable);
        _en_text3.setSelected(text3Enable);
        _en_text4.setSelected(text4Enable);
        // The name-only box is restored even while it is disabled; its enabled state is settled by
        // the updateSearchEnabled call below.
        _searchNamesOnly.setSelected(searchNamesOnly);
        _en_UDSstructs.setSelected(udsStructsVisible);
        _en_UDIstructs.setSelected(udiStructsVisible);
        _en_recipes.setSelected(recipesVisible);
        _en_includedInExport.setSelected(includedInExport);

        // Called explicitly because the enable boxes may keep their state, in which case no
        // enabled property change fires to refresh the search box.
        updateSearchEnabled();

        _listener.setUpdatesEnabled(true);
    }
}
