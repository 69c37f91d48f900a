/*
 * Editable combo box whose text editor drives name completion, with a per-instance document built
 * with the upper-case flag and a CompletionSource and NameFilterMode exposed through
 * CompletionField. Outside focus, key and cell-editor action listeners are routed to the inner
 * text field, so they see typing rather than the wrapper. Losing focus re-arms two flags, and the
 * first popup shown afterwards passes the filter flag to setPopupPendingFilter, unless a key
 * binding ran first. Focus gain selects the editor text unless one of two one-shot flags says
 * otherwise.
 */
package com.renlalio.apps.ui;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import unnamed.CompletionField;
import unnamed.CompletionSource;
import unnamed.NameCompleter;
import unnamed.NameFilterMode;

public class AutoCompleteComboBox<T> extends JComboBox<String> implements CompletionField<T>, KeyBindingHandler, FocusListener, PopupMenuListener {

    /**
     * False until the constructor finishes, so listeners the superclass and its UI register while
     * the combo is built attach to the combo itself; afterwards outside focus and key listeners go
     * to the editor field.
     */
    private boolean delegateListeners;
    private CompletionSource<T> dataSource;
    private NameFilterMode validator;
    /**
     * Both flags are re-armed by focusLost; a shown popup or any key binding clears popupPending,
     * and every popup show clears filterPending, so setPopupPendingFilter runs only for a popup
     * opened before any key binding after focus returns.
     */
    private boolean popupPending = true;
    private boolean filterPending = true;
    /**
     * One-shot switches read and reset by focusGained: clearing selectOnFocus or setting
     * suppressedFocus skips select-all for the next focus gain only.
     */
    private boolean selectOnFocus = true;
    private boolean suppressedFocus;
    private boolean acceptingInput;

    public AutoCompleteComboBox() {
        this(20);
    }

    public AutoCompleteComboBox(int maxLength) {
        this(maxLength, false);
    }

    public AutoCompleteComboBox(int maxLength, boolean upperCase) {
        JTextField textField = getEditorField();
        textField.setDocument(new FilteredDocument(upperCase));
        textField.addFocusListener(this);
        setEditable(true);

        // The prototype is count copies of 'M', e.g. 20 gives a 20-character "MMMM…" string, so
        // the preferred width is based on a wide glyph rather than on the items.
        setColumnCount(maxLength);
        addPopupMenuListener(this);
        // Any attempt to mark the combo as a table cell editor is undone by resetting the property
        // to FALSE; the reset fires this listener again with FALSE, which does not match, so it
        // does not loop.
        addPropertyChangeListener("JComboBox.isTableCellEditor", event -> {
            if (event.getNewValue() == Boolean.TRUE) {
                putClientProperty(event.getPropertyName(), Boolean.FALSE);
            }
        });
        installCompletion();
        delegateListeners = true;
    }

    public void setColumnCount(int count) {
        getEditorField().setColumns(count);
        char[] chars = new char[count];
        Arrays.fill(chars, 'M');
        setPrototypeDisplayValue(new String(chars));
    }

    public String getEditorText() {
        return getEditorField().getText();
    }

    public void configureEditor(ComboBoxEditor editor, Object anObject) {
        ((JTextField)editor.getEditorComponent()).setText(anObject == null ? "" : anObject.toString());
    }

    @Override
    public CompletionSource<T> getCompletionSource() {
        return dataSource;
    }

    @Override
    public NameFilterMode getFilterMode() {
        return validator;
    }

    public boolean getAcceptingInput() {
        return acceptingInput;
    }

    @Override
    public void setAcceptingInput(boolean val) {
        acceptingInput = val;
    }

    public void setDataSource(CompletionSource<T> source) {
        dataSource = source;
    }

    public void setDocument(Document document) {
        getEditorField().setDocument(document);
    }

    public void setValidator(NameFilterMode validator) {
        this.validator = validator;
    }

