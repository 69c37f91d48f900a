/*
 * Provides an editable combo box in which a number can be chosen by name from a fixed list or
 * typed directly within min and max. Names and numbers are parallel vectors matched by index.
 * getValue maps the editor text back to a number, and setDisplayValue maps a number to its name for
 * display. Item selection, the editor action and focus loss all end in notifyIfChanged, which
 * tells the listener the previous value. setValue2 sets the baseline for isModified and the
 * Number subclass used to parse typed text.
 */
package unnamed;

import com.renlalio.apps.ui.AutoCompleteBox;
import com.renlalio.apps.ui.IntegerDocument;
import com.renlalio.apps.util.UiUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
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

/**
 * JComboBox to allow entry of predefined names or user-defined values.
 */
public class NumberNameComboBox extends JComboBox<String>
   implements ValueControl, AutoCompleteBox, FocusListener, ItemListener, PopupMenuListener {

   private Vector<String>           choices;
   /**
    * Parallel to choices: values.get(i) is the number named by choices.get(i).
    */
   private Vector<? extends Number> values;
   private Class<? extends Number>  valueClass;
   private Number                   min;
   private Number                   max;
   /**
    * Baseline from setValue2, used by isModified; currentValue follows every update and is
    * what the listener receives as the old value.
    */
   private Number                   oldValue;
   private Number                   currentValue;
   private AutoCompleteDictionary nameCompleter;
   private ValueListener            changeListener;

   public NumberNameComboBox(Number min, Number max, Collection<String> choices,
      Collection<? extends Number> values, boolean editable) {

      // Width is sized in "M"s to fit the longest choice. For example, if "M" is 10 pixels wide
      // and "Medium" is 50, the result is 50/10+1 = 6, so the prototype is "MMMMMM". With no
      // choices it falls back to 10.
      Graphics g = UiUtils.activeWindow().getGraphics();
      FontMetrics fm = g.getFontMetrics();
      int charSpaceWidth = fm.stringWidth("M");
      setPrototypeDisplayValue(Collections.nCopies(choices.stream() //
         .mapToInt(s -> fm.stringWidth(s) / charSpaceWidth + 1) //
         .max().orElse(10), "M").stream().collect(Collectors.joining()));
      g.dispose();

      this.choices = new Vector<>(choices);
      this.values = new Vector<>(values);
      this.min = min;
      this.max = max;

      setEditable(editable);
      IntegerDocument document =
         new IntegerDocument() {

            @Override
            protected boolean isValidText(String s) {
               // Text is accepted if it is a valid number or a case-insensitive prefix of any
               // choice. For example, "hi" passes when a choice is "High".
               String lower = s.toLowerCase(); // Case-insensitive comparison
               return super.isValidText(lower)
                  || choices.stream().anyMatch(s2 -> s2.toLowerCase().startsWith(lower));
            }
         };

      // Typed numbers must be unsigned whole numbers bounded by min and max.
      document.setMin(min);
      document.setNonNegative(true);
      document.setMax(max);
      JTextField editor = (JTextField) getEditor().getEditorComponent();
      editor.setDocument(document);
      // The model wraps this.choices, which the completer also reads.
      setModel(new DefaultComboBoxModel<>(this.choices));
      nameCompleter = new AutoCompleteDictionary();
      IntStream.range(0, this.choices.size()).forEach(i -> nameCompleter.addEntry(new NamedValue(this.choices.get(i), this.values.get(i))));

      addItemListener(this);
      addPopupMenuListener(this);
      editor.addFocusListener(this);
   }

   @Override
   public void configureEditor(ComboBoxEditor anEditor, Object anItem) {

      ((JTextField) anEditor.getEditorComponent()).setText(anItem == null
         ? ""
         : anItem.toString());
   }

   @Override
   protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
      boolean pressed) {

      // The KeyBindingHandler gets the key first, and the default Swing binding runs only through
      // the supplied fallback.
      return AutoCompleteBox.super.handleKeyAction(ks, e, condition, pressed,
         () -> super.processKeyBinding(ks, e, condition, pressed));
   }

   @Override
   public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

      // Every name is listed when the popup opens, whatever has been typed.
      updateSuggestions(true);
   }

   @Override
   public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

   }

   @Override
   public void popupMenuCanceled(PopupMenuEvent e) {

   }

   @Override
   public AutoCompleteBox.SuggestionSource getSuggester() {

      return nameCompleter;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {

      // Handle selection of an item
      if (e.getStateChange() == ItemEvent.SELECTED) {
         notifyIfChanged();
      }
   }

   @Override
   public void actionPerformed(ActionEvent e) {

      super.actionPerformed(e);
      notifyIfChanged();
   }

   @Override
   public void focusGained(FocusEvent e) {

      // Required by FocusListener
   }

   @Override
   public void focusLost(FocusEvent e) {

      notifyIfChanged();
   }

   /**
    * Returns the number for the current text. A case-insensitive name match returns its paired
    * value, with the first match winning. Otherwise the text is parsed with valueClass.valueOf and
    * returned if it lies within min..max inclusive. Out-of-range or unparsable text, including a
    * null valueClass, yields currentValue. For example, with choices Off/On and values 0/1, "on"
    * gives 1, and with valueClass Integer and range 0..10, "5" gives 5 while "20" gives
    * currentValue.
    */
   @Override
   public Object getValue() {

      String choice;
      if (isEditable()) {
         choice = ((JTextField) getEditor().getEditorComponent()).getText();
      } else {
         choice = (String) getSelectedItem();
      }

      int index = IntStream.range(0, choices.size()) //
         .filter(i -> choice.equalsIgnoreCase(choices.get(i))) //
         .findFirst().orElse(-1);

      Number value = index < 0 ? null : values.get(index);
      if (value != null) {
         return value;
      }

      try {
         Method valueOf = valueClass.getMethod("valueOf", String.class);
         value = (Number) valueOf.invoke(null, choice);
         if (value.doubleValue() >= min.doubleValue()
            && value.doubleValue() <= max.doubleValue()) {

            return value;
         }
      } catch (Exception e) {
         return currentValue;
      }

      return currentValue;
   }

   public Object getOldValue() {

      return oldValue;
   }

   @Override
   public void setValue2(Object newValue) {

      oldValue = (Number) newValue;
      // The new value's class becomes the parser for typed text. A null value leaves no parser, so
      // typed numbers fall back to currentValue.
      valueClass = newValue == null ? null : oldValue.getClass();
      setDisplayValue(newValue);
   }

   @Override
   public void setDisplayValue(Object newValue) {

      int index = -1;
      if (newValue instanceof Number) {
         // Matching compares longValue, so 1L and Integer 1 both select the name paired with 1. A
         // number without a name is shown as its decimal text.
         long longValue = ((Number) newValue).longValue();
         index = IntStream.range(0, values.size()) //
            .filter(i -> values.get(i).longValue() == longValue) //
            .findFirst().orElse(-1);
      }

      setSelectedItem(index >= 0 ? choices.get(index) : newValue == null ? "" : String.valueOf(newValue));
      // A String argument is parsed as an Integer. Any other argument is stored as is.
      currentValue = (Number) (newValue instanceof String //
         ? Integer.valueOf((String) newValue)
         : newValue);
   }

   @Override
   public boolean isModified() {

      Object newValue = getValue();
      // Compares the current value with the setValue2 baseline, treating two nulls as unchanged.
      return newValue == null ? oldValue != null : !newValue.equals(oldValue);
   }

   @Override
   public void setListener(ValueListener listener) {

      changeListener = listener;
   }

   public void adjust() {

      // Kept from the 003 value-control API; nothing in ValueControl needs it
   }

   /**
    * Notify listener if value has changed
    */
   private void notifyIfChanged() {

      // currentValue is captured before setDisplayValue overwrites it, so the listener receives the
      // previous value, and only on an actual change.
      Number newValue = (Number) getValue();
      Number oldValue = currentValue;
      setDisplayValue(newValue);

      if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
         if (changeListener != null) {
            changeListener.valueChanged(this, oldValue);
         }
      }
   }

   /**
    * Update names popup menu to show only items matching current input value.
    *
    * @param all {@code true} to show all items, {@code false} to show matching items
    */
   @Override
   public void updateSuggestions(boolean all) {

      // Rebuilds the model in the original choice order, keeping the choices that the completer
      // returns for the current text, or all of them when all is true or the text is empty. The
      // typed text is placed first if it is absent, so the editor keeps showing it. Clearing the
      // preferred size lets the box resize to the new model.
      AutoCompleteBox.SuggestionSource completer = getSuggester();
      String value;
      if (isEditable()) {
         value = ((JTextField) getEditor().getEditorComponent()).getText();
      } else {
         Object selected = getSelectedItem();
         value = selected == null ? "" : selected.toString();
      }

      Vector<String> nameList = new Vector<>();
      if (completer != null) {
         completer.prepare();
         TagNameProvider filterMode = getFilterContext();
         List<? extends Object> list =
            value.isEmpty() || all ? completer.getSuggestions(filterMode)
               : completer.getFilteredSuggestions(value, filterMode);

         for (String choice : choices) {
            if (list.contains(choice)) {
               nameList.add(choice);
            }
         }
      }

      if (!nameList.contains(value)) {
         nameList.add(0, value);
      }
      DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(nameList);
      model.setSelectedItem(value);
      setModel(model);
      setPreferredSize(null);
   }
}
