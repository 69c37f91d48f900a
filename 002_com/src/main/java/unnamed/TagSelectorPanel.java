/*
 * Combines a tag text editor and a "..." browse button into one operand input, passing most
 * Operand, listener and focus calls straight to the editor. The editor is bound to a tag
 * dictionary and type map through one of the configure methods; the dictionary constructors do
 * this at build time with labelNotName false unless given. A label set through setLabel acts as a
 * generic tag name: a value whose name equals the editor's prefix dot followed by that label is
 * displayed as the label alone. Deleted operands are treated as null. The browse button opens a
 * tag picker dialog owned by the panel's top-level window.
 */
package unnamed;

import com.renlalio.apps.pac.plc.tagdb.TagPickerDialog;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class TagSelectorPanel extends JPanel implements Operand
{
  private TagOperandEditor field;
  private JButton browseButton;

  public TagSelectorPanel()
  {
    // The no-argument form leaves the editor unbound until configure, configureWithFlag or
    // configureWithPrefix is called.
    initComponents();
  }

  public TagSelectorPanel(TagDictionary tagDictionary, TagDataTypeMap tagTypeMap)
  {
    this(tagDictionary, tagTypeMap, false);
  }

  public TagSelectorPanel(TagDictionary tagDictionary, TagDataTypeMap tagTypeMap, boolean labelNotName)
  {
    initComponents();
    configureWithFlag(tagDictionary, tagTypeMap, labelNotName);
  }

  public String getText()
  {
    // Returns the editor's tag prefix, not the entered value.
    return field.getTagPrefix();
  }
  
  @Override
  public void setDictionaryName(String name) {
    field.setDictionaryName(name);
  }

  // Generic tag name; a value equal to the prefix dot plus this name is shown as this name.
  private String prefix = null;
  @Override
  public void setLabel(String label)
  {
    // Setting a label turns on generic-tag handling; see consumeTagMatch and isEnabled2.
    prefix = label;
  }
  @Override
  public String getDefaultValue()
  {
    return prefix;
  }

  @Override
  public boolean isEnabled2() {
    return (prefix != null);
  }

  @Override
  public boolean isModified()
  {
    // False until a label is set; after that, true only when the editor's tag prefix is non-empty.
    boolean ans = isEnabled2();
    if(ans)
      ans = (getText().length() > 0 ? true : false);
    return ans;
  }

  @Override
  public boolean hasFocus()
  {
    return field.hasFocus();
  }
  @Override
  public void requestFocus()
  {
    field.requestFocus();
  }
  @Override
  public boolean requestFocusInWindow()
  {
    return field.requestFocusInWindow();
  }
  @Override
  public void setEnabled(boolean enabled)
  {
    // The panel, the editor and the browse button are enabled together, while isEnabled reports
    // only the editor's state.
    super.setEnabled(enabled);
    field.setEnabled(enabled);
    browseButton.setEnabled(enabled);
  }
  @Override
  public boolean isEnabled()
  {
    return field.isEnabled();
  }

  @Override
  public String getLabel()
  {
    return field.getLabel();
  }

  @Override
  public void setName(String name) {
    field.setName(name);
    super.setName(name);
  }

  /**
   * Configure the tag dictionary and tag type map for AdcDataOperand object.
   * 
   * @param tagDictionary the tag dictionary.
   * @param tagTypeMap the TagTypeMap object.
   */
  public final void configure(TagDictionary tagDictionary, TagDataTypeMap tagTypeMap)
  {
    // The three configure methods differ only in the extra argument passed to the editor's bind
    // overload.
    field.bind(tagDictionary, tagTypeMap);
  }

  public final void configureWithFlag(TagDictionary tagDictionary, TagDataTypeMap tagTypeMap, boolean labelNotName)
  {
    field.bind(tagDictionary, tagTypeMap, labelNotName);
  }

  public final void configureWithPrefix(TagDictionary tagDictionary, TagDataTypeMap tagTypeMap, String prefix)
  {
    field.bind(tagDictionary, tagTypeMap, prefix);
  }


  @Override
  public TagDictionary getDictionary()
  {
    return field.getDictionary();
  }

  @Override
  public TagDataTypeMap getSource()
  {
    return field.getSource();
  }

  @Override
  public boolean isMultiValued()
  {
    return field.isMultiValued();
  }

  @Override
  public boolean isRequired()
  {
    return field.isRequired();
  }

  @Override
  public Object getValue()
  {
    return field.getValue();
  }
  public Object getRawValue()
  {
    return field.getBoundValue();
  }
  @Override
  public AdcDataOperand getOperand(String defaultName)
  {
    return field.getOperand(defaultName);
  }

  @Override
  public void setValue2(Object value)
  {
    // Set the value, then show the generic tag instead if the value matches the prefix.
    value = filterDeleted(value);
    // Deleted operands become null before they reach the editor.
    field.setValue2(value);
    // The editor keeps the full value and a match only replaces what is displayed, so the boolean
    // result is not needed here.
    consumeTagMatch(value);
  }
  
  public Object getSelectedItem()
  {
    return field.getSelectedItem();
  }
  
  @Override
  public void setDisplayValue(Object value)
  {
    value = filterDeleted(value);
    // Shows the label when the value matches the generic tag; otherwise it passes the value on for
    // display.
    if (!consumeTagMatch(value))
      field.setDisplayValue(value);
  }

  private Object filterDeleted(Object value)
  {
    if (value instanceof AdcDataOperand)
    {
      AdcDataOperand op = (AdcDataOperand) value;
      if (op.isDeleted())
        value = null;
    }

    return value;
  }

  private boolean consumeTagMatch(Object value)
  {
    // An empty prefix dot turns matching off. Example: with dot "p" and label "x", a String "px"
    // or an operand whose tag name is "px" displays as "x".
    String dot = field.getPrefixDot();
    if (!dot.isEmpty())
    {
      // Enable full tag name to be handled as prefix match:
      if (  (value instanceof String             && ((String            )value).equals(dot+prefix))
         || (value instanceof AdcDataOperand && ((AdcDataOperand)value).getTagName().equals(dot+prefix)))
      {
        field.setDisplayValue(prefix);
        return true;
      }
    }

    return false;
  }

  public boolean isModified2()
  {
    return field.isValueChanged();
  }
  @Override
  public void setListener(ValueListener listener)
  {
    field.setListener(listener);
  }

  @Override
  public void addActionListener(ActionListener listener)
  {
    field.addActionListener(listener);
  }

  public void reset()
  {
  }

  @Override
  public void addFocusListener(FocusListener listener)
  {
    field.addFocusListener(listener);
  }

  public TagOperandEditor getTextField()
  {
    return field;
  }

  @Override
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
  {
   // Bindings meant for the focused component go to the editor, since the panel itself does not
   // take focus requests.
   if (condition == JComponent.WHEN_FOCUSED)
      return field.processKeyBinding(ks, e, condition, pressed);
    return super.processKeyBinding(ks, e, condition, pressed);
  }

  private void initComponents()
  {
    setRequestFocusEnabled(false);
    setLayout(new GridBagLayout());

    field = new TagOperandEditor(14);
    // A zero minimum size lets GridBagLayout shrink the editor below its preferred width when the
    // panel is narrow.
    field.setMinimumSize(new Dimension(0, 0));
    
    browseButton = new JButton();
    browseButton.setText("...");
    // Not focusable, so clicking it leaves keyboard focus in the editor.
    browseButton.setFocusable(false);
    browseButton.setMargin(new Insets(2, 4, 2, 4));
    browseButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        showTagDialog(evt);
      }
    });

    GridBagConstraints gridBagConstraints = null;
    // The editor in column 0 takes all extra width (weightx 1) and fills both ways, with a 5-pixel
    // gap before the button.
    gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0);
    add(field, gridBagConstraints);

    // The button in column 1 keeps its preferred width (weightx 0) and stretches only vertically.
    gridBagConstraints = new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0);
    add(browseButton, gridBagConstraints);
  }

  private void showTagDialog(ActionEvent evt)
  {
    Component window = SwingUtilities.getRoot(this);
    // The dialog's owner type follows the root window, and the editor is passed in along with its
    // dictionary and filter context.
    TagPickerDialog tagDialog = (window instanceof Dialog) ?
      new TagPickerDialog((Dialog)window, field.getDictionary(), field.getFilterContext(), field):
      new TagPickerDialog((Frame)window,  field.getDictionary(), field.getFilterContext(), field);
    tagDialog.setVisible(true);
  }
} // class TagSelectorPanel