    @Override
    public void suppressSelectAll() {
        suppressedFocus = true;
    }

    public void disableSelectOnFocus() {
        selectOnFocus = false;
    }

    public boolean hasFocus() {
        JTextField editorField = getEditorField();
        return editorField != null ? editorField.hasFocus() : super.hasFocus();
    }

    public void focusGained(FocusEvent event) {
        if (selectOnFocus && !suppressedFocus) {
            getEditorField().selectAll();
        }
        selectOnFocus = true;
        suppressedFocus = false;
        // Show the popup when focus arrives while the pointer is over the arrow button
        Point location = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(location, this);
        if (SwingUtilities.getDeepestComponentAt(this, location.x, location.y) instanceof JButton) {
            if (!isPopupVisible()) {
                showPopup();
            }
        }
    }

    public void focusLost(FocusEvent event) {
        popupPending = true;
        filterPending = true;
    }

    public void addFocusListener(FocusListener listener) {
        if (delegateListeners) {
            getEditorField().addFocusListener(listener);
        } else {
            super.addFocusListener(listener);
        }
    }

    /**
     * Removal detaches from both the editor field and the combo, since where a listener went
     * depends on when it was added.
     */
    public void removeFocusListener(FocusListener listener) {
        getEditorField().removeFocusListener(listener);
        super.removeFocusListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        if (delegateListeners) {
            getEditorField().addKeyListener(listener);
        } else {
            super.addKeyListener(listener);
        }
    }

    public void removeKeyListener(KeyListener listener) {
        getEditorField().removeKeyListener(listener);
        super.removeKeyListener(listener);
    }

    /**
     * CellEditor listeners go to the editor field; otherwise reflection looks for a declared field
     * of some CellEditor type whose class in turn declares a field able to hold this listener, and
     * such a listener also goes to the editor field. All other listeners are registered on the
     * combo.
     */
    public void addActionListener(ActionListener listener) {
        JTextField editorField = getEditorField();
        if (listener instanceof CellEditor) {
            editorField.addActionListener(listener);
        } else {
            // Listeners that belong to a cell editor are attached to the text field
            for (Field outerField : listener.getClass().getDeclaredFields()) {
                if (CellEditor.class.isAssignableFrom(outerField.getType())) {
                    for (Field innerField : outerField.getType().getDeclaredFields()) {
                        if (innerField.getType().isAssignableFrom(listener.getClass())) {
                            editorField.addActionListener(listener);
                            return;
                        }
                    }
                }
            }
            super.addActionListener(listener);
        }
    }

    public void removeActionListener(ActionListener listener) {
        getEditorField().removeActionListener(listener);
        super.removeActionListener(listener);
    }

    public void resetFilter() {
        setPopupPendingFilter(false);
    }

    protected boolean processKeyBinding(KeyStroke keyStroke, KeyEvent event, int condition, boolean pressed) {
        // Cleared before delegating, so a popup opened by a key binding skips the pending filter
        // call; the superclass binding is passed in as the fallback.
        popupPending = false;
        return KeyBindingHandler.super.handleKeyBinding(keyStroke, event, condition, pressed,
                                         () -> super.processKeyBinding(keyStroke, event, condition, pressed));
    }

    /**
     * Requires a DefaultComboBoxModel; a new item goes to the top and an existing one is only
     * selected, so duplicates never enter: with ["a","b"], adding "c" gives ["c","a","b"] with "c"
     * selected, while adding "b" just selects it.
     */
    protected void addItemAndSelect(String item) {
        DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
        if (model.getIndexOf(item) < 0) {
            model.insertElementAt(item, 0);
        }
        setSelectedItem(item);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        if (popupPending) {
            setPopupPendingFilter(filterPending);
            popupPending = false;
        }
        filterPending = false;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    }

    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }

    protected JTextField getEditorField() {
        return (JTextField) editor.getEditorComponent();
    }

    @Override
    public NameCompleter getCompleter() {
        return getCompletionSource();
    }

}
