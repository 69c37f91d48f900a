/*
 * Combo box that shows named choices for numeric values and, when editable, also accepts typed
 * numbers within a minimum and maximum. The items and values vectors are paired by position: the
 * name at index i stands for the number at index i. Typed text is resolved first by matching a
 * name case-insensitively, then by parsing it with the valueOf method of the class last passed to
 * setValue2. Item selection, action events and loss of editor focus all run commitValue, which
 * re-resolves the value, redisplays it and tells the listener when it differs from the previous
 * one.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.renlalio.apps.ui.AutoCompleteBox;
import com.renlalio.apps.ui.IntegerDocument;
import com.renlalio.apps.util.UiUtils;

public class SearchableComboBox extends JComboBox<String> implements ValueControl, AutoCompleteBox, FocusListener, ItemListener, PopupMenuListener {

  private Vector<String> items;
  /**
   * Parallel to items: values.get(i) is the number shown as items.get(i).
   */
  private Vector<? extends Number> values;
  /**
   * Runtime class of the last value given to setValue2, whose static valueOf(String) parses typed
   * text; it stays null until setValue2 gets a non-null value.
   */
  private Class<? extends Number> valueClass;
  /**
   * numericValue is the value set from outside through setValue2; lastValue is the last value
   * displayed, used as the fallback for unparsable or out-of-range input.
   */
  private Number min, max, numericValue, lastValue;
  private SuggestionSource completer;
  private ValueListener changeListener;

  public SearchableComboBox(Number min, Number max, Collection<String> strings, Collection<? extends Number> numericValues, boolean editable) {
    // The active window's graphics are needed only to measure text, which is why they are disposed
    // right after.
    Graphics graphics = UiUtils.activeWindow().getGraphics();
    FontMetrics fontMetrics = graphics.getFontMetrics();
    // The prototype width is counted in letters M: each name contributes its pixel width divided
    // by the width of M, plus one, and the longest wins; for example, 45 pixels against a 10-pixel
    // M gives 5 copies, and an empty collection gives 10.
    int stringWidth = fontMetrics.stringWidth("M");
    // Calculate the prototype display text
    setPrototypeDisplayValue(Collections.nCopies(strings.stream().mapToInt(s -> fontMetrics.stringWidth(s) / stringWidth + 1).max().orElse(10), "M").stream().collect(Collectors.joining()));
    graphics.dispose();

    items = new Vector<>(strings);
    values = new Vector<>(numericValues);
    this.min = min;
    this.max = max;
    setEditable(editable);

    IntegerDocument document = new IntegerDocument() {
      @Override
      protected boolean isValidText(String text) {
        // The document accepts whatever its parent accepts, or any prefix of a name in any letter
        // case, so names can be typed even though the document is numeric.
        String str = text.toLowerCase();
        return super.isValidText(str) || strings.stream().anyMatch(s -> s.toLowerCase().startsWith(str));
      }
    };
    document.setOptional(false);
    document.setValidateContent(false);
    document.setMin(min);
    document.setMax(max);
    JTextField editorComponent = (JTextField) getEditor().getEditorComponent();
    editorComponent.setDocument(document);
    setModel(new DefaultComboBoxModel<>(items));

    // Supplies candidates for the AutoCompleteBox behaviour, optionally narrowed by a
    // TagNameProvider.
    completer = new SuggestionSource() {
      @Override
      public List<String> getSuggestions(TagNameProvider binding) {
        // With no binding this returns the items vector itself, not a filtered list.
        List items = SearchableComboBox.this.items;
        return binding == null ? items : (List<String>) items.stream().filter(binding::matches).collect(Collectors.toList());
      }

      @Override
      public List<String> getFilteredSuggestions(String text, TagNameProvider binding) {
        // Filtering is case-insensitive and prefix-only, and it runs over the constructor's
        // strings collection rather than the items vector.
        String str = text.toLowerCase();
        return strings.stream().filter(s -> s.toLowerCase().startsWith(str) && (binding == null || binding.matches(s))).collect(Collectors.toList());
      }
    };

    addItemListener(this);
    addPopupMenuListener(this);
    editorComponent.addFocusListener(this);
  }

  @Override
  public void configureEditor(ComboBoxEditor editor, Object anObject) {
    ((JTextField)editor.getEditorComponent()).setText(anObject == null ? "" : anObject.toString());
  }

  @Override
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    // The superclass binding is passed along so handleKeyAction can fall back to Swing's normal
    // key handling.
    return handleKeyAction(ks, e, condition, pressed, () -> super.processKeyBinding(ks, e, condition, pressed));
  }

  // PopupMenuListener methods
  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    updateSuggestions(true);
  }
  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {}

  @Override
  public SuggestionSource getSuggester() {
    return completer;
  }

  // ItemListener method
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Selection changes also fire a DESELECTED event for the old item; only the SELECTED one
    // commits, so a single change commits once.
    if (e.getStateChange() == ItemEvent.SELECTED)
      commitValue();
  }

  // ActionListener method
  @Override
  public void actionPerformed(ActionEvent e) {
    super.actionPerformed(e);
    commitValue();
  }

  // FocusListener methods
  @Override
  public void focusGained(FocusEvent e) {}

  @Override
  public void focusLost(FocusEvent e) {
    commitValue();
  }

  // ValueControl methods
  @Override
  public Object getValue() {
    // Non-editable boxes resolve the selected item; editable ones resolve the raw editor text,
    // which may be a name or a number.
    String value = isEditable() ? ((JTextField)getEditor().getEditorComponent()).getText() : (String) getSelectedItem();
    int index = IntStream.range(0, items.size()).filter(i -> value.equalsIgnoreCase(items.get(i))).findFirst().orElse(-1);
    Number numberValue = index < 0 ? null : values.get(index);
    if (numberValue != null)
      return numberValue;

    try {
      Number newValue = (Number)valueClass.getMethod("valueOf", String.class).invoke(null, value);
      // The range check compares as doubles and includes both ends; with a minimum of 0 and a
      // maximum of 100, typing 150 returns the previous lastValue.
      return newValue.doubleValue() >= min.doubleValue() && newValue.doubleValue() <= max.doubleValue() ? newValue : lastValue;
    } catch (Exception e) {
      // Reached when valueClass is still null or the text does not parse, for example a partial
      // name; the last displayed value stays in effect.
      return lastValue;
    }
  }

  public Object getNumericValue() {
    return numericValue;
  }

  @Override
  // Set value and display it.
  public void setValue2(Object newValue) {
    numericValue = (Number) newValue;
    // Integer input makes later typed text parse with Integer.valueOf; a null value clears the
    // class, so typed numbers can no longer be parsed.
    valueClass = (newValue == null) ? null : numericValue.getClass();
    setDisplayValue(newValue);
  }

  @Override
  public void setDisplayValue(Object newValue) {
    int index = -1;
    if (newValue instanceof Number) {
      long longValue = ((Number) newValue).longValue();
      // Matching is done on longValue, so fractions are truncated; for example, 2.7 selects the
      // name paired with 2.
      index = IntStream.range(0, values.size()).filter(i -> values.get(i).longValue() == longValue).findFirst().orElse(-1);
    }
    lastValue = (Number) newValue;
    // Shows the paired name when one matches, otherwise the number's own text.
    setSelectedItem(index >= 0 ? items.get(index) : String.valueOf(newValue));
  }

  @Override
  public boolean isModified() {
    Object value = getValue();
    // Compares against the value set by setValue2, not against lastValue, so a committed edit
    // still counts as modified until setValue2 is called again.
    return value == null ? numericValue != null : !value.equals(numericValue);
  }

  @Override
  public void setListener(ValueListener listener) {
    changeListener = listener;
  }

  public void clearState() {}

  // Commit the value entered from the component.
  private void commitValue() {
    Number value = (Number) getValue();
    // The old value has to be captured before setDisplayValue overwrites lastValue, since it is
    // what the listener receives.
    Number oldValue = lastValue;
    setDisplayValue(value);
    // The listener is called only on a real change, with the previous value; for example,
    // committing 5 over 3 passes 3, while committing 5 again calls nothing.
    if ((value == null ? oldValue != null : !value.equals(oldValue)) && changeListener != null)
      changeListener.valueChanged(this, oldValue);
  }
}
